/*
 * Manages clasificadores together with their options, which live behind ClasificadorOpcionManager.
 * fillRelations attaches the option list found by the clasificador code, and deleteRelations
 * removes those same options before handing on to the superclass. Both methods use the same code
 * key. findClasificadoresForTipoComprobante fills relations on a non-empty result through the
 * inherited collection form of fillRelations.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClasificadorDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;
import java.util.List;

public class ClasificadorManager extends AbstractManager<Clasificador> {

	public ClasificadorManager(Context context) {
		super(new ClasificadorDataAccess(context), context);
	}
	
	public ClasificadorManager(BaseDataAccess dao, Context context) {
		super(new ClasificadorDataAccess(dao), context);
	}
	
	@Override
	public Clasificador fillRelations(Clasificador clasificador) throws DataException{
		//Consultar si tendría que devolver null si hay error al buscar opciones para el clasificador
		clasificador.setClasificadorOpciones(new ClasificadorOpcionManager(this.context).findOptionsForClasificador(clasificador.getCodigo()));
		return clasificador;
	}
	
	
	/**
	 * Borra todas las relaciones
	 */
	@Override
	public boolean deleteRelations(Clasificador element) throws DataException {
		//Borrar opciones para clasificador
		ClasificadorOpcionManager clasificadorOpcionManager = new ClasificadorOpcionManager(this.context);
		// Options are read again by code instead of being taken from the element, so the delete
		// covers what is stored even when the element was never filled.
		List<ClasificadorOpcion> opciones = clasificadorOpcionManager.findOptionsForClasificador(element.getCodigo());
		if (opciones != null && !opciones.isEmpty()){
			clasificadorOpcionManager.deleteAll(opciones);
		}
		
		return super.deleteRelations(element);
	}

	public Collection<Clasificador> findClasificadoresForTipoComprobante(Integer tipoComprobanteId) throws DataException {
		Collection<Clasificador> clasificadores = ((ClasificadorDataAccess)this.dataAccess).findClasificadoresForTipoComprobante(tipoComprobanteId);
		// A null or empty result is returned unchanged; otherwise every clasificador in it gets
		// its options filled before it is returned.
		return clasificadores != null && !clasificadores.isEmpty() ? this.fillRelations(clasificadores) : clasificadores;
	}
	
	public boolean tipoComprobanteHasSomeDatoAdicional(Integer tipoComprobanteId) throws DataException{
		return ((ClasificadorDataAccess)this.dataAccess).tipoComprobanteHasSomeDatoAdicional(tipoComprobanteId);
	}
    
}
