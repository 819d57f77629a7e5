/*
 * Drives the screen that builds an invoice (factura). On first resume it reads the launch extras
 * and builds a FacturaForCalculation, either new or cloned from an earlier factura. That object is
 * the shared mutable state that the article, discount, tax, email, observation and classifier
 * handlers change, and each change is followed by a recalculation through FacturaCalculator. Child
 * screens report back through onActivityResult, keyed by request code. Saving runs in a set order:
 * validateData checks the document, saveFactura asks for confirmation, onAccept obtains a
 * location, onLocationObtained may build an activity record and starts SaveFacturaTask, and
 * onFacturaSaved either shows the summary or first saves a payment receipt through SaveCobroTask.
 * A process-wide StockController and a per-presenter ArticleController track article quantities
 * and repeats next to the document.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.domain.manager.calculate.ReciboCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.FacturaArticuloManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.ReciboValorManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.domain.manager.util.exception.CAINotExistsException;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;
import com.obrerix.presenter.task.GetTipoComprobanteReciboTask;
import com.obrerix.presenter.task.SaveCobroTask;
import com.obrerix.presenter.task.SaveFacturaTask;
import com.obrerix.presenter.task.listener.GetTipoCobroTaskListener;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.task.listener.SaveCobroTaskListener;
import com.obrerix.presenter.task.listener.SaveFacturaTaskListener;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.FacturaView;
import com.obrerix.view.activity.custom.ArticleController;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.activity.custom.listener.StockWarningListener;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditFacturaArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FacturaArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FacturaPresenter extends DocumentPresenter<FacturaView>
        implements
        FacturaArticleOptionsDialogListener,
        FacturaDescuentosPopupDialogListener,
        FacturaDescuentoPopupDialogListener,
        GenericDialogWithOkAndCancelButtonListener,
        EditFacturaArticlePopupDialogListener,
        DiscardDialogWithOkAndCancelButtonListener,
        ObtainLocationTaskListener,
        EnableGPSDialogListener,
        StockWarningListener,
        SaveFacturaTaskListener,
        GetTipoCobroTaskListener,
        TipoComprobanteDialogListener,
        SaveCobroTaskListener {

    /**
     * Bundle keys shared with the screens that start this one or return results to it. loadExtras,
     * onActivityResult and the launch helpers read and write them, so renaming a value breaks the
     * exchange with the other screen.
     */
    public static final String CLIENTE_ID = "CLIENTE_ID";
    public static final String CLIENTE_EVENTUAL = "CLIENTE_EVENTUAL";
    public static final String CLIENTE_FOR_LIST = "CLIENTE_FOR_LIST";
    public static final String MONEDA = "MONEDA";
    public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    public static final String FACTURA = "FACTURA";
    public static final String FACTURA_CLONED = "FACTURA_CLONED";
    public static final String FACTURA_CLONED_ORIGINAL_UID = "FACTURA_CLONED_ORIGINAL_UID";
    public static final String EMAILS = "EMAILS";
    public static final String EMAIL_SELECCIONADO = "EMAIL_SELECCIONADO";
    /**
     * Request and result codes for child screens. onActivityResult tests its branches in order, so
     * a request code equal to another one handled there would be caught by whichever branch comes
     * first.
     */
    private static final int ADD_OBSERVATIONS_REQUEST_CODE = 2000;
    private static final int ADD_ARTICLE = 1000;
    public static final int IMPUESTOS_EVENTUALES_REQUEST_CODE = 4100;
    public static final int IMPUESTOS_EVENTUALES_REQUEST_CODE_OK = 4110;
    public static final int IMPUESTOS_EVENTUALES_REQUEST_CODE_CANCEL = 4120;
    public static final int EMAIL_SELECTED = 3000;
    public static final int COBROS_REQUEST_CODE_OK= 4010;
    public static final int COBROS_REQUEST_CODE = 4000;
    public static final int COBROS_REQUEST_CODE_CANCEL = 4020;
    /**
     * The document under edit and its running totals. It is built in initNewFactura or
     * showFacturaCloned from loadExtras, and many handlers use it without a null check, so they
     * rely on loadExtras having succeeded.
     */
    private FacturaForCalculation forCalculation;

    private int depositoId;
    /**
     * Passed to SaveFacturaTask as the draft flag.
     */
    private boolean esBorrador = false;

    private int clienteId;

    private PuntosDeVenta puntoDeVenta;
    /**
     * Set just before either add-article screen is launched, so that the onResume following the
     * return neither reloads extras nor rebuilds the document. That onResume then clears the flag.
     */
    private boolean hasGoneToAddArticleActivity = false;
    /**
     * Set once the loadExtras body completes, including the path where there is no bundle, so
     * later resumes keep the edits already made.
     */
    private boolean extrasLoaded = false;
    private Cliente cliente;
    /**
     * Two views of the same voucher type id. The general TipoComp supplies the electronic flag and
     * the title. The billing TipoCompFacturacion supplies tax inclusion, repeat, stock and
     * discount rules.
     */
    private TipoComp tipoComprobanteG;
    private TipoCompFacturacion tipoComprobante;
    private Moneda monedaSelected;

    /**
     * Built in onLocationObtained only when activity registration is enabled, and handed as it
     * stands to SaveFacturaTask.
     */
    private RegistroActividad registroActividadNueva;
    private ClienteEventualNoRegistrado eventual;

    /**
     * Filled asynchronously by GetTipoComprobanteReciboTask through showTipoCobroPopup. While it
     * is still null, handleShowCobros does nothing.
     */
    private Collection<TipoComp> tiposCobro;
    /**
     * The payment attached to this factura; null means there is no payment. It is created lazily
     * when the payments button is used, replaced by the result of the cobros screen, and dropped
     * during validation when it holds no values.
     */
    private CobroForCalculation cobroForCalculation;
    /**
     * Both are recomputed by recalcularCobros. The second one is the paid amount minus the factura
     * total: paying 120 against 100 gives 20 on account, and paying 80 gives -20.
     */
    private BigDecimal totalAbonadoMonOrigen = new BigDecimal(0);
    private BigDecimal cobroCuentaMonOrigen = new BigDecimal(0);
    /**
     * Tracks which articles are already on the document, so that controlAddArticle can detect
     * repeats. initializeArticleControllers replaces it with one seeded from the articles of a
     * cloned factura.
     */
    private ArticleController articleController = new ArticleController();

    public FacturaPresenter(Context context, FacturaView view) {
        super(context, view);
        // Prepares the shared stock tracker before any article is added. A cloned factura later
        // reconfigures it with its own articles.
        StockController.configure();
    }

    @Override
    public void onResume() {
        // Android delivers results to onActivityResult before onResume, so articles returned by
        // the add-article screen are already added by the time this runs and skips loadExtras.
        super.onResume();
        if (!hasGoneToAddArticleActivity) {
            if (!extrasLoaded) {
                loadExtras();
            }
        } else {
            hasGoneToAddArticleActivity = false;
        }

    }

    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    /**
     * Routes each child-screen result to the matching update. The cobro branch matches on the
     * result code alone, and because it comes before the email, article, observation and
     * classifier branches, a COBRO_TERMINADO_CODE result is treated as a payment whatever the
     * request code was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMPUESTOS_EVENTUALES_REQUEST_CODE) {
            // Only the OK result replaces the occasional taxes, and totals are then recomputed so
            // they include them. A cancel leaves both unchanged.
            if (resultCode == IMPUESTOS_EVENTUALES_REQUEST_CODE_OK) {
                Bundle bundle = data.getExtras();
                List eventuales = (List) bundle.getSerializable("IMPUESTOS_EVENTUALES");
                forCalculation.setFacturaImpuestosEventuales(eventuales);
                calculeAmountsFactura();
            }
        } else if (requestCode == ClientsPresenter.CLIENTE_EVENTUAL_CODE) {
            // The occasional customer is stored both in the field and in the document. Validation
            // reads the field for the tax document number and the payment rules, while saving
            // passes forCalculation.getEventual().
            if (resultCode == ClientsPresenter.CLIENTE_EVENTUAL_CODE_OK) {
                Bundle bundle = data.getExtras();
                eventual = (ClienteEventualNoRegistrado) bundle.getSerializable(CLIENTE_EVENTUAL);
                forCalculation.setEventual(eventual);
            }
        } else if (resultCode == ReciboValoresPresenter.COBRO_TERMINADO_CODE) {
            // The whole payment is replaced with the one edited on the cobros screen, then the
            // paid amount and the on-account amount are refreshed against the current factura
            // total.
            cobroForCalculation = (CobroForCalculation) data.getExtras().getSerializable("COBRO_FOR_CALCULATION");
            recalcularCobros();
        } else if (requestCode == EMAIL_SELECTED && data != null) {
            Bundle bundle = data.getExtras();
            String emailSelected = bundle.getString(EMAIL_SELECCIONADO);
            forCalculation.setEmails((List<Email>) bundle.getSerializable(EMAILS));
            forCalculation.getComprobante().setEmails(emailSelected);
            view.showEmail(emailSelected);
        } else if (requestCode == ADD_ARTICLE) {
            // Each returned article goes through controlAddArticle in turn. When INCREMENTAR is
            // missing the flag stays false, so repeats follow the voucher type's repeat rule
            // instead of adding to the existing quantity.
            if (resultCode == AddArticleToFacturaPresenter.ARTICULOS_SELECCIONADO) {
                Bundle bundle = data.getExtras();
                Collection<ArticleToAdd> articlesToAdd = null;
                boolean incrementar = false;
                if (bundle != null) {
                    articlesToAdd = (Collection<ArticleToAdd>) bundle.getSerializable("ARTICULOS");
                    if (bundle.containsKey("INCREMENTAR")) {
                        incrementar = bundle.getBoolean("INCREMENTAR");
                    }
                }
                if (articlesToAdd != null && !articlesToAdd.isEmpty()) {
                    for (ArticleToAdd articleToAdd : articlesToAdd) {
                        controlAddArticle(articleToAdd.getArticleForDocument(), articleToAdd.getQuantity(), articleToAdd.getPrice(), incrementar);
                    }
                }
            }
        } else if (requestCode == ADD_OBSERVATIONS_REQUEST_CODE) {
            if (resultCode == ObservationsPresenter.OBSERVATIONS_ADDED_RESULT_CODE) {
                addObservations(data.getExtras());
            }
        } else if (requestCode == DATOS_ADICIONALES_REQUEST_CODE) {
            if (resultCode == DatosAdicionalesPresenter.DATOS_ADICIONALES_ADDED_RESULT_CODE) {
                addClasificadoresToDocument(data.getExtras());
            }
        }
    }

    /**
     * Recomputes what has been paid and the part of it that exceeds the factura total, then shows
     * both in the payment's currency. A null factura total counts as zero, so before any article
     * is added the whole paid amount shows as on account. Nothing happens while there is no
     * payment.
     */
    private void recalcularCobros() {
        if (cobroForCalculation != null) {
            ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
            totalAbonadoMonOrigen = reciboCalculator.calculateTotalAbonadoForCobro();

            BigDecimal montoTotMonOrigen = forCalculation.getMontoTotMonOrigen();
            if (montoTotMonOrigen == null) {
                montoTotMonOrigen = new BigDecimal(0);
            }

            cobroCuentaMonOrigen = totalAbonadoMonOrigen.subtract(montoTotMonOrigen);
            view.showCobrosInfo(cobroForCalculation.getMoneda(), totalAbonadoMonOrigen, cobroCuentaMonOrigen);
        }
    }


    @Override
    protected void showDialogToEnableGPS() {
        view.showDialogToEnableGPS(this);
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.datos_adicionales_button:
                launchDatosAdicionalesActivity(null);
                break;
            case R.id.fab_adicionales:
                launchDatosAdicionalesActivity(null);
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;
            case R.id.fab_add_options_menu:
                this.view.hideMoreOptions();
                break;
            case R.id.email_sener_layout:
                launchEmailsActivity();
                break;
            case R.id.fab_email:
                launchEmailsActivity();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;
            case R.id.fab_comprobante_asociado:
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;
            case R.id.comments_layout:
                launchAddObservationsActivity();
                break;
            case R.id.fab_observaciones:
                launchAddObservationsActivity();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;
            case R.id.fab_eventual:
                handleDatosCliente();
                this.view.hideMoreOptions();
                this.view.hideAddOptions();
                break;
            case R.id.fab_add_cobros:
                handleShowCobros();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;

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

            // Saving starts with validation; the actual save happens only after the confirmation
            // dialog and the location lookup.
            case R.id.fab_save:
                validateData();
                break;
            case R.id.fab_add_impuesto:
                handleAddImpuestos();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;
            case R.id.total_button:
                if (forCalculation != null) {
                    this.view.launchTotalFacturaDetailScreen(cliente, forCalculation);
                }
                break;
            // The discount dialog opens only when the voucher applies discounts and the customer
            // has discounts. Whether they can be edited comes from the vendor permission copied by
            // setConfigForCurrentFactura.
            case R.id.descuentos_button:
                if (forCalculation != null && forCalculation.getComprobante().getAplicaDescuentos()) {
                    FacturaCalculator calc = new FacturaCalculator(forCalculation);
                    if (calc.tieneDescuentosCliente()) {
                        this.view.launchFacturaDescuentoDialog(
                                forCalculation,
                                this,
                                CurrentComprobanteConfig.getInstance(context).isModificaDescuentos()
                        );
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a single payment type the payment is built straight from it. With several types and no
     * payment yet, the user picks one in a popup that calls back launchTipoMonedaPopup. An
     * existing payment is always reopened as it is. The cast expects the task to deliver an
     * ArrayList.
     */
    private void handleShowCobros() {

        if (tiposCobro == null) {
            return;
        }
        if (tiposCobro.size() == 1) {
            if (cobroForCalculation == null) {
                cobroForCalculation = crearCobro(((ArrayList<TipoComp>) tiposCobro).get(0));
            }
            showTipoCobroActivity();
        } else {
            if (cobroForCalculation == null) {
                this.view.launchTiposCobroPopup(this, tiposCobro);
            } else {
                showTipoCobroActivity();
            }
        }
    }

    private void showTipoCobroActivity() {
        // The receipt is refilled from the current factura, with the saldo not capped, before the
        // cobros screen receives it.
        fillCobroCalculation(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("COBRO_FOR_CALCULATION", cobroForCalculation);
        bundle.putBoolean("COBRO_FROM_FACTURA", true);
        view.launchCobrosActivity(COBROS_REQUEST_CODE, bundle);
    }

    @Override
    public void launchTipoMonedaPopup(TipoComp tipoComp) {
        cobroForCalculation = crearCobro(tipoComp);
        showTipoCobroActivity();
    }

    /**
     * Looks up the receipt voucher type by the TipoComp id, then builds the payment from the
     * selected currency, the point of sale, the factura's user, the local currency and the
     * customer. If the constructor throws DataException, the method returns null.
     */
    private CobroForCalculation crearCobro(TipoComp tipoComp) {
        TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
        TipoCompRecibo tipoCompRecibo = tipoCompReciboManager.find(tipoComp.getTipoCompId());

        CobroForCalculation cobro = null;
        try {
            cobro = new CobroForCalculation(context, monedaSelected, tipoCompRecibo, puntoDeVenta, forCalculation.getComprobante().getUsuarioId(), forCalculation.getMonedaLocalId(), forCalculation.getCliente());
        } catch (DataException e) {

        }
        return cobro;
    }

    private void handleDatosCliente() {
        // Both the registered customer and any occasional-customer data already entered are sent,
        // so the screen can prefill them.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE", forCalculation.getCliente());
        bundle.putSerializable(CLIENTE_EVENTUAL, forCalculation.getEventual());
        view.launchClienteEventual(ClientsPresenter.CLIENTE_EVENTUAL_CODE, bundle);
    }

    private void launchEmailsActivity() {
        // The customer id lets the email screen offer that customer's addresses. The current list
        // and the address already chosen are passed so the screen can show the current state.
        Bundle bundle = new Bundle();
        bundle.putInt(CLIENTE_ID, clienteId);
        bundle.putSerializable(EMAILS, (Serializable) forCalculation.getEmails());
        bundle.putString(EMAIL_SELECCIONADO, forCalculation.getEmailCompleted());
        view.launchEmailsListActivity(EMAIL_SELECTED, bundle);
    }

    /**
     * Enforces the point of sale's line limit. Zero or a negative value means no limit. With a
     * limit of 3 and 3 articles already on the document, the limit dialog appears instead of the
     * screen. Nothing happens when there is no point of sale.
     */
    private void handleAddArticle() {
        if (puntoDeVenta != null) {
            if (puntoDeVenta.getRenglones() > 0) {
                if (forCalculation.getArticulos().size() < puntoDeVenta.getRenglones()) {
                    launchAddArticleActivity(); //boton agregar articulo
                } else {
                    view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.max_renglones_alcanzada));
                }
            } else {
                launchAddArticleActivity(); //boton agregar articulo
            }
        }
    }

    /**
     * Applies the same line-limit rule as handleAddArticle, but launches the other add-article
     * screen.
     */
    private void handleAddCBArticle() {
        if (puntoDeVenta != null) {
            if (puntoDeVenta.getRenglones() > 0) {
                if (forCalculation.getArticulos().size() < puntoDeVenta.getRenglones()) {
                    launchAddArticleCBActivity(); //boton agregar articulo
                } else {
                    view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.max_renglones_alcanzada));
                }
            } else {
                launchAddArticleCBActivity(); //boton agregar articulo
            }
        }
    }

    private void handleAddImpuestos() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMPUESTOS_EVENTUALES", (Serializable) forCalculation.getImpuestosEventuales());
        view.launchImpuestosEventualesActivity(IMPUESTOS_EVENTUALES_REQUEST_CODE, bundle);
    }

    @Override
    public boolean handleOnLongClick(View view) {
        if (view.getId() == R.id.article_item) {
            FacturaArticulo facturaArticulo = (FacturaArticulo) view.getTag(R.id.article_in_view);
            this.view.launchArticleOptionsDialog(this, forCalculation, facturaArticulo, true);
        }
        return true;
    }


    @Override
    public void launchDescuentosPopup(FacturaArticulo facturaArticulo) {
        view.launchDescuentosPopup(this, facturaArticulo, CurrentComprobanteConfig.getInstance(context).isModificaDescuentos());
    }

    @Override
    public void launchCantidadPrecioPopup(FacturaArticulo facturaArticulo) {
        String simbolo = forCalculation.getMoneda().getSimbolo();
        StockController.getInstance().removeArticleQuantity(facturaArticulo.getArticuloId(), facturaArticulo.getCantidad());

        view.launchEditArticlePopup(forCalculation.getListaPrecioId(), this, clienteId, depositoId, facturaArticulo, CurrentComprobanteConfig.getInstance(context).isModificaPrecios(),
                simbolo, true, forCalculation.getTipoCompFacturacion().getAplicaArticulosNegativos());
    }

    @Override
    public void removeArticle(FacturaArticulo facturaArticulo) {

        handleDeletionOfFacturaArticulo(facturaArticulo);

        StockController.getInstance().removeArticleQuantity(facturaArticulo.getArticuloId(), facturaArticulo.getCantidad());

        forCalculation.removeArticle(facturaArticulo);
        calculeAmountsFactura();

        view.removeArticleForList(facturaArticulo);
        articleController.deleteArticle(facturaArticulo.getArticuloId());

    }

    @Override
    public void onShowImageSelected(FacturaArticulo facturaArticulo) {
        view.showArticleImageDialog(facturaArticulo.getArticleForDocument().getArticleId(),
                facturaArticulo.getArticleForDocument().getLastUpdateDate());
    }


    @Override
    public void editArticle(FacturaArticulo facturaArticulo, BigDecimal cantidad, BigDecimal precio) {
        try {
            FacturaArticulo editado = forCalculation.addEditedArticle(
                    context,
                    facturaArticulo,
                    cantidad,
                    precio,
                    tipoComprobante.getConImpuestos()
            );

            calculeAmountsFactura();

            view.addEditedArticleToFacturaList(editado, forCalculation.getMoneda());
            validateIfHasToWarnForNegativeStock(facturaArticulo.getArticleForDocument());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_editing_article));
        }
    }

    @Override
    public void showInformationDialog(String descuentoMaximo) {
        view.showDialogWithAcceptButton(getString(R.string.information), descuentoMaximo);
    }

    @Override
    public void onAccept(String origin) {
        obtainLocationForNewActivity(this);
    }

    @Override
    public void calculateTotalPrices(List<FacturaDescuento> facturaDescuentos) {
        forCalculation.editFacturaDiscounts(facturaDescuentos, tipoComprobante.getConImpuestos());
        calculeAmountsFactura();
    }

    @Override
    public void calculateTotalPricesWithArticleDiscounts(String articuloId, List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglones) {
        forCalculation.editFacturaArticuloDiscounts(
                articuloId,
                forCalculation.getArticulos(),
                facturaArticuloDescuentoRenglones,
                tipoComprobante.getConImpuestos()
        );
        view.adaptToAdapter(forCalculation, forCalculation.getMoneda());
        calculeAmountsFactura();
    }

    @Override
    public void onDiscardAccept() {
        cleanCurrentFacturaConfigAndGoBack();
    }

    @Override
    public void onNoAccept(String origin) {

    }

    @Override
    public void permissionsDenied() {
        view.goBack();
    }

    @Override
    public void onLocationObtained(Location location) {
        try {
            if (ParameterConfiguration.getInstance(context).getRegistrarActividades()) {
                registroActividadNueva = createFacturaActividad(location, forCalculation.getComprobante());
            }
            saveFacturaWithLocationObtained();
        } catch (DataException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, getString(R.string.error_while_creating_activity), Toast.LENGTH_LONG).show();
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

    @Override
    public void dontWantToEnableGPS() {
        onLocationObtained(null);
    }

    @Override
    public void notificarPasoStock(String descripcionArticulo) {
        String confirmMessage = String.format(context.getResources().getString(R.string.stock_no_suficiente),
                descripcionArticulo);
        String alertTitle = context.getResources().getString(R.string.atention);
        view.showDialogWithAcceptButton(alertTitle, confirmMessage);
    }

    public void saveFactura() {
        // Only the accept button continues: it reaches onAccept, which starts the location lookup
        // and then the save.
        view.showDialogWithAcceptAndCancelButton(
                getString(R.string.save_factura_question),
                getString(R.string.atention),
                this
        );
    }

    /**
     * Runs after every change to articles, discounts or taxes. The customer-discount link is
     * disabled when the customer has no discounts. The payment figures are refreshed last because
     * the on-account amount depends on the new total.
     */
    public void calculeAmountsFactura() {
        FacturaCalculator calculator = new FacturaCalculator(forCalculation);
        calculator.calculatePrices(tipoComprobante.getConImpuestos());

        if (!calculator.tieneDescuentosCliente()) {
            view.anulateDescuentoClienteLink();
        }
        view.fillFacturaInformation(monedaSelected, forCalculation.getMontoTotArtMonOrigen(),
                forCalculation.getMontoTotDescMonOrigen(), forCalculation.getMontoTotMonOrigen());
        recalcularCobros();
    }

    public void onOptionsItemSelected(int id) {
        if (id == android.R.id.home) {
            handleOnBackPressed();
        } else if (id == R.id.action_ok) {
            validateData();
        } else if (id == R.id.action_add_observations) {
            launchAddObservationsActivity();
        }
    }

    public void handleOnBackPressed() {
        // Leaving always asks first. Only onDiscardAccept clears the configuration and closes the
        // screen.
        view.showDiscardFacturaDialogWithAcceptAndCancelButton(getString(R.string.go_back_factura), getString(R.string.atention), this);
    }

    /**
     * A new article is always added. For a repeated article: if the caller asked to increment, its
     * quantity grows; otherwise a new row is added only when the voucher type allows repeats, and
     * if not, a dialog names the article code.
     */
    private void controlAddArticle(ArticleForDocument articleForDocument, BigDecimal cantidad, BigDecimal precioUnitario, boolean incrementarCantidad) {
        if (articleController.isRepeatedArticle(articleForDocument)) {
            if (incrementarCantidad) {
                incrementar(articleForDocument.getArticleId(), cantidad);
            } else {
                if (tipoComprobante.getPermitirRepetirArticulos()) {
                    addArticle(articleForDocument, cantidad, precioUnitario);
                } else {
                    view.showDialogWithAcceptButton(
                            context.getResources().getString(R.string.atention),
                            String.format(context.getResources().getString(R.string.article_repeated), articleForDocument.getArticleCode()));
                }
            }
        } else {
            addArticle(articleForDocument, cantidad, precioUnitario);
        }
    }

    /************************************************
     * Private Methods
     ***********************************************/
    private void validateData() {
        try {
            if (validateIfCanSaveFactura()) {
                saveFactura();
            }
        } catch (Exception e) {
            view.openOptions();
            view.showDialogWithAcceptButton(
                    getString(R.string.atention),
                    e.getMessage());
        }
    }

    /**
     * The checks run in order and stop at the first failure. Some failures silently open the email
     * or payment screen before returning false, so the user can correct the data and save again.
     */
    private boolean validateIfCanSaveFactura() throws Exception {
        if (forCalculation.getArticulos() == null || forCalculation.getArticulos().isEmpty()) {
            Toast.makeText(context, getString(R.string.invalid_factura_data), Toast.LENGTH_LONG).show();
            return false;
        }
        // A negative total is rejected before the per-line check, and a zero total is checked
        // after it.
        if (forCalculation.getMontoTotMonOrigen().compareTo(new BigDecimal(0)) < 0) {
            Toast.makeText(context, getString(R.string.invalid_factura_monto), Toast.LENGTH_LONG).show();
            return false;
        }
        if(forCalculation.getComprobante() != null && forCalculation.getComprobante().getFacturaArticulos() != null ) {
            for (FacturaArticulo articulo : forCalculation.getComprobante().getFacturaArticulos()) {
                // Any line whose total is exactly zero blocks the save, whatever the other lines
                // hold.
                if (articulo.getPrecioTotalCdRenglonConImpNoDiscriminados().compareTo(new BigDecimal(0)) == 0) {
                    Toast.makeText(context, getString(R.string.invalid_factura_renglon_monto_cero), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        if (forCalculation.getMontoTotMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            Toast.makeText(context, getString(R.string.invalid_factura_monto_cero), Toast.LENGTH_LONG).show();
            return false;
        }
        // Null tax amounts are set to zero in the document itself, so the saved taxes carry zeros
        // and the negative check below cannot meet a null.
        if (forCalculation.getComprobante().getFacturaImpuestos() != null) {
            for (FacturaImpuesto impuesto : forCalculation.getComprobante().getFacturaImpuestos()) {
                if (impuesto.getImpuestoMonOrigen() == null) {
                    impuesto.setImpuestoMonOrigen(new BigDecimal(0));
                }
                if (impuesto.getImpuestoMonLocal() == null) {
                    impuesto.setImpuestoMonLocal(new BigDecimal(0));
                }
                if (impuesto.getImporteGravadoMonOrigen() == null) {
                    impuesto.setImporteGravadoMonOrigen(new BigDecimal(0));
                }
                if (impuesto.getImporteGravadoMonLocal() == null) {
                    impuesto.setImporteGravadoMonLocal(new BigDecimal(0));
                }

                if (impuesto.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) < 0) {
                    String error = String.format(getString(R.string.invalid_factura_impuesto_monto), impuesto.getCategoriaImpuesto().getNombre());
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        // An electronic voucher needs an email. For an occasional customer the email entered with
        // their data is checked; otherwise the address chosen for the document is checked. When it
        // is missing, the email screen opens.
        if (tipoComprobanteG.getEsComprobanteElectronico()) {
            if (forCalculation.getEventual() != null) {
                if (forCalculation.getEventual().getEmail() == null || forCalculation.getEventual().getEmail().isEmpty()) {
                    launchEmailsActivity();
                    return false;
                }
            } else {
                if (forCalculation.getEmailCompleted() == null || forCalculation.getEmailCompleted().isEmpty()) {
                    launchEmailsActivity();
                    return false;
                }
            }
        }

        // A billing ceiling on the customer's tax condition is enforced with an exception, so
        // validateData shows its message.
        if (cliente.getCondicionIVA().getLimiteTopeFacturacion() != null) {
            if (forCalculation.getMontoTotMonOrigen().compareTo(cliente.getCondicionIVA().getLimiteTopeFacturacion()) > 0) {
                throw new Exception(getString(R.string.limite_tope_superado));
            }
        }

        // Above the condition's minimum amount, the customer needs a tax document number, taken
        // from the occasional data when present. With a minimum of 1000, a total of 1500 and an
        // empty number, saving is refused.
        if (cliente.getCondicionIVA().getImporteMinimoParaCtrlDeDocConsFinal() != null) {
            String claveTributaria = null;
            if (eventual != null) {
                claveTributaria = eventual.getNumeroDocumento();
            } else {
                claveTributaria = cliente.getClaveTributaria();
            }

            if (forCalculation.getMontoTotMonOrigen().compareTo(cliente.getCondicionIVA().getImporteMinimoParaCtrlDeDocConsFinal()) > 0 && (claveTributaria == null || claveTributaria.length() <= 0)) {
                throw new Exception(getString(R.string.importe_min_superado_sin_documento));
            }
        }

        // A payment with no values is dropped, so it is neither checked below nor saved after the
        // factura.
        if (cobroForCalculation != null && (cobroForCalculation.getRecibo().getValores() == null || cobroForCalculation.getRecibo().getValores().size() <= 0)) {
            cobroForCalculation = null;
        }

        // The receipt is refilled so it refers to the factura with its current total before the
        // amounts are compared.
        if (cobroForCalculation != null) {
            fillCobroCalculation(false);
        }

        // When the voucher type requires a simultaneous payment, the paid amount must equal the
        // total exactly. No payment, less than the total or more than the total all reopen the
        // payment flow with a message.
        if (forCalculation.getTipoCompFacturacion().getExigeCobroSimultaneo()) {
            if (cobroForCalculation == null) {
                handleShowCobros();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                Toast.makeText(context, context.getResources().getString(R.string.invalid_factura_exige_cobro_simultaneo), Toast.LENGTH_LONG).show();
                return false;
            } else {
                ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
                BigDecimal totalAbonado = reciboCalculator.calculateTotalAbonadoForCobro();

                BigDecimal montoTotMonOrigen = forCalculation.getMontoTotMonOrigen();
                if (totalAbonado.compareTo(montoTotMonOrigen) < 0) {

                    handleShowCobros();
                    this.view.hideAddOptions();
                    this.view.hideMoreOptions();
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_factura_cobro_parcial), Toast.LENGTH_LONG).show();
                    return false;

                } else if (totalAbonado.compareTo(montoTotMonOrigen) > 0) {
                    handleShowCobros();
                    this.view.hideAddOptions();
                    this.view.hideMoreOptions();
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_factura_cobro_parcial_supera), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        if (cobroForCalculation != null) {
            ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);

            BigDecimal totalAbonado = reciboCalculator.calculateTotalAbonadoForCobro();
            if(cobroForCalculation.getRecibo().getCobroCuentaMonOrigen() != null) {
                totalAbonado.add(cobroForCalculation.getRecibo().getCobroCuentaMonOrigen());
            }
            // Once the paid amount exceeds the total, a receipt that mixes values flagged as
            // payment links with any other kind of value is refused, with a message to pay only
            // the total.
            if (totalAbonado.compareTo(forCalculation.getMontoTotMonOrigen()) > 0) {
                boolean hasMPLinkPago = false;
                boolean hasOthers = false;

                if (cobroForCalculation.getRecibo().getValores() != null) {
                    for (ReciboValor reciboValor : cobroForCalculation.getRecibo().getValores()) {
                        if (reciboValor.isMercadoPago() && reciboValor.isMercadoPagoLink()) {
                            hasMPLinkPago = true;
                        } else {
                            hasOthers = true;
                        }
                    }
                }

                if (hasMPLinkPago && hasOthers) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.con_link_pago_y_otros_medios_solo_total));
                    return false;
                }
            }
        }

        // For an occasional customer who will not be registered, any positive payment must match
        // the total exactly. A zero payment is accepted.
        if (eventual != null) {
            if (!eventual.getRegistrarCliente()) {

                if (cobroForCalculation != null) {
                    ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
                    BigDecimal totalAbonado = reciboCalculator.calculateTotalAbonadoForCobro();
                    BigDecimal montoTotMonOrigen = forCalculation.getMontoTotMonOrigen();
                    if (totalAbonado.compareTo(new BigDecimal(0)) > 0) {
                        if (totalAbonado.compareTo(montoTotMonOrigen) > 0) {
                            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.invalid_factura_paymnets_a_cuentadata));
                            return false;
                        } else if (totalAbonado.compareTo(montoTotMonOrigen) < 0) {
                            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.invalid_factura_paymnets_parcial_data));
                            return false;
                        }
                    }
                }
            }
        }

        validateStockFacturaArticulo();


        // A missing or invalid classifier does not show a dialog. It opens the additional-data
        // screen with the error message, so the user can fill the values in.
        try {
            validateClasificadores();
        } catch (Exception e) {
            launchDatosAdicionalesActivity(e.getMessage());
            return false;
        }

        return true;
    }

    private void validateStockFacturaArticulo() throws Exception {
        // Throws so that validateData shows the message. The stock check uses the vendor's
        // deposit.
        if (!StockController.getInstance().stockIsValid(depositoId, context)) {
            throw new Exception(getString(R.string.cannot_save_factura_with_stock_inconcistency));
        }
    }

    /**
     * If stock setup fails, a dialog is shown, but the ArticleController is still seeded, so
     * repeat detection keeps working.
     */
    private void initializeArticleControllers(Factura factura) {
        try {
            StockController.configureWithArticles(factura.getFacturaArticulos());
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_controlling_stock));
        }
        articleController = ArticleController.initForFactura(factura.getFacturaArticulos());
    }

    /**
     * Order matters. The point of sale, customer, types, currency and deposit are set before
     * FacturaForCalculation is built. setConfigForCurrentFactura then reads the types. Totals are
     * computed before the stock and repeat trackers are seeded with the cloned articles.
     */
    private void showFacturaCloned(Factura facturaFrom, String originalUID) throws Exception {
        puntoDeVenta = findPuntoDeVenta();
        cliente = findCliente(facturaFrom.getClienteId());
        clienteId = facturaFrom.getClienteId();
        tipoComprobanteG = findTipoComprobante(facturaFrom.getTipoCompId());
        tipoComprobante = findTipoComprobanteFacturacion(facturaFrom.getTipoCompId());
        monedaSelected = facturaFrom.getMoneda();
        setDepositoId();
        int monedaLocalId = ParameterConfiguration.getInstance(context).getMonedaLocalId();


        forCalculation = new FacturaForCalculation(context, cliente, facturaFrom, monedaLocalId, true);
        forCalculation.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
        setConfigForCurrentFactura();
        view.handlePresupuestoBar(tipoComprobante);


        view.adaptToAdapter(forCalculation, monedaSelected);
        calculeAmountsFactura();

        initializeArticleControllers(facturaFrom);

        Recibo recibo = null;
        // Without the original id no receipt is looked up. A DataException during the lookup is
        // ignored, and the clone simply has no payment.
        if (originalUID != null) {
            try {
                ReciboManager reciboManager = new ReciboManager(context);
                recibo = reciboManager.findByFacturaAcociada(originalUID);
            } catch (DataException e) {
            }
        }

        if (recibo != null) {
            // The copied receipt gets a new GUID, is marked unsynchronized and loses its annulment
            // data, so it is stored as a new receipt and not as the original.
            recibo.setReciboGuid(UUID.randomUUID().toString());
            recibo.setAlreadySynchronized(false);
            recibo.setAnulacionUsuarioId(null);
            recibo.setFechaAnulacion(null);
            recibo.setMotivoAnulacion(null);


            cobroForCalculation = crearCobro(recibo.getTipoComprobante());
            cobroForCalculation.setRecibo(recibo);

            ReciboValorManager reciboValorManager = new ReciboValorManager(context);
            if (cobroForCalculation.getRecibo().getValores() != null) {
                // Each value is re-pointed at the new receipt GUID, gets its own new GUID and is
                // stored right away, before the factura is saved.
                for (ReciboValor valor : cobroForCalculation.getRecibo().getValores()) {
                    valor.setReciboGuid(recibo.getReciboGuid());
                    valor.setReciboValorGuid(UUID.randomUUID().toString());
                    reciboValorManager.save(valor);
                }
            }

            //recalcular cobro
            recalcularCobros();

        }

    }

    /**
     * Uses the customer, occasional data, currency and types set by loadExtras. setDepositoId must
     * run first, because depositoId is passed to the FacturaForCalculation constructor.
     */
    private void initNewFactura() throws Exception {
        puntoDeVenta = findPuntoDeVenta();

        setDepositoId();
        int monedaLocalId = ParameterConfiguration.getInstance(context).getMonedaLocalId();

        forCalculation = new FacturaForCalculation(cliente, eventual, monedaSelected, tipoComprobanteG, tipoComprobante, puntoDeVenta, monedaLocalId, depositoId, context);
        forCalculation.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
        setConfigForCurrentFactura();
        view.handlePresupuestoBar(tipoComprobante);
    }

    private void launchAddArticleActivity() {
        // Set before launching so that the onResume after the return does not reload the extras.
        // The article count and the line limit let the child screen respect the maximum.
        hasGoneToAddArticleActivity = true;
        String simbolo = forCalculation.getMoneda().getSimbolo();


        Integer articlesCount = forCalculation.getArticulos().size();
        Integer renglones = puntoDeVenta.getRenglones();

        view.launchAddArticleActivity(ADD_ARTICLE, clienteId, forCalculation, CurrentComprobanteConfig.getInstance(context).isModificaPrecios(), simbolo, articlesCount, renglones);
    }

    private void launchAddArticleCBActivity() {
        hasGoneToAddArticleActivity = true;
        String simbolo = forCalculation.getMoneda().getSimbolo();


        Integer articlesCount = forCalculation.getArticulos().size();
        Integer renglones = puntoDeVenta.getRenglones();

        view.launchAddArticleCBActivity(ADD_ARTICLE, clienteId, forCalculation, CurrentComprobanteConfig.getInstance(context).isModificaPrecios(), simbolo, articlesCount, renglones);
    }

    /**
     * Falls back to looking up the types by the document's type id when either is null. It then
     * copies the vendor's price and discount permissions and the type's discount and stock rules
     * into the shared CurrentComprobanteConfig, which this presenter reads later for discounts,
     * prices and stock warnings.
     */
    private void setConfigForCurrentFactura() {
        Vendedor vendedor = findVendedorCliente();
        if (tipoComprobante == null) {
            tipoComprobante = findTipoComprobanteFacturacion(forCalculation.getTipoCompFacturaId());
        }
        if (tipoComprobanteG == null) {
            tipoComprobanteG = findTipoComprobante(forCalculation.getTipoCompFacturaId());
        }
        CurrentComprobanteConfig.getInstance(context).setModificaPrecios(vendedor.getModificaPrecios());
        CurrentComprobanteConfig.getInstance(context).setModificaDescuentos(vendedor.getModificaDescuentos());
        CurrentComprobanteConfig.getInstance(context).setAplicaDescuentos(tipoComprobante.getAplicaDescuentos());
        CurrentComprobanteConfig.getInstance(context).setMuestraPrecios(true);
        CurrentComprobanteConfig.getInstance(context).setActualizaStock(tipoComprobante.getActualizaStock());

        CurrentComprobanteConfig.getInstance(context).setPermitirSinStock(tipoComprobante.getPermitirStockNegativo());
        CurrentComprobanteConfig.getInstance(context).setAdvertirSinStock(tipoComprobante.getAdvertirStockNegativo());

    }


    private void setDepositoId() {
        // The stock deposit comes from the customer's vendor, and every stock check and warning on
        // this screen uses it.
        Vendedor vendedor = findVendedorCliente();
        this.depositoId = vendedor.getDepositoId();
    }

    /**
     * Builds an unsynchronized activity record of the type whose system code is FACTURA,
     * referencing the factura's number and GUID. The position is stored as "latitude;longitude",
     * for example "12.5;-3.25". The customer is identified by GUID when one exists, otherwise by
     * the numeric id as text.
     */
    private RegistroActividad createFacturaActividad(Location location, Factura factura) throws DataException {
        TipoActividadManager actividadManager = new TipoActividadManager(context);
        TipoActividad tipoActividad = actividadManager.findActividadByCodigoSistema("FACTURA");

        RegistroActividad actividad = new RegistroActividad();
        actividad.setFecha(new Date());
        actividad.setActividadGUID(UUID.randomUUID().toString());
        actividad.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
        actividad.setClaseActividadId(tipoActividad.getTipoActividadId());
        actividad.setReferencia(factura.getNumero());
        actividad.setClaseEntidad('F');
        actividad.setObservaciones("");
        actividad.setEntidadId(factura.getFacturaGuid());
        actividad.setAlreadySinchronized(false);
        if (location != null) {
            String latitud = String.valueOf(location.getLatitude());
            String longitud = String.valueOf(location.getLongitude());
            actividad.setPosicionGPS(String.format("%s;%s", latitud, longitud));
        }
        if (cliente.getClienteGUID() != null) {
            actividad.setClienteId(cliente.getClienteGUID());
        } else {
            actividad.setClienteId(String.valueOf(clienteId));
        }
        return actividad;
    }

    private void incrementar(Integer articuloId, BigDecimal cantidad) {
        try {
            // Adds to the quantity of the existing row for this article, refreshes that row and
            // recomputes totals. Any failure is sent to Crashlytics and shown as an adding error.
            FacturaArticulo actual = forCalculation.incrementar(articuloId, cantidad);
            view.addEditedArticleToFacturaList(actual, forCalculation.getMoneda());
            calculeAmountsFactura();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_adding_article));
        }
    }

    private void addArticle(ArticleForDocument articleForDocument, BigDecimal cantidad, BigDecimal precioUnitario) {

        try {

            // Builds the new row with the voucher type's tax-inclusion rule. Totals are recomputed
            // before the row is appended to the list.
            FacturaArticulo actual = forCalculation.addArticulo(
                    context,
                    articleForDocument,
                    cantidad,
                    precioUnitario,
                    tipoComprobante.getConImpuestos()
            );
            calculeAmountsFactura();
            view.addArticleToFacturaList(actual, forCalculation.getMoneda());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_adding_article));
        }
    }

    private void fillClientInformation() {
        // The customer header is filled only when both the customer and a delivery address exist.
        Domicilio domicilio = forCalculation.getDomicilioEntrega();
        if (cliente != null && domicilio != null) {
            view.fillClientInformation(cliente, domicilio.addressToString());
        }
    }

    /**
     * Runs once, from the first onResume. Clone extras take priority; otherwise the customer,
     * occasional data, currency and billing type are read and a new document is built. The
     * screen's controls are then adjusted and the payment types are requested. A missing bundle
     * discards and closes the screen, and every exception shows a toast and closes it.
     */
    private void loadExtras() {

        try {
            Bundle bundle = view.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(FACTURA_CLONED)) {
                    String facturaUID = bundle.getString(FACTURA_CLONED_ORIGINAL_UID);
                    showFacturaCloned((Factura) bundle.getSerializable(FACTURA_CLONED), facturaUID);
                } else {
                    if (bundle.containsKey(CLIENTE_FOR_LIST)) {
                        ClientForList clientForList = (ClientForList) bundle.getSerializable(CLIENTE_FOR_LIST);
                        clienteId = clientForList.getCliente().getClienteId();
                        cliente = findCliente(clienteId);
                    }
                    if (bundle.containsKey(CLIENTE_EVENTUAL)) {
                        eventual = (ClienteEventualNoRegistrado) bundle.getSerializable(CLIENTE_EVENTUAL);
                    }
                    if (bundle.containsKey(MONEDA)) {
                        monedaSelected = (Moneda) bundle.getSerializable(MONEDA);
                    }
                    if (bundle.containsKey(TIPO_COMPROBANTE)) {
                        tipoComprobante = (TipoCompFacturacion) bundle.getSerializable(TIPO_COMPROBANTE);
                        // When a billing type is passed, the general type is resolved from the
                        // same id unless it is already known.
                        if (tipoComprobanteG == null) {
                            tipoComprobanteG = findTipoComprobante(tipoComprobante.getTipoCompId());
                        }
                    }
                    initNewFactura();
                }
                if (ParameterConfiguration.getInstance(context).getIntegradoConERP()) {
                    view.hideAddImpuestoEventual();
                }
                fillClientInformation();


                // A non-electronic voucher hides the email control. An electronic one prefills the
                // customer's default address if none has been chosen.
                if (!tipoComprobanteG.getEsComprobanteElectronico()) {
                    view.hideEmailControl();
                } else {
                    if (forCalculation.getEmailCompleted() == null) {
                        Email email = forCalculation.getDefaultEmail();
                        if (email != null) {
                            forCalculation.setEmailCompleted(email.getEmail());
                        }
                    }
                    view.showEmail(forCalculation.getEmailCompleted());
                }
                // For an occasional customer the email control is hidden, because the
                // electronic-voucher check reads the email from the occasional data instead.
                if (forCalculation.getEventual() == null) {
                    view.hideEventualControl();
                } else {
                    view.hideEmailControl();
                }

                view.showTitle(tipoComprobanteG);
                view.showComments(forCalculation.getComprobante().getObservaciones());
                view.handleVisibilityOfControlsForCurrentConfig();
                checkIfDocumentHasSomeDatoAdicional();
                checkIfHasRecibos();

            } else {
                cleanCurrentFacturaConfigAndGoBack();
            }

            extrasLoaded = true;
        } catch (CAINotExistsException e) {
            Toast.makeText(context, getString(R.string.cai_not_found_message), Toast.LENGTH_LONG).show();
            view.goBack();
        } catch (CotizacionIsZeroException e) {
            Toast.makeText(context, getString(R.string.cotizacion_not_exists), Toast.LENGTH_LONG).show();
            view.goBack();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            ExceptionLogger.get().logException(e);
            view.goBack();
        }

    }


    private void checkIfHasRecibos() {
        // Payment types are fetched in the background only for the generic class "F". The task
        // answers through showTipoCobroPopup or userDoesNotHaveTipoCobro; for any other class the
        // payments button is hidden.
        if (tipoComprobante.getClaseGenerica().equals("F")) {
            GetTipoComprobanteReciboTask task = new GetTipoComprobanteReciboTask(context, this, tipoComprobante.getEsProforma(), monedaSelected);
            task.execute();
        } else {
            view.hideCobrosButton();
        }
    }

    @Override
    public void showTipoCobroPopup(Collection<TipoComp> tipoComps) {
        this.tiposCobro = tipoComps;
    }

    @Override
    public void userDoesNotHaveTipoCobro(String errorMessage) {
        view.hideCobrosButton();
    }

    private void checkIfDocumentHasSomeDatoAdicional() {
        try {
            ClasificadorManager clasificadorManager = new ClasificadorManager(context);
            // The additional-data control is hidden when the voucher type defines no classifiers.
            // A lookup error only shows a dialog and leaves the control visible.
            if (!clasificadorManager.tipoComprobanteHasSomeDatoAdicional(tipoComprobante.getTipoCompId())) {
                view.hideDatosAdicionalesControl();
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_datos_adicionales));
        }
    }

    /**
     * Clears the shared voucher configuration and the cached articles so the next document starts
     * empty, then closes the screen.
     */
    private void cleanCurrentFacturaConfigAndGoBack() {
        cleanCurrentComprobanteConfig();
        InMemoryCache.getInstance().cleanArticlesForDoc();
        view.goBack();
    }

    private void handleDeletionOfFacturaArticulo(FacturaArticulo facturaArticulo) {
        // If deleting the stored row fails, a dialog is shown, but removeArticle still removes the
        // article from the document.
        try {
            FacturaArticuloManager facturaArticuloManager = new FacturaArticuloManager(context);
            facturaArticuloManager.delete(facturaArticulo);
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_deleting_article));
        }
    }

    private void saveFacturaWithLocationObtained() {
        // Stock control is turned off here because validateIfCanSaveFactura has already checked
        // stock before the confirmation.
        boolean controlStockFacturaTask = false;
        SaveFacturaTask task = new SaveFacturaTask(context, this, forCalculation.getComprobante(), registroActividadNueva, esBorrador, depositoId, controlStockFacturaTask, forCalculation.getEventual());
        task.execute();
    }

    @Override
    public void onFacturaSaved() {
        if (cobroForCalculation == null || totalAbonadoMonOrigen.compareTo(new BigDecimal(0)) <= 0) {
            view.launchResumenFacturaActivity(forCalculation.getComprobante(), tipoComprobanteG.getEsComprobanteElectronico(), null);
        } else {
            fillCobroCalculation(true);

            cobroForCalculation.getRecibo().setEsElectronico(forCalculation.getComprobante().getEsElectronico());
            cobroForCalculation.getRecibo().setFacturaOrigenAsociado(forCalculation.getComprobante().getFacturaGuid());
            SaveCobroTask task = new SaveCobroTask(context, this, cobroForCalculation, null, forCalculation.getEventual());
            task.execute();
        }
    }

    /**
     * Rebuilds the receipt around this single factura, with one ReciboFactura line that cancels
     * the factura's saldo. With editSaldo, a smaller paid amount caps it: saldo 100, paid 60 and
     * cotizacion 2 cancel 60 in the original currency and 120.0000 in local currency, and the
     * factura's saldo is recorded as 60. The on-account amount is set only when it is zero or
     * positive.
     */
    private void fillCobroCalculation(boolean editSaldo) {
        Factura factura = forCalculation.getComprobante();

        Recibo recibo = cobroForCalculation.getRecibo();
        List<Factura> facturas = new ArrayList<>();

        BigDecimal totalVendidoMonOrigen = factura.getSaldoMonOrigen();

        if (editSaldo && totalAbonadoMonOrigen.compareTo(totalVendidoMonOrigen) < 0) {
            totalVendidoMonOrigen = totalAbonadoMonOrigen;
            factura.setSaldoFacturaEdited(totalVendidoMonOrigen);
        }

        facturas.add(factura);
        recibo.setFacturas(facturas);

        List<ReciboCobro> cobros = new ArrayList<>();

        ReciboFactura cobro = new ReciboFactura();

        cobro.setMonedaId(cobroForCalculation.getMonedaId());

        cobro.setMontoCanceladoMonOrigen(totalVendidoMonOrigen);

        cobro.setMontoCanceladoMonLocal(totalVendidoMonOrigen.multiply(recibo.getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

        cobro.setMontoCanceladoMoneda(totalVendidoMonOrigen);

        cobro.setReciboGuid(recibo.getReciboGuid());
        cobro.setClase(String.valueOf(factura.getClase()));
        cobro.setFacturaGuid(factura.getFacturaGuid());

        cobro.setFactura(factura);

        cobros.add(cobro);
        recibo.setCobros(cobros);

        if (factura.getMontoTotMonOrigen() != null) {
            // The local total is computed only when the receipt has a cotizacion, rounded half up
            // to four decimals.
            recibo.setMontoTotMonOrigen(factura.getMontoTotMonOrigen());
            if (recibo.getCotizacion() != null) {
                recibo.setMontoTotMonLocal(factura.getMontoTotMonOrigen().multiply(recibo.getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
            }
        }

        List<IEntity> documentos = new ArrayList<>();

        documentos.add(factura);

        cobroForCalculation.setDocumentsForCobroSelected(documentos);

        if(cobroCuentaMonOrigen.compareTo(new BigDecimal(0)) >= 0) {
            cobroForCalculation.setCobroACuenta(cobroCuentaMonOrigen);
        }
    }

    @Override
    public void onCatchedErrorWhileSavingFactura(String descripcion) {
        view.showDialogWithAcceptButton(getString(R.string.atention), descripcion);
    }

    @Override
    public void onErrorSavingFactura() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_trying_to_save_factura));

    }

    @Override
    public void onCobroSaved() {
        // The summary receives the saved receipt, unlike the path without a payment, which passes
        // null.
        view.launchResumenFacturaActivity(forCalculation.getComprobante(), tipoComprobanteG.getEsComprobanteElectronico(), cobroForCalculation.getRecibo());

    }

    @Override
    public void onCatchedErrorWhileSavingCobro(String descripcionError) {
        view.showDialogWithAcceptButton(getString(R.string.atention), descripcionError);

    }

    @Override
    public void onErrorSavingCobro() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_trying_to_save_factura));
    }

    private void launchAddObservationsActivity() {
        // The current observations are sent so the screen starts from the saved text. Its result
        // comes back through addObservations.
        Bundle bundle = new Bundle();
        bundle.putString("OBSERVATIONS", forCalculation.getComprobante().getObservaciones());
        view.launchObservationsActivity(ADD_OBSERVATIONS_REQUEST_CODE, bundle);
    }

    private void addObservations(Bundle bundle) {
        String observations = bundle.getString("OBSERVATIONS");
        forCalculation.getComprobante().setObservaciones(observations);
        view.showComments(observations);
    }

    /**
     * The message is null when the user opens the screen and holds the classifier error when
     * validation opens it. The document GUID and the type id tell the screen which classifiers
     * apply.
     */
    private void launchDatosAdicionalesActivity(String messageError) {
        List<ClasificadorDocumento> clasificadorDocumentos = getClasificadoresInDocument();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLASIFICADORES_DOCUMENTO", (ArrayList<ClasificadorDocumento>) clasificadorDocumentos);
        bundle.putBoolean("EDIT_MODE", true);
        bundle.putString("DOCUMENT_GUID", forCalculation.getFacturaGuid());
        bundle.putInt("TIPO_COMPROBANTE_ID", getTipoCompId());
        bundle.putString("MESSAGE_ERROR", messageError);
        view.launchDatosAdicionalesActivity(bundle, DATOS_ADICIONALES_REQUEST_CODE);
    }

    private void addClasificadoresToDocument(Bundle bundle) {
        List<ClasificadorDocumento> clasificadorDocumentos = (ArrayList<ClasificadorDocumento>) bundle.getSerializable("CLASIFICADORES_DOCUMENTO");
        forCalculation.setClasificadores(clasificadorDocumentos);
    }

    @Override
    protected List<ClasificadorDocumento> getClasificadoresInDocument() {
        return forCalculation.getClasificadores();
    }

    @Override
    protected Integer getTipoCompId() {
        return tipoComprobante.getTipoCompId();
    }

    /**
     * Warns only when the voucher type asks for stock warnings and the deposit's current stock for
     * the article is zero or below. A DataException just prints a stack trace and shows no
     * warning. Before Android 11 (R) the toast text can be centered through getView; from R on,
     * getView of a text toast returns null, so the centering is skipped.
     */
    private void validateIfHasToWarnForNegativeStock(ArticleForDocument facturaArticulo) {
        String warningDetail = "";
        if (CurrentComprobanteConfig.getInstance(context).advertirSinStock()) {
            try {
                BigDecimal currentStock = StockController.getInstance().getCurrentStockForArticle(context, depositoId, facturaArticulo.getArticleId());
                if (currentStock.compareTo(new BigDecimal(0)) <= 0) {
                    warningDetail = "ATENCION!\n" + getString(R.string.warning_stock_is_negative) + "\n";
                }
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
        if (warningDetail.length() > 0) {
            Toast toast = Toast.makeText(context, warningDetail, Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                TextView v = toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }

}
