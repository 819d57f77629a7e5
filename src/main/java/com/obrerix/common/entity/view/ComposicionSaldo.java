/*
 * Represents one item of a client balance breakdown: document number, amount, currency symbol, a
 * description code, issue and due dates, an ERP reference, a composition type, a proforma flag, a
 * rate and a division id. getReferencia builds a display reference from the ERP reference, or else
 * from a type prefix plus the document number. The four saldo formatting methods print the
 * currency symbol with the absolute amount. They wrap the text in parentheses when
 * tieneSaldoAFavorDeCliente is true, so the sign is shown only by the parentheses.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Estructura de clase para composicionSaldo
 */
public class ComposicionSaldo extends Entity {

    /**
     * Each constant's value equals its name. getPrefixForReferenciaEntity compares them
     * case-insensitively against tipoComposicionSaldo, and tieneSaldoAFavorDeCliente compares the
     * recibo and notacredito values against descripcionComposicionSaldo.
     */
    public static final String TIPO_COMPOSICION_VENCIMIENTO="TIPO_COMPOSICION_VENCIMIENTO";
    public static final String TIPO_COMPOSICION_FACTURA="TIPO_COMPOSICION_FACTURA";
    public static final String TIPO_COMPOSICION_RECIBO="TIPO_COMPOSICION_RECIBO";
    public static final String TIPO_COMPOSICION_NOTACREDITO="TIPO_COMPOSICION_NOTACREDITO";

    private String numeroComprobante;
    private BigDecimal saldo;
    private String simboloMoneda;
    private String descripcionComposicionSaldo;

    private Date fechaEmision;
    private Date fechaVencimiento;

    private String referenciaERP;
    private String tipoComposicionSaldo;
    private Boolean esProforma;
    private BigDecimal cotizacion;
    private Integer divisionId;

    public String getNumeroComprobante() {
        return numeroComprobante;
    }

    public void setNumeroComprobante(String numeroComprobante) {
        this.numeroComprobante = numeroComprobante;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public String getSimboloMoneda() {
        return simboloMoneda;
    }

    public void setSimboloMoneda(String simboloMoneda) {
        this.simboloMoneda = simboloMoneda;
    }

    public String getDescripcionComposicionSaldo() {
        return descripcionComposicionSaldo;
    }

    public void setDescripcionComposicionSaldo(String descripcionComposicionSaldo) {
        this.descripcionComposicionSaldo = descripcionComposicionSaldo;
    }

    public String getTipoComposicionSaldo() {
        return tipoComposicionSaldo;
    }

    public void setTipoComposicionSaldo(String tipoComposicionSaldo) {
        this.tipoComposicionSaldo = tipoComposicionSaldo;
    }

    public String getReferenciaERP() {
        return referenciaERP;
    }

    public void setReferenciaERP(String referenciaERP) {
        this.referenciaERP = referenciaERP;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public Boolean isEsProforma() {
        return esProforma;
    }

    public void setEsProforma(Boolean esProforma) {
        this.esProforma = esProforma;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        this.cotizacion = cotizacion;
    }

    /**
     * A non-null ERP reference wins outright. Otherwise the result is "prefix - number"; e.g. type
     * TIPO_COMPOSICION_FACTURA with number 0001-123 gives "FC - 0001-123", and an unmatched type
     * leaves a null prefix, which String.format prints as "null".
     */
    public String getReferencia() {
        if (getReferenciaERP() != null) {
            return getReferenciaERP();
        } else {
            return String.format("%s - %s", getPrefixForReferenciaEntity(),
                    getNumeroComprobante());
        }
    }

    /**
     * Tries the four types in order and returns null when none match; tipoComposicionSaldo must be
     * non-null or the first comparison throws.
     */
    private String getPrefixForReferenciaEntity() {

        if( getTipoComposicionSaldo().equalsIgnoreCase(TIPO_COMPOSICION_VENCIMIENTO))
            return "VENC";
        if( getTipoComposicionSaldo().equalsIgnoreCase(TIPO_COMPOSICION_FACTURA))
            return "FC";
        if( getTipoComposicionSaldo().equalsIgnoreCase(TIPO_COMPOSICION_RECIBO))
            return "REC";
        if( getTipoComposicionSaldo().equalsIgnoreCase(TIPO_COMPOSICION_NOTACREDITO))
            return "NC";

        return null;
    }


    /**
     * Two decimals through the plain converter on the absolute saldo; e.g. a negative saldo and a
     * positive saldo of the same size differ only by the parentheses.
     */
    public String getSaldoCorrectoString() {
        if (tieneSaldoAFavorDeCliente()) {
            //saldo a favor del cliente: se muestra entre parentesis
            return String.format("(%s %s)", getSimboloMoneda(),
                    DataConversionHelper.convertBigDecimalToString(2, getSaldo().abs()));
        }
        return String.format("%s %s", getSimboloMoneda(),
                DataConversionHelper.convertBigDecimalToString(2, getSaldo().abs()));
    }
    /**
     * Same layout as above, but uses the converter that inserts separators.
     */
    public String getSaldoCorrectoWithPointsString() {
        if (tieneSaldoAFavorDeCliente()) {
            //saldo a favor del cliente: se muestra entre parentesis
            return String.format("(%s %s)", getSimboloMoneda(),
                    DataConversionHelper.convertBigDecimalToStringWithSeparators(2, getSaldo().abs()));
        }
        return String.format("%s %s", getSimboloMoneda(),

                DataConversionHelper.convertBigDecimalToStringWithSeparators(2, getSaldo().abs()));
    }

    /**
     * Same as the separator version but with four decimals.
     */
    public String getSaldoCorrectoCustomFormatFourDecimalsString(){
        if (tieneSaldoAFavorDeCliente()) {
            //saldo a favor del cliente: se muestra entre parentesis
            return String.format("(%s %s)", getSimboloMoneda(),
                    DataConversionHelper.convertBigDecimalToStringWithSeparators(4, getSaldo().abs()));
        }

        return String.format("%s %s", getSimboloMoneda(),

                DataConversionHelper.convertBigDecimalToStringWithSeparators(4, getSaldo().abs()));
    }

    /**
     * The amount is formatted before the branch, so getSaldo must be non-null on both paths.
     */
    public String getSaldoCorrectoCustomFormatFourDecimalsString2() {
        String saldoFormateado = DataConversionHelper.convertBigDecimalToStringCustomFormat(getSaldo().abs());

        if (tieneSaldoAFavorDeCliente()) {
            //saldo a favor del cliente: se muestra entre parentesis
            return String.format("(%s %s)", getSimboloMoneda(), saldoFormateado);
        }

        return String.format("%s %s", getSimboloMoneda(), saldoFormateado);
    }

    /**
     * Returns true when the description is one of the codes "R", "C" or "N", or matches the recibo
     * or notacredito constant. The recibo constant is also accepted ignoring case. Otherwise the
     * result falls back to the amount: true when saldo is zero or negative. E.g. description "F"
     * with saldo 0.00 gives true and with 10 gives false. descripcionComposicionSaldo must be
     * non-null, while saldo is only read on the fallback.
     */
    public boolean tieneSaldoAFavorDeCliente() {

        boolean compensaElSaldoDelCliente =
                getDescripcionComposicionSaldo().equals("R") ||
                getDescripcionComposicionSaldo().equals(ComposicionSaldo.TIPO_COMPOSICION_RECIBO) ||
                getDescripcionComposicionSaldo().equals(ComposicionSaldo.TIPO_COMPOSICION_NOTACREDITO) ||
                getDescripcionComposicionSaldo().equals("C") ||
                getDescripcionComposicionSaldo().equals(String.valueOf('N')) ||
                getDescripcionComposicionSaldo().equalsIgnoreCase(ComposicionSaldo.TIPO_COMPOSICION_RECIBO);

        return compensaElSaldoDelCliente
                ? true
                : getSaldo().compareTo(new BigDecimal(0)) <= 0;
    }

    public Integer getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(Integer divisionId) {
        this.divisionId = divisionId;
    }

    /**
     * Always returns null; this holder has no identifier of its own.
     */
    @Override
    public Object getId() {
        return null;
    }
}
