/*
 * Drives the client list screen: it loads clients, either all of them or only those on the active
 * route sheet saved in AppConfiguration, and it filters the shown list in memory by typed text.
 * Background tasks report back through the listener methods, which hold the loaded list in
 * currentDisplayedClients for later text filtering. A second flow builds a one-off invoice or
 * order for a walk-in client. It runs from a button press, through a tax-condition dialog, a
 * voucher-type pick and a currency pick, to the walk-in client activity, and ends in
 * onActivityResult. That flow keeps its choices in the comprobanteEventual fields, so each step
 * relies on the earlier steps having filled them.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.HojaRutaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompMonedaManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.presenter.task.FindClientsByHojaRutaTask;
import com.obrerix.presenter.task.FindClientsTask;
import com.obrerix.presenter.task.GetCondicionIVAEventualesTask;
import com.obrerix.presenter.task.GetTipoComprobanteFacturaTask;
import com.obrerix.presenter.task.GetTipoComprobantePedidoTask;
import com.obrerix.presenter.task.listener.FindClientsByHojaRutaTaskListener;
import com.obrerix.presenter.task.listener.FindClientsTaskListener;
import com.obrerix.presenter.task.listener.GetCondicionIVAEventualesTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteFacturaTaskListener;
import com.obrerix.presenter.task.listener.GetTipoComprobanteTaskListener;
import com.obrerix.presenter.util.ArticleForListFilter;
import com.obrerix.view.ClientsView;
import com.obrerix.view.dialog.listener.CondicionIVADialogListener;
import com.obrerix.view.dialog.listener.HojaRutaDialogListener;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClientsPresenter extends MenuPresenter<ClientsView> implements HojaRutaDialogListener,
        FindClientsTaskListener, FindClientsByHojaRutaTaskListener,
        CondicionIVADialogListener, GetCondicionIVAEventualesTaskListener,
        GetTipoComprobanteFacturaTaskListener, GetTipoComprobanteTaskListener,
        MonedaDialogListener, TipoComprobanteDialogListener {

    /**
     * Request code for the walk-in client activity; onActivityResult acts only on this code paired
     * with CLIENTE_EVENTUAL_CODE_OK.
     */
    public static final int CLIENTE_EVENTUAL_CODE = 5200;

    public static final int CLIENTE_EVENTUAL_CODE_CANCEL = 5202;
    public static final int CLIENTE_EVENTUAL_CODE_OK = 5201;
    /**
     * Values of TipoComp.getClaseComprobante() that route the walk-in flow to the order branch
     * ("P") or the invoice branch ("F"); any other class does nothing.
     */
    public static final String COMPROBANTE_PEDIDO = "P";
    public static final String COMPROBANTE_FACTURA = "F";


    private FindClientsTask findClientsTask;
    private FindClientsByHojaRutaTask findClientsByHojaRutaTask;
    /**
     * List from the latest search, full or by route sheet, that filterClients searches and
     * restores; null until the first result arrives.
     */
    private Collection<ClientForList> currentDisplayedClients;

    /**
     * Tax conditions loaded in onResume; while null the tax-condition dialog is never opened.
     */
    private Collection<CondicionIVA> condiciones;
    /**
     * View id of the button that started the walk-in flow, either fab_add_factura or
     * fab_add_pedido; onCondicionIVASelected switches on it to pick the voucher-type task.
     */
    private int comprobanteEventual;
    /**
     * Condition chosen in the dialog; its getClienteForList() supplies the client record sent to
     * the walk-in activity and used again in onActivityResult.
     */
    private CondicionIVA comprobanteEventualCondicionIVA;
    private TipoComp comprobanteEventualTipoComprobante;
    private Moneda comprobanteEventualMoneda;

    public ClientsPresenter(Context context, ClientsView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        // A stored id above zero means a route sheet filter is active; getClients stores -1 to
        // clear it, so a reset or a missing value both lead to loading every client.
        Integer codigoHojaRutaActiva = AppConfiguration.getInstance(context).getHojaRutaActivaId();
        String nombreHojaRutaActiva = AppConfiguration.getInstance(context).getHojaRutaActivaNombre();

        if (codigoHojaRutaActiva != null && codigoHojaRutaActiva > 0){
            view.showTitle(nombreHojaRutaActiva);
            filterClientsByHojaRuta(codigoHojaRutaActiva);
        } else {
            getClients();
        }

        // The pending-transaction count and the tax conditions are requested on every resume,
        // whichever client list is loaded.
        super.getPendingTransactionQuantities(null);
        new GetCondicionIVAEventualesTask(context, this).execute();
    }

    @Override
    public void onPendingTransactionsQuantityReturned(Map<String, Integer> cantidad) {
        super.onPendingTransactionsQuantityReturned(cantidad);
        if (cantidad != null){
            Integer totalPendientes = 0;
            for (Map.Entry<String, Integer> entry : cantidad.entrySet()){
                // Only these four keys add to the warning count; for {PEDIDOS=2, RECIBOS=1,
                // OTROS=5} the total is 3. A total of zero shows no warning.
                if (entry.getKey().equals("PEDIDOS") ||
                        entry.getKey().equals("FACTURAS") ||
                            entry.getKey().equals("NOTAS_DE_CREDITO") ||
                                entry.getKey().equals("RECIBOS"))
                totalPendientes = totalPendientes + entry.getValue();
            }

            if (totalPendientes > 0){
                view.showWarningPendientes(totalPendientes);
            }
        }
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.clients_filter_button:
                showHojaRutaFilterDialog();
                break;
            case R.id.fab_add_factura:
            case R.id.fab_add_pedido:
                // Records which button was pressed before the dialog opens, because the
                // tax-condition callback arrives later and needs to know whether to fetch invoice
                // types or order types.
                this.comprobanteEventual = v.getId();
                this.view.hideOptions();
                launchCondicionIVADialog();
                break;
            case R.id.fab_add_cliente:
            case R.id.fab_add_only:
                this.view.hideOptions();
                launchCreateClientActivity();
                break;
            case R.id.sincronizar_ahora_label:
                this.view.hideOptions();
                launchSync();
                break;


        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only tasks that are still running; a task that has finished or never started is
        // left alone.
        if (findClientsTask != null && findClientsTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            findClientsTask.cancel(true);
        }
        if (findClientsByHojaRutaTask != null && findClientsByHojaRutaTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            findClientsByHojaRutaTask.cancel(true);
        }
    }

    @Override
    public void permissionsDenied() {
        // Refusing the location permissions listed below closes the screen by acting as a back
        // press.
        this.handleOnBackPressed();
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return permissions;
    }

    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }


    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClientForList clienteSeleccionado = (ClientForList) parent.getItemAtPosition(position);
        Bundle datos = new Bundle();
        // The chosen list item is passed to the client screen under the key CLIENTE_SELECCIONADO.
        datos.putSerializable("CLIENTE_SELECCIONADO", clienteSeleccionado);
        this.view.launchClientScreen(datos);
    }

    @Override
    public void onHojaRutaItemSelected(IEntity hojarutaSeleccionada) {
        // Assumes the picked entity is a HojaRuta with an Integer id. The id and the description
        // are both persisted, so onResume reapplies the same filter and title later.
        Integer hojaRutaId = (Integer) hojarutaSeleccionada.getId();
        AppConfiguration.getInstance(context).setHojaRutaActivaId(hojaRutaId);
        AppConfiguration.getInstance(context).setHojaRutaActivaNombre(((HojaRuta) hojarutaSeleccionada).getDescripcion());
        view.showTitle(((HojaRuta) hojarutaSeleccionada).getDescripcion());
        filterClientsByHojaRuta((Integer) hojarutaSeleccionada.getId());
    }

    @Override
    public void discardFiltersForHojasRuta() {
        getClients();
    }

    @Override
    public void clientsFound(Collection<ClientForList> clients) {
        // Kept even when null or empty, so text filtering works on exactly what this search
        // returned.
        this.currentDisplayedClients = clients;
        if (clients != null && clients.size() > 0){
            view.showClients(clients);
        }
        // Only the unfiltered search checks for route sheets to show the filter control; the
        // route-sheet search path does not.
        getHojasDeRuta();
    }

    @Override
    public void noClientsFound() {
        view.showNoClientsForFilterText();
    }

    @Override
    public void clientsFoundByHojaRuta(Collection<ClientForList> clientes) {
        this.currentDisplayedClients = clientes;
        // Unlike clientsFound, this shows an empty non-null collection and does not check for
        // route sheets.
        if (clientes != null){
            view.showClients(clientes);
        }
    }

    @Override
    public void noClientsFoundByHojaRuta() {
        view.showNoClientsForFilterText();
    }

    public void onOptionsItemSelected(int itemId){
        if (itemId == R.id.action_add){
            launchCreateClientActivity();
        }
    }

    @Override
    public void onCondicionesFounded(Collection<CondicionIVA> condiciones) {
        // A null result hides the walk-in buttons, and any other result shows them. An empty
        // collection still shows them, but the dialog then has nothing to offer.
        if (condiciones == null){
            view.hideComprobantesEventuales();
        } else {
            view.showComprobantesEventuales();
        }

        this.condiciones = condiciones;
    }

    @Override
    public void userDoesNotHaveTipoComprobantes(String condicionId) {
    }

    @Override
    public void userDoesNotHaveTipoComprobantesForFactura(String condicionId) {
    }

    private void launchCondicionIVADialog() {
        if (condiciones != null){
            view.launchCondicionIVADialog(condiciones, this);
        }
    }

    @Override
    public void onCondicionIVASelected(CondicionIVA condicion) {
        if (condicion != null){
            this.comprobanteEventualCondicionIVA = condicion;

            // Invoice types depend on the chosen tax condition, so that task receives the
            // condition id; order types are fetched without it. Any other stored button id starts
            // no task.
            switch (comprobanteEventual){
                case R.id.fab_add_factura: {
                    new GetTipoComprobanteFacturaTask(context, condicion.getCondicionId(), this).execute();
                    break;
                }
                case R.id.fab_add_pedido: {
                    new GetTipoComprobantePedidoTask(context, this).execute();
                    break;
                }
            }
        }
    }

    @Override
    public void showTipoComprobantesFacturaPopup(Collection<TipoComp> tipoComprobantes) {
        // With a single voucher type, the choice popup is skipped and the currency step runs
        // directly. This reads the first element by casting the collection to ArrayList.
        if (tipoComprobantes.size() == 1){
            launchTipoMonedaPopup((TipoComp) ((ArrayList) tipoComprobantes).get(0));
        } else {
            view.launchTipoComprobantePopup(this, tipoComprobantes);
        }
    }

    @Override
    public void showTipoComprobantesPopup(Collection<TipoComp> tipoComprobantes) {
        if (tipoComprobantes.size() == 1){
            launchTipoMonedaPopup((TipoComp) ((ArrayList) tipoComprobantes).get(0));
        } else {
            view.launchTipoComprobantePopup(this,tipoComprobantes);
        }
    }

    @Override
    public void launchTipoMonedaPopup(TipoComp tipoComprobante) {
        // Finds the currencies allowed for the voucher type through the link table, then loads
        // each Moneda by id. Ids the MonedaManager cannot find are dropped. A DataException shows
        // an error dialog and stops the flow.
        TipoCompMonedaManager tipoCompMonedaManager = new TipoCompMonedaManager(context);
        MonedaManager monedaManager = new MonedaManager(context);

        Collection<TipoCompMoneda> tipoCompMonedas = null;
        try {
            tipoCompMonedas = tipoCompMonedaManager.findTipoCompMonedaByTipoCompId(tipoComprobante.getTipoCompId());
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_tipo_monedas));
            return;
        }

        Collection<Moneda> monedas = new ArrayList<>();

        if (tipoCompMonedas != null){
            for (TipoCompMoneda moneda : tipoCompMonedas){
                Moneda mon = monedaManager.find(moneda.getMonedaId());
                if (mon != null){
                    monedas.add(mon);
                }
            }
        }

        // When no currency remains, the flow ends without any message. Otherwise the voucher class
        // decides between the invoice and order popups.
        if (monedas.size() > 0){

            switch (tipoComprobante.getClaseComprobante()){
                case COMPROBANTE_FACTURA: {
                    launchTipoMonedaFacturaPopup(monedas, tipoComprobante);
                    break;
                }

                case COMPROBANTE_PEDIDO: {
                    launchTipoMonedaPedidoPopup(monedas, tipoComprobante);
                    break;
                }

            }

        }

    }

    @Override
    public void launchAddNotaCreditoActivity(Moneda moneda, TipoComp tipoComprobante) {

    }

    @Override
    public void launchAddCobroPaso1Activity(SaldoMonedaCliente clienteSeleccionado, TipoComp tipoComprobante) {

    }

    private void launchTipoMonedaPedidoPopup(Collection<Moneda> monedas, TipoComp tipoComprobante) {
        // A single currency skips the popup and goes straight on to the walk-in activity, just as
        // a single voucher type does.
        if (monedas.size() == 1){
            launchAddPedidoActivity((Moneda) ((ArrayList) monedas).get(0), tipoComprobante);
        } else {
            view.launchTipoMonedaPedidoPopup(this,monedas, tipoComprobante);
        }
    }

    private void launchTipoMonedaFacturaPopup(Collection<Moneda> monedas, TipoComp tipoComprobante) {
        if (monedas.size() == 1){
            launchAddFacturaActivity((Moneda) ((ArrayList) monedas).get(0), tipoComprobante);
        } else {
            view.launchTipoMonedaFacturaPopup(this,monedas, tipoComprobante);
        }
    }

    private void launchSync(){
        // Sync is launched with an empty Bundle.
        Bundle b = new Bundle();
        view.launchSyncNow(b);
    }


    @Override
    public void launchAddPedidoActivity(Moneda monedaSeleccionada, TipoComp tipoComprobante) {
        // The currency and voucher type are stored now, because the result of the walk-in activity
        // returns through onActivityResult, which reads them back. The pedido and factura
        // launchers are identical at this step; the difference shows only in onActivityResult
        // through the voucher class.
        this.comprobanteEventualMoneda = monedaSeleccionada;
        this.comprobanteEventualTipoComprobante = tipoComprobante;

        Bundle b = new Bundle();
        // The client sent to the walk-in activity comes from the chosen tax condition, so
        // onCondicionIVASelected must already have run.
        b.putSerializable("CLIENTE", comprobanteEventualCondicionIVA.getClienteForList().getCliente());

        view.launchClienteEventualActivity(CLIENTE_EVENTUAL_CODE, b);

    }

    @Override
    public void launchAddFacturaActivity(Moneda monedaSeleccionada, TipoComp tipoComprobante) {
        this.comprobanteEventualMoneda = monedaSeleccionada;
        this.comprobanteEventualTipoComprobante = tipoComprobante;

        Bundle b = new Bundle();
        b.putSerializable("CLIENTE", comprobanteEventualCondicionIVA.getClienteForList().getCliente());

        view.launchClienteEventualActivity(CLIENTE_EVENTUAL_CODE, b);

    }

    /**
     * Any DataException from the managers goes back to the caller. The walk-in client chosen in
     * the activity sets the default price list of the condition's client before the voucher screen
     * opens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) throws DataException {
        if (requestCode == CLIENTE_EVENTUAL_CODE && resultCode == CLIENTE_EVENTUAL_CODE_OK){
            ClienteEventualNoRegistrado clienteEventual = (ClienteEventualNoRegistrado) intent.getSerializableExtra("CLIENTE_EVENTUAL");
            if (clienteEventual != null){
                ClienteManager clienteManager = new ClienteManager(context);
                clienteManager.updateListaPrecioDefault(comprobanteEventualCondicionIVA.getClienteForList().getCliente().getClienteId(), clienteEventual.getListaPrecioId());

                //Obtener el tipo de comprobante final
                if (comprobanteEventualTipoComprobante.getClaseComprobante().equals(COMPROBANTE_PEDIDO)){
                    TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
                    // The stored TipoComp is turned into its order-specific record with the same
                    // tipoCompId, and that record goes to the order screen under TIPO_COMPROBANTE.
                    TipoCompPedido tipoCompPedido = tipoCompPedidoManager.find(comprobanteEventualTipoComprobante.getTipoCompId());

                    Bundle b = new Bundle();
                    b.putSerializable("CLIENTE_FOR_LIST", comprobanteEventualCondicionIVA.getClienteForList());
                    b.putSerializable("CLIENTE_EVENTUAL", clienteEventual);
                    b.putSerializable("MONEDA", comprobanteEventualMoneda);
                    b.putSerializable("TIPO_COMPROBANTE", tipoCompPedido);
                    view.launchAddPedidoActivity(b);
                } else if (comprobanteEventualTipoComprobante.getClaseComprobante().equals(COMPROBANTE_FACTURA)){
                    TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
                    // The invoice branch mirrors the order branch, but looks up the
                    // billing-specific voucher record instead.
                    TipoCompFacturacion tipoCompFacturacion = tipoCompFacturacionManager.find(comprobanteEventualTipoComprobante.getTipoCompId());

                    Bundle b = new Bundle();
                    b.putSerializable("CLIENTE_FOR_LIST", comprobanteEventualCondicionIVA.getClienteForList());
                    b.putSerializable("CLIENTE_EVENTUAL", clienteEventual);
                    b.putSerializable("MONEDA", comprobanteEventualMoneda);
                    b.putSerializable("TIPO_COMPROBANTE", tipoCompFacturacion);
                    view.launchAddFacturaActivity(b);
                }
            }


        }
    }

    private void launchCreateClientActivity(){
        view.launchCreateClientActivity();
    }

    private void filterClientsByHojaRuta(Integer codigoHojaRuta) {
        findClientsByHojaRutaTask = new FindClientsByHojaRutaTask(context, this, codigoHojaRuta);
        findClientsByHojaRutaTask.execute();
    }

    private void getClients(){
        // Clears the saved route sheet with -1 and an empty name, so the next onResume also loads
        // every client, and resets the title to the default.
        AppConfiguration.getInstance(context).setHojaRutaActivaId(-1);
        AppConfiguration.getInstance(context).setHojaRutaActivaNombre("");
        findClientsTask = new FindClientsTask(context, this);
        findClientsTask.execute();
        view.showTitle(null);
    }

    private void showHojaRutaFilterDialog() {
        try {
            HojaRutaManager manager = new HojaRutaManager(context);

            // Every route sheet is read on the calling thread and offered in the filter dialog; a
            // DataException shows an error instead of the dialog.
            Collection<HojaRuta> hojasRuta = manager.findAll();
            view.showHojaRutaFilterDialog(hojasRuta, ClientsPresenter.this);
        } catch (DataException ee){
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_hojas_de_ruta));
        }
    }

    private void getHojasDeRuta() {
        try {
            HojaRutaManager manager = new HojaRutaManager(context);
            // The route-sheet filter control appears only when at least one route sheet exists. On
            // an error, an information dialog appears and the control stays hidden.
            if (manager.hasHojasRuta()){
                view.showFilterForHojasRuta();
            }
        } catch (DataException ee){
            view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_obtaining_hojas_de_ruta));
        }
    }

    public void filterClients(String filterText) {
        // Only an exact empty string restores the full current list. Any other text, even spaces,
        // goes through matching, and nothing happens before the first search has stored a list.
        if (filterText != null && filterText.equals("")){
            if (currentDisplayedClients != null){
                view.showClients(currentDisplayedClients);
            }

        } else {
            Collection<ClientForList> clientesFiltrados = new ArrayList<>();
            if (currentDisplayedClients != null){
                for (ClientForList cliente : currentDisplayedClients){
                    if (findClient(cliente, filterText)){
                        clientesFiltrados.add(cliente);
                    }
                }
                // An empty match shows the no-results text, but currentDisplayedClients keeps the
                // full list, so clearing the text brings every client back.
                if (clientesFiltrados.size() > 0){
                    view.showClients(clientesFiltrados);
                } else {
                    view.showNoClientsForFilterText();
                }
            }
        }
    }

    private boolean findClient(ClientForList clientForList, String filterText) {
        if (filterText != null){
            // The filter is normalised again for every client. The trim, upper-case and accent
            // steps match those in compareString, so case, outer spaces and accents on either side
            // do not block a match.
            filterText = filterText.trim().toUpperCase();
            filterText = ArticleForListFilter.replaceAccents(filterText);
        }

        // Checks the business name, then the trade name, then the client code, and returns true at
        // the first field that contains the filter.
        if (compareString(clientForList.getCliente().getRazonSocial(), filterText)){
            return true;
        }

        if (compareString(clientForList.getCliente().getNombreComercial(), filterText)){
            return true;
        }

        if (compareString(clientForList.getCliente().getCodigoCliente(), filterText)){
            return true;
        }

        return false;
    }

    private boolean compareString(String valueToTreat, String filterText) {
        if (valueToTreat == null){
            return false;
        } else {
            // A substring test: filter " ana " becomes "ANA" and matches "Banana SA" as "BANANA
            // SA". A blank filter trims to "", which any non-null field contains, so every client
            // with such a field matches.
            valueToTreat = valueToTreat.trim().toUpperCase();
            valueToTreat = ArticleForListFilter.replaceAccents(valueToTreat);

            if (valueToTreat.contains(filterText)){
                return true;
            }
        }
        return false;
    }

}
