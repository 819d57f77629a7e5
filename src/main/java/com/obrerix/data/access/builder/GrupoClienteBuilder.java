/*
 * Maps rows of the client group table (id, name, description and enabled flag) to GrupoCliente
 * objects, and those objects back to ContentValues. getFieldsNames lists the same four columns
 * that build reads and createValues writes.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.util.DataConversionHelper;

public class GrupoClienteBuilder implements IBuilder<GrupoCliente>
{
	public static final String GRUPOCLIENTEID = "grupoClienteId";
	public static final String NOMBRE = "nombre";
	public static final String DESCRIPCION = "descripcion";
	public static final String HABILITADO = "habilitado";
	
	@Override
	public String[] getFieldsNames()
	{
		return new String[]
				{
						GRUPOCLIENTEID,
						NOMBRE,
						DESCRIPCION,
						HABILITADO
				};
	}
	
	@Override
	public GrupoCliente build(Cursor c) throws Exception
	{
		return build(c, new GrupoCliente());
	}
	
	@Override
	public GrupoCliente build(Cursor c, GrupoCliente result) throws Exception
	{
		result.setGrupoClienteId(c.getInt(c.getColumnIndex(GrupoClienteBuilder.GRUPOCLIENTEID)));
		result.setNombre(c.getString(c.getColumnIndex(GrupoClienteBuilder.NOMBRE)));
		result.setDescripcion(c.getString(c.getColumnIndex(GrupoClienteBuilder.DESCRIPCION)));
		// habilitado is read as an integer and turned into a boolean by DataConversionHelper.
		result.setHabilitado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(GrupoClienteBuilder.HABILITADO))));
		return result;
	}
	
	@Override
	public ContentValues createValues(GrupoCliente obj) throws Exception
	{
		ContentValues values = new ContentValues();
		values.put("" + GrupoClienteBuilder.GRUPOCLIENTEID, obj.getGrupoClienteId());
		values.put("" + GrupoClienteBuilder.NOMBRE, obj.getNombre());
		values.put("" + GrupoClienteBuilder.DESCRIPCION, obj.getDescripcion());
		// The flag is put as the entity's boolean value directly, without the DataConversionHelper
		// step that build applies when reading it back.
		values.put("" + GrupoClienteBuilder.HABILITADO, obj.isHabilitado());
		return values;
	}
}
