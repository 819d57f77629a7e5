/*
 * Maps one discount row between an Android database Cursor row and ContentValues, with one
 * constant per column name so reading, writing and projection all use the same keys. build looks
 * up each column by name on the cursor's current row and fills an entity. createValues turns an
 * entity back into a key/value map. Decimal amounts travel as strings through DataConversionHelper
 * in both directions and the header flag travels as an integer, so a row written by createValues
 * reads back the same way through build.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaArticuloDescuentoRenglonBuilder implements IBuilder<FacturaArticuloDescuentoRenglon>
{
	/**
	 * Column-name keys; each constant is used by build, createValues and getFieldsNames, so
	 * changing one value changes the column read, written and projected at once.
	 */
	public static final String FACTURA_ARTICULO_GUID = "facturaArticuloGUID";
	public static final String FACTURA_ARTICULO_DESCUENTO_RENGLON_GUID = "facturaArticuloDescuentoRenglonGUID";
	public static final String ORDEN_APLICACION = "ordenAplicacion";
	public static final String DESCRIPCION = "descripcion";
	public static final String MONTO_BASE_DESCUENTO = "montoBaseDescuento";
	public static final String MONTO_DESCUENTO = "montoDescuento";
	public static final String PORCENTAJE_DESCUENTO = "porcentajeDescuento";
	/**
	 * The stored key is the string "porcentageDescuentoMax", so any table or query must use that
	 * exact spelling, not the constant's name.
	 */
	public static final String PORCENTAJE_DESCUENTO_MAX = "porcentageDescuentoMax";
	public static final String ES_CABECERA = "esCabecera";
	public static final String DESCUENTO_ID = "descuentoId";
	public static final String FACTURA_GUID = "facturaGUID";

	@Override
	public FacturaArticuloDescuentoRenglon build(Cursor cursor) throws Exception
	{
		// Delegates with a fresh entity, so the result holds only what this row supplies plus the
		// entity's own defaults.
		return build(cursor, new FacturaArticuloDescuentoRenglon());
	}

	/**
	 * Fills the given instance in place and returns it, so a caller can reuse one object across
	 * rows. The cursor must already be positioned on a row. Columns are found by name, so the
	 * projection's column order does not matter. getColumnIndex returns -1 for an absent column,
	 * so the projection must include every name from getFieldsNames.
	 */
	@Override
	public FacturaArticuloDescuentoRenglon build(Cursor cursor, FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon) throws Exception
	{
		facturaArticuloDescuentoRenglon.setFacturaArticuloDescuentoRenglonGUID(cursor.getString(cursor.getColumnIndex(FACTURA_ARTICULO_DESCUENTO_RENGLON_GUID)));
		facturaArticuloDescuentoRenglon.setFacturaArticuloGUID(cursor.getString(cursor.getColumnIndex(FACTURA_ARTICULO_GUID)));
		facturaArticuloDescuentoRenglon.setFacturaGUID(cursor.getString(cursor.getColumnIndex(FACTURA_GUID)));
		facturaArticuloDescuentoRenglon.setOrdenAplicacion(cursor.getInt(cursor.getColumnIndex(ORDEN_APLICACION)));
		facturaArticuloDescuentoRenglon.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
		// Amounts are read as text and parsed to BigDecimal through the helper, which is the
		// inverse of the string form createValues writes, so they never pass through a double
		// column read.
		facturaArticuloDescuentoRenglon.setMontoBaseDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_BASE_DESCUENTO))));
		facturaArticuloDescuentoRenglon.setMontoDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_DESCUENTO))));
		facturaArticuloDescuentoRenglon.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJE_DESCUENTO))));
		facturaArticuloDescuentoRenglon.setPorcentageDescuentoMax(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJE_DESCUENTO_MAX))));
		// The flag is kept as an integer column and mapped back to boolean by the helper,
		// mirroring convertBooleanToInteger in createValues.
		facturaArticuloDescuentoRenglon.setEsCabecera(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ES_CABECERA))));
		facturaArticuloDescuentoRenglon.setDescuentoId(cursor.getInt(cursor.getColumnIndex(DESCUENTO_ID)));
		return facturaArticuloDescuentoRenglon;
	}

	/**
	 * Builds a new map on each call, keyed by the same constants build reads, so all eleven
	 * columns round-trip.
	 */
	@Override
	public ContentValues createValues(FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon) throws Exception
	{
		ContentValues contentValues = new ContentValues();

		contentValues.put(FACTURA_ARTICULO_DESCUENTO_RENGLON_GUID, facturaArticuloDescuentoRenglon.getFacturaArticuloDescuentoRenglonGUID());
		contentValues.put(FACTURA_ARTICULO_GUID, facturaArticuloDescuentoRenglon.getFacturaArticuloGUID());
		contentValues.put(FACTURA_GUID, facturaArticuloDescuentoRenglon.getFacturaGUID());
		contentValues.put(ORDEN_APLICACION, facturaArticuloDescuentoRenglon.getOrdenAplicacion());
		contentValues.put(DESCRIPCION, facturaArticuloDescuentoRenglon.getDescripcion());
		// Each decimal is stored as the helper's string form, which build parses back with
		// convertStringToBigDecimal.
		contentValues.put(MONTO_BASE_DESCUENTO, DataConversionHelper.convertBigDecimalToString(facturaArticuloDescuentoRenglon.getMontoBaseDescuento()));
		contentValues.put(MONTO_DESCUENTO, DataConversionHelper.convertBigDecimalToString(facturaArticuloDescuentoRenglon.getMontoDescuento()));
		contentValues.put(PORCENTAJE_DESCUENTO, DataConversionHelper.convertBigDecimalToString(facturaArticuloDescuentoRenglon.getPorcentajeDescuento()));
		contentValues.put(PORCENTAJE_DESCUENTO_MAX, DataConversionHelper.convertBigDecimalToString(facturaArticuloDescuentoRenglon.getPorcentageDescuentoMax()));
		contentValues.put(ES_CABECERA, DataConversionHelper.convertBooleanToInteger(facturaArticuloDescuentoRenglon.isEsCabecera()));
		contentValues.put(DESCUENTO_ID, facturaArticuloDescuentoRenglon.getDescuentoId());

		return contentValues;
	}

	@Override
	public String[] getFieldsNames()
	{
		// Lists the same eleven names that build and createValues touch; a new column has to be
		// added here too, or queries projecting these names will not hand it to build.
		String[] fields = { FACTURA_ARTICULO_DESCUENTO_RENGLON_GUID, FACTURA_ARTICULO_GUID, FACTURA_GUID, ORDEN_APLICACION, DESCRIPCION, MONTO_BASE_DESCUENTO, MONTO_DESCUENTO, PORCENTAJE_DESCUENTO, PORCENTAJE_DESCUENTO_MAX, ES_CABECERA, DESCUENTO_ID };

		return fields;
	}
}
