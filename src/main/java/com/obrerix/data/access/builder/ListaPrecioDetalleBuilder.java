/*
 * Maps one price-list detail row between an Android Cursor and a ListaPrecioDetalle entity, and
 * maps the entity back into ContentValues for writing. build(Cursor) creates a fresh entity and
 * delegates to build(Cursor, entity), which reads each column by name from the cursor's current
 * row. createValues does the reverse, and getFieldsNames lists the same five column names the
 * other two methods use.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.util.DataConversionHelper;

public class ListaPrecioDetalleBuilder implements IBuilder<ListaPrecioDetalle> {

    /**
     * Column names shared by build, createValues and getFieldsNames, so renaming one here changes
     * all three at once.
     */
    public static final String DETALLELISTAPRECIOID = "detalleListaPrecioId";
    public static final String PRECIO = "precio";
    public static final String LISTAPRECIOID = "listaPrecioId";
    public static final String ARTICULOID = "articuloId";
    public static final String UTILIZABLE = "utilizable";

    @Override
    public ListaPrecioDetalle build(Cursor c) throws Exception {
        return build(c, new ListaPrecioDetalle());
    }

    @Override
    public ListaPrecioDetalle build(Cursor c, ListaPrecioDetalle entity) throws Exception {
        entity.setDetalleListaPrecioId(c.getInt(c.getColumnIndex(DETALLELISTAPRECIOID)));
        entity.setArticuloId(c.getInt(c.getColumnIndex(ARTICULOID)));
        entity.setListaPrecioId(c.getInt(c.getColumnIndex(LISTAPRECIOID)));

        // The price is stored as text and converted to and from BigDecimal, so its decimal digits
        // are never passed through a double.
        entity.setPrecio(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO))));
        entity.setUtilizable(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(UTILIZABLE))));

        return entity;
    }

    @Override
    public ContentValues createValues(ListaPrecioDetalle entity) throws Exception {

        ContentValues valores = new ContentValues();
        valores.put(DETALLELISTAPRECIOID, entity.getDetalleListaPrecioId());
        valores.put(ARTICULOID, entity.getArticuloId());
        valores.put(LISTAPRECIOID, entity.getListaPrecioId());

        valores.put(PRECIO, DataConversionHelper.convertBigDecimalToString(entity.getPrecio()));
        valores.put(UTILIZABLE, entity.getUtilizable());

        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        // build finds columns by name, so this order does not have to match any column positions.
        return new String[]{DETALLELISTAPRECIOID
                , ARTICULOID
                , LISTAPRECIOID
                , PRECIO

                , UTILIZABLE};
    }
}
