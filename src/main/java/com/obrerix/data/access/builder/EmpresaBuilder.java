package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Empresa;

/**
 * Empresa Builder class
 * 
 */
public class EmpresaBuilder implements IBuilder<Empresa> {
	/**
	 * This entity has no flag or decimal columns, so every value passes through unconverted. CUIT
	 * is the one column whose name is upper-case.
	 */
	public static final String EMPRESAID = "empresaId";
	public static final String DOMICILIOLEGAL = "domicilioLegal";
	public static final String NOMBRECOMERCIAL = "nombreComercial";
	public static final String PAISID = "paisId";
	public static final String RAZONSOCIAL = "razonSocial";
	public static final String CUIT = "CUIT";
	public static final String LOGO_AS_STRING = "logoAsString";

	/**
	 * Builds an entity from a cursor
	 * 
	 * @param cur
	 *            the cursor to work on
	 */
	public Empresa build(Cursor cur) throws Exception {
		return build(cur, new Empresa());
	}

	/**
	 * Fill the given entity with cursor's current row data
	 * 
	 * @param cur
	 *            the cursor to work on
	 * @param entity
	 *            the entity to fill
	 */
	public Empresa build(Cursor cur, final Empresa entity) throws Exception {
		// Reads the current row only and never moves the cursor. The read order differs from the
		// constants, which is harmless because each column is found by name.
		entity.setEmpresaId(cur.getInt(cur.getColumnIndex(EMPRESAID)));
		entity.setCUIT(cur.getString(cur.getColumnIndex(CUIT)));
		entity.setDomicilioLegal(cur.getString(cur.getColumnIndex(DOMICILIOLEGAL)));
		entity.setNombreComercial(cur.getString(cur.getColumnIndex(NOMBRECOMERCIAL)));
		entity.setPaisId(cur.getInt(cur.getColumnIndex(PAISID)));
		entity.setRazonSocial(cur.getString(cur.getColumnIndex(RAZONSOCIAL)));
		entity.setLogoAsString(cur.getString(cur.getColumnIndex(LOGO_AS_STRING)));
		
		return entity;
	}

	/**
	 * Create a ContentValues object from an entity
	 * 
	 * @param entity
	 *            the entity to use
	 */
	public ContentValues createValues(Empresa entity) throws Exception {
		final ContentValues values = new ContentValues();

		// ContentValues is keyed by name, so the order of these puts does not matter. All seven
		// columns are written, the id included.
		values.put(EMPRESAID, entity.getEmpresaId());
		values.put(CUIT, entity.getCUIT());
		values.put(DOMICILIOLEGAL, entity.getDomicilioLegal());
		values.put(NOMBRECOMERCIAL, entity.getNombreComercial());
		values.put(PAISID, entity.getPaisId());
		values.put(LOGO_AS_STRING, entity.getLogoAsString());
		values.put(RAZONSOCIAL, entity.getRazonSocial());

		return values;
	}

	/**
	 * Returns a Array containing all fields
	 * 
	 */
	public String[] getFieldsNames() {
		// A fresh array on each call. It must hold the same seven names build reads.
		return new String[] { EMPRESAID, CUIT, DOMICILIOLEGAL,
				NOMBRECOMERCIAL, PAISID, RAZONSOCIAL, LOGO_AS_STRING };
	}
}
