/*
 * Maps TipoCompMoneda rows to entities and back. Each row carries a tipoCompId and a monedaId
 * alongside its own idTipoCompMoneda. build and createValues both convert habilitado through
 * DataConversionHelper, integer to boolean on reading and boolean to integer on writing, so the
 * flag round-trips through the same pair of helpers.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.common.util.DataConversionHelper;

public class TipoCompMonedaBuilder implements IBuilder<TipoCompMoneda> {
	
	public static final String IDTIPOCOMPMONEDA = "idTipoCompMoneda";
	public static final String TIPOCOMPID = "tipoCompId";
	public static final String MONEDAID = "monedaId";
	public static final String HABILITADO = "habilitado";
	
	@Override
	public TipoCompMoneda build(Cursor cursor) throws Exception {
		return build(cursor, new TipoCompMoneda());
	}
	
	/**
	 * Fills the entity from the current row. The three id columns are read with getInt, and only
	 * habilitado needs conversion.
	 */
	@Override
	public TipoCompMoneda build(Cursor cursor, TipoCompMoneda entity) throws Exception {
		entity.setIdTipoCompMoneda(cursor.getInt(cursor.getColumnIndex(IDTIPOCOMPMONEDA)));
		entity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		entity.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
		entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
		return entity;
	}
	
	@Override
	public ContentValues createValues(TipoCompMoneda entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(IDTIPOCOMPMONEDA, entity.getIdTipoCompMoneda());
		values.put(TIPOCOMPID, entity.getTipoCompId());
		values.put(MONEDAID, entity.getMonedaId());
		values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(entity.isHabilitado()));
		return values;
	}
	
	/**
	 * Returns the four columns in the order build reads them.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { IDTIPOCOMPMONEDA, TIPOCOMPID, MONEDAID, HABILITADO };
	}
	
}
