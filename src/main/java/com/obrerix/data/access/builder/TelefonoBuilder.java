/*
 * Maps Telefono entities to database rows and back. build copies the cursor's current row into an
 * entity, createValues turns an entity into ContentValues keyed by the same column names, and
 * getFieldsNames lists those columns. The string constants are the only link between the three
 * methods, so renaming or adding a column means editing all three. The habilitado and
 * alreadySynchronized flags are stored as integers and converted with DataConversionHelper both
 * when reading and when writing.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Telefono;
import com.obrerix.common.util.DataConversionHelper;

public class TelefonoBuilder implements IBuilder<Telefono> {
	
	public static final String TELEFONOID = "telefonoId";
	public static final String CLIENTEID = "clienteId";
	public static final String NUMERO = "numero";
	public static final String TIPOTELEFONO = "tipoTelefono";
	public static final String DESCRIPCION = "descripcion";
	public static final String CLIENTE_GUID = "clienteGuid";
	public static final String HABILITADO = "habilitado";
	public static final String TELEFONO_GUID = "telefonoGuid";
	public static final String ALREADY_SYNCHRONIZED = "alreadySynchronized";
	
	/**
	 * Reads into a new Telefono. The cursor must already be on a row, because nothing here moves
	 * it.
	 */
	@Override
	public Telefono build(Cursor cursor) throws Exception {
		return build(cursor, new Telefono());
	}
	
	/**
	 * Overwrites every mapped field of the given entity and returns that same instance.
	 * getColumnIndex gives -1 for a column missing from the query's projection, so the query must
	 * select every column read here.
	 */
	@Override
	public Telefono build(Cursor cursor, Telefono entity) throws Exception {
		entity.setTelefonoId(cursor.getInt(cursor.getColumnIndex(TELEFONOID)));
		entity.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
		entity.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
		entity.setTipoTelefono(cursor.getString(cursor.getColumnIndex(TIPOTELEFONO)));
		entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
		entity.setClientGuid(cursor.getString(cursor.getColumnIndex(CLIENTE_GUID)));
		entity.setTelefonoGuid(cursor.getString(cursor.getColumnIndex(TELEFONO_GUID)));
		entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
		entity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ALREADY_SYNCHRONIZED))));
		return entity;
	}
	
	@Override
	public ContentValues createValues(Telefono entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TELEFONOID, entity.getTelefonoId());
		values.put(CLIENTEID, entity.getClienteId());
		values.put(NUMERO, entity.getNumero());
		values.put(TIPOTELEFONO, entity.getTipoTelefono());
		values.put(DESCRIPCION, entity.getDescripcion());
		values.put(CLIENTE_GUID, entity.getClientGuid());
		values.put(TELEFONO_GUID, entity.getTelefonoGuid());
		values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(entity.isHabilitado()));
		values.put(ALREADY_SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(entity.isAlreadySynchronized()));
		return values;
	}
	
	/**
	 * Lists the same nine columns that createValues writes. Here alreadySynchronized comes before
	 * habilitado, which is the reverse of the order in build and createValues.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TELEFONOID, CLIENTEID, NUMERO, TIPOTELEFONO, DESCRIPCION, CLIENTE_GUID, TELEFONO_GUID, ALREADY_SYNCHRONIZED, HABILITADO };
	}
	
}
