/*
 * Builds VencimientoListItem values from a Cursor row, reading eight named columns that include
 * nombreComercial alongside Vencimiento columns. Only the read direction carries data:
 * createValues returns null and getFieldsNames returns an empty array.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.common.util.DataConversionHelper;

public class VencimientoListItemBuilder implements IBuilder<VencimientoListItem> {

    public static final String VENCIMIENTO_ID = "vencimientoId";
    public static final String NUMERO_COMPROBANTE = "numeroComprobante";
    public static final String FECHA_EMISION = "fechaEmision";
    public static final String FECHA_VENCIMIENTO = "fechaVencimiento";
    public static final String REFERENCIA_ERP = "referenciaERP";
    public static final String CLASE_VENCIMIENTO= "claseVencimiento";
    public static final String SALDO_MON_ORIGEN = "saldoMonOrigen";
    public static final String CLIENTE_NOMBRE_COMERCIAL = "nombreComercial";

    @Override
    public VencimientoListItem build(Cursor cursor) throws Exception {
        return build(cursor, new VencimientoListItem());
    }

    /**
     * Because getFieldsNames lists nothing, the caller's own query must project all eight columns,
     * nombreComercial included. Each is looked up by name on the current row.
     */
    @Override
    public VencimientoListItem build(Cursor cur, VencimientoListItem item) throws Exception {
        item.setVencimientoId(cur.getInt(cur.getColumnIndex(VENCIMIENTO_ID)));
        item.setCliente(cur.getString(cur.getColumnIndex(CLIENTE_NOMBRE_COMERCIAL)));
        item.setClase(cur.getString(cur.getColumnIndex(CLASE_VENCIMIENTO)));
        // saldoMonOrigen is parsed from text to BigDecimal and becomes the item's saldo.
        item.setSaldo(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(SALDO_MON_ORIGEN))));
        item.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cur.getString(cur.getColumnIndex(FECHA_EMISION))));
        item.setFechaVencimiento(DataConversionHelper.convertStringToDateTimeDatabase(cur.getString(cur.getColumnIndex(FECHA_VENCIMIENTO))));
        item.setReferenciaERP(cur.getString(cur.getColumnIndex(REFERENCIA_ERP)));
        // Composes a second reference from class and document number. For example,
        // claseVencimiento "FC" and numeroComprobante 123 give "FC-123"; the number column is read
        // with getString for this concatenation.
        item.setReferenciaERPBuilt(cur.getString(cur.getColumnIndex(CLASE_VENCIMIENTO)) + "-" + cur.getString(cur.getColumnIndex(NUMERO_COMPROBANTE)));
        return item;
    }

        @Override
    public ContentValues createValues(VencimientoListItem object) throws Exception {
        return null;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {};
    }
}
