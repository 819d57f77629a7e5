/*
 * Holds one discount row as a bean whose fields Jackson maps to JSON under their @JsonProperty
 * names. The GUIDs, the max percentage and the two montoConImpuestosNoDiscriminados amounts are
 * marked @JsonIgnore and exist only in memory. getId exposes the row GUID as the Entity id. equals
 * lets a row match either another row by GUID or a FacturaDescuento by descuentoId.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;

public class FacturaArticuloDescuentoRenglon extends Entity {

	/**
	 * The three GUIDs are ignored by Jackson, so callers must set them in memory; the row GUID
	 * also serves as the Entity id returned by getId.
	 */
	@JsonIgnore
	private String facturaArticuloDescuentoRenglonGUID;

	@JsonIgnore
	private String facturaArticuloGUID;

	@JsonIgnore
	private String facturaGUID;

	/**
	 * Serialized as DescuentoId, while FacturaDescuento keeps its own id under the key
	 * CabeceraDescuentoId; equals compares the two through this field.
	 */
	@JsonProperty("DescuentoId")
	private int descuentoId;

	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	@JsonProperty("OrdenAplicacion")
	private int ordenAplicacion;

	@JsonProperty("Descripcion")
	private String descripcion;

	@JsonProperty("MontoBaseDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal montoBaseDescuento;

	@JsonProperty("MontoDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal montoDescuento;

	@JsonProperty("PorcentajeDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal porcentajeDescuento;

    /**
     * Primitive flag, so it defaults to false when never set; its JSON key is EsCabecera.
     */
    @JsonProperty ("EsCabecera")
    private boolean esCabecera;

    /**
     * Kept out of the JSON, like the two amounts below, and reachable only through its accessors;
     * it is null until set.
     */
    @JsonIgnore
    private BigDecimal porcentageDescuentoMax;

    @JsonIgnore
    private BigDecimal montoConImpuestosNoDiscriminadosBaseDescuento;

    @JsonIgnore
    private BigDecimal montoConImpuestosNoDiscriminadosDescuento;

	public String getFacturaArticuloDescuentoRenglonGUID() {
		return facturaArticuloDescuentoRenglonGUID;
	}

	public void setFacturaArticuloDescuentoRenglonGUID(String facturaArticuloDescuentoRenglonGUID) {
		this.facturaArticuloDescuentoRenglonGUID = facturaArticuloDescuentoRenglonGUID;
	}

	public String getFacturaArticuloGUID() {
		return facturaArticuloGUID;
	}

	public void setFacturaArticuloGUID(String facturaArticuloGUID) {
		this.facturaArticuloGUID = facturaArticuloGUID;
	}

	public String getFacturaGUID() {
		return facturaGUID;
	}

	public void setFacturaGUID(String facturaGUID) {
		this.facturaGUID = facturaGUID;
	}

	public int getOrdenAplicacion() {
		return ordenAplicacion;
	}

	public void setOrdenAplicacion(int ordenAplicacion) {
		this.ordenAplicacion = ordenAplicacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigDecimal getMontoBaseDescuento() {
		return montoBaseDescuento;
	}

	public void setMontoBaseDescuento(BigDecimal montoBaseDescuento) {
		this.montoBaseDescuento = montoBaseDescuento;
	}

	public BigDecimal getMontoDescuento() {
		return montoDescuento;
	}

	public void setMontoDescuento(BigDecimal montoDescuento) {
		this.montoDescuento = montoDescuento;
	}

	public BigDecimal getPorcentajeDescuento() {
		return porcentajeDescuento;
	}

	public void setPorcentajeDescuento(BigDecimal porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}

    public BigDecimal getPorcentageDescuentoMax() {
        return porcentageDescuentoMax;
    }

    public void setPorcentageDescuentoMax(BigDecimal porcentageDescuentoMax) {
        this.porcentageDescuentoMax = porcentageDescuentoMax;
    }

    /**
     * Returns the row GUID, so the id is null until setFacturaArticuloDescuentoRenglonGUID is
     * called.
     */
    @Override
    public Object getId() {
        return facturaArticuloDescuentoRenglonGUID;
    }

    public boolean isEsCabecera() {
        return esCabecera;
    }

    public void setEsCabecera(boolean esCabecera) {
        this.esCabecera = esCabecera;
    }

    /**
     * Matches another row by GUID and a FacturaDescuento by descuentoId; null or any other type
     * gives false. Example: a row with descuentoId 7 equals a FacturaDescuento with descuentoId 7,
     * whatever their GUIDs. The row branch calls equals on this row's own GUID, so that GUID must
     * be set before two rows are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof FacturaArticuloDescuentoRenglon) {
            return getFacturaArticuloDescuentoRenglonGUID().equals(((FacturaArticuloDescuentoRenglon)obj).getFacturaArticuloDescuentoRenglonGUID());
        }else if (obj instanceof FacturaDescuento){
            return getDescuentoId() == ((FacturaDescuento)obj).getDescuentoId();
        }else {
            return false;
        }
    }

    public int getDescuentoId() {
        return descuentoId;
    }

    public void setDescuentoId(int descuentoId) {
        this.descuentoId = descuentoId;
    }

    public BigDecimal getMontoConImpuestosNoDiscriminadosBaseDescuento() {
        return montoConImpuestosNoDiscriminadosBaseDescuento;
    }

    public void setMontoConImpuestosNoDiscriminadosBaseDescuento(BigDecimal montoConImpuestosNoDiscriminadosBaseDescuento) {
        this.montoConImpuestosNoDiscriminadosBaseDescuento = montoConImpuestosNoDiscriminadosBaseDescuento;
    }

    public void setMontoConImpuestosNoDiscriminadosDescuento(BigDecimal montoConImpuestosNoDiscriminadosDescuento) {
        this.montoConImpuestosNoDiscriminadosDescuento = montoConImpuestosNoDiscriminadosDescuento;
    }

    public BigDecimal getMontoConImpuestosNoDiscriminadosDescuento() {
        return montoConImpuestosNoDiscriminadosDescuento;
    }
}
