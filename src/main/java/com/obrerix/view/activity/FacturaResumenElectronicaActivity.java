/*
 * Shows a read-only summary of one electronic invoice: its authorization state, client, article
 * list, totals, extra classifier data, comments and email, with actions to download the receipt,
 * synchronize, open the PDF or start NotaCreditoActivity or FacturaActivity with prepared extras.
 * The activity acts as a passive view. Menu creation and visibility, clicks, back presses,
 * permission results and activity results are forwarded to FacturaResumenElectronicaPresenter,
 * which calls back into the view methods to fill data or launch screens. The fields are looked up
 * in bindViews and used by configureViewsWithFont and the fill methods, so those rely on binding
 * having happened first. Which total rows appear depends both on the amounts and on the shared
 * CurrentComprobanteConfig singleton.
 */
package com.obrerix.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.FacturaResumenElectronicaPresenter;
import com.obrerix.view.FacturaResumenElectronicaView;
import com.obrerix.view.activity.adapter.ResumenFacturaArticleAdapter;
import com.obrerix.view.dialog.GetStoragePermissionsDialog;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class FacturaResumenElectronicaActivity extends BaseActivity<FacturaResumenElectronicaPresenter> implements FacturaResumenElectronicaView, View.OnClickListener {

    private ListView articleList;
    private TextView clientName;
    private TextView facturaNro;
    private TextView clientCuit;
    private TextView totalArticulosText;
    private TextView motivoRechazo;
    private TextView subtotalText;
    private TextView subtotalValue;
    private TextView descuentoText;
    private TextView descuentoValue;
    private TextView impuestoText;
    private TextView impuestoValue;
    private TextView totalText;
    private TextView totalValue;
    private TextView descargarComprobanteText;
    private LinearLayout descargarComprobanteLayout;
    private LinearLayout impuestosButton, datosAdicionalesLayout, commentsLayout;
    private ImageView imageAnulado;
    private TextView fechaEmision, datosAdicionalesText, commentsText;
    private LinearLayout totalesSectionLayout;
    private LinearLayout subtotalButton;
    private LinearLayout descuentosButton;
    private Button syncButton;
    private LinearLayout emailLayout;
    private TextView emailText;
    private LinearLayout comproAsociadoLayout;
    private TextView comproAsociadoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.factura_resumen_electronica_layout);
    }

    /**
     * Results from SynchronizationComprobanteActivity, started in launchSyncronization, come back
     * here and go to the presenter with the same request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does not call super, so the default finish does not happen here; the presenter decides when
     * to leave, for example through goBack.
     */
    @Override
    public void onBackPressed() {
        presenter.cleanCurrentComprobanteConfigAndGoBack();
    }

    /**
     * The presenter chooses which menu resource to inflate, so the same screen can show different
     * action sets.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(presenter.getMenu(), menu);

        return true;
    }

    /**
     * Runs again after each invalidateOptionsMenu call, such as the one in
     * setComprobanteElectronico, letting the presenter show or hide items for the current state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        presenter.handleMenuOptionsVisibility(menu);
        return true;
    }

    /**
     * Receives the answer to the storage request made in hasStoragePermissions, under the
     * permission code passed there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        presenter.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The presenter sees only the item id; super still runs afterwards, so the base class can
     * react to items such as the up arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the bound fields directly, so bindViews must already have run or these calls
     * dereference null. The article list header cells are looked up here by id instead of through
     * fields.
     */
    @Override
    public void configureViewsWithFont() {
        ((TextView) findViewById(R.id.total_articulos)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_quantity)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_name)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_total)).setTypeface(typeFaceMuseoSlab700);
        clientName.setTypeface(typeFaceMuseoSlab700);
        facturaNro.setTypeface(typeFaceMuseoSlab300);
        clientCuit.setTypeface(typeFaceMuseoSlab300);
        fechaEmision.setTypeface(typeFaceMuseoSlab300);
        subtotalText.setTypeface(typeFaceMuseoSlab700);
        subtotalValue.setTypeface(typeFaceMuseoSlab500);
        descuentoText.setTypeface(typeFaceMuseoSlab700);
        descuentoValue.setTypeface(typeFaceMuseoSlab500);
        impuestoText.setTypeface(typeFaceMuseoSlab700);
        impuestoValue.setTypeface(typeFaceMuseoSlab500);
        totalText.setTypeface(typeFaceMuseoSlab700);
        totalValue.setTypeface(typeFaceMuseoSlab500);

        totalArticulosText.setTypeface(typeFaceMuseoSlab500);
        emailText.setTypeface(typeFaceMuseoSlab300);

        motivoRechazo.setTypeface(typeFaceMuseoSlab300);
        datosAdicionalesText.setTypeface(typeFaceMuseoSlab300);
    }

    /**
     * The extras come from the presenter and are passed on unchanged; the summary stays on the
     * back stack beneath the new screen.
     */
    @Override
    public void launchNotaDeCreditoActivityWithClone(Bundle extras) {
        Intent i = new Intent(this, NotaCreditoActivity.class);
        i.putExtras(extras);
        startActivity(i);
    }

    @Override
    public void launchFacturaActivityWithClone(Bundle extras) {
        Intent i = new Intent(this, FacturaActivity.class);
        i.putExtras(extras);
        startActivity(i);
    }

    /**
     * The presenter receives this activity both as its context and as its view, and the base class
     * uses it through the presenter field.
     */
    @Override
    public void configurePresenter() {
        presenter = new FacturaResumenElectronicaPresenter(this, this);
    }

    /**
     * The title set here is generic and can be replaced later by setTitle with the voucher type
     * name.
     */
    @Override
    public void configureActionBar() {
        // create the action bar view and set custom title
        Toolbar example_toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView) example_toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.factura));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(example_toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    /**
     * Pure lookups with no listeners; bindListeners attaches click handling afterwards.
     */
    @Override
    public void bindViews() {
        clientName = findViewById(R.id.client_name);
        facturaNro = findViewById(R.id.factura_nro);
        clientCuit = findViewById(R.id.client_cuit);
        totalArticulosText = findViewById(R.id.total_articulos_value);
        subtotalText = findViewById(R.id.subtotal);
        subtotalValue = findViewById(R.id.factura_subtotal_value);
        descuentoText = findViewById(R.id.descuento);
        descuentoValue = findViewById(R.id.factura_descuento_value);
        impuestoText = findViewById(R.id.impuesto);
        impuestoValue = findViewById(R.id.factura_impuesto_value);
        totalText = findViewById(R.id.total_title_text);
        totalValue = findViewById(R.id.factura_precio_total_value);

        imageAnulado = findViewById(R.id.anulado_image);

        impuestosButton = findViewById(R.id.impuestos_button);

        motivoRechazo = findViewById(R.id.autorizacion_observaciones);

        descargarComprobanteText = findViewById(R.id.descargar_comprobante_text);
        descargarComprobanteLayout = findViewById(R.id.descargar_comprobante_layout);
        fechaEmision = findViewById(R.id.fecha_emision);

        articleList = findViewById(R.id.articles_container);
        totalesSectionLayout = findViewById(R.id.totales_section);

        descuentosButton = findViewById(R.id.descuentos_button);
        subtotalButton = findViewById(R.id.subtotal_button);

        datosAdicionalesText = findViewById(R.id.datos_adicionales_button);
        datosAdicionalesLayout = findViewById(R.id.datos_adicionales_layout);

        commentsLayout = findViewById(R.id.comments_layout);
        commentsText = findViewById(R.id.comments_text);

        emailLayout = findViewById(R.id.email_sener_layout);
        emailText = findViewById(R.id.email_text);

        comproAsociadoLayout = findViewById(R.id.compro_seleccionado_layout);
        comproAsociadoText = findViewById(R.id.compro_seleccionado_text);
    }

    /**
     * Both clickable areas share this activity as listener, so onClick must tell them apart
     * through the presenter.
     */
    @Override
    public void bindListeners() {
        impuestosButton.setOnClickListener(this);
        descargarComprobanteLayout.setOnClickListener(this);
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /**
     * Fills every section from one Factura in a single pass and finally scrolls the container back
     * to the top so a refill does not leave the screen mid-way.
     */
    @Override
    public void fillFacturaInformation(Factura factura) {
        // Pending and stateless invoices have no number yet, so a placeholder text is shown and
        // download stays available. A state outside the three handled branches leaves these three
        // views as they were.
        if (factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.PENDIENTE || factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.SIN_ESTADO) {
            facturaNro.setText(R.string.COMPROBANTE_AUTORIZACION_PENDIENTE);
            motivoRechazo.setVisibility(View.GONE);
            descargarComprobanteLayout.setVisibility(View.VISIBLE);
        } else if (factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.RECHAZADO) {
            facturaNro.setText(R.string.COMPROBANTE_AUTORIZACION_RECHAZADA);
            motivoRechazo.setVisibility(View.VISIBLE);
            // Rejection observations are rendered as HTML, so tags in the text show as formatting.
            Spanned str = Html.fromHtml(factura.getObservacionesAutorizacion());
            motivoRechazo.setText(str);
            descargarComprobanteLayout.setVisibility(View.GONE);

        } else if (factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.AUTORIZADO) {
            facturaNro.setText(factura.getNumero());
            // The authorized case reuses the rejection text view to show the CAE code and its
            // expiry.
            motivoRechazo.setVisibility(View.VISIBLE);
            motivoRechazo.setText("CAE: " + factura.getCae() + " - Vto.: " + factura.getCaeFechaVencimiento());
            descargarComprobanteLayout.setVisibility(View.VISIBLE);
        }

        // A walk-in client stored on the invoice takes priority over the registered client.
        ClienteEventualNoRegistrado clienteEventualnoRegistrado = factura.getClienteEventualNoRegistrado();
        if (clienteEventualnoRegistrado != null) {

            // The displayed name falls back in order: trade name, business name, email, then
            // document number. If all are null or empty, clientName keeps whatever text it had.
            if (clienteEventualnoRegistrado.getNombreComercial() != null && clienteEventualnoRegistrado.getNombreComercial().toString().length() > 0) {
                clientName.setText(clienteEventualnoRegistrado.getNombreComercial());
            } else if (clienteEventualnoRegistrado.getRazonSocial() != null && clienteEventualnoRegistrado.getRazonSocial().toString().length() > 0) {
                clientName.setText(clienteEventualnoRegistrado.getRazonSocial());
            } else if (clienteEventualnoRegistrado.getEmail() != null && clienteEventualnoRegistrado.getEmail().toString().length() > 0) {
                clientName.setText(clienteEventualnoRegistrado.getEmail());
            } else if (clienteEventualnoRegistrado.getNumeroDocumento() != null && clienteEventualnoRegistrado.getNumeroDocumento().toString().length() > 0) {
                clientName.setText(clienteEventualnoRegistrado.getNumeroDocumento());
            }

            // The document number is shown even when it was already used as the name above.
            clientCuit.setText(clienteEventualnoRegistrado.getNumeroDocumento());
        } else {
            clientName.setText(factura.getClient().getNombreComercial());
            clientCuit.setText(factura.getClient().getClaveTributaria());
        }
        fillArticles(factura);

        Moneda moneda = presenter.getMonedaFactura(factura);
        // compareTo ignores scale, so 100.0 and 100.00 count as equal and the subtotal row is
        // hidden.
        if (factura.getMontoTotArtMonOrigen().compareTo(factura.getMontoTotMonOrigen()) == 0) {
            subtotalButton.setVisibility(View.GONE);
        } else {
            // Example: articles 100.00 and total 121.00 differ, so the subtotal row shows 100.00
            // with the currency added.
            subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotArtMonOrigen()));
        }

        // A zero discount hides the row. A nonzero discount is written but still shown only when
        // the current voucher configuration applies discounts.
        if (factura.getMontoTotDescMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            descuentosButton.setVisibility(View.GONE);
        } else {
            descuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotDescMonOrigen()));
            descuentosButton.setVisibility(CurrentComprobanteConfig.getInstance(this).isAplicaDescuentos() ? View.VISIBLE : View.GONE);
        }

        // The tax row doubles as the tax button registered in bindListeners, so hiding it also
        // removes that click target.
        if (factura.getMontoImpMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            impuestosButton.setVisibility(View.GONE);
        } else {
            impuestoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoImpMonOrigen()));
        }

        totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotMonOrigen()));

        // The issue date is formatted day first, so an invoice issued on the fifth of March shows
        // as 05-03 followed by the year, inside the fecha_emision_pedido template.
        SimpleDateFormat fechaEmisionFormat = new SimpleDateFormat("dd-MM-yyyy");

        fechaEmision.setText(String.format(getResources().getString(R.string.fecha_emision_pedido), fechaEmisionFormat.format(factura.getFechaEmision())));
        // When prices are hidden by configuration, both the totals section and the price column
        // header of the article list disappear.
        totalesSectionLayout.setVisibility(CurrentComprobanteConfig.getInstance(this).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        findViewById(R.id.article_total).setVisibility(CurrentComprobanteConfig.getInstance(this).isMuestraPrecios() ? View.VISIBLE : View.GONE);

        //--- Datos adicionales ---//
        if (factura.getFinalClasificadores() != null && !factura.getFinalClasificadores().isEmpty()) {
            datosAdicionalesLayout.setVisibility(View.VISIBLE);
            // Each classifier becomes a bold name followed by its value, separated by line breaks.
            // With two classifiers A=1 and B=2 the markup is "<b>A:</b> 1<br><b>B:</b> 2".
            String strDatosAdicionalesText = "";
            for (ClasificadorDocumento itemClasificador : factura.getFinalClasificadores()) {
                if (strDatosAdicionalesText.length() > 0) {
                    strDatosAdicionalesText += "<br>";
                }
                strDatosAdicionalesText += "<b>" + itemClasificador.getClasificadorNombre() + ":</b> " + itemClasificador.getValorIngresado();
            }
            Spanned str = Html.fromHtml(strDatosAdicionalesText);
            datosAdicionalesText.setText(str);
        } else {
            datosAdicionalesLayout.setVisibility(View.GONE);
        }

        // Only a null number hides the associated voucher; any non-null value, even empty, keeps
        // the layout visible.
        if (factura.getComprobanteAsociadoNumero() == null) {
            comproAsociadoLayout.setVisibility(View.GONE);
            comproAsociadoText.setVisibility(View.GONE);
        } else {
            comproAsociadoText.setText(factura.getComprobanteAsociadoNumero());
        }

        fillTotalArticlesQuantity(factura.getFacturaArticulos());
        ScrollView fragmentScrollView = findViewById(R.id.scrollView_container);
        fragmentScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Adds up the quantities of all lines starting from zero, so a null or empty list shows zero.
     * Lines with 1.5 and 2 give 3.5.
     */
    private void fillTotalArticlesQuantity(List<FacturaArticulo> articulos) {
        BigDecimal cantidadTotal = BigDecimal.ZERO;
        if (articulos != null && !articulos.isEmpty()) {
            for (FacturaArticulo item : articulos) {
                cantidadTotal = cantidadTotal.add(item.getCantidad());
            }
        }

        // DataConversionHelper receives 2 as its format argument and turns the sum into the
        // displayed string.
        String cantidadTotalFormatted = DataConversionHelper.convertBigDecimalToStringCustomFormat(Integer.valueOf(2), cantidadTotal);
        totalArticulosText.setText(cantidadTotalFormatted);
    }

    /**
     * Builds the adapter from the invoice lines and currency, then fixes the list height so the
     * enclosing ScrollView scrolls the whole list instead of the ListView scrolling inside a
     * shorter box.
     */
    private void fillArticles(Factura factura) {
        ResumenFacturaArticleAdapter articuloAdapter = new ResumenFacturaArticleAdapter(factura.getFacturaArticulos(), factura.getMoneda(), this);

        articleList.setAdapter(articuloAdapter);

        // size the list to its full content height
        int totalHeight = 0;
        // Each row is built by the adapter outside the list just to measure it; these row views
        // are not reused afterwards.
        for (int i = 0; i < articuloAdapter.getCount(); i++) {
            View childView = articuloAdapter.getView(i, null, articleList);
            // Measure specs of 0 mean unspecified, so each row reports its natural height.
            childView.measure(0, 0);
            totalHeight += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = articleList.getLayoutParams();
        // Dividers sit only between rows: three rows of 48 px with a 2 px divider give 144 + 2 * 2
        // = 148 px. An empty adapter gives 0.
        params.height = totalHeight + (articleList.getDividerHeight() * Math.max(0, articuloAdapter.getCount() - 1));
        // The cast requires the list's parent to be a LinearLayout; the height set above lives on
        // this same params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) articleList.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 10);
        articleList.setLayoutParams(layoutParams);
        articleList.requestLayout();
    }

    @Override
    public void goBack() {
        this.finish();
    }

    public void showSendButton() {
        syncButton.setVisibility(View.VISIBLE);
    }

    public void hideSendButton() {
        syncButton.setVisibility(View.GONE);
    }

    /**
     * requests the storage permission where needed; returns true if it is already available
     */
    @Override
    public boolean hasStoragePermissions(int permissionCode) {
        // Only API 23 to 32 need a runtime request for WRITE_EXTERNAL_STORAGE. Older versions
        // grant it at install, and from API 33 this permission is not requested, so both report
        // true.
        Integer currentAPIVersion = Build.VERSION.SDK_INT;
        boolean hasPermissions = false;
        if ((currentAPIVersion >= Build.VERSION_CODES.M) && (currentAPIVersion < Build.VERSION_CODES.TIRAMISU)) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request is asynchronous: the method returns false now and the outcome
                // arrives at onRequestPermissionsResult with the same code.
                requestPermissions(permission, permissionCode);
            } else {
                hasPermissions = true;
            }
        } else {
            hasPermissions = true;
        }

        return hasPermissions;
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {
        GetStoragePermissionsDialog dialog = new GetStoragePermissionsDialog();
        dialog.setListener(listener);
        dialog.setContext(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where a plain commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Opens the system settings page for this app, where the user can grant a permission that was
     * denied.
     */
    @Override
    public void launchPermissionsActivity() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void hideEmailControl() {
        emailLayout.setVisibility(View.GONE);
    }

    /**
     * An empty or null comment hides the whole comments block rather than showing an empty box.
     */
    @Override
    public void showComments(String comments) {
        if (comments != null && !comments.isEmpty()) {
            commentsText.setText(comments);
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as showComments: no email means the email block is hidden.
     */
    @Override
    public void showEmail(String email) {
        if (email != null && !email.isEmpty()) {
            emailText.setText(email);
        } else {
            emailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both the tax row and the download layout land here; the presenter decides by the clicked
     * view.
     */
    @Override
    public void onClick(View v) {
        presenter.handleClick(v);
    }

    /**
     * Started for a result so that onActivityResult can hand the outcome to the presenter.
     */
    @Override
    public void launchSyncronization(int requestCode, Bundle extras) {
        Intent i = new Intent(this, SynchronizationComprobanteActivity.class);
        i.putExtras(extras);
        startActivityForResult(i, requestCode);
    }

    /**
     * The flag is not stored here; invalidating the menu makes onPrepareOptionsMenu ask the
     * presenter again.
     */
    @Override
    public void setComprobanteElectronico(boolean hasFiscalConfig) {
        invalidateOptionsMenu();
    }

    /**
     * Replaces only the title text; the typeface set in configureActionBar stays.
     */
    @Override
    public void setTitle(TipoComp comprobante) {
        // create the action bar view and set custom title
        Toolbar example_toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView) example_toolbar.findViewById(R.id.actionbar_title);
        title.setText(comprobante.getNombre());
    }

    @Override
    public void openFacturaReport(File facturaReport) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is exposed through a FileProvider content URI instead of a file path, so
            // the viewer needs no storage access.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider", facturaReport);
            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the receiving PDF app open that URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to show PDFs, the error appears in a dialog instead of crashing.
            showDialogWithAcceptButton(getResources().getString(R.string.error), getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    /**
     * Builds an email with a fixed recipient and subject and the given text as body, and lets the
     * user pick the client.
     */
    @Override
    public void sendPrintEmail(String emailString) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@company.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Factura Preimpreso");
        i.putExtra(Intent.EXTRA_TEXT   , emailString);
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            // If no app can take the intent, a short toast explains it.
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchImpuestosDialog(PedidoImpuestoPopupDialogListener listener, FacturaForCalculation facturaForCalculation) {

    }

    @Override
    public void openOptions() {

    }
}
