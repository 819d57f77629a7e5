/*
 * Maps client discount rows, each with a client, a discount, an application order, a percentage, a
 * maximum percentage and a description, between a cursor or ContentValues and ClienteDescuento.
 * build reads the current row by column name, createValues writes the same seven names, and
 * getFieldsNames lists them for a projection. Both percentages are text in the row and BigDecimal
 * in the entity.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.util.DataConversionHelper;

public class ClienteDescuentoBuilder implements IBuilder<ClienteDescuento> {

	public static final String IDCLIENTEDESCUENTO = "idClienteDescuento";
	public static final String CLIENTEID = "clienteId";
	public static final String DESCUENTOID = "descuentoId";
	public static final String ORDENAPLICACION = "ordenAplicacion";
	public static final String PORCENTAJEDESCUENTO = "porcentajeDescuento";
	public static final String DESCRIPCION = "descripcion";
	public static final String PORCENTAJE_DESCUENTO_MAXIMO = "porcentajeDescuentoMaximo";

	/**
	 * Creates a new entity and delegates, so both build overloads share one mapping.
	 */
	@Override
	public ClienteDescuento build(Cursor cursor) throws Exception {
		return build(cursor, new ClienteDescuento());
	}

	/**
	 * Overwrites every field of the given instance from the cursor's current row and returns it.
	 * The cursor is not moved, and each named column must be present in it.
	 */
	@Override
	public ClienteDescuento build(Cursor cursor, ClienteDescuento clienteDescuento) throws Exception {
		clienteDescuento.setIdClienteDescuento(cursor.getInt(cursor.getColumnIndex(IDCLIENTEDESCUENTO)));
		clienteDescuento.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
		clienteDescuento.setDescuentoId(cursor.getInt(cursor.getColumnIndex(DESCUENTOID)));
		// The application order is copied as a plain integer; this builder does no sorting by it.
		clienteDescuento.setOrdenAplicacion(cursor.getInt(cursor.getColumnIndex(ORDENAPLICACION)));
		clienteDescuento.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJEDESCUENTO))));
		clienteDescuento.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
		clienteDescuento.setPorcentajeDescuentoMaximo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJE_DESCUENTO_MAXIMO))));
		return clienteDescuento;
	}

	/**
	 * Mirrors build, converting percentages back to text with convertBigDecimalToString. The
	 * helper pair must stay inverse so a row reread through build yields the same values.
	 */
	@Override
	public ContentValues createValues(ClienteDescuento clienteDescuento) throws Exception {
		ContentValues values = new ContentValues();
		values.put(IDCLIENTEDESCUENTO, clienteDescuento.getIdClienteDescuento());
		values.put(CLIENTEID, clienteDescuento.getClienteId());
		values.put(DESCUENTOID, clienteDescuento.getDescuentoId());
		values.put(ORDENAPLICACION, clienteDescuento.getOrdenAplicacion());
		values.put(PORCENTAJEDESCUENTO, DataConversionHelper.convertBigDecimalToString(clienteDescuento.getPorcentajeDescuento()));
		values.put(DESCRIPCION, clienteDescuento.getDescripcion());
		values.put(PORCENTAJE_DESCUENTO_MAXIMO, DataConversionHelper.convertBigDecimalToString(clienteDescuento.getPorcentajeDescuentoMaximo()));

		return values;
	}

	@Override
	public String[] getFieldsNames() {
		return new String[] { IDCLIENTEDESCUENTO,CLIENTEID,DESCUENTOID,
				ORDENAPLICACION,PORCENTAJEDESCUENTO,DESCRIPCION,PORCENTAJE_DESCUENTO_MAXIMO
		};
	}

}
