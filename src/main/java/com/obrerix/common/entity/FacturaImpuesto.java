/*
 * Holds one tax total as a bean that Jackson maps to JSON: category id, client flag, taxable and
 * tax amounts, conversion factor, rate and incluyePrecioNoDiscriminado. The two MonOrigen getters
 * round to two decimals on read, while the stored fields keep full precision. equals and hashCode
 * both rest on categoriaImpuestoId alone, so hash-based collections treat two taxes of the same
 * category as one. getId still returns a per-instance random GUID.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class FacturaImpuesto extends Entity {

	/**
	 * Only categoriaImpuestoId is serialized, and only the id takes part in equality. This object
	 * is set separately and is not kept in step with the id.
	 */
	@JsonIgnore
	private CategoriaImpuesto categoriaImpuesto;

	@JsonProperty("CategoriaImpuestoId")
	private int categoriaImpuestoId;

	@JsonProperty("EsImpuestoCliente")
	private boolean esImpuestoCliente;

	@JsonProperty("ImporteGravadoMonLocal")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal importeGravadoMonLocal;

	@JsonProperty("ImporteGravadoMonOrigen")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal importeGravadoMonOrigen;

	@JsonProperty("ImpuestoMonLocal")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal impuestoMonLocal;

	@JsonProperty("ImpuestoMonOrigen")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal impuestoMonOrigen;

	/**
	 * Written under FactorMontoImponible, although the Java name is
	 * factorConversionMontoImponible.
	 */
	@JsonProperty("FactorMontoImponible")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal factorConversionMontoImponible;

	@JsonProperty("Tasa")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal tasa;

	/**
	 * Boxed Boolean, so it stays null until set.
	 */
	@JsonProperty("IncluyePrecioNoDiscriminado")
	private Boolean incluyePrecioNoDiscriminado;

	/**
	 * Each new instance gets its own random UUID here. The setter can replace it, and equals
	 * ignores it.
	 */
	@JsonIgnore
	private String facturaImpuestoGuid = UUID.randomUUID().toString();

	@JsonIgnore
	private String facturaGuid;

	public int getCategoriaImpuestoId() {
		return categoriaImpuestoId;
	}

	public void setCategoriaImpuestoId(int categoriaImpuestoId) {
		this.categoriaImpuestoId = categoriaImpuestoId;
	}

	public BigDecimal getImporteGravadoMonLocal() {
		return importeGravadoMonLocal;
	}

	public void setImporteGravadoMonLocal(BigDecimal importeGravadoMonLocal) {
		this.importeGravadoMonLocal = importeGravadoMonLocal;
	}

	/**
	 * Rounds HALF_UP to scale 2 on each read: 12.345 gives 12.35 and 12.344 gives 12.34. The field
	 * stored through the setter is left unchanged, and null stays null.
	 */
	public BigDecimal getImporteGravadoMonOrigen() {
		return importeGravadoMonOrigen != null ? importeGravadoMonOrigen.setScale(2, RoundingMode.HALF_UP) : null;
	}

	public void setImporteGravadoMonOrigen(BigDecimal importeGravadoMonOrigen) {
		this.importeGravadoMonOrigen = importeGravadoMonOrigen;
	}

	public BigDecimal getImpuestoMonLocal() {
		return impuestoMonLocal;
	}

	public void setImpuestoMonLocal(BigDecimal impuestoMonLocal) {
		this.impuestoMonLocal = impuestoMonLocal;
	}

	/**
	 * Uses the same rounding as the taxable amount, so 3.005 reads as 3.01. The MonLocal getters
	 * return their values unrounded.
	 */
	public BigDecimal getImpuestoMonOrigen() {
		return impuestoMonOrigen != null ? impuestoMonOrigen.setScale(2, RoundingMode.HALF_UP) : null;
	}

	public void setImpuestoMonOrigen(BigDecimal impuestoMonOrigen) {
		this.impuestoMonOrigen = impuestoMonOrigen;
	}

	public BigDecimal getFactorConversionMontoImponible() {
		return factorConversionMontoImponible;
	}

	public void setFactorConversionMontoImponible(BigDecimal factorConversionMontoImponible) {
		this.factorConversionMontoImponible = factorConversionMontoImponible;
	}

	public BigDecimal getTasa() {
		return tasa;
	}

	public void setTasa(BigDecimal tasa) {
		this.tasa = tasa;
	}

	public String getFacturaImpuestoGuid() {
		return facturaImpuestoGuid;
	}

	public void setFacturaImpuestoGuid(String facturaImpuestoGuid) {
		this.facturaImpuestoGuid = facturaImpuestoGuid;
	}

	public String getFacturaGuid() {
		return facturaGuid;
	}

	public void setFacturaGuid(String facturaGuid) {
		this.facturaGuid = facturaGuid;
	}

	@Override
	public Object getId() {
		return facturaImpuestoGuid;
	}

	public CategoriaImpuesto getCategoriaImpuesto() {
		return categoriaImpuesto;
	}

	public void setCategoriaImpuesto(CategoriaImpuesto categoriaImpuesto) {
		this.categoriaImpuesto = categoriaImpuesto;
	}

	/**
	 * Equality depends only on categoriaImpuestoId. GUID, amounts and rate are ignored, so two
	 * taxes with the same category are equal. Null or another type is not equal.
	 */
	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof FacturaImpuesto)) {
			return false;
		}

		FacturaImpuesto facturaImpuesto = (FacturaImpuesto) obj;

		return getCategoriaImpuestoId() == facturaImpuesto.getCategoriaImpuestoId();
	}

	/**
	 * Returns the category id itself, matching equals. Two taxes with id 4 both hash to 4, so a
	 * HashSet or HashMap keeps just one of them.
	 */
	@Override
	public int hashCode() {
		return getCategoriaImpuestoId();
	}

	public Boolean getIncluyePrecioNoDiscriminado() {
		return incluyePrecioNoDiscriminado;
	}

	public void setIncluyePrecioNoDiscriminado(Boolean incluyePrecioNoDiscriminado) {
		this.incluyePrecioNoDiscriminado = incluyePrecioNoDiscriminado;
	}

    /**
     * Primitive, so it is false when never set; its JSON key is EsImpuestoCliente.
     */
    public boolean isEsImpuestoCliente() {
        return esImpuestoCliente;
    }

    public void setEsImpuestoCliente(boolean esImpuestoCliente) {
        this.esImpuestoCliente = esImpuestoCliente;
    }
}
