/*
 * Per-customer, per-article discount holding up to three description/percentage slots, each with
 * its own maximum percentage, plus a validity window and an enabled flag.
 * buildFromGrupoClienteDescuento creates one by copying a group discount slot by slot for a given
 * article and customer. changeClienteArticuloDiscount updates the percentage of one slot, located
 * by description and guarded by its current percentage.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class ClienteArticuloDescuento extends Entity {

	/**
	 * Row identifier returned by getId; not set by buildFromGrupoClienteDescuento, so built
	 * instances have a null id until one is assigned.
	 */
	private Integer clienteArticuloDescuentoId;

	private Integer articuloId;
	private Integer clientId;
	private String nombre;
	/**
	 * Slots 1 to 3 pair a description with a percentage; changeClienteArticuloDiscount finds a
	 * slot by matching its description.
	 */
	private String descuentoDescripcion1;
	private BigDecimal descuentoPorcentaje1;
	private String descuentoDescripcion2;
	private BigDecimal descuentoPorcentaje2;
	private String descuentoDescripcion3;
	private BigDecimal descuentoPorcentaje3;
	/**
	 * Start and end of the period in which this discount applies, copied from the group discount
	 * when built.
	 */
	private Date fechaVigenciaDesde;
	private Date fechaVigenciaHasta;
	private boolean habilitado;

	/**
	 * Per-slot maximum percentages, copied from the group discount and never changed by
	 * changeClienteArticuloDiscount.
	 */
	private BigDecimal descuentoPorcentaje1Maximo;
	private BigDecimal descuentoPorcentaje2Maximo;
	private BigDecimal descuentoPorcentaje3Maximo;

	public Integer getClienteArticuloDescuentoId() {
		return clienteArticuloDescuentoId;
	}

	public void setClienteArticuloDescuentoId(Integer clienteArticuloDescuentoId) {
		this.clienteArticuloDescuentoId = clienteArticuloDescuentoId;
	}

	public Integer getArticuloId() {
		return articuloId;
	}

	public void setArticuloId(Integer articuloId) {
		this.articuloId = articuloId;
	}

	public Integer getClientId() {
		return clientId;
	}

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescuentoDescripcion1() {
		return descuentoDescripcion1;
	}

	public void setDescuentoDescripcion1(String descuentoDescripcion1) {
		this.descuentoDescripcion1 = descuentoDescripcion1;
	}

	public BigDecimal getDescuentoPorcentaje1() {
		return descuentoPorcentaje1;
	}

	public void setDescuentoPorcentaje1(BigDecimal descuentoPorcentaje1) {
		this.descuentoPorcentaje1 = descuentoPorcentaje1;
	}

	public String getDescuentoDescripcion2() {
		return descuentoDescripcion2;
	}

	public void setDescuentoDescripcion2(String descuentoDescripcion2) {
		this.descuentoDescripcion2 = descuentoDescripcion2;
	}

	public BigDecimal getDescuentoPorcentaje2() {
		return descuentoPorcentaje2;
	}

	public void setDescuentoPorcentaje2(BigDecimal descuentoPorcentaje2) {
		this.descuentoPorcentaje2 = descuentoPorcentaje2;
	}

	public String getDescuentoDescripcion3() {
		return descuentoDescripcion3;
	}

	public void setDescuentoDescripcion3(String descuentoDescripcion3) {
		this.descuentoDescripcion3 = descuentoDescripcion3;
	}

	public BigDecimal getDescuentoPorcentaje3() {
		return descuentoPorcentaje3;
	}

	public void setDescuentoPorcentaje3(BigDecimal descuentoPorcentaje3) {
		this.descuentoPorcentaje3 = descuentoPorcentaje3;
	}

	public Date getFechaVigenciaDesde() {
		return fechaVigenciaDesde;
	}

	public void setFechaVigenciaDesde(Date fechaVigenciaDesde) {
		this.fechaVigenciaDesde = fechaVigenciaDesde;
	}

	public Date getFechaVigenciaHasta() {
		return fechaVigenciaHasta;
	}

	public void setFechaVigenciaHasta(Date fechaVigenciaHasta) {
		this.fechaVigenciaHasta = fechaVigenciaHasta;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	@Override
	public Object getId() {
		return clienteArticuloDescuentoId;
	}

	/**
	 * Replaces the percentage of the first discount whose description matches; the
	 * change only applies if that discount's current percentage also matches.
	 */
	public void changeClienteArticuloDiscount(String descripcion, BigDecimal porcentaje, BigDecimal descuentoPorcentaje1) {
		// Slots are checked in order 1, 2, 3 and only the first slot whose description matches is
		// examined; if two slots share the description "Promo", slot 1 is the only candidate even
		// when its percentage does not match.
		if (this.descuentoDescripcion1 != null && this.descuentoDescripcion1.equals(descripcion)) {
			// The percentage guard uses BigDecimal.equals, which also compares scale, so 5 and
			// 5.00 do not match and nothing changes.
			if (this.descuentoPorcentaje1 != null && this.descuentoPorcentaje1.equals(porcentaje)) {
				this.descuentoPorcentaje1 = descuentoPorcentaje1;
			}
		} else if (this.descuentoDescripcion2 != null && this.descuentoDescripcion2.equals(descripcion)) {
			if (this.descuentoPorcentaje2 != null && this.descuentoPorcentaje2.equals(porcentaje)) {
				// For every slot, the new percentage is the third argument; e.g. slot 2 "Volumen"
				// at 5 with a call ("Volumen", 5, 8) becomes 8, while ("Volumen", 6, 8) leaves it
				// at 5.
				this.descuentoPorcentaje2 = descuentoPorcentaje1;
			}
		} else if (this.descuentoDescripcion3 != null && this.descuentoDescripcion3.equals(descripcion)) {
			if (this.descuentoPorcentaje3 != null && this.descuentoPorcentaje3.equals(porcentaje)) {
				this.descuentoPorcentaje3 = descuentoPorcentaje1;
			}
		}
	}

	public BigDecimal getDescuentoPorcentaje1Maximo() {
		return descuentoPorcentaje1Maximo;
	}

	public void setDescuentoPorcentaje1Maximo(BigDecimal descuentoPorcentaje1Maximo) {
		this.descuentoPorcentaje1Maximo = descuentoPorcentaje1Maximo;
	}

	public BigDecimal getDescuentoPorcentaje2Maximo() {
		return descuentoPorcentaje2Maximo;
	}

	public void setDescuentoPorcentaje2Maximo(BigDecimal descuentoPorcentaje2Maximo) {
		this.descuentoPorcentaje2Maximo = descuentoPorcentaje2Maximo;
	}

	public BigDecimal getDescuentoPorcentaje3Maximo() {
		return descuentoPorcentaje3Maximo;
	}

	public void setDescuentoPorcentaje3Maximo(BigDecimal descuentoPorcentaje3Maximo) {
		this.descuentoPorcentaje3Maximo = descuentoPorcentaje3Maximo;
	}

	/**
	 * Copies the group discount's name, the three descriptions, percentages and maximums, the
	 * validity dates and the enabled flag onto a new instance for the given article and customer;
	 * a null group discount raises NullPointerException at the first getter call.
	 */
	public static ClienteArticuloDescuento buildFromGrupoClienteDescuento(Integer articuloId, Integer clienteId, GrupoClienteDescuento grupoClienteDescuento) {
		ClienteArticuloDescuento clienteArticuloDescuento = new ClienteArticuloDescuento();
		clienteArticuloDescuento.setArticuloId(articuloId);
		clienteArticuloDescuento.setClientId(clienteId);
		clienteArticuloDescuento.setNombre(grupoClienteDescuento.getNombre());

		clienteArticuloDescuento.setDescuentoDescripcion1(grupoClienteDescuento.getDescuento1Descripcion());
		clienteArticuloDescuento.setDescuentoDescripcion2(grupoClienteDescuento.getDescuento2Descripcion());
		clienteArticuloDescuento.setDescuentoDescripcion3(grupoClienteDescuento.getDescuento3Descripcion());

		clienteArticuloDescuento.setDescuentoPorcentaje1(grupoClienteDescuento.getDescuento1Porcentaje());
		clienteArticuloDescuento.setDescuentoPorcentaje2(grupoClienteDescuento.getDescuento2Porcentaje());
		clienteArticuloDescuento.setDescuentoPorcentaje3(grupoClienteDescuento.getDescuento3Porcentaje());

		clienteArticuloDescuento.setDescuentoPorcentaje1Maximo(grupoClienteDescuento.getDescuento1PorcentajeMaximo());
		clienteArticuloDescuento.setDescuentoPorcentaje2Maximo(grupoClienteDescuento.getDescuento2PorcentajeMaximo());
		clienteArticuloDescuento.setDescuentoPorcentaje3Maximo(grupoClienteDescuento.getDescuento3PorcentajeMaximo());

		clienteArticuloDescuento.setFechaVigenciaDesde(grupoClienteDescuento.getFechaVigenciaDesde());
		clienteArticuloDescuento.setFechaVigenciaHasta(grupoClienteDescuento.getFechaVigenciaHasta());
		clienteArticuloDescuento.setHabilitado(grupoClienteDescuento.getHabilitado());

		return clienteArticuloDescuento;
	}

}
