/*
 * Loads a client's balances grouped by currency for a given voucher type and asks the listener to
 * open the matching popup. doInBackground first resolves the TipoCompRecibo for tipoComp's id,
 * then queries ClienteManager with the client id and the candidate currencies. onPostExecute
 * closes the dialog and picks the popup: the one with balances if any were found, or else the one
 * with the bare currency list if that list has entries.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.presenter.task.listener.GetSaldosGroupByMonedaForClientTaskListener;

import java.util.Collection;

public class GetSaldosGroupByMonedaForClientTask extends AsyncTask<Void, Void, Collection<SaldoMonedaCliente>> {
	
	private Context context;
	private ProgressDialog progressDialog;
	private GetSaldosGroupByMonedaForClientTaskListener listener;
	private Cliente cliente;
	/**
	 * Candidate currencies, shown without balances when the query returns nothing.
	 */
	private Collection<Moneda> monedas;
	private TipoComp tipoComp;
	
	public GetSaldosGroupByMonedaForClientTask(Context context, GetSaldosGroupByMonedaForClientTaskListener listener, Cliente cliente, TipoComp tipoComp, Collection<Moneda> monedas) {
		super();
		this.context = context;
		this.listener = listener;
		this.cliente = cliente;
		this.tipoComp = tipoComp;
		this.monedas = monedas;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context, R.style.DialogTheme);
		progressDialog.show();
		progressDialog.setContentView(R.layout.progress_dialog_layout);
		progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment_saldos));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
	}

	@Override
	protected Collection<SaldoMonedaCliente> doInBackground(Void... params) {
		TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
		// This runs outside the try, so tipoComp and cliente must be non-null before execute. Only
		// a DataException from the balance query is turned into null.
		TipoCompRecibo tipoCompRecibo = tipoCompReciboManager.find(tipoComp.getId());
		ClienteManager clienteManager = new ClienteManager(context);
		Integer clienteId = cliente.getClienteId();
		try {
			return clienteManager.getSaldosGroupByMonedaForClient(clienteId, monedas, tipoCompRecibo);
		} catch (DataException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Collection<SaldoMonedaCliente> result) {
		super.onPostExecute(result);
		if(progressDialog != null) {
			// Dismissed without an isShowing check, and the reference is cleared so the dialog is
			// not held after the task ends.
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(listener != null) {
			if(result != null && result.size() > 0) {
				listener.launchMonedasWithSaldoPopup(result, tipoComp);
			}
			else if(monedas.size() > 0) {
				listener.launchMonedasWithoutSaldoPopup(monedas, tipoComp);
			}
		}
	}
}
