/*
 * Holds one report row per client. Its fields are already formatted as strings for drawing, plus
 * dateToShow, which is used only to sort the rows.
 */
package com.obrerix.report.report.actividades.vo;

import java.util.Date;

public class ActividadForReport {

	/**
	 * Limits applied by the setters. A longer value keeps its first N characters and gets "..."
	 * appended, so a stored name has at most 28 characters and an address at most 51.
	 */
	private static final int MAX_LETTER_CLIENT_NAME = 25;
	private static final int MAX_LETTER_ADDRESS = 48;

	private String codigoERPCliente;
	private String nombreCliente;
	private String domicilioCliente;
	/**
	 * The date, time and lapse arrive preformatted by ActividadesReport, as yyyy-MM-dd, HH:mm:ss
	 * and HH:mm:ss respectively.
	 */
	private String fechaActividad;
	private String horaActividad;
	private String lapsoActividades;

	/* Para ordenar */
	private Date dateToShow;

	public ActividadForReport() {

	}

	public String getCodigoERPCliente() {
		return codigoERPCliente;
	}

	public void setCodigoERPCliente(String codigoERPCliente) {
		this.codigoERPCliente = codigoERPCliente;
	}

	public String getNombreCliente() {
		return nombreCliente;
	}

	public void setNombreCliente(String nombreCliente) {
		// Example: a 30-character name becomes its first 25 characters plus "...". A null argument
		// throws NullPointerException when length() is called.
		if (nombreCliente.length() > MAX_LETTER_CLIENT_NAME)
			this.nombreCliente = nombreCliente.substring(0,MAX_LETTER_CLIENT_NAME).concat("...");
		else this.nombreCliente = nombreCliente;
	}

	public String getDomicilioCliente() { return domicilioCliente;	}

	public void setDomicilioCliente(String domicilioCliente) {
		if (domicilioCliente.length() > MAX_LETTER_ADDRESS)
			this.domicilioCliente = domicilioCliente.substring(0,MAX_LETTER_ADDRESS).concat("...");
		else this.domicilioCliente = domicilioCliente;
	}

	public String getFechaActividad() {
		return fechaActividad;
	}

	public void setFechaActividad(String fechaActividad) {
		this.fechaActividad = fechaActividad;
	}

	public String getHoraActividad() {
		return horaActividad;
	}

	public void setHoraActividad(String horaActividad) {
		this.horaActividad = horaActividad;
	}

	public String getLapsoActividades() {
		return lapsoActividades;
	}

	public void setLapsoActividades(String lapsoActividades) {
		this.lapsoActividades = lapsoActividades;
	}

	public Date getDateToShow() {
		return dateToShow;
	}

	public void setDateToShow(Date dateToShow) {
		this.dateToShow = dateToShow;
	}




}
