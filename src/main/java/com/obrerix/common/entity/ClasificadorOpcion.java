/*
 * Plain record for one option of a classifier: its own codigo serves as the identity returned by
 * getId, clasificadorCodigo links it to its classifier, and valor carries the option's value.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class ClasificadorOpcion extends Entity {

	private String codigo;
	private String clasificadorCodigo;
	private String valor;

	@Override
	public Object getId() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getClasificadorCodigo() {
		return clasificadorCodigo;
	}

	public void setClasificadorCodigo(String clasificadorCodigo) {
		this.clasificadorCodigo = clasificadorCodigo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
