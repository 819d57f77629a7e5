/*
 * Loads orders for the list screen in the background, either all of them or only one client's, and
 * shows a non-cancelable progress dialog meanwhile. The dialog is created in onPreExecute, the
 * query runs through PedidoManager in doInBackground, and onPostExecute dismisses the dialog and
 * tells the listener whether any orders were found.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.presenter.task.listener.GetPedidosForlistTaskListener;

import java.util.Collection;

public class GetPedidosForListTask extends AsyncTask<Void, Void, Collection<PedidoForList>> {
	
	private Context context;
	private ProgressDialog progressDialog;
	private GetPedidosForlistTaskListener listener;
	private Object clientId;
	
	public GetPedidosForListTask(GetPedidosForlistTaskListener listener, Context context, Object clientId) {
		this.listener = listener;
		this.context = context;
		this.clientId = clientId;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context, R.style.DialogTheme);
		this.progressDialog.show();
		this.progressDialog.setContentView(R.layout.progress_dialog_layout);
		this.progressDialog.setMessage(this.context.getResources().getString(R.string.loading_pedidos));
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
	}

	@Override
	protected Collection<PedidoForList> doInBackground(Void... params) {
		Collection<PedidoForList> pedidos = null;
		PedidoManager pedidoManager = new PedidoManager(context);
		try {
			// A null clientId lists every order; a String goes to the String overload and anything
			// else is cast to Integer.
			if(clientId != null) {
				if(clientId instanceof String) {
					pedidos = pedidoManager.findForListForClient((String)clientId);
				}
				else {
					pedidos = pedidoManager.findForListForClient((Integer)clientId);
				}
			}
			else {
				pedidos = pedidoManager.findForList();
			}
		} catch (DataException e) {
			// Null here, like an empty result, makes onPostExecute call onNoPedidosFound.
			return null;
		} 
		return pedidos;
	}

	@Override
	protected void onPostExecute(Collection<PedidoForList> result) {
		super.onPostExecute(result);
		if(this.progressDialog != null) {
			if(this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
		// Without a listener the result is dropped once the dialog closes.
		if(listener != null) {
			if(result != null && result.size() > 0) {
				listener.onPedidosFound(result);
			}
			else {
				listener.onNoPedidosFound();
			}
		}
	}
}
