/*
 * Runs an order save with a non-cancelable progress dialog before the background work and one
 * listener callback after it. doInBackground follows a fixed order: take a number, remove an
 * edited order's stored lines, move stock in the order-stock table and the seller's deposit, link
 * the occasional client, store the order, log the activity, clear the article cache. Two flags and
 * the saved line collection record how far it got. The DataException handler reads them to undo
 * stock, the number and the line deletion separately, each in its own try so one failed undo does
 * not stop the others.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ArticuloStockParaPedidosManager;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.domain.manager.impl.PedidoArticuloManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.domain.manager.util.NumeradorForDocumentsManager;
import com.obrerix.presenter.task.listener.SavePedidoTaskListener;
import com.obrerix.presenter.util.stock.StockPedidoController;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Saves an order off the UI thread. Non-draft orders get a number and update stock. An edited
 * order's stored lines are removed first, and put back when the save fails. An activity is logged
 * for new, non-draft orders when enabled.
 */
public class SavePedidoTask extends AsyncTask<Void, Void, Boolean> {

	private SavePedidoTaskListener listener;
	private Pedido pedido;
	private ProgressDialog progressDialog;
	private Context context;
	/**
	 * May be null; the activity then gets no GPS position.
	 */
	private Location location;
	private String errorMessage;
	/**
	 * Drafts are not numbered, move no stock and log no activity.
	 */
	private boolean isBorrador;
	/**
	 * An edited order has its stored lines replaced and logs no activity.
	 */
	private boolean isModifiedPedido;
	/**
	 * Set right after numbering, so the rollback runs only when a number was taken.
	 */
	private boolean numeradorUpdated;
	/**
	 * Set once both stock tables and the controller were updated; it gates the stock revert in the
	 * catch.
	 */
	private boolean stockUpdated;
	/**
	 * Stays null unless an edited order's lines were read; a non-null value makes the catch store
	 * them again.
	 */
	private Collection<PedidoArticulo> deletedPedidoArticulos;
	/**
	 * Read only to fill the activity's client id.
	 */
	private Cliente cliente;

	private ClienteEventualNoRegistrado eventual;

	public SavePedidoTask(Context context, SavePedidoTaskListener listener, Pedido pedido, Location location, Cliente cliente, boolean isBorrador,
						  boolean isModifiedPedido, ClienteEventualNoRegistrado eventual) {
		this.context = context;
		this.listener = listener;
		this.pedido = pedido;
		this.location = location;
		this.cliente = cliente;
		this.isBorrador = isBorrador;
		this.isModifiedPedido = isModifiedPedido;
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
			PedidoManager manager = new PedidoManager(context);

			pedido.setFechaEmision(new Date());
			// The task's draft flag overrides whatever the order carried.
			pedido.setBorrador(isBorrador);
			// A number is taken only for a non-draft order without one, so re-saving a numbered
			// order keeps its number.
			if (!isBorrador && pedido.getNumeroPedido() == null) {
				NumeradorForDocumentsManager.setAndUpdateNumerador(context, pedido);
				numeradorUpdated = true;
			}

			if (isModifiedPedido) {
				// Lines already stored for this order, matched by GUID, client and price list, are
				// deleted before the save and kept to be stored again if it fails.
				deletePedidoArticulos();
			}

			// Every non-draft save moves stock, edited orders included.
			if (!isBorrador) {
				updateStockPedidoValues();
				stockUpdated = true;
			}

			if (eventual!=null){
				ClienteEventualNoRegistradoManager eventualManager;
				// A client with a null or empty id, or flagged for registration, is stored as new
				// under the order's GUID; otherwise its existing id is only linked.
				if (eventual.getIdentificadorUnicoId() == null || eventual.getIdentificadorUnicoId().length() == 0
						|| eventual.getRegistrarCliente()) {

					eventual.setIdentificadorUnicoId(pedido.getPedidoGuid());

					eventualManager = new ClienteEventualNoRegistradoManager(context);
					eventualManager.altaNuevoEventual(eventual);
				}
				pedido.setClienteEventualNoRegistradoId(eventual.getIdentificadorUnicoId());
				pedido.setClienteEventualNoRegistrado(eventual);
			}

			// A DataException from this save triggers the stock, number and line undo in the
			// catch.
			manager.save(pedido);

			// Needs the parameter flag and a new non-draft order; it runs after the save so the
			// activity can reference the order's number and GUID.
			if (ParameterConfiguration.getInstance(this.context).getRegistrarActividades() && !isBorrador && !isModifiedPedido) {
                RegistroActividad registroActividad = createPedidoActividad(location, pedido);
                RegistroActividadManager actividadManager = new RegistroActividadManager(context);
                actividadManager.save(registroActividad);
            }

			// Cleared only on success; on failure the cache keeps its contents.
			InMemoryCache.getInstance().cleanArticlesForDoc();

			result = true;
		} catch (DataException e) {
			// Stock moved for an order that was not stored is put back, as annulling an order
			// does, and the order's lines are counted again in the cleared stock controller.
			if (stockUpdated) {
				try {
					new ArticuloStockParaPedidosManager(context).revertStockWithPedido(pedido);
					// The seller is looked up again by the order's user id, giving the deposit
					// that updateStockPedidoValues used.
					new ArticuloStockManager(context).revertStockWithPedido(pedido, new VendedorManager(context).find(pedido.getUsuarioId()).getDepositoId());
					StockPedidoController.getInstance().initForPedido(pedido.getPedidoArticulos());
				} catch (DataException e1) {
					result = false;
				}
			}
			if (numeradorUpdated) {
				try {
					NumeradorForDocumentsManager.rollbackLastUpdateNumerador(context, pedido);
				} catch (DataException e1) {
					result = false;
				}
			}
			// The lines an edited order had replace whatever the failed save stored for it.
			if (deletedPedidoArticulos != null) {
				try {
					PedidoArticuloManager pedidoArticuloManager = new PedidoArticuloManager(context);
					pedidoArticuloManager.deletePedidoArticulosForPedido(pedido.getPedidoGuid(), pedido.getClienteId(), pedido.getListaPrecioId());
					for (PedidoArticulo pedidoArticulo : deletedPedidoArticulos) {
						pedidoArticuloManager.save(pedidoArticulo);
					}
				} catch (DataException e1) {
					result = false;
				}
			}
			// The DataException's message is passed on; when it is null the listener falls back to
			// onErrorSavingPedido.
			errorMessage = e.getMessage();
			result = false;
		}

		return result;
	}

	/**
	 * Applies the order to the order-stock table first, then to the stock of the deposit of the
	 * seller found by the order's user id, and finally clears StockPedidoController, which the
	 * catch refills from the order's lines on failure.
	 */
	private void updateStockPedidoValues() throws DataException {
		ArticuloStockParaPedidosManager stockParaPedidosManager = new ArticuloStockParaPedidosManager(context);
		stockParaPedidosManager.updateStockWithPedido(pedido);
		VendedorManager vendedorManager = new VendedorManager(context);
		Vendedor vendedor = vendedorManager.find(pedido.getUsuarioId());
		ArticuloStockManager stockManager = new ArticuloStockManager(context);
		stockManager.updateStockWithPedido(pedido, vendedor.getDepositoId());
		StockPedidoController.getInstance().clean();
	}

	/**
	 * Reads the lines before deleting them, using the same GUID, client and price-list keys, so
	 * deletedPedidoArticulos holds what the delete removes.
	 */
	private void deletePedidoArticulos()  throws DataException {
		PedidoArticuloManager pedidoArticuloManager = new PedidoArticuloManager(this.context);
		deletedPedidoArticulos = pedidoArticuloManager.findPedidoArticulosByPedidoGUID(pedido.getPedidoGuid(), pedido.getClienteId(), pedido.getListaPrecioId());
		pedidoArticuloManager.deletePedidoArticulosForPedido(pedido.getPedidoGuid(), pedido.getClienteId(), pedido.getListaPrecioId());
	}

	/**
	 * Builds an unsynchronized activity of system code PEDIDO and entity class 'P' that references
	 * the order's number and GUID; with a location the GPS field reads latitude;longitude, e.g.
	 * 12.5;-7.25.
	 */
	private RegistroActividad createPedidoActividad(Location location, Pedido pedido) throws DataException {
        TipoActividad tipoActividad;
        TipoActividadManager tipoActividadManager = new TipoActividadManager(context);
        tipoActividad = tipoActividadManager.findActividadByCodigoSistema("PEDIDO");
        RegistroActividad registroActividad = new RegistroActividad();
        registroActividad.setFecha(new Date());
        registroActividad.setActividadGUID(UUID.randomUUID().toString());
        registroActividad.setUsuarioId(AppConfiguration.getInstance(this.context).getUsuarioId());
        registroActividad.setClaseActividadId(tipoActividad.getTipoActividadId());
        registroActividad.setReferencia(pedido.getNumeroPedido());
        registroActividad.setClaseEntidad('P');
        registroActividad.setObservaciones("");
        registroActividad.setEntidadId(pedido.getPedidoGuid());
        registroActividad.setAlreadySinchronized(false);
        if (location != null) {
            registroActividad.setPosicionGPS(String.format("%s;%s", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
        }
        // The client GUID is preferred; without one the numeric client id is stored as text, e.g.
        // 42 becomes "42".
        if (cliente.getClienteGUID() != null) {
            registroActividad.setClienteId(cliente.getClienteGUID());
        } else {
            registroActividad.setClienteId(String.valueOf(cliente.getClienteId()));
        }

        return registroActividad;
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
				this.listener.onPedidoSaved();
			} else {
				if (errorMessage != null) {
					this.listener.onCatchedErrorWhileSavingPedido(errorMessage);
				} else {
					this.listener.onErrorSavingPedido();
				}
			}
		}
	}
}
