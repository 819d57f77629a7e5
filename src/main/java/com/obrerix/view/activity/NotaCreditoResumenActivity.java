/*
 * Shows a read-only summary of a credit note, held as a Factura. It covers the client, number,
 * issue date, article lines and the subtotal, discount, tax and total rows, and it also handles
 * PDF viewing, email sharing, storage permission prompts and opening related screens. The activity
 * only renders and launches. Lifecycle results, menu selections, clicks and permission answers go
 * straight to NotaCreditoResumenPresenter, which calls back into methods such as
 * fillFacturaInformation, showComments or the launch methods. The view fields are assigned in
 * bindViews and dereferenced by the font, listener and fill methods, so bindViews has to run
 * before them. Whether a row is visible depends on amounts being zero and on flags read from the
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.presenter.NotaCreditoResumenPresenter;
import com.obrerix.view.NotaCreditoResumenView;
import com.obrerix.view.activity.adapter.ResumenFacturaArticleAdapter;
import com.obrerix.view.dialog.AnulationReasonDialog;
import com.obrerix.view.dialog.GetStoragePermissionsDialog;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Acts as its own click listener, so every button registered in bindListeners reaches the
 * presenter through the single onClick method.
 */
public class NotaCreditoResumenActivity extends BaseActivity<NotaCreditoResumenPresenter> implements
        NotaCreditoResumenView, View.OnClickListener {

    /**
     * Made visible when the invoice has both an annulment date and an annulment reason;
     * fillFacturaInformation never hides it again.
     */
    private ImageView imageAnulado;
    private TextView facturaNro;
    private TextView clientName;
    private TextView clientCuit;
    private TextView totalArticulosText;
    private TextView subtotalText;
    private TextView subtotalValue;
    private TextView descuentoText;
    private TextView descuentoValue;
    private TextView impuestoText;
    private TextView impuestoValue;
    private TextView totalText;
    private TextView totalValue;
    /**
     * Its height is forced in fillArticles to fit every row, so the list shows all lines inside
     * the outer ScrollView instead of scrolling on its own.
     */
    private ListView articleList;
    private TextView fechaEmision;

    /**
     * Tax row, hidden when the tax amount is zero; it is also registered as a click target.
     */
    private LinearLayout impuestosButton;
    /**
     * Whole totals block, shown or hidden by the muestra-precios flag of the current comprobante
     * config.
     */
    private LinearLayout totalesSectionLayout;
    private LinearLayout descuentosButton;
    /**
     * Subtotal row, hidden when the article total equals the overall total.
     */
    private LinearLayout subtotalButton;
    /**
     * Optional email row; each use checks it for null, and bindViews does not look it up.
     */
    private LinearLayout emailLayout;
    private TextView emailText;

    /**
     * Opens the extra-data screen and is hidden when the invoice has no final classifiers.
     */
    private TextView datosAdicionalesButton;
    /**
     * Comments row, hidden by showComments when there is no text to show.
     */
    private LinearLayout commentsLayout;
    private TextView commentsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.factura_resumen_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the synchronization screen started by launchSyncronization come back here
        // with the caller's request code, and the presenter interprets them.
        presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so the presenter can clear the shared CurrentComprobanteConfig
        // before leaving; the default back handling is not called from here.
        presenter.cleanCurrentComprobanteConfigAndGoBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.points_menu_for_nota_de_credito, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the presenter can switch items on or off for the
        // current note.
        presenter.handleMenuOptionsVisibility(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to the WRITE_EXTERNAL_STORAGE request made in hasStoragePermissions arrive here
        // with the request code the presenter supplied.
        presenter.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void openFacturaReport(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A content URI from the app's FileProvider authority replaces a raw file path, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the external PDF viewer read it.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider",
                    file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to view PDFs, startActivity throws, and the user gets an error
            // dialog instead.
            showDialogWithAcceptButton(getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public void launchNotaCreditoActivity(Bundle bundle) {
        Intent intent = new Intent(this, NotaCreditoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void launchImpuestosDialog(PedidoImpuestoPopupDialogListener listener, NotaCreditoForCalculation notaCreditoForCalculation) {
    }

    @Override
    public void startDatosAdicionalesActivity(Bundle bundle) {
        Intent intent = new Intent(this, DatosAdicionalesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void sendPrintEmail(String path) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The mail MIME type makes the chooser offer email apps; the report path is sent as body
        // text, not as an attachment.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Factura Preimpreso");
        i.putExtra(Intent.EXTRA_TEXT, path);
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            // With no app able to handle the send intent, a short toast is shown.
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The presenter sees the item id first, then the base class handling still runs and its
        // result is returned.
        presenter.onOptionsItemSelected(itemId);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Article-list header cells are looked up by id on each call instead of being kept in fields.
     * All other fields come from bindViews, so this must run after it. emailText is null-checked,
     * unlike the others.
     */
    @Override
    public void configureViewsWithFont() {
        ((TextView) findViewById(R.id.total_articulos)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_quantity)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_name)).setTypeface(typeFaceMuseoSlab700);
        ((TextView) findViewById(R.id.article_total)).setTypeface(typeFaceMuseoSlab700);
        totalArticulosText.setTypeface(typeFaceMuseoSlab700);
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
        datosAdicionalesButton.setTypeface(typeFaceMuseoSlab700);
        if (emailText != null) {
            emailText.setTypeface(typeFaceMuseoSlab700);
        }

    }

    @Override
    public void configurePresenter() {
        presenter = new NotaCreditoResumenPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.notacredito));
        title.setTypeface(typeFaceMuseoSlab500);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the three
        // calls below must stay after this line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        clientName = (TextView) findViewById(R.id.client_name);
        facturaNro = (TextView) findViewById(R.id.factura_nro);
        clientCuit = (TextView) findViewById(R.id.client_cuit);
        totalArticulosText = (TextView) findViewById(R.id.total_articulos_value);
        subtotalText = (TextView) findViewById(R.id.subtotal);
        subtotalValue = (TextView) findViewById(R.id.factura_subtotal_value);
        descuentoText = (TextView) findViewById(R.id.descuento);
        descuentoValue = (TextView) findViewById(R.id.factura_descuento_value);
        impuestoText = (TextView) findViewById(R.id.impuesto);
        impuestoValue = (TextView) findViewById(R.id.factura_impuesto_value);
        totalText = (TextView) findViewById(R.id.total_title_text);
        totalValue = (TextView) findViewById(R.id.factura_precio_total_value);
        imageAnulado = (ImageView) findViewById(R.id.anulado_image);
        impuestosButton = (LinearLayout) findViewById(R.id.impuestos_button);
        fechaEmision = (TextView) findViewById(R.id.fecha_emision);
        articleList = (ListView) findViewById(R.id.articles_container);
        totalesSectionLayout = (LinearLayout) findViewById(R.id.totales_section);
        descuentosButton = (LinearLayout) findViewById(R.id.descuentos_button);
        subtotalButton = (LinearLayout) findViewById(R.id.subtotal_button);

        datosAdicionalesButton = (TextView) findViewById(R.id.datos_adicionales_button);

        commentsLayout = (LinearLayout) findViewById(R.id.comments_layout);
        commentsText = (TextView) findViewById(R.id.comments_text);

    }

    @Override
    public void bindListeners() {
        // impuestosButton and datosAdicionalesButton must already be bound; the email and comments
        // rows are null-checked.
        impuestosButton.setOnClickListener(this);
        datosAdicionalesButton.setOnClickListener(this);
        if (emailLayout != null) {
            emailLayout.setOnClickListener(this);
        }
        if (commentsLayout != null) {
            commentsLayout.setOnClickListener(this);
        }
    }

    @Override
    public Bundle getExtras() {
        // The launching intent's extras; these can be null if nothing was put on the intent.
        return getIntent().getExtras();
    }

    @Override
    public void fillFacturaInformation(Factura factura) {
        // Both annulment fields must be non-null for the stamp to show, e.g. a date with a null
        // reason leaves it in its layout default state.
        if (factura.getFechaAnulacion() != null && factura.getMotivoAnulacion() != null) {
            imageAnulado.setVisibility(View.VISIBLE);
        }
        ClienteEventualNoRegistrado clienteEventualNoRegistrado = factura.getClienteEventualNoRegistrado();
        // A walk-in, unregistered client takes priority. The name shows the first non-empty value
        // among razón social, nombre comercial, email and document number, tested through
        // toString. For example, an empty razón social and a nombre comercial "X" give "X". If all
        // four are empty, the name keeps its previous text, while the CUIT line shows the document
        // number in any case.
        if (clienteEventualNoRegistrado != null) {
            if (clienteEventualNoRegistrado.getRazonSocial() != null && clienteEventualNoRegistrado.getRazonSocial().toString().length() > 0) {
                clientName.setText(clienteEventualNoRegistrado.getRazonSocial());
            } else if (clienteEventualNoRegistrado.getNombreComercial() != null && clienteEventualNoRegistrado.getNombreComercial().toString().length() > 0) {
                clientName.setText(clienteEventualNoRegistrado.getNombreComercial());
            } else if (clienteEventualNoRegistrado.getEmail() != null && clienteEventualNoRegistrado.getEmail().toString().length() > 0) {
                clientName.setText(clienteEventualNoRegistrado.getEmail());
            } else if (clienteEventualNoRegistrado.getNumeroDocumento() != null && clienteEventualNoRegistrado.getNumeroDocumento().toString().length() > 0) {
                clientName.setText(clienteEventualNoRegistrado.getNumeroDocumento());
            }
            clientCuit.setText(clienteEventualNoRegistrado.getNumeroDocumento());
        } else {
            // When there is no walk-in client, getClient() must be non-null, or these calls throw.
            clientName.setText(factura.getClient().getNombreComercial());
            clientCuit.setText(factura.getClient().getClaveTributaria());
        }
        facturaNro.setText(factura.getNumero());

        // Filled before the totals so the article list is sized before the scroll reset at the end
        // of this method.
        fillArticles(factura);
        // The presenter supplies the currency, which formats every amount below to two decimals
        // with its currency marker.
        Moneda moneda = presenter.getMonedaFactura(factura);
        // compareTo on BigDecimal ignores scale. For example, 10.0 and 10.00 count as
        // equal, so the subtotal row is hidden. compareTo below also ignores scale, so 0.00
        // counts as zero.
        if (factura.getMontoTotArtMonOrigen().compareTo(factura.getMontoTotMonOrigen()) == 0) {
            subtotalButton.setVisibility(View.GONE);
        } else {
            String montoSubtotal = moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotArtMonOrigen());
            subtotalValue.setText(montoSubtotal);
        }

        // A non-zero discount sets its value text, but the row shows only if the config's
        // aplica-descuentos flag is on; e.g. a 5.00 discount with the flag off stays hidden.
        if (factura.getMontoTotDescMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            descuentosButton.setVisibility(View.GONE);
        } else {
            String montoDescuento = moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotDescMonOrigen());
            descuentoValue.setText(montoDescuento);

            boolean showDiscounts = CurrentComprobanteConfig.getInstance(this).isAplicaDescuentos();
            descuentosButton.setVisibility(showDiscounts ? View.VISIBLE : View.GONE);
        }

        // The tax row follows the same zero test as the discount, with no config flag involved.
        if (factura.getMontoImpMonOrigen().compareTo(new BigDecimal(0)) == 0) {
            impuestosButton.setVisibility(View.GONE);
        } else {
            String montoImpuestos = moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoImpMonOrigen());
            impuestoValue.setText(montoImpuestos);
        }

        String montoTotal = moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotMonOrigen());
        totalValue.setText(montoTotal);

        // The issue date is formatted day-month-year in the default locale and inserted into the
        // fecha_emision_pedido format string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = dateFormat.format(factura.getFechaEmision());
        fechaEmision.setText(String.format(getResources().getString(R.string.fecha_emision_pedido), dateString));

        // The muestra-precios flag controls both the totals block and the article-total column
        // header, so hiding prices removes both.
        boolean puedeEnviar = CurrentComprobanteConfig.getInstance(this).isMuestraPrecios();
        totalesSectionLayout.setVisibility(puedeEnviar ? View.VISIBLE : View.GONE);

        findViewById(R.id.article_total).setVisibility(puedeEnviar ? View.VISIBLE : View.GONE);

        // Null or empty classifiers hide the extra-data button; in the other case its visibility
        // is left as the layout set it.
        if (factura.getFinalClasificadores() == null || factura.getFinalClasificadores().isEmpty()) {
            datosAdicionalesButton.setVisibility(View.GONE);
        }

        fillTotalArticlesQuantity(factura.getFacturaArticulos());

        // Returns the outer scroll to the top once every section has been filled.
        final ScrollView scroll = findViewById(R.id.scrollView_container);
        scroll.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Adds up each line's BigDecimal cantidad, starting from zero, so a null or empty list shows
     * zero. For example, lines of 1.5 and 2 give 3.5, formatted by the helper with 2 as its
     * precision argument.
     */
    private void fillTotalArticlesQuantity(List<FacturaArticulo> facturaArticulos) {
        BigDecimal totalQuantityArticles = BigDecimal.ZERO;
        if (facturaArticulos != null && !facturaArticulos.isEmpty()) {
            for (FacturaArticulo facturaArticulo : facturaArticulos) {
                totalQuantityArticles = totalQuantityArticles.add(facturaArticulo.getCantidad());
            }
        }
        String totalQuantity = DataConversionHelper.convertBigDecimalToStringCustomFormat(2,
                totalQuantityArticles);
        totalArticulosText.setText(totalQuantity);
    }

    /**
     * Makes the ListView tall enough for every row at once. Each row is built through getView with
     * no recycled view and measured with measure(0, 0), which is UNSPECIFIED in both directions.
     * The heights are then summed, and one divider is added between each pair of rows.
     */
    private void fillArticles(Factura factura) {
        ResumenFacturaArticleAdapter resumenFacturaArticleAdapter = new ResumenFacturaArticleAdapter(
                factura.getFacturaArticulos(), factura.getMoneda(), this);

        articleList.setAdapter(resumenFacturaArticleAdapter);

        // Calculate the height of the ListView based on its contents
        int totalHeight = 0;
        for (int i = 0; i < resumenFacturaArticleAdapter.getCount(); i++) {
            View listItem = resumenFacturaArticleAdapter.getView(i, null, articleList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Set the height of the ListView
        ViewGroup.LayoutParams params = articleList.getLayoutParams();
        // For example, 3 rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124; Math.max keeps
        // an empty list from getting a negative divider total.
        params.height = totalHeight + (articleList.getDividerHeight() * Math.max(0, resumenFacturaArticleAdapter.getCount() - 1));
        // This is the same params object with the new height already set; the cast requires the
        // ListView's parent to be a LinearLayout, and the bottom margin is in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) articleList.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 10);
        articleList.setLayoutParams(layoutParams);
        // Asks for a new layout so the new height and margin take effect.
        articleList.requestLayout();
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void launchAnulationReasonDialog(TextDialogListener textDialogListener) {
        // The dialog receives this activity as its context and the presenter's listener for the
        // entered reason, and it is shown without a fragment tag.
        AnulationReasonDialog anulationReasonDialog = new AnulationReasonDialog();
        anulationReasonDialog.setContext(this);
        anulationReasonDialog.setListener(textDialogListener);
        anulationReasonDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void openPedidoReport(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider",
                    file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showDialogWithAcceptButton(getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public boolean hasStoragePermissions(int requestForWriteExternalStoragePermissions) {
        // A runtime WRITE_EXTERNAL_STORAGE grant is checked only on API 23 up to, but not
        // including, TIRAMISU; outside that range the method returns true at once.
        boolean hasSavePermissions = true;
        Integer currentapiVersion = Build.VERSION.SDK_INT;
        if ((currentapiVersion >= Build.VERSION_CODES.M) && (currentapiVersion < Build.VERSION_CODES.TIRAMISU)) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When the permission is missing, it is requested and false is returned straight
                // away, so the caller has to wait for onRequestPermissionsResult before writing.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestForWriteExternalStoragePermissions);
                hasSavePermissions = false;
            }
        }
        return hasSavePermissions;
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {
        GetStoragePermissionsDialog getStoragePermissionsDialog = new GetStoragePermissionsDialog();
        getStoragePermissionsDialog.setListener(listener);
        getStoragePermissionsDialog.setContext(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved; the cost is that this addition is not kept if that saved state is restored.
        this.getSupportFragmentManager().beginTransaction()
                .add(getStoragePermissionsDialog, "dialog").commitAllowingStateLoss();
    }

    @Override
    public void launchPermissionsActivity() {
        // Opens this app's system details page, where the user can grant the permission by hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void showComments(String comments) {
        // Null or empty text hides the comments row; non-empty text is set, but the row's
        // visibility is not forced on.
        if (comments != null && !comments.isEmpty()) {
            commentsText.setText(comments);
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchObservationsActivity(Bundle bundle) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Every registered click target ends here, and the presenter tells the buttons apart by
        // the view passed in.
        presenter.handleClick(view);
    }

    @Override
    public void launchSyncronization(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, SynchronizationComprobanteActivity.class);
        intent.putExtras(bundle);
        // The result comes back through onActivityResult to the presenter, with this request code.
        startActivityForResult(intent, requestCode);
    }
}
