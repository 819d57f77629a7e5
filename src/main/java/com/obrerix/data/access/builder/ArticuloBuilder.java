/*
 * Converts between Articulo objects and rows of an article table in both directions. build reads
 * each column by name into a new or supplied Articulo. createValues turns an Articulo into
 * ContentValues keyed by the same constants for insert or update. getFieldsNames gives the
 * projection to query, so the three must cover the same columns. The conversion factor is stored
 * as text and converted through DataConversionHelper in both directions, while the ids and strings
 * map directly.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.util.DataConversionHelper;

public class ArticuloBuilder implements IBuilder<Articulo> {

    /**
     * Column names shared by build, createValues and getFieldsNames. Renaming one changes the
     * table column it reads and writes everywhere.
     */
    public static final String ARTICULOID = "articuloId";
    public static final String UNIDADMEDIDAID = "unidadMedidaId";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BARRAS = "codigoDeBarra";
    public static final String NOMBRE = "nombre";
    public static final String DESCRIPCION = "descripcion";
    public static final String RUBROID = "rubroId";
    public static final String HABILITADO = "habilitado";
    public static final String CLASIFICADOR_ARTICULO_ID_1 = "articuloClasificadorId1";
    public static final String CLASIFICADOR_ARTICULO_ID_2 = "articuloClasificadorId2";
    public static final String CLASIFICADOR_ARTICULO_ID_3 = "articuloClasificadorId3";
    public static final String LAST_UPDATE_DATE = "lastUpdateDate";
    public static final String UNIDADMEDIDAALTID = "unidadMedidaAlternativaId";
    public static final String FACTORCONVERION = "factorConversionUMAlternativa";

    public ArticuloBuilder() {
    }

    /**
     * Creates an empty Articulo and lets the two-argument build fill it.
     */
    @Override
    public Articulo build(Cursor cursor) throws Exception {

        Articulo articulo = new Articulo();

        return this.build(cursor, articulo);
    }

    /**
     * Fills the given entity in place and returns it, so a caller can reuse one instance across
     * rows. getColumnIndex gives -1 for a column absent from the cursor, so queries are expected
     * to select every name from getFieldsNames.
     */
    @Override
    public Articulo build(Cursor cursor, Articulo entity) throws Exception {

        entity.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULOID)));
        entity.setUnidadMedidaId(cursor.getInt(cursor.getColumnIndex(UNIDADMEDIDAID)));
        entity.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        entity.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        entity.setRubroId(cursor.getInt(cursor.getColumnIndex(RUBROID)));
        // The flag is held as an integer in the table and turned into a boolean here.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
        entity.setArticuloClasificadorId1(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ARTICULO_ID_1)));
        entity.setArticuloClasificadorId2(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ARTICULO_ID_2)));
        entity.setArticuloClasificadorId3(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ARTICULO_ID_3)));
        entity.setLastUpdateDate(cursor.getString(cursor.getColumnIndex(LAST_UPDATE_DATE)));
        entity.setCodigoDeBarra(cursor.getString(cursor.getColumnIndex(CODIGO_BARRAS)));

        entity.setUnidadMedidaAlternativaId(cursor.getInt(cursor.getColumnIndex(UNIDADMEDIDAALTID)));
        // The factor is kept as text and parsed back into a BigDecimal, so its digits never pass
        // through a floating-point column.
        entity.setFactorConversionUMAlternativa(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(FACTORCONVERION))));

        return entity;
    }

    @Override
    public ContentValues createValues(Articulo articulo) throws Exception {

        ContentValues values = new ContentValues();

        values.put(ARTICULOID, articulo.getArticuloId());
        values.put(UNIDADMEDIDAID, articulo.getUnidadMedidaId());
        values.put(CODIGO, articulo.getCodigo());
        values.put(NOMBRE, articulo.getNombre());
        values.put(DESCRIPCION, articulo.getDescripcion());
        values.put(CODIGO_BARRAS, articulo.getCodigoDeBarra());
        values.put(RUBROID, articulo.getRubroId());
        values.put(HABILITADO, articulo.getHabilitado());
        values.put(CLASIFICADOR_ARTICULO_ID_1, articulo.getArticuloClasificadorId1());
        values.put(CLASIFICADOR_ARTICULO_ID_2, articulo.getArticuloClasificadorId2());
        values.put(CLASIFICADOR_ARTICULO_ID_3, articulo.getArticuloClasificadorId3());
        values.put(LAST_UPDATE_DATE, articulo.getLastUpdateDate());
        values.put(UNIDADMEDIDAALTID, articulo.getUnidadMedidaAlternativaId());
        // Written back as text through the helper, the counterpart of the parsing in build.
        values.put(FACTORCONVERION, DataConversionHelper.convertBigDecimalToString(articulo.getFactorConversionUMAlternativa(), 12));

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // The order here only sets the projection order. build looks columns up by name, so this
        // order differing from createValues has no effect.
        return new String[]{
                ARTICULOID,
                UNIDADMEDIDAID,
                CODIGO,
                NOMBRE,
                DESCRIPCION,
                RUBROID,
                HABILITADO,
                CLASIFICADOR_ARTICULO_ID_1,
                CLASIFICADOR_ARTICULO_ID_2,
                CLASIFICADOR_ARTICULO_ID_3,
                LAST_UPDATE_DATE,
                CODIGO_BARRAS,
                UNIDADMEDIDAALTID,
                FACTORCONVERION
        };
    }

}
