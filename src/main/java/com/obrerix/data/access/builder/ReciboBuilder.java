/*
 * Converts a receipt (Recibo) to and from a database row through the Android Cursor and
 * ContentValues types. The public constants hold the column names that build, createValues and
 * getFieldsNames all use, so a column rename needs only one edit here. build copies the cursor's
 * current row into a new or given Recibo, createValues turns a Recibo into a name-to-value map,
 * and getFieldsNames returns the same names as an array. Booleans pass through integer columns,
 * while dates, amounts and the rate pass through text columns, all by way of DataConversionHelper.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Recibo;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboBuilder implements IBuilder<Recibo>
{

    public static final String RECIBO_GUID = "reciboGUID";
    public static final String CLIENTEID = "clienteId";
    public static final String MONEDAID = "monedaId";
    public static final String PUNTOVENTAID = "puntoVentaId";
    public static final String NUMERO = "numero";
    public static final String NUMERO_COMPROBANTE = "numeroComprobante";
    public static final String TIPORECIBOID = "tipoReciboId";
    public static final String ESSOLICITUDCOBRO = "esSolicitudCobro";
    public static final String HISTORICO = "historico";
    public static final String FECHACOBRO = "fechaCobro";
    public static final String COTIZACION = "cotizacion";
    /**
     * The column text drops the "monto" prefix that the constant name carries, and so does the
     * next one, so code should refer to the constant rather than retype the name.
     */
    public static final String MONTOCOBROCUENTAMONLOCAL = "cobroCuentaMonLocal";
    public static final String MONTOCOBROCUENTAMONORIGEN = "cobroCuentaMonOrigen";
    public static final String MONTOPAGOCUENTAMONLOCAL = "montoPagoCuentaMonLocal";
    public static final String MONTOPAGOCUENTAMONORIGEN = "montoPagoCuentaMonOrigen";
    public static final String MONTOTOTMONLOCAL = "montoTotMonLocal";
    public static final String MONTOTOTMONORIGEN = "montoTotMonOrigen";
    public static final String FECHAANULACION = "fechaAnulacion";
    public static final String OBSERVACIONES = "observaciones";
    public static final String MOTIVOANULACION = "motivoAnulacion";
    public static final String SYNCHRONIZED = "synchronized";
    public static final String USUARIO_ID = "usuarioId";
    public static final String ANULACION_USUARIO_ID = "anulacionUsuarioId";
    public static final String CLIENTE_GUID = "clienteGUID";
    public static final String ClienteEventualNoRegistradoId= "clienteEventualNoRegistradoId";
    public static final String ELECTRONICO="esElectronico";

    public static final String FacturaOrigenAsociado="facturaOrigenAsociado";

    /**
     * Creates an empty Recibo and fills it from the row the cursor points at now, so the caller
     * must move the cursor onto a row first.
     */
    @Override
    public Recibo build(Cursor cursor) throws Exception {
        Recibo iValue = new Recibo();
        return build(cursor, iValue);
    }

    /**
     * Sets every field listed below on the given instance, overwriting what it held, so one object
     * can be reused across rows. Each column is found by name through getColumnIndex, which
     * returns -1 for a column the query did not select, so the query must include all 27 names.
     */
    @Override
    public Recibo build(Cursor cursor, Recibo iValue) throws Exception {
        iValue.setClienteEventualNoRegistradoId(cursor.getString(cursor.getColumnIndex(ClienteEventualNoRegistradoId)));
        iValue.setReciboGuid(cursor.getString(cursor.getColumnIndex(RECIBO_GUID)));
        iValue.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
        iValue.setClienteGuid(cursor.getString(cursor.getColumnIndex(CLIENTE_GUID)));
        iValue.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        iValue.setPuntoVentaId(cursor.getInt(cursor.getColumnIndex(PUNTOVENTAID)));
        iValue.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
        iValue.setNumeroComprobante(cursor.getInt(cursor.getColumnIndex(NUMERO_COMPROBANTE)));
        iValue.setTipoReciboId(cursor.getInt(cursor.getColumnIndex(TIPORECIBOID)));
        // Flag columns are read as integers and turned into booleans. createValues writes the same
        // columns back with convertBooleanToInteger, so the two conversions must stay paired.
        iValue.setEsSolicitudCobro(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESSOLICITUDCOBRO))));
        iValue.setHistorico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HISTORICO))));
        // Dates are read as text and parsed here. createValues formats them with
        // convertDateTimeDbToString, so any change to the stored format has to change both sides
        // together.
        iValue.setFechaCobro(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHACOBRO))));
        // The rate and the six amounts below are read as strings rather than numbers and parsed
        // into BigDecimal, matching the convertBigDecimalToString writes in createValues.
        iValue.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACION))));
        iValue.setCobroCuentaMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOCOBROCUENTAMONLOCAL))));
        iValue.setCobroCuentaMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOCOBROCUENTAMONORIGEN))));
        iValue.setMontoPagoCuentaMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOPAGOCUENTAMONLOCAL))));
        iValue.setMontoPagoCuentaMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOPAGOCUENTAMONORIGEN))));
        iValue.setMontoTotMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONLOCAL))));
        iValue.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONORIGEN))));
        iValue.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAANULACION))));
        iValue.setObservaciones(cursor.getString(cursor.getColumnIndex(OBSERVACIONES)));
        iValue.setMotivoAnulacion(cursor.getString(cursor.getColumnIndex(MOTIVOANULACION)));
        // The "synchronized" column feeds the alreadySynchronized property, which createValues
        // reads back through isAlreadySynchronized.
        iValue.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(SYNCHRONIZED))));
        iValue.setAnulacionUsuarioId(cursor.getInt(cursor.getColumnIndex(ANULACION_USUARIO_ID)));
        iValue.setUsuarioId(cursor.getInt(cursor.getColumnIndex(USUARIO_ID)));
        iValue.setEsElectronico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ELECTRONICO))));
        iValue.setFacturaOrigenAsociado(cursor.getString(cursor.getColumnIndex(FacturaOrigenAsociado)));

        return iValue;
    }

    @Override
    public ContentValues createValues(Recibo iValue) throws Exception {

        // Puts one entry per column, 27 in all, the same set that getFieldsNames returns. The
        // order of the puts does not matter because ContentValues is keyed by name.
        ContentValues values = new ContentValues();
        values.put(ClienteEventualNoRegistradoId, iValue.getClienteEventualNoRegistradoId());
        values.put(RECIBO_GUID, iValue.getReciboGuid());
        values.put(CLIENTEID, iValue.getClienteId());
        values.put(CLIENTE_GUID, iValue.getClienteGuid());
        values.put(MONEDAID, iValue.getMonedaId());
        values.put(PUNTOVENTAID, iValue.getPuntoVentaId());
        values.put(NUMERO, iValue.getNumero());
        values.put(NUMERO_COMPROBANTE, iValue.getNumeroComprobante());
        values.put(TIPORECIBOID, iValue.getTipoReciboId());
        values.put(ESSOLICITUDCOBRO, DataConversionHelper.convertBooleanToInteger(iValue.getEsSolicitudCobro()));
        values.put(HISTORICO, DataConversionHelper.convertBooleanToInteger(iValue.getHistorico()));
        values.put(FECHACOBRO, DataConversionHelper.convertDateTimeDbToString(iValue.getFechaCobro()));
        values.put(COTIZACION, DataConversionHelper.convertBigDecimalToString(iValue.getCotizacion()));
        values.put(MONTOCOBROCUENTAMONLOCAL, DataConversionHelper.convertBigDecimalToString(iValue.getCobroCuentaMonLocal()));
        values.put(MONTOCOBROCUENTAMONORIGEN, DataConversionHelper.convertBigDecimalToString(iValue.getCobroCuentaMonOrigen()));
        values.put(MONTOPAGOCUENTAMONLOCAL, DataConversionHelper.convertBigDecimalToString(iValue.getMontoPagoCuentaMonLocal()));
        values.put(MONTOPAGOCUENTAMONORIGEN, DataConversionHelper.convertBigDecimalToString(iValue.getMontoPagoCuentaMonOrigen()));
        values.put(MONTOTOTMONLOCAL, DataConversionHelper.convertBigDecimalToString(iValue.getMontoTotMonLocal()));
        values.put(MONTOTOTMONORIGEN, DataConversionHelper.convertBigDecimalToString(iValue.getMontoTotMonOrigen()));
        values.put(FECHAANULACION, DataConversionHelper.convertDateTimeDbToString(iValue.getFechaAnulacion()));
        values.put(OBSERVACIONES, iValue.getObservaciones());
        values.put(MOTIVOANULACION, iValue.getMotivoAnulacion());
        // Writes the sync flag as an integer, so build can read it back with getInt and
        // convertIntegerToBoolean.
        values.put(SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(iValue.isAlreadySynchronized()));
        values.put(USUARIO_ID, iValue.getUsuarioId());
        values.put(ANULACION_USUARIO_ID, iValue.getAnulacionUsuarioId());
        // The electronic flag is stored as an integer like the other flags, and build reads it
        // back through convertIntegerToBoolean.
        values.put(ELECTRONICO, DataConversionHelper.convertBooleanToInteger(iValue.isEsElectronico()));
        values.put(FacturaOrigenAsociado, iValue.getFacturaOrigenAsociado());
        return values;

    }

    /**
     * Returns a fresh array of all 27 column names on each call, so a caller that changes the
     * array does not affect the constants. A new column has to be added here as well as in build
     * and createValues.
     */
    public String[] getFieldsNames() {
        return new String[]{
            RECIBO_GUID,
            CLIENTEID,
            MONEDAID,
            PUNTOVENTAID,
            NUMERO,
            NUMERO_COMPROBANTE,
            TIPORECIBOID,
            ESSOLICITUDCOBRO,
            HISTORICO,
            FECHACOBRO,
            COTIZACION,
            MONTOCOBROCUENTAMONLOCAL,
            MONTOCOBROCUENTAMONORIGEN,
            MONTOPAGOCUENTAMONLOCAL,
            MONTOPAGOCUENTAMONORIGEN,
            MONTOTOTMONLOCAL,
            MONTOTOTMONORIGEN,
            FECHAANULACION,
            OBSERVACIONES,
            MOTIVOANULACION,
            SYNCHRONIZED,
            USUARIO_ID,
            ANULACION_USUARIO_ID,
            CLIENTE_GUID,
            ClienteEventualNoRegistradoId,
            ELECTRONICO,
            FacturaOrigenAsociado
        };
    }
}
