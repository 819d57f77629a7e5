/*
 * Converts TipoActividad entities to and from database rows, using the column-name constants as
 * the key set shared by build, createValues and getFieldsNames. build reads the habilitado and
 * tipoSistema flags as integers and turns them into booleans with DataConversionHelper.
 * createValues passes the getters' results to ContentValues unchanged, so the write side does not
 * go through that helper.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.util.DataConversionHelper;

public class TipoActividadBuilder implements IBuilder<TipoActividad> {
	
	public static final String TIPOACTIVIDADID = "tipoActividadId";
	public static final String NOMBRE = "nombre";
	public static final String DESCRIPCION = "descripcion";
	public static final String HABILITADO = "habilitado";
	public static final String TIPOSISTEMA = "tipoSistema";
	public static final String CODIGO_SISTEMA = "codigoSistema";
	public static final String ICONO = "icono";
	
	/**
	 * Creates a new TipoActividad and fills it from the cursor's current row through the
	 * two-argument overload.
	 */
	@Override
	public TipoActividad build(Cursor cursor) throws Exception {
		return build(cursor, new TipoActividad());
	}
	
	@Override
	public TipoActividad build(Cursor cursor, TipoActividad entity) throws Exception {
		entity.setTipoActividadId(cursor.getInt(cursor.getColumnIndex(TIPOACTIVIDADID)));
		entity.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
		entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
		entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
		entity.setTipoSistema(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(TIPOSISTEMA))));
		entity.setCodigoSistema(cursor.getString(cursor.getColumnIndex(CODIGO_SISTEMA)));
		entity.setIcono(cursor.getString(cursor.getColumnIndex(ICONO)));
		return entity;
	}
	
	/**
	 * Keys each value by the same constant that build reads. A new column must be added here, in
	 * build and in getFieldsNames.
	 */
	@Override
	public ContentValues createValues(TipoActividad entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TIPOACTIVIDADID, entity.getTipoActividadId());
		values.put(NOMBRE, entity.getNombre());
		values.put(DESCRIPCION, entity.getDescripcion());
		values.put(HABILITADO, entity.getHabilitado());
		values.put(TIPOSISTEMA, entity.getTipoSistema());
		values.put(CODIGO_SISTEMA, entity.getCodigoSistema());
		values.put(ICONO, entity.getIcono());
		return values;
	}
	
	/**
	 * Returns the seven mapped columns in declaration order, which matches build and createValues.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TIPOACTIVIDADID, NOMBRE, DESCRIPCION, HABILITADO, TIPOSISTEMA, CODIGO_SISTEMA, ICONO };
	}
	
}
