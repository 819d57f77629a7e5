/*
 * Maps rows of the ClienteImpuesto table between an Android Cursor and ClienteImpuesto entities,
 * and turns entities back into ContentValues for writing. The five column-name constants feed the
 * projection returned by getFieldsNames, the reads in build and the keys in createValues, so a
 * renamed column changes in one place. The two validity dates are kept as text in the table and
 * converted through DataConversionHelper in both directions.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.util.DataConversionHelper;

import java.util.Date;

public class ClienteImpuestoBuilder implements IBuilder<ClienteImpuesto>
{
    /**
     * Column names shared by projection, reading and writing; the string values must match the
     * table schema, because build finds each column by name.
     */
    public static final String IDCLIENTEIMPUESTO = "idClienteImpuesto";
    public static final String CLIENTEID = "clienteId";
    public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    public static final String FECHAINICIOVIGENCIA = "fechaInicioVigencia";
    public static final String FECHAFINVIGENCIA = "fechaFinVigencia";

    @Override
    public String[] getFieldsNames()
    {
        String[] fields = {
                IDCLIENTEIMPUESTO,
                CLIENTEID,
                CATEGORIAIMPUESTOID,
                FECHAINICIOVIGENCIA,
                FECHAFINVIGENCIA
        };

        return fields;
    }

    /**
     * Creates a fresh entity and delegates to the two-argument overload, so all of the mapping
     * lives in one method.
     */
    @Override
    public ClienteImpuesto build(Cursor cursor) throws Exception
    {
        ClienteImpuesto entity = new ClienteImpuesto();
        return build(cursor, entity);
    }

    @Override
    public ClienteImpuesto build(Cursor cursor, ClienteImpuesto entity) throws Exception
    {
        // Columns are found by name, not by position, so the order of getFieldsNames does not have
        // to match the order read here.
        entity.setIdClienteImpuesto(cursor.getInt(cursor.getColumnIndex(IDCLIENTEIMPUESTO)));
        entity.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
        entity.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));

        // Both dates are parsed from text with the helper whose inverse createValues uses to
        // format them, keeping the read and write paths symmetric.
        Date fechaInicioVigencia = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAINICIOVIGENCIA)));
        entity.setFechaInicioVigencia(fechaInicioVigencia);

        Date fechaFinVigencia = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAFINVIGENCIA)));
        entity.setFechaFinVigencia(fechaFinVigencia);

        return entity;
    }

    @Override
    public ContentValues createValues(ClienteImpuesto entity) throws Exception
    {
        ContentValues values = new ContentValues();
        // The id goes into the map along with the other columns, so the values hold all five
        // fields that build reads.
        values.put(IDCLIENTEIMPUESTO, entity.getIdClienteImpuesto());
        values.put(CLIENTEID, entity.getClienteId());
        values.put(CATEGORIAIMPUESTOID, entity.getCategoriaImpuestoId());
        String fechaIni = DataConversionHelper.convertDateTimeDbToString(entity.getFechaInicioVigencia());
        values.put(FECHAINICIOVIGENCIA, fechaIni);
        String fechaFin = DataConversionHelper.convertDateTimeDbToString(entity.getFechaFinVigencia());
        values.put(FECHAFINVIGENCIA, fechaFin);

        return values;
    }
}
