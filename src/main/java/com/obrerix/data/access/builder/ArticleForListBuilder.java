/*
 * Assembles an ArticleForList from one row of a joined article query: an Articulo with its Rubro
 * and up to three ArticuloClasificador objects, plus a display string for the unit of measure and
 * stock figures. The one-argument build creates the entity and delegates to the two-argument
 * build, which reads every column by alias. Each classifier slot is filled only when its id column
 * is non-zero. The stock and decimal columns are optional, and each falls back to a default when
 * absent. Nothing is written back, so the field list is empty and createValues yields null.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;

public class ArticleForListBuilder implements IBuilder<ArticleForList> {

    /**
     * Column aliases the joined query must use. The R_ aliases carry the Rubro's columns so they
     * stay distinct from the article's NOMBRE and the unit's CODIGO, and the numbered groups carry
     * the three classifiers.
     */
    public static final String ARTICULO_ID = "articuloId";
    public static final String NOMBRE = "nombre";
    public static final String CODIGO_ARTICULO = "codigoArticulo";
    public static final String PRECIOLISTA = "precioArticulo";
    public static final String MONEDA_ID = "monedaId";
    public static final String NOMBRE_UNIDAD_MEDIDA = "nombreUnidadMedida";
    public static final String CODIGO = "codigo";
    public static final String STOCK_ACTUAL = "stockActual";
    public static final String STOCK_ACTUAL_DP = "stockActualDP";
    public static final String STOCK_DECIMALS = "stockDecimals";
    public static final String RUBRO_ID = "rubroId";
    public static final String R_RUBRO_ID = "rRubroId";
    public static final String R_CODIGO = "rCodigo";
    public static final String R_NOMBRE = "rNombre";
    public static final String R_DESCRIPCION = "rDescripcion";
    public static final String LAST_UPDATE_DATE = "lastUpdateDate";
    public static final String CODIGO_DE_BARRA = "codigoDeBarra";
    public static final String CLASIFICADOR_ID_1 = "clasificadorId1";
    public static final String NUMERO_CLASIFICADOR_1 = "numeroClasificador1";
    public static final String CODIGO_1 = "codigo1";
    public static final String NOMBRE_1 = "nombre1";
    public static final String CLASIFICADOR_ID_2 = "clasificadorId2";
    public static final String NUMERO_CLASIFICADOR_2 = "numeroClasificador2";
    public static final String CODIGO_2 = "codigo2";
    public static final String NOMBRE_2 = "nombre2";
    public static final String CLASIFICADOR_ID_3 = "clasificadorId3";
    public static final String NUMERO_CLASIFICADOR_3 = "numeroClasificador3";
    public static final String CODIGO_3 = "codigo3";
    public static final String NOMBRE_3 = "nombre3";

    @Override
    public ArticleForList build(Cursor cursor) throws Exception {
        ArticleForList articleForList = new ArticleForList();

        return this.build(cursor, articleForList);
    }

    @Override
    public ArticleForList build(Cursor cursor, ArticleForList entity) throws Exception {

        // The Articulo is attached to the entity before its Rubro and classifiers are set. They
        // are added through the same reference afterwards, so they still show up on the entity.
        Articulo articulo = new Articulo();

        articulo.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULO_ID)));
        articulo.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        articulo.setRubroId(cursor.getInt(cursor.getColumnIndex(RUBRO_ID)));
        articulo.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO_ARTICULO)));
        articulo.setLastUpdateDate(cursor.getString(cursor.getColumnIndex(LAST_UPDATE_DATE)));
        articulo.setCodigoDeBarra(cursor.getString(cursor.getColumnIndex(CODIGO_DE_BARRA)));

        entity.setArticulo(articulo);

        String unitMeasure = cursor.getString(cursor.getColumnIndex(NOMBRE_UNIDAD_MEDIDA));
        String code = cursor.getString(cursor.getColumnIndex(CODIGO));

        // Joins the unit name and code as "name (code)", so "Metro" and "m" give "Metro (m)". A
        // null column is printed as the word null by String.format.
        entity.setMeasurementUnit(String.format("%s (%s)", unitMeasure, code));


        Rubro rubro = new Rubro();

        rubro.setRubroId(cursor.getInt(cursor.getColumnIndex(R_RUBRO_ID)));
        rubro.setCodigo(cursor.getString(cursor.getColumnIndex(R_CODIGO)));
        rubro.setNombre(cursor.getString(cursor.getColumnIndex(R_NOMBRE)));
        rubro.setDescripcion(cursor.getString(cursor.getColumnIndex(R_DESCRIPCION)));

        articulo.setRubro(rubro);


        // A classifier id of zero is taken to mean the article has nothing in this slot, so
        // clasificador1 and articuloClasificadorId1 keep whatever the new Articulo held. The same
        // rule applies to slots 2 and 3.
        Long classifier1 = cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_1));

        if (classifier1 != 0) {

            ArticuloClasificador articulo1 = new ArticuloClasificador();

            articulo1.setClasificadorId(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_1)));
            articulo1.setNumeroClasificador(cursor.getLong(cursor.getColumnIndex(NUMERO_CLASIFICADOR_1)));
            articulo1.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO_1)));
            articulo1.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE_1)));

            articulo.setClasificador1(articulo1);
            articulo.setArticuloClasificadorId1(classifier1);
        }


        Long classifier2 = cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_2));

        if (classifier2 != 0) {

            ArticuloClasificador articulo2 = new ArticuloClasificador();

            articulo2.setClasificadorId(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_2)));
            articulo2.setNumeroClasificador(cursor.getLong(cursor.getColumnIndex(NUMERO_CLASIFICADOR_2)));
            articulo2.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO_2)));
            articulo2.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE_2)));

            articulo.setClasificador2(articulo2);
            articulo.setArticuloClasificadorId2(classifier2);
        }


        Long classifier3 = cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_3));

        if (classifier3 != 0) {

            ArticuloClasificador articulo3 = new ArticuloClasificador();

            articulo3.setClasificadorId(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID_3)));
            articulo3.setNumeroClasificador(cursor.getLong(cursor.getColumnIndex(NUMERO_CLASIFICADOR_3)));
            articulo3.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO_3)));
            articulo3.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE_3)));

            articulo.setClasificador3(articulo3);
            articulo.setArticuloClasificadorId3(classifier3);
        }

        // Stock is parsed only when the cursor reports the column at a positive index. Otherwise,
        // or when the helper gives null for the text, the stock is set to BigDecimal.ZERO, so the
        // entity never holds null here.
        if (cursor.getColumnIndex(STOCK_ACTUAL) > 0) {

            BigDecimal stockInDatabase = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(STOCK_ACTUAL)));

            entity.setStockInDatabase(stockInDatabase != null ? stockInDatabase : BigDecimal.ZERO);

        } else {
            entity.setStockInDatabase(BigDecimal.ZERO);
        }

        if (articulo.getArticuloId().equals(42541)) {
            entity.getArticulo().setArticuloId(42541);
        }

        // Deposit stock follows the same rule, read from STOCK_ACTUAL_DP and defaulting to zero.
        if (cursor.getColumnIndex(STOCK_ACTUAL_DP) > 0) {

            BigDecimal stockDepositoInDatabase = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(STOCK_ACTUAL_DP)));

            entity.setStockDepositoInDatabase(stockDepositoInDatabase != null ? stockDepositoInDatabase : BigDecimal.ZERO);

        } else {
            entity.setStockDepositoInDatabase(BigDecimal.ZERO);
        }

        // The two defaults differ. If the column is present but its text converts to null,
        // decimalForStock becomes 0. If the column is absent, it becomes 2.
        if (cursor.getColumnIndex(STOCK_DECIMALS) > 0) {

            Integer decimalForStock = DataConversionHelper.convertStringToInteger(cursor.getString(cursor.getColumnIndex(STOCK_DECIMALS)));
            entity.setDecimalForStock(decimalForStock != null ? decimalForStock : 0);
        } else {
            entity.setDecimalForStock(2);
        }

        return entity;
    }

    /**
     * Rows of this view are only read, so no field names are listed.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[0];
    }

    @Override
    public ContentValues createValues(ArticleForList entity) throws Exception {
        return null;
    }
}
