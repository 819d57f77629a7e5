/*
 * Presenter for a screen that shows one stored invoice (Factura) and acts on it. On every resume
 * it reads the invoice and client from the view's extras, builds a FacturaForCalculation, sorts
 * the items, writes per-document rules into the CurrentComprobanteConfig singleton and fills the
 * view. Menu actions lead to annulment (checked against receipts, then a reason dialog, then stock
 * restoration), cloning, a forced sync, and printing. For printing, selectPrintMode stores the
 * remito/factura choice in printRemito before a mode dialog opens. The dialog's callback then runs
 * an Epson task, a PDF report task, or a Bluetooth ESC/POS ticket. A finished sync reloads the
 * invoice from the database and sets isSyncronized, so later resumes keep that copy instead of the
 * extras.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompRecibo;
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
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.presenter.task.CreateFacturaReportTask;
import com.obrerix.presenter.task.CreateRemitoReportTask;
import com.obrerix.presenter.task.EpsonPrintTask;
import com.obrerix.presenter.task.EpsonRemitoPrintTask;
import com.obrerix.presenter.task.GetFacturaParcialTask;
import com.obrerix.presenter.task.listener.CreateFacturaReportTaskListener;
import com.obrerix.presenter.task.listener.CreateRemitoReportTaskListener;
import com.obrerix.presenter.task.listener.GetFacturaParcialTaskListener;
import com.obrerix.presenter.task.listener.PreimpresoTaskListener;
import com.obrerix.presenter.util.clone.FacturaNotaCreditoCloner;
import com.obrerix.printBluetooth.EscPosPrinter;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosBarcodeException;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;
import com.obrerix.report.DatosImpresionManager;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.FacturaResumenView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.IPrinterModeSelectionHandler;
import com.obrerix.view.dialog.PrinterModeDialog;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FacturaResumenPresenter extends DocumentPresenter<FacturaResumenView> implements TextDialogListener, PedidoImpuestoPopupDialogListener,
        GetStoragePermissionsDialogListener, CreateFacturaReportTaskListener, CreateRemitoReportTaskListener, PreimpresoTaskListener,
        GetFacturaParcialTaskListener, GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected, IPrinterModeSelectionHandler {

    /**
     * Passed to view.hasStoragePermissions and matched again in handleOnRequestPermissionsResult;
     * both places must use the same value for the denial dialog to appear.
     */
    private final static int STORAGE_PERMISSION_REQUEST_CODE = 1010;
    /**
     * Request code for the sync screen. handleOnActivityResult reloads factura only when a result
     * comes back with this code and a result code other than 1000.
     */
    private static final int SYNCRONIZATION = 2000;

    /**
     * Assigned in onCreate or loadExtras, or reloaded after a sync. Most methods dereference it
     * without a null check, so they assume one of those paths has already run.
     */
    private Factura factura;
    private Boolean askSync = false;
    /**
     * Rebuilt on every loadExtras from the client, factura and the local currency id. The Epson
     * tasks and the taxes dialog use its comprobante rather than factura directly.
     */
    private FacturaForCalculation facturaForCalculation;
    private Recibo reciboAsociado;
    /**
     * Set only after the sync screen returns. Once set, onResume no longer reloads factura from
     * the extras, which still hold the copy from before the sync.
     */
    private boolean isSyncronized = false;

    /**
     * Written only by selectPrintMode and read by the mode-dialog callbacks and by printTicket. A
     * later OnPrinterDeviceSelected callback therefore still prints whichever document type was
     * chosen last.
     */
    private boolean printRemito;

    public FacturaResumenPresenter(Context context, FacturaResumenView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final Bundle extras = view.getExtras();

        if(extras != null && extras.containsKey("ASK_SYNC")) {
            askSync = extras.getBoolean("ASK_SYNC");
            factura = (Factura) extras.getSerializable("FACTURA");
            try {
                // Looks up the receipt linked to this factura id; a DataException leaves
                // reciboAsociado null.
                reciboAsociado = new ReciboManager(context).findByFacturaAcociada(factura.getId().toString());
            }catch(DataException e){
            }
            // A sync starts only when the flag is true and the extras held a factura.
            if(askSync && factura != null) {
                doSync();
            }
        }
    }

    /**
     * Menu choice: an invoice that is neither stored as synchronized nor synced from this screen
     * gets the credit-note menu; otherwise it gets the synchronized menu. Call only after factura
     * is loaded.
     */
    public int getMenu() {
        if(!factura.isAlreadySynchronized() && !isSyncronized) {
            return R.menu.points_menu_for_nota_de_credito;
        }
        return R.menu.points_menu_for_factura_sincronizada;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadExtras();
    }

    /**
     * Does nothing unless the extras hold FACTURA. Any exception, including a null client or tipo
     * de comprobante further on, is sent to Crashlytics, shown as a toast, and closes the screen.
     */
    private void loadExtras() {
        try {
            final Bundle extras = view.getExtras();

            if(extras != null && extras.containsKey("FACTURA")) {
                // getInt returns 0 when CLIENTE_ID is absent, and that id is then looked up.
                final int clienteId = extras.getInt("CLIENTE_ID");
                final Cliente cliente = new ClienteManager(context).find(clienteId);

                // After a sync, keeps the database copy set in handleOnActivityResult instead of
                // the serialized copy from before the sync.
                if(!isSyncronized) {
                    factura = (Factura) extras.getSerializable("FACTURA");
                }
                facturaForCalculation = new FacturaForCalculation(context, cliente, factura, ParameterConfiguration.getInstance(context).getMonedaLocalId().intValue(), false);

                if(extras.containsKey("ASK_SYNC")) {
                    askSync = extras.getBoolean("ASK_SYNC");
                }

                // Sorts the invoice's own item list in place, by entry order ascending. The view
                // and any later print or stock loop see items in that order.
                Collections.sort(factura.getFacturaArticulos(), FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);

                // Must run after factura is assigned, because it looks up the comprobante type by
                // factura's tipoCompId.
                this.setConfigForCurrentFactura();

                view.fillFacturaInformation(factura);
                view.showComments(factura.getObservaciones());
                // Runs last, since it decides button visibility from the factura loaded just
                // above.
                checkIfCobrarButtonMayBeVisible();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, getString(R.string.error_while_getting_information_for_factura), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Ids not listed are ignored. The two share actions differ only in the printRemito flag they
     * pass.
     */
    public void onOptionsItemSelected(int id) {
        switch(id) {
            case R.id.action_anular:
                handleAnulationOfFactura();
                break;

            case android.R.id.home:
                cleanCurrentComprobanteConfigAndGoBack();
                break;

            case R.id.action_clonar:
                launcFacturaActivityWithFactura();
                break;

            case R.id.action_share:
                selectPrintMode(false);
                break;

            case R.id.action_share_remito:
                selectPrintMode(true);
                break;

            case R.id.action_sync:
                doSync();
                break;
        }
    }

    /**
     * The dialog receives the point of sale's dot-matrix printing permission and calls back one of
     * the three on*Selected methods. The context must be an AppCompatActivity for the
     * fragment-manager cast.
     */
    private void selectPrintMode(boolean printRemito) {
        this.printRemito = printRemito;

        PuntosDeVenta puntosDeVenta = findPuntoDeVenta();
        PrinterModeDialog printerModeDialog = new PrinterModeDialog(this, puntosDeVenta.getPermitirImpresionMatrizPunto());
        printerModeDialog.setContext(context);
        printerModeDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    @Override
    public void onPrintEpsonSelected() {
        if (this.printRemito)
            printEpsonRemito();
        else
            printEpsonFactura();
    }

    @Override
    public void ontPrintPDFSelected(){
        if (this.printRemito)
            createPDFRemito();
        else
            createPDFFactura();
    }

    @Override
    public void onPrintTicketSelected() {
        printTicket();
    }

    /**
     * The task starts only if hasStoragePermissions returns true. The report task passes this
     * presenter as its listener, and the outcome comes back in onRemitoReportGenerated or
     * onRemitoReportCannotBeGenerated.
     */
    private void createPDFRemito() {
        if(view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
            CreateRemitoReportTask createRemitoReportTask = new
                    CreateRemitoReportTask(context, factura, this);
            createRemitoReportTask.execute();
        }
    }

    private void printEpsonRemito() {
        // Uses the calculation wrapper's comprobante and passes this presenter as the task's
        // listener.
        new EpsonRemitoPrintTask(context, facturaForCalculation.getComprobante(), this).execute();
    }

    private void doPrintFactura(BluetoothConnection printer){
        // The instance overloads always pass printTo and printDireccion as true.
        doPrintFactura(printer, context, this.factura, true, true);
    }

    private void doPrintRemito(BluetoothConnection printer){
        doPrintRemito(printer, context, this.factura, true, true);
    }

    /**
     * Static, and takes its own context and factura, so it uses no presenter state. It builds
     * DatosImpresionManager with the remito flag false, then appends sections in a fixed order to
     * ticketText: header, title with number, date and user, client, invoice body. Each exception
     * type becomes its own toast. The finally block disconnects the printer on every path, so
     * callers must not reuse the connection.
     */
    public static void doPrintFactura(BluetoothConnection printer, Context context, Factura factura, boolean printTo, boolean printDireccion) {
        try {
            DatosImpresionManager datosImpuesto = new DatosImpresionManager(context,factura,printTo,false,printDireccion);
            EscPosPrinter ticket = EscPosPrinter.createPrinter(printer);

            // Proformas get the header without fiscal data; other invoices get the full invoice
            // header.
            if (factura.getEsProforma())
                datosImpuesto.ticketText += EscPosPrinter.printNoDataHeader(ticket, datosImpuesto);
            else
                datosImpuesto.ticketText += EscPosPrinter.printHeaderFactura(ticket, datosImpuesto);

            datosImpuesto.ticketText += EscPosPrinter.printDocumentTitleOnlyNumber(ticket, datosImpuesto);
            datosImpuesto.ticketText += EscPosPrinter.printDateUser(ticket, datosImpuesto);
            datosImpuesto.ticketText += EscPosPrinter.printClient(ticket, datosImpuesto);
            datosImpuesto.ticketText += EscPosPrinter.printFactura(ticket, datosImpuesto);

            EscPosPrinter.printAndDisconnect(ticket, datosImpuesto);
        } catch (EscPosConnectionException e) {
            Toast.makeText(context, "Error de conexion", Toast.LENGTH_LONG).show();
        } catch (EscPosBarcodeException e) {
            Toast.makeText(context, "Error en codigos de barra", Toast.LENGTH_LONG).show();
        } catch (EscPosEncodingException e) {
            Toast.makeText(context, "Error encoding", Toast.LENGTH_LONG).show();
        } catch (EscPosParserException e) {
            Toast.makeText(context, "Error parseo", Toast.LENGTH_LONG).show();
        } catch (DataException e) {
            Toast.makeText(context, "Error accediendo datos", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, "Error en imagen de logo", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Error general", Toast.LENGTH_LONG).show();
        } finally {
            printer.disconnect();
        }
    }

    /**
     * Same sequence as doPrintFactura, but DatosImpresionManager gets the remito flag true, no
     * title-with-number section is printed, and the body is the remito section.
     */
    public static void doPrintRemito(BluetoothConnection printer, Context context, Factura factura, boolean printTo, boolean printDireccion) {
        try {
            DatosImpresionManager datosImpuesto = new DatosImpresionManager(context,factura,printTo,true,printDireccion);
            EscPosPrinter ticket = EscPosPrinter.createPrinter(printer);

            if (factura.getEsProforma())
                datosImpuesto.ticketText += EscPosPrinter.printNoDataHeader(ticket, datosImpuesto);
            else
                datosImpuesto.ticketText += EscPosPrinter.printHeaderFactura(ticket, datosImpuesto);

            datosImpuesto.ticketText += EscPosPrinter.printDateUser(ticket, datosImpuesto);
            datosImpuesto.ticketText += EscPosPrinter.printClient(ticket, datosImpuesto);
            datosImpuesto.ticketText += EscPosPrinter.printRemito(ticket, datosImpuesto);

            EscPosPrinter.printAndDisconnect(ticket, datosImpuesto);
        } catch (EscPosConnectionException e) {
            Toast.makeText(context, "Error de conexion", Toast.LENGTH_LONG).show();
        } catch (EscPosBarcodeException e) {
            Toast.makeText(context, "Error en codigos de barra", Toast.LENGTH_LONG).show();
        } catch (EscPosEncodingException e) {
            Toast.makeText(context, "Error encoding", Toast.LENGTH_LONG).show();
        } catch (EscPosParserException e) {
            Toast.makeText(context, "Error parseo", Toast.LENGTH_LONG).show();
        } catch (DataException e) {
            Toast.makeText(context, "Error accediendo datos", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, "Error en imagen de logo", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Error general", Toast.LENGTH_LONG).show();
        } finally {
            printer.disconnect();
        }

    }

    private void createPDFFactura() {
        // The point of sale is looked up before the permission check, because its dot-matrix flag
        // is passed to the report task.
        PuntosDeVenta puntoDeVenta = findPuntoDeVenta();

        if(view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
            CreateFacturaReportTask createFacturaReportTask = new
                    CreateFacturaReportTask(context, factura, this, puntoDeVenta.getPermitirImpresionMatrizPunto());
            createFacturaReportTask.execute();
        }
    }

    private void printEpsonFactura() {
        new EpsonPrintTask(context, facturaForCalculation.getComprobante(), this).execute();
    }

    @Override
    public void OnPrinterDeviceSelected(BluetoothDeviceData bluetoothDeviceData) {
        printTicket();
    }

    /**
     * A null or empty stored address, or a connection that fails, opens the configure dialog.
     * Selecting a device there calls OnPrinterDeviceSelected, which comes back here and tries
     * again.
     */
    private void printTicket() {
        String mPrinterDeviceAddress = GeneralPreferences.getInstance(context).getPrinterAddress();
        if(mPrinterDeviceAddress != null && mPrinterDeviceAddress.length() != 0) {
            BluetoothConnection conect = checkConnection(mPrinterDeviceAddress);
            if (conect == null) {
                configurePrinter();
            } else {
                if (this.printRemito)
                    doPrintRemito(conect);
                else
                    doPrintFactura(conect);
            }
        }else{
            configurePrinter();
        }
    }

    private void configurePrinter() {
        ConfigurePrinterDialog configurePrinterDialog = new ConfigurePrinterDialog(this);
        configurePrinterDialog.setContext(context);
        configurePrinterDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Builds a new BluetoothConnection for the given address on each call. It returns the instance
     * produced by connect(), or the existing one if it is already connected, and returns null only
     * when connect throws EscPosConnectionException.
     */
    private BluetoothConnection checkConnection(final String mPrinterDeviceAddress){
        final BluetoothDevice ticketDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mPrinterDeviceAddress);
        BluetoothConnection ticketBtConnection = new BluetoothConnection(ticketDevice);
        if(!ticketBtConnection.isConnected()){
            try {
                ticketBtConnection = ticketBtConnection.connect();
                return ticketBtConnection;
            } catch (EscPosConnectionException e) {
                return null;
            }
        }else{
            return ticketBtConnection;
        }
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.datos_adicionales_button:
                goToDatosAdicionalesActivity();
                break;

            case R.id.comments_layout:
                launchObservationsActivity();
                break;

            case R.id.impuestos_button:
                this.view.launchImpuestosDialog(this, facturaForCalculation);
                break;

            case R.id.button_cobrar_factura:
                goToCobroActivity();
                break;
        }
    }

    @Override
    public void saveText(String reasonForAnulation) {
        try {
            FacturaManager manager = new FacturaManager(context);
            if (reasonForAnulation != null) {
                factura.setAnulacionUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
                factura.setFechaAnulacion(new Date());
                factura.setMotivoAnulacion(reasonForAnulation);
                manager.anulate(factura.getAnulacionUsuarioId(), factura.getFechaAnulacion(), factura.getMotivoAnulacion(), factura.getFacturaGuid());
                changeStockOfArticles();
                view.goBack();
            }
        }catch(DataException e){
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_anulating_factura));
        }
    }

    @Override
    public void onGrantStoragePermissionsSelected() {
        view.launchPermissionsActivity();
    }

    @Override
    public Vendedor findVendedorCliente() {
        return new VendedorManager(context).find(AppConfiguration.getInstance(context).getUsuarioId());
    }

    @Override
    public void onFacturaReportGenerated(File facturaReporteFile) {
        view.openFacturaReport(facturaReporteFile);
    }

    @Override
    public void onFacturaReportCannotBeGenerated() {
        view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
    }

    @Override
    public void onRemitoReportGenerated(File facturaReporteFile) {
        // Remito PDFs open through the same view method as invoice PDFs.
        view.openFacturaReport(facturaReporteFile);
    }

    @Override
    public void onRemitoReportCannotBeGenerated() {
        view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
    }

    @Override
    public void onPrintingError(String error) {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), error);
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
    public void onNoAccept(String value) {
        //no hay logica
    }

    @Override
    public void onAccept(final String value) {
        doSync();
    }

    @Override
    public void sendEmail(String email) {
        this.view.sendPrintEmail(email);
    }

    @Override
    public void onFacturaParcialRetreived(Factura facturaParcial) {
        launchCreateCobroActivity(facturaParcial);
    }

    @Override
    public void onFacturaParcialRetreiveError() {
        this.view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.error_while_retreiving_factura_parcial));
    }

    /**
     * Electronic invoices keep every item visible. For the rest, the remito share item is hidden
     * when the invoice is annulled or the point of sale forbids remitos. Annul and share are
     * hidden when the invoice is stored as synchronized or is annulled. Visibility is based on
     * factura's own sync flag, not on isSyncronized.
     */
    public void handleMenuOptionsVisibility(Menu menu) {
        if (factura == null)
            return;

        if(!factura.getEsElectronico()) {
            PuntosDeVenta puntosDeVenta = findPuntoDeVenta();
            if (factura.isAnulada() || !puntosDeVenta.getPermitirImpresionRemitos())
                menu.findItem(R.id.action_share_remito).setVisible(false);

            if (factura.isAlreadySynchronized()) {
                menu.findItem(R.id.action_anular).setVisible(false);
                menu.findItem(R.id.action_share).setVisible(false);
            }

            if (factura.isAnulada()) {
                menu.findItem(R.id.action_anular).setVisible(false);
                menu.findItem(R.id.action_share).setVisible(false);
            }
        }
    }

    public void cleanCurrentComprobanteConfigAndGoBack() {
        // Clears the values that setConfigForCurrentFactura wrote into the shared singleton before
        // leaving.
        CurrentComprobanteConfig.getInstance(context).cleanCurrentConfig();
        this.view.goBack();
    }

    public void handleOnRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results for other request codes are ignored.
        if(requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            handleResultOfStoragePermission(permissions, grantResults);
        }
    }

    public Moneda getMonedaFactura(final Factura factura) {
        // Uses the currency id of the factura passed in, which need not be the presenter's own.
        return new MonedaManager(context).find(factura.getMonedaId());
    }

    /**
     * Result code 1000 is checked first and closes the screen whatever the request code. For a
     * sync result, if the reloaded row is still unsynchronized, isSyncronized stays false and the
     * next onResume reads the extras again.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000: the launched activity asked to close this screen
        if (resultCode == 1000){
            this.view.goBack();
        } else if (requestCode == SYNCRONIZATION){
            // Re-read from the database because the sync screen may have changed the stored row.
            // onResume runs after this and keeps this copy once isSyncronized is set.
            factura = new FacturaManager(context).find(factura.getId());
            isSyncronized = factura.isAlreadySynchronized();
        }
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
    protected void showDialogToEnableGPS() {

    }

    private void goToDatosAdicionalesActivity() {
        final Bundle bundle = new Bundle();
        // The cast requires the classifier list to be an ArrayList; the bundle stores it as
        // Serializable, with EDIT_MODE false.
        bundle.putSerializable("FINAL_CLASIFICADORES_DOCUMENTO", (ArrayList<ClasificadorDocumento>) factura.getFinalClasificadores());
        bundle.putBoolean("EDIT_MODE", false);
        view.startDatosAdicionalesActivity(bundle);
    }

    /**
     * Refuses annulment when the invoice appears in any receipt. Otherwise the reason dialog calls
     * saveText with the text entered.
     */
    private void handleAnulationOfFactura() {
        try {
            final FacturaManager facturaManager = new FacturaManager(context);
            if (facturaManager.facturaIsInSomeRecibo(factura)){
                view.showDialogWithAcceptButton(getString(R.string.atention),getString(R.string.cannot_anulate_factura));
            }else {
                view.launchAnulationReasonDialog(this);
            }
        } catch(DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_trying_to_anulate_factura));
        }
    }

    private void launcFacturaActivityWithFactura() {
        Bundle bundle = new Bundle();
        // The invoice screen receives a copy made by FacturaNotaCreditoCloner under
        // FACTURA_CLONED; the shown factura itself is not passed.
        bundle.putSerializable("FACTURA_CLONED", new FacturaNotaCreditoCloner().clone(factura));
        this.view.launchFacturaActivity(bundle);
    }

    private void launchObservationsActivity() {
        final Bundle bundle = new Bundle();
        bundle.putString("OBSERVATIONS", factura.getObservaciones());
        // Passes the observations with EDITABLE_OBSERVATIONS false.
        bundle.putBoolean("EDITABLE_OBSERVATIONS", false);
        this.view.launchObservationsActivity(bundle);
    }

    private void goToCobroActivity() {
        // Fetches the partial invoice asynchronously by guid. On success onFacturaParcialRetreived
        // opens the payment screen; on failure an error dialog is shown.
        final GetFacturaParcialTask getFacturaParcialTask = new GetFacturaParcialTask(context, this, factura.getFacturaGuid());
        getFacturaParcialTask.execute();
    }

    private void launchCreateCobroActivity(final Factura facturaParcial) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FACTURA_PARCIAL_FROM_RESUMEN", facturaParcial);
        this.view.launchCreateCobroActivity(bundle);
    }

    /**
     * For each item, adds its quantity back to the stock record for that article in the invoice's
     * depot. For example, stock 10 and quantity 3 saves 13. Items with no stock record are
     * skipped, and each record is saved on its own, so an exception mid-loop leaves earlier items
     * already updated.
     */
    private void changeStockOfArticles() throws DataException {
        final ArticuloStockManager articuloStockManager = new ArticuloStockManager(context);
        for(FacturaArticulo facturaArticulo: factura.getFacturaArticulos()) {
            final ArticuloStock articuloStock = articuloStockManager.findArticuloStockByArticuloId(facturaArticulo.getArticuloId(), factura.getDepositoId());
            if (articuloStock != null){
                articuloStock.setStockActual(articuloStock.getStockActual().add(facturaArticulo.getCantidad()));
                articuloStockManager.save(articuloStock);
            }
        }
    }

    /**
     * Asks the sync screen for a forced sync of this invoice's comprobante type. Needs factura
     * loaded, and its result returns to handleOnActivityResult under SYNCRONIZATION.
     */
    private void doSync() {
        Bundle params = new Bundle();
        params.putBoolean("SYNC", true);
        params.putBoolean("FORCE_SYNC", true);
        params.putInt("TIPO_COMPROBANTE", factura.getTipoCompId());

        view.launchSyncronization(SYNCRONIZATION,params);
    }

    private void checkIfCobrarButtonMayBeVisible() {
        try {
            // Hidden first, so every path ends with the button hidden unless all checks below
            // pass.
            view.hideCobrarFacturaButton();
            if(factura != null &&
                    factura.isFactura() &&
                    !factura.isAlreadySynchronized() &&
                    factura.getFechaAnulacion() == null) {

                final TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
                TipoCompRecibo tipoCompRecibo = null;
                // Looks for a receipt type whose esSolicitudCobro equals the invoice's esProforma;
                // for example, a proforma needs a type with esSolicitudCobro true. The last match
                // is kept, but only whether one exists is used.
                for(TipoCompRecibo tipoCompRecibo1: tipoCompReciboManager.findAll()) {
                    if(factura.getEsProforma() == tipoCompRecibo1.getEsSolicitudCobro().booleanValue()) {
                        tipoCompRecibo = tipoCompRecibo1;
                    }
                }
                // FacturaManager also decides, from the guid and the total in local currency,
                // whether the invoice can still be cancelled; both conditions must hold.
                if(tipoCompRecibo != null &&
                        new FacturaManager(context).facturaCanBeCancelled(factura.getFacturaGuid(), factura.getMontoTotMonLocal())) {
                    this.view.showCobrarFacturaButton();
                }
            }
        } catch(DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_checking_if_factura_can_be_cobrada));
        }
    }

    /**
     * Copies the logged-in seller's price and discount permissions, and the comprobante type's
     * discount and negative-stock rules, into the CurrentComprobanteConfig singleton; prices are
     * always shown. A null seller or type throws here, and loadExtras catches it.
     */
    private void setConfigForCurrentFactura() {
        Vendedor vendedor = this.findVendedorCliente();
        TipoCompFacturacion tipoCompFacturacion = this.findTipoCompFactura();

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

    /**
     * Shows the permissions dialog once for each denied entry, so two denials open it twice. Empty
     * arrays show nothing. The dialog's grant choice leads to onGrantStoragePermissionsSelected.
     */
    private void handleResultOfStoragePermission(String permissions[], int[] grantResults) {
        if(permissions.length > 0 && grantResults.length > 0) {
            for(int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    view.showDialogGetStoragePermissions(this);
                }
            }
        }
    }
}
