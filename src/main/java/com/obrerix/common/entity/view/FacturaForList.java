/*
 * Holds one invoice row for a list view: number, issue date, total in the original currency,
 * client name, sync flag, cancellation date and reason, GUID, currency symbol, CAE with its due
 * date, authorization remarks, an electronic document state, and electronic and show-prices flags.
 * It is a plain holder with no logic, and every value is stored and returned as given.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;

import java.math.BigDecimal;
import java.util.Date;

public class FacturaForList extends Entity {
    private String numeroFactura;
    private Date fechaEmision;
    private BigDecimal montoTotMonOrigen;
    private String clientName;
    /**
     * The primitive flags here and below read false until they are set.
     */
    private boolean alreadySynchronized;
    private Date fechaAnulacion;
    private String motivoAnulacion;
    private String facturaGuid;
    private String monedaSimbolo;
    private String cae;
    /**
     * Kept as a String, unlike the Date fields, and is never parsed here.
     */
    private String caeFechaVencimiento;
    private String observacionesAutorizacion;
    private FacturaEstadoComprobanteElectronico estadoComprobanteElectronico;
    private boolean esElectronico;
    private boolean muestraPrecios;

    /**
     * Always returns null; facturaGuid is the identifying value actually held.
     */
    @Override
    public Object getId() {
        return null;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(String numeroFactura) {
        this.numeroFactura = numeroFactura;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }


    /**
     * A BigDecimal stored as given, with no scale or rounding applied.
     */
    public BigDecimal getMontoTotMonOrigen() {
        return montoTotMonOrigen;
    }

    public void setMontoTotMonOrigen(BigDecimal montoTotMonOrigen) {
        this.montoTotMonOrigen = montoTotMonOrigen;
    }

    public boolean isAlreadySynchronized() {
        return alreadySynchronized;
    }

    public void setAlreadySynchronized(boolean alreadySynchronized) {
        this.alreadySynchronized = alreadySynchronized;
    }

    /**
     * Returns the stored Date itself rather than a copy, so caller changes affect this holder.
     */
    public Date getFechaAnulacion() { return this.fechaAnulacion; }

    public void setFechaAnulacion(Date fechaAnulacion) { this.fechaAnulacion = fechaAnulacion; }

    public String getMotivoAnulacion() { return this.motivoAnulacion; }

    public void setMotivoAnulacion(String motivoAnulacion) { this.motivoAnulacion = motivoAnulacion; }

    public String getFacturaGuid() { return this.facturaGuid; }

    public void setFacturaGuid(String facturaGuid) { this.facturaGuid = facturaGuid; }

    public String getMonedaSimbolo() { return this.monedaSimbolo; }

    public void setMonedaSimbolo(String monedaSimbolo) { this.monedaSimbolo = monedaSimbolo; }

    public String getCae() {
        return cae;
    }

    public void setCae(String cae) {
        this.cae = cae;
    }

    public String getCaeFechaVencimiento() {
        return caeFechaVencimiento;
    }

    public void setCaeFechaVencimiento(String caeFechaVencimiento) {
        this.caeFechaVencimiento = caeFechaVencimiento;
    }

    public String getObservacionesAutorizacion() {
        return observacionesAutorizacion;
    }

    public void setObservacionesAutorizacion(String observacionesAutorizacion) {
        this.observacionesAutorizacion = observacionesAutorizacion;
    }

    public FacturaEstadoComprobanteElectronico getEstadoComprobanteElectronico() {
        return estadoComprobanteElectronico;
    }

    public void setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico estadoComprobanteElectronico) {
        this.estadoComprobanteElectronico = estadoComprobanteElectronico;
    }

    /**
     * This and getMuestraPrecios simply return the stored flag and derive nothing from the
     * electronic state or CAE fields.
     */
    public boolean getEsElectronico() {
        return esElectronico;
    }

    public void setEsElectronico(boolean esElectronico) {
        this.esElectronico = esElectronico;
    }

    public boolean getMuestraPrecios() {
        return muestraPrecios;
    }

    public void setMuestraPrecios(boolean muestraPrecios) {
        this.muestraPrecios = muestraPrecios;
    }
}
