/*
 * Reads, saves and deletes invoice lines together with their tax rows and line discounts. Loading
 * goes through findFacturaArticulosByFacturaGUID, which can attach the client-priced article and
 * then calls fillRelations. saveRelations and deleteRelations walk the same two child collections
 * through FacturaArticuloImpuestoManager and FacturaArticuloDescuentoRenglonManager, both built
 * from the context, and then hand over to the inherited hooks.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaArticuloDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;
import java.util.List;

public class FacturaArticuloManager extends AbstractManager<FacturaArticulo> {

	public FacturaArticuloManager(Context context) {
		super(new FacturaArticuloDataAccess(context), context);
	}

	public FacturaArticuloManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaArticuloDataAccess(baseDataAccess), context);
	}
	
	/**
	 * Returns whatever the data layer returned, null or empty included. For a line with articuloId
	 * 7, a cliente with clienteId 3 and listaPrecioId 2, the article comes from
	 * findArticleForDocument(7, 3, 2). With no cliente that step is skipped, but taxes and
	 * discounts are still loaded.
	 */
	public Collection<FacturaArticulo> findFacturaArticulosByFacturaGUID( String facturaGUID, Cliente cliente, Integer listaPrecioId )
			throws DataException {
				
		Collection<FacturaArticulo> facturaArticulos = ((FacturaArticuloDataAccess)this.dataAccess).findFacturaArticulosForFacturaGUID(facturaGUID);
		if ( facturaArticulos != null && facturaArticulos.size() > 0 )
			for ( FacturaArticulo facturaArticulo : facturaArticulos ){
				if ( cliente != null )
					facturaArticulo.setArticleForDocument( new ArticuloManager(this.context).findArticleForDocument(facturaArticulo.getArticuloId(), cliente.getClienteId(), listaPrecioId) );
				this.fillRelations(facturaArticulo);
			}
		return facturaArticulos;
	}

	
	/**
	 * Both child lists are read from storage by the line's facturaArticuloGuid, so any lists
	 * already on the object are replaced.
	 */
	@Override
	public FacturaArticulo fillRelations(FacturaArticulo facturaArticulo) throws DataException {
		FacturaArticuloImpuestoManager manager = new FacturaArticuloImpuestoManager(this.context);
		FacturaArticuloDescuentoRenglonManager descuentoRManager = new FacturaArticuloDescuentoRenglonManager(this.context);
		List<FacturaArticuloImpuesto> impuestos = manager.findByFacturaArticulo(facturaArticulo.getFacturaArticuloGuid());
		List<FacturaArticuloDescuentoRenglon> descuentosRenglon = descuentoRManager.findByFacturaArticulo(facturaArticulo.getFacturaArticuloGuid()); 
		
		facturaArticulo.setImpuestos(impuestos);
		facturaArticulo.setDescuentosRenglon(descuentosRenglon);
		
		return super.fillRelations(facturaArticulo);
	}
		
	/**
	 * Saves each child one at a time in list order, tax rows first and line discounts second, and
	 * skips a null list. The line itself is not written here.
	 */
	@Override
	public void saveRelations(FacturaArticulo facturaArticulo) throws DataException {
		FacturaArticuloImpuestoManager manager = new FacturaArticuloImpuestoManager(this.context);
		if ( facturaArticulo.getImpuestos() != null ){
			for ( FacturaArticuloImpuesto obj : facturaArticulo.getImpuestos())
				manager.save(obj);
		}
		FacturaArticuloDescuentoRenglonManager descuentoRManager = new FacturaArticuloDescuentoRenglonManager(this.context);
		if (facturaArticulo.getDescuentosRenglon() != null) {
			for (FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon : facturaArticulo.getDescuentosRenglon()) {
				descuentoRManager.save(facturaArticuloDescuentoRenglon);
			}
		}
		super.saveRelations(facturaArticulo);
	}
	
	/**
	 * The rows to delete are read again from storage by GUID instead of being taken from the
	 * object's lists. Children that were added to the object but never saved are not touched, and
	 * stored children are removed even when the object's lists are empty.
	 */
	@Override
	public boolean deleteRelations(FacturaArticulo facturaArticulo) throws DataException {
		FacturaArticuloImpuestoManager manager = new FacturaArticuloImpuestoManager(this.context);
		FacturaArticuloDescuentoRenglonManager descuentoRManager = new FacturaArticuloDescuentoRenglonManager(this.context);
		List<FacturaArticuloImpuesto> impuestos = manager.findByFacturaArticulo(facturaArticulo.getFacturaArticuloGuid());
		List<FacturaArticuloDescuentoRenglon> descuentosR = descuentoRManager.findByFacturaArticulo(facturaArticulo.getFacturaArticuloGuid());
		if ( impuestos != null && impuestos.size() > 0 )
			for (FacturaArticuloImpuesto impuesto : impuestos)
				manager.delete(impuesto);
		if (descuentosR != null && descuentosR.size() > 0) {
			for (FacturaArticuloDescuentoRenglon descuentoR : descuentosR)
				descuentoRManager.delete(descuentoR);
		}
		return super.deleteRelations(facturaArticulo);
	}

}
