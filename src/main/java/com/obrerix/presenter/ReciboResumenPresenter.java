/*
 * Drives the summary screen for one recibo: loading it, annulling it, printing or sharing it, and
 * syncing it. On each resume it loads the recibo once from the extras and refills the view. It may
 * ask once whether to sync, and it refreshes the seller's annul permission in
 * CurrentComprobanteConfig. Menu actions branch out from there: annul goes through a reason dialog
 * into saveText, and share opens a print-mode dialog that leads to a PDF report task or a
 * Bluetooth ticket. Sync launches a separate screen whose result reloads the recibo from the
 * database. Ticket printing falls back to the printer-configuration dialog whenever no saved
 * address or connection works; that dialog's selection calls printTicket again.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.CreateReciboReportTask;
import com.obrerix.presenter.task.listener.CreateReciboReportTaskListener;
import com.obrerix.printBluetooth.EscPosPrinter;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosBarcodeException;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;
import com.obrerix.report.DatosImpresionManager;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.ReciboResumenView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.IPrinterModeSelectionHandler;
import com.obrerix.view.dialog.PrinterModeDialog;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReciboResumenPresenter extends BasePresenter<ReciboResumenView>
        implements TextDialogListener, CreateReciboReportTaskListener, GetStoragePermissionsDialogListener,
        GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected, IPrinterModeSelectionHandler {

    /**
     * Request code for the sync screen; handleOnActivityResult matches it to reload the recibo.
     */
    private static final int SYNCRONIZATION = 2000;
    private Recibo recibo;
    /**
     * Read from the extras on the first load only, and cleared once the sync prompt in
     * loadExtras has been shown.
     */
    private Boolean askSync = false;
    private boolean isSyncronized = false;
    /**
     * Passed to view.hasStoragePermissions and matched again in handleOnRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1010;

    public ReciboResumenPresenter(Context context, ReciboResumenView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public int getMenu() {
        // Needs recibo already loaded by loadExtras. For example, an unsynced recibo with no
        // facturas gets the full menu, while one with a single factura gets the synced menu even
        // if it is not yet synced.
        boolean hasFacturas = (recibo.getFacturas() != null && recibo.getFacturas().size() > 0);
        if (!recibo.isAlreadySynchronized() && !hasFacturas)
            return R.menu.points_menu_for_recibo;
        else
            return R.menu.points_menu_for_recibo_sincronizado;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExtras();
        // Reads the current user's Vendedor on every resume, so the annul check in
        // onOptionsItemSelected uses a fresh value.
        setCurrentComprobanteConfig();
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the recibo is re-read by id after any return from the sync
        // screen, so the view shows the stored sync state.
        if (requestCode == SYNCRONIZATION) {
            ReciboManager reciboManager = new ReciboManager(context);
            this.recibo = reciboManager.find(recibo.getId());
            this.isSyncronized = recibo.isAlreadySynchronized();
            view.setComprobanteElectronico(recibo.isAlreadySynchronized());
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.valores_recibidos_collapser:
                view.collapseValoresRecibidos();
                break;
            case R.id.comprobantes_collapser:
                view.collapseComprobantes();
                break;
            case R.id.datos_adicionales_button:
                goToDatosAdicionalesActivity();
                break;
            case R.id.comments_layout:
                launchObservationsActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> permissions = new ArrayList<>();
        // From Android 13 (TIRAMISU) the per-media read permissions are requested in place of the
        // broad storage ones; both location permissions are requested on every version.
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

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                handleResultOfStoragePermission(permissions, grantResults);
                break;
        }
    }

    @Override
    public void saveText(String motivo) {
        ReciboManager reciboManager = null;
        try {
            reciboManager = new ReciboManager(context);
            // A null motivo does nothing. Otherwise the annul fields are set on the in-memory
            // recibo first and then written by GUID. The screen closes only on success; on a
            // DataException it stays open with those fields already changed in memory.
            if (motivo != null) {
                recibo.setAnulacionUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
                recibo.setFechaAnulacion(new Date());
                recibo.setMotivoAnulacion(motivo);
                reciboManager.anulate(recibo.getAnulacionUsuarioId(),
                        recibo.getFechaAnulacion(), recibo.getMotivoAnulacion(), recibo.getReciboGuid());
                view.goBack();
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_anulating_recibo));
        }
    }

    public void onOptionsItemSelected(int itemId) {
        switch (itemId) {
            case R.id.action_anular:
                // The flag comes from the CurrentComprobanteConfig singleton that
                // setCurrentComprobanteConfig fills on resume.
                if (puedeAnularRecibo()) {
                    view.launchAnulationReasonDialog(this);
                } else {
                    view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.cannot_anular_recibo));
                }
                break;
            case R.id.action_share:
                selectPrintMode();
                break;
            case android.R.id.home:
                view.goBack();
                break;
            case R.id.action_sync:
                doSync();
                break;
        }
    }

    private void selectPrintMode() {
        // The dialog reports the choice through ontPrintPDFSelected, onPrintTicketSelected or
        // onPrintEpsonSelected. Showing it needs context to be an AppCompatActivity.
        PrinterModeDialog printerModeDialog = new PrinterModeDialog(this, false);
        printerModeDialog.setContext(context);
        printerModeDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    @Override
    public void ontPrintPDFSelected() {
        generatePedidoReport();
    }

    @Override
    public void onPrintTicketSelected() {
        printTicket();
    }

    @Override
    public void onPrintEpsonSelected() {

    }

    @Override
    public void OnPrinterDeviceSelected(BluetoothDeviceData device) {
        // Called after a printer is picked in the configuration dialog; printTicket reads the
        // address from GeneralPreferences again rather than using device.
        printTicket();
    }

    private void printTicket() {
        String printerAddress = GeneralPreferences.getInstance(context).getPrinterAddress();
        // A null or empty address opens the configuration dialog, and so does a failed connection
        // in the else branch.
        if (printerAddress == null || printerAddress.length() == 0){
            configurePrinter();
        }
        else {
            BluetoothConnection bluetoothConnection = checkConnection(printerAddress);
            if(bluetoothConnection == null) configurePrinter();
            else doPrint(bluetoothConnection);
        }
    }

    private void doPrint(BluetoothConnection bluetoothConnection) {
        try{
            DatosImpresionManager datosImpresionManager = new DatosImpresionManager(context, recibo);
            EscPosPrinter reportPrinter = EscPosPrinter.createPrinter(bluetoothConnection);
            // A solicitud de cobro gets the no-data header instead of the receipt header. Each
            // section's text is then appended to ticketText in a fixed order: header, title, date
            // and user, client, recibo lines. The ticket is printed last.
            if(recibo.getEsSolicitudCobro()){
                datosImpresionManager.ticketText += EscPosPrinter.printNoDataHeader(reportPrinter, datosImpresionManager);
            } else {
                datosImpresionManager.ticketText += EscPosPrinter.printHeaderRecibo(reportPrinter, datosImpresionManager);
            }
            datosImpresionManager.ticketText +=EscPosPrinter.printDocumentTitle(reportPrinter, datosImpresionManager);
            datosImpresionManager.ticketText +=EscPosPrinter.printDateUser(reportPrinter,datosImpresionManager);
            datosImpresionManager.ticketText +=EscPosPrinter.printClient(reportPrinter,datosImpresionManager);
            datosImpresionManager.ticketText +=EscPosPrinter.printRecibo(reportPrinter,datosImpresionManager);
            EscPosPrinter.printAndDisconnect(reportPrinter, datosImpresionManager);

        } catch (EscPosConnectionException connectionException) {
            Toast.makeText(context, "Error de conexion", Toast.LENGTH_LONG).show();
        } catch (EscPosBarcodeException barcodeException){
            Toast.makeText(context, "Error en codigos de barra", Toast.LENGTH_LONG).show();
        } catch (EscPosEncodingException encodingException){
            Toast.makeText(context, "Error encoding", Toast.LENGTH_LONG).show();
        } catch (EscPosParserException parseException){
            Toast.makeText(context, "Error parseo", Toast.LENGTH_LONG).show();
        } catch (DataException dataException){
            Toast.makeText(context, "Error accediendo datos", Toast.LENGTH_LONG).show();
        } catch (IOException ioException){
            Toast.makeText(context, "Error en imagen de logo", Toast.LENGTH_LONG).show();
        } catch (Exception exception){
            Toast.makeText(context, "Error general", Toast.LENGTH_LONG).show();
        } finally {
            bluetoothConnection.disconnect();
        }
    }

    private void configurePrinter()
    {
        ConfigurePrinterDialog configurePrinterDialog = new ConfigurePrinterDialog(this);
        configurePrinterDialog.setContext(context);
        configurePrinterDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    private BluetoothConnection checkConnection(String printerAddress) {
        // An already-connected connection is returned as is. Otherwise connect() is tried, and an
        // EscPosConnectionException becomes null, which printTicket treats as "configure the
        // printer".
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(printerAddress);
        BluetoothConnection bluetoothConnection = new BluetoothConnection(bluetoothDevice);
        if(!bluetoothConnection.isConnected()){
            try {
                bluetoothConnection = bluetoothConnection.connect();
                return bluetoothConnection;
            } catch (EscPosConnectionException e) {
                return null;
            }
        }else{
            return bluetoothConnection;
        }
    }

    private void doSync() {
        Bundle bundle = new Bundle();
        // Keys read by the sync screen; its result returns under SYNCRONIZATION to
        // handleOnActivityResult.
        bundle.putBoolean("COMPLETE_SYNC", false);
        bundle.putBoolean("SYNC", true);
        bundle.putBoolean("FORCE_SYNC", true);
        bundle.putInt("TIPO_COMPROBANTE", recibo.getTipoReciboId());
        view.launchSyncronization(SYNCRONIZATION, bundle);
    }

    private void generatePedidoReport() {
        // The report task starts only when the view reports the permissions as granted; the same
        // request code is what handleOnRequestPermissionsResult matches.
        if (view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
            new CreateReciboReportTask(context, recibo, this).execute();
        }
    }

    @Override
    public void onReciboReportGenerated(File file) {
        view.openPedidoReport(file);
    }

    @Override
    public void onReciboReportCannotBeGenerated() {
        view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
    }

    @Override
    public void onGrantStoragePermissionsSelected() {
        view.launchPermissionsActivity();
    }

    public void handleMenuOptionsVisibility(Menu menu) {
        // With no recibo loaded, the menu stays as inflated. Annul is hidden once the recibo is
        // annulled or synced, and share only once it is annulled.
        if (recibo != null) {
            if (recibo.isAnulado() || recibo.isAlreadySynchronized()) {
                menu.findItem(R.id.action_anular).setVisible(false);
            }
            if (recibo.isAnulado()) {
                menu.findItem(R.id.action_share).setVisible(false);
            }
        }
    }

    private void handleResultOfStoragePermission(String[] permissions, int[] grantResults) {
        // Any denied entry shows the storage-permission dialog; accepting it reaches
        // onGrantStoragePermissionsSelected, which opens the permissions screen.
        if (permissions.length > 0 && grantResults.length > 0) {
            for (int i=0; i<grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    view.showDialogGetStoragePermissions(this);
                }
            }
        }
    }

    private void loadExtras() {
        Bundle extras = view.getExtras();
        if (extras != null) {
            // ASK_SYNC is read only while recibo is still null, so only the first load can arm the
            // prompt.
            if (extras.containsKey("ASK_SYNC") && recibo == null) {
                askSync = extras.getBoolean("ASK_SYNC");
            }
            // RECIBO_FOR_LIST takes priority over COBRO: a list item is looked up in the database
            // by GUID, while a COBRO recibo is used exactly as passed.
            if (extras.containsKey("RECIBO_FOR_LIST")) {
                ReciboForList reciboForList = (ReciboForList) extras.getSerializable("RECIBO_FOR_LIST");
                if (recibo == null) {
                    this.recibo = getRecibo(reciboForList);
                }
            } else if (extras.containsKey("COBRO")) {
                if (recibo == null) {
                    this.recibo = (Recibo) extras.getSerializable("COBRO");
                }
            }

            // Runs on every resume with the cached recibo, so returning from other screens
            // repaints the same data.
            view.fillScreenWithRecibo(recibo);
            view.showComments(recibo.getObservaciones());

            if (askSync && recibo != null) {
                // Cleared before the dialog is shown, so the prompt appears at most once per
                // presenter; "yes" leads to onAccept and doSync, and "no" does nothing.
                askSync = false;
                view.showDialogWithYesNoButton(getString(R.string.ask_sync), getString(R.string.atention), this);
            }
        }
    }

    @Override
    public void onAccept(String option) {
        doSync();
    }

    @Override
    public void onNoAccept(String option) {
    }

    private Recibo getRecibo(ReciboForList reciboForList) {
        ReciboManager reciboManager = new ReciboManager(context);
        // Looked up by GUID here, whereas handleOnActivityResult reloads by numeric id.
        return reciboManager.find(reciboForList.getReciboGuid());
    }

    private void launchObservationsActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("OBSERVATIONS", recibo.getObservaciones());
        bundle.putBoolean("EDITABLE_OBSERVATIONS", false);
        view.launchObservationsActivity(bundle);
    }

    private boolean puedeAnularRecibo() {
        CurrentComprobanteConfig config = CurrentComprobanteConfig.getInstance(context);
        return config.isPuedeAnularRecibo();
    }

    private void setCurrentComprobanteConfig() {
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());

        CurrentComprobanteConfig config = CurrentComprobanteConfig.getInstance(context);
        config.setPuedeAnularRecibo(vendedor.getPuedeAnularRecibo());
    }

    private void goToDatosAdicionalesActivity() {
        Bundle bundle = new Bundle();
        // The cast gives putSerializable a Serializable type; it throws ClassCastException if
        // getFinalClasificadores returns a list that is not an ArrayList.
        bundle.putSerializable("FINAL_CLASIFICADORES_DOCUMENTO", (ArrayList)recibo.getFinalClasificadores());
        bundle.putBoolean("EDIT_MODE", false);
        view.startDatosAdicionalesActivity(bundle);
    }
}
