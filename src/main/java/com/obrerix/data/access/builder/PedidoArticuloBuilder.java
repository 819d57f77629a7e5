/*
 * Maps PedidoArticulo rows between a Cursor and the entity. build(Cursor) creates a fresh entity
 * and delegates to build(Cursor, PedidoArticulo), which reads two GUID strings, three integer
 * columns, cantidad and ten prices stored as text, and one date-time. createValues applies the
 * inverse conversions under the same names, and getFieldsNames returns all seventeen.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoArticuloBuilder implements IBuilder<PedidoArticulo> {

    /**
     * Several column names differ only by case or suffix, so each literal must match the table
     * exactly: the constant for precioTotalSdSI ends in upper-case SI, while precioTotalSdSiML
     * uses Si.
     */
    public static final String PEDIDO_ARTICULO_GUID = "pedidoArticuloGUID";
    public static final String ARTICULOID = "articuloId";
    public static final String PEDIDO_GUID = "pedidoGUID";
    public static final String UNIDADMEDIDAID = "unidadMedidaId";
    public static final String CANTIDAD = "cantidad";
    /**
     * The price columns come in pairs, one with an ML suffix and one without, and build and
     * createValues treat both sides alike without deriving either one from the other.
     */
    public static final String PRECIO_ORIGINAL_ML = "precioOriginalML";
    public static final String PRECIO_UNITARIO_ML = "precioUnitarioML";
    public static final String PRECIO_TOTAL_SD_SI_ML = "precioTotalSdSiML";
    public static final String PRECIO_TOTAL_CD_SI_ML = "precioTotalCdSiML";
    public static final String PRECIO_UNITARIO = "precioUnitario";
    public static final String PRECIO_ORIGINAL = "precioOriginal";
    public static final String PRECIO_TOTAL_SD_SI = "precioTotalSdSI";
    public static final String PRECIO_TOTAL_CD_SI = "precioTotalCdSI";
    public static final String PRECIO_TOTAL_CD_RENGLON_SI_ML = "precioTotalCdRenglonSiML";
    public static final String PRECIO_TOTAL_CD_RENGLON_SI = "precioTotalCdRenglonSi";
    public static final String FECHA_ENTREGA = "fechaEntrega";
    public static final String ORDEN_DE_INGRESO = "ordenDeIngreso";

    @Override
    public PedidoArticulo build(Cursor c) throws Exception {
        return build(c, new PedidoArticulo());
    }

    /**
     * Overwrites every mapped field of the given entity from the current row, so a reused instance
     * keeps none of its earlier values for these columns.
     */
    @Override
    public PedidoArticulo build(Cursor c, PedidoArticulo entity) throws Exception {
        // The two GUID keys are read as strings, while every other id here is an int.
        entity.setPedidoArticuloGUID(c.getString(c.getColumnIndex(PEDIDO_ARTICULO_GUID)));
        entity.setArticuloId(c.getInt(c.getColumnIndex(ARTICULOID)));
        entity.setPedidoGUID(c.getString(c.getColumnIndex(PEDIDO_GUID)));
        entity.setUnidadMedidaId(c.getInt(c.getColumnIndex(UNIDADMEDIDAID)));
        // cantidad and the ten prices after it are stored as text and parsed to BigDecimal, which
        // keeps their decimal digits exact instead of passing them through a double.
        entity.setCantidad(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(CANTIDAD))));
        entity.setPrecioOriginalML(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_ORIGINAL_ML))));
        entity.setPrecioUnitarioML(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_UNITARIO_ML))));
        entity.setPrecioTotalSdSiML(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_SD_SI_ML))));
        entity.setPrecioTotalCdSiML(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_CD_SI_ML))));
        entity.setPrecioUnitario(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_UNITARIO))));
        entity.setPrecioOriginal(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_ORIGINAL))));
        entity.setPrecioTotalSdSI(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_SD_SI))));
        entity.setPrecioTotalCdSI(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_CD_SI))));
        entity.setPrecioTotalCdRenglonSiML(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_CD_RENGLON_SI_ML))));
        entity.setPrecioTotalCdRenglonSi(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(PRECIO_TOTAL_CD_RENGLON_SI))));
        // fechaEntrega is parsed from database date-time text with the same helper the other
        // builders use.
        entity.setFechaEntrega(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(FECHA_ENTREGA))));
        // ordenDeIngreso is a plain int column, and its position in the row does not matter
        // because lookup is by name.
        entity.setOrdenDeIngreso(c.getInt(c.getColumnIndex(ORDEN_DE_INGRESO)));

        return entity;
    }

    @Override
    public ContentValues createValues(PedidoArticulo entity) throws Exception {

        // The puts mirror build column for column, with amounts turned back into text by
        // convertBigDecimalToString and the date by convertDateTimeDbToString, so an entity read
        // by build and passed here yields the same keys.
        ContentValues valores = new ContentValues();
        valores.put(PEDIDO_ARTICULO_GUID, entity.getPedidoArticuloGUID());
        valores.put(ARTICULOID, entity.getArticuloId());
        valores.put(PEDIDO_GUID, entity.getPedidoGUID());
        valores.put(UNIDADMEDIDAID, entity.getUnidadMedidaId());
        valores.put(CANTIDAD, DataConversionHelper.convertBigDecimalToString(entity.getCantidad()));
        valores.put(PRECIO_ORIGINAL_ML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioOriginalML()));
        valores.put(PRECIO_UNITARIO_ML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUnitarioML()));
        valores.put(PRECIO_TOTAL_SD_SI_ML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSiML()));
        valores.put(PRECIO_TOTAL_CD_SI_ML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdSiML()));
        valores.put(PRECIO_UNITARIO, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUnitario()));
        valores.put(PRECIO_ORIGINAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioOriginal()));
        valores.put(PRECIO_TOTAL_SD_SI, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSI()));
        valores.put(PRECIO_TOTAL_CD_SI, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdSI()));
        valores.put(PRECIO_TOTAL_CD_RENGLON_SI_ML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonSiML()));
        valores.put(PRECIO_TOTAL_CD_RENGLON_SI, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonSi()));
        valores.put(FECHA_ENTREGA, DataConversionHelper.convertDateTimeDbToString(entity.getFechaEntrega()));
        valores.put(ORDEN_DE_INGRESO, entity.getOrdenDeIngreso());

        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        // Seventeen names, in the same order in which build and createValues handle them. A new
        // column must be added here, to the constants and to both methods, or it will be missing
        // from one direction.
        return new String[]{PEDIDO_ARTICULO_GUID
                , ARTICULOID
                , PEDIDO_GUID
                , UNIDADMEDIDAID
                , CANTIDAD
                , PRECIO_ORIGINAL_ML
                , PRECIO_UNITARIO_ML
                , PRECIO_TOTAL_SD_SI_ML
                , PRECIO_TOTAL_CD_SI_ML
                , PRECIO_UNITARIO
                , PRECIO_ORIGINAL
                , PRECIO_TOTAL_SD_SI
                , PRECIO_TOTAL_CD_SI
                , PRECIO_TOTAL_CD_RENGLON_SI_ML
                , PRECIO_TOTAL_CD_RENGLON_SI
                , FECHA_ENTREGA
                , ORDEN_DE_INGRESO

        };
    }
}
