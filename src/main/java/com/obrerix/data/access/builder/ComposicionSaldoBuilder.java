/*
 * Builds read-only ComposicionSaldo rows from a Cursor, accepting queries that select different
 * subsets of columns. Only the receipt number, the total amount and the currency symbol are read
 * unconditionally. Every other column is first probed with getColumnIndex, which returns -1 when
 * the query did not select it. When the balance column is missing, the balance is derived as the
 * negated total. No method here writes data back.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.util.Date;

public class ComposicionSaldoBuilder implements IBuilder<ComposicionSaldo>
{
    /**
     * Column names as they appear in the queries this builder reads. The optional ones are probed
     * by name before use.
     */
    public static final String NUMERO = "numeroComprobante";
    public static final String DIVISION = "divisionId";
    public static final String FECHA_EMISION = "fechaEmision";
    public static final String FECHA_VENCIMIENTO = "fechaVencimiento";
    public static final String MONTO_TOT_MON_ORIGEN = "montoTotMonOrigen";
    public static final String SALDO_MON_ORIGEN = "saldoMonOrigen";
    public static final String ES_PROFORMA = "esProforma";
    public static final String COTIZACION = "cotizacion";
    public static final String SIMBOLO = "simboloMoneda";
    public static final String REFERENCIA_ERP = "referenciaERP";

    @Override
    public String[] getFieldsNames()
    {
        return new String[0];
    }

    @Override
    public ComposicionSaldo build(Cursor cursor) throws Exception
    {
        ComposicionSaldo cs = new ComposicionSaldo();
        return build(cursor, cs);
    }

    @Override
    public ComposicionSaldo build(Cursor cursor, ComposicionSaldo entity) throws Exception
    {
        // The total is parsed first because the balance fallback below needs it whether or not a
        // balance column exists.
        BigDecimal montoTot = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_TOT_MON_ORIGEN)));
        BigDecimal zero = new BigDecimal(0);
        BigDecimal saldo;
        // With a balance column its value is used as is. Without it the balance is zero minus the
        // total, so a total of 150.25 gives a balance of -150.25.
        if (cursor.getColumnIndex(SALDO_MON_ORIGEN) >= 0)
        {
            saldo = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(SALDO_MON_ORIGEN)));
        }
        else
        {
            saldo = zero.subtract(montoTot);
        }

        entity.setNumeroComprobante(cursor.getString(cursor.getColumnIndex(NUMERO)));
        // A missing optional column leaves the matching entity field untouched. When an existing
        // entity is passed in, its earlier values survive for those fields.
        if (cursor.getColumnIndex(REFERENCIA_ERP) >= 0)
        {
            entity.setReferenciaERP(cursor.getString(cursor.getColumnIndex(REFERENCIA_ERP)));
        }

        if (cursor.getColumnIndex(DIVISION) >= 0)
        {
            entity.setDivisionId(cursor.getInt(cursor.getColumnIndex(DIVISION)));
        }

        if (cursor.getColumnIndex(FECHA_EMISION) >= 0)
        {
            Date fechaEmision = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_EMISION)));
            entity.setFechaEmision(fechaEmision);
        }

        if (cursor.getColumnIndex(FECHA_VENCIMIENTO) >= 0)
        {
            Date fechaVencimiento = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_VENCIMIENTO)));
            entity.setFechaVencimiento(fechaVencimiento);
        }

        if (cursor.getColumnIndex(ES_PROFORMA) >= 0)
        {
            entity.setEsProforma(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ES_PROFORMA))));
        }

        if (cursor.getColumnIndex(COTIZACION) >= 0)
        {
            entity.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACION))));
        }

        // The symbol is read without a probe like the receipt number, so the query must select it.
        // The balance resolved at the top is assigned last.
        entity.setSimboloMoneda(cursor.getString(cursor.getColumnIndex(SIMBOLO)));
        entity.setSaldo(saldo);

        return entity;

    }

    @Override
    public ContentValues createValues(ComposicionSaldo entity) throws Exception
    {
        return null;
    }
}
