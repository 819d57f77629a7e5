/*
 * Saves an invoice off the UI thread behind a non-cancelable progress dialog and reports the
 * result to the listener. The background step stamps the issue date, numbers non-draft invoices
 * that lack a number, registers or links an occasional client, stores the invoice, moves article
 * stock in one deposit when the current document configuration asks for it, and logs an optional
 * activity. Only after all of that does it clear the stock controller and the article cache. A
 * DataException undoes the stock change, deletes the invoice and rolls back the number, in that
 * order, and passes the exception's message on.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.domain.manager.util.NumeradorForDocumentsManager;
import com.obrerix.presenter.task.listener.SaveFacturaTaskListener;
import com.obrerix.presenter.util.stock.StockController;

import java.util.Date;

public class SaveFacturaTask extends AsyncTask<Void, Void, Boolean> {

	private SaveFacturaTaskListener listener;
	private Factura factura;
	private Context context;
	private ProgressDialog progressDialog;
	private String errorMessage;
	/**
	 * Holds the return of setAndUpdateNumerador, so the rollback runs only when that call reported
	 * a number was taken.
	 */
	private boolean numeradorUpdated;
	private RegistroActividad registroActividad;
	/**
	 * Deposit whose stock record is looked up for each invoice line.
	 */
	private Integer depositoId;
	/**
	 * Direction of the stock move: true adds line quantities, false subtracts them;
	 * revertStockOfArticles applies the opposite.
	 */
	private final boolean addStock;
	private boolean isBorrador;
	/**
	 * Set once changeStockOfArticles returns and read by the catch to decide on
	 * revertStockOfArticles.
	 */
	private boolean stockChanged;

	private final ClienteEventualNoRegistrado eventual;

	public SaveFacturaTask(Context context, SaveFacturaTaskListener listener, Factura factura,
						   RegistroActividad registroActividad,
						   boolean isBorrador, Integer depositoId,
						   boolean addStock, ClienteEventualNoRegistrado eventual) {
		this.context = context;
		this.listener = listener;
		this.isBorrador = isBorrador;
		this.factura = factura;
		this.registroActividad = registroActividad;
		this.depositoId = depositoId;
		this.addStock = addStock;
		this.eventual = eventual;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        progressDialog  = new ProgressDialog(context, R.style.DialogTheme);
		progressDialog.show();
		progressDialog.setContentView(R.layout.progress_dialog_layout);
		progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;

		try {
			FacturaManager manager = new FacturaManager(context);

			// The issue date is reset to now on every save, drafts and resaved invoices included.
			factura.setFechaEmision(new Date());

			// Drafts and invoices that already have a number leave numeradorUpdated false, so a
			// failure never rolls back a number they did not take.
			if (!isBorrador && factura.getNumero() == null) {
				numeradorUpdated = NumeradorForDocumentsManager.setAndUpdateNumerador(context, factura);
			}

			if (eventual!=null){
				ClienteEventualNoRegistradoManager eventualManager;
				// A client with a null or empty id, or flagged for registration, is stored as new
				// under the invoice's GUID; in every case its email and id are copied onto the
				// invoice.
				if (eventual.getIdentificadorUnicoId() == null || eventual.getIdentificadorUnicoId().length() == 0
						|| eventual.getRegistrarCliente()) {

					eventual.setIdentificadorUnicoId(factura.getFacturaGuid());

					eventualManager = new ClienteEventualNoRegistradoManager(context);
					eventualManager.altaNuevoEventual(eventual);
				}
				factura.setEmails(eventual.getEmail());
				factura.setClienteEventualNoRegistradoId(eventual.getIdentificadorUnicoId());
				factura.setClienteEventualNoRegistrado(eventual);
			}

			manager.save(factura);

			// Stock moves only after the invoice is stored, so a failed save of the invoice leaves
			// stock untouched.
			if (CurrentComprobanteConfig.getInstance(context).isActualizaStock()) {
				changeStockOfArticles();
				stockChanged = true;
			}

			if (registroActividad != null) {
				RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
				registroActividad.setReferencia(factura.getNumero());
				registroActividadManager.save(registroActividad);
			}

			// Cleared only on success; on failure the controller and cache keep their contents.
			StockController.clean();
			InMemoryCache.getInstance().cleanArticlesForDoc();

			result = true;
		} catch (DataException e) {
			// Stock is reverted first, then the invoice deleted, then the number rolled back.
			if (stockChanged) {
				revertStockOfArticles();
			}
			deleteWithOutError(context, factura);
			if (numeradorUpdated) {
				try {
					NumeradorForDocumentsManager.rollbackLastUpdateNumerador(context, factura);
				} catch (DataException e1) {
					result = false;
				}
			}
			// The DataException's message is passed on; when it is null the listener falls back to
			// onErrorSavingFactura.
			errorMessage = e.getMessage();
			result = false;
		}

		return result;
	}

	/**
	 * Mirrors changeStockOfArticles with the opposite sign, e.g. stock 7 after selling 3 goes back
	 * to 10. Lines without a stock record in the deposit are skipped, and a DataException ends the
	 * loop quietly.
	 */
	private void revertStockOfArticles() {
		try {
			ArticuloStockManager stockManager = new ArticuloStockManager(context);
			ArticuloStock articuloStock;
			for (FacturaArticulo facturaArticulo : factura.getFacturaArticulos()) {
				articuloStock = stockManager.findArticuloStockByArticuloId(Integer.valueOf(facturaArticulo.getArticuloId()), this.depositoId);
				if (articuloStock != null) {
					if (addStock) {
						articuloStock.setStockActual(articuloStock.getStockActual().subtract(facturaArticulo.getCantidad()));
					} else {
						articuloStock.setStockActual(articuloStock.getStockActual().add(facturaArticulo.getCantidad()));
					}
					stockManager.save(articuloStock);
				}
			}
		} catch (DataException e) {
			// Best effort, like the invoice delete.
		}
	}

	/**
	 * Deletes the invoice when present and turns a DataException into a false return; a null
	 * invoice counts as success.
	 */
	private boolean deleteWithOutError(Context context, Factura factura) {
		FacturaManager facturaManager;
		if (factura != null) {
			try {
				facturaManager = new FacturaManager(context);
				facturaManager.delete(factura);
			} catch (DataException e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * For each line, finds the article's stock in depositoId and adds or subtracts its quantity
	 * per addStock, saving each record as it goes. Example: stock 10, quantity 3, addStock false
	 * gives 7. Lines with no stock record are skipped.
	 */
	private void changeStockOfArticles() throws DataException {
		ArticuloStockManager stockManager = new ArticuloStockManager(context);

		ArticuloStock articuloStock;
		for (FacturaArticulo facturaArticulo : factura.getFacturaArticulos()) {
			articuloStock = stockManager.findArticuloStockByArticuloId(Integer.valueOf(facturaArticulo.getArticuloId()), this.depositoId);
			if (articuloStock != null) {
				if (addStock) {
					articuloStock.setStockActual(articuloStock.getStockActual().add(facturaArticulo.getCantidad()));
				} else {
					articuloStock.setStockActual(articuloStock.getStockActual().subtract(facturaArticulo.getCantidad()));
				}
				stockManager.save(articuloStock);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (this.listener != null) {
			if (success) {
				this.listener.onFacturaSaved();
			} else {
				if (errorMessage != null) {
					this.listener.onCatchedErrorWhileSavingFactura(errorMessage);
				} else {
					this.listener.onErrorSavingFactura();
				}
			}
		}
	}
}
