/*
 * Maps TipoCompPedido entities to rows and back, with the constants serving as the column names
 * shared by build, createValues and getFieldsNames. Ten of the twelve columns are flags, decoded
 * from integers with DataConversionHelper on reading; tipoCompId and listaPrecioId are plain ints.
 * Writing is mixed. The first six flags go into ContentValues exactly as their getters return
 * them. mostrarStock, permitirSinStock, advertirStockNegativo and ingresoAutomaticoDescuento are
 * encoded with convertBooleanToInteger.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.util.DataConversionHelper;

public class TipoCompPedidoBuilder implements IBuilder<TipoCompPedido> {

	public static final String TIPOCOMPID = "tipoCompId";
	public static final String APLICADESCUENTOS = "aplicaDescuentos";
	public static final String ESPRESUPUESTO = "esPresupuesto";
	public static final String MODIFICAPRECIOS = "modificaPrecios";
	public static final String MUESTRAPRECIOS = "muestraPrecios";
	public static final String PERMITIRREPETIRARTICULOS = "permitirRepetirArticulos";
	public static final String CON_IMPUESTOS = "conImpuestos";
	public static final String MOSTRAR_STOCK = "mostrarStock";
	public static final String PERMITIR_SIN_STOCK = "permitirSinStock";
	public static final String ADVERTIR_STOCK_NEGATIVO = "advertirStockNegativo";
	public static final String IngresoAutomaticoDescuento = "ingresoAutomaticoDescuento";
	public static final String LISTA_PRECIO_ID = "listaPrecioId";
	
	/**
	 * Builds a new entity from the current row through the overload below.
	 */
	@Override
	public TipoCompPedido build(Cursor cursor) throws Exception {
		return build(cursor, new TipoCompPedido());
	}
	
	/**
	 * Unlike the facturacion mapping, this one stores conImpuestos under its own name, so no
	 * negation is applied in either direction.
	 */
	@Override
	public TipoCompPedido build(Cursor cursor, TipoCompPedido entity) throws Exception {
		entity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		entity.setAplicaDescuentos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(APLICADESCUENTOS))));
		entity.setEsPresupuesto(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESPRESUPUESTO))));
		entity.setModificaPrecios(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(MODIFICAPRECIOS))));
		entity.setMuestraPrecios(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(MUESTRAPRECIOS))));
		entity.setPermitirRepetirArticulos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PERMITIRREPETIRARTICULOS))));
		entity.setConImpuestos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(CON_IMPUESTOS))));
		entity.setMostrarStock(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(MOSTRAR_STOCK))));
		entity.setPermitirSinStock(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PERMITIR_SIN_STOCK))));
		entity.setAdvertirStockNegativo(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ADVERTIR_STOCK_NEGATIVO))));
		entity.setIngresoAutomaticoDescuento(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(IngresoAutomaticoDescuento))));
		entity.setListaPrecioId(cursor.getInt(cursor.getColumnIndex(LISTA_PRECIO_ID)));
		return entity;
	}
	
	/**
	 * build and getFieldsNames use the same constants but are written out separately, so any
	 * column added there must also be put here.
	 */
	@Override
	public ContentValues createValues(TipoCompPedido entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TIPOCOMPID, entity.getTipoCompId());
		values.put(APLICADESCUENTOS, entity.getAplicaDescuentos());
		values.put(ESPRESUPUESTO, entity.getEsPresupuesto());
		values.put(MODIFICAPRECIOS, entity.getModificaPrecios());
		values.put(MUESTRAPRECIOS, entity.getMuestraPrecios());
		values.put(PERMITIRREPETIRARTICULOS, entity.getPermitirRepetirArticulos());
		values.put(CON_IMPUESTOS, entity.getConImpuestos());
		// From this line on, the flags are encoded explicitly with convertBooleanToInteger, while
		// the six flags above are put as their getters return them.
		values.put(MOSTRAR_STOCK, DataConversionHelper.convertBooleanToInteger(entity.getMostrarStock()));
		values.put(PERMITIR_SIN_STOCK, DataConversionHelper.convertBooleanToInteger(entity.getPermitirSinStock()));
		values.put(ADVERTIR_STOCK_NEGATIVO, DataConversionHelper.convertBooleanToInteger(entity.getAdvertirStockNegativo()));
		values.put(IngresoAutomaticoDescuento, DataConversionHelper.convertBooleanToInteger(entity.getIngresoAutomaticoDescuento()));
		values.put(LISTA_PRECIO_ID, entity.getListaPrecioId());
		return values;
	}
	
	/**
	 * Returns the twelve columns in the order build reads them.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TIPOCOMPID, APLICADESCUENTOS, ESPRESUPUESTO, MODIFICAPRECIOS, MUESTRAPRECIOS, PERMITIRREPETIRARTICULOS, CON_IMPUESTOS, MOSTRAR_STOCK, PERMITIR_SIN_STOCK, ADVERTIR_STOCK_NEGATIVO,
				IngresoAutomaticoDescuento, LISTA_PRECIO_ID };
	}
	
}
