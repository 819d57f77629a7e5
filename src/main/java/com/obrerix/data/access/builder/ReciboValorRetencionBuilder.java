package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.util.DataConversionHelper;

/**
 * Row mapping for ReciboValorRetencion. createValues writes the same four names that build reads,
 * so a row round-trips.
 */
public class ReciboValorRetencionBuilder implements IBuilder<ReciboValorRetencion> {
    public static final String RECIBO_VALOR_GUID = "reciboValorRetencionGuid";
    public static final String CATEGORIA_RETENCION_ID = "categoriaRetencionId";
    public static final String NUMERO = "numero";
    public static final String FECHA = "fecha";

    @Override
    public ReciboValorRetencion build(Cursor cursor) throws Exception {
        return build(cursor, new ReciboValorRetencion(""));
    }

    /**
     * Fills the passed object from the cursor's current row and returns it. The cursor is not
     * advanced.
     */
    @Override
    public ReciboValorRetencion build(Cursor cursor, ReciboValorRetencion object) throws Exception {
        object.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        object.setCategoriaRetencionId(cursor.getInt(cursor.getColumnIndex(CATEGORIA_RETENCION_ID)));
        object.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
        // fecha is stored as text, so its read and write converters in DataConversionHelper must
        // stay a matching pair.
        object.setFecha(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA))));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboValorRetencion values) throws Exception {
        ContentValues values1 = new ContentValues();
        values1.put(RECIBO_VALOR_GUID, values.getReciboValorGuid());
        values1.put(CATEGORIA_RETENCION_ID, values.getCategoriaRetencionId());
        values1.put(NUMERO, values.getNumero());
        values1.put(FECHA, DataConversionHelper.convertDateTimeDbToString(values.getFecha()));

        return values1;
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
