/*
 * Drives the screen that builds and saves a credit note (nota de crédito). The first onResume runs
 * loadExtras, which builds a NotaCreditoForCalculation either from a cloned Factura or from the
 * client, currency and document type passed in the extras. That object holds the document, its
 * lines, discounts, emails and classifiers, and almost every handler reads or changes it. Clicks,
 * long clicks and dialogs open other screens whose results come back through onActivityResult by
 * request code. Each change to lines, discounts or taxes ends in calculeAmountsFactura, which
 * recomputes the totals. Saving runs in order: validateData, a confirmation dialog, onAccept,
 * location lookup, onLocationObtained, SaveFacturaTask, then onFacturaSaved.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaCalculator;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.FacturaArticuloManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.domain.manager.util.exception.CAINotExistsException;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;
import com.obrerix.presenter.task.SaveFacturaTask;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.task.listener.SaveFacturaTaskListener;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.NotaCreditoView;
import com.obrerix.view.activity.custom.ArticleController;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditNotaCreditoArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.NotaCreditoArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentosPopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The presenter implements every dialog, location and save-task listener itself, so it passes
 * `this` as the callback whenever it opens a dialog or starts a task, and those callbacks land
 * back in the methods below.
 */
public class NotaCreditoPresenter extends DocumentPresenter<NotaCreditoView> implements NotaCreditoArticleOptionsDialogListener,
        NotaCreditoDescuentosPopupDialogListener, NotaCreditoDescuentoPopupDialogListener, GenericDialogWithOkAndCancelButtonListener,
        EditNotaCreditoArticlePopupDialogListener, DiscardDialogWithOkAndCancelButtonListener, ObtainLocationTaskListener,
        EnableGPSDialogListener, SaveFacturaTaskListener {

    /**
     * These request codes must stay distinct from the codes 4100 and 99 that are also used
     * in onActivityResult.
     */
    private static final int ADD_OBSERVATIONS_REQUEST_CODE = 1000;
    /**
     * Request code for the add-article screens; the result carries back a whole updated
     * NotaCreditoForCalculation, not just the chosen article.
     */
    private static final int ADD_ARTICLE = 2000;
    /**
     * Request code for the email selection screen opened by launchEmailsActivity and by validation
     * when an electronic document has no email.
     */
    private static final int EMAIL_SELECTED = 3000;
    /**
     * Request code for the associated-document selector; onActivityResult checks only for the
     * CANCEL result, so any other result code that comes with data counts as a selection.
     */
    public static final int COMPROBANTE_ASOCIADO_REQUEST_CODE = 4000;
    public static final int COMPROBANTE_ASOCIADO_REQUEST_CODE_OK = 4001;
    public static final int COMPROBANTE_ASOCIADO_REQUEST_CODE_CANCEL = 4002;

    /**
     * Bundle keys shared with the screens this presenter launches or is launched from; the other
     * side must use the same strings.
     */
    public static final String CLIENTE_ID = "CLIENTE_ID";
    public static final String CLIENTE_FOR_LIST = "CLIENTE_FOR_LIST";
    public static final String NOTA_CREDITO_FOR_CALCULATION = "NOTA_CREDITO_FOR_CALCULATION";
    /**
     * Holds a FacturaCabeceraDTO when an existing document was picked; the three SELECCIONADO keys
     * below carry a type, number and date entered without a document id.
     */
    public static final String COMPROBANTE_ASOCIADO = "COMPROBANTE_ASOCIADO";
    public static final String COMPROBANTE_ASOCIADO_SELECCIONADO_TIPO = "COMPROBANTE_ASOCIADO_SELECCIONADO_TIPO";
    public static final String COMPROBANTE_ASOCIADO_SELECCIONADO_NRO = "COMPROBANTE_ASOCIADO_SELECCIONADO_NRO";
    public static final String COMPROBANTE_ASOCIADO_SELECCIONADO_FECHA = "COMPROBANTE_ASOCIADO_SELECCIONADO_FECHA";



    /**
     * Point of sale found by findPuntoDeVenta during both new-note setup and clone setup.
     */
    private PuntosDeVenta puntoDeVenta;
    /**
     * Numeric client id, passed to the email, add-article and edit-article screens and used as the
     * fallback client reference in activity records.
     */
    private int clienteId;
    private Cliente cliente;
    /**
     * General document type, used for the electronic-document checks and the screen title;
     * tipoComprobante below is the billing configuration (tax flag, discounts, stock) for the same
     * type id.
     */
    private TipoComp tipoComprobanteG;
    private TipoCompFacturacion tipoComprobante;
    private Moneda monedaSelected;
    /**
     * Holds the whole note being edited; it is null until loadExtras or showNotaCreditoCloned
     * builds it. Only the discount and total buttons check for null, so the other handlers rely on
     * setup having succeeded.
     */
    private NotaCreditoForCalculation forCalculation;
    /**
     * Activity record created in onLocationObtained only when activity registration is enabled; it
     * is handed to SaveFacturaTask together with the document.
     */
    private RegistroActividad registroActividadNueva;

    /**
     * Tracks which articles are already in the note so addArticle can tell a repeat; replaced by
     * ArticleController.initForFactura when a cloned invoice is loaded.
     */
    private ArticleController articleController;

    /**
     * Set just before an add-article screen is launched, so the single onResume that follows the
     * return is consumed without any reload check.
     */
    private boolean hasGoneToAddArticleActivity = false;

    /**
     * Becomes true only at the end of a successful loadExtras, which keeps later onResume calls
     * from rebuilding the note and losing edits.
     */
    private boolean extrasLoaded = false;
    /**
     * Passed to SaveFacturaTask as its draft flag.
     */
    private boolean esBorrador = false;

    /**
     * Warehouse id taken from the client's seller in setDepositoId; used both when building a new
     * note and when saving.
     */
    private int depositoId;

    /**
     * StockController.configure runs before any document loads; a cloned invoice later
     * reconfigures it with its own articles in initializeArticleControllers.
     */
    public NotaCreditoPresenter(Context context, NotaCreditoView view) {
        super(context, view);
        articleController = new ArticleController();
        StockController.configure();
    }

    /**
     * Needs forCalculation to exist; launchDatosAdicionalesActivity casts the returned list to
     * ArrayList so it can be put in a Bundle.
     */
    @Override
    protected List<ClasificadorDocumento> getClasificadoresInDocument() {
        return this.forCalculation.getClasificadores();
    }

    @Override
    protected Integer getTipoCompId() {
        return tipoComprobante.getTipoCompId();
    }

    /**
     * From API level 33 on, the media read permissions replace the external-storage ones. Both
     * location permissions are always asked for, because saving tries to tag the activity record
     * with a GPS position.
     */
    @Override
    public List<String> permissionsToRequest() {
        List<String> permissionsToRequest = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 33) {
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return permissionsToRequest;
    }

    /**
     * The first resume loads the extras. A resume right after an add-article screen only clears
     * the flag, because the article comes back through onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.hasGoneToAddArticleActivity) {
            hasGoneToAddArticleActivity = false;
        } else {
            if (!this.extrasLoaded) {
                loadExtras();
            }
        }
    }

    /**
     * Home asks before discarding; confirming reaches onDiscardAccept. action_ok starts the same
     * validation and save path as the save button.
     */
    public void onOptionsItemSelected(int id) {
        switch (id) {
            case android.R.id.home:
                view.showDiscardFacturaDialogWithAcceptAndCancelButton(
                        getString(R.string.go_back_notacredito),
                        getString(R.string.atention), this);
                break;
            case R.id.action_add_observations:
                launchAddObservationsActivity();
                break;
            case R.id.action_ok:
                validateData();
                break;
            default:
                break;
        }
    }

    /**
     * Each branch copies the returned data into forCalculation and refreshes the part of the view
     * it touches. Only the eventual-tax, associated-document and email branches check the result
     * or the data first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Eventual taxes reuse FacturaPresenter's request and result codes because both presenters
        // open the same screen; the returned list replaces the current one and the totals are
        // recomputed.
        if (requestCode == FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE) {
            if (resultCode == FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE_OK) {
                Bundle b = data.getExtras();
                List impuestos = (List) b.getSerializable("IMPUESTOS_EVENTUALES");
                this.forCalculation.setFacturaImpuestosEventuales(impuestos);
                calculeAmountsFactura();
            }
        } else if (requestCode == COMPROBANTE_ASOCIADO_REQUEST_CODE) {
            if (resultCode != COMPROBANTE_ASOCIADO_REQUEST_CODE_CANCEL && data != null) {
                Bundle b = data.getExtras();
                // Picking an existing document stores its id and number and marks the association
                // as chosen.
                if(b.containsKey(COMPROBANTE_ASOCIADO)){
                    FacturaCabeceraDTO comprobanteAsociado = (FacturaCabeceraDTO) b.getSerializable(COMPROBANTE_ASOCIADO);
                    forCalculation.getComprobante().setComprobanteAsociadoId(comprobanteAsociado.getFacturaId());
                    forCalculation.getComprobante().setComprobanteAsociadoNumero(comprobanteAsociado.getNumero());
                    forCalculation.setComprobanteAsociadoSeleccionado(true);
                }
                else{
                    Integer comprobanteTipoId = b.getInt(COMPROBANTE_ASOCIADO_SELECCIONADO_TIPO);
                    String comprobanteNumero = b.getString(COMPROBANTE_ASOCIADO_SELECCIONADO_NRO);
                    Date comprobanteFecha = (Date) b.getSerializable(COMPROBANTE_ASOCIADO_SELECCIONADO_FECHA);
                    forCalculation.getComprobante().setComprobanteAsociadoId(null);
                    forCalculation.getComprobante().setComprobanteTipo(comprobanteTipoId);
                    forCalculation.getComprobante().setComprobanteAsociadoNumero(comprobanteNumero);
                    forCalculation.getComprobante().setComprobanteAsociadoFechaEmision(comprobanteFecha);
                    forCalculation.setComprobanteAsociadoSeleccionado(true);
                }
                view.showComprobanteAsociado(forCalculation.getComprobante()) ;
            } else if (!forCalculation.getComprobanteAsociadoSeleccionado()) {
                view.goBack();
            }
        }  else if (requestCode == EMAIL_SELECTED && data != null) {
            Bundle b = data.getExtras();
            String emailSeleccionado = b.getString("EMAIL_SELECCIONADO");
            forCalculation.setEmails((List<Email>) b.getSerializable("EMAILS"));
            forCalculation.getComprobante().setEmails(emailSeleccionado);
            view.showEmail(emailSeleccionado);
        } else if (requestCode == ADD_ARTICLE) {
            // forCalculation is replaced by the copy the add screen sends back, because the note
            // was serialized into the launch and may have been changed there; the article is then
            // added to that copy. INCREMENTAR defaults to false when absent.
            if (resultCode == AddArticleToNotaCreditoPresenter.ARTICULO_SELECCIONADO) {
                Bundle b = data.getExtras();
                forCalculation = (NotaCreditoForCalculation) b.getSerializable("NOTACREDITO_FOR_CALCULATION");
                boolean incremente = false;
                if(b.containsKey("INCREMENTAR"))
                    incremente = b.getBoolean("INCREMENTAR");
                addArticle((ArticleForDocument) b.getSerializable("ARTICULO"), (BigDecimal) b.getSerializable("CANTIDAD_POR_ARTICULO"),
                        (BigDecimal) b.getSerializable("PRECIO_UNITARIO"), incremente);
            }
        } else if (requestCode == ADD_OBSERVATIONS_REQUEST_CODE) {
            if (resultCode == ObservationsPresenter.OBSERVATIONS_ADDED_RESULT_CODE) {
                Bundle b = data.getExtras();
                addObservations(b);
            }
        } else if (requestCode == DATOS_ADICIONALES_REQUEST_CODE) {
            // Saved classifiers replace the document's list wholesale;
            // validateIfCanSaveNotaCredito checks them again at save time.
            if (resultCode == DatosAdicionalesPresenter.DATOS_ADICIONALES_ADDED_RESULT_CODE) {
                Bundle b = data.getExtras();
                addClasificadoresToDocument(b);
            }
        }
    }

    @Override
    protected void showDialogToEnableGPS() {
        view.showDialogToEnableGPS(this);
    }

    /**
     * The base class handles shared clicks first. Entries opened from the floating menus also
     * collapse both the add and more-options menus.
     */
    @Override
    public void handleClick(View view) {
        super.handleClick(view);

        switch (view.getId()) {
            case R.id.fab_add_articulo:
                handleAddArticle();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;

            case R.id.fab_add_cb_articulo:
                handleAddCBArticle();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;

            case R.id.fab_add_impuesto:
                handleAddImpuestos();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;

            case R.id.fab_observaciones:
                launchAddObservationsActivity();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;

            case R.id.fab_adicionales:
                launchDatosAdicionalesActivity(null);
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;

            case R.id.fab_email:
                launchEmailsActivity();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;

            case R.id.fab_save:
                validateData();
                break;

            case R.id.email_sener_layout:
                launchEmailsActivity();
                break;

            case R.id.comments_layout:
                launchAddObservationsActivity();
                break;

            case R.id.datos_adicionales_button:
                launchDatosAdicionalesActivity(null);
                break;

            case R.id.compro_seleccionado_layout:
                openComproAsociadoSelector();
                break;


            case R.id.fab_comprobante_asociado:
                openComproAsociadoSelector();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;

            // Opens the document-discount dialog only when a note exists and its type applies
            // discounts; whether discounts may be edited comes from the seller settings copied in
            // setConfigForCurrentFactura.
            case R.id.descuentos_button:
                if (this.forCalculation != null && this.forCalculation.getComprobante().getAplicaDescuentos())
                    this.view.launchFacturaDescuentoDialog(this.forCalculation, this,
                            CurrentComprobanteConfig.getInstance(this.context).isModificaDescuentos());
                break;

            // Shows the total breakdown for the current client and note; does nothing before the
            // note is built.
            case R.id.total_button:
                if (this.forCalculation != null)
                    this.view.launchTotalFacturaDetailScreen(cliente, this.forCalculation);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the client id, the current list and the chosen address, so the picker opens on the
     * current state; the choice returns under EMAIL_SELECTED.
     */
    private void launchEmailsActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt(CLIENTE_ID, clienteId);
        bundle.putSerializable("EMAILS", (Serializable) forCalculation.getEmails());
        bundle.putString("EMAIL_SELECCIONADO", forCalculation.getEmailCompleted());
        view.launchEmailsListActivity(EMAIL_SELECTED, bundle);
    }

    /**
     * Sets the flag before launching so the next onResume is swallowed. The note, the price-edit
     * permission and the currency symbol go to the add screen, which sends the note back.
     */
    private void handleAddArticle() {
        hasGoneToAddArticleActivity = true;
        String moneda = this.forCalculation.getMoneda().getSimbolo();
        this.view.launchAddArticleActivity(ADD_ARTICLE, this.clienteId, this.forCalculation, CurrentComprobanteConfig.getInstance(this.context).isModificaPrecios(), moneda);
    }

    /**
     * Same flow as handleAddArticle, but opens the other add-article screen under the same request
     * code.
     */
    private void handleAddCBArticle() {
        hasGoneToAddArticleActivity = true;
        String moneda = this.forCalculation.getMoneda().getSimbolo();
        this.view.launchAddArticleCBActivity(ADD_ARTICLE, this.clienteId, this.forCalculation, CurrentComprobanteConfig.getInstance(this.context).isModificaPrecios(), moneda);
    }

    /**
     * Sends the current eventual taxes so the screen can edit them; the edited list comes back in
     * onActivityResult.
     */
    private void handleAddImpuestos() {
        Bundle b = new Bundle();
        b.putSerializable("IMPUESTOS_EVENTUALES", (Serializable) forCalculation.getImpuestosEventuales());

        this.view.launchImpuestosEventualesActivity(FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE, b);
    }

    /**
     * The tapped line's FacturaArticulo is read from the view tag set by the list. The method
     * returns true in every case, so every long click is consumed.
     */
    @Override
    public boolean handleOnLongClick(View view) {
        switch (view.getId()) {
            case R.id.article_item:
                FacturaArticulo article = (FacturaArticulo) view.getTag(R.id.article_in_view);
                this.view.launchArticleOptionsDialog(this, forCalculation, article, true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void launchDescuentosPopup(FacturaArticulo article) {
        this.view.launchDescuentosPopup(this, article, CurrentComprobanteConfig.getInstance(this.context).isModificaDescuentos());
    }

    @Override
    public void launchCantidadPrecioPopup(FacturaArticulo article) {
        String moneda = this.forCalculation.getMoneda().getSimbolo();
        // Price editing uses the note's price list and the seller's price permission from
        // CurrentComprobanteConfig.
        this.view.launchEditArticlePopup(forCalculation.getListaPrecioId(), this, clienteId, article, CurrentComprobanteConfig.getInstance(this.context).isModificaPrecios(), moneda, true);
    }

    /**
     * The stored row is deleted first; a failure only shows a dialog, and the line is still
     * removed from the note, the totals, the list and the repeat tracker. Removing it from the
     * tracker lets the same article be added again as a new line.
     */
    @Override
    public void removeArticle(FacturaArticulo article) {
        this.handleDeletionOfFacturaArticulo(article);
        this.forCalculation.removeArticle(article);
        this.calculeAmountsFactura();
        this.view.removeArticleForList(article);
        this.articleController.deleteArticle(article.getArticuloId());
    }

    /**
     * A stock setup failure is reported but does not stop loading; the repeat tracker is rebuilt
     * from the cloned lines either way.
     */
    private void initializeArticleControllers(Factura factura) {
        try {
            StockController.configureWithArticles(factura.getFacturaArticulos());
        } catch (DataException e) {
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_controlling_stock));
        }
        this.articleController = ArticleController.initForFactura(factura.getFacturaArticulos());
    }

    @Override
    public void onShowImageSelected(FacturaArticulo article) {
        this.view.showArticleImageDialog(article.getArticleForDocument().getArticleId(), article.getArticleForDocument().getLastUpdateDate());
    }

    /**
     * Replaces the line with an edited one using the billing type's tax flag, then recomputes
     * totals before the list shows the new line. Any failure is recorded in Crashlytics and shown
     * as a dialog.
     */
    @Override
    public void editArticle(FacturaArticulo article, BigDecimal cantidad,
                            BigDecimal precio) {
        try {
            FacturaArticulo articulo = this.forCalculation.addEditedArticle(this.context, article, cantidad, precio,
                    this.tipoComprobante.getConImpuestos());
            this.calculeAmountsFactura();
            this.view.addEditedArticleToFacturaList(articulo, this.forCalculation.getMoneda());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_editing_article));
        }
    }

    @Override
    public void showInformationDialog(String message) {
        this.view.showDialogWithAcceptButton(getString(R.string.information), message);
    }

    /**
     * Confirmation of the save dialog opened by saveNotaCredito; saving continues in
     * onLocationObtained once a location result arrives.
     */
    @Override
    public void onAccept(String message) {
        obtainLocationForNewActivity(this);
    }

    /**
     * Declining the save leaves the note open for editing.
     */
    @Override
    public void onNoAccept(String message) {
    }

    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    /**
     * Applies the document-level discounts returned by the dialog, then recomputes totals.
     */
    @Override
    public void calculateTotalPrices(List<FacturaDescuento> facturaDescuentos) {
        forCalculation.editFacturaDiscounts(facturaDescuentos, this.tipoComprobante.getConImpuestos());
        calculeAmountsFactura();
    }

    /**
     * Line discounts change that line's prices, so the list adapter is refreshed as well as the
     * totals.
     */
    @Override
    public void calculateTotalPricesWithArticleDiscounts(String codigoArticulo,
                                                         List<FacturaArticuloDescuentoRenglon> facturaArticulosDescuentosRenlon) {

        this.forCalculation.editFacturaArticuloDiscounts(codigoArticulo,
                this.forCalculation.getArticulos(), facturaArticulosDescuentosRenlon,
                this.tipoComprobante.getConImpuestos());
        this.view.adaptToAdapter(this.forCalculation, this.forCalculation.getMoneda());
        calculeAmountsFactura();
    }

    @Override
    public void onDiscardAccept() {
        cleanCurrentNotaCreditoConfigAndGoBack();
    }

    @Override
    public void permissionsDenied() {
        view.goBack();
    }

    /**
     * location may be null when the user declined to enable GPS. The activity record is built only
     * when activity registration is on, and any exception in building it or starting the save
     * stops the save with a toast.
     */
    @Override
    public void onLocationObtained(Location location) {
        try {
            if (ParameterConfiguration.getInstance(this.context).getRegistrarActividades()) {
                registroActividadNueva = createNotaCreditoActividad(location, this.forCalculation.getComprobante());
            }
            saveCobroWithLocationObtained();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Toast.makeText(this.context, getString(R.string.error_while_creating_activity), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationCannotBeObtained() {
        view.showDialogForErrors(null, getString(R.string.cannot_obtain_current_location));
    }

    @Override
    public void enableGPSSelected() {
        view.launchSettingsActivityForGPS();
    }

    /**
     * Declining to enable GPS still saves, only without a position in the activity record.
     */
    @Override
    public void dontWantToEnableGPS() {
        onLocationObtained(null);
    }

    /**
     * Called by SaveFacturaTask after a successful save; the summary screen gets the saved
     * document and whether it is electronic.
     */
    @Override
    public void onFacturaSaved() {

        view.launchResumenNotaCreditoActivity(this.forCalculation.getComprobante(),
                tipoComprobanteG.getEsComprobanteElectronico());
    }

    @Override
    public void onCatchedErrorWhileSavingFactura(String error) {
        this.view.showDialogWithAcceptButton(this.context.getResources().getString(R.string.atention), error);
    }

    @Override
    public void onErrorSavingFactura() {
        this.view.showDialogWithAcceptButton(this.context.getResources().getString(R.string.atention),
                this.context.getResources().getString(R.string.error_while_trying_to_save_nota_credito));
    }

    public void saveNotaCredito() {
        this.view.showDialogWithAcceptAndCancelButton(getString(R.string.save_factura_question),
                getString(R.string.atention), this);
    }

    /**
     * FacturaCalculator writes the computed amounts back into forCalculation using the billing
     * type's tax flag. The view then shows item total, discount total and grand total in the
     * selected currency.
     */
    public void calculeAmountsFactura() {
        FacturaCalculator calculator = new FacturaCalculator(forCalculation);
        calculator.calculatePrices(tipoComprobante.getConImpuestos());

        this.view.fillFacturaInformation(monedaSelected,
                forCalculation.getMontoTotArtMonOrigen(), forCalculation.getMontoTotDescMonOrigen(),
                forCalculation.getMontoTotMonOrigen());
    }

    public void handleOnBackPressed() {
        this.view.showDiscardFacturaDialogWithAcceptAndCancelButton(getString(R.string.go_back_factura),
                getString(R.string.atention), this);
    }

    /**
     * A thrown exception's message becomes the dialog text. A false result means validation
     * already showed a toast or opened a screen for the missing data.
     */
    private void validateData() {
        try {
            if (this.validateIfCanSaveNotaCredito()) {
                saveNotaCredito();
            }
        } catch (Exception e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), e.getMessage());
        }
    }

    /**
     * Checks run in this order: lines present, no zero line, non-zero total, IVA billing limit,
     * email for electronic notes, then classifiers. Missing lines and an exceeded limit throw; the
     * rest return false after telling the user.
     */
    private boolean validateIfCanSaveNotaCredito() throws Exception {

        if (this.forCalculation.getArticulos() == null || this.forCalculation.getArticulos().isEmpty())
            throw new Exception(getString(R.string.invalid_notacredito_data));

        if (forCalculation.getComprobante() != null && forCalculation.getComprobante().getFacturaArticulos() != null) {
            for (FacturaArticulo art : forCalculation.getComprobante().getFacturaArticulos()) {
                // compareTo is used rather than equals because BigDecimal.equals counts scale:
                // 0.00 equals 0 by compareTo but not by equals.
                if (art.getPrecioTotalCdRenglonConImpNoDiscriminados().compareTo(new BigDecimal(0)) == 0) {
                    Toast.makeText(context, getString(R.string.invalid_factura_renglon_monto_cero), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        if (forCalculation.getMontoTotMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            Toast.makeText(context, getString(R.string.invalid_factura_monto_cero), Toast.LENGTH_LONG).show();
            return false;
        }

        // The limit applies only when the client's IVA condition defines one, and only a strictly
        // greater total fails: with a limit of 1000, a total of 1000 passes and 1000.01 throws.
        if (cliente != null &&
                cliente.getCondicionIVA() != null &&
                cliente.getCondicionIVA().getLimiteTopeFacturacion() != null) {
            if (forCalculation.getMontoTotMonOrigen().compareTo(cliente.getCondicionIVA().getLimiteTopeFacturacion()) > 0) {
                throw new Exception(getString(R.string.limite_tope_superado));
            }
        }

        // Electronic notes need an email: a one-off client's own address if there is one,
        // otherwise the address chosen on the note; if it is missing, the email picker opens
        // instead of saving.
        if (tipoComprobanteG.getEsComprobanteElectronico()) {
            if (forCalculation.getEventual() != null) {
                if (forCalculation.getEventual().getEmail() == null || forCalculation.getEventual().getEmail().isEmpty()) {
                    launchEmailsActivity();
                    return false;
                }
            } else if (forCalculation.getEmailCompleted() == null || forCalculation.getEmailCompleted().isEmpty()) {
                launchEmailsActivity();
                return false;
            }
        }

        // A classifier error opens the additional-data screen with the error message rather than
        // failing the save outright.
        try {
            validateClasificadores();
            return true;
        } catch (Exception e) {
            launchDatosAdicionalesActivity(e.getMessage());
            return false;
        }
    }

    /**
     * Builds the note from a cloned invoice, taking its client, type, currency and warehouse. Both
     * type fields are set before setConfigForCurrentFactura reads them. Any exception shows the
     * CAI-missing message and leaves the screen.
     */
    private void showNotaCreditoCloned(Factura factura) {
        try {
            this.puntoDeVenta = findPuntoDeVenta();
            this.cliente = findCliente(factura.getClienteId());
            this.clienteId = factura.getClienteId();
            this.tipoComprobanteG = findTipoComprobante(factura.getTipoCompId());
            this.tipoComprobante = findTipoComprobanteFacturacion(factura.getTipoCompId());
            this.monedaSelected = factura.getMoneda();

            setDepositoId();
            int monedaLocalId = ParameterConfiguration.getInstance(this.context).getMonedaLocalId();
            this.forCalculation = new NotaCreditoForCalculation(context, this.cliente, factura, monedaLocalId, true);
            this.forCalculation.setUsuarioId(AppConfiguration.getInstance(this.context).getUsuarioId());

            setConfigForCurrentFactura();
            this.view.handlePresupuestoBar(this.tipoComprobante);
            this.view.adaptToAdapter(this.forCalculation, this.monedaSelected);
            calculeAmountsFactura();
            initializeArticleControllers(factura);

        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.cai_not_found_message), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Needs cliente, monedaSelected and both type fields already set by loadExtras. Exceptions
     * such as CAINotExistsException or CotizacionIsZeroException reach loadExtras, which maps them
     * to messages.
     */
    private void initNewNotaCredito() throws Exception {
        this.puntoDeVenta = this.findPuntoDeVenta();

        setDepositoId();
        int monedaLocalId = ParameterConfiguration.getInstance(this.context).getMonedaLocalId();
        this.forCalculation = new NotaCreditoForCalculation(this.cliente, this.monedaSelected,
                this.tipoComprobanteG, this.tipoComprobante, this.puntoDeVenta, monedaLocalId, depositoId, context);
        this.forCalculation.setUsuarioId(AppConfiguration.getInstance(this.context).getUsuarioId());

        setConfigForCurrentFactura();
        this.view.handlePresupuestoBar(this.tipoComprobante);
    }

    /**
     * Fills either type field from the note's type id if it is still null, then copies the
     * seller's price and discount permissions and the type's discount and stock flags into the
     * shared CurrentComprobanteConfig. Selling without stock is always allowed, without a warning.
     */
    private void setConfigForCurrentFactura() {
        Vendedor vendedor = this.findVendedorCliente();

        if (this.tipoComprobante == null)
            this.tipoComprobante = this.findTipoComprobanteFacturacion(this.forCalculation.getTipoCompFacturaId());

        if (this.tipoComprobanteG == null)
            this.tipoComprobanteG = this.findTipoComprobante(this.forCalculation.getTipoCompFacturaId());

        CurrentComprobanteConfig.getInstance(this.context).setModificaPrecios(vendedor.getModificaPrecios());
        CurrentComprobanteConfig.getInstance(this.context).setModificaDescuentos(vendedor.getModificaDescuentos());
        CurrentComprobanteConfig.getInstance(this.context).setAplicaDescuentos(this.tipoComprobante.getAplicaDescuentos());
        CurrentComprobanteConfig.getInstance(this.context).setMuestraPrecios(true);
        CurrentComprobanteConfig.getInstance(this.context).setActualizaStock(this.tipoComprobante.getActualizaStock());
        CurrentComprobanteConfig.getInstance(this.context).setPermitirSinStock(true);
        CurrentComprobanteConfig.getInstance(this.context).setAdvertirSinStock(false);
    }

    /**
     * The warehouse comes from the client's seller and must be set before the note is built, since
     * the constructor takes it.
     */
    private void setDepositoId() {
        Vendedor vendedor = this.findVendedorCliente();
        depositoId = vendedor.getDepositoId();
    }

    /**
     * Builds one unsynchronized activity record for the note with a new random GUID, the current
     * date, the user, the type found by system code "NOTCRED", and the document's number and GUID
     * as reference.
     */
    private RegistroActividad createNotaCreditoActividad(Location location, Factura factura) throws Exception {
        TipoActividadManager manager = new TipoActividadManager(this.context);
        TipoActividad tipoActividad = manager.findActividadByCodigoSistema("NOTCRED");

        RegistroActividad registroActividad = new RegistroActividad();
        registroActividad.setFecha(new Date());
        registroActividad.setActividadGUID(UUID.randomUUID().toString());
        registroActividad.setUsuarioId(AppConfiguration.getInstance(this.context).getUsuarioId());
        registroActividad.setClaseActividadId(tipoActividad.getTipoActividadId());
        registroActividad.setReferencia(factura.getNumero());
        registroActividad.setClaseEntidad('N');
        registroActividad.setObservaciones("");
        registroActividad.setEntidadId(factura.getFacturaGuid());
        registroActividad.setAlreadySinchronized(false);

        // The position is stored as "latitude;longitude", for example -34.6 and -58.4 give
        // "-34.6;-58.4"; with no location the field is not set.
        if (location != null) {
            registroActividad.setPosicionGPS(String.format("%s;%s",
                    String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude())));
        }


        // The client is identified by its GUID when it has one, otherwise by its numeric id as
        // text, for example "42".
        if (this.cliente.getClienteGUID() != null)
            registroActividad.setClienteId(cliente.getClienteGUID());
        else
            registroActividad.setClienteId(String.valueOf(this.clienteId));

        return registroActividad;
    }

    /**
     * A repeat is merged into the existing line only when the add screen asked to increment and
     * the tracker already knows the article. Otherwise a new line is built with the price and
     * quantity chosen there.
     */
    private void addArticle(ArticleForDocument articulo, BigDecimal cantidadPorArticulo, BigDecimal precioUnitario, boolean incrementar) {
        try {

            if (incrementar && articleController.isRepeatedArticle(articulo)) {
                incrementar(articulo.getArticleId(), cantidadPorArticulo);
            } else {
                FacturaArticulo art = this.forCalculation.addArticulo(context, articulo,
                        cantidadPorArticulo, precioUnitario, this.tipoComprobante.getConImpuestos());
                calculeAmountsFactura();
                this.view.addArticleToNotaCreditoList(art, this.forCalculation.getMoneda());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_adding_article));
        }
    }

    /**
     * Adds the quantity to the existing line for that article id. The list is updated before the
     * totals are recomputed.
     */
    private void incrementar(Integer articleId, BigDecimal cantidad) {
        try {
            FacturaArticulo articulo = this.forCalculation.incrementar(articleId, cantidad);
            this.view.addEditedArticleToFacturaList(articulo, this.forCalculation.getMoneda());
            calculeAmountsFactura();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_adding_article));
        }
    }

    /**
     * The client header is filled only when both the client and a delivery address exist.
     */
    private void fillClientInformation() {

        Domicilio domicilioEntrega = this.forCalculation.getDomicilioEntrega();
        if (cliente != null && domicilioEntrega != null) {
            view.fillClientInformation(cliente, domicilioEntrega.addressToString());
        }
    }

    /**
     * Builds the note from the launch extras: a cloned invoice if present, otherwise a new note
     * from client, currency and type. It then adapts the controls to the type and forces an
     * associated-document choice for electronic notes. Each failure shows a message and leaves the
     * screen.
     */
    private void loadExtras() {
        try {
            Bundle b = this.view.getExtras();
            if (b != null) {
                if (b.containsKey("FACTURA_CLONED")) {
                    showNotaCreditoCloned((Factura) b.getSerializable("FACTURA_CLONED"));
                } else {
                    if (b.containsKey(CLIENTE_FOR_LIST)) {
                        this.clienteId = ((ClientForList) b.getSerializable(CLIENTE_FOR_LIST)).getCliente().getClienteId();
                        this.cliente = findCliente(this.clienteId);
                    }

                    if (b.containsKey("MONEDA")) {
                        this.monedaSelected = (Moneda) b.getSerializable("MONEDA");
                    }

                    if (b.containsKey("TIPO_COMPROBANTE")) {
                        this.tipoComprobante = (TipoCompFacturacion) b.getSerializable("TIPO_COMPROBANTE");
                        // The general type is looked up only if it is still missing, using the
                        // billing type's id.
                        if (tipoComprobanteG == null) {
                            this.tipoComprobanteG = findTipoComprobante(this.tipoComprobante.getTipoCompId());
                        }
                    }
                    this.initNewNotaCredito();
                }

                // When integrated with the ERP, the control for adding eventual taxes is hidden.
                if (ParameterConfiguration.getInstance(this.context).getIntegradoConERP()) {
                    view.hideAddImpuestoEventual();
                }

                fillClientInformation();
                view.handleVisibilityOfControlsForCurrentConfig();
                checkIfDocumentHasSomeDatoAdicional();

                // Non-electronic notes hide the email control. Electronic ones default to the
                // client's default email when none is set yet.
                if (!tipoComprobanteG.getEsComprobanteElectronico()) {
                    view.hideEmailControl();
                } else {
                    if (forCalculation.getEmailCompleted() == null) {
                        Email defaultEmail = forCalculation.getDefaultEmail();
                        if (defaultEmail != null) {
                            forCalculation.setEmailCompleted(defaultEmail.getEmail());
                        }
                    }

                    view.showEmail(forCalculation.getEmailCompleted());
                }

                view.showTitle(tipoComprobanteG);
                view.showComments(this.forCalculation.getComprobante().getObservaciones());

                view.hideCobrosButton();

            } else {
                //si falla el loadExtras no me tengo que quedar en esta pantalla
                cleanCurrentNotaCreditoConfigAndGoBack();
            }

            // Electronic notes require an associated document, so the selector opens at once until
            // one has been chosen; other notes hide that section.
            if (forCalculation.getComprobante().getEsElectronico()) {
                if (!forCalculation.getComprobanteAsociadoSeleccionado())
                    openComproAsociadoSelector();
            } else {
                view.hideComprobnteAsociado();
            }
            // Marked only after every step above succeeded, so a failed load can run again on the
            // next resume.
            this.extrasLoaded = true;

        } catch (CAINotExistsException cainex) {
            Toast.makeText(context, getString(R.string.cai_not_found_message_nc), Toast.LENGTH_LONG).show();
            view.goBack();
        } catch (CotizacionIsZeroException cotizacionEx) {
            Toast.makeText(context, getString(R.string.cotizacion_not_exists), Toast.LENGTH_LONG).show();
            view.goBack();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(ex);
            view.goBack();
        }
    }

    /**
     * The selector gets the document's client id and whether the billing type is a proforma; its
     * result returns under COMPROBANTE_ASOCIADO_REQUEST_CODE.
     */
    private void openComproAsociadoSelector() {
        Bundle b = new Bundle();
        b.putInt(CLIENTE_ID, forCalculation.getComprobante().getClient().getClienteId());
        b.putBoolean("ES_PROFORMA", forCalculation.getTipoCompFacturacion().getEsProforma());

        this.view.launchComprobanteAsociadoActivity(COMPROBANTE_ASOCIADO_REQUEST_CODE, b);
    }

    /**
     * Hides the additional-data control when the billing type has no classifiers; a lookup error
     * shows a dialog and leaves the control visible.
     */
    private void checkIfDocumentHasSomeDatoAdicional() {
        try {
            ClasificadorManager manager = new ClasificadorManager(context);
            boolean tipoComprobanteHasSomeDatoAdicional = manager.tipoComprobanteHasSomeDatoAdicional(tipoComprobante.getTipoCompId());
            if (!tipoComprobanteHasSomeDatoAdicional) {
                view.hideDatosAdicionalesControl();
            }
        } catch (DataException ex) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_datos_adicionales));
        }
    }

    /**
     * Resets the shared document config and clears the in-memory article cache before leaving, so
     * the next document does not inherit them.
     */
    private void cleanCurrentNotaCreditoConfigAndGoBack() {
        this.cleanCurrentComprobanteConfig();
        InMemoryCache.getInstance().cleanArticlesForDoc();
        this.view.goBack();
    }

    /**
     * Deletes the stored line through FacturaArticuloManager; a DataException is shown but not
     * rethrown, so removeArticle goes on.
     */
    private void handleDeletionOfFacturaArticulo(FacturaArticulo article) {
        try {
            FacturaArticuloManager manager = new FacturaArticuloManager(this.context);
            manager.delete(article);

        } catch (DataException ex) {
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_deleting_article));
        }
    }

    /**
     * Starts the asynchronous save with the document, the optional activity record, the warehouse
     * and the one-off client data. The result arrives in onFacturaSaved or in one of the two error
     * callbacks.
     */
    private void saveCobroWithLocationObtained() {
        SaveFacturaTask task = new SaveFacturaTask(this.context, this, this.forCalculation.getComprobante(), registroActividadNueva,
                esBorrador, depositoId, true, this.forCalculation.getEventual());
        task.execute();
    }

    /**
     * Passes the current observations so the screen opens with them; edited text returns through
     * addObservations.
     */
    private void launchAddObservationsActivity() {
        Bundle b = new Bundle();
        b.putString("OBSERVATIONS", this.forCalculation.getComprobante().getObservaciones());
        this.view.launchObservationsActivity(ADD_OBSERVATIONS_REQUEST_CODE, b);
    }

    private void addObservations(Bundle b) {
        String obs = b.getString("OBSERVATIONS");
        this.forCalculation.getComprobante().setObservaciones(obs);
        this.view.showComments(obs);
    }

    /**
     * msgError is null when the user opens the screen and holds the validation message when saving
     * failed on classifiers. The screen edits the document's classifiers and returns them under
     * DATOS_ADICIONALES_REQUEST_CODE.
     */
    private void launchDatosAdicionalesActivity(String msgError) {
        ArrayList<ClasificadorDocumento> clasificadores =  (ArrayList<ClasificadorDocumento>) getClasificadoresInDocument();
        Bundle b = new Bundle();
        b.putSerializable("CLASIFICADORES_DOCUMENTO", clasificadores);
        b.putBoolean("EDIT_MODE", true);
        b.putString("DOCUMENT_GUID", this.forCalculation.getNotaCreditoGuid());
        b.putInt("TIPO_COMPROBANTE_ID", getTipoCompId());
        b.putString("MESSAGE_ERROR", msgError);
        this.view.launchDatosAdicionalesActivity(b, DATOS_ADICIONALES_REQUEST_CODE);
    }

    /**
     * The returned list replaces the note's classifiers entirely.
     */
    private void addClasificadoresToDocument(Bundle b) {
        ArrayList<ClasificadorDocumento> clasificadores = (ArrayList<ClasificadorDocumento>) b.getSerializable("CLASIFICADORES_DOCUMENTO");
        this.forCalculation.setClasificadores(clasificadores);
    }
}
