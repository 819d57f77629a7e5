/*
 * Converts tax lines for invoice items between an Android Cursor row and ContentValues, keyed by
 * one constant per column. build reads the cursor's current row by column name into a
 * FacturaArticuloImpuesto, and createValues produces the map that stores one. Six decimal fields
 * travel as strings through DataConversionHelper, and the boolean flag is read from an integer
 * column through the helper. getFieldsNames returns the eleven columns that the other two methods
 * use.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaArticuloImpuestoBuilder implements IBuilder<FacturaArticuloImpuesto>
{
	/**
	 * Column-name keys shared by build, createValues and getFieldsNames; FACTURA_GUID holds the
	 * same string as the key of that name in the discount-row builder.
	 */
	public static final String FACTURA_GUID = "facturaGUID";
	public static final String FACTURA_IMPUESTO_ARTICULO_GUID = "facturaImpuestoArticuloGUID";
	public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
	/**
	 * The stored key is "facturaArticuloGuid" with a lowercase "uid", unlike "facturaArticuloGUID"
	 * in the discount-row builder, so the exact string has to be used per table.
	 */
	public static final String FACTURA_ARTIGULO_GUID = "facturaArticuloGuid";
	public static final String INCLUYEPRECIONODISCRIMINADO = "incluyePrecioNoDiscriminado";
	public static final String IMPORTEGRAVADOMONLOCAL = "importeGravadoMonLocal";
	public static final String IMPORTEGRAVADOMONORIGEN = "importeGravadoMonOrigen";
	public static final String IMPUESTOMONLOCAL = "impuestoMonLocal";
	public static final String IMPUESTOMONORIGEN = "impuestoMonOrigen";
	public static final String FACTORMONTOIMPONIBLE = "factorMontoImponible";
	public static final String TASA = "tasa";

	@Override
	public FacturaArticuloImpuesto build(Cursor cursor) throws Exception
	{
		// Delegates with a fresh entity, so the result holds only what this row supplies plus the
		// entity's defaults.
		return build(cursor, new FacturaArticuloImpuesto());
	}

	/**
	 * Fills the passed instance in place and returns it. The cursor must be on a row, and each
	 * column is looked up by name, so projection order does not matter. Every name from
	 * getFieldsNames must be present, because getColumnIndex gives -1 for an absent column.
	 */
	@Override
	public FacturaArticuloImpuesto build(Cursor cursor, FacturaArticuloImpuesto facturaArticuloImpuesto) throws Exception
	{
		facturaArticuloImpuesto.setFacturaImpuestoArticuloGuid(cursor.getString(cursor.getColumnIndex(FACTURA_IMPUESTO_ARTICULO_GUID)));
		facturaArticuloImpuesto.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));
		facturaArticuloImpuesto.setFacturaArticuloGuid(cursor.getString(cursor.getColumnIndex(FACTURA_ARTIGULO_GUID)));
		facturaArticuloImpuesto.setFacturaGuid(cursor.getString(cursor.getColumnIndex(FACTURA_GUID)));
		// Read as an int and turned into a boolean by the helper.
		facturaArticuloImpuesto.setIncluyePrecioNoDiscriminado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(INCLUYEPRECIONODISCRIMINADO))));
		// Parsed from text to BigDecimal, the inverse of the string values createValues writes for
		// the same six columns.
		facturaArticuloImpuesto.setImporteGravadoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEGRAVADOMONLOCAL))));
		facturaArticuloImpuesto.setImporteGravadoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEGRAVADOMONORIGEN))));
		facturaArticuloImpuesto.setImpuestoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPUESTOMONLOCAL))));
		facturaArticuloImpuesto.setImpuestoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPUESTOMONORIGEN))));
		facturaArticuloImpuesto.setFactorMontoImponible(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(FACTORMONTOIMPONIBLE))));
		facturaArticuloImpuesto.setTasa(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(TASA))));
		return facturaArticuloImpuesto;
	}

	@Override
	public ContentValues createValues(FacturaArticuloImpuesto facturaArticuloImpuesto) throws Exception
	{
		// A new map per call, so values from one entity never leak into another's insert or
		// update.
		ContentValues contentValues = new ContentValues();

		contentValues.put(FACTURA_IMPUESTO_ARTICULO_GUID, facturaArticuloImpuesto.getFacturaImpuestoArticuloGuid());
		contentValues.put(CATEGORIAIMPUESTOID, facturaArticuloImpuesto.getCategoriaImpuestoId());
		contentValues.put(FACTURA_ARTIGULO_GUID, facturaArticuloImpuesto.getFacturaArticuloGuid());
		contentValues.put(FACTURA_GUID, facturaArticuloImpuesto.getFacturaGuid());
		contentValues.put(INCLUYEPRECIONODISCRIMINADO, facturaArticuloImpuesto.getIncluyePrecioNoDiscriminado());
		// Each decimal is written as the helper's string form, which build parses back with
		// convertStringToBigDecimal.
		contentValues.put(IMPORTEGRAVADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getImporteGravadoMonLocal()));
		contentValues.put(IMPORTEGRAVADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getImporteGravadoMonOrigen()));
		contentValues.put(IMPUESTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getImpuestoMonLocal()));
		contentValues.put(IMPUESTOMONORIGEN, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getImpuestoMonOrigen()));
		contentValues.put(FACTORMONTOIMPONIBLE, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getFactorMontoImponible()));
		contentValues.put(TASA, DataConversionHelper.convertBigDecimalToString(facturaArticuloImpuesto.getTasa()));

		return contentValues;
	}

	@Override
	public String[] getFieldsNames()
	{
		// Same names in the same order as createValues writes them; a new column has to be added
		// here, in build and in createValues together.
		String[] fields = { FACTURA_IMPUESTO_ARTICULO_GUID, CATEGORIAIMPUESTOID, FACTURA_ARTIGULO_GUID, FACTURA_GUID, INCLUYEPRECIONODISCRIMINADO, IMPORTEGRAVADOMONLOCAL, IMPORTEGRAVADOMONORIGEN, IMPUESTOMONLOCAL, IMPUESTOMONORIGEN, FACTORMONTOIMPONIBLE, TASA };

		return fields;
	}
}
