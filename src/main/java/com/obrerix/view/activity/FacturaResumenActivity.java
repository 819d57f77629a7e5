/*
 * Shows a read-only summary of one invoice: the activity owns the widgets, and a presenter created
 * in configurePresenter receives every menu event, click, permission result and activity result.
 * The presenter pushes data back through the view interface, mainly fillFacturaInformation, which
 * fills the client header, the article list and the totals section, and showComments. Other view
 * methods open dialogs, a PDF viewer, system settings or follow-up screens, using extras that the
 * presenter builds. The activity keeps no invoice state of its own, so visibility decisions come
 * either from the Factura passed in or from CurrentComprobanteConfig.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.FacturaResumenPresenter;
import com.obrerix.view.FacturaResumenView;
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

public class FacturaResumenActivity extends BaseActivity<FacturaResumenPresenter> implements FacturaResumenView, View.OnClickListener {
    private TextView clientName, facturaNro, clientCuit, totalArticulosText, subtotalText, subtotalValue, descuentoText,
	    descuentoValue, impuestoText, impuestoValue, totalText, totalValue, fechaEmision, datosAdicionalesButton,
	    commentsText;
    private ImageView imageAnulado;
    private ListView articleList;
    private LinearLayout subtotalButton;
    private LinearLayout descuentosButton;
    private LinearLayout impuestosButton;
    private LinearLayout totalesSectionLayout;
    private LinearLayout datosAdicionalesLayout;
    private LinearLayout commentsLayout;
    /**
     * cobrarButton is wired to this activity's click listener in bindListeners, so its taps go to
     * the presenter like the other clickable views.
     */
    private Button cobrarButton, syncButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Only the layout is inflated here; widget lookup, listeners, fonts, the toolbar and the
	// presenter are set up through the overridden hooks below, not in this method.
	setContentView(R.layout.factura_resumen_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Every result, including the one from the request code passed to launchSyncronization, is
	// handed to the presenter unchanged.
	presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
	// Back does not finish the activity directly; the presenter clears the current comprobante
	// config first, and goBack is the view method that finishes.
	presenter.cleanCurrentComprobanteConfigAndGoBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	// The presenter chooses which menu resource is inflated.
	inflater.inflate(presenter.getMenu(), menu);
	return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	// Runs each time the menu is about to be shown, so item visibility can follow the invoice's
	// current state.
	presenter.handleMenuOptionsVisibility(menu);
	return true;
    }

    @Override
    public void openOptions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	presenter.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// super still runs after the presenter, and its return value is what the framework sees.
	presenter.onOptionsItemSelected(item.getItemId());
	return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureViewsWithFont() {
	// The column header views are looked up directly because they are not kept as fields.
	TextView t = (TextView) findViewById(R.id.total_articulos);
	t.setTypeface(typeFaceMuseoSlab700);
	t = (TextView) findViewById(R.id.article_quantity);
	t.setTypeface(typeFaceMuseoSlab700);
	t = (TextView) findViewById(R.id.article_name);
	t.setTypeface(typeFaceMuseoSlab700);
	t = (TextView) findViewById(R.id.article_total);
	t.setTypeface(typeFaceMuseoSlab700);

	// These fields are assigned in bindViews, so this method needs bindViews to have run first or
	// it fails with a NullPointerException.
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
    }

    @Override
    public void configurePresenter() {
	// The activity is passed for both constructor arguments.
	presenter = new FacturaResumenPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
	Toolbar mToolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
	TextView tv = (TextView) mToolbar.findViewById(R.id.actionbar_title);
	tv.setText(getResources().getString(R.string.factura));
	tv.setTypeface(typeFaceMuseoSlab500);
	setSupportActionBar(mToolbar);
	getSupportActionBar().setDisplayShowHomeEnabled(true);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	// With home-as-up enabled, the toolbar's back arrow arrives in onOptionsItemSelected and is
	// forwarded to the presenter.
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
	cobrarButton = (Button) findViewById(R.id.button_cobrar_factura);
	datosAdicionalesButton = (TextView) findViewById(R.id.datos_adicionales_button);
	datosAdicionalesLayout = (LinearLayout) findViewById(R.id.datos_adicionales_layout);
	commentsLayout = (LinearLayout) findViewById(R.id.comments_layout);
	commentsText = (TextView) findViewById(R.id.comments_text);
    }

    @Override
    public void bindListeners() {
	impuestosButton.setOnClickListener(this);
	cobrarButton.setOnClickListener(this);
	datosAdicionalesButton.setOnClickListener(this);
	// The null check lets the comments row be missing from the inflated layout without breaking
	// listener setup.
	if (commentsLayout != null) {
	    commentsLayout.setOnClickListener(this);
	}
    }

    @Override
    public Bundle getExtras() {
	// May return null when the launching intent carries no extras.
	return getIntent().getExtras();
    }

    @Override
    public void fillFacturaInformation(Factura factura) {
	// The anulado stamp appears only when both the annulment date and the reason are set. It is
	// never hidden again here, so a repeated call keeps it from an earlier call.
	if (factura.getFechaAnulacion() != null && factura.getMotivoAnulacion() != null) {
	    imageAnulado.setVisibility(View.VISIBLE);
	}

	// For an eventual client the name falls back in order: razón social, nombre comercial, email,
	// document number. For example, an empty razón social and a nombre comercial of "Taller Sur"
	// show "Taller Sur". If all four are empty, clientName keeps its previous text.
	if (factura.getClienteEventualNoRegistrado() != null) {
	    ClienteEventualNoRegistrado clienteEventual = factura.getClienteEventualNoRegistrado();
	    if (clienteEventual.getRazonSocial() != null && clienteEventual.getRazonSocial().toString().length() > 0) {
		clientName.setText(clienteEventual.getRazonSocial());
	    } else {
		if (clienteEventual.getNombreComercial() != null &&
			clienteEventual.getNombreComercial().toString().length() > 0) {
		    clientName.setText(clienteEventual.getNombreComercial());
		} else {
		    if (clienteEventual.getEmail() != null && clienteEventual.getEmail().toString().length() > 0) {
			clientName.setText(clienteEventual.getEmail());
		    } else {
			if (clienteEventual.getNumeroDocumento() != null &&
				clienteEventual.getNumeroDocumento().toString().length() > 0) {
			    clientName.setText(clienteEventual.getNumeroDocumento());
			}
		    }
		}
	    }

	    // The CUIT line always shows the document number, even when that number was also used as
	    // the name.
	    clientCuit.setText(clienteEventual.getNumeroDocumento());
	} else {
	    // Without an eventual client, getClient() is dereferenced directly, so a registered client
	    // must be present.
	    clientName.setText(factura.getClient().getNombreComercial());
	    clientCuit.setText(factura.getClient().getClaveTributaria());
	}
	facturaNro.setText(factura.getNumero());

	fillArticles(factura);
	// The presenter supplies the currency used to format every amount below.
	Moneda moneda = presenter.getMonedaFactura(factura);

	// compareTo ignores scale, so 10.0 and 10.00 count as equal here and the subtotal row is
	// hidden.
	if (factura.getMontoTotArtMonOrigen().compareTo(factura.getMontoTotMonOrigen()) == 0) {
	    subtotalButton.setVisibility(View.GONE);
	} else {
	    // For example, an article total of 100.00 against an invoice total of 121.00 shows the
	    // subtotal row with 100.00.
	    subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotArtMonOrigen()));
	    subtotalButton.setVisibility(View.VISIBLE);
	}

	// A zero discount hides the row. A nonzero discount is shown only when the current config
	// applies discounts.
	if (factura.getMontoTotDescMonOrigen().compareTo(new BigDecimal(0)) == 0) {
	    descuentosButton.setVisibility(View.GONE);
	} else {
	    descuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotDescMonOrigen()));
	    descuentosButton.setVisibility(CurrentComprobanteConfig.getInstance(this).isAplicaDescuentos() ? View.VISIBLE : View.GONE);
	}

	// A zero tax amount hides the whole tax row; otherwise only the value text is filled and made
	// visible.
	if (factura.getMontoImpMonOrigen().compareTo(new BigDecimal(0)) == 0) {
	    impuestosButton.setVisibility(View.GONE);
	} else {
	    impuestoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoImpMonOrigen()));
	    impuestoValue.setVisibility(View.VISIBLE);
	}

	totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getMontoTotMonOrigen()));

	// The emission date is formatted as day-month-year with dashes and inserted into the
	// fecha_emision_pedido string resource.
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	fechaEmision.setText(String.format(
		getResources().getString(R.string.fecha_emision_pedido),
		sdf.format(factura.getFechaEmision())));

	// The totals section and the per-article total column both follow isMuestraPrecios, so prices
	// are shown or hidden together.
	totalesSectionLayout.setVisibility(CurrentComprobanteConfig.getInstance(this).isMuestraPrecios() ? View.VISIBLE : View.GONE);

	findViewById(R.id.article_total).setVisibility(
		(CurrentComprobanteConfig.getInstance(this).isMuestraPrecios() ?
			View.VISIBLE : View.GONE));

	// The additional-data button and panel are hidden when the invoice has no final classifiers,
	// whether null or an empty list.
	if (factura.getFinalClasificadores() == null || factura.getFinalClasificadores().isEmpty()) {
	    datosAdicionalesButton.setVisibility(View.GONE);
	    datosAdicionalesLayout.setVisibility(View.GONE);
	}

	// After the content is replaced, the scroll view is sent back to the top so the summary opens
	// at the header.
	fillTotalArticlesQuantity(factura.getFacturaArticulos());
	((ScrollView) findViewById(R.id.scrollView_container)).fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Sums the cantidad of every article; a null or empty list yields zero. For example,
     * quantities 1.5 and 2 give 3.5, which is formatted with 2 as the decimal setting.
     */
    private void fillTotalArticlesQuantity(final List<FacturaArticulo> articles) {
	BigDecimal totalQuantity = BigDecimal.ZERO;
	if (articles != null && !articles.isEmpty()) {
	    for (FacturaArticulo article : articles) {
		totalQuantity = totalQuantity.add(article.getCantidad());
	    }
	}
	String quantity = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, totalQuantity);
	totalArticulosText.setText(quantity);
    }

    private void fillArticles(Factura factura) {
	ResumenFacturaArticleAdapter adapter = new ResumenFacturaArticleAdapter(factura.getFacturaArticulos(),
		factura.getMoneda(), this);
	articleList.setAdapter(adapter);
	// Measure every row so the list is tall enough to show all items without scrolling itself
	int totalHeight = 0;
	for (int i = 0; i < adapter.getCount(); i++) {
	    View listItem = adapter.getView(i, null, articleList);
	    // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height
	    // rather than one limited by the list.
	    listItem.measure(0, 0);
	    totalHeight += listItem.getMeasuredHeight();
	}

	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) articleList.getLayoutParams();
	// Dividers sit only between rows, so there are count minus one of them. For example, 3 rows of
	// 80 px with a 2 px divider give 240 + 4 = 244. Math.max keeps an empty adapter from
	// subtracting a divider.
	params.height = totalHeight
		+ (articleList.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
	// The cast requires the list's parent to be a LinearLayout, and the 10 bottom margin is in
	// pixels, not dp.
	params.setMargins(0, 0, 0, 10);
	articleList.setLayoutParams(params);
	articleList.requestLayout();
    }

    @Override
    public void goBack() {
	// Ends the screen; the presenter calls this after its own cleanup.
	this.finish();
    }

    public void hideCobrarButton() {
	cobrarButton.setVisibility(View.GONE);
    }

    public void showSendButton() {
	syncButton.setVisibility(View.VISIBLE);
    }

    public void hideSendButton() {
	syncButton.setVisibility(View.GONE);
    }

    @Override
    public void launchAnulationReasonDialog(TextDialogListener listener) {
	// The listener supplied by the presenter receives the dialog's outcome; the dialog is shown
	// without a tag.
	AnulationReasonDialog anulationDialog = new AnulationReasonDialog();
	anulationDialog.setContext(this);
	anulationDialog.setListener(listener);
	anulationDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void openFacturaReport(File pdf) {
	try {
	    Intent intent = new Intent(Intent.ACTION_VIEW);

	    // The authority must match a FileProvider declared for the app, otherwise getUriForFile
	    // throws IllegalArgumentException, which this catch block does not handle.
	    Uri pdfUri = FileProvider.getUriForFile(
		    this,
		    "com.brimeren.obrerix.file.provider",
		    pdf);

	    intent.setDataAndType(pdfUri, "application/pdf");
	    // setFlags replaces any existing flags; the read grant is what lets the external viewer
	    // open the content URI.
	    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	} catch (ActivityNotFoundException e) {
	    // With no app able to view PDFs, an error dialog is shown instead of crashing.
	    showDialogWithAcceptButton(getResources().getString(R.string.error),
		    getResources().getString(R.string.no_pdf_viewer_application));
	}
    }

    @Override
    public boolean hasStoragePermissions(int requestCode) {
	boolean hasPermission = true;
	// The runtime check applies only from API 23 up to API 32. Below that range the permission is
	// granted at install, and from API 33 it is not requested. A false result means a request has
	// been started, and its answer comes back with the same requestCode through
	// onRequestPermissionsResult to the presenter.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
		Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
		checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
			PackageManager.PERMISSION_GRANTED) {

	    hasPermission = false;
	    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		    requestCode);
	}
	return hasPermission;
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {
	GetStoragePermissionsDialog dialog = new GetStoragePermissionsDialog();
	dialog.setListener(listener);
	dialog.setContext(this);
	// commitAllowingStateLoss avoids an exception when the dialog is added after the activity
	// saved its state, at the cost of the dialog possibly not being restored.
	getSupportFragmentManager().beginTransaction().add(dialog, "dialog").
		commitAllowingStateLoss();
    }

    @Override
    public void launchPermissionsActivity() {
	Intent i = new Intent();
	i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	// Opens this app's details page in system settings, where the user can grant the permission by
	// hand after refusing it.
	i.setData(Uri.fromParts("package", getPackageName(), null));
	startActivity(i);
    }

    @Override
    public void launchImpuestosDialog(PedidoImpuestoPopupDialogListener listener,
				      FacturaForCalculation facturaForCalculation) {
    }

    @Override
    public void showCobrarFacturaButton() {
	// This toggles the whole cobrar container, while hideCobrarButton hides only the button inside
	// it.
	findViewById(R.id.layout_cobrar_factura).setVisibility(View.VISIBLE);
    }

    @Override
    public void launchCreateCobroActivity(Bundle extras) {
	// The receipt flow starts with the extras the presenter prepared, and this summary stays open
	// underneath.
	Intent i = new Intent(this, ReciboStep1Activity.class);
	i.putExtras(extras);
	startActivity(i);
    }

    @Override
    public void showComments(String comments) {
	// Null or empty comments hide the row when it exists. Otherwise only the text is set and the
	// row keeps its current visibility.
	if (comments == null || comments.isEmpty()) {
	    if (commentsLayout != null) {
		commentsLayout.setVisibility(View.GONE);
	    }
	} else {
	    commentsText.setText(comments);
	}
    }

    @Override
    public void hideCobrarFacturaButton() {
	findViewById(R.id.layout_cobrar_factura).setVisibility(View.GONE);
    }

    @Override
    public void launchObservationsActivity(Bundle extras) {
	Intent i = new Intent(this, ObservationsActivity.class);
	i.putExtras(extras);
	startActivity(i);
    }

    @Override
    public void launchFacturaActivity(Bundle extras) {
	Intent i = new Intent(this, FacturaActivity.class);
	i.putExtras(extras);
	startActivity(i);
	// The cloner re-keys this screen's factura in place, so this summary can't stay open.
	finish();
    }

    @Override
    public void sendPrintEmail(String email) {
	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	// The message/rfc822 type limits the chooser to email apps. The recipient and subject are
	// fixed, and the presenter's string becomes the body.
	emailIntent.setType("message/rfc822");
	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		new String[]{"recipient@mailhost.example"});
	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Factura Preimpreso");
	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, email);
	try {
	    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	} catch (ActivityNotFoundException e) {
	    // Shown when no app can handle the send intent.
	    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	}
    }

    @Override
    public void startDatosAdicionalesActivity(Bundle extras) {
	Intent i = new Intent(this, DatosAdicionalesActivity.class);
	i.putExtras(extras);
	startActivity(i);
    }

    @Override
    public void onClick(View v) {
	// Every registered view routes here, and the presenter tells them apart by the view it
	// receives.
	presenter.handleClick(v);
    }

    @Override
    public void launchSyncronization(int request, Bundle extras) {
	Intent i = new Intent(this, SynchronizationComprobanteActivity.class);
	i.putExtras(extras);
	// Started for a result so that completion returns through onActivityResult to the presenter
	// under the same request code.
	startActivityForResult(i, request);
    }
}
