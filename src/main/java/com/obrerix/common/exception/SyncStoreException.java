/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.obrerix.common.exception;

public class SyncStoreException extends Exception{

	public SyncStoreException(String message) {
		super(message);
	}
	
}
