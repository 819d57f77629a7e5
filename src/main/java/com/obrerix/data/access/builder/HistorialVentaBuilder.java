/*
 * Converts a HistorialVenta entity between a Cursor row and ContentValues and supplies its ten
 * column names. build reads ids and quantity directly with getInt, the date through the database
 * date-time helper and the three prices as text turned into BigDecimal. createValues applies the
 * inverse conversions under the same keys, and the static constants are the single source of names
 * for both directions.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.HistorialVenta;

import static com.obrerix.common.util.DataConversionHelper.*;

public class HistorialVentaBuilder implements IBuilder<HistorialVenta> {

    /**
     * Creates an empty entity and fills it through the overload below.
     */
    @Override
    public HistorialVenta build(Cursor cursor) throws Exception {
        return build(cursor, new HistorialVenta());
    }

    /**
     * Fills the given object from the current cursor row and returns it; names come from the
     * constants below, so the query must have selected each of them.
     */
    @Override
    public HistorialVenta build(Cursor cursor, HistorialVenta obj) throws Exception {
        obj.setHistorialVentaId(cursor.getInt(cursor.getColumnIndex(HISTORIALVENTAID)));
        obj.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULOID)));
        obj.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
        obj.setFecha(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA))));
        // Quantity is an integer column, unlike the prices, which keep their decimals as text.
        obj.setCantidad(cursor.getInt(cursor.getColumnIndex(CANTIDAD)));
        obj.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        // The three price fields are stored as text and parsed to BigDecimal.
        obj.setPrecioTotalCImp(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PRECIOTOTALCIMP))));
        obj.setPrecioTotalSImp(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PRECIOTOTALSIMP))));
        obj.setPrecioUnitarioSImp(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PRECIOUNITARIOSIMP))));
        obj.setUnidadMedidaId(cursor.getInt(cursor.getColumnIndex(UNIDADMEDIDAID)));

        return obj;
    }

    /**
     * Inverse of build: each getter's value goes under the same key, with the date and prices
     * converted back to strings.
     */
    @Override
    public ContentValues createValues(HistorialVenta obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(HISTORIALVENTAID,obj.getHistorialVentaId());
        values.put(ARTICULOID,obj.getArticuloId());
        values.put(CLIENTEID,obj.getClienteId());
        values.put(FECHA,convertDateTimeDbToString(obj.getFecha()));
        values.put(CANTIDAD,obj.getCantidad());
        values.put(MONEDAID,obj.getMonedaId());
        values.put(PRECIOTOTALCIMP,convertBigDecimalToString(obj.getPrecioTotalCImp()));
        values.put(PRECIOTOTALSIMP,convertBigDecimalToString(obj.getPrecioTotalSImp()));
        values.put(PRECIOUNITARIOSIMP,convertBigDecimalToString(obj.getPrecioUnitarioSImp()));
        values.put(UNIDADMEDIDAID,obj.getUnidadMedidaId());

        return values;
    }

    /**
     * Lists the ten columns in the order build reads them; a new field belongs here, in build and
     * in createValues.
     */
    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                HISTORIALVENTAID,
                ARTICULOID,
                CLIENTEID,
                FECHA,
                CANTIDAD,
                MONEDAID,
                PRECIOTOTALCIMP,
                PRECIOTOTALSIMP,
                PRECIOUNITARIOSIMP,
                UNIDADMEDIDAID
        };
    }

    public static final String HISTORIALVENTAID = "historialVentaId";
    public static final String ARTICULOID = "articuloId";
    public static final String CLIENTEID = "clienteId";
    public static final String FECHA = "fecha";
    public static final String CANTIDAD = "cantidad";
    public static final String MONEDAID = "monedaId";
    public static final String PRECIOTOTALCIMP = "precioTotalCImp";
    public static final String PRECIOTOTALSIMP = "precioTotalSImp";
    public static final String PRECIOUNITARIOSIMP = "precioUnitarioSImp";
    public static final String UNIDADMEDIDAID = "unidadMedidaId";
}
