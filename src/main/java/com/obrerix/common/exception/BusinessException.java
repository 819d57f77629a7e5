/*
 * Unchecked exception that carries only a message, so methods throwing it need not declare it.
 */
package com.obrerix.common.exception;

public class BusinessException extends RuntimeException {

	public BusinessException(String message) {
		super(message);
	}

}
