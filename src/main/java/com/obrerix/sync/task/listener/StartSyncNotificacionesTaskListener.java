/*
 * Two no-argument callbacks that report whether the notifications run finished or failed.
 */
package com.obrerix.sync.task.listener;

public interface StartSyncNotificacionesTaskListener {

	public void syncNotificacionesFinalizedOk();
	public void errorOnSyncNotificaciones();
	
}
