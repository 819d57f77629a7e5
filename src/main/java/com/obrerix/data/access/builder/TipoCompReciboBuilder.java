/*
 * Maps TipoCompRecibo entities to rows and back. Each entity holds a tipoCompId, an
 * esSolicitudCobro flag and a divisionId. build decodes the flag with DataConversionHelper, while
 * createValues puts the getter's value directly.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.util.DataConversionHelper;

public class TipoCompReciboBuilder implements IBuilder<TipoCompRecibo> {
	
	public static final String TIPOCOMPID = "tipoCompId";
	public static final String ESSOLICITUDCOBRO = "esSolicitudCobro";
	/**
	 * The constant is named DIVISION, but the column it names is divisionId, which build reads
	 * with getInt into setDivisionId.
	 */
	public static final String DIVISION = "divisionId";
	
	@Override
	public TipoCompRecibo build(Cursor cursor) throws Exception {
		return build(cursor, new TipoCompRecibo());
	}
	
	@Override
	public TipoCompRecibo build(Cursor cursor, TipoCompRecibo entity) throws Exception {
		entity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		entity.setEsSolicitudCobro(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESSOLICITUDCOBRO))));
		entity.setDivisionId(cursor.getInt(cursor.getColumnIndex(DIVISION)));
		return entity;
	}
	
	@Override
	public ContentValues createValues(TipoCompRecibo entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TIPOCOMPID, entity.getTipoCompId());
		values.put(ESSOLICITUDCOBRO, entity.getEsSolicitudCobro());
		values.put(DIVISION, entity.getDivisionId());
		return values;
	}
	
	/**
	 * Returns the three columns in the order build reads them and createValues writes them.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TIPOCOMPID, ESSOLICITUDCOBRO, DIVISION };
	}
}
