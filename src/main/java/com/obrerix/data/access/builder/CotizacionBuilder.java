/*
 * Converts exchange-rate rows between Cursor records and Cotizacion entities, and back into
 * ContentValues. Each row carries an origin and a destination currency id, a date and a conversion
 * factor. The date and the factor are stored as text and converted through DataConversionHelper in
 * each direction. Every access goes through the five column-name constants.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Cotizacion;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.util.Date;

public class CotizacionBuilder implements IBuilder<Cotizacion>
{
    /**
     * Column names shared by getFieldsNames, build and createValues. The values must match the
     * schema because lookups are by name.
     */
    public static final String IDCOTIZACION = "idCotizacion";
    public static final String MONEDADESTINOID = "monedaDestinoId";
    public static final String MONEDAORIGENID = "monedaOrigenId";
    public static final String FECHACOTIZACION = "fechaCotizacion";
    public static final String FACTORCONVERSION = "factorConversion";

    @Override
    public String[] getFieldsNames()
    {
        String[] fields = {
                IDCOTIZACION,
                MONEDADESTINOID,
                MONEDAORIGENID,
                FECHACOTIZACION,
                FACTORCONVERSION
        };

        return fields;
    }

    @Override
    public Cotizacion build(Cursor cursor) throws Exception
    {
        Cotizacion entity = new Cotizacion();
        return build(cursor, entity);
    }

    @Override
    public Cotizacion build(Cursor cursor, Cotizacion entity) throws Exception
    {
        entity.setIdCotizacion(cursor.getInt(cursor.getColumnIndex(IDCOTIZACION)));
        entity.setMonedaDestinoId(cursor.getInt(cursor.getColumnIndex(MONEDADESTINOID)));
        entity.setMonedaOrigenId(cursor.getInt(cursor.getColumnIndex(MONEDAORIGENID)));

        // The date is parsed with the helper whose inverse createValues uses to format it, so a
        // written rate reads back with the same date handling.
        Date fechaCotizacion = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHACOTIZACION)));
        entity.setFechaCotizacion(fechaCotizacion);

        // Parsing into BigDecimal keeps the factor's decimal digits exact instead of rounding them
        // through a double.
        BigDecimal factorConversion = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(FACTORCONVERSION)));
        entity.setFactorConversion(factorConversion);

        return entity;
    }

    @Override
    public ContentValues createValues(Cotizacion entity) throws Exception
    {
        ContentValues values = new ContentValues();
        // Origin and destination are written under their own keys. Swapping them here would
        // exchange the two currency ids when the row is read back by build.
        values.put(IDCOTIZACION, entity.getIdCotizacion());
        values.put(MONEDADESTINOID, entity.getMonedaDestinoId());
        values.put(MONEDAORIGENID, entity.getMonedaOrigenId());
        String fechaCotizacion = DataConversionHelper.convertDateTimeDbToString(entity.getFechaCotizacion());
        values.put(FECHACOTIZACION, fechaCotizacion);
        String factorConversion = DataConversionHelper.convertBigDecimalToString(entity.getFactorConversion());
        values.put(FACTORCONVERSION, factorConversion);

        return values;
    }
}
