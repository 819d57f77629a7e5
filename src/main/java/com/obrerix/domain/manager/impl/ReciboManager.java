/*
 * Manages receipts and the records that hang off them. fillRelations builds a full receipt from
 * its payment values, collected items (cobros), client, document type, currency and classifiers,
 * and saveRelations writes those parts back through the per-table managers. Payment values and
 * cobros are stored as a base row plus an optional subtype row with the same GUID, so loading
 * turns each base row into its subtype and saving writes both rows. The other methods cast the
 * inherited data access to ReciboDataAccess for receipt queries, and those that return full
 * receipts run fillRelations on what they find.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ReciboManager extends AbstractManager<Recibo> {

	public ReciboManager(Context context) {
		super(new ReciboDataAccess(context), context);
	}

	public ReciboManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboDataAccess(baseDataAccess), context);
	}

	@Override
	public Recibo fillRelations(Recibo recibo) throws DataException {
		// findForRecibo already turns values into cheque or retención instances where it can; the
		// loop below still checks all five subtype tables for every value.
		List<ReciboValor> reciboValores = new ReciboValorManager(context).findForRecibo(recibo.getReciboGuid());

		// The ClienteEventualNoRegistrado is loaded only when its id is set; otherwise that field
		// is left as it was.
		if (recibo.getClienteEventualNoRegistradoId() != null) {
			recibo.setClienteEventualNoRegistrado(new ClienteEventualNoRegistradoManager(context).find(recibo.getClienteEventualNoRegistradoId()));
		}

		// A null or empty result leaves the receipt's current valores list untouched instead of
		// clearing it.
		if (reciboValores != null && reciboValores.size() > 0) {
			List<ReciboValor> values = new ArrayList<ReciboValor>();
			ReciboValorChequeManager cheqMan = new ReciboValorChequeManager(context);
			ReciboValorTarjetaManager tarjMan = new ReciboValorTarjetaManager(context);
			ReciboValorRetencionManager retMan = new ReciboValorRetencionManager(context);
			ReciboValorMercadoPagoManager mpMan = new ReciboValorMercadoPagoManager(context);
			ReciboValorTransferenciaManager trMan = new ReciboValorTransferenciaManager(context);
			// Each value's GUID is looked up in all five subtype tables, and the first hit in the
			// order cheque, tarjeta, Mercado Pago, transferencia, retención is used, filled with
			// the base fields by configureWithReciboValor. A GUID found in two tables therefore
			// gives one entry, and a value with no subtype row stays a plain ReciboValor.
			for (ReciboValor reciboValor : reciboValores) {
				ReciboValorCheque cheque = cheqMan.find(reciboValor.getReciboValorGuid());
				ReciboValorTarjeta tarjeta = tarjMan.find(reciboValor.getReciboValorGuid());
				ReciboValorRetencion retencion = retMan.find(reciboValor.getReciboValorGuid());
				ReciboValorMercadoPago mpago = mpMan.find(reciboValor.getReciboValorGuid());
				ReciboValorTransferencia transferencia = trMan.find(reciboValor.getReciboValorGuid());
				if (cheque != null) {
					cheque.configureWithReciboValor(reciboValor);
					values.add(cheque);
				} else if (tarjeta != null) {
					tarjeta.configureWithReciboValor(reciboValor);
					values.add(tarjeta);
				} else if (mpago != null) {
					mpago.configureWithReciboValor(reciboValor);
					values.add(mpago);
				} else if (transferencia != null) {
					transferencia.configureWithReciboValor(reciboValor);
					values.add(transferencia);
				} else if (retencion != null) {
					retencion.configureWithReciboValor(reciboValor);
					values.add(retencion);
				} else {
					values.add(reciboValor);
				}
			}
			recibo.setValores(values);
		}

		List<ReciboCobro> cobros = new ReciboCobroManager(context).findForRecibo(recibo.getReciboGuid());

		// As with the values, a null or empty cobro list leaves the receipt's cobros unchanged.
		if (cobros != null && cobros.size() > 0) {
			List<ReciboCobro> cobrosEspecializados = new ArrayList<ReciboCobro>();
			ReciboFacturaManager facMan = new ReciboFacturaManager(context);
			// Two passes put every factura ahead of every vencimiento in the list. A cobro with
			// neither subtype row is left out, and one with both is added twice.
			for (ReciboCobro cobro : cobros) { //Primero se cargan las facturas
				ReciboFactura factura = facMan.find(cobro.getReciboCobroGuid());
				if (factura != null) {
					cobrosEspecializados.add(factura);  //Agregamos el cobro especializado
				}
			}
			ReciboVencimientoManager vencMan = new ReciboVencimientoManager(context);
			for (ReciboCobro cobro : cobros) { //Ahora se cargan los vencimientos
				ReciboVencimiento venc = vencMan.find(cobro.getReciboCobroGuid());
				if (venc != null) {
					cobrosEspecializados.add(venc);  //Agregamos el cobro especializado
				}
			}
			recibo.setCobros(cobrosEspecializados);
		}

		// Client, document type and currency are looked up by their ids on every call, whatever
		// was set before.
		recibo.setCliente(new ClienteManager(context).find(recibo.getClienteId()));
		recibo.setTipoComprobante(new TipoCompManager(context).find(recibo.getTipoReciboId()));
		recibo.setMoneda(new MonedaManager(context).find(recibo.getMonedaId()));

		recibo.setClasificadores(new ClasificadorDocumentoManager(context).findByDocument(recibo.getReciboGuid()));

		// The base-class relations run last, after every receipt-specific field is set.
		return super.fillRelations(recibo);
	}

	@Override
	public void saveRelations(Recibo entity) throws DataException {
		// Each cobro is saved first as its base row and then as a vencimiento or factura row,
		// chosen by runtime type; a cobro of neither type gets only the base row.
		if (entity.getCobros() != null && entity.getCobros().size() > 0) {
			ReciboCobroManager cobroManager = new ReciboCobroManager(context);
			ReciboFacturaManager facManager = new ReciboFacturaManager(context);
			ReciboVencimientoManager vencimientoManager = new ReciboVencimientoManager(context);
			for (ReciboCobro reciboCobro : entity.getCobros()) {
				cobroManager.save(reciboCobro);
				if (reciboCobro instanceof ReciboVencimiento) {
					vencimientoManager.save((ReciboVencimiento) reciboCobro);
				} else if (reciboCobro instanceof ReciboFactura) {
					facManager.save((ReciboFactura) reciboCobro);
				}
			}
		}

		if (entity.getValores() != null && entity.getValores().size() > 0) {
			ReciboValorManager reciboValManager = new ReciboValorManager(context);
			ReciboValorChequeManager reciboValChequeManager = new ReciboValorChequeManager(context);
			ReciboValorRetencionManager reciboValRetencionManager = new ReciboValorRetencionManager(context);
			ReciboValorTarjetaManager reciboValTarjetaManager = new ReciboValorTarjetaManager(context);
			ReciboValorTransferenciaManager reciboValTransfManager = new ReciboValorTransferenciaManager(context);
			ReciboValorMercadoPagoManager reciboValMPagoManager = new ReciboValorMercadoPagoManager(context);
			// Primero los ahorados
			List<ReciboValor> savedReciboValores = reciboValManager.findForRecibo(entity.getReciboGuid());
			if (savedReciboValores != null) {
				for (ReciboValor val : savedReciboValores) {
					if (val instanceof ReciboValorCheque) {
						reciboValChequeManager.save((ReciboValorCheque) val);
					}

					if (val instanceof ReciboValorTarjeta) {
						reciboValTarjetaManager.save((ReciboValorTarjeta) val);
					}

					if (val instanceof ReciboValorRetencion) {
						reciboValRetencionManager.save((ReciboValorRetencion) val);
					}

					if (val instanceof ReciboValorTransferencia) {
						reciboValTransfManager.save((ReciboValorTransferencia) val);
					}

					if (val instanceof ReciboValorMercadoPago) {
						reciboValMPagoManager.save((ReciboValorMercadoPago) val);
					}

					reciboValManager.delete(val);
				}
			}

			// Luego los nuevos
			for (ReciboValor reciboValor : entity.getValores()) {
				reciboValManager.save(reciboValor);
				if (reciboValor instanceof ReciboValorCheque) {
					reciboValChequeManager.save((ReciboValorCheque) reciboValor);
				}

				if (reciboValor instanceof ReciboValorRetencion) {
					reciboValRetencionManager.save((ReciboValorRetencion) reciboValor);
				}

				if (reciboValor instanceof ReciboValorTarjeta) {
					reciboValTarjetaManager.save((ReciboValorTarjeta) reciboValor);
				}

				if (reciboValor instanceof ReciboValorTransferencia) {
					reciboValTransfManager.save((ReciboValorTransferencia) reciboValor);
				}

				if (reciboValor instanceof ReciboValorMercadoPago) {
					reciboValMPagoManager.save((ReciboValorMercadoPago) reciboValor);
				}
			}
		}

		// Classifiers in the list are saved one by one; nothing here removes classifiers that were
		// stored before and are no longer in the list.
		ClasificadorDocumentoManager cdManager = new ClasificadorDocumentoManager(context);
		if (entity.getClasificadores() != null && !entity.getClasificadores().isEmpty()) {
			for (ClasificadorDocumento cd : entity.getClasificadores()) {
				cdManager.save(cd);
			}
		}

		super.saveRelations(entity);
	}

	/**
	 * This overload and the next select a client's receipt list by Integer id or by String code;
	 * both return the data access result as is.
	 */
	public Collection<ReciboForList> findForListForClient(Integer clientId) throws DataException {
		return ((ReciboDataAccess) dataAccess).findForListForClient(clientId);
	}

	public Collection<ReciboForList> findForListForClient(String clientCod) throws DataException {
		return ((ReciboDataAccess) dataAccess).findForListForClient(clientCod);
	}

	public Collection<ReciboForList> findForList() throws DataException {
		return ((ReciboDataAccess) dataAccess).findForList();
	}
	
	/**
	 * Returns null when no receipt matches facturaAsociada; a receipt that is found is filled in
	 * place before it is returned.
	 */
	public Recibo findByFacturaAcociada(String facturaAsociada) throws DataException {
        Recibo recibo = ((ReciboDataAccess) dataAccess).findByFacturaAcociada(facturaAsociada);
        
        if (recibo != null) {
        	fillRelations(recibo);
        }
        
        return recibo;
    }

	/**
	 * Devuelve los recibos a subir para el tipo de comprobante.
	 * Ademas se filtran los recibos que tienen facturas que no estan sincronizadas.
	 *
	 * @param tipoRecibo tipo de recibo
	 * @return Collection con los recibos que cumplan las condiciones.
	 * @throws DataException
	 */
	public Collection<Recibo> findRecibosToUploadForTipoComp(Integer tipoRecibo) throws DataException {
		// Every fetched receipt has its relations loaded before the filter, and only those where
		// hasAllFacturasSynchronized is true are kept. A null fetch gives an empty collection,
		// never null.
		Collection<Recibo> reciboswithfacturasSync = new ArrayList<>();
		Collection<Recibo> recibosResult = ((ReciboDataAccess)dataAccess).findRecibosToUploadForTipoComp(tipoRecibo);
		if(recibosResult != null){
			fillRelations(recibosResult);
			for(Recibo reciboItem : recibosResult){
				if(reciboItem.hasAllFacturasSynchronized()){
					reciboswithfacturasSync.add(reciboItem);
				}
			}
		}

		return reciboswithfacturasSync;
	}

	public List<ComposicionSaldo> findAllWithoutRelationsForClientNotSynchronized(Integer clientId) throws DataException {
		return ((ReciboDataAccess) dataAccess).findAllWithoutRelationsForClientNotSynchronized(clientId);
	}

	/**
	 * Calls the data access getQuantityForClient overload that takes only the flag, with no client
	 * argument.
	 */
	public int getQuantity(boolean includeSynchronizedPagos) throws DataException {
		return ((ReciboDataAccess) dataAccess).getQuantityForClient(includeSynchronizedPagos);
	}

	public Integer getQuantityForClient(Object clientId, boolean includeSynchronizedPagos) throws DataException {
		// An Integer key such as 7 takes the id overload. Any other key is cast to String: a null
		// key passes a null String, and a non-String object throws ClassCastException.
		if (clientId instanceof Integer) {
			return ((ReciboDataAccess) dataAccess).getQuantityForClient((Integer) clientId, includeSynchronizedPagos);
		} else {
			return ((ReciboDataAccess) dataAccess).getQuantityForClient((String) clientId, includeSynchronizedPagos);
		}
	}

	public int getQuantityOfRecibosSynchronized(Integer clienteId) throws DataException {
		return ((ReciboDataAccess) dataAccess).getQuantityOfRecibosSynchronized(clienteId);
	}

	public List<Integer> getClientesFromSincronizados() throws DataException {
		return ((ReciboDataAccess) dataAccess).getClientesFromSincronizados();
	}

	public void deleteOldRecibosSynchronized(Integer clientId, int recibosToSynchronizeMax) throws DataException {
		// clientId must be non-null when the query returns rows, because equals is called on it.
		// Recibos from that list with a different clienteId are not deleted.
		List<Recibo> oldRecibos = ((ReciboDataAccess) dataAccess).getOldestRecibosSynchronized(clientId, recibosToSynchronizeMax);
		if (oldRecibos != null && oldRecibos.size() > 0) {
			for (Recibo recibo : oldRecibos) {
				if (clientId.equals(recibo.getClienteId())) {
					delete(recibo);
				}
			}
		}
	}

	public List<Recibo> getRecibosInTimeInterval(Date init, Date end) throws DataException {
		// null is passed as the sync filter, unlike the overload below. A null or empty result is
		// returned unchanged without loading relations.
		List<Recibo> recibos = ((ReciboDataAccess) dataAccess).getRecibosInTimeInterval(init, end, null);
		if (recibos != null && !recibos.isEmpty()) fillRelations(recibos);
		return recibos;
	}

	public List<Recibo> getRecibosInTimeInterval(Date init, Date end, boolean sync) throws DataException {
		// The primitive sync flag is boxed and passed as the filter; relations are loaded only for
		// a non-empty result.
		List<Recibo> recibos = ((ReciboDataAccess) dataAccess).getRecibosInTimeInterval(init, end, sync);
		if (recibos != null && !recibos.isEmpty()) fillRelations(recibos);
		return recibos;
	}

	public void anulate(Integer clienteId, Date fechaAnulacion, String motivo, String obsAnulacion) throws DataException {
		((ReciboDataAccess) dataAccess).anulate(clienteId, fechaAnulacion, motivo, obsAnulacion);
	}
}
