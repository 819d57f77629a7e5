/*
 * Maps an address row between an Android Cursor, a Domicilio entity and a ContentValues, with one
 * set of column-name constants as the shared contract. build reads the cursor's current row into a
 * new or supplied entity, createValues produces the inverse key-value set, and getFieldsNames
 * lists the same fourteen names. The integer flag columns pass through DataConversionHelper in
 * both directions, so a column change must be made in the constants, both mapping methods and the
 * name list together.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.util.DataConversionHelper;

/**
 * Domicilio Builder class
 * 
 */
public class DomicilioBuilder implements IBuilder<Domicilio> {
	/**
	 * Each constant is both the cursor column looked up in build and the ContentValues key written
	 * in createValues, so renaming one changes the read and the write side at once.
	 */
	public static final String DOMICILIOID = "domicilioId";
	public static final String CLIENTEID = "clienteId";
	public static final String CALLE = "calle";
	public static final String NUMERO = "numero";
	public static final String PISO = "piso";
	public static final String DEPARTAMENTO = "departamento";
	public static final String PRINCIPAL = "principal";
	public static final String ESUTILIZABLE = "esUtilizable";
	public static final String LOCALIDAD = "localidad";
	public static final String CODIGO_POSTAL = "codigoPostal";
	public static final String PROVINCIAID = "provinciaId";
	public static final String DOMICILIO_GUID = "domicilioGuid";
	public static final String CLIENTE_GUID ="clienteGuid";
	public static final String ALREADY_SYNCHRONIZED = "alreadySynchronized";

	/**
	 * Builds an entity from a cursor
	 * 
	 * @param cur
	 *            the cursor to work on
	 */
	public Domicilio build(Cursor cur) throws Exception {
		// Delegates to the two-argument overload with a fresh entity; the cursor must already be
		// positioned on a row.
		return build(cur, new Domicilio());
	}

	/**
	 * Fill the given entity with cursor's current row data
	 * 
	 * @param cur
	 *            the cursor to work on
	 * @param entity
	 *            the entity to fill
	 */
	public Domicilio build(Cursor cur, final Domicilio entity) throws Exception {
		// Columns are found by name, not position, so the cursor's column order is free; a missing
		// column gives index -1, which the getter rejects, ending the build with an exception.
		entity.setDomicilioId(cur.getInt(cur.getColumnIndex(DOMICILIOID)));
		entity.setClienteId(cur.getInt(cur.getColumnIndex(CLIENTEID)));
		entity.setCalle(cur.getString(cur.getColumnIndex(CALLE)));
		entity.setNumero(cur.getInt(cur.getColumnIndex(NUMERO)));
		entity.setPiso(cur.getString(cur.getColumnIndex(PISO)));
		entity.setDepartamento(cur.getString(cur.getColumnIndex(DEPARTAMENTO)));
		// The three flag columns hold integers and become booleans here; createValues uses the
		// opposite helper, and the pair must stay matched so a flag written and read back keeps
		// its value.
		entity.setPrincipal(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(PRINCIPAL))));
		entity.setEsUtilizable(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(ESUTILIZABLE))));
		entity.setLocalidad(cur.getString(cur.getColumnIndex(LOCALIDAD)));
		entity.setCodigoPostal(cur.getString(cur.getColumnIndex(CODIGO_POSTAL)));
		entity.setProvinciaId(cur.getInt(cur.getColumnIndex(PROVINCIAID)));
		entity.setDomicilioGuid(cur.getString(cur.getColumnIndex(DOMICILIO_GUID)));
		entity.setClientGuid(cur.getString(cur.getColumnIndex(CLIENTE_GUID)));
		entity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(ALREADY_SYNCHRONIZED))));

		// Returns the same instance passed in, with each of the fourteen mapped fields overwritten
		// from the row.
		return entity;
	}

	/**
	 * Create a ContentValues object from an entity
	 * 
	 * @param entity
	 *            the entity to use
	 */
	public ContentValues createValues(Domicilio entity) throws Exception {
		final ContentValues values = new ContentValues();

		values.put(DOMICILIOID, entity.getDomicilioId());
		values.put(CLIENTEID, entity.getClienteId());
		values.put(CALLE, entity.getCalle());
		values.put(NUMERO, entity.getNumero());
		values.put(PISO, entity.getPiso());
		values.put(DEPARTAMENTO, entity.getDepartamento());
		values.put(PRINCIPAL, DataConversionHelper.convertBooleanToInteger(entity.getPrincipal()));
		values.put(ESUTILIZABLE, DataConversionHelper.convertBooleanToInteger(entity.getEsUtilizable()));
		values.put(LOCALIDAD, entity.getLocalidad());
		values.put(CODIGO_POSTAL, entity.getCodigoPostal());
		values.put(PROVINCIAID, entity.getProvinciaId());
		values.put(DOMICILIO_GUID, entity.getDomicilioGuid());
		values.put(CLIENTE_GUID, entity.getClientGuid());
		values.put(ALREADY_SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(entity.isAlreadySynchronized()));

		return values;
	}

	/**
	 * Returns a Array containing all fields
	 * 
	 */
	public String[] getFieldsNames() {
		// Same fourteen names that build reads and createValues writes.
		return new String[] { DOMICILIOID, CLIENTEID, CALLE, NUMERO,
				PISO, DEPARTAMENTO, PRINCIPAL, ESUTILIZABLE, LOCALIDAD,
				CODIGO_POSTAL, PROVINCIAID, DOMICILIO_GUID, CLIENTE_GUID ,ALREADY_SYNCHRONIZED};
	}
}
