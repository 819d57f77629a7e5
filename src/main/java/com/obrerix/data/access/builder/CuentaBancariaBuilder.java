/*
 * Maps bank-account rows between Cursor records, CuentaBancaria entities and ContentValues. Ids
 * are read as ints; the name, the account number and the CBU as strings; and the enabled flag as
 * an integer converted to a boolean. The seven constants supply the names for the projection and
 * for every read and write.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.util.DataConversionHelper;

public class CuentaBancariaBuilder implements IBuilder<CuentaBancaria>
{
    /**
     * Several constant names differ from their column values. For example, CUENTAID holds
     * cuentaBancariaId and NUMERO holds numeroCuenta, and it is the value that the schema must
     * contain.
     */
    public static final String CUENTAID = "cuentaBancariaId";
    public static final String BANCOID = "bancoId";
    public static final String MONEDAID = "monedaId";
    public static final String NOMBRE = "nombre";
    public static final String NUMERO = "numeroCuenta";
    public static final String CBU = "cbu";
    public static final String HABILITADO = "habilitado";

    @Override
    public String[] getFieldsNames()
    {
        String[] fields = {
                CUENTAID,
                BANCOID,
                MONEDAID,
                NOMBRE,
                NUMERO,
                CBU,
                HABILITADO
        };

        return fields;
    }

    @Override
    public CuentaBancaria build(Cursor cursor) throws Exception
    {
        CuentaBancaria entity = new CuentaBancaria();
        return build(cursor, entity);
    }

    @Override
    public CuentaBancaria build(Cursor cursor, CuentaBancaria entity) throws Exception
    {
        // Columns are located by name, so reading the CBU before the account number does not
        // depend on their order in getFieldsNames.
        entity.setCuentaBancariaId(cursor.getInt(cursor.getColumnIndex(CUENTAID)));
        entity.setBancoId(cursor.getInt(cursor.getColumnIndex(BANCOID)));
        entity.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        entity.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        entity.setCBU(cursor.getString(cursor.getColumnIndex(CBU)));
        entity.setNumeroCuenta(cursor.getString(cursor.getColumnIndex(NUMERO)));
        // The enabled flag is stored as an integer and converted to a boolean by the shared
        // helper.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return entity;
    }

    @Override
    public ContentValues createValues(CuentaBancaria entity) throws Exception
    {
        // Writes the same seven keys that build reads, so a row written from these values can be
        // rebuilt field by field.
        ContentValues values = new ContentValues();
        values.put(CUENTAID, entity.getCuentaBancariaId());
        values.put(BANCOID, entity.getBancoId());
        values.put(MONEDAID, entity.getMonedaId());
        values.put(NOMBRE, entity.getNombre());
        values.put(CBU, entity.getCBU());
        values.put(NUMERO, entity.getNumeroCuenta());
        values.put(HABILITADO, entity.getHabilitado());

        return values;
    }
}
