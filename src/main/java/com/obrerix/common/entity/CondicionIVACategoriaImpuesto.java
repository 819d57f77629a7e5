/*
 * Links a VAT condition to a tax category and stores whether the pair is enabled and whether
 * non-discriminated amounts are included. JSON uses capitalised property names. Identity is a
 * composite of the two ids.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.util.ComposeId;

public class CondicionIVACategoriaImpuesto extends Entity{
	@JsonProperty("Habilitado")
	private Boolean habilitado;
	@JsonProperty("IncluirNoDiscriminado")
	private Boolean incluirNoDiscriminado;
	@JsonProperty("CategoriaImpuestoId")
	private Integer categoriaImpuestoId;
	@JsonProperty("CondicionId")
	private Integer condicionId;
	
	/**
	 * Builds a new ComposeId from condicionId and categoriaImpuestoId on every call, so identity
	 * depends on both values.
	 */
	@Override
	public Object getId() {
		return new ComposeId(condicionId, categoriaImpuestoId);
	}
	
	public Integer getCondicionId() {
		return condicionId;
	}
	public void setCondicionId(Integer condicionId) {
		this.condicionId = condicionId;
	}
	/**
	 * Unboxes the Integer field, so it throws NullPointerException if the category id was never
	 * set, for example when the JSON lacks CategoriaImpuestoId.
	 */
	public int getCategoriaImpuestoId() {
		return categoriaImpuestoId;
	}
	public void setCategoriaImpuestoId(int categoriaImpuestoId) {
		this.categoriaImpuestoId = categoriaImpuestoId;
	}
	public Boolean getIncluirNoDiscriminado() {
		return incluirNoDiscriminado;
	}
	public void setIncluirNoDiscriminado(Boolean incluirNoDiscriminado) {
		this.incluirNoDiscriminado = incluirNoDiscriminado;
	}
	public Boolean getHabilitado() {
		return habilitado;
	}
	public void setHabilitado(Boolean habilitado) {
		this.habilitado = habilitado;
	}


}
