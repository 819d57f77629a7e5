/*
 * Converts a ReciboFactura record to and from a two-column row that holds reciboFacturaGUID and
 * facturaGuid, both read and written as plain strings.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboFactura;

public class ReciboFacturaBuilder implements IBuilder<ReciboFactura> {

    public static final String RECIBO_FACTURA_GUID = "reciboFacturaGUID";
    public static final String FACTURA_GUID = "facturaGuid";

    @Override
    public ReciboFactura build(Cursor cursor) throws Exception {
        ReciboFactura iValue = new ReciboFactura();
        return build(cursor, iValue);
    }

    @Override
    public ReciboFactura build(Cursor cursor, ReciboFactura iValue) throws Exception {
        // The reciboFacturaGUID column fills the entity's reciboCobroGuid property, and
        // createValues reads the column back from that same property.
        iValue.setReciboCobroGuid(cursor.getString(cursor.getColumnIndex(RECIBO_FACTURA_GUID)));
        iValue.setFacturaGuid(cursor.getString(cursor.getColumnIndex(FACTURA_GUID)));
        return iValue;
    }

    @Override
    public ContentValues createValues(ReciboFactura iValue) throws Exception {

        ContentValues values = new ContentValues();
        values.put(RECIBO_FACTURA_GUID, iValue.getReciboCobroGuid());
        values.put(FACTURA_GUID, iValue.getFacturaGuid());
        return values;

    }

    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_FACTURA_GUID,
                FACTURA_GUID
        };
    }
}
