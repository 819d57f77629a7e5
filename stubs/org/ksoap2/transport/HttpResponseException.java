/*
 * Stand-in for ksoap2-android (not served by any registry here): an HTTP error status.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

	public HttpResponseException(String message) {
		super(message);
	}
}
