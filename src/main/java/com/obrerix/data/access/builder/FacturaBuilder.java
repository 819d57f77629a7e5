/*
 * Maps invoice rows between an Android database cursor or ContentValues and Factura entities, in
 * both directions. The string constants are the column names. build copies the cursor's current
 * row into a Factura, createValues turns a Factura back into ContentValues for an insert or
 * update, and getFieldsNames returns every column name, so it can serve as a query projection that
 * gives build all the columns it reads. Flags are stored as integers, money amounts and rates as
 * decimal text, dates as database date-time strings and the electronic voucher state as its code,
 * each converted through DataConversionHelper or the state type. All three methods key on the same
 * constants, which is what lets a saved Factura read back with the same values.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.util.DataConversionHelper;

/**
 * Holds no instance state, only constants, so one instance can serve any number of rows or
 * threads.
 */
public class FacturaBuilder implements IBuilder<Factura> {

	/**
	 * Column names shared by build, createValues and getFieldsNames. The string value, not the
	 * constant's name, must match the table, so editing one renames that column for reading,
	 * writing and projection at once.
	 */
	public static final String FACTURA_GUID = "facturaGUID";
	public static final String TIPOCOMPID = "tipoCompId";
	public static final String CLIENTEID = "clienteId";
	public static final String PUNTOVENTAID = "puntoVentaId";
	public static final String DOMICILIOID = "domicilioId";
	public static final String DEPOSITOID = "depositoId";
	public static final String USUARIOID = "usuarioId";
	public static final String LISTAPRECIOID = "listaPrecioId";
	public static final String MONEDAID = "monedaId";
	public static final String CAI = "CAI";
	public static final String CAIFECHAVENCIMIENTO = "CAIFechaVencimiento";
	public static final String CAIRANGODESDE = "CAIRangoDesde";
	public static final String CAIRANGOHASTA = "CAIRangoHasta";
	public static final String COTIZACION = "cotizacion";
	public static final String COTIZACIONLISTAPRECIO = "cotizacionListaPrecio";
	public static final String ESELECTRONICO = "esElectronico";
	public static final String ESHISTORICO = "esHistorico";
	public static final String ESPROFORMA = "esProforma";
	public static final String FECHAEMISION = "fechaEmision";
	public static final String FECHAANULACION = "fechaAnulacion";
	public static final String FECHAIMPRESION = "fechaImpresion";
	public static final String MONTOIMPDISCRIMINADOS = "montoImpDiscriminados";
	public static final String MONTOIMPMONLOCAL = "montoImpMonLocal";
	public static final String MONTOIMPMONORIGEN = "montoImpMonOrigen";
	public static final String MONTOTOTARTMONLOCAL = "montoTotArtMonLocal";
	public static final String MONTOTOTARTMONORIGEN = "montoTotArtMonOrigen";
	public static final String MONTOTOTDESCMONLOCAL = "montoTotDescMonLocal";
	public static final String MONTOTOTDESCMONORIGEN = "montoTotDescMonOrigen";
	public static final String MONTOTOTMONLOCAL = "montoTotMonLocal";
	public static final String MONTOTOTMONORIGEN = "montoTotMonOrigen";
	/**
	 * The origin-currency column name has no suffix while its local-currency pair ends in ML, so
	 * the stored names differ from the constant names and are told apart only by that suffix.
	 */
	public static final String MONTOTOTARTCONIMPSINDISCRIMINARORIGEN = "montoTotArtConImpSinDiscriminar";
	public static final String MONTOTOTARTCONIMPSINDISCRIMINARLOCAL = "montoTotArtConImpSinDiscriminarML";
	public static final String NUMERO = "numero";
	public static final String SALDOMONLOCAL = "saldoMonLocal";
	public static final String SALDOMONORIGEN = "saldoMonOrigen";
	public static final String CLASE = "clase";
	public static final String MOTIVOANULACION = "motivoAnulacion";
	public static final String OBSERVACIONES = "observaciones";
	public static final String SYNCHRONIZED = "synchronized";
	public static final String ANULACIONUSUARIOID = "anulacionUsuarioId";
	public static final String APLICADESCUENTOS = "aplicaDescuentos";
	public static final String CAE = "cae";
	public static final String CAEFECHAVENCIMIENTO = "caeFechaVencimiento";
	public static final String OBSAUTO = "observacionesAutorizacion";
	/**
	 * This column holds the state's code text: it is written with getCodigo and read back through
	 * FacturaEstadoComprobanteElectronico.fromString.
	 */
	public static final String ESTADOCOMPROELEC = "estadoComprobanteElectronico";
	public static final String EMAILS = "emails";
	public static final String COMP_ASOC_ID = "comprobanteAsociadoId";
	public static final String COMP_ASOC_TIPO = "comprobanteTipo";
	public static final String COMP_ASOC_NRO = "comprobanteAsociadoNumero";
	public static final String COMP_ASOC_FECHA_EMISION = "comprobanteAsociadoFechaEmision";
	public static final String ClienteEventualNoRegistradoId = "clienteEventualNoRegistradoId";
	
	public FacturaBuilder(){}
	
	/**
	 * Builds a fresh Factura from the cursor's current row by delegating to the two-argument
	 * overload.
	 */
	@Override
	public Factura build(Cursor cursor) throws Exception {
		return this.build(cursor, new Factura());
	}
	
	/**
	 * Overwrites baseEntity with the cursor's current row and returns that same instance. Nothing
	 * here moves the cursor, so the caller must already have positioned it on a row. The cursor
	 * must also contain every column named here, since getColumnIndex yields -1 for a column that
	 * is absent. Integer ids are read directly, while amounts, dates, flags, clase and the
	 * electronic state are decoded from their stored forms.
	 */
	@Override
	public Factura build(Cursor cursor, Factura baseEntity) throws Exception {
		// Values are looked up by column name, so the column order in the cursor, such as this
		// column coming last in getFieldsNames, does not matter.
		baseEntity.setClienteEventualNoRegistradoId(cursor.getString(cursor.getColumnIndex(ClienteEventualNoRegistradoId)));
		baseEntity.setFacturaGuid(cursor.getString(cursor.getColumnIndex(FACTURA_GUID)));
		baseEntity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		baseEntity.setUsuarioId(cursor.getInt(cursor.getColumnIndex(USUARIOID)));
		baseEntity.setDepositoId(cursor.getInt(cursor.getColumnIndex(DEPOSITOID)));
		baseEntity.setTipoCompId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPID)));
		baseEntity.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
		baseEntity.setPuntoVentaId(cursor.getInt(cursor.getColumnIndex(PUNTOVENTAID)));
		baseEntity.setDomicilioId(cursor.getInt(cursor.getColumnIndex(DOMICILIOID)));
		baseEntity.setListaPrecioId(cursor.getInt(cursor.getColumnIndex(LISTAPRECIOID)));
		baseEntity.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));		
		baseEntity.setCAI(cursor.getString(cursor.getColumnIndex(CAI)));
		// CAI expiry is parsed into a date-time here. CAE expiry further down is kept as a raw
		// string.
		baseEntity.setCAIFechaVencimiento(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(CAIFECHAVENCIMIENTO))));
		baseEntity.setCAIRangoDesde(cursor.getString(cursor.getColumnIndex(CAIRANGODESDE)));
		baseEntity.setCAIRangoHasta(cursor.getString(cursor.getColumnIndex(CAIRANGOHASTA)));
		// Rates and amounts are parsed from the decimal text that createValues writes with
		// convertBigDecimalToString.
		baseEntity.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACION))));
		// Flag columns hold integers that the helper turns into booleans. createValues writes them
		// back with convertBooleanToInteger.
		baseEntity.setAplicaDescuentos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(APLICADESCUENTOS))));
		baseEntity.setEsElectronico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESELECTRONICO))));
		baseEntity.setEsHistorico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESHISTORICO))));
		baseEntity.setEsProforma(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESPROFORMA))));
		// Emission, annulment and print dates use the same database date-time text that
		// createValues produces with convertDateTimeDbToString.
		baseEntity.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAEMISION))));
		baseEntity.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAANULACION))));
		baseEntity.setFechaImpresion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAIMPRESION))));
		baseEntity.setMontoImpDiscriminados(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOIMPDISCRIMINADOS))));
		baseEntity.setMontoImpMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOIMPMONLOCAL))));
		baseEntity.setMontoImpMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOIMPMONORIGEN))));
		baseEntity.setMontoTotArtMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTMONLOCAL))));
		baseEntity.setMontoTotArtMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTMONORIGEN))));
		baseEntity.setMontoTotDescMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTDESCMONLOCAL))));
		baseEntity.setMontoTotDescMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTDESCMONORIGEN))));
		baseEntity.setMontoTotMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONLOCAL))));
		baseEntity.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONORIGEN))));
		baseEntity.setMontoTotArtConImpSinDiscriminarOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTCONIMPSINDISCRIMINARORIGEN))));
		baseEntity.setMontoTotArtConImpSinDiscriminarLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTCONIMPSINDISCRIMINARLOCAL))));
		// The invoice number is kept as stored text with no numeric parsing.
		baseEntity.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
		baseEntity.setSaldoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(SALDOMONLOCAL))));
		baseEntity.setSaldoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(SALDOMONORIGEN))));
		// Clase is stored as text and reduced to a character by the helper. createValues reverses
		// this with convertCharDbToString.
		baseEntity.setClase(DataConversionHelper.convertStringToCharDatabase(cursor.getString(cursor.getColumnIndex(CLASE))));
		baseEntity.setMotivoAnulacion(cursor.getString(cursor.getColumnIndex(MOTIVOANULACION)));
		baseEntity.setObservaciones(cursor.getString(cursor.getColumnIndex(OBSERVACIONES)));
		// The synchronized column feeds the entity's alreadySynchronized flag.
		baseEntity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(SYNCHRONIZED))));
		baseEntity.setAnulacionUsuarioId(cursor.getInt(cursor.getColumnIndex(ANULACIONUSUARIOID)));		
		baseEntity.setCotizacionListaPrecio(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACIONLISTAPRECIO))));		
		
		baseEntity.setCae(cursor.getString(cursor.getColumnIndex(CAE)));		
		// Kept as the stored string with no date parsing, and written back unchanged in
		// createValues, so its format is whatever was stored.
		baseEntity.setCaeFechaVencimiento(cursor.getString(cursor.getColumnIndex(CAEFECHAVENCIMIENTO)));		
		baseEntity.setObservacionesAutorizacion(cursor.getString(cursor.getColumnIndex(OBSAUTO)));		
		// Turns the stored code text back into a state value. createValues writes getCodigo(), so
		// the round trip relies on fromString recognising every code that getCodigo can yield.
		baseEntity.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.fromString(cursor.getString(cursor.getColumnIndex(ESTADOCOMPROELEC))));
		
		baseEntity.setEmails(cursor.getString(cursor.getColumnIndex(EMAILS)));

		baseEntity.setComprobanteTipo(cursor.getInt(cursor.getColumnIndex(COMP_ASOC_TIPO)));		
		// This associated-voucher issue date is the only one of the four comprobante columns that
		// is parsed. The id and number stay strings and the type is an int.
		baseEntity.setComprobanteAsociadoFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(COMP_ASOC_FECHA_EMISION))));
		baseEntity.setComprobanteAsociadoId(cursor.getString(cursor.getColumnIndex(COMP_ASOC_ID)));
		baseEntity.setComprobanteAsociadoNumero(cursor.getString(cursor.getColumnIndex(COMP_ASOC_NRO)));

		return baseEntity;
	}
	
	/**
	 * Puts one entry for every column constant, keyed by the same names build reads. Each value is
	 * converted the inverse way to build: BigDecimal to text, boolean to integer, date-time to
	 * database string and character to string. ContentValues is keyed by name, so the order of the
	 * puts has no effect.
	 */
	@Override
	public ContentValues createValues(Factura baseEntity) throws Exception {
		ContentValues values = new ContentValues();
		
		values.put(ClienteEventualNoRegistradoId, baseEntity.getClienteEventualNoRegistradoId());
		values.put(FACTURA_GUID, baseEntity.getFacturaGuid());
		values.put(TIPOCOMPID, baseEntity.getTipoCompId());
		values.put(CLIENTEID, baseEntity.getClienteId());
		values.put(DEPOSITOID, baseEntity.getDepositoId());
		values.put(USUARIOID, baseEntity.getUsuarioId());
		values.put(PUNTOVENTAID, baseEntity.getPuntoVentaId());
		values.put(DOMICILIOID, baseEntity.getDomicilioId());
		values.put(LISTAPRECIOID, baseEntity.getListaPrecioId());
		values.put(MONEDAID, baseEntity.getMonedaId());
		values.put(CAI, baseEntity.getCAI());
		values.put(CAIFECHAVENCIMIENTO, DataConversionHelper.convertDateTimeDbToString(baseEntity.getCAIFechaVencimiento()));
		values.put(CAIRANGODESDE, baseEntity.getCAIRangoDesde());
		values.put(CAIRANGOHASTA, baseEntity.getCAIRangoHasta());
		values.put(COTIZACION, DataConversionHelper.convertBigDecimalToString(baseEntity.getCotizacion()));
		values.put(APLICADESCUENTOS, DataConversionHelper.convertBooleanToInteger(baseEntity.getAplicaDescuentos()));
		values.put(ESELECTRONICO, DataConversionHelper.convertBooleanToInteger(baseEntity.getEsElectronico()));
		values.put(ESHISTORICO, DataConversionHelper.convertBooleanToInteger(baseEntity.getEsHistorico()));
		values.put(ESPROFORMA, DataConversionHelper.convertBooleanToInteger(baseEntity.getEsProforma()));
		values.put(FECHAEMISION, DataConversionHelper.convertDateTimeDbToString(baseEntity.getFechaEmision()));
		values.put(FECHAANULACION, DataConversionHelper.convertDateTimeDbToString(baseEntity.getFechaAnulacion()));
		values.put(FECHAIMPRESION, DataConversionHelper.convertDateTimeDbToString(baseEntity.getFechaImpresion()));
		values.put(MONTOIMPDISCRIMINADOS, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoImpDiscriminados()));
		values.put(MONTOIMPMONLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoImpMonLocal()));
		values.put(MONTOIMPMONORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoImpMonOrigen()));
		values.put(MONTOTOTARTMONLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotArtMonLocal()));
		values.put(MONTOTOTARTMONORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotArtMonOrigen()));
		values.put(MONTOTOTDESCMONLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotDescMonLocal()));
		values.put(MONTOTOTDESCMONORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotDescMonOrigen()));
		values.put(MONTOTOTMONLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotMonLocal()));
		values.put(MONTOTOTMONORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotMonOrigen()));
		values.put(MONTOTOTARTCONIMPSINDISCRIMINARORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotArtConImpSinDiscriminarOrigen()));
		values.put(MONTOTOTARTCONIMPSINDISCRIMINARLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getMontoTotArtConImpSinDiscriminarLocal()));
		values.put(NUMERO, baseEntity.getNumero());
		values.put(SALDOMONLOCAL, DataConversionHelper.convertBigDecimalToString(baseEntity.getSaldoMonLocal()));
		values.put(SALDOMONORIGEN, DataConversionHelper.convertBigDecimalToString(baseEntity.getSaldoMonOrigen()));
		values.put(CLASE, DataConversionHelper.convertCharDbToString(baseEntity.getClase()));
		values.put(MOTIVOANULACION, baseEntity.getMotivoAnulacion());
		values.put(OBSERVACIONES, baseEntity.getObservaciones());
		// isAlreadySynchronized is stored under the synchronized column, so a row saved from an
		// entity marked as synchronized reads back marked the same way.
		values.put(SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(baseEntity.isAlreadySynchronized()));
		values.put(ANULACIONUSUARIOID, baseEntity.getAnulacionUsuarioId());
		values.put(COTIZACIONLISTAPRECIO, DataConversionHelper.convertBigDecimalToString(baseEntity.getCotizacionListaPrecio()));

		values.put(EMAILS, baseEntity.getEmails());

		values.put(COMP_ASOC_ID, baseEntity.getComprobanteAsociadoId());
		values.put(COMP_ASOC_TIPO, baseEntity.getComprobanteTipo());
		values.put(COMP_ASOC_NRO, baseEntity.getComprobanteAsociadoNumero());
		// Only this comprobante field is converted. The id and number are written as strings and
		// the type as an int, mirroring build.
		values.put(COMP_ASOC_FECHA_EMISION, DataConversionHelper.convertDateTimeDbToString(baseEntity.getComprobanteAsociadoFechaEmision()));		
		
		values.put(CAE, baseEntity.getCae());
		// Written as the raw string the entity holds, matching build, which also applies no date
		// conversion to this column.
		values.put(CAEFECHAVENCIMIENTO, baseEntity.getCaeFechaVencimiento());
		values.put(OBSAUTO, baseEntity.getObservacionesAutorizacion());		
		// Requires a non-null state. The getter's result is dereferenced directly, so a Factura
		// without a state makes createValues throw NullPointerException instead of storing a null
		// column.
		values.put(ESTADOCOMPROELEC, baseEntity.getEstadoComprobanteElectronico().getCodigo());
		
		return values;
	}

	/**
	 * Returns a new array on each call, so callers may change it without affecting others. Every
	 * column constant declared above appears once, so using it as a query projection supplies
	 * every column build reads. A new column has to be added here as well as to build and
	 * createValues, or build will not find it.
	 */
	@Override
	public String[] getFieldsNames() {
		return new String[] {
			FACTURA_GUID,
			TIPOCOMPID,
			CLIENTEID,
			PUNTOVENTAID,
			DOMICILIOID,
			DEPOSITOID,
			USUARIOID,
			LISTAPRECIOID,
			MONEDAID,
			CAI,
			CAIFECHAVENCIMIENTO,
			CAIRANGODESDE,
			CAIRANGOHASTA,
			COTIZACION,
			ESELECTRONICO,
			ESHISTORICO,
			ESPROFORMA,
			FECHAEMISION,
			FECHAANULACION,
			FECHAIMPRESION,
			MONTOIMPDISCRIMINADOS,
			MONTOIMPMONLOCAL,
			MONTOIMPMONORIGEN,
			MONTOTOTARTMONLOCAL,
			MONTOTOTARTMONORIGEN,
			MONTOTOTDESCMONLOCAL,
			MONTOTOTDESCMONORIGEN,
			MONTOTOTMONLOCAL,
			MONTOTOTMONORIGEN,
			MONTOTOTARTCONIMPSINDISCRIMINARORIGEN,
			MONTOTOTARTCONIMPSINDISCRIMINARLOCAL,
			NUMERO,
			SALDOMONLOCAL,
			SALDOMONORIGEN,
			CLASE,
			MOTIVOANULACION,
			OBSERVACIONES,
			ANULACIONUSUARIOID,
			COTIZACIONLISTAPRECIO,
			SYNCHRONIZED,
			APLICADESCUENTOS,		
			EMAILS,
			CAE,
			CAEFECHAVENCIMIENTO,
			OBSAUTO,
			ESTADOCOMPROELEC,
			COMP_ASOC_ID,
			COMP_ASOC_TIPO,
			COMP_ASOC_NRO,
			COMP_ASOC_FECHA_EMISION,
			ClienteEventualNoRegistradoId
		};
	}

}
