/*
 * Maps TipoCompFacturacion entities to database rows and back. The entity holds mostly boolean
 * flags plus a few string and int fields, keyed by tipoCompId. build decodes each integer flag
 * column with DataConversionHelper, createValues passes the getters' values to ContentValues
 * directly, and getFieldsNames lists all sixteen column constants. One flag is stored inverted:
 * the row keeps sinImpuestos while the entity keeps conImpuestos, and both directions negate it.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.util.DataConversionHelper;

public class TipoCompFacturacionBuilder implements IBuilder<TipoCompFacturacion> {
	
	public static final String TIPOCOMPID = "tipoCompId";
	public static final String ACTUALIZASTOCK = "actualizaStock";
	public static final String APLICADESCUENTOS = "aplicaDescuentos";
	public static final String INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO = "incluyeImpuestosNoDiscriminablesEnPrecio";
	public static final String CLASEGENERICA = "claseGenerica";
	public static final String ESPROFORMA = "esProforma";
	public static final String SINIMPUESTOS = "sinImpuestos";
	public static final String LETRAID = "letraId";
	public static final String MODIFICAPRECIOS = "modificaPrecios";
	public static final String SIGNO = "signo";
	public static final String PERMITIRREPETIRARTICULOS = "permitirRepetirArticulos";
	public static final String PERMITIR_STOCK_NEGATIVO = "permitirStockNegativo";
	public static final String ADVERTIR_STOCK_NEGATIVO = "advertirStockNegativo";
	public static final String ARTICULOS_NEGATIVO = "aplicaArticulosNegativos";
	public static final String ExigeCobroSimultaneo = "exigeCobroSimultaneo";
	public static final String LISTA_PRECIO_ID = "listaPrecioId";
	
	@Override
	public TipoCompFacturacion build(Cursor cursor) throws Exception {
		return build(cursor, new TipoCompFacturacion());
	}
	
	/**
	 * Overwrites all sixteen mapped fields of the entity from the cursor's current row and returns
	 * the same instance.
	 */
	@Override
	public TipoCompFacturacion build(Cursor cursor, TipoCompFacturacion entity) throws Exception {
		entity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		entity.setActualizaStock(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ACTUALIZASTOCK))));
		entity.setAplicaDescuentos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(APLICADESCUENTOS))));
		entity.setIncluyeImpuestosNoDiscriminablesEnPrecio(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO))));
		entity.setClaseGenerica(cursor.getString(cursor.getColumnIndex(CLASEGENERICA)));
		entity.setEsProforma(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESPROFORMA))));
		// The column records the absence of taxes, so its decoded value is negated. A row whose
		// sinImpuestos decodes to true gives conImpuestos false, and one that decodes to false
		// gives true.
		entity.setConImpuestos(!DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(SINIMPUESTOS))));
		entity.setLetraId(cursor.getString(cursor.getColumnIndex(LETRAID)));
		entity.setModificaPrecios(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(MODIFICAPRECIOS))));
		entity.setSigno(cursor.getString(cursor.getColumnIndex(SIGNO)));
		entity.setPermitirRepetirArticulos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PERMITIRREPETIRARTICULOS))));
		entity.setPermitirStockNegativo(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PERMITIR_STOCK_NEGATIVO))));
		entity.setAdvertirStockNegativo(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ADVERTIR_STOCK_NEGATIVO))));
		entity.setAplicaArticulosNegativos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ARTICULOS_NEGATIVO))));
		entity.setExigeCobroSimultaneo(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ExigeCobroSimultaneo))));
		entity.setListaPrecioId(cursor.getInt(cursor.getColumnIndex(LISTA_PRECIO_ID)));
		return entity;
	}
	
	/**
	 * Unlike build, this method does not pass the flags through DataConversionHelper. Each
	 * getter's result goes into ContentValues as it is.
	 */
	@Override
	public ContentValues createValues(TipoCompFacturacion entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TIPOCOMPID, entity.getTipoCompId());
		values.put(ACTUALIZASTOCK, entity.getActualizaStock());
		values.put(APLICADESCUENTOS, entity.getAplicaDescuentos());
		values.put(INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO, entity.getIncluyeImpuestosNoDiscriminablesEnPrecio());
		values.put(CLASEGENERICA, entity.getClaseGenerica());
		values.put(ESPROFORMA, entity.getEsProforma());
		// The value is negated again on the way out so the column keeps its "without" meaning: an
		// entity with conImpuestos true stores sinImpuestos false. Removing the negation either
		// here or in build would flip the flag on every save and reload.
		values.put(SINIMPUESTOS, !entity.getConImpuestos());
		values.put(LETRAID, entity.getLetraId());
		values.put(MODIFICAPRECIOS, entity.getModificaPrecios());
		values.put(SIGNO, entity.getSigno());
		values.put(PERMITIRREPETIRARTICULOS, entity.getPermitirRepetirArticulos());
		values.put(PERMITIR_STOCK_NEGATIVO, entity.getPermitirStockNegativo());
		values.put(ADVERTIR_STOCK_NEGATIVO, entity.getAdvertirStockNegativo());
		values.put(ARTICULOS_NEGATIVO, entity.getAplicaArticulosNegativos());
		values.put(ExigeCobroSimultaneo, entity.getExigeCobroSimultaneo());
		values.put(LISTA_PRECIO_ID, entity.getListaPrecioId());
		return values;
	}
	
	/**
	 * Lists the columns in the same order that build reads them and createValues writes them.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { TIPOCOMPID, ACTUALIZASTOCK, APLICADESCUENTOS, INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO, CLASEGENERICA, ESPROFORMA, SINIMPUESTOS, LETRAID, MODIFICAPRECIOS,
				SIGNO, PERMITIRREPETIRARTICULOS, PERMITIR_STOCK_NEGATIVO, ADVERTIR_STOCK_NEGATIVO, ARTICULOS_NEGATIVO, ExigeCobroSimultaneo, LISTA_PRECIO_ID };
	}
	
}
