/*
 * Drives the client detail screen: on each resume it reads the selected ClientForList from the
 * view's extras, fills client and group data, decides whether to show the transactions button, and
 * starts background tasks for balance composition and for which voucher kinds exist. Clicks go
 * through handleClick, where pedido, cobro, factura and nota de crédito each run client checks and
 * then start a task that looks up voucher types with this presenter as listener, and the task's
 * callback asks the view for a voucher-type popup. When launchTipoMonedaPopup receives a chosen
 * type, it resolves the type's currencies and either opens the creation screen at once when
 * exactly one currency is found or shows a currency popup first. The cliente field must be set by
 * loadExtrasAndFillLayout before any handler runs, and isNotaCredito carries whether the
 * factura-class flow was entered for a credit note between popup callbacks. onStop cancels
 * whichever of the three tracked tasks are still running.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.GrupoClienteManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompMonedaManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.VencimientoManager;
import com.obrerix.presenter.task.ExportComposicionSaldosTask;
import com.obrerix.presenter.task.GetComposicionDeSaldosTask;
import com.obrerix.presenter.task.GetSaldosGroupByMonedaForClientTask;
import com.obrerix.presenter.task.GetTipoComprobanteExistenciaTask;
import com.obrerix.presenter.task.GetTipoComprobanteFacturaTask;
import com.obrerix.presenter.task.GetTipoComprobanteNotaCreditoTask;
import com.obrerix.presenter.task.GetTipoComprobantePedidoTask;
import com.obrerix.presenter.task.GetTipoComprobanteReciboTask;
import com.obrerix.presenter.task.listener.ExportPDFTaskListener;
import com.obrerix.presenter.task.listener.GetComposicionDeSaldosTaskListener;
import com.obrerix.presenter.task.listener.GetSaldosGroupByMonedaForClientTaskListener;
import com.obrerix.presenter.task.listener.GetTipoCobroTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteExistenciaTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteFacturaTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteNotaCreditoTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.ClientView;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ClientPresenter extends BasePresenter<ClientView> implements ExportPDFTaskListener,
        TipoComprobanteDialogListener, MonedaDialogListener,
        GetTipoComprobanteTaskListener, GetComposicionDeSaldosTaskListener,
        GetTipoCobroTaskListener, GetTipoComprobanteFacturaTaskListener,
        GetTipoComprobanteNotaCreditoTaskListener,
        GetSaldosGroupByMonedaForClientTaskListener,
        GetTipoComprobanteExistenciaTaskListener {

    /**
     * Bundle key under which the client id is passed to the cobro first-step and add-activity
     * screens.
     */
    public static final String CLIENTE_ID = "CLIENTE_ID";
    /**
     * Extras key the screen must be opened with; without it the presenter sends the view back
     * instead of filling the layout.
     */
    public static final String CLIENTE_SELECCIONADO = "CLIENTE_SELECCIONADO";
    public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    /**
     * "F", "P" and "R" are compared against a voucher type's class in launchTipoMonedaPopup to
     * pick the flow; "F" covers both factura and nota de crédito, which are told apart by
     * isNotaCredito.
     */
    public static final String COMPROBANTE_FACTURA = "F";
    public static final String COMPROBANTE_PEDIDO = "P";
    public static final String COMPROBANTE_RECIBO = "R";
    public static final String MONEDA = "MONEDA";
    /**
     * Request code for the client details screen; handleOnActivityResult only reacts to results
     * carrying this code.
     */
    private static final int REQUEST_CODE_VIEW_CLIENT_DETAILS = 2000;
    /**
     * Selected client read from the extras on every resume; nearly every handler dereferences it,
     * so nothing here may run before loadExtrasAndFillLayout has set it.
     */
    private ClientForList cliente;
    /**
     * Held so onStop can cancel it; replaced each time a new balance lookup starts, from either
     * handleClick or loadClientAndFillLayout.
     */
    private GetComposicionDeSaldosTask getComposicionDeSaldosTask;
    private GetSaldosGroupByMonedaForClientTask getSaldosGroupByMonedaForClientTask;
    /**
     * Set by the credit-note popup callback and reset to false when the factura flow begins, so an
     * "F" voucher type chosen later is routed to the matching creation screen.
     */
    private boolean isNotaCredito = false;
    /**
     * Task that reports which voucher kinds exist for the client's IVA condition; its result
     * decides which action buttons appear.
     */
    private GetTipoComprobanteExistenciaTask existenciaTask;

    public ClientPresenter(Context context, ClientView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    private void loadExtrasAndFillLayout() {
        // Both a missing extras bundle and a bundle without the selected client close the screen
        // instead of filling it.
        Bundle extras = view.getExtras();
        if (extras != null) {
            if (extras.containsKey(CLIENTE_SELECCIONADO)) {
                cliente = (ClientForList) extras.getSerializable(CLIENTE_SELECCIONADO);
                loadClientAndFillLayout();
            } else {
                view.goBack();
            }
        } else {
            view.goBack();
        }
    }

    /**
     * Uses a default-zone Calendar so the addition rolls over hour and day boundaries, e.g. 10:50
     * plus 15 gives 11:05; a negative count moves back in time.
     */
    public static Date addMinutes(Date date, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, minutes);
        return cal.getTime();
    }

    private boolean hasInternet() {
        try {
            if (ApplicationHelper.isNetworkAvailable(context))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onStop() {
        if (getComposicionDeSaldosTask != null) {
            if (getComposicionDeSaldosTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                getComposicionDeSaldosTask.cancel(true);
            }
        }
        if (getSaldosGroupByMonedaForClientTask != null) {
            if (getSaldosGroupByMonedaForClientTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                getSaldosGroupByMonedaForClientTask.cancel(true);
            }
        }
        if (existenciaTask != null) {
            if (existenciaTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                existenciaTask.cancel(true);
            }
        }
    }

    @Override
    public void onReportGenerated(File report) {
        view.showFile(report);
    }

    @Override
    public void onErrorGeneratingReport() {
        view.showDialogWithAcceptButton(getString(R.string.atention),
                getString(R.string.error_generating_composicion_saldos_report));
    }

    private void exportComposicionSaldos() {
        // The task receives the full client entity and this presenter as listener, so the outcome
        // arrives in onReportGenerated or onErrorGeneratingReport.
        ExportComposicionSaldosTask exportComposicionSaldosTask =
                new ExportComposicionSaldosTask(context, cliente.getCliente(), this);
        exportComposicionSaldosTask.execute();
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.actividad_button:
                launchAddActivityActivity();
                break;
            case R.id.transacciones_button:
                launchTransaccionesActivity();
                break;
            case R.id.client_details_layout:
                launchClientDetailsActivity();
                break;
            case R.id.articulos_button:
                launchArticleListActivity();
                break;
            case R.id.composicion_saldos_button:
                // The balance lookup runs only for clients without a GUID, looked up by numeric
                // id; the layout is toggled in either case.
                if (cliente.getCliente().getClienteGUID() == null) {
                    getComposicionDeSaldosTask = new GetComposicionDeSaldosTask(context, this, cliente.getCliente().getClienteId());
                    getComposicionDeSaldosTask.execute();
                }
                this.view.showOrHideLayout(view);
                break;
            case R.id.pedido_button:
                // Pedido goes straight to its combined check-and-lookup method, whereas cobro,
                // factura and nota de crédito first pass through their handleInit checks.
                fillTipoComprobantesPedidoListView();
                break;
            case R.id.cobro_button:
                handleInitCobro();
                break;
            case R.id.factura_button:
                handleInitFactura();
                break;
            case R.id.nota_de_credito_button:
                handleInitNotaCredito();
                break;
            case R.id.exportar_link:
                exportComposicionSaldos();
                break;
            default:
                break;
        }
    }

    @Override
    public void userDoesNotHaveTipoComprobantes(String message) {
        // A message supplied by the task takes precedence; null falls back to the pedido string
        // resource, and the other userDoesNotHave callbacks follow the same pattern with their own
        // resource.
        if (message != null) {
            view.showDialogWithAcceptButton(getString(R.string.error), message);
        } else {
            view.showDialogWithAcceptButton(getString(R.string.error),
                    getString(R.string.user_does_not_have_tipo_comprobantes_for_pedido));
        }
    }

    @Override
    public void userDoesNotHaveTipoComprobantesForNotaCredito(String message) {
        if (message != null) {
            view.showDialogWithAcceptButton(getString(R.string.error), message);
        } else {
            view.showDialogWithAcceptButton(getString(R.string.error),
                    getString(R.string.user_does_not_have_tipo_comprobantes_for_nota_credito));
        }
    }

    @Override
    public void showTipoComprobantesNotaCreditoPopup(boolean isNotaCredito, Collection<TipoComp> tipoComps) {
        // The flag is stored before the popup opens because launchTipoMonedaPopup, invoked after
        // the user picks a type, reads it to route class "F".
        this.isNotaCredito = isNotaCredito;
        view.launchTipoComprobantePopup(this, tipoComps);
    }

    @Override
    public void showTipoComprobantesPopup(Collection<TipoComp> tipoComps) {
        // The view popup gets this presenter as its dialog listener, so the user's choice comes
        // back to methods of this class.
        view.launchTipoComprobantePopup(this, tipoComps);
    }

    @Override
    public void showTipoCobroPopup(Collection<TipoComp> tipoComps) {
        // Cobro types use a separate popup method on the view; this presenter is again passed as
        // the dialog listener.
        view.launchTiposCobroPopup(this, tipoComps);
    }

    @Override
    public void launchAddPedidoActivity(Moneda moneda, TipoComp tipoComp) {
        // The chosen generic TipoComp is reloaded by id as its pedido-specific record, which goes
        // under TIPO_COMPROBANTE next to the listed client and the currency.
        TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
        TipoCompPedido tipoCompPedido = tipoCompPedidoManager.find(tipoComp.getTipoCompId());
        Bundle args = new Bundle();
        args.putSerializable("CLIENTE_FOR_LIST", cliente);
        args.putSerializable(MONEDA, moneda);
        args.putSerializable(TIPO_COMPROBANTE, tipoCompPedido);
        view.launchAddPedidoActivity(args);
    }

    @Override
    public void launchAddCobroPaso1Activity(SaldoMonedaCliente saldoMonedaCliente, TipoComp tipoComp) {
        // Cobro passes only the client id instead of the whole listed client, and takes the
        // currency from the balance entry chosen by the user.
        TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
        TipoCompRecibo tipoCompRecibo = tipoCompReciboManager.find(tipoComp.getTipoCompId());

        Bundle args = new Bundle();
        args.putSerializable(CLIENTE_ID, cliente.getCliente().getClienteId());
        args.putSerializable(MONEDA, saldoMonedaCliente.getMoneda());
        args.putSerializable(TIPO_COMPROBANTE, tipoCompRecibo);
        view.launchAddCobroPaso1Activity(args);
    }

    @Override
    public void launchAddFacturaActivity(Moneda moneda, TipoComp tipoComp) {
        // Factura and nota de crédito both load the TipoCompFacturacion record by id; only the
        // view method called at the end differs.
        TipoCompFacturacionManager tipoCompFacturaManager = new TipoCompFacturacionManager(context);
        TipoCompFacturacion tipoCompFacturacion = tipoCompFacturaManager.find(tipoComp.getTipoCompId());
        Bundle args = new Bundle();
        args.putSerializable("CLIENTE_FOR_LIST", cliente);
        args.putSerializable(MONEDA, moneda);
        args.putSerializable(TIPO_COMPROBANTE, tipoCompFacturacion);
        view.launchAddFacturaActivity(args);
    }

    @Override
    public void onComposicionSaldosFoundForClient(List<MonedaSaldo> monedaSaldos) {
        StringBuilder sb = new StringBuilder("");
        BigDecimal saldoTotal = new BigDecimal(0);
        if (monedaSaldos != null && monedaSaldos.size() > 0) {
            for (MonedaSaldo monedaSaldo : monedaSaldos) {
                for (ComposicionSaldo saldo : monedaSaldo.getComposicionSaldos()) {
                    if (saldo.getDescripcionComposicionSaldo().equals("R") ||
                            saldo.getDescripcionComposicionSaldo().equals("C")) {
                        saldoTotal = saldoTotal.subtract(saldo.getSaldo());
                    } else {
                        saldoTotal = saldoTotal.add(saldo.getSaldo());
                    }
                }
                if (saldoTotal.compareTo(new BigDecimal(0)) >= 0) {
                    sb.append(monedaSaldo.getMonedaSimbolo());
                    sb.append(" ");
                    sb.append(DataConversionHelper.convertBigDecimalToString(2, monedaSaldo.getSaldo()));
                    sb.append("\n");
                } else {
                    sb.append("(");
                    sb.append(monedaSaldo.getMonedaSimbolo());
                    sb.append(" ");
                    sb.append(DataConversionHelper.convertBigDecimalToString(2, monedaSaldo.getSaldo()));
                    sb.append(")");
                    sb.append("\n");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        // The warning uses the error flag of the listed client and does not stop the balances from
        // being shown right after.
        if (cliente.getErrorSaldos()) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_saldos));
        }
        // The list goes to the view as received, including when it is null or empty.
        this.view.showComposicionSaldos(monedaSaldos);
    }

    @Override
    public void userDoesNotHaveTipoCobro(String message) {
        if (message != null) {
            view.showDialogWithAcceptButton(getString(R.string.error), message);
        } else {
            view.showDialogWithAcceptButton(getString(R.string.error),
                    getString(R.string.user_does_not_have_tipo_comprobantes_for_cobro));
        }
    }

    @Override
    public void launchTipoMonedaPopup(TipoComp tipoComp) {
        // A DataException while reading the type's currency links shows an error and stops; each
        // link is then resolved through MonedaManager and ids that find no currency are dropped.
        // The result is an ArrayList, which the single-currency shortcuts below rely on when they
        // cast it.
        TipoCompMonedaManager tipoCompMonedaManager = new TipoCompMonedaManager(context);
        MonedaManager monedaManager = new MonedaManager(context);
        Collection<TipoCompMoneda> tipoCompMonedas = null;
        try {
            tipoCompMonedas = tipoCompMonedaManager.findTipoCompMonedaByTipoCompId(tipoComp.getTipoCompId());
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_tipo_monedas));
            return;
        }
        Collection<Moneda> monedas = new ArrayList<Moneda>();
        if (tipoCompMonedas != null) {
            for (TipoCompMoneda tipoCompMoneda : tipoCompMonedas) {
                Moneda moneda = monedaManager.find(tipoCompMoneda.getMonedaId());
                if (moneda != null) {
                    monedas.add(moneda);
                }
            }
        }
        // With no resolved currency, or a class other than P, R or F, nothing happens and no
        // message is shown.
        if (monedas.size() > 0) {
            switch (tipoComp.getClaseComprobante()) {
                case COMPROBANTE_PEDIDO:
                    launchTipoMonedaPedidoPopup(monedas, tipoComp);
                    break;
                case COMPROBANTE_RECIBO:
                    // Recibo does not use the currency list directly; it first fetches the
                    // client's balances per currency in the background.
                    launchTipoMonedaWithSaldoPopup(monedas, tipoComp);
                    break;
                case COMPROBANTE_FACTURA:
                    if (!isNotaCredito) {
                        launchTipoMonedaFacturaPopup(monedas, tipoComp);
                    } else {
                        launchTipoMonedaNotaCreditoPopup(monedas, tipoComp);
                    }
                    break;
            }
        }
    }

    @Override
    public void launchAddNotaCreditoActivity(Moneda moneda, TipoComp tipoComp) {
        TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
        TipoCompFacturacion tipoCompFacturacion = tipoCompFacturacionManager.find(tipoComp.getTipoCompId());
        Bundle args = new Bundle();
        args.putSerializable("CLIENTE_FOR_LIST", cliente);
        args.putSerializable(MONEDA, moneda);
        args.putSerializable(TIPO_COMPROBANTE, tipoCompFacturacion);
        view.launchAddNotaCreditoActivity(args);
    }

    @Override
    public void launchMonedasWithoutSaldoPopup(Collection<Moneda> monedas, TipoComp tipoComp) {
        // Every currency is wrapped in a SaldoMonedaCliente with only the currency set, so cobro
        // can start even for currencies where the client has no balance.
        Collection<SaldoMonedaCliente> saldoMonedaClientes = generateMonedasSinSaldoList(monedas);
        // One entry skips the popup and opens cobro with it directly; zero or several entries open
        // the popup. The cast needs an ArrayList, which generateMonedasSinSaldoList always
        // returns.
        if (saldoMonedaClientes.size() == 1) {
            SaldoMonedaCliente saldoMonedaCliente = ((ArrayList<SaldoMonedaCliente>) saldoMonedaClientes).get(0);
            launchAddCobroPaso1Activity(saldoMonedaCliente, tipoComp);
        } else {
            view.launchTipoMonedaWithSaldoPopup(this, saldoMonedaClientes, tipoComp);
        }
    }

    @Override
    public void launchMonedasWithSaldoPopup(Collection<SaldoMonedaCliente> saldoMonedaClientes, TipoComp tipoComp) {
        // Same one-entry shortcut; here the collection comes from the caller and must be an
        // ArrayList for the cast to succeed.
        if (saldoMonedaClientes.size() == 1) {
            SaldoMonedaCliente saldoMonedaCliente = ((ArrayList<SaldoMonedaCliente>) saldoMonedaClientes).get(0);
            launchAddCobroPaso1Activity(saldoMonedaCliente, tipoComp);
        } else {
            view.launchTipoMonedaWithSaldoPopup(this, saldoMonedaClientes, tipoComp);
        }
    }

    @Override
    public void userDoesNotHaveTipoComprobantesForFactura(String message) {
        if (message != null) {
            view.showDialogWithAcceptButton(getString(R.string.error), message);
        } else {
            view.showDialogWithAcceptButton(getString(R.string.error),
                    getString(R.string.user_does_not_have_tipo_comprobantes_for_factura));
        }
    }

    @Override
    public void showTipoComprobantesFacturaPopup(Collection<TipoComp> tipoComps) {
        view.launchTipoComprobantePopup(this, tipoComps);
    }

    public void handleOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled, and it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                view.goBack();
                break;
            default:
                break;
        }
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 from the client details screen closes this screen too; any other result
        // or request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_VIEW_CLIENT_DETAILS:
                switch (resultCode) {
                    case 1000:
                        view.goBack();
                        break;
                }
                break;
        }
    }

    private void fillTipoComprobanteNotaCreditoListView() {
        // Nota de crédito only checks for an active price list; unlike factura it runs no overdue
        // check before its voucher lookup.
        if (clientHasActivePriceList()) {
            GetTipoComprobanteNotaCreditoTask getTipoComprobanteTask =
                    new GetTipoComprobanteNotaCreditoTask(context, true, this.cliente.getCliente().getCondicionIVAId(), this);
            getTipoComprobanteTask.execute();
        } else {
            view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.client_has_not_active_price_list));
        }
    }

    private void fillTipoComprobantesFacturaListView() {
        // The configured maximum overdue value is held in monedaSistemaId; it is passed to
        // moraPermitida and also formatted into the error message.
        Integer monedaSistemaId = ParameterConfiguration.getInstance(context).getMaximaMoraParaFacturas();
        List<String> conceptosVencidos = moraPermitida(monedaSistemaId);
        // Any overdue concept blocks the factura flow. Example: limit 30 and overdue concepts A1
        // and A2 build "\n\nA1\nA2", which the resource string formats together with 30.
        if (conceptosVencidos != null && conceptosVencidos.size() > 0) {
            String facturas = "\n";
            for (String factura: conceptosVencidos) {
                facturas += "\n" + factura;
            }
            String message = String.format(getString(R.string.cliente_mora_no_permitida), monedaSistemaId, facturas);
            view.showDialogWithAcceptButton(getString(R.string.error), message);
        } else {
            // The price list check runs only when nothing blocked on overdue concepts, and the
            // factura voucher lookup only after it passes.
            if (clientHasActivePriceList()) {
                GetTipoComprobanteFacturaTask getTipoComprobanteTaskTask =
                        new GetTipoComprobanteFacturaTask(context, this.cliente.getCliente().getCondicionIVAId(), this);
                getTipoComprobanteTaskTask.execute();
            } else {
                view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.client_has_not_active_price_list));
            }
        }
    }

    private List<String> moraPermitida(Integer maximaMora) {
        // A limit of zero or less disables the check and yields null, as does a DataException, so
        // in both cases the factura flow continues. A null limit fails when unboxed here.
        if (maximaMora > 0) {
            VencimientoManager vencimientoManager = new VencimientoManager(context);
            Boolean result = false;
            try {
                return vencimientoManager.hasVencidos(cliente.getCliente().getClienteId(), maximaMora);
            } catch (DataException e) {
                return null;
            }
        }
        return null;
    }

    private void launchTipoMonedaNotaCreditoPopup(Collection<Moneda> monedas, TipoComp tipoComp) {
        // A single currency opens the credit-note screen directly; otherwise the view lists them
        // with this presenter as listener. The pedido and factura variants below have the same
        // shape.
        if (monedas.size() == 1) {
            Moneda moneda = ((ArrayList<Moneda>) monedas).get(0);
            launchAddNotaCreditoActivity(moneda, tipoComp);
        } else {
            view.launchTipoMonedaNotaCreditoPopup(this, monedas, tipoComp);
        }
    }

    private void launchTipoMonedaPedidoPopup(Collection<Moneda> monedas, TipoComp tipoComp) {
        if (monedas.size() == 1) {
            Moneda moneda = ((ArrayList<Moneda>) monedas).get(0);
            launchAddPedidoActivity(moneda, tipoComp);
        } else {
            view.launchTipoMonedaPedidoPopup(this, monedas, tipoComp);
        }
    }

    private void launchTipoMonedaFacturaPopup(Collection<Moneda> monedas, TipoComp tipoComp) {
        if (monedas.size() == 1) {
            Moneda moneda = ((ArrayList<Moneda>) monedas).get(0);
            launchAddFacturaActivity(moneda, tipoComp);
        } else {
            view.launchTipoMonedaFacturaPopup(this, monedas, tipoComp);
        }
    }

    private void launchTipoMonedaWithSaldoPopup(Collection<Moneda> monedas, TipoComp tipoComp) {
        // The task gets the client entity, the chosen type and the currencies, and reports back to
        // this presenter; the field is kept so onStop can cancel it.
        getSaldosGroupByMonedaForClientTask = new GetSaldosGroupByMonedaForClientTask(context, this, cliente.getCliente(),
                tipoComp, monedas);
        getSaldosGroupByMonedaForClientTask.execute();
    }

    private Collection<SaldoMonedaCliente> generateMonedasSinSaldoList(Collection<Moneda> monedas) {
        Collection<SaldoMonedaCliente> saldoMonedaCliente = new ArrayList<SaldoMonedaCliente>();
        for (Moneda moneda : monedas) {
            SaldoMonedaCliente saldoMoneda = new SaldoMonedaCliente();
            saldoMoneda.setMoneda(moneda);
            saldoMonedaCliente.add(saldoMoneda);
        }
        return saldoMonedaCliente;
    }

    private void handleInitCobro() {
        // Cobro is refused for inactive clients, clients created on the device, and clients whose
        // entity carries the balance-error flag; each case shows its own dialog.
        if (clientIsActive()) {
            if (!cliente.isCreatedFromDevice()) {
                if (!cliente.getCliente().getErrorSaldos()) {
                    fillTipoCobroListView();
                } else {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.cant_registrate_cobro));
                }
            } else {
                view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.user_cannot_create_cobro));
            }
        } else {
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.client_is_not_active));
        }
    }

    private void handleInitNotaCredito() {
        // Nota de crédito needs an active client not created on the device; the price list check
        // follows in fillTipoComprobanteNotaCreditoListView.
        if (clientIsActive()) {
            if (!cliente.isCreatedFromDevice()) {
                fillTipoComprobanteNotaCreditoListView();
            } else {
                view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.user_cannot_create_nota_credito));
            }
        } else {
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.client_is_not_active));
        }
    }

    private void handleInitFactura() {
        if (clientIsActive()) {
            if (!cliente.isCreatedFromDevice()) {
                // Resetting here keeps a flag left over from an earlier nota de crédito flow from
                // routing the next factura choice to the credit-note screen.
                isNotaCredito = false;
                fillTipoComprobantesFacturaListView();
            } else {
                view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.user_cannot_create_factura));
            }
        } else {
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.client_is_not_active));
        }
    }

    private void fillTipoCobroListView() {
        GetTipoComprobanteReciboTask getTipoComprobanteTask =
                new GetTipoComprobanteReciboTask(context, this, null, null);
        getTipoComprobanteTask.execute();
    }

    private void launchClientDetailsActivity() {
        Bundle bundle = new Bundle();
        // Clients with a GUID are identified by it, others by numeric id;
        // launchTransaccionesActivity and clientHasActivePriceList make the same choice.
        if (cliente.getCliente().getClienteGUID() != null) {
            bundle.putString("CLIENT_GUID", cliente.getCliente().getClienteGUID());
        } else {
            bundle.putInt("CLIENT_ID", cliente.getCliente().getClienteId());
        }
        // Passing the request code lets handleOnActivityResult close this screen when the details
        // screen returns 1000.
        view.launchClientDetailsActivity(bundle, REQUEST_CODE_VIEW_CLIENT_DETAILS);
    }

    private void fillTipoComprobantesPedidoListView() {
        // Pedido checks activity and price list but, unlike cobro, factura and nota de crédito,
        // allows clients created on the device.
        if (clientIsActive()) {
            if (clientHasActivePriceList()) {
                GetTipoComprobantePedidoTask getTipoComprobantePedidoTask =
                        new GetTipoComprobantePedidoTask(context, this);
                getTipoComprobantePedidoTask.execute();
            } else {
                view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.client_has_not_active_price_list));
            }
        } else {
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.client_is_not_active));
        }
    }

    private boolean clientHasActivePriceList() {
        // A DataException counts as no active price list, so callers show that message. The id
        // branch casts cliente.getId() to Integer and fails if it holds another type.
        try {
            ListaPrecioManager listaPrecioManager = new ListaPrecioManager(context);
            if (cliente.getCliente().getClienteGUID() != null) {
                return listaPrecioManager.clientHasActivePriceList(cliente.getCliente().getClienteGUID());
            } else {
                return listaPrecioManager.clientHasActivePriceList((Integer) cliente.getId());
            }
        } catch (DataException e) {
            return false;
        }
    }

    private void launchTransaccionesActivity() {
        Bundle bundle = new Bundle();
        // The opened transactions screen is told not to show its navigation drawer.
        bundle.putBoolean("SHOW_NAV_DRAWER", false);
        if (cliente.getCliente().getClienteGUID() != null) {
            bundle.putString("CLIENT_GUID", cliente.getCliente().getClienteGUID());
        } else {
            bundle.putInt("CLIENT_ID", cliente.getCliente().getClienteId());
        }
        view.launchTransaccionesActivity(bundle);
    }

    private void launchArticleListActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putBoolean("SHOW_NAV_DRAWER", false);
        view.launchArticleListActivity(bundle);
    }

    private void launchAddActivityActivity() {
        if (clientIsActive()) {
            Bundle bundle = new Bundle();
            // The id comes from cliente.getId() cast to Integer, not from the nested client
            // entity.
            bundle.putInt(CLIENTE_ID, (Integer) cliente.getId());
            view.launchAddActivityActivity(bundle);
        } else {
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.client_is_not_active));
        }
    }

    private boolean clientIsActive() {
        return cliente.isActive();
    }

    private void loadClientAndFillLayout() {
        try {
            ClienteManager clienteManager = new ClienteManager(context);
            Integer configuredClientId = 0;
            if (cliente.getCliente() != null) {
                configuredClientId = cliente.getCliente().getClienteId();
            }
            // The view is filled from a fresh lookup by id rather than from the ClientForList
            // carried in the extras.
            ClientForList client = (ClientForList) clienteManager.findClientForList(cliente.getCliente().getClienteId());
            view.fillClientInformation(client);
            // The group is looked up from the extras copy; when none is found the group area is
            // left untouched.
            Integer grupoId = cliente.getCliente().getGrupoId();
            GrupoClienteManager grupoClienteManager = new GrupoClienteManager(context);
            GrupoCliente grupoCliente = grupoClienteManager.find(grupoId);
            if (grupoCliente != null) {
                view.fillGrupoCliente(grupoCliente);
            }
            // The transactions button is shown as soon as any pending or sent transaction exists for the client
            RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
            // Counts are checked one at a time and the chain stops at the first positive: first
            // the five kinds with false as last argument, then the same five with true, so at most
            // ten queries run and the button is shown at most once.
            Integer cantidadRegistrosActividad = registroActividadManager.getPendingRegistrosActividadQuantityForClient(cliente.getId(), false);
            if (cantidadRegistrosActividad > 0) {
                view.showTransaccionesButton();
            } else {
                PedidoManager pedidoManager = new PedidoManager(context);
                Integer cantidadPedidos = pedidoManager.getPendingPedidosQuantityForClient(cliente.getId(), false);
                if (cantidadPedidos > 0) {
                    view.showTransaccionesButton();
                } else {
                    ReciboManager reciboManager = new ReciboManager(context);
                    Integer cantidadRecibos = reciboManager.getQuantityForClient(cliente.getId(), false);
                    if (cantidadRecibos > 0) {
                        view.showTransaccionesButton();
                    } else {
                        FacturaManager facturaManager = new FacturaManager(context);
                        Integer cantidadFacturas = facturaManager.getFacturasQuantity(cliente.getId(), false);
                        if (cantidadFacturas > 0) {
                            view.showTransaccionesButton();
                        } else {
                            FacturaManager notaCreditoManager = new FacturaManager(context);
                            Integer cantidadNotasCredito = notaCreditoManager.getNotaCreditoQuantity(cliente.getId(), false);
                            if (cantidadNotasCredito > 0) {
                                view.showTransaccionesButton();
                            } else {
                                registroActividadManager = new RegistroActividadManager(context);
                                cantidadRegistrosActividad = registroActividadManager.getPendingRegistrosActividadQuantityForClient(cliente.getId(), true);
                                if (cantidadRegistrosActividad > 0) {
                                    view.showTransaccionesButton();
                                } else {
                                    pedidoManager = new PedidoManager(context);
                                    cantidadPedidos = pedidoManager.getPendingPedidosQuantityForClient(cliente.getId(), true);
                                    if (cantidadPedidos > 0) {
                                        view.showTransaccionesButton();
                                    } else {
                                        reciboManager = new ReciboManager(context);
                                        cantidadRecibos = reciboManager.getQuantityForClient(cliente.getId(), true);
                                        if (cantidadRecibos > 0) {
                                            view.showTransaccionesButton();
                                        } else {
                                            facturaManager = new FacturaManager(context);
                                            cantidadFacturas = facturaManager.getFacturasQuantity(cliente.getId(), true);
                                            if (cantidadFacturas > 0) {
                                                view.showTransaccionesButton();
                                            } else {
                                                notaCreditoManager = new FacturaManager(context);
                                                cantidadNotasCredito = notaCreditoManager.getNotaCreditoQuantity(cliente.getId(), true);
                                                if (cantidadNotasCredito > 0) {
                                                    view.showTransaccionesButton();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Same rule as the balance button: composition is only fetched for clients without a
            // GUID.
            if (cliente.getCliente().getClienteGUID() == null) {
                getComposicionDeSaldosTask = new GetComposicionDeSaldosTask(context, this, cliente.getCliente().getClienteId());
                getComposicionDeSaldosTask.execute();
            }
            // Its result arrives in showTipoComprobantes and decides which action buttons are
            // shown.
            existenciaTask = new GetTipoComprobanteExistenciaTask(context, cliente.getCliente().getCondicionIVAId(), this);
            existenciaTask.execute();
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.error_while_getting_information_for_client), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    @Override
    public void showTipoComprobantes(boolean requiresPedido,
                                     boolean requiresFactura,
                                     boolean requiresNotaCredito,
                                     boolean requiresCobro) {
        // Each flag only shows its button; a false flag never hides a button that is already
        // visible.
        if (requiresPedido) {
            view.showPedidoButton();
        }
        if (requiresCobro) {
            view.showCobroButton();
        }
        if (requiresFactura) {
            view.showFacturaButton();
        }
        if (requiresNotaCredito) {
            view.showNCreditoButton();
        }
    }
}
