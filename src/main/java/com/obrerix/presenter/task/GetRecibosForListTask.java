/*
 * Fetches receipts for the list screen on a background thread, either all of them or only one
 * client's, and tells a listener whether any were found. Unlike the other list tasks, the progress
 * dialog uses the default theme, no message and the default cancelable setting.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.presenter.task.listener.GetRecibosForListTaskListener;

import java.util.Collection;

public class GetRecibosForListTask extends AsyncTask<Void, Void, Collection<ReciboForList>> {
	
	private Context context;
	private ProgressDialog progressDialog;
	private GetRecibosForListTaskListener listener;
	private Object clientId;
	
	public GetRecibosForListTask(GetRecibosForListTaskListener listener, Context context, Object clientId) {
		this.context = context;
		this.listener = listener;
		this.clientId = clientId;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		// Dialogs are cancelable by default, so the user can close this one before the query ends;
		// the isShowing check in onPostExecute handles that.
		progressDialog.show();
	}

	@Override
	protected Collection<ReciboForList> doInBackground(Void... params) {
		Collection<ReciboForList> recibos = null;
		ReciboManager reciboManager = new ReciboManager(context);
		try {
			// A String id and any other id go to different ReciboManager overloads; null lists all
			// receipts.
			if(clientId != null) {
				if(clientId instanceof String) {
					recibos = reciboManager.findForListForClient((String)clientId);
				}
				else {
					recibos = reciboManager.findForListForClient((Integer)clientId);
				}
			}
			else {
				recibos = reciboManager.findForList();
			}
		} catch (DataException e) {
			return null;
		} 
		return recibos;
	}

	@Override
	protected void onPostExecute(Collection<ReciboForList> result) {
		super.onPostExecute(result);
		if(this.progressDialog != null) {
			if(this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
		// A null result from a DataException and an empty collection both reach onNoRecibosFound.
		if(listener != null) {
			if(result != null && result.size() > 0) {
				listener.onRecibosFound(result);
			}
			else {
				listener.onNoRecibosFound();
			}
		}
	}
}
