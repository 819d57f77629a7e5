/*
 * Counts pending and total records of several kinds, plus the number of notifications, in the
 * background and hands them to a listener. doInBackground always counts notifications first into a
 * field. Unless onlyNotifications is set, it then builds a map of twelve counts, either for all
 * data or for one client. onPostExecute, on the UI thread, closes the progress dialog, passes the
 * notification count, and passes the map only when it is non-null. Any exception during counting
 * yields a null map, so the listener then receives only the notification count.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.NotificacionManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.presenter.task.listener.GetPendingTransactionsQuantityTaskListener;

import java.util.Map;
import java.util.TreeMap;

public class GetPendingTransactionsQuantityTask extends AsyncTask<Void, Void, Map<String, Integer>> {
	
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Written in doInBackground and read in onPostExecute, where AsyncTask makes the background
	 * write visible; stays 0 if countAll throws.
	 */
	private int notificaciones;
	/**
	 * Passed as is to the per-client manager methods; null selects the unfiltered counts.
	 */
	private Object clientId;
	private GetPendingTransactionsQuantityTaskListener listener;
	private final boolean onlyNotifications;
	
	public GetPendingTransactionsQuantityTask(Context context, GetPendingTransactionsQuantityTaskListener listener, Object clientId, boolean onlyNotifications) {
		super();
		this.context = context;
		this.listener = listener;
		this.clientId = clientId;
		this.onlyNotifications = onlyNotifications;
	}
	
	/**
	 * Leaves clientId null, so doInBackground always takes the all-clients path.
	 */
	public GetPendingTransactionsQuantityTask(Context context, GetPendingTransactionsQuantityTaskListener listener, boolean onlyNotifications) {
		super();
		this.context = context;
		this.listener = listener;
		this.onlyNotifications = onlyNotifications;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context, R.style.DialogTheme);
		this.progressDialog.show();
		this.progressDialog.setContentView(R.layout.progress_dialog_layout);
		this.progressDialog.setMessage(this.context.getResources().getString(R.string.loading_pending_transactions_quantities));
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
	}

	@Override
	protected Map<String, Integer> doInBackground(Void... params) {
		// Returned only when onlyNotifications is true, so the listener then gets an empty map
		// rather than null.
		Map<String, Integer> pendingTransactionsQuantities = new TreeMap<String, Integer>();
		try {
			NotificacionManager notificacionManager = new NotificacionManager(context);
			this.notificaciones = notificacionManager.countAll();
			// When onlyNotifications is false, the helper's map is returned and the empty map
			// above is discarded.
			if(!this.onlyNotifications)
				return clientId != null ? findTotalPendingTransactionsForClient() : findTotalPendingTransactions();
		} catch (Exception e) {
			return null;
		}
		return pendingTransactionsQuantities;
	}
	
	/**
	 * Each of six kinds gets two entries: the plain key holds the count with the flag true and the
	 * _TOTAL key holds the count with the flag false, twelve entries in all. The TreeMap sorts
	 * keys alphabetically, so ACTIVIDADES comes before ACTIVIDADES_TOTAL, which comes before
	 * CLIENTES.
	 */
	private Map<String, Integer> findTotalPendingTransactions() throws DataException {
		Map<String, Integer> pendingTransactionsQuantities = new TreeMap<String, Integer>();
		PedidoManager pedidoManager = new PedidoManager(context);
		RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
		ReciboManager reciboManager = new ReciboManager( context);
		FacturaManager facturaManager = new FacturaManager(context);
		ClienteManager clienteManager = new ClienteManager(context);
		pendingTransactionsQuantities.put("ACTIVIDADES", registroActividadManager.getQuantity(true));
		pendingTransactionsQuantities.put("PEDIDOS", pedidoManager.getQuantity(true));
		pendingTransactionsQuantities.put("FACTURAS", facturaManager.getFacturasQuantity(true));
		pendingTransactionsQuantities.put("NOTAS_DE_CREDITO", facturaManager.getNotaCreditoQuantity(true));
		pendingTransactionsQuantities.put("RECIBOS", reciboManager.getQuantity(true));
		pendingTransactionsQuantities.put("CLIENTES", clienteManager.getQuantity(true));
		pendingTransactionsQuantities.put("ACTIVIDADES_TOTAL", registroActividadManager.getQuantity(false));
		pendingTransactionsQuantities.put("PEDIDOS_TOTAL", pedidoManager.getQuantity(false));
		pendingTransactionsQuantities.put("FACTURAS_TOTAL", facturaManager.getFacturasQuantity(false));
		pendingTransactionsQuantities.put("NOTAS_DE_CREDITO_TOTAL", facturaManager.getNotaCreditoQuantity(false));
		pendingTransactionsQuantities.put("RECIBOS_TOTAL", reciboManager.getQuantity(false));
		pendingTransactionsQuantities.put("CLIENTES_TOTAL", clienteManager.getQuantity(false));
		return pendingTransactionsQuantities;
	}
	
	/**
	 * Uses the same twelve keys as findTotalPendingTransactions, but each count is narrowed to
	 * clientId. The id is passed as an Object rather than split into String and Integer overloads
	 * as the list tasks do.
	 */
	private Map<String, Integer> findTotalPendingTransactionsForClient() throws DataException {
		Map<String, Integer> pendingTransactionsQuantities = new TreeMap<String, Integer>();
		PedidoManager pedidoManager = new PedidoManager(context);
		RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
		ReciboManager reciboManager = new ReciboManager(context);
		FacturaManager facturaManager = new FacturaManager(context);
		ClienteManager clienteManager = new ClienteManager(context);
		pendingTransactionsQuantities.put("ACTIVIDADES", registroActividadManager.getPendingRegistrosActividadQuantityForClient(clientId, true));
		pendingTransactionsQuantities.put("PEDIDOS", pedidoManager.getPendingPedidosQuantityForClient(clientId, true));
		pendingTransactionsQuantities.put("FACTURAS", facturaManager.getFacturasQuantity(clientId, true));
		pendingTransactionsQuantities.put("NOTAS_DE_CREDITO", facturaManager.getNotaCreditoQuantity(clientId, true));
		pendingTransactionsQuantities.put("RECIBOS", reciboManager.getQuantityForClient(clientId, true));
		pendingTransactionsQuantities.put("CLIENTES", clienteManager.getQuantityForClient(clientId, true));
		pendingTransactionsQuantities.put("ACTIVIDADES_TOTAL", registroActividadManager.getPendingRegistrosActividadQuantityForClient(clientId, false));
		pendingTransactionsQuantities.put("PEDIDOS_TOTAL", pedidoManager.getPendingPedidosQuantityForClient(clientId, false));
		pendingTransactionsQuantities.put("FACTURAS_TOTAL", facturaManager.getFacturasQuantity(clientId, false));
		pendingTransactionsQuantities.put("NOTAS_DE_CREDITO_TOTAL", facturaManager.getNotaCreditoQuantity(clientId, false));
		pendingTransactionsQuantities.put("RECIBOS_TOTAL", reciboManager.getQuantityForClient(clientId, false));
		pendingTransactionsQuantities.put("CLIENTES_TOTAL", clienteManager.getQuantityForClient(clientId, false));
		return pendingTransactionsQuantities;
	}

	@Override
	protected void onPostExecute(Map<String, Integer> result) {
		super.onPostExecute(result);
		if(this.progressDialog != null) {
			if(this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
		// setNotificacionesPendientes is called even when result is null, so the notification
		// count also arrives when counting failed.
		if(listener != null) {
			listener.setNotificacionesPendientes(notificaciones);
			if(result != null) {
				listener.onPendingTransactionsQuantityReturned(result);
			}
		}
	}

}
