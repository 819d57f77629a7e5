/*
 * Maps TipoComp entities to database rows and back, with the constants serving as the column names
 * shared by build, createValues and getFieldsNames. On reading, the habilitado and
 * EsComprobanteElectronico integer columns are converted to booleans through DataConversionHelper,
 * and codigoNumerico is read as an int next to the string codigo. On writing, the getters' values
 * go straight into ContentValues.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.util.DataConversionHelper;

public class TipoCompBuilder implements IBuilder<TipoComp> {

	public static final String TIPOCOMPID = "tipoCompId";
	public static final String CODIGO = "codigo";
	public static final String NOMBRE = "nombre";
	public static final String CLASECOMPROBANTE = "claseComprobante";
	public static final String HABILITADO = "habilitado";
	public static final String CODIGO_NUMERICO = "codigoNumerico";
	/**
	 * The column name is exactly this literal, including the capital E. It is read, written and
	 * listed only through this constant.
	 */
	public static final String ES_COMPROBANTE_ELECTRONICO = "EsComprobanteElectronico";
	
	@Override
	public TipoComp build(Cursor cursor) throws Exception {
		return build(cursor, new TipoComp());
	}
	
	/**
	 * Fills the given entity from the current row and returns it. A string column that is NULL
	 * comes back from getString as null.
	 */
	@Override
	public TipoComp build(Cursor cursor, TipoComp entity) throws Exception {
		entity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		entity.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
		entity.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
		entity.setClaseComprobante(cursor.getString(cursor.getColumnIndex(CLASECOMPROBANTE)));
		entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
		entity.setCodigoNumerico(cursor.getInt(cursor.getColumnIndex(CODIGO_NUMERICO)));
		entity.setEsComprobanteElectronico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ES_COMPROBANTE_ELECTRONICO))));
		return entity;
	}
	
	/**
	 * Each key is the same constant build uses, so a row written here reads back into the same
	 * fields.
	 */
	@Override
	public ContentValues createValues(TipoComp entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TIPOCOMPID, entity.getTipoCompId());
		values.put(CODIGO, entity.getCodigo());
		values.put(NOMBRE, entity.getNombre());
		values.put(CLASECOMPROBANTE, entity.getClaseComprobante());
		values.put(HABILITADO, entity.getHabilitado());
		values.put(CODIGO_NUMERICO, entity.getCodigoNumerico());
		values.put(ES_COMPROBANTE_ELECTRONICO, entity.getEsComprobanteElectronico());
		return values;
	}
	
	/**
	 * Returns the same seven columns in the order they are declared.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TIPOCOMPID, CODIGO, NOMBRE, CLASECOMPROBANTE, HABILITADO, CODIGO_NUMERICO, ES_COMPROBANTE_ELECTRONICO };
	}
	
}
