/*
 * Stand-in for ksoap2-android (not served by any registry here), written from this project's
 * callers: a SOAP envelope holding the outgoing and the incoming body.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
