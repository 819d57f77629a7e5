/*
 * Maps a withholding value between a database row and a ReciboValorRetencion entity. build fills
 * an entity from the cursor's current row. createValues produces the matching ContentValues.
 * getFieldsNames gives the four columns a query must select for build to work.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboValorRetencionBuilder implements IBuilder<ReciboValorRetencion> {
    public static final String RECIBO_VALOR_GUID = "reciboValorRetencionGuid";
    public static final String CATEGORIA_RETENCION_ID = "categoriaRetencionId";
    public static final String NUMERO = "numero";
    public static final String FECHA = "fecha";

    @Override
    public ReciboValorRetencion build(Cursor cursor) throws Exception {
        return build(cursor, new ReciboValorRetencion(""));
    }

    @Override
    public ReciboValorRetencion build(Cursor cursor, ReciboValorRetencion object) throws Exception {
        // The column is named reciboValorRetencionGuid but fills the entity's shared
        // reciboValorGuid property, so the same property name maps to a different column in each
        // sibling builder.
        object.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        object.setCategoriaRetencionId(cursor.getInt(cursor.getColumnIndex(CATEGORIA_RETENCION_ID)));
        object.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
        // fecha is stored as text: convertStringToDateTimeDatabase reads it here and
        // convertDateTimeDbToString writes it in createValues, so changing one format means
        // changing the other.
        object.setFecha(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA))));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboValorRetencion entity) throws Exception {
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, entity.getReciboValorGuid());
        values.put(CATEGORIA_RETENCION_ID, entity.getCategoriaRetencionId());
        values.put(NUMERO, entity.getNumero());
        values.put(FECHA, DataConversionHelper.convertDateTimeDbToString(entity.getFecha()));

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_VALOR_GUID,
                CATEGORIA_RETENCION_ID,
                NUMERO,
                FECHA
        };
    }
}
