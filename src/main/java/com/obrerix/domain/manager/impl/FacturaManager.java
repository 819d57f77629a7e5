/*
 * Manages Factura records and everything attached to them: articles, discounts, taxes, eventual
 * taxes, client, address, currency, letter and classifiers. Most finders cast the inherited
 * dataAccess to FacturaDataAccess and pass their arguments through. fillRelations assembles the
 * full object graph from managers built on the context, and saveRelations writes the child
 * collections back. The partial finders recompute each invoice's open balance from its ReciboCobro
 * list before deciding what to return.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FacturaManager extends AbstractManager<Factura> {

	public FacturaManager(Context context) {
		super(new FacturaDataAccess(context), context);
	}

	public FacturaManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaDataAccess(baseDataAccess), context);
	}
	
		
	
	/**
	 * Returns balance view rows straight from the data layer with no relations filled.
	 */
	public List<ComposicionSaldo>  findAllWithoutRelationsForClientNotSynchronized(Integer clintId) throws DataException{
		return ((FacturaDataAccess)this.dataAccess).findAllWithoutRelationsForClientNotSynchronized( clintId );
		
	}
	/**
	 * Two overloads pick the data-layer query by argument type: a String is the client GUID and an
	 * Integer is the numeric client id.
	 */
	public Collection<FacturaForList> findForListForClient( String clienteGuidId) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findForListForClient( clienteGuidId );
	}
	
	public Collection<FacturaForList> findForListForClient( Integer clienteId) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findForListForClient( clienteId );
	}
	
	

	public Collection<FacturaForList> findForList() throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findForList();
	}
	
	/**
	 * Passes the code F to the data-layer count; getNotaCreditoQuantity passes N to the same
	 * count.
	 */
	public int getFacturasQuantity( boolean onlyPending ) throws DataException {
		String esFactura = String.valueOf('F');
		return ((FacturaDataAccess)this.dataAccess).getPendingQuantity( onlyPending, esFactura );
	}
	
	public int getNotaCreditoQuantity( boolean onlyPending ) throws DataException {
		String esFactura = String.valueOf('N');
		return ((FacturaDataAccess)this.dataAccess).getPendingQuantity( onlyPending, esFactura );
	}
	
	/**
	 * These invoices get their full relations through the inherited collection fillRelations. A
	 * null result skips that step and is returned as null.
	 */
	public Collection<Factura> findFacturasToUploadForTipoComp( Integer tipoCompId ) throws DataException{
		Collection<Factura> facturas = ((FacturaDataAccess)this.dataAccess).findFacturasToUploadForTipoComp(tipoCompId);
		if ( facturas != null )
			this.fillRelations(facturas);
		return facturas;
	}
	
	
	
	/**
	 * Order matters here. The client is loaded before the articles because its id and the
	 * invoice's listaPrecioId drive the article lookup. The TipoCompFacturacion is found first
	 * because the letter comes from its letraId.
	 */
	@Override
	public Factura fillRelations(Factura factura) throws DataException {
		factura.setDomicilioEntrega( new DomicilioManager(this.context).find(factura.getDomicilioId()) );
		factura.setClient( new ClienteManager( this.context).find(factura.getClienteId()) );
		factura.setFacturaArticulos( (List<FacturaArticulo>)new FacturaArticuloManager(context).findFacturaArticulosByFacturaGUID(factura.getFacturaGuid(), factura.getClient(), factura.getListaPrecioId()));
		// The unregistered eventual client is looked up only when its id is set; otherwise the
		// field is left as it was.
		if (factura.getClienteEventualNoRegistradoId() != null)
			factura.setClienteEventualNoRegistrado(new ClienteEventualNoRegistradoManager(this.context).find(factura.getClienteEventualNoRegistradoId()));
		factura.setFacturaDescuentos( (List<FacturaDescuento>)new FacturaDescuentoManager(context).findFacturaDescuentosByFacturaGUID(factura.getFacturaGuid()) );
		factura.setFacturaImpuestos( (List<FacturaImpuesto>)new FacturaImpuestoManager(context).findFacturaImpuestosByFacturaGUID(factura.getFacturaGuid()) );
		factura.setFacturaImpuestosEventuales( (List<FacturaImpuestoEventual>)new FacturaImpuestoEventualManager(context).findFacturaImpuestosByFacturaGUID(factura.getFacturaGuid()) );
		factura.setMoneda( new MonedaManager(this.context).find(factura.getMonedaId()) );
		
		TipoCompFacturacion tipoCompFacturacion = new TipoCompFacturacionManager(this.context).find(factura.getTipoCompId());
		factura.setLetra( new LetraManager(this.context).find(tipoCompFacturacion.getLetraId()) );
		factura.setClasificadores( new ClasificadorDocumentoManager(this.context).findByDocument(factura.getFacturaGuid()));
		
		return super.fillRelations(factura);
	}
	
	
	
	/**
	 * Saves only the child collections, each through its own manager, in this order: articles,
	 * discounts, taxes, eventual taxes, classifiers. Null or empty collections are skipped, and
	 * the Factura row itself is not written here.
	 */
	@Override
	public void saveRelations(Factura factura) throws DataException {
		FacturaArticuloManager facturaArticuloManager = new FacturaArticuloManager(this.context);
		if ( factura.getFacturaArticulos() != null && factura.getFacturaArticulos().size() > 0 )
			for ( FacturaArticulo facturaArticulo : factura.getFacturaArticulos())
				facturaArticuloManager.save( facturaArticulo );
		
		FacturaDescuentoManager facturaDescuentoManager = new FacturaDescuentoManager(this.context);
		if ( factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0 )
			for (FacturaDescuento facturaDescuento : factura.getFacturaDescuentos() )
				facturaDescuentoManager.save( facturaDescuento );
		
		FacturaImpuestoManager facturaImpuestoManager = new FacturaImpuestoManager(this.context);
		if ( factura.getFacturaImpuestos() != null && factura.getFacturaImpuestos().size() > 0 )
			for (FacturaImpuesto impuesto : factura.getFacturaImpuestos())
				facturaImpuestoManager.save( impuesto );

		FacturaImpuestoEventualManager facturaImpuestoEventualManager = new FacturaImpuestoEventualManager(this.context);
		if ( factura.getFacturaImpuestosEventuales() != null && factura.getFacturaImpuestosEventuales().size() > 0 )
			for (FacturaImpuestoEventual impuesto : factura.getFacturaImpuestosEventuales()){
				// Each eventual tax is stamped with this invoice's GUID before it is saved, so it
				// is stored against the invoice even if it was built without one. The other
				// children are saved as they are.
				impuesto.setFacturaGuid(factura.getFacturaGuid());
				facturaImpuestoEventualManager.save( impuesto );
			}

		ClasificadorDocumentoManager clasificadorDocumentoManager = new ClasificadorDocumentoManager(context);
		if(factura.getClasificadores() != null && !factura.getClasificadores().isEmpty()){
			for(ClasificadorDocumento clasificadorDocumento : factura.getClasificadores()){
				clasificadorDocumentoManager.save(clasificadorDocumento);
			}
		}
	}



	
	/**
	 * clientId may be a numeric id or a GUID. If its text parses as an Integer (for example 42 or
	 * "42"), the numeric query runs. A GUID throws NumberFormatException and is retried as a
	 * String. A null clientId becomes the text "null" and takes the GUID path.
	 */
	public Integer getFacturasQuantity( Object clientId, boolean onlyPending ) throws DataException {
		String esFactura = String.valueOf('F');
		Integer pendingFacturas;
		try {
			Integer cliId = Integer.valueOf( String.valueOf(clientId) );
			pendingFacturas = ((FacturaDataAccess)this.dataAccess).getPendingFacturasQuantityForClient( cliId, onlyPending, esFactura );
		}catch( NumberFormatException e ){
			String cliGUID = String.valueOf(clientId);
			pendingFacturas = ((FacturaDataAccess)this.dataAccess).getPendingFacturasQuantityForClient( cliGUID, onlyPending, esFactura );
		}
		return pendingFacturas;
	}
	
	/**
	 * Uses the same dispatch as getFacturasQuantity(Object, boolean), with the code N and the
	 * credit-note count queries.
	 */
	public Integer getNotaCreditoQuantity( Object clientId, boolean onlyPending ) throws DataException {
		Integer pendingNotasCredito;
		String esNotaCredito = String.valueOf('N');
		try {
			Integer cliId = Integer.valueOf( String.valueOf(clientId) );
			pendingNotasCredito = ((FacturaDataAccess)this.dataAccess).getPendingNotaCreditoQuantityForClient( cliId, onlyPending, esNotaCredito );
		}catch( NumberFormatException e ){
			String cliGUID = String.valueOf(clientId);
			pendingNotasCredito = ((FacturaDataAccess)this.dataAccess).getPendingNotaCreditoQuantityForClient( cliGUID, onlyPending, esNotaCredito );
		}
		return pendingNotasCredito;
	}
	

	
	/**
	 * Credit-note counterparts of findForListForClient: a String argument is the client GUID and
	 * an Integer is the client id.
	 */
	public Collection<FacturaForList> findNCForListForClient( String clienteGuid) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findNCForListForClient( clienteGuid );
	}
	
	public Collection<FacturaForList> findNCForListForClient( Integer clienteId) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findNCForListForClient(clienteId);
	}
	
	public Collection<FacturaForList> findNCForList() throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findNCForList();
	}
	

	/**
	 * The data layer makes the whole decision from the invoice GUID and the amount to collect.
	 */
	public boolean facturaCanBeCancelled( String facturaGUID, BigDecimal montoACobrar ) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).facturaCanBeCancelled( facturaGUID, montoACobrar );
	}


	/**
	 * Returns the invoice with its open balance reduced by what its receipts have already paid
	 * off, or null when nothing is left open. With a balance of 100 and receipts of 30 and 20, the
	 * amount paid is 50 and the new balance of 50 is stored and chosen. Receipts totalling 100
	 * give 0 and the invoice is skipped. Receipts of 120 give -20, which is also stored and
	 * chosen.
	 */
	public Factura findFacturaParcial(String facturaGuid)throws DataException {
		Factura facturaToReturn = null;
			
		Map<Factura, List<ReciboCobro>> facturas = ((FacturaDataAccess)this.dataAccess).findFacturaParcial(facturaGuid);
		if ( facturas != null && facturas.size() > 0 ){
			// When the map holds several invoices, each one that qualifies replaces the previous
			// choice, so the last one in key-set iteration order wins.
			for ( Factura factura : facturas.keySet() ){
				List<ReciboCobro> recibos = facturas.get(factura);
				if ( recibos != null && recibos.size() > 0 ){
					BigDecimal cancelado = new BigDecimal(0);
					for ( ReciboCobro reciboCobro : recibos )
						cancelado = cancelado.add( reciboCobro.getMontoCanceladoMonOrigen() );
					BigDecimal nuevoSaldo = factura.getSaldoMonOrigen().subtract(cancelado);
					// compareTo ignores scale, so a result of 0.00 counts as zero. It then falls
					// into the empty middle branch and facturaToReturn stays unchanged.
					if ( nuevoSaldo.compareTo( new BigDecimal(0) ) > 0 ){
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturaToReturn = factura;
					}else if ( nuevoSaldo.compareTo( new BigDecimal(0) ) == 0 ){
					}else{
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturaToReturn = factura;
					}
				}else{
					// With no receipts, the stored balance is used as it is, and only a positive
					// balance selects the invoice.
					if ( factura.getSaldoMonOrigen().compareTo( new BigDecimal(0) ) > 0  )
						facturaToReturn = factura;
				}
			}
			// Relations are filled only for the invoice being returned, not for every invoice
			// scanned.
			if ( facturaToReturn != null )
				facturaToReturn = this.fillRelations(facturaToReturn);
		}
		return facturaToReturn;
	}
	
	
	/**
	 * Applies the balance rule of findFacturaParcial to every invoice found for the client, letter
	 * and esRemito flag. An invoice with a positive or negative remaining balance is added with
	 * that balance stored. One at exactly zero is left out; for example, a balance of 50 with a
	 * receipt of 50 is excluded.
	 */
	public List<Factura> findFacturasParciales( Integer clienteId, Integer letraId, boolean esRemito )throws DataException {
		List<Factura> facturas = new ArrayList<Factura>();
		
		Map<Factura, List<ReciboCobro>> facturasAndRecibos = ((FacturaDataAccess)this.dataAccess).findFacturasParciales(clienteId,letraId, esRemito);
		if ( facturasAndRecibos != null && facturasAndRecibos.size() > 0 ){
			for ( Factura factura : facturasAndRecibos.keySet() ){
				List<ReciboCobro> recibos = facturasAndRecibos.get(factura);
				
				if ( recibos != null && recibos.size() > 0 ){
					BigDecimal cancelado = new BigDecimal(0);
					for ( ReciboCobro reciboCobro : recibos )
						cancelado = cancelado.add( reciboCobro.getMontoCanceladoMonOrigen() );
					BigDecimal nuevoSaldo = factura.getSaldoMonOrigen().subtract(cancelado);
					if ( nuevoSaldo.compareTo( new BigDecimal(0) ) > 0 ){
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturas.add(factura);
					}else if ( nuevoSaldo.compareTo( new BigDecimal(0) ) == 0 ){
						facturas.remove(factura);
					}else{
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturas.add(factura);
					}
				}else{
					// Without receipts, the stored balance decides: zero or below is left out, and
					// above zero is added unchanged.
					if ( factura.getSaldoMonOrigen().compareTo( new BigDecimal(0) ) <= 0 )
						facturas.remove(factura);
					else
						facturas.add(factura);
				}
			}
		}
		// Also runs when nothing matched, on an empty list. The result of the inherited collection
		// fillRelations is cast back to a List.
		facturas = (List<Factura>)this.fillRelations(facturas);
		
		return facturas;
	}

	
	/**
	 * Uses the same balance filtering as findFacturasParciales, but over the data layer's
	 * credit-note query.
	 */
	public List<Factura> findNotasCreditoParciales( Integer clienteId, Integer letraId, boolean esRemito )throws DataException {
		List<Factura> facturas = new ArrayList<Factura>();
		Map<Factura, List<ReciboCobro>> facturasAndRecibos = ((FacturaDataAccess)this.dataAccess).findNotasCreditoParciales(clienteId,letraId, esRemito);
		if ( facturasAndRecibos != null && facturasAndRecibos.size() > 0 ){
			for ( Factura factura : facturasAndRecibos.keySet() ){
				List<ReciboCobro> recibos = facturasAndRecibos.get(factura);
				if ( recibos != null && recibos.size() > 0 ){
					BigDecimal cancelado = new BigDecimal(0);
					for ( ReciboCobro reciboCobro : recibos )
						cancelado = cancelado.add( reciboCobro.getMontoCanceladoMonOrigen() );
					BigDecimal nuevoSaldo = factura.getSaldoMonOrigen().subtract(cancelado);
					if ( nuevoSaldo.compareTo( new BigDecimal(0) ) > 0 ){
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturas.add(factura);
					}else if ( nuevoSaldo.compareTo( new BigDecimal(0) ) == 0 ){
						facturas.remove(factura);
					}else{
						factura.setSaldoMonOrigen(nuevoSaldo);
						facturas.add(factura);
					}
				}else{
					if ( factura.getSaldoMonOrigen().compareTo( new BigDecimal(0) ) <= 0 )
						facturas.remove(factura);
					else
						facturas.add(factura);
				}
			}
		}
		facturas = (List<Factura>)this.fillRelations(facturas);
		
		return facturas;
	}
	
	
	/**
	 * Credit-note counterpart of findAllWithoutRelationsForClientNotSynchronized: balance view
	 * rows only, with no relations.
	 */
	public List<ComposicionSaldo> findAllNotaCreditoWithoutRelationsForClientNotSynchronized( Integer clienteId ) throws DataException{
		return ((FacturaDataAccess)this.dataAccess).findAllNotaCreditoWithoutRelationsForClientNotSynchronized(clienteId);
	}


	/**
	 * Passes quantityToDelete to the data-layer count unchanged.
	 */
	public int getQuantityOfFacturasSynchronized(int quantityToDelete) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).getQuantityOfFacturasSynchronized(quantityToDelete);
	}

	public List<Integer> getClientesFromSincronizados() throws DataException {
		return ((FacturaDataAccess)this.dataAccess).getClientesFromSincronizados();
	}

	/**
	 * Asks the data layer for the oldest synchronized invoices for the client and quantityToKeep.
	 * It then deletes, through the inherited delete, only those whose clienteId equals cliId, so
	 * rows for any other client are never removed.
	 */
	public void deleteOldFacturasSynchronized(Integer cliId, int quantityToKeep) throws DataException {
		List<Factura> facturas = ((FacturaDataAccess)this.dataAccess).getOldestFacturasSynchronized( cliId, quantityToKeep );
		if ( facturas != null && facturas.size() > 0 )
			for (Factura factura : facturas){
				if ( cliId.equals( factura.getClienteId() )  ){
					delete( factura );
				}
			}
	}
	
	


	/**
	 * Checks only by the invoice's GUID.
	 */
	public boolean facturaIsInSomeRecibo( Factura factura ) throws DataException {
		return ((FacturaDataAccess)this.dataAccess).facturaIsInSomeRecibo( factura.getFacturaGuid() );
	}

	public Collection<Factura> findWithAddressId(Integer domicilioId)throws DataException {
		return ((FacturaDataAccess)this.dataAccess).findWithAddressId(domicilioId);
	}

	/**
	 * Passes the annulment date, user and reason to the data layer by numeric invoice id. No
	 * loaded Factura object is changed here.
	 */
	public void anulate(Integer facturaId, Date fechaAnulacion, String usuario, String motivoAnulacion) throws DataException {
		((FacturaDataAccess)this.dataAccess).anulate( facturaId, fechaAnulacion, usuario, motivoAnulacion );
	}
}
