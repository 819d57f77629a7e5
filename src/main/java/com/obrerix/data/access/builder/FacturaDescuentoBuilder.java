/*
 * Maps invoice discount rows between an Android database cursor or ContentValues and
 * FacturaDescuento entities, with the constants serving as column names for reading, writing and
 * projection. The facturaGUID column uses the same name as in FacturaBuilder. The base amount,
 * discount amount and percentage are stored as decimal text and parsed into BigDecimal, while the
 * application order and discount id are integers.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaDescuentoBuilder implements IBuilder<FacturaDescuento> {

	public static final String FACTURA_DESCUENTO_GUID = "facturaDescuentoGUID";
	public static final String FACTURA_GUID = "facturaGUID";
	/**
	 * Read and written as a plain integer. Nothing here sorts by it, so any ordering of discounts
	 * has to come from the query.
	 */
	public static final String ORDENAPLICACION = "ordenAplicacion";
	public static final String MONTOBASEDESCUENTO = "montoBaseDescuento";
	public static final String MONTODESCUENTO = "montoDescuento";
	public static final String PORCENTAJEDESCUENTO = "porcentajeDescuento";
	public static final String DESCRIPCION = "descripcion";
	public static final String DESCUENTO_ID = "descuentoId";
	
	public FacturaDescuentoBuilder(){}
	
	@Override
	public FacturaDescuento build(Cursor cursor) throws Exception {
		return this.build(cursor, new FacturaDescuento());
	}
	
	/**
	 * Overwrites baseEntity with the cursor's current row and returns it. The cursor must already
	 * be positioned and must contain all eight columns, such as those named by getFieldsNames.
	 */
	@Override
	public FacturaDescuento build(Cursor cursor, FacturaDescuento baseEntity) throws Exception {
		baseEntity.setFacturaDescuentoGuid(cursor.getString(cursor.getColumnIndex(FACTURA_DESCUENTO_GUID)));
		baseEntity.setFacturaGuid(cursor.getString(cursor.getColumnIndex(FACTURA_GUID)));
		baseEntity.setOrdenAplicacion(cursor.getInt(cursor.getColumnIndex(ORDENAPLICACION)));
		baseEntity.setMontoBaseDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOBASEDESCUENTO))));
		baseEntity.setMontoDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTODESCUENTO))));
		baseEntity.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJEDESCUENTO))));
		baseEntity.setDescuentoId(cursor.getInt(cursor.getColumnIndex(DESCUENTO_ID)));
		baseEntity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
		return baseEntity;
	}
	
	/**
	 * Writes the same eight columns that build reads. The three decimal fields are turned into
	 * text so they read back through convertStringToBigDecimal.
	 */
	@Override
	public ContentValues createValues(FacturaDescuento baseEntity) throws Exception {
		ContentValues values = new ContentValues();
		
		values.put(FACTURA_DESCUENTO_GUID, baseEntity.getFacturaDescuentoGuid());
		values.put(FACTURA_GUID, baseEntity.getFacturaGuid());
		values.put(ORDENAPLICACION, baseEntity.getOrdenAplicacion());
		values.put(MONTOBASEDESCUENTO, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoBaseDescuento()));
		values.put(MONTODESCUENTO, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoDescuento()));
		values.put(PORCENTAJEDESCUENTO, DataConversionHelper.convertBigDecimalToString(baseEntity.getPorcentajeDescuento()));
		values.put(DESCRIPCION, baseEntity.getDescripcion());
		values.put(DESCUENTO_ID, baseEntity.getDescuentoId());
		
		return values;
	}

	/**
	 * Returns a new array on each call listing all eight column constants, suitable as the
	 * projection for a query whose rows go to build.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] {
			FACTURA_DESCUENTO_GUID,
			FACTURA_GUID,
			ORDENAPLICACION,
			MONTOBASEDESCUENTO,
			MONTODESCUENTO,
			PORCENTAJEDESCUENTO,
			DESCRIPCION,
			DESCUENTO_ID
		};
	}

}
