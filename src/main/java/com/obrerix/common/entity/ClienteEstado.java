package com.obrerix.common.entity;

/**
 * Estados posibles del cliente.
 */
public abstract class ClienteEstado {

	/**
	 * Codes are compared with equals in Cliente.approved, so case and exact letter matter.
	 */
	public static final String APROBADO = "A";
	public static final String CARGADO_MOVIL = "M";

}
