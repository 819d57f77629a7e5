/*
 * Maps rows of the invoice tax table to FacturaImpuesto objects and back. build reads one cursor
 * row into an object, and createValues turns an object into ContentValues for writing. Both
 * directions use the same eleven column constants, which getFieldsNames also returns, so a column
 * added to one method must be added to the other two. Amounts and the rate are kept as text and
 * converted through DataConversionHelper's BigDecimal pair, while the two flags are read as
 * integers.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaImpuestoBuilder implements IBuilder<FacturaImpuesto>
{
	/**
	 * facturaGUID has the same column name as the invoice id that FacturaForListBuilder reads.
	 */
	public static final String FACTURA_IMPUESTO_GUID = "facturaImpuestoGUID";
	public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
	public static final String FACTURA_GUID = "facturaGUID";
	/**
	 * The value in this column is stored on the entity through setIncluyePrecioNoDiscriminado and
	 * read back with getIncluyePrecioNoDiscriminado, so the column name and the property name
	 * differ.
	 */
	public static final String INCLUYEIMPUESTONODISCRIMINADO = "incluyeImpuestoNoDiscriminado";
	public static final String ESIMPUESTOCLIENTE = "esImpuestoCliente";
	public static final String IMPORTEGRAVADOMONLOCAL = "importeGravadoMonLocal";
	public static final String IMPORTEGRAVADOMONORIGEN = "importeGravadoMonOrigen";
	public static final String IMPUESTOMONLOCAL = "impuestoMonLocal";
	public static final String IMPUESTOMONORIGEN = "impuestoMonOrigen";
	public static final String FACTORCONVERSIONMONTOIMPONIBLE = "factorConversionMontoImponible";
	public static final String TASA = "tasa";
	
	@Override
	public String[] getFieldsNames()
	{
		return new String[]
				{
						FACTURA_IMPUESTO_GUID,
						CATEGORIAIMPUESTOID,
						FACTURA_GUID,
						INCLUYEIMPUESTONODISCRIMINADO,
						ESIMPUESTOCLIENTE,
						IMPORTEGRAVADOMONLOCAL,
						IMPORTEGRAVADOMONORIGEN,
						IMPUESTOMONLOCAL,
						IMPUESTOMONORIGEN,
						FACTORCONVERSIONMONTOIMPONIBLE,
						TASA
				};
	}
	
	@Override
	public FacturaImpuesto build(Cursor c) throws Exception
	{
		return build(c, new FacturaImpuesto());
	}
	
	@Override
	public FacturaImpuesto build(Cursor c, FacturaImpuesto result) throws Exception
	{
		result.setFacturaImpuestoGuid(c.getString(c.getColumnIndex(FACTURA_IMPUESTO_GUID)));
		result.setCategoriaImpuestoId(c.getInt(c.getColumnIndex(CATEGORIAIMPUESTOID)));
		result.setFacturaGuid(c.getString(c.getColumnIndex(FACTURA_GUID)));
		result.setIncluyePrecioNoDiscriminado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(INCLUYEIMPUESTONODISCRIMINADO))));
		result.setEsImpuestoCliente(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(ESIMPUESTOCLIENTE))));
		// Monetary columns are read as strings and parsed into BigDecimal rather than read with
		// getDouble.
		result.setImporteGravadoMonLocal(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPORTEGRAVADOMONLOCAL))));
		result.setImporteGravadoMonOrigen(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPORTEGRAVADOMONORIGEN))));
		result.setImpuestoMonLocal(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPUESTOMONLOCAL))));
		result.setImpuestoMonOrigen(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPUESTOMONORIGEN))));
		result.setFactorConversionMontoImponible(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(FACTORCONVERSIONMONTOIMPONIBLE))));
		result.setTasa(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(TASA))));
		return result;
	}
	
	@Override
	public ContentValues createValues(FacturaImpuesto obj) throws Exception
	{
		ContentValues values = new ContentValues();
		values.put(FACTURA_IMPUESTO_GUID, obj.getFacturaImpuestoGuid());
		values.put(CATEGORIAIMPUESTOID, obj.getCategoriaImpuestoId());
		values.put(FACTURA_GUID, obj.getFacturaGuid());
		// Booleans pass through convertBooleanToInteger, the counterpart of the getInt plus
		// convertIntegerToBoolean read in build.
		values.put(INCLUYEIMPUESTONODISCRIMINADO, DataConversionHelper.convertBooleanToInteger(obj.getIncluyePrecioNoDiscriminado()));
		values.put(ESIMPUESTOCLIENTE, DataConversionHelper.convertBooleanToInteger(obj.isEsImpuestoCliente()));
		// Amounts and the rate are written as strings by convertBigDecimalToString, the form that
		// build's convertStringToBigDecimal reads back.
		values.put(IMPORTEGRAVADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(obj.getImporteGravadoMonLocal()));
		values.put(IMPORTEGRAVADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(obj.getImporteGravadoMonOrigen()));
		values.put(IMPUESTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(obj.getImpuestoMonLocal()));
		values.put(IMPUESTOMONORIGEN, DataConversionHelper.convertBigDecimalToString(obj.getImpuestoMonOrigen()));
		values.put(FACTORCONVERSIONMONTOIMPONIBLE, DataConversionHelper.convertBigDecimalToString(obj.getFactorConversionMontoImponible()));
		values.put(TASA, DataConversionHelper.convertBigDecimalToString(obj.getTasa()));
		return values;
	}
}
