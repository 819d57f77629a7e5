/*
 * Maps a HojaRutaCliente entity, which ties a HojaRuta id to a client id and a domicilio id with
 * an orden value, between a Cursor row and ContentValues. All five fields are integers read with
 * getInt and written unchanged, so no DataConversionHelper conversion is involved. The constants
 * name the columns for both directions.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.HojaRutaCliente;

public class HojaRutaClienteBuilder implements IBuilder<HojaRutaCliente> {

    @Override
    public HojaRutaCliente build(Cursor cursor) throws Exception {
        return build(cursor, new HojaRutaCliente());
    }

    /**
     * Fills the given object from the cursor's current row; each column is found by name, so the
     * cursor must include all five names from getFieldsNames.
     */
    @Override
    public HojaRutaCliente build(Cursor cursor, HojaRutaCliente obj) throws Exception {
        obj.setIdHojaRutaCliente(cursor.getInt(cursor.getColumnIndex(IDHOJARUTACLIENTE)));
        obj.setHojaRutaId(cursor.getInt(cursor.getColumnIndex(HOJARUTAID)));
        obj.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
        obj.setDomicilioId(cursor.getInt(cursor.getColumnIndex(DOMICILIOID)));
        // orden is copied as a plain int; this builder checks no range or uniqueness on it.
        obj.setOrden(cursor.getInt(cursor.getColumnIndex(ORDEN)));

        return obj;
    }

    @Override
    public ContentValues createValues(HojaRutaCliente obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(IDHOJARUTACLIENTE,obj.getIdHojaRutaCliente());
        values.put(HOJARUTAID,obj.getHojaRutaId());
        values.put(CLIENTEID,obj.getClienteId());
        values.put(DOMICILIOID,obj.getDomicilioId());
        values.put(ORDEN,obj.getOrden());

        return values;
    }

    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                IDHOJARUTACLIENTE,
                HOJARUTAID,
                CLIENTEID,
                DOMICILIOID,
                ORDEN
        };
    }

    public static final String IDHOJARUTACLIENTE = "idHojaRutaCliente";
    public static final String HOJARUTAID = "hojaRutaId";
    public static final String CLIENTEID = "clienteId";
    public static final String DOMICILIOID = "domicilioId";
    public static final String ORDEN = "orden";
}
