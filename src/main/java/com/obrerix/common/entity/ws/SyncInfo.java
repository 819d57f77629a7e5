/*
 * Bundles the values passed together in one synchronization: a parameter set, user and program
 * objects, two document type ids, a user token and a list of error messages. The error list stays
 * null until a list is set or a message is added; both add methods create an ArrayList on first
 * use.
 */
package com.obrerix.common.entity.ws;

import java.util.ArrayList;
import java.util.List;

public class SyncInfo {
	
	
	private List<String> errorMessages;
	private ParametroWS parametro;
	private UsuarioWS usuarioWS;
	private UsuarioProgramaWS programas;
	/**
	 * Primitive ints, so they read as 0 when never set, while the object fields read as null.
	 */
	private int tipoComprobanteId;
	private int tipoComprobanteId_2;
	private String userToken;

	public UsuarioProgramaWS getProgramas() {
		return programas;
	}

	public void setProgramas(UsuarioProgramaWS usuariosProgramasWS) {
		this.programas = usuariosProgramasWS;
	}

	public ParametroWS getParametro() {
		return parametro;
	}

	public void setParametro(ParametroWS parametro) {
		this.parametro = parametro;
	}

	public UsuarioWS getUsuarioWS() {
		return usuarioWS;
	}

	public void setUsuarioWS(UsuarioWS usuariosWS) {
		this.usuarioWS = usuariosWS;
	}

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	/**
	 * Replaces the list itself; later add calls append to this list, so an unmodifiable one makes
	 * them throw UnsupportedOperationException.
	 */
	public void setErrorMessages(List<String> errorMessages) {
		this.errorMessages = errorMessages;
	}

	
		
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/** Add all the messages to the list **/
	public void addAllMessages(List<String> errors) {
		if (errorMessages == null)
			errorMessages = new ArrayList<String>();

		// A null argument makes addAll throw NullPointerException, after the empty list was
		// already created.
		errorMessages.addAll(errors);
	}

	/** Add a single message to the list **/
	public void addErrorMessage(String message) {
		if (errorMessages == null)
			errorMessages = new ArrayList<String>();

		errorMessages.add(message);
	}
	

	public void setTipoComprobanteId(int tipoComprobanteId) {
		this.tipoComprobanteId = tipoComprobanteId;
	}

	public int getTipoComprobanteId() {
		return tipoComprobanteId;
	}

	public void setTipoComprobanteId_2(int tipoComprobanteId_2) {
		this.tipoComprobanteId_2 = tipoComprobanteId_2;
	}

	public int getTipoComprobanteId_2() {
		return tipoComprobanteId_2;
	}

	
	
}
