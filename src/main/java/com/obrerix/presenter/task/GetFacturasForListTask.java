/*
 * Loads the list of invoices or, when creditNote is set, credit notes, optionally narrowed to one
 * client, off the UI thread while a non-cancelable progress dialog is shown. onPreExecute builds
 * the dialog on the UI thread, doInBackground picks one of two lookup helpers that query
 * FacturaManager, and onPostExecute dismisses the dialog and reports to the listener. A
 * DataException becomes a null result, which the listener receives the same way as an empty list.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.presenter.task.listener.GetFacturasForlistTaskListener;

import java.util.Collection;

public class GetFacturasForListTask extends AsyncTask<Void, Void, Collection<FacturaForList>> {
	
	private Context context;
	private ProgressDialog progressDialog;
	private GetFacturasForlistTaskListener listener;
	/**
	 * Either a String or an Integer; the lookup helpers cast any other non-null value to Integer.
	 */
	private Object clientId;
	private final boolean creditNote;
	
	public GetFacturasForListTask(GetFacturasForlistTaskListener listener, Context context, Object clientId, boolean creditNote) {
		this.listener = listener;
		this.context = context;
		this.clientId = clientId;
		this.creditNote = creditNote;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context, R.style.DialogTheme);
		this.progressDialog.show();
		// Applied after show() so the custom layout replaces the one the dialog builds when it is
		// first shown.
		this.progressDialog.setContentView(R.layout.progress_dialog_layout);
		this.progressDialog.setMessage(this.context.getResources().getString(R.string.loading_facturas));
		// Back presses cannot close it, so it stays up until onPostExecute dismisses it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
	}

	@Override
	protected Collection<FacturaForList> doInBackground(Void... params) {
		try {
			return creditNote ? findNCNotes() : findFacturas();
		} catch (DataException e) {
			return null;
		} 
	}
	
	private Collection<FacturaForList> findFacturas() throws DataException {
		Collection<FacturaForList> facturas = null;
		FacturaManager facturaManager = new FacturaManager(context);
		// Null means all clients; a String id and any other id go to different manager overloads.
		if(clientId != null) {
			if(clientId instanceof String) {
				facturas = facturaManager.findForListForClient((String)this.clientId);
			}
			else {
				facturas = facturaManager.findForListForClient((Integer)this.clientId);
			}
		}
		else {
			facturas = facturaManager.findForList();
		}
		return facturas;
	}
	
	private Collection<FacturaForList> findNCNotes() throws DataException {
		Collection<FacturaForList> notasDeCredito = null;
		FacturaManager facturaManager = new FacturaManager(context);
		if(clientId != null) {
			if(clientId instanceof String) {
				notasDeCredito = facturaManager.findNCForListForClient((String)this.clientId);
			}
			else {
				notasDeCredito = facturaManager.findNCForListForClient((Integer)this.clientId);
			}
		}
		else {
			notasDeCredito = facturaManager.findNCForList();
		}
		return notasDeCredito;
	}

	@Override
	protected void onPostExecute(Collection<FacturaForList> result) {
		super.onPostExecute(result);
		if(this.progressDialog != null) {
			if(this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
		if(listener != null) {
			// A null result from a failed query and an empty collection both lead to
			// onNoFacturasFound.
			if(result != null && result.size() > 0) {
				listener.onFacturasFound(result);
			}
			else {
				listener.onNoFacturasFound();
			}
		}
	}
}
