/*
 * Translates UnidadMedida rows between a Cursor and UnidadMedida objects, and into ContentValues,
 * over seven named columns. build reads by column name from the current row, createValues emits
 * the same seven keys for writing, and getFieldsNames lists them for projections. Besides id,
 * nombre, codigo, simbolo and descripcion, each unit carries an integer decimales value and a
 * habilitado flag.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.common.util.DataConversionHelper;

public class UnidadMedidaBuilder implements IBuilder<UnidadMedida> {
	
	public final static String UNIDADMEDIDAID = "unidadMedidaId";
	public final static String NOMBRE = "nombre";
	public final static String DECIMALES = "decimales";
	public final static String DESCRIPCION = "descripcion";
	public final static String HABILITADO = "habilitado";
	public final static String CODIGO = "codigo";
	public final static String SIMBOLO = "simbolo";
	
	@Override
	public UnidadMedida build(Cursor cur) throws Exception {
		return build(cur, new UnidadMedida());
	}

	/**
	 * habilitado comes back as a boolean through DataConversionHelper from its integer column,
	 * while the other six columns are copied directly as int or String. The instance is filled in
	 * place and returned, so a caller may reuse one object across rows.
	 */
	@Override
	public UnidadMedida build(Cursor cur, UnidadMedida unidadMedida) throws Exception {
		unidadMedida.setUnidadMedidaId(cur.getInt(cur.getColumnIndex(UNIDADMEDIDAID)));
		unidadMedida.setNombre(cur.getString(cur.getColumnIndex(NOMBRE)));
		unidadMedida.setDecimales(cur.getInt(cur.getColumnIndex(DECIMALES)));
		unidadMedida.setDescripcion(cur.getString(cur.getColumnIndex(DESCRIPCION)));
		unidadMedida.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(HABILITADO))));
		unidadMedida.setCodigo(cur.getString(cur.getColumnIndex(CODIGO)));
		unidadMedida.setSimbolo(cur.getString(cur.getColumnIndex(SIMBOLO)));
		
		return unidadMedida;
	}
	
	@Override
	public ContentValues createValues(UnidadMedida unidadMedida) throws Exception {
		ContentValues values = new ContentValues();
		values.put(UNIDADMEDIDAID, unidadMedida.getUnidadMedidaId());
		values.put(NOMBRE, unidadMedida.getNombre());
		values.put(DECIMALES, unidadMedida.getDecimales());
		values.put(DESCRIPCION, unidadMedida.getDescripcion());
		values.put(HABILITADO, unidadMedida.getHabilitado());
		values.put(CODIGO, unidadMedida.getCodigo());
		values.put(SIMBOLO, unidadMedida.getSimbolo());
		
		return values;
	}

	@Override
	public String[] getFieldsNames() {
		return new String[] { 
				UNIDADMEDIDAID,
				NOMBRE,
				DECIMALES,
				DESCRIPCION,
				HABILITADO,
				CODIGO,
				SIMBOLO
                };
	}
	
}
