/*
 * Checked exception extending Throwable directly, carrying only a message.
 */
package com.brimeren.service.web.exception;

public class InvalidResponseException extends Throwable {
	
	public InvalidResponseException(String message) {
		super(message);
	}

}
