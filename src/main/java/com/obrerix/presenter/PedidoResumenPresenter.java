/*
 * Shows a saved pedido in summary form and drives the actions available on it. These are
 * cancelling it with a reason, syncing, cloning, modifying, viewing observations, additional data,
 * taxes and discounts, and sharing it as a PDF report or a Bluetooth ticket. Each resume reloads
 * the pedido from the screen extras, sorts its lines by entry order, sets the per-document
 * permissions in CurrentComprobanteConfig from the current seller and the pedido type, and fills
 * the view. Ticket printing uses the printer address stored in GeneralPreferences and falls back
 * to a printer configuration dialog. Dialog and task results come back through the listener
 * interfaces this class implements.
 */
package com.obrerix.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;
import com.obrerix.presenter.task.CreatePedidoReportTask;
import com.obrerix.presenter.task.listener.CreatePedidoReportTaskListener;
import com.obrerix.presenter.util.clone.PedidoCloner;
import com.obrerix.presenter.util.stock.StockPedidoController;
import com.obrerix.printBluetooth.EscPosPrinter;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosBarcodeException;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;
import com.obrerix.report.DatosImpresionManager;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.PedidoResumenView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.IPrinterModeSelectionHandler;
import com.obrerix.view.dialog.PrinterModeDialog;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoDescuentosNoEditablePopupDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class PedidoResumenPresenter extends BasePresenter<PedidoResumenView> implements TextDialogListener,
        PedidoImpuestoPopupDialogListener, CreatePedidoReportTaskListener, GetStoragePermissionsDialogListener,
        PedidoDescuentosNoEditablePopupDialogListener, GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected, IPrinterModeSelectionHandler {

    /**
     * Request code sent with the sync launch from both doSync and onAccept.
     */
    private static final int SYNCRONIZATION = 2000;
    /**
     * Request code for the storage permission, and the only code that
     * handleOnRequestPermissionsResult acts on.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1010;

    /**
     * Set from the PEDIDO extra on every resume. getMenu reads it without a null check, so it
     * expects loadExtras to have found that extra first.
     */
    private Pedido pedido;
    /**
     * Calculation wrapper built from the pedido with the local currency id. It is rebuilt on each
     * resume and handed to the tax and discount dialogs.
     */
    private PedidoForCalculation pedidoForCalculation;

    /**
     * Client id from the CLIENTE_ID extra, passed on whenever the pedido or its clone is opened
     * for editing.
     */
    private int clientId;
    /**
     * Three states: null means the value has not been read yet. The ASK_SYNC extra is read only
     * while it is null, and it becomes false once the sync question is shown.
     */
    private Boolean askSync = null;

    public PedidoResumenPresenter(Context context, PedidoResumenView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadExtras();
    }


    /**
     * An already synchronized pedido gets its own menu resource, and every other pedido uses the
     * default one.
     */
    public int getMenu() {

        if (pedido.isAlreadySynchronized())
            return R.menu.points_menu_for_pedido_sincronizado;

        return R.menu.points_menu_for_pedido;
    }

    /**
     * Each item is checked for null before it is hidden, since an item may be absent from the
     * inflated menu. Cancelled or synchronized pedidos hide cancel, and cancelled ones also hide
     * share. Drafts hide sync, and non-drafts hide modify.
     */
    public void handleMenuOptionsVisibility(Menu menu) {
        if (pedido != null) {
            if (pedido.isAnulado() || pedido.isAlreadySynchronized()) {
                if (menu.findItem(R.id.action_anular) != null)
                    menu.findItem(R.id.action_anular).setVisible(false);
            }

            if (pedido.isAnulado() && menu.findItem(R.id.action_share) != null)
                menu.findItem(R.id.action_share).setVisible(false);

            if (pedido.isBorrador()) {
                if (menu.findItem(R.id.action_sync) != null)
                    menu.findItem(R.id.action_sync).setVisible(false);
            } else {
                if (menu.findItem(R.id.action_modify) != null)
                    menu.findItem(R.id.action_modify).setVisible(false);
            }
        }


    }

    public void onOptionsItemSelected(int item) {

        // Home clears the shared document configuration before leaving, and share first asks for a
        // print mode. Other ids do nothing.
        switch (item) {
            case android.R.id.home:
                cleanCurrentComprobanteConfigAndGoBack();
                break;
            case R.id.action_anular:
                view.launchAnulationReasonDialog(this);
                break;
            case R.id.action_sync:
                doSync();
                break;
            case R.id.action_clonar:
                clonePedido();
                break;
            case R.id.action_view_observations:
                launchObservationsActivity();
                break;
            case R.id.action_modify:
                view.launchScreenPedidoActivity(pedido, clientId);
                break;
            case R.id.action_share:
                selectPrintMode();
                break;
        }
    }

    private void selectPrintMode() {
        // The context is cast to AppCompatActivity so the dialog can be shown through its support
        // fragment manager. A context of any other type would throw ClassCastException.
        PrinterModeDialog dialog = new PrinterModeDialog(this, false);
        dialog.setContext(context);
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public void handleClick(View view) {

        // The switch uses the id of the clicked view. this.view is the presenter's screen, which
        // is a different object from the parameter.
        switch (view.getId()) {
            case R.id.impuestos_button:
                this.view.launchImpuestosDialog(this, pedidoForCalculation);
                break;
            case R.id.datos_adicionales_button:
                goToDatosAdicionalesActivity();
                break;
            case R.id.descuentos_button:
                this.view.showDescuentosDialog(this, pedidoForCalculation);
                break;
        }
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                handleResultOfStoragePermission(permissions, grantResults);
                break;
        }
    }

    /**
     * Looks up the pedido's currency by its moneda id from the store on every call.
     */
    public Moneda getMonedaPedido(Pedido pedido) {
        return new MonedaManager(context).find(pedido.getMonedaId());
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1000 from any started activity closes this screen as well, and any
        // other result leaves it open.
        if (resultCode == 1000) {
            view.goBack();
        }
    }

    @Override
    public void ontPrintPDFSelected() {
        generatePedidoReport();
    }

    /**
     * Empty, so choosing this print mode does nothing.
     */
    @Override
    public void onPrintEpsonSelected() {
    }

    @Override
    public void onPrintTicketSelected() {
        printTicket();
    }

    @Override
    public void OnPrinterDeviceSelected(BluetoothDeviceData data) {
        printTicket();
    }

    private void printTicket() {
        // A missing or empty stored address, or a failed connection, opens the printer
        // configuration dialog instead of printing.
        String miImpresoraMac = GeneralPreferences.getInstance(context).getPrinterAddress();

        if (miImpresoraMac != null && miImpresoraMac.length() != 0) {
            BluetoothConnection con;
            con = checkConnection(miImpresoraMac);

            if (con == null) {
                configurePrinter();
                return;
            } else {
                doPrint(con);
            }
        } else {
            configurePrinter();
        }
    }

    /**
     * Builds the ticket in sections: a normal or presupuesto header chosen by isEsPresupuesto,
     * then the title, date and user, client, and pedido lines, appending each section's returned
     * text to ticketText. It then prints. Each failure type shows its own toast, and the finally
     * block disconnects in every case.
     */
    private void doPrint(BluetoothConnection con) {
        try {
            DatosImpresionManager impresionManager = new DatosImpresionManager(context, pedido);
            EscPosPrinter impresora = EscPosPrinter.createPrinter(con);

            if (!impresionManager.pedidoReport.isEsPresupuesto())
                impresionManager.ticketText += EscPosPrinter.printHeaderPedido(impresora, impresionManager);
            else
                impresionManager.ticketText += EscPosPrinter.printHeaderPedidoPresupuesto(impresora, impresionManager);

            impresionManager.ticketText += EscPosPrinter.printDocumentTitle(impresora, impresionManager);
            impresionManager.ticketText += EscPosPrinter.printDateUser(impresora, impresionManager);
            impresionManager.ticketText += EscPosPrinter.printClient(impresora, impresionManager);

            impresionManager.ticketText += EscPosPrinter.printPedido(impresora, impresionManager);

            EscPosPrinter.printAndDisconnect(impresora, impresionManager);

        } catch (EscPosConnectionException ep) {
            Toast.makeText(context, "Error de conexion", Toast.LENGTH_LONG).show();
        } catch (EscPosBarcodeException eb) {
            Toast.makeText(context, "Error en codigos de barra", Toast.LENGTH_LONG).show();
        } catch (EscPosEncodingException ee) {
            Toast.makeText(context, "Error encoding", Toast.LENGTH_LONG).show();
        } catch (EscPosParserException eparse) {
            Toast.makeText(context, "Error parseo", Toast.LENGTH_LONG).show();
        } catch (DataException ed) {
            Toast.makeText(context, "Error accediendo datos", Toast.LENGTH_LONG).show();
        } catch (IOException ei) {
            Toast.makeText(context, "Error en imagen de logo", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Error general", Toast.LENGTH_LONG).show();
        } finally {
            con.disconnect();
        }
    }

    private void configurePrinter() {
        ConfigurePrinterDialog dialog = new ConfigurePrinterDialog(this);
        dialog.setContext(context);
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    private BluetoothConnection checkConnection(String printerDir) {
        BluetoothConnection con;
        BluetoothDevice bd;

        // getRemoteDevice takes the stored address string as a Bluetooth MAC address.
        bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printerDir);

        con = new BluetoothConnection(bd);

        // Connects only when not already connected. A failed connect returns null, which makes
        // printTicket open the printer configuration instead.
        if (!con.isConnected()) {
            try {
                con = con.connect();
            } catch (EscPosConnectionException e) {
                return null;
            }
        }
        return con;
    }

    private void doSync() {

        // Requests a forced, non-complete sync for this pedido's type id under TIPO_COMPROBANTE.
        Bundle extras = new Bundle();
        extras.putBoolean("COMPLETE_SYNC", false);

        extras.putBoolean("SYNC", true);
        extras.putBoolean("FORCE_SYNC", true);
        extras.putInt("TIPO_COMPROBANTE", pedido.getTipoPedidoId());

        view.launchSyncronization(SYNCRONIZATION, extras);
    }

    public void cleanCurrentComprobanteConfigAndGoBack() {
        CurrentComprobanteConfig.getInstance(context).cleanCurrentConfig();
        view.goBack();
    }

    private void goToDatosAdicionalesActivity() {

        // The additional data opens read-only with the delivery address shown. The classifier list
        // is cast to ArrayList so it fits the Serializable bundle slot, so at runtime it must be
        // an ArrayList.
        Bundle extras = new Bundle();
        extras.putSerializable("FINAL_CLASIFICADORES_DOCUMENTO", (ArrayList) pedido.getFinalClasificadores());
        extras.putBoolean("EDIT_MODE", false);
        extras.putBoolean("SHOW_LUGAR_ENTREGA", true);
        extras.putSerializable("FINAL_LUGAR_ENTREGA", pedido.getDomicilioEntrega());

        view.startDatosAdicionalesActivity(extras);
    }

    private void clonePedido() {
        // The clone opens in the pedido editing screen with the same client id, and the pedido
        // field itself is not replaced.
        launchActivityForPedidoCloned(new PedidoCloner().clone(pedido));
    }

    private void launchActivityForPedidoCloned(Pedido pedido) {
        view.launchScreenPedidoActivity(pedido, clientId);
    }

    private void launchObservationsActivity() {
        // The observations open read-only, under the keys that ObservationsPresenter reads.
        Bundle extras = new Bundle();
        extras.putString(ObservationsPresenter.OBSERVATIONS, pedido.getObservaciones());
        extras.putBoolean(ObservationsPresenter.EDITABLE_OBSERVATIONS, false);

        view.launchObservationsActivity(extras);
    }

    /**
     * Runs on every resume, so the pedido, its calculation and the shared config are rebuilt from
     * the extras each time. Without a PEDIDO extra nothing is loaded. Any exception is recorded
     * with Crashlytics, shown in a toast, and closes the screen.
     */
    private void loadExtras() {

        try {
            Bundle extras = view.getExtras();

            if (extras != null && extras.containsKey("PEDIDO")) {

                this.pedido = (Pedido) extras.getSerializable("PEDIDO");
                this.pedidoForCalculation = new PedidoForCalculation(context, pedido, ParameterConfiguration.getInstance(context).getMonedaLocalId(), true);
                this.clientId = extras.getInt("CLIENTE_ID");

                if (askSync == null)
                    askSync = extras.getBoolean("ASK_SYNC");

                setConfigForCurrentPedido();

                // Sorts the pedido's own line list in place by ascending entry order, before the
                // view is filled.
                Collections.sort(pedido.getPedidoArticulos(), PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);

                TipoCompManager tipoCompManager = new TipoCompManager(context);
                TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);

                // Both type lookups use the same pedido type id, one in each type manager.
                view.fillPedidoInformation(pedido, tipoCompManager.find(pedido.getTipoPedidoId()), tipoCompPedidoManager.find(pedido.getTipoPedidoId()));

                // askSync is read from the extras only once and cleared once asked, so the
                // question is not repeated on later resumes.
                if(askSync && pedido != null) {
                    askSync = false;
                    view.showDialogWithYesNoButton(getString(R.string.ask_sync), getString(R.string.atention), this);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, getString(R.string.error_while_getting_information_for_pedido), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Accept callback whose text argument is unused. It sends the same forced sync as doSync, but
     * without the COMPLETE_SYNC flag.
     */
    @Override
    public void onAccept(String text) {

        Bundle extras = new Bundle();
        extras.putBoolean("SYNC", true);
        extras.putBoolean("FORCE_SYNC", true);
        extras.putInt("TIPO_COMPROBANTE", pedido.getTipoPedidoId());

        view.launchSyncronization(SYNCRONIZATION, extras);
    }

    /**
     * Copies the price and discount permissions of the logged-in user's Vendedor into the shared
     * CurrentComprobanteConfig singleton. It also copies the pedido type's rules on discounts,
     * price display, stock and automatic discount. cleanCurrentComprobanteConfigAndGoBack clears
     * these values again.
     */
    private void setConfigForCurrentPedido() {

        Vendedor vendedor = findVendedorCliente();
        TipoCompPedido tipoCompPedido = findTipoCompPedido();

        CurrentComprobanteConfig.getInstance(context).setModificaPrecios(vendedor.getModificaPrecios());
        CurrentComprobanteConfig.getInstance(context).setModificaDescuentos(vendedor.getModificaDescuentos());

        CurrentComprobanteConfig.getInstance(context).setAplicaDescuentos(tipoCompPedido.getAplicaDescuentos());
        CurrentComprobanteConfig.getInstance(context).setMuestraPrecios(tipoCompPedido.getMuestraPrecios());
        CurrentComprobanteConfig.getInstance(context).setPermitirSinStock(tipoCompPedido.getPermitirSinStock());
        CurrentComprobanteConfig.getInstance(context).setAdvertirSinStock(tipoCompPedido.getAdvertirStockNegativo());
        CurrentComprobanteConfig.getInstance(context).setIngresaDescuentoAutomaticamente(tipoCompPedido.getIngresoAutomaticoDescuento());
    }

    private TipoCompPedido findTipoCompPedido() {
        TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
        return tipoCompPedidoManager.find(pedido.getTipoPedidoId());
    }

    private Vendedor findVendedorCliente() {
        VendedorManager manager = new VendedorManager(context);
        // The seller is looked up by the user id stored in AppConfiguration.
        return manager.find(AppConfiguration.getInstance(context).getUsuarioId());
    }

    private void generatePedidoReport() {

        // The report is generated only when the view reports storage permission. The request code
        // is passed along so that a permission answer comes back through
        // handleOnRequestPermissionsResult.
        if (view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE))
            new CreatePedidoReportTask(context, pedido, this).execute();
    }

    @Override
    public void onPedidoReportGenerated(File file) {
        view.openPedidoReport(file);
    }

    @Override
    public void onPedidoReportCannotBeGenerated() {
        view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
    }

    @Override
    public void onNoAccept(String text) {

    }

    private void handleResultOfStoragePermission(String[] permissions, int[] grantResults) {

        // Empty result arrays, which Android returns when a request is interrupted, are ignored.
        // The explanation dialog is shown once for each result other than PERMISSION_GRANTED (0),
        // so two denials show it twice.
        if (permissions.length > 0 && grantResults.length > 0) {

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0)
                    view.showDialogGetStoragePermissions(this);
            }
        }
    }

    @Override
    public void onGrantStoragePermissionsSelected() {
        view.launchPermissionsActivity();
    }

    /**
     * Treats the text as the cancellation reason, and a null text does nothing. The user id,
     * current date and reason are set on the pedido and persisted through PedidoManager.anulate
     * with its GUID. After that, the shared stock controller is cleared and the screen closes. A
     * DataException shows an error dialog and keeps the screen open.
     */
    @Override

    public void saveText(String text) {

        try {

            PedidoManager manager = new PedidoManager(context);

            if (text != null) {
                pedido.setAnulacionUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
                pedido.setFechaAnulacion(new Date());
                pedido.setMotivoAnulacion(text);

                manager.anulate(pedido.getAnulacionUsuarioId(), pedido.getFechaAnulacion(), pedido.getMotivoAnulacion(), pedido.getPedidoGuid(), pedido);

                StockPedidoController.getInstance().clean();
                view.goBack();
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_anulating_pedido));
        }
    }
}
