/*
 * Drives the summary screen of one saved credit note. It loads the document and its client from
 * the screen extras and builds a NotaCreditoForCalculation for the view. It also serves the menu
 * actions for syncing, printing, PDF sharing, cloning and cancelling. Printing goes through
 * PrinterModeDialog, whose callbacks choose Epson, PDF or Bluetooth ticket output; the printRemito
 * field remembers whether the delivery note or the credit note was requested. A sync runs as a
 * separate activity under SYNCRONIZATION. Its result reloads the document from the database and
 * sets isSyncronized, so later resumes keep that copy instead of the extras one.
 */
package com.obrerix.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.util.exception.CAINotExistsException;
import com.obrerix.presenter.task.CreateFacturaReportTask;
import com.obrerix.presenter.task.CreateRemitoReportTask;
import com.obrerix.presenter.task.EpsonPrintTask;
import com.obrerix.presenter.task.EpsonRemitoPrintTask;
import com.obrerix.presenter.task.listener.CreateFacturaReportTaskListener;
import com.obrerix.presenter.task.listener.CreatePedidoReportTaskListener;
import com.obrerix.presenter.task.listener.CreateRemitoReportTaskListener;
import com.obrerix.presenter.task.listener.PreimpresoTaskListener;
import com.obrerix.presenter.util.clone.FacturaNotaCreditoCloner;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.NotaCreditoResumenView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.IPrinterModeSelectionHandler;
import com.obrerix.view.dialog.PrinterModeDialog;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotaCreditoResumenPresenter extends DocumentPresenter<NotaCreditoResumenView> implements TextDialogListener,
		PedidoImpuestoPopupDialogListener, CreatePedidoReportTaskListener,
		GetStoragePermissionsDialogListener, CreateFacturaReportTaskListener,
		CreateRemitoReportTaskListener, PreimpresoTaskListener,
		GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected,
        IPrinterModeSelectionHandler {

	/**
	 * Request code handed to the view's permission check and matched again in
	 * handleOnRequestPermissionsResult.
	 */
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 1010;
	private Factura factura;
	private int clientId;
	/**
	 * Set by selectPrintMode and read later by the print-mode and printer-selection callbacks, so
	 * it must be set before any of those dialogs is shown.
	 */
	private boolean printRemito;
	/**
	 * Rebuilt on every loadExtras. Epson printing, the remito PDF and the taxes dialog all read
	 * from it, so they need a prior successful load.
	 */
	private NotaCreditoForCalculation notaCreditoForCalculation;

	private Boolean askSync = false;
	/**
	 * True once a sync result reloaded a synchronized document. While it is set, loadExtras does
	 * not replace factura with the extras copy.
	 */
	private boolean isSyncronized = false;

	/**
	 * Request code for the sync activity; handleOnActivityResult uses it to decide that the
	 * document must be reloaded by id.
	 */
	private static final int SYNCRONIZATION = 2000;

	public NotaCreditoResumenPresenter(Context context, NotaCreditoResumenView view) {
		super(context, view);
	}

	public void onCreate() {
        super.onCreate();
		Bundle extras = view.getExtras();
		// A sync starts right at creation only when ASK_SYNC is present and true and a document
		// came with it. This happens before onResume builds the rest of the state.
		if (extras.containsKey("ASK_SYNC")) {
			askSync = extras.getBoolean("ASK_SYNC");
			factura = (Factura) extras.getSerializable("FACTURA");
			if (askSync && factura != null) {
				doSync();
			}
		}
	}

	public void onResume() {
        super.onResume();
		loadExtras();
	}

	@SuppressWarnings("deprecation")
	private void loadExtras() {
		try {
			final Bundle extras = view.getExtras();
			if (extras != null && extras.containsKey("FACTURA")) {
				// Bundle.getInt returns 0 when CLIENTE_ID is absent, so the client lookup then
				// runs with id 0.
				clientId = extras.getInt("CLIENTE_ID");
				ClienteManager clienteManager = new ClienteManager(context);
				Cliente cliente = clienteManager.find(clientId);
				// Android delivers an activity result before onResume. After a sync, this check
				// therefore keeps the document reloaded in handleOnActivityResult rather than the
				// older serialized one from the extras.
				if (!isSyncronized) {
					factura = (Factura) extras.getSerializable("FACTURA");
				}
				notaCreditoForCalculation = new NotaCreditoForCalculation(context, cliente, factura,
						ParameterConfiguration.getInstance(context).getMonedaLocalId(), false);
				if (extras.containsKey("ASK_SYNC")){
					askSync = extras.getBoolean("ASK_SYNC");
				}

				// Fills CurrentComprobanteConfig before the view is filled. That configuration is
				// cleared again by cleanCurrentComprobanteConfigAndGoBack.
				setConfigForCurrentNotaCredito();
				view.fillFacturaInformation(factura);
				view.showComments(factura.getObservaciones());
			}
		} catch (CAINotExistsException e) {
			Toast.makeText(context, getString(R.string.cai_not_found_message_nc), 
					Toast.LENGTH_LONG).show();
			view.goBack();
		} catch (DataException e) {
			Toast.makeText(context, getString(R.string.error_while_getting_information_for_nota_credito), 
					Toast.LENGTH_LONG).show();
			view.goBack();
		}
	}

	public void onOptionsItemSelected(int id) {
		switch (id) {
		// Share and share-remito differ only in the printRemito value passed to selectPrintMode;
		// the actual output is chosen later in the dialog callbacks.
		case R.id.action_sync:
			doSync();
			break;
		case R.id.action_share:
			selectPrintMode(false);
			break;
		case R.id.action_share_remito:
            selectPrintMode(true);
			break;
		case R.id.action_anular:
			// Passes this presenter as the text listener, so the entered reason arrives in
			// saveText.
			view.launchAnulationReasonDialog(this);
			break;
		case R.id.action_clonar:
			cloneNotaCredito();
			break;
		case android.R.id.home:
			cleanCurrentComprobanteConfigAndGoBack();
			break;
		}

	}

	private void selectPrintMode(boolean printRemito) {
        this.printRemito = printRemito;

        PuntosDeVenta puntoDeVenta = findPuntoDeVenta();

        // The dialog is told whether the point of sale allows dot-matrix printing. The context
        // must be an AppCompatActivity for the fragment manager cast below.
        PrinterModeDialog dialog = new PrinterModeDialog(this,
                puntoDeVenta.getPermitirImpresionMatrizPunto());
        dialog.setContext(context);
        FragmentManager manager = ((AppCompatActivity)context).getSupportFragmentManager();
        dialog.show(manager, null);
	}

    @Override
    public void onPrintEpsonSelected() {
        if (printRemito){
            printEpsonRemito();
        } else {
            printEpsonNotaCredito();
        }
    }

    @Override
    public void ontPrintPDFSelected() {
        if (printRemito){
            createPDFRemito();
        } else {
            createPDFNotaCredito();
        }
    }

    @Override
    public void onPrintTicketSelected() {
        printTicket();
    }

    /**
     * After a printer is chosen in ConfigurePrinterDialog, printTicket runs again and reads the
     * stored address afresh instead of using the device argument.
     */
    @Override
    public void OnPrinterDeviceSelected(BluetoothDeviceData device) {
        printTicket();
    }

    /**
     * With no stored address, an empty one, or one that cannot be connected, the printer setup
     * dialog opens instead of printing.
     */
    private void printTicket() {
        String printerAddress = GeneralPreferences.getInstance(context).getPrinterAddress();
        if (printerAddress == null || printerAddress.length() == 0) {
            configurePrinter();
        } else {
            BluetoothConnection connection = checkConnection(printerAddress);
            if (connection == null) {
                configurePrinter();
            } else {
                if (printRemito){
                    doPrintRemito(connection);
                } else {
                    doPrintNotaCredito(connection);
                }
            }
        }
    }

    private void doPrintRemito(BluetoothConnection connection) {
        // Delegates to the static print routine in FacturaResumenPresenter, passing the current
        // document and this screen's context.
        FacturaResumenPresenter.doPrintRemito(connection, context, factura, false, true);
    }

    private void doPrintNotaCredito(BluetoothConnection connection) {
        FacturaResumenPresenter.doPrintFactura(connection, context, factura, false, true);
    }

    private void configurePrinter() {
        ConfigurePrinterDialog dialog = new ConfigurePrinterDialog(this);
        dialog.setContext(context);
        dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    /**
     * Builds a connection to the device at the given address. If it is not connected yet, this
     * tries to connect and returns what connect returns, or null on EscPosConnectionException. The
     * caller treats null as a need for printer setup.
     */
    private BluetoothConnection checkConnection(String printerAddress) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(printerAddress);
        BluetoothConnection connection = new BluetoothConnection(bluetoothDevice);
        if (!connection.isConnected()) {
            try {
                return connection.connect();
            } catch (EscPosConnectionException e) {
                return null;
            }
        }

        return connection;
    }

    private void printEpsonRemito() {
		// Epson output and the remito PDF use the comprobante from notaCreditoForCalculation,
		// while the credit-note PDF uses factura directly.
		EpsonRemitoPrintTask printTask = new EpsonRemitoPrintTask(context, this.notaCreditoForCalculation.getComprobante(), this);
		printTask.execute();
	}

	private void printEpsonNotaCredito() {
		EpsonPrintTask printTask = new EpsonPrintTask(context, this.notaCreditoForCalculation.getComprobante(), this);
		printTask.execute();
	}

	private void cloneNotaCredito() {
		FacturaNotaCreditoCloner cloner = new FacturaNotaCreditoCloner();
		// The clone goes to a new credit-note screen under the FACTURA_CLONED key.
		Factura clonedFactura = cloner.clone(this.factura);
		launchNotaCreditoActivityWithFactura(clonedFactura);
	}

	private void launchNotaCreditoActivityWithFactura(Factura clonedFactura) {
		Bundle extras = new Bundle();
		extras.putSerializable("FACTURA_CLONED", clonedFactura);
		view.launchNotaCreditoActivity(extras);
	}

	private void createPDFNotaCredito() {
		// The report task runs only when the view reports the storage permission as held.
		// Otherwise nothing starts here, and a later permission result is matched by
		// STORAGE_PERMISSION_REQUEST_CODE.
		if (view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
			PuntosDeVenta puntoDeVenta = findPuntoDeVenta();
			CreateFacturaReportTask pdfTask = new CreateFacturaReportTask(context, this.factura,
					this, puntoDeVenta.getPermitirImpresionMatrizPunto());
			pdfTask.execute();
		}
	}

	private void createPDFRemito() {
		if (view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
			CreateRemitoReportTask pdfTask = new CreateRemitoReportTask(context, this.notaCreditoForCalculation.getComprobante(), this);
			pdfTask.execute();
		}
	}
	
	private void launchObservationsActivity() {
		Bundle extras = new Bundle();
		extras.putString("OBSERVATIONS", factura.getObservaciones());
		// Observations are opened read-only, since EDITABLE_OBSERVATIONS is false.
		extras.putBoolean("EDITABLE_OBSERVATIONS", false);
		view.launchObservationsActivity(extras);
	}
	
	public void cleanCurrentComprobanteConfigAndGoBack() {
		// Clears the shared per-document configuration that setConfigForCurrentNotaCredito filled,
		// then leaves the screen.
		CurrentComprobanteConfig.getInstance(context).cleanCurrentConfig();
		view.goBack();
	}
	
	/**
	 * Hides items only for non-electronic documents. For example, a synchronized, non-cancelled
	 * note whose point of sale allows remitos keeps share-remito but loses cancel and share.
	 */
	public void handleMenuOptionsVisibility(Menu menu) {
		// Leaves the menu unchanged while no document is loaded.
		if (this.factura == null)
			return;
		if (!this.factura.getEsElectronico()) {
			PuntosDeVenta puntoDeVenta = findPuntoDeVenta();
			if (this.factura.isAnulada() || !puntoDeVenta.getPermitirImpresionRemitos())
				menu.findItem(R.id.action_share_remito).setVisible(false);
			if (this.factura.isAlreadySynchronized()) {
				menu.findItem(R.id.action_anular).setVisible(false);
				menu.findItem(R.id.action_share).setVisible(false);
			}
			if (this.factura.isAnulada()) {
				menu.findItem(R.id.action_anular).setVisible(false);
				menu.findItem(R.id.action_share).setVisible(false);
			}
		} 
	}
	
	public void handleOnRequestPermissionsResult(int requestCode, String permissions[], 
			int[] grantResults) {
		switch (requestCode) {
			// Only the storage request code is handled; any other code is ignored.
			case STORAGE_PERMISSION_REQUEST_CODE: {
				handleResultOfStoragePermission(permissions, grantResults);
			}
		}
	}

	public Moneda getMonedaFactura(Factura factura) {
		MonedaManager monedaManager = new MonedaManager(context);
		return monedaManager.find(factura.getMonedaId());
	}
	
	public void handleClick(View view) {
		switch (view.getId()) {
			case R.id.datos_adicionales_button:
				goToDatosAdicionalesActivity();
				break;
			case R.id.impuestos_button:
				this.view.launchImpuestosDialog(this, notaCreditoForCalculation);
				break;
			case R.id.comments_layout:
				launchObservationsActivity();
				break;
		}		
	}
	
	/**
	 * Receives the cancellation reason from the dialog opened by the cancel menu item, and does
	 * nothing when the reason is null. The user, date and reason are set on the document, the
	 * cancellation is stored by GUID, stock is adjusted and the screen closes. A DataException
	 * from either step shows an error dialog and keeps the screen open.
	 */
	public void saveText(String observation) {
		try {
			FacturaManager facturaManager = new FacturaManager(context);
			if (observation != null) {
				this.factura.setAnulacionUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
				this.factura.setFechaAnulacion(new Date());
				this.factura.setMotivoAnulacion(observation);
				facturaManager.anulate(this.factura.getAnulacionUsuarioId(), this.factura.getFechaAnulacion(), this.factura.getMotivoAnulacion(), this.factura.getFacturaGuid());
				changeStockOfArticles();
				this.view.goBack();
			}	
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_anulating_nota_credito));
		}
		
	}

	/**
	 * For each line, subtracts its quantity from that article's stock record in the document's
	 * deposit and saves the record. Articles with no stock record there are skipped. For example,
	 * stock 10 and a line of 3 leave 7.
	 */
	private void changeStockOfArticles() throws DataException {
		ArticuloStockManager articuloStockManager = new ArticuloStockManager(context);
		for (FacturaArticulo facturaArticulo : this.factura.getFacturaArticulos()) {
			ArticuloStock articuloStock = 
					articuloStockManager.findArticuloStockByArticuloId(facturaArticulo.getArticuloId(), this.factura.getDepositoId());
			if (articuloStock != null) {
				articuloStock.setStockActual(articuloStock.getStockActual().subtract(facturaArticulo.getCantidad()));
				articuloStockManager.save(articuloStock);
			}
		}
	}
	
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1000 closes this screen whatever the request. Otherwise, only the sync
		// request reloads the document by id and records whether it is now synchronized.
		if (resultCode == 1000) {
			this.view.goBack();
		} else if (requestCode == SYNCRONIZATION) {
			FacturaManager facturaManager = new FacturaManager(context);
			this.factura = facturaManager.find(this.factura.getId());
			this.isSyncronized = this.factura.isAlreadySynchronized();
		}
	}

	@Override
	public void onPedidoReportGenerated(File filePath) {
		view.openPedidoReport(filePath);
	}

	@Override
	public void onPedidoReportCannotBeGenerated() {
		view.showDialogWithAcceptButton(getString(R.string.error),
				getString(R.string.file_cannot_be_generated));
	}

	@Override
	public void onGrantStoragePermissionsSelected() {
		view.launchPermissionsActivity();
	}

	@Override
	public void onNoAccept(String question) {

	}

	@Override
	public void onAccept(String question) {
		if (question == question){
			doSync();
		}
	}

	/**
	 * Needs factura to be set, because its type id goes into the extras. SYNC and FORCE_SYNC are
	 * both sent as true.
	 */
	private void doSync() {
		Bundle extras = new Bundle();
		extras.putBoolean("SYNC", true);
		extras.putBoolean("FORCE_SYNC", true);
		extras.putInt("TIPO_COMPROBANTE", factura.getTipoCompId());
		view.launchSyncronization(SYNCRONIZATION, extras);
	}

	private void handleResultOfStoragePermission(String permissions[], int[] grantResults) {
		// Nothing happens when either array is empty, as with an interrupted request. For each
		// entry that was not granted, the view shows the dialog that offers to open the permission
		// settings.
		if ((permissions.length > 0) && (grantResults.length > 0)) {
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					view.showDialogGetStoragePermissions(this);
				}
			}
		}
	}

	@Override
	public Vendedor findVendedorCliente() {
		VendedorManager manager = new VendedorManager(context);
		// Uses the logged user's id from AppConfiguration as the seller id for the lookup.
		return manager.find(AppConfiguration.getInstance(context).getUsuarioId());
	}

	@Override
	protected Integer getTipoCompId() {
		return null;
	}

	@Override
	protected List<ClasificadorDocumento> getClasificadoresInDocument() {
		return null;
	}

	@Override
	public void onFacturaReportGenerated(File filePath) {
		view.openFacturaReport(filePath);
	}

	@Override
	public void onFacturaReportCannotBeGenerated() {
		view.showDialogWithAcceptButton(getString(R.string.error),
				getString(R.string.file_cannot_be_generated));
	}

	@Override
	public void onRemitoReportGenerated(File filePath) {
		// The remito PDF is opened through the same view method as the invoice PDF.
		view.openFacturaReport(filePath);
	}

	@Override
	public void onRemitoReportCannotBeGenerated() {
		view.showDialogWithAcceptButton(getString(R.string.error),
				getString(R.string.file_cannot_be_generated));
	}

	/**
	 * Copies the seller's price and discount permissions and the document type's discount and
	 * negative-stock rules into the shared CurrentComprobanteConfig, with prices always shown.
	 * Both lookups must return a record, because their getters are called directly.
	 */
	private void setConfigForCurrentNotaCredito() {
		Vendedor vendedor = findVendedorCliente();
		TipoCompFacturacion tipoFacturacion = findTipoCompFactura();
		
		CurrentComprobanteConfig.getInstance(context).setModificaPrecios(vendedor.getModificaPrecios());
		CurrentComprobanteConfig.getInstance(context).setModificaDescuentos(vendedor.getModificaDescuentos());
		CurrentComprobanteConfig.getInstance(context).setAplicaDescuentos(tipoFacturacion.getAplicaDescuentos());
		CurrentComprobanteConfig.getInstance(context).setMuestraPrecios(true);
		CurrentComprobanteConfig.getInstance(context).setPermitirSinStock(tipoFacturacion.getPermitirStockNegativo());
		CurrentComprobanteConfig.getInstance(context).setAdvertirSinStock(tipoFacturacion.getAdvertirStockNegativo());
	}
	
	private TipoCompFacturacion findTipoCompFactura() {
		TipoCompFacturacionManager manager = new TipoCompFacturacionManager(context);
		return manager.find(this.factura.getTipoCompId());
	}
	
	private void goToDatosAdicionalesActivity() {
		Bundle extrasDatosAdicionales = new Bundle();
		// Classifiers are cast to ArrayList so they can be put in the Bundle as Serializable. The
		// cast throws ClassCastException for any other list type, and EDIT_MODE false opens the
		// screen read-only.
		extrasDatosAdicionales.putSerializable("FINAL_CLASIFICADORES_DOCUMENTO", (ArrayList) factura.getClasificadores());
		extrasDatosAdicionales.putBoolean("EDIT_MODE", false);
		view.startDatosAdicionalesActivity(extrasDatosAdicionales);
	}

    @Override
    protected void showDialogToEnableGPS() {

    }

    @Override
	public void onPrintingError(String message) {
		// Print outcomes from the Epson tasks are shown in an accept dialog titled with the
		// attention string.
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), message);
	}

	@Override
	public void onPrintSuccess() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.print_succes));
	}

	@Override
	public void onPrintingUnknownError() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.unknown_error_printing));
	}

	@Override
	public void sendEmail(String mail) {
		// Forwards the email address to the view, which sends the print by email.
		view.sendPrintEmail(mail);
	}
}
