/*
 * Maps a ReciboVencimiento entity, a guid plus a vencimientoId, to and from a two-column database
 * row. build reads the current cursor row, createValues writes the same two columns, and
 * getFieldsNames lists them for a projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboVencimiento;

public class ReciboVencimientoBuilder implements IBuilder<ReciboVencimiento> {
    public static final String RECIBO_VENCIMIENTO_GUID = "reciboVencimientoGUID";
    public static final String VENCIMIENTOID = "vencimientoId";

    @Override
    public ReciboVencimiento build(Cursor cursor) throws Exception {

        return build(cursor, new ReciboVencimiento());
    }

    @Override
    public ReciboVencimiento build(Cursor cursor, ReciboVencimiento object) throws Exception {
        // The reciboVencimientoGUID column is stored in the entity's reciboCobroGuid property, and
        // createValues writes that same property back to this column, so the mapping is symmetric
        // despite the differing names.
        object.setReciboCobroGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VENCIMIENTO_GUID)));
        object.setVencimientoId(cursor.getInt(cursor.getColumnIndex(VENCIMIENTOID)));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboVencimiento object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(RECIBO_VENCIMIENTO_GUID, object.getReciboCobroGuid());
        values.put(VENCIMIENTOID, object.getVencimientoId());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_VENCIMIENTO_GUID,
                VENCIMIENTOID
        };
    }
}
