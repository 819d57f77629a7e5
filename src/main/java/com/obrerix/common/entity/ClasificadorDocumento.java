/*
 * Holds the value entered for one classifier on one document. Code, name, entered value, value
 * code and type are exposed to JSON under capitalized property names, while the row id and the
 * document GUID are kept out of JSON. The entered value is written through a custom serializer.
 * isValidClasificadorDocumento decides from the value and its code whether the entry counts as a
 * real one.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonClasificadorValorSerializer;

import java.text.SimpleDateFormat;

/**
 * Value entered for a classifier on a document.
 */
public class ClasificadorDocumento extends Entity {

	/**
	 * Sentinel value code: an entry whose valorIngresadoCodigo equals this string is never valid,
	 * whatever its text.
	 */
	public static final String FAKE_CLASIFICADOR_CODIGO = "FAKE_CLASIFICADOR_CODIGO";
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT_FOR_UI = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Row identifier, also returned by getId; ignored in JSON, so it stays local.
	 */
	@JsonIgnore
	private Integer clasificadorDocumentoId;

	@JsonProperty("ClasificadorCodigo")
	private String clasificadorCodigo;

	@JsonProperty("ClasificadorNombre")
	private String clasificadorNombre;

	@JsonIgnore
	private String documentoGuid;

	/**
	 * Written to JSON through JsonClasificadorValorSerializer instead of as a plain string.
	 */
	@JsonProperty("ValorIngresado")
	@JsonSerialize(using = JsonClasificadorValorSerializer.class)
	private String valorIngresado;

	@JsonProperty("ValorIngresadoCodigo")
	private String valorIngresadoCodigo;

	@JsonProperty("Tipo")
	private String tipo;

	private Clasificador clasificador;

	public Integer getClasificadorDocumentoId() {
		return clasificadorDocumentoId;
	}

	public void setClasificadorDocumentoId(Integer clasificadorDocumentoId) {
		this.clasificadorDocumentoId = clasificadorDocumentoId;
	}

	public String getClasificadorCodigo() {
		return clasificadorCodigo;
	}

	public void setClasificadorCodigo(String clasificadorCodigo) {
		this.clasificadorCodigo = clasificadorCodigo;
	}

	public String getClasificadorNombre() {
		return clasificadorNombre;
	}

	public void setClasificadorNombre(String clasificadorNombre) {
		this.clasificadorNombre = clasificadorNombre;
	}

	public String getDocumentoGuid() {
		return documentoGuid;
	}

	public void setDocumentoGuid(String documentoGuid) {
		this.documentoGuid = documentoGuid;
	}

	public String getValorIngresadoCodigo() {
		return valorIngresadoCodigo;
	}

	public void setValorIngresadoCodigo(String valorIngresadoCodigo) {
		this.valorIngresadoCodigo = valorIngresadoCodigo;
	}

	@Override
	public Object getId() {
		// Identity comes from clasificadorDocumentoId, so it is null until that id is set.
		return clasificadorDocumentoId;
	}

	public Clasificador getClasificador() {
		return clasificador;
	}

	public void setClasificador(Clasificador clasificador) {
		this.clasificador = clasificador;
	}

	public String getValorIngresado() {
		return valorIngresado;
	}

	public void setValorIngresado(String valorIngresado) {
		this.valorIngresado = valorIngresado;
	}

	public boolean isValidClasificadorDocumento() {
		// Needs both value and code non-null, a code other than the sentinel, and text that is not
		// blank after trimming; for example value "  " with code "X1" gives false, and value
		// "Norte" with code FAKE_CLASIFICADOR_CODIGO gives false.
		return this.getValorIngresado() != null && this.getValorIngresadoCodigo() != null
				&& !this.getValorIngresadoCodigo().equals(FAKE_CLASIFICADOR_CODIGO)
				&& this.getValorIngresado().trim().length() > 0;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

}
