/*
 * Holds one enabled-service code, which also serves as the entity id returned by getId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class ServiciosHabilitados extends Entity {

	private String servicioCodigo;

	public String getServicioCodigo() {
		return servicioCodigo;
	}

	@Override
	public Object getId() {
		return servicioCodigo;
	}

	public void setServicioCodigo(String servicioCodigo) {
		this.servicioCodigo = servicioCodigo;
	}

}
