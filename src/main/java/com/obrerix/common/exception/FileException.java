/*
 * Unchecked exception that either wraps an underlying cause or carries nothing at all.
 */
package com.obrerix.common.exception;

public class FileException extends RuntimeException {

	public FileException() {
		super();
	}

	public FileException(Throwable cause) {
		super(cause);
	}

}
