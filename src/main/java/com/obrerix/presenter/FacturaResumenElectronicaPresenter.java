/*
 * Drives the summary screen for an electronic invoice or credit note. It reads the Factura from
 * the view's extras, fills the view, and picks the options menu from the electronic-authorization
 * state. Sync runs in another activity started with request code SYNCRONIZATION. Its result
 * reloads the Factura through FacturaManager and sets isSyncronized, which stops later resumes
 * from replacing it with the extras copy. Printing goes through a mode dialog whose callbacks use
 * the printRemito flag, set beforehand, to choose between PDF report tasks, Epson tasks or a
 * Bluetooth ticket printer. Cloning first asks whether to carry over the collections, then hands a
 * cloned Factura to the matching editing activity.
 */
package com.obrerix.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.presenter.task.CreateFacturaReportTask;
import com.obrerix.presenter.task.CreateRemitoReportTask;
import com.obrerix.presenter.task.EpsonPrintTask;
import com.obrerix.presenter.task.EpsonRemitoPrintTask;
import com.obrerix.presenter.task.listener.CreateFacturaReportTaskListener;
import com.obrerix.presenter.task.listener.CreateRemitoReportTaskListener;
import com.obrerix.presenter.task.listener.PreimpresoTaskListener;
import com.obrerix.presenter.util.clone.FacturaNotaCreditoCloner;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.FacturaResumenElectronicaView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.IPrinterModeSelectionHandler;
import com.obrerix.view.dialog.PrinterModeDialog;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the callback target for its own dialogs (print mode, printer setup, yes/no, taxes,
 * storage permissions) and for the report and print tasks, so most public methods here are called
 * back from those rather than by the view.
 */
public class FacturaResumenElectronicaPresenter extends DocumentPresenter<FacturaResumenElectronicaView>
		implements PedidoImpuestoPopupDialogListener, GetStoragePermissionsDialogListener,
        CreateFacturaReportTaskListener,  CreateRemitoReportTaskListener, PreimpresoTaskListener,
			   GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected, IPrinterModeSelectionHandler {

	/**
	 * Passed to view.hasStoragePermissions and matched again in handleOnRequestPermissionsResult;
	 * both must use the same value.
	 */
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 1010;
	/**
	 * Request code for the sync activity; handleOnActivityResult reacts to this code whatever the
	 * resultCode is.
	 */
	private static final int SYNCRONIZATION = 2000;

	private Boolean askSync = false;
	/**
	 * Becomes true only after a sync result reports the reloaded Factura as synchronized; from
	 * then on loadExtras keeps the reloaded Factura and getMenu stops offering the unsynchronized
	 * menu.
	 */
	private boolean isSyncronized = false;
	private Recibo recibo;
	private Factura factura;
	private FacturaForCalculation facturaForCalculation;
	/**
	 * Set by selectPrintMode before the mode dialog opens and read later by the dialog callbacks,
	 * so it decides whether the remito or the factura is printed.
	 */
	private boolean printRemito;
	/**
	 * Read once in onCreate and used only to build the online download address.
	 */
	private String tenantCode;


	public FacturaResumenElectronicaPresenter(Context context, FacturaResumenElectronicaView view) {
		super(context, view);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Bundle extras = view.getExtras();
		tenantCode = AppConfiguration.getInstance(context).getTenantCode();
		// Sync starts at creation only when ASK_SYNC is present and true and a FACTURA is also
		// present; a RECIBO in the extras adds its type to the sync request.
		if(extras.containsKey("ASK_SYNC")){
			askSync = extras.getBoolean("ASK_SYNC");
			factura = (Factura)extras.getSerializable("FACTURA");
			if(extras.containsKey("RECIBO")){
				recibo = (Recibo)extras.getSerializable("RECIBO");
			}
			if (askSync && factura != null) {
				doSync();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so facturaForCalculation is rebuilt each time, and factura is read
		// from the extras until a sync has succeeded. isSyncronized is separate from factura and
		// keeps the sync outcome for getMenu across that reload.
		loadExtras();
	}

	private void loadExtras() {
		try {
			Bundle extras = view.getExtras();
			// Missing extras or a missing FACTURA key leave the screen unfilled without error;
			// anything thrown below is reported to Crashlytics, shown as a toast and closes the
			// screen.
			if (extras != null){
				if(extras.containsKey("FACTURA")) {
					// Bundle.getInt returns 0 when CLIENTE_ID is absent, so the lookup then runs
					// with id 0.
					int clienteId = extras.getInt("CLIENTE_ID");
					Cliente cliente = new ClienteManager(context).find(clienteId);
					if (!isSyncronized) {
						factura = (Factura) extras.getSerializable("FACTURA");
					}
					facturaForCalculation = new FacturaForCalculation(context, cliente, factura,
							ParameterConfiguration.getInstance(context).getMonedaLocalId(), false);
					if (extras.containsKey("ASK_SYNC")) {
						askSync = extras.getBoolean("ASK_SYNC");
					}
					// Sorts the lines in place by entry order, ascending, before the view is
					// filled, so the list shows them in the order they were entered.
					Collections.sort(factura.getFacturaArticulos(), FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
					// Writes the seller's and the document type's rules into the shared
					// CurrentComprobanteConfig; it depends on factura already being set above.
					setConfigForCurrentFactura();
					view.fillFacturaInformation(factura);
					if (factura.getEmails() != null && !factura.getEmails().isEmpty()) {
						view.showEmail(factura.getEmails());
					} else{
						view.hideEmailControl();
					}
					TipoComp tipoComprobante = findTipoComprobante(factura.getTipoCompId());
					view.setTitle(tipoComprobante);
					view.setComprobanteElectronico(factura.isAlreadySynchronized());
					view.showComments(factura.getObservaciones());
				}
			}

		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
			Toast.makeText(context, getString(R.string.error_while_getting_information_for_factura), Toast.LENGTH_LONG).show();
			view.goBack();
		}
	}

	public int getMenu() {
		// Example: a Factura not yet synchronized on either flag gets the first menu; once
		// synchronized, AUTORIZADO gives the synced menu, RECHAZADO the rejected one, and any
		// other state, null included, the pending one.
		if(!factura.isAlreadySynchronized() && !isSyncronized) {
			return R.menu.points_menu_for_factura_electronica;
		} else if(factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.AUTORIZADO) {
			return R.menu.points_menu_for_factura_electronica_sincronizada;
		} else if(factura.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.RECHAZADO) {
			return R.menu.points_menu_for_factura_electronica_rechazada;
		} else {
			return R.menu.points_menu_for_factura_electronica_pendiente;
		}
	}

	public void onOptionsItemSelected(int itemId) {
		switch (itemId) {
			case R.id.action_share:
				selectPrintMode(false);
				break;
			case R.id.action_share_remito:
				selectPrintMode(true);
				break;
			case R.id.action_clonar:
				cloneFactura();
				break;
			case R.id.action_sync:
				doSync();
				break;
			// The Up button clears the shared comprobante config before leaving, the same as the
			// explicit back path.
			case android.R.id.home:
				cleanCurrentComprobanteConfigAndGoBack();
				break;
				default:
		}
	}

	private void selectPrintMode(boolean printRemito) {
		this.printRemito = printRemito;
		PuntosDeVenta puntoDeVenta = findPuntoDeVenta();
		// The dialog is told whether this point of sale allows dot-matrix printing.
		PrinterModeDialog dialog = new PrinterModeDialog(this, puntoDeVenta.getPermitirImpresionMatrizPunto());
		dialog.setContext(context);
		dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
	}

	@Override
	public void ontPrintPDFSelected() {
		if (printRemito) {
			createPDFRemito();
		} else {
			createPDFFactura();
		}
	}

	@Override
	public void onPrintEpsonSelected() {
		if (printRemito) {
			printEpsonRemito();
		} else {
			printEpsonFactura();
		}
	}

	@Override
	public void onPrintTicketSelected() {
		printTicket();
	}

	/**
	 * Called after a printer is chosen; it retries through printTicket, which reads the stored
	 * address again rather than using data.
	 */
	@Override
	public void OnPrinterDeviceSelected(BluetoothDeviceData data) {
		printTicket();
	}

	private void printTicket() {
		String printerAddress = GeneralPreferences.getInstance(context).getPrinterAddress();
		// A null or empty stored address, or a connection that cannot be opened, opens the printer
		// setup dialog instead of printing.
		if (printerAddress != null && printerAddress.length() != 0) {
			BluetoothConnection bluetoothConnection = checkConnection(printerAddress);
			if (bluetoothConnection == null) {
				configurePrinter();
			} else {
				if (printRemito) {
					doPrintRemito(bluetoothConnection);
				} else {
					doPrintFactura(bluetoothConnection);
				}
			}
		} else {
			configurePrinter();
		}
	}

	private void configurePrinter() {
		ConfigurePrinterDialog dialog = new ConfigurePrinterDialog(this);
		dialog.setContext(context);
		dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
	}

	/**
	 * Returns null only when connect throws EscPosConnectionException; an already connected
	 * connection is returned as it is.
	 */
	private BluetoothConnection checkConnection(String deviceAddress) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
		BluetoothConnection bluetoothConnection = new BluetoothConnection(device);
		if (!bluetoothConnection.isConnected()) {
			try {
				return bluetoothConnection.connect();
			} catch (EscPosConnectionException e) {
				return null;
			}
		} else {
			return bluetoothConnection;
		}
	}

	private void printEpsonRemito() {
		// The Epson tasks print from facturaForCalculation's comprobante, while the PDF and
		// Bluetooth paths use factura directly.
		EpsonRemitoPrintTask task = new EpsonRemitoPrintTask(context, facturaForCalculation.getComprobante(), this);
		task.execute();
	}

	private void createPDFRemito() {
		// Without permission nothing starts here; the grant result comes back through
		// handleOnRequestPermissionsResult, and the user has to pick the action again.
		boolean hasPermission = view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE);
		if (hasPermission) {
			CreateRemitoReportTask task = new CreateRemitoReportTask(context, factura, this);
			task.execute();
		}
	}

	private void doPrintRemito(BluetoothConnection bluetoothConnection) {
		// Delegates to the static printing routine of FacturaResumenPresenter with the open
		// connection.
		FacturaResumenPresenter.doPrintRemito(bluetoothConnection, context, factura, true, true);
	}

	private void printEpsonFactura() {
		EpsonPrintTask task = new EpsonPrintTask(context, facturaForCalculation.getComprobante(), this);
		task.execute();
	}

	private void createPDFFactura() {
		PuntosDeVenta puntoDeVenta = findPuntoDeVenta();
		boolean hasPermission = view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE);
		if (hasPermission) {
			CreateFacturaReportTask task = new CreateFacturaReportTask(context, factura, this, puntoDeVenta.getPermitirImpresionMatrizPunto());
			task.execute();
		}
	}

	private void doPrintFactura(BluetoothConnection bluetoothConnection) {
		FacturaResumenPresenter.doPrintFactura(bluetoothConnection, context, factura, true, true);
	}

	@Override
	public void onRemitoReportGenerated(File remito) {
		view.openFacturaReport(remito);
	}

	@Override
	public void onRemitoReportCannotBeGenerated() {
		view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
	}

	@Override
	public void onPrintingError(String errorMessage) {
		view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), errorMessage);
	}

	@Override
	public void onPrintSuccess() {
		view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.print_succes));
	}

	@Override
	public void onPrintingUnknownError() {
		view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.unknown_error_printing));
	}

	@Override
	public void sendEmail(String email) {
		view.sendPrintEmail(email);
	}

	@Override
	public void handleClick(View view) {
		switch (view.getId()) {
			case R.id.impuestos_button:
				this.view.launchImpuestosDialog(this, facturaForCalculation);
				break;
			// Either the layout or its text starts the online download.
			case R.id.descargar_comprobante_layout:
			case R.id.descargar_comprobante_text:
				getFacturaOnline();
			default:
		}
	}

	@Override
	public void onGrantStoragePermissionsSelected() {
		this.view.launchPermissionsActivity();
	}

	@Override
	public Vendedor findVendedorCliente() {
		// Looks up the seller by the logged-in user's id, not by the Factura's client.
		return new VendedorManager(context).find(AppConfiguration.getInstance(context).getUsuarioId());
	}

	public void handleMenuOptionsVisibility(Menu menu) {
		// The menu can be built before onResume has set factura, so nothing is hidden until then.
		if (factura == null) return;

		PuntosDeVenta puntoDeVenta = findPuntoDeVenta();
		// The remito share option is hidden for annulled documents or when the point of sale does
		// not allow remitos.
		if (factura.isAnulada() ||
				!puntoDeVenta.getPermitirImpresionRemitos()) {
			menu.findItem(R.id.action_share_remito).setVisible(false);
		}
	}

	public void cleanCurrentComprobanteConfigAndGoBack() {
		// Clears the shared config filled by setConfigForCurrentFactura so it does not carry over
		// to the next screen.
		CurrentComprobanteConfig.getInstance(context).cleanCurrentConfig();
		view.goBack();
	}

	public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
			handleResultOfStoragePermission(permissions, grantResults);
		}
	}

	public Moneda getMonedaFactura(Factura factura) {
		return new MonedaManager(context).find(factura.getMonedaId());
	}

	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SYNCRONIZATION) {
			// Reloads the Factura by id from storage to pick up the state written by the sync;
			// isSyncronized copies its flag so the next loadExtras keeps this copy.
			this.factura = new FacturaManager(context).find(factura.getId());
			isSyncronized = factura.isAlreadySynchronized();
			view.setComprobanteElectronico(factura.isAlreadySynchronized());
		}
	}

	private void cloneFactura() {
		view.showDialogWithYesNoButton(getString(R.string.ask_clone_with_cobros), getString(R.string.atention), "clonar", this);
	}

	private void getFacturaOnline() {
		try {
			String tenantOnlyLowerCase = tenantCode;
			if (tenantOnlyLowerCase != null) {
				// The tenant is trimmed and lower-cased; a null tenant is left as null and is
				// concatenated as the text "null".
				tenantOnlyLowerCase = tenantOnlyLowerCase.trim().toLowerCase();
			}
			String urlToViewRemote = "https://" + tenantOnlyLowerCase + ".billing-portal.example/operaciones/factura/ImprimirComprobante64?";

			// Example: tenant " Demo " and id 42 give "demo|42", whose UTF-8 bytes are
			// Base64-encoded and appended as the s64 query value.
			String tenantGuidBase64 = tenantOnlyLowerCase + "|" + factura.getId().toString();
			String base64String = Base64.encodeToString(tenantGuidBase64.getBytes("UTF-8"), Base64.DEFAULT);

			String url = urlToViewRemote + "s64=" + base64String;
			Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// A missing viewer app or encoding failure is caught below and ends the action with no
			// message.
			context.startActivity(testIntent);

		} catch (ActivityNotFoundException | UnsupportedEncodingException e) {
		}
	}

	/**
	 * For each line, adds its quantity back to the article's stock in the Factura's deposit and
	 * saves it; lines whose article has no stock record there are skipped, and a DataException
	 * from save stops the loop.
	 */
	private void changeStockOfArticles() throws DataException {
		ArticuloStockManager articuloStockManager = new ArticuloStockManager(context);
		for (FacturaArticulo facturaArticulo : factura.getFacturaArticulos()) {
			ArticuloStock articuloStock = articuloStockManager.findArticuloStockByArticuloId(facturaArticulo.getArticuloId(), factura.getDepositoId());
			if (articuloStock != null) {
				BigDecimal stockActual = articuloStock.getStockActual();
				articuloStock.setStockActual(stockActual.add(facturaArticulo.getCantidad()));
				articuloStockManager.save(articuloStock);
			}
		}
	}

	@Override
	protected void showDialogToEnableGPS() {

	}

	@Override
	public void onFacturaReportGenerated(File factura) {
		view.openFacturaReport(factura);
	}

	@Override
	public void onFacturaReportCannotBeGenerated() {
		view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
	}

	/**
	 * A "no" to the clone question clones without the collections.
	 */
	@Override
	public void onNoAccept(String tag) {
		if (tag == "clonar") {
			doClonar(false);
		}
	}

	@Override
	public void onAccept(String tag) {
		// The clone tag clones with collections; any other tag is handled as a sync confirmation.
		if (tag == "clonar") {
			doClonar(true);
		} else { //Sync
			doSync();
		}

	}

	private void doClonar(boolean withCobros) {
		Bundle bundle = new Bundle();
		// Only a clone with collections carries the original's GUID, which links the new document
		// to the source's collections.
		if (withCobros) {
			bundle.putString("FACTURA_CLONED_ORIGINAL_UID", factura.getFacturaGuid());
		}
		FacturaNotaCreditoCloner cloner = new FacturaNotaCreditoCloner();
		Factura facturaCloned = cloner.clone(factura);
		bundle.putSerializable("FACTURA_CLONED", facturaCloned);

		// The cloned document opens in the invoice editor when the source is an invoice, otherwise
		// in the credit note editor.
		if (factura.isFactura()) {
			view.launchFacturaActivityWithClone(bundle);
		} else {
			view.launchNotaDeCreditoActivityWithClone(bundle);
		}
	}

	private void doSync(){
		Bundle bundle = new Bundle();
		// Requests a forced, partial sync limited to this document type, plus the receipt type
		// when a recibo came in the extras.
		bundle.putBoolean("COMPLETE_SYNC", false);
		bundle.putBoolean("SYNC", true);
		bundle.putBoolean("FORCE_SYNC", true);
		bundle.putInt("TIPO_COMPROBANTE", factura.getTipoCompId());
		if(recibo != null){
			bundle.putInt("TIPO_COMPROBANTE_2", recibo.getTipoReciboId());
		}
		// The result comes back to handleOnActivityResult under the SYNCRONIZATION code.
		view.launchSyncronization(SYNCRONIZATION, bundle);
	}

	private void setConfigForCurrentFactura() {
		Vendedor vendedor = findVendedorCliente();
		TipoCompFacturacion tipoCompFacturacion = findTipoCompFactura();
		// Price and discount editing follow the current seller, while discount use and stock rules
		// follow the document type; showing prices is always turned on.
		CurrentComprobanteConfig.getInstance(context).setModificaPrecios(vendedor.getModificaPrecios());
		CurrentComprobanteConfig.getInstance(context).setModificaDescuentos(vendedor.getModificaDescuentos());
		CurrentComprobanteConfig.getInstance(context).setAplicaDescuentos(tipoCompFacturacion.getAplicaDescuentos());
		CurrentComprobanteConfig.getInstance(context).setMuestraPrecios(true);
		CurrentComprobanteConfig.getInstance(context).setPermitirSinStock(tipoCompFacturacion.getPermitirStockNegativo());
		CurrentComprobanteConfig.getInstance(context).setAdvertirSinStock(tipoCompFacturacion.getAdvertirStockNegativo());
	}

	private TipoCompFacturacion findTipoCompFactura() {
		return new TipoCompFacturacionManager(context).find(factura.getTipoCompId());
	}

	private void handleResultOfStoragePermission(String[] permissions, int[] grantResults) {
		// Empty arrays, as when the request was interrupted, do nothing; each result that is not
		// granted shows the dialog leading to the permissions screen.
		if (permissions.length > 0 && grantResults.length > 0) {
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					view.showDialogGetStoragePermissions(this);
				}
			}
		}
	}

	@Override
	protected List<ClasificadorDocumento> getClasificadoresInDocument() {
		return null;
	}

	@Override
	protected Integer getTipoCompId() {
		return null;
	}
}
