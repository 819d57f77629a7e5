/*
 * Converts rows of a tax table keyed by facturaImpuestoGUID, with text columns clase and
 * descripcion, into FacturaImpuestoEventual objects and back. It follows the same
 * build/createValues pattern as FacturaImpuestoBuilder. Unlike that builder it has no category id
 * and no flags, and its amount columns use different names, so the two sets of constants cannot be
 * swapped. getFieldsNames returns all nine column names.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaImpuestoEventualBuilder implements IBuilder<FacturaImpuestoEventual>
{
	public static final String FACTURA_IMPUESTO_GUID = "facturaImpuestoGUID";
	public static final String CLASE = "clase";
	public static final String FACTURA_GUID = "facturaGUID";
	public static final String DESCRIPCION = "descripcion";
	/**
	 * These column names spell Moneda in full, as in importeGravadoMonedaLocal, while the constant
	 * names keep the shorter Mon form used in FacturaImpuestoBuilder.
	 */
	public static final String IMPORTEGRAVADOMONLOCAL = "importeGravadoMonedaLocal";
	public static final String IMPORTEGRAVADOMONORIGEN = "importeGravadoMonedaOrigen";
	public static final String IMPUESTOMONLOCAL = "impuestoMonedaLocal";
	public static final String IMPUESTOMONORIGEN = "impuestoMonedaOrigen";
	public static final String TASA = "tasa";

	
	@Override
	public String[] getFieldsNames()
	{
		return new String[]
				{
						FACTURA_IMPUESTO_GUID,
						CLASE,
						FACTURA_GUID,
						DESCRIPCION,
						IMPORTEGRAVADOMONLOCAL,
						IMPORTEGRAVADOMONORIGEN,
						IMPUESTOMONLOCAL,
						IMPUESTOMONORIGEN,
						TASA

				};
	}
	
	@Override
	public FacturaImpuestoEventual build(Cursor c) throws Exception
	{
		return build(c, new FacturaImpuestoEventual());
	}
	
	@Override
	public FacturaImpuestoEventual build(Cursor c, FacturaImpuestoEventual result) throws Exception
	{
		result.setFacturaImpuestoGuid(c.getString(c.getColumnIndex(FACTURA_IMPUESTO_GUID)));
		result.setClase(c.getString(c.getColumnIndex(CLASE)));
		result.setFacturaGuid(c.getString(c.getColumnIndex(FACTURA_GUID)));
		result.setDescripcion(c.getString(c.getColumnIndex(DESCRIPCION)));
		result.setTasa(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(TASA))));
		result.setImporteGravadoMonedaLocal(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPORTEGRAVADOMONLOCAL))));
		result.setImporteGravadoMonedaOrigen(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPORTEGRAVADOMONORIGEN))));
		result.setImpuestoMonedaLocal(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPUESTOMONLOCAL))));
		result.setImpuestoMonedaOrigen(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(IMPUESTOMONORIGEN))));
		return result;
	}
	
	@Override
	public ContentValues createValues(FacturaImpuestoEventual obj) throws Exception
	{
		// ContentValues is keyed by column name, so writing tasa before the amounts, in a
		// different order from getFieldsNames, has no effect on the stored row.
		ContentValues values = new ContentValues();
		values.put(FACTURA_IMPUESTO_GUID, obj.getFacturaImpuestoGuid());
		values.put(CLASE, obj.getClase());
		values.put(FACTURA_GUID, obj.getFacturaGuid());
		values.put(DESCRIPCION, obj.getDescripcion());
		// Decimals are written as strings, the form that build parses back into BigDecimal.
		values.put(TASA, DataConversionHelper.convertBigDecimalToString(obj.getTasa()));
		values.put(IMPORTEGRAVADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(obj.getImporteGravadoMonedaLocal()));
		values.put(IMPORTEGRAVADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(obj.getImporteGravadoMonedaOrigen()));
		values.put(IMPUESTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(obj.getImpuestoMonedaLocal()));
		values.put(IMPUESTOMONORIGEN, DataConversionHelper.convertBigDecimalToString(obj.getImpuestoMonedaOrigen()));
		return values;
	}
}
