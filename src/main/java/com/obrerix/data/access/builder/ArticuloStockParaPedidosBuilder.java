/*
 * Does the same mapping as ArticuloStockBuilder, but for ArticuloStockParaPedidos. The same four
 * column names are read by build into a new or supplied entity, written by createValues and listed
 * by getFieldsNames as the projection. The ids map directly as integers, and the stock amount
 * travels as text: it is parsed into a BigDecimal on read and formatted back through
 * DataConversionHelper on write.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.util.DataConversionHelper;

public class ArticuloStockParaPedidosBuilder implements IBuilder<ArticuloStockParaPedidos> {

    /**
     * These column names are identical to those of ArticuloStockBuilder, so both builders read the
     * same shape of row.
     */
    public static final String IDARTICULOSTOCK = "idArticuloStock";
    public static final String ARTICULOID      = "articuloId";
    public static final String DEPOSITOID      = "depositoId";
    public static final String STOCKACTUAL     = "stockActual";

    public ArticuloStockParaPedidosBuilder() {}

    @Override
    public ArticuloStockParaPedidos build(Cursor cursor) throws Exception {

        ArticuloStockParaPedidos articuloStock = new ArticuloStockParaPedidos();

        return this.build(cursor, articuloStock);
    }

    /**
     * Fills the supplied entity in place and returns it, letting a caller reuse one object per
     * row.
     */
    @Override
    public ArticuloStockParaPedidos build(Cursor cursor, ArticuloStockParaPedidos entity) throws Exception {

        entity.setIdArticuloStock(cursor.getInt(cursor.getColumnIndex(IDARTICULOSTOCK)));
        entity.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULOID)));
        entity.setDepositoId(cursor.getInt(cursor.getColumnIndex(DEPOSITOID)));
        entity.setStockActual(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(STOCKACTUAL))));

        return entity;
    }

    @Override
    public ContentValues createValues(ArticuloStockParaPedidos entity) throws Exception {

        ContentValues values = new ContentValues();

        values.put(IDARTICULOSTOCK, entity.getIdArticuloStock());
        values.put(ARTICULOID, entity.getArticuloId());
        values.put(DEPOSITOID, entity.getDepositoId());
        values.put(STOCKACTUAL, DataConversionHelper.convertBigDecimalToString(entity.getStockActual()));

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                IDARTICULOSTOCK,
                ARTICULOID,
                DEPOSITOID,
                STOCKACTUAL
        };
    }
}
