/*
 * Maps stock rows that link an article to a deposit onto ArticuloStock and back. build fills a new
 * or supplied entity from four named columns, createValues writes the same four, and
 * getFieldsNames gives the projection. The stock amount is stored as text and converted to and
 * from BigDecimal through DataConversionHelper, while the three ids map directly as integers.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.util.DataConversionHelper;

public class ArticuloStockBuilder implements IBuilder<ArticuloStock> {

    public static final String IDARTICULOSTOCK = "idArticuloStock";
    public static final String ARTICULOID      = "articuloId";
    public static final String DEPOSITOID      = "depositoId";
    public static final String STOCKACTUAL     = "stockActual";

    public ArticuloStockBuilder() {}

    /**
     * Creates an empty entity and hands it to the two-argument build.
     */
    @Override
    public ArticuloStock build(Cursor cursor) throws Exception {

        ArticuloStock articuloStock = new ArticuloStock();

        return this.build(cursor, articuloStock);
    }

    @Override
    public ArticuloStock build(Cursor cursor, ArticuloStock entity) throws Exception {

        entity.setIdArticuloStock(cursor.getInt(cursor.getColumnIndex(IDARTICULOSTOCK)));
        entity.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULOID)));
        entity.setDepositoId(cursor.getInt(cursor.getColumnIndex(DEPOSITOID)));
        // Parsing the stored text into a BigDecimal keeps its decimal digits exactly, which a
        // double would not guarantee.
        entity.setStockActual(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(STOCKACTUAL))));

        return entity;
    }

    @Override
    public ContentValues createValues(ArticuloStock entity) throws Exception {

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
