/*
 * Two no-argument callbacks, one for a finished run and one for an error.
 */
package com.obrerix.sync.task.listener;

public interface StartSyncConfigurePrinterTaskListener {
	
	public void syncFinalizedOk();
	public void errorOnSync();
	
}
