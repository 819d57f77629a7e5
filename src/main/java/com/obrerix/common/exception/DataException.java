/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.obrerix.common.exception;

public class DataException extends Exception{

	public DataException(String message) {
		super(message);
	}
	
}
