/*
 * Maps NumeroCAI rows between a Cursor and the entity. build(Cursor) creates the entity and
 * delegates to build(Cursor, NumeroCAI), which reads each column by name from the current row.
 * createValues produces ContentValues under the same names, and getFieldsNames returns the seven
 * names both use.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.common.util.DataConversionHelper;

public class NumeroCAIBuilder implements IBuilder<NumeroCAI> {

    public static final String IDNUMERADORCAI = "idNumeradorCAI";

    public static final String NUMERADORID = "numeradorId";

    public static final String NUMEROCAI = "numeroCAI";

    public static final String FECHAVENCIMIENTO = "fechaVencimiento";

    public static final String NUMERODESDE = "numeroDesde";

    public static final String NUMEROHASTA = "numeroHasta";

    public static final String HABILITADO = "habilitado";

    @Override
    public NumeroCAI build(Cursor c) throws Exception {
        return build(c, new NumeroCAI());
    }

    @Override
    public NumeroCAI build(Cursor c, NumeroCAI entity) throws Exception {
        // Reads only the row the cursor is currently on, so moving the cursor is left to the
        // caller.
        entity.setIdNumeradorCAI(c.getInt(c.getColumnIndex(IDNUMERADORCAI)));
        entity.setNumeradorId(c.getInt(c.getColumnIndex(NUMERADORID)));
        // numeroCAI is read with getLong, unlike the int columns around it, so values beyond the
        // int range are not truncated on read.
        entity.setNumeroCAI(c.getLong(c.getColumnIndex(NUMEROCAI)));
        // fechaVencimiento is kept as database date-time text and parsed here, and createValues
        // formats it back with convertDateTimeDbToString.
        entity.setFechaVencimiento(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(FECHAVENCIMIENTO))));
        entity.setNumeroDesde(c.getInt(c.getColumnIndex(NUMERODESDE)));
        entity.setNumeroHasta(c.getInt(c.getColumnIndex(NUMEROHASTA)));
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(HABILITADO))));
        return entity;
    }

    @Override
    public ContentValues createValues(NumeroCAI entity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(IDNUMERADORCAI, entity.getIdNumeradorCAI());
        valores.put(NUMERADORID, entity.getNumeradorId());
        valores.put(NUMEROCAI, entity.getNumeroCAI());
        valores.put(FECHAVENCIMIENTO, DataConversionHelper.convertDateTimeDbToString(entity.getFechaVencimiento()));
        valores.put(NUMERODESDE, entity.getNumeroDesde());
        valores.put(NUMEROHASTA, entity.getNumeroHasta());
        // habilitado is written through convertBooleanToInteger, the inverse of the
        // convertIntegerToBoolean used when it is read.
        valores.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(entity.getHabilitado()));
        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{IDNUMERADORCAI
                , NUMERADORID
                , NUMEROCAI
                , FECHAVENCIMIENTO
                , NUMERODESDE
                , NUMEROHASTA
                , HABILITADO
        };
    }
}
