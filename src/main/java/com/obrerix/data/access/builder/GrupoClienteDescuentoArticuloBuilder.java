/*
 * Maps rows of a table of four integer ids (its own row id plus grupoClienteId,
 * grupoClienteDescuentoId and articuloId) to GrupoClienteDescuentoArticulo objects and back. Every
 * column is read with getInt and written straight from the entity's getters, with no
 * DataConversionHelper step. getFieldsNames returns the columns in the same order that build and
 * createValues handle them.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;

public class GrupoClienteDescuentoArticuloBuilder implements IBuilder<GrupoClienteDescuentoArticulo>
{
	public static final String GRUPO_CLIENTE_DESCUENTO_ARTICULO_ID = "grupoClienteDescuentoArticuloId";
	public static final String GRUPO_CLIENTE_ID = "grupoClienteId";
	public static final String GRUPO_CLIENTE_DESCUENTO_ID = "grupoClienteDescuentoId";
	public static final String ARTICULO_ID = "articuloId";
	
	@Override
	public String[] getFieldsNames()
	{
		return new String[]
				{
						GRUPO_CLIENTE_DESCUENTO_ARTICULO_ID,
						GRUPO_CLIENTE_ID,
						GRUPO_CLIENTE_DESCUENTO_ID,
						ARTICULO_ID
				};
	}
	
	@Override
	public GrupoClienteDescuentoArticulo build(Cursor c) throws Exception
	{
		return build(c, new GrupoClienteDescuentoArticulo());
	}
	
	@Override
	public GrupoClienteDescuentoArticulo build(Cursor c, GrupoClienteDescuentoArticulo result) throws Exception
	{
		result.setGrupoClienteDescuentoArticuloId(c.getInt(c.getColumnIndex(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_DESCUENTO_ARTICULO_ID)));
		result.setGrupoClienteId(c.getInt(c.getColumnIndex(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_ID)));
		result.setGrupoClienteDescuentoId(c.getInt(c.getColumnIndex(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_DESCUENTO_ID)));
		result.setArticuloId(c.getInt(c.getColumnIndex(GrupoClienteDescuentoArticuloBuilder.ARTICULO_ID)));
		return result;
	}
	
	@Override
	public ContentValues createValues(GrupoClienteDescuentoArticulo obj) throws Exception
	{
		// Every id is put into the values, including the row's own
		// grupoClienteDescuentoArticuloId, so the key column is written explicitly rather than
		// left for the database to assign.
		ContentValues values = new ContentValues();
		values.put(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_DESCUENTO_ARTICULO_ID, obj.getGrupoClienteDescuentoArticuloId());
		values.put(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_ID, obj.getGrupoClienteId());
		values.put(GrupoClienteDescuentoArticuloBuilder.GRUPO_CLIENTE_DESCUENTO_ID, obj.getGrupoClienteDescuentoId());
		values.put(GrupoClienteDescuentoArticuloBuilder.ARTICULO_ID, obj.getArticuloId());
		return values;
	}
}
