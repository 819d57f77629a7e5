/*
 * Converts email rows between a Cursor, an Email entity and ContentValues, keyed by the ten
 * column-name constants below. build fills a new or supplied entity from the cursor's current row,
 * createValues writes the entity back as key-value pairs, and getFieldsNames returns the same ten
 * names. The boolean columns go through DataConversionHelper on both paths.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Email;
import com.obrerix.common.util.DataConversionHelper;

/**
 * Email Builder class
 * 
 */
public class EmailBuilder implements IBuilder<Email> {
	/**
	 * Constants double as cursor column names and ContentValues keys; clienteId and clienteGuid
	 * are the same strings DomicilioBuilder uses.
	 */
	public static final String EMAILID = "emailId";
	public static final String CLIENTEID = "clienteId";
	public static final String TIPOEMAIL = "tipoEmail";
	public static final String PREDETERMINADO = "predeterminado";
	public static final String EMAIL = "email";
	public static final String DESCRIPCION = "descripcion";
	public static final String EMAIL_GUID ="emailGuid";
	public static final String CLIENTE_GUID ="clienteGuid";
	public static final String HABILITADO ="habilitado";
	public static final String ALREADY_SYNCHRONIZED = "alreadySynchronized";

	/**
	 * Builds an entity from a cursor
	 * 
	 * @param cur
	 *            the cursor to work on
	 */
	public Email build(Cursor cur) throws Exception {
		// Needs a cursor already positioned on a row; the new entity is filled by the overload
		// below.
		return build(cur, new Email());
	}

	/**
	 * Fill the given entity with cursor's current row data
	 * 
	 * @param cur
	 *            the cursor to work on
	 * @param entity
	 *            the entity to fill
	 */
	public Email build(Cursor cur, final Email entity) throws Exception {
		// Each column index is looked up by name on every call, so the cursor's column order does
		// not matter, but every name must be present or the read fails.
		entity.setEmailId(cur.getInt(cur.getColumnIndex(EMAILID)));
		entity.setClienteId(cur.getInt(cur.getColumnIndex(CLIENTEID)));
		entity.setTipoEmail(cur.getString(cur.getColumnIndex(TIPOEMAIL)));
		entity.setPredeterminado(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(PREDETERMINADO))));
		entity.setEmail(cur.getString(cur.getColumnIndex(EMAIL)));
		entity.setDescripcion(cur.getString(cur.getColumnIndex(DESCRIPCION)));
		entity.setEmailGuid(cur.getString(cur.getColumnIndex(EMAIL_GUID)));
		entity.setClientGuid(cur.getString(cur.getColumnIndex(CLIENTE_GUID)));
		entity.setPredeterminado(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(PREDETERMINADO))));
		// habilitado, like the other flags, is read as an int and converted; its write counterpart
		// is isHabilitado in createValues.
		entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(HABILITADO))));
		entity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(ALREADY_SYNCHRONIZED))));

		return entity;
	}

	/**
	 * Create a ContentValues object from an entity
	 * 
	 * @param entity
	 *            the entity to use
	 */
	public ContentValues createValues(Email entity) throws Exception {
		final ContentValues values = new ContentValues();

		values.put(EMAILID, entity.getEmailId());
		values.put(CLIENTEID, entity.getClienteId());
		values.put(TIPOEMAIL, entity.getTipoEmail());
		// Flags go back through convertBooleanToInteger, the inverse of the read-side helper, so a
		// written flag reads back with the same value.
		values.put(PREDETERMINADO, DataConversionHelper.convertBooleanToInteger(entity.getPredeterminado()));
		values.put(EMAIL, entity.getEmail());
		values.put(DESCRIPCION, entity.getDescripcion());
		values.put(EMAIL_GUID, entity.getEmailGuid());
		values.put(CLIENTE_GUID, entity.getClientGuid());
		values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(entity.isHabilitado()));
		values.put(ALREADY_SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(entity.isAlreadySynchronized()));


		return values;
	}

	/**
	 * Returns a Array containing all fields
	 * 
	 */
	public String[] getFieldsNames() {
		// Lists the same ten names that createValues writes.
		return new String[] { EMAILID, CLIENTEID, TIPOEMAIL,
				PREDETERMINADO, EMAIL, DESCRIPCION, EMAIL_GUID, CLIENTE_GUID ,HABILITADO,ALREADY_SYNCHRONIZED};
	}
}
