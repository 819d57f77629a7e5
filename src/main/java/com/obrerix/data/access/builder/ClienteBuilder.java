/*
 * Converts client rows between an Android cursor or ContentValues and the Cliente entity through
 * the IBuilder contract. The constants name the columns. build fills an entity from the cursor's
 * current row, createValues produces the matching map for writing, and getFieldsNames lists all
 * eighteen names as a projection. Flags such as enabled, synchronized and modifiable are stored as
 * integers and converted by DataConversionHelper. The removal date is stored as database date-time
 * text.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.util.DataConversionHelper;

public class ClienteBuilder implements IBuilder<Cliente> {
	public final static String CLIENTEID = "clienteId";
	public final static String CLIENTEGUID = "clienteGUID";
	public final static String NOMBRECOMERCIAL = "nombreComercial";
	public final static String RAZONSOCIAL = "razonSocial";
	public final static String CONDICIONIVAID = "condicionIVAId";
	public final static String CLAVETRIBUTARIA = "claveTributaria";
	public final static String LISTAPRECIOSDEFECTOID = "listaPreciosDefectoId";
	public final static String CALCULAIMPUESTOSPORARTICULO = "calculaImpuestosPorArticulo";
	public final static String ERRORSALDOS = "errorSaldos";
	public final static String APLICADESCUENTOSCABECERA = "aplicaDescuentosCabecera";
	/**
	 * The column itself is named "synchronized", not after this constant, so raw SQL must use this
	 * value.
	 */
	public final static String ALREADY_SYNCHRONIZED = "synchronized";
	public final static String HABILITADO = "habilitado";
	public final static String CODIGO_CLIENTE = "codigoCliente";
	public final static String TIPODOCUMNTO = "tipoDocumentoId";
	public final static String ESTADO = "estado";
	public final static String FECHA_BAJA = "fechaBaja";
	public final static String GRUPO_ID = "grupoId";
	public final static String MODIFICABLE = "modificable";

	/**
	 * Creates a new Cliente and delegates to the two-argument build.
	 */
	@Override
	public Cliente build(Cursor cursor) throws Exception {
		return build(cursor, new Cliente());
	}

	/**
	 * Fills the given Cliente from the current row, overwriting each mapped field, and returns the
	 * same instance. The cursor is not advanced, so callers iterate and call this once per row. A
	 * name missing from the cursor gives index -1 and the read fails, so queries should project
	 * getFieldsNames.
	 */
	@Override
	public Cliente build(Cursor cursor, Cliente cliente) throws Exception {

		cliente.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
		cliente.setClienteGUID(cursor.getString(cursor.getColumnIndex(CLIENTEGUID)));
		cliente.setCondicionIVAId(cursor.getInt(cursor.getColumnIndex(CONDICIONIVAID)));
		cliente.setListaPreciosDefectoId(cursor.getInt(cursor.getColumnIndex(LISTAPRECIOSDEFECTOID)));
		cliente.setNombreComercial(cursor.getString(cursor.getColumnIndex(NOMBRECOMERCIAL)));
		cliente.setRazonSocial(cursor.getString(cursor.getColumnIndex(RAZONSOCIAL)));
		cliente.setClaveTributaria(cursor.getString(cursor.getColumnIndex(CLAVETRIBUTARIA)));
		// Boolean fields live in integer columns and the helper maps them back. Each must mirror
		// the convertBooleanToInteger call for the same column in createValues.
		cliente.setErrorSaldos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ERRORSALDOS))));
		cliente.setCalculaImpuestosPorArticulo(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(CALCULAIMPUESTOSPORARTICULO))));
		cliente.setAplicaDescuentosCabecera(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(APLICADESCUENTOSCABECERA))));
		cliente.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
		cliente.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ALREADY_SYNCHRONIZED))));
		cliente.setCodigoCliente(cursor.getString(cursor.getColumnIndex(CODIGO_CLIENTE)));
		cliente.setGrupoId(cursor.getInt(cursor.getColumnIndex(GRUPO_ID)));
		cliente.setTipoDocumentoId(cursor.getInt(cursor.getColumnIndex(TIPODOCUMNTO)));
		cliente.setEstado(cursor.getString(cursor.getColumnIndex(ESTADO)));
		// The removal date is parsed from database date-time text. This must match the format
		// convertDateTimeDbToString writes in createValues.
		cliente.setFechaBaja(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_BAJA))));
		cliente.setModificable(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(MODIFICABLE))));

		return cliente;
	}

	/**
	 * Builds insert or update values under the same names build reads, including CLIENTEID so the
	 * row keeps the entity's id. The put order differs from build, which is harmless because
	 * ContentValues is keyed by name.
	 */
	@Override
	public ContentValues createValues(Cliente cliente) throws Exception {
		ContentValues values = new ContentValues();
		values.put(CLIENTEID, cliente.getClienteId());
		values.put(CLIENTEGUID, cliente.getClienteGUID());
		values.put(CONDICIONIVAID, cliente.getCondicionIVAId());
		values.put(LISTAPRECIOSDEFECTOID, cliente.getListaPreciosDefectoId());
		values.put(NOMBRECOMERCIAL, cliente.getNombreComercial());
		values.put(RAZONSOCIAL, cliente.getRazonSocial());
		values.put(TIPODOCUMNTO, cliente.getTipoDocumentoId());
		values.put(CLAVETRIBUTARIA, cliente.getClaveTributaria());
		values.put(CALCULAIMPUESTOSPORARTICULO, DataConversionHelper.convertBooleanToInteger(cliente.getCalculaImpuestosPorArticulo()));
		values.put(ERRORSALDOS, DataConversionHelper.convertBooleanToInteger(cliente.getErrorSaldos()));
		values.put(APLICADESCUENTOSCABECERA, DataConversionHelper.convertBooleanToInteger(cliente.getAplicaDescuentosCabecera()));
		values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(cliente.getHabilitado()));
		values.put(ALREADY_SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(cliente.getAlreadySynchronized()));
		values.put(CODIGO_CLIENTE, cliente.getCodigoCliente());
		values.put(GRUPO_ID,cliente.getGrupoId());
		values.put(ESTADO,cliente.getEstado());
		values.put(FECHA_BAJA,DataConversionHelper.convertDateTimeDbToString(cliente.getFechaBaja()));
		values.put(MODIFICABLE,DataConversionHelper.convertBooleanToInteger(cliente.isModificable()));
		return values;
	}

	/**
	 * Lists all eighteen column constants read by build and written by createValues. A new column
	 * has to be added in all three places.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] { CLIENTEID,CLIENTEGUID,CONDICIONIVAID,
				LISTAPRECIOSDEFECTOID,NOMBRECOMERCIAL,RAZONSOCIAL,CLAVETRIBUTARIA,
				CALCULAIMPUESTOSPORARTICULO,ERRORSALDOS,APLICADESCUENTOSCABECERA,HABILITADO,
				ALREADY_SYNCHRONIZED,CODIGO_CLIENTE,GRUPO_ID,ESTADO,FECHA_BAJA,
				TIPODOCUMNTO,MODIFICABLE
		};
	}

}
