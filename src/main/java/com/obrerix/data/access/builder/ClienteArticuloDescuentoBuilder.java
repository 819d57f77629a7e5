/*
 * Maps client-article discount records between an Android cursor or ContentValues and the
 * ClienteArticuloDescuento entity, following the IBuilder contract. The column-name constants are
 * the vocabulary shared by all three methods. build reads each column by name from the cursor's
 * current row, createValues writes the same names, and getFieldsNames returns them all for use as
 * a projection. Up to three discount slots each pair a description with a percentage and a maximum
 * percentage. Percentages are text in the row and BigDecimal in the entity, the validity dates are
 * text, and the enabled flag is an integer.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.util.DataConversionHelper;

public class ClienteArticuloDescuentoBuilder implements IBuilder<ClienteArticuloDescuento> {

	public static final String CLIENTE_ARTICULO_DESCUENTO_ID = "clienteArticuloDescuentoId";
	public static final String ARTICULO_ID = "articuloId";
	public static final String CLIENTE_ID = "clienteId";
	public static final String NOMBRE = "nombre";
	public static final String DESCUENTO_DESCRIPCION_1 = "descuentoDescripcion1";
	public static final String DESCUENTO_PORCENTAJE_1 = "descuentoPorcentaje1";
	/**
	 * The stored name puts the slot number after "porcentajeDescuento"
	 * ("porcentajeDescuento1Maximo"), which differs from the word order of DESCUENTO_PORCENTAJE_1,
	 * so schema and raw queries must use this constant's value rather than a name built from that
	 * pattern.
	 */
	public static final String DESCUENTO_PORCENTAJE_1_MAXIMO = "porcentajeDescuento1Maximo";
	public static final String DESCUENTO_DESCRIPCION_2 = "descuentoDescripcion2";
	public static final String DESCUENTO_PORCENTAJE_2 = "descuentoPorcentaje2";
	public static final String DESCUENTO_PORCENTAJE_2_MAXIMO = "porcentajeDescuento2Maximo";
	public static final String DESCUENTO_DESCRIPCION_3 = "descuentoDescripcion3";
	public static final String DESCUENTO_PORCENTAJE_3 = "descuentoPorcentaje3";
	public static final String DESCUENTO_PORCENTAJE_3_MAXIMO = "porcentajeDescuento3Maximo";
	public static final String FECHA_VIGENCIA_DESDE = "fechaVigenciaDesde";
	public static final String FECHA_VIGENCIA_HASTA = "fechaVigenciaHasta";
	public static final String HABILITADO = "habilitado";

	/**
	 * Creates a fresh entity and delegates to the two-argument build, so both overloads share one
	 * column mapping.
	 */
	@Override
	public ClienteArticuloDescuento build(Cursor cursor) throws Exception {
		return build(cursor, new ClienteArticuloDescuento());
	}

	/**
	 * Overwrites every field of the given entity from the cursor's current row and returns that
	 * same instance. It never moves the cursor, so the caller positions it first. getColumnIndex
	 * gives -1 for a column the cursor lacks, and reading at -1 fails, so the query must include
	 * every name this method reads.
	 */
	@Override
	public ClienteArticuloDescuento build(Cursor cursor, ClienteArticuloDescuento clienteArticuloDescuento) throws Exception {
		clienteArticuloDescuento.setClienteArticuloDescuentoId(cursor.getInt(cursor.getColumnIndex(CLIENTE_ARTICULO_DESCUENTO_ID)));
		clienteArticuloDescuento.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULO_ID)));
		clienteArticuloDescuento.setClientId(cursor.getInt(cursor.getColumnIndex(CLIENTE_ID)));
		clienteArticuloDescuento.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
		clienteArticuloDescuento.setDescuentoDescripcion1(cursor.getString(cursor.getColumnIndex(DESCUENTO_DESCRIPCION_1)));
		// Percentages come back as strings and the helper turns them into BigDecimal. This must
		// stay the inverse of convertBigDecimalToString in createValues, or a value that is saved
		// and read back would change.
		clienteArticuloDescuento.setDescuentoPorcentaje1(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_1))));
		clienteArticuloDescuento.setDescuentoPorcentaje1Maximo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_1_MAXIMO))));
		clienteArticuloDescuento.setDescuentoDescripcion2(cursor.getString(cursor.getColumnIndex(DESCUENTO_DESCRIPCION_2)));
		clienteArticuloDescuento.setDescuentoPorcentaje2(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_2))));
		clienteArticuloDescuento.setDescuentoPorcentaje2Maximo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_2_MAXIMO))));
		clienteArticuloDescuento.setDescuentoDescripcion3(cursor.getString(cursor.getColumnIndex(DESCUENTO_DESCRIPCION_3)));
		clienteArticuloDescuento.setDescuentoPorcentaje3(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_3))));
		clienteArticuloDescuento.setDescuentoPorcentaje3Maximo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_PORCENTAJE_3_MAXIMO))));
		// Validity dates are database date-time text; convertStringToDateTimeDatabase here and
		// convertDateTimeDbToString in createValues must agree on that format.
		clienteArticuloDescuento.setFechaVigenciaDesde(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_VIGENCIA_DESDE))));
		clienteArticuloDescuento.setFechaVigenciaHasta(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_VIGENCIA_HASTA))));
		clienteArticuloDescuento.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

		return clienteArticuloDescuento;
	}

	/**
	 * Produces the column-to-value map for an insert or update under the same names build reads,
	 * so a row written here can be read back by build. The id column is included, so the entity's
	 * own id goes into the row.
	 */
	@Override
	public ContentValues createValues(ClienteArticuloDescuento clienteArticuloDescuento) throws Exception {
		ContentValues values = new ContentValues();
		values.put(CLIENTE_ARTICULO_DESCUENTO_ID, clienteArticuloDescuento.getClienteArticuloDescuentoId());
		values.put(ARTICULO_ID, clienteArticuloDescuento.getArticuloId());
		values.put(CLIENTE_ID, clienteArticuloDescuento.getClientId());
		values.put(NOMBRE, clienteArticuloDescuento.getNombre());
		values.put(DESCUENTO_DESCRIPCION_1, clienteArticuloDescuento.getDescuentoDescripcion1());
		values.put(DESCUENTO_PORCENTAJE_1, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje1()));
		values.put(DESCUENTO_PORCENTAJE_1_MAXIMO, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje1Maximo()));
		values.put(DESCUENTO_DESCRIPCION_2, clienteArticuloDescuento.getDescuentoDescripcion2());
		values.put(DESCUENTO_PORCENTAJE_2, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje2()));
		values.put(DESCUENTO_PORCENTAJE_2_MAXIMO, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje2Maximo()));
		values.put(DESCUENTO_DESCRIPCION_3, clienteArticuloDescuento.getDescuentoDescripcion3());
		values.put(DESCUENTO_PORCENTAJE_3, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje3()));
		values.put(DESCUENTO_PORCENTAJE_3_MAXIMO, DataConversionHelper.convertBigDecimalToString(clienteArticuloDescuento.getDescuentoPorcentaje3Maximo()));
		values.put(FECHA_VIGENCIA_DESDE, DataConversionHelper.convertDateTimeDbToString(clienteArticuloDescuento.getFechaVigenciaDesde()));
		values.put(FECHA_VIGENCIA_HASTA, DataConversionHelper.convertDateTimeDbToString(clienteArticuloDescuento.getFechaVigenciaHasta()));
		values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(clienteArticuloDescuento.isHabilitado()));

		return values;
	}

	/**
	 * Returns all sixteen column constants. The order differs from build but does not matter,
	 * since build looks columns up by name. Adding a column means changing build, createValues and
	 * this array together.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { CLIENTE_ARTICULO_DESCUENTO_ID,ARTICULO_ID,
				CLIENTE_ID,NOMBRE,DESCUENTO_DESCRIPCION_1,DESCUENTO_DESCRIPCION_2,
				DESCUENTO_DESCRIPCION_3,DESCUENTO_PORCENTAJE_1,DESCUENTO_PORCENTAJE_2,
				DESCUENTO_PORCENTAJE_3,FECHA_VIGENCIA_DESDE,FECHA_VIGENCIA_HASTA,HABILITADO,
				DESCUENTO_PORCENTAJE_1_MAXIMO,DESCUENTO_PORCENTAJE_2_MAXIMO,DESCUENTO_PORCENTAJE_3_MAXIMO
		};
	}

}
