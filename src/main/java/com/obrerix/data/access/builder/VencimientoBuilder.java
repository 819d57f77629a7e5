/*
 * Maps Vencimiento rows between a Cursor and Vencimiento objects, and into ContentValues, across
 * nineteen columns. These are five integer ids, numeroComprobante and numeroCuota, three strings
 * (claseVencimiento, signo, referenciaERP), two flags, two dates and five amounts. Three kinds of
 * value pass through DataConversionHelper: booleans become integers, dates become database-format
 * strings and BigDecimal amounts become strings, with each read in build undoing the matching
 * write in createValues. build, createValues and getFieldsNames all use the same nineteen
 * constants, so adding a column means updating all three.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.util.DataConversionHelper;

public class VencimientoBuilder implements IBuilder<Vencimiento> {

    public static final String VENCIMIENTOID = "vencimientoId";
    public static final String NUMEROCOMPROBANTE = "numeroComprobante";
    public static final String FECHAEMISION = "fechaEmision";
    public static final String REFERENCIAERP = "referenciaERP";
    public static final String CLIENTEID = "clienteId";
    public static final String MONEDAID = "monedaId";
    public static final String CLASEVENCIMIENTO= "claseVencimiento";
    public static final String SALDOMONORIGEN = "saldoMonOrigen";
    public static final String ESPROFORMA = "esProforma";
    public static final String PUNTOVENTAID = "puntoVentaId";
    public static final String FECHAVENCIMIENTO = "fechaVencimiento";
    public static final String NUMEROCUOTA = "numeroCuota";
    public static final String COTIZACION= "cotizacion";
    public static final String SALDOMONLOCAL = "saldoMonLocal";
    public static final String SIGNO = "signo";
    public static final String MONTOTOTMONLOCAL = "montoTotMonLocal";
    public static final String MONTOTOTMONORIGEN = "montoTotMonOrigen";
    public static final String ES_HISTORICO = "esHistorico";
    /**
     * The constant name lacks the Id suffix, but the column it names is divisionId.
     */
    public static final String DIVISION = "divisionId";

    @Override
    public Vencimiento build(Cursor cursor) throws Exception {
        return build(cursor, new Vencimiento());
    }

    /**
     * Reads every column of the current row by name and fills the given instance in place; the
     * one-argument overload passes a new Vencimiento. A projection missing any of the nineteen
     * columns makes getColumnIndex return -1 for that column.
     */
    @Override
    public Vencimiento build(Cursor cur, Vencimiento vencimiento) throws Exception {
        vencimiento.setVencimientoId(cur.getInt(cur.getColumnIndex(VENCIMIENTOID)));
        vencimiento.setClienteId(cur.getInt(cur.getColumnIndex(CLIENTEID)));
        vencimiento.setMonedaId(cur.getInt(cur.getColumnIndex(MONEDAID)));
        vencimiento.setPuntoVentaId(cur.getInt(cur.getColumnIndex(PUNTOVENTAID)));
        vencimiento.setEsProforma(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(ESPROFORMA))));
        // Both dates are stored as text in the format handled by DataConversionHelper.
        // createValues uses the matching helper for the round trip to line up.
        vencimiento.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cur.getString(cur.getColumnIndex(FECHAEMISION))));
        vencimiento.setFechaVencimiento(DataConversionHelper.convertStringToDateTimeDatabase(cur.getString(cur.getColumnIndex(FECHAVENCIMIENTO))));
        vencimiento.setClaseVencimiento(cur.getString(cur.getColumnIndex(CLASEVENCIMIENTO)));
        vencimiento.setNumeroComprobante(cur.getInt(cur.getColumnIndex(NUMEROCOMPROBANTE)));
        vencimiento.setNumeroCuota(cur.getInt(cur.getColumnIndex(NUMEROCUOTA)));
        // The five amounts are read as strings and parsed to BigDecimal, keeping the stored
        // decimal digits that a getDouble read could round.
        vencimiento.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(COTIZACION))));
        vencimiento.setSaldoMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(SALDOMONLOCAL))));
        vencimiento.setSaldoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(SALDOMONORIGEN))));
        vencimiento.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(MONTOTOTMONORIGEN))));
        vencimiento.setMontoTotMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(MONTOTOTMONLOCAL))));
        vencimiento.setSigno(cur.getString(cur.getColumnIndex(SIGNO)));
        vencimiento.setReferenciaERP(cur.getString(cur.getColumnIndex(REFERENCIAERP)));
        // esHistorico, like esProforma, is an integer column turned into a boolean; createValues
        // reads it back through isEsHistorico.
        vencimiento.setEsHistorico(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(ES_HISTORICO))));
        vencimiento.setDivisionId(cur.getInt(cur.getColumnIndex(DIVISION)));
        return vencimiento;
    }

    /**
     * Produces the write-side mapping with the same nineteen keys that build reads. It converts
     * flags to integers, dates to database-format strings and amounts to strings, so a row written
     * here is read back through build with the inverse conversions.
     */
    @Override
    public ContentValues createValues(Vencimiento vencimiento) throws Exception {
        ContentValues values = new ContentValues();
        values.put(VENCIMIENTOID, vencimiento.getVencimientoId());
        values.put(CLIENTEID, vencimiento.getClienteId());
        values.put(MONEDAID, vencimiento.getMonedaId());
        values.put(PUNTOVENTAID, vencimiento.getPuntoVentaId());
        values.put(ESPROFORMA, DataConversionHelper.convertBooleanToInteger(vencimiento.getEsProforma()));
        values.put(FECHAEMISION, DataConversionHelper.convertDateTimeDbToString(vencimiento.getFechaEmision()));
        values.put(FECHAVENCIMIENTO, DataConversionHelper.convertDateTimeDbToString(vencimiento.getFechaVencimiento()));
        values.put(CLASEVENCIMIENTO, vencimiento.getClaseVencimiento());
        values.put(NUMEROCOMPROBANTE, vencimiento.getNumeroComprobante());
        values.put(NUMEROCUOTA, vencimiento.getNumeroCuota());
        values.put(COTIZACION, DataConversionHelper.convertBigDecimalToString(vencimiento.getCotizacion()));
        values.put(SALDOMONLOCAL, DataConversionHelper.convertBigDecimalToString(vencimiento.getSaldoMonLocal()));
        values.put(SALDOMONORIGEN, DataConversionHelper.convertBigDecimalToString(vencimiento.getSaldoMonOrigen()));
        values.put(MONTOTOTMONORIGEN, DataConversionHelper.convertBigDecimalToString(vencimiento.getMontoTotMonOrigen()));
        values.put(MONTOTOTMONLOCAL, DataConversionHelper.convertBigDecimalToString(vencimiento.getMontoTotMonLocal()));
        values.put(SIGNO, vencimiento.getSigno());
        values.put(REFERENCIAERP, vencimiento.getReferenciaERP());
        values.put(ES_HISTORICO, DataConversionHelper.convertBooleanToInteger(vencimiento.isEsHistorico()));
        values.put(DIVISION, vencimiento.getDivisionId());
        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // The order here follows build, not the constant declarations; since build looks columns
        // up by name, the order only shapes the projection.
        return new String[] {
                VENCIMIENTOID,
                CLIENTEID,
                MONEDAID,
                PUNTOVENTAID,
                ESPROFORMA,
                FECHAEMISION,
                FECHAVENCIMIENTO,
                CLASEVENCIMIENTO,
                NUMEROCOMPROBANTE,
                NUMEROCUOTA,
                COTIZACION,
                SALDOMONLOCAL,
                SALDOMONORIGEN,
                MONTOTOTMONORIGEN,
                MONTOTOTMONLOCAL,
                SIGNO,
                REFERENCIAERP,
                ES_HISTORICO,
                DIVISION
        };
    }
}
