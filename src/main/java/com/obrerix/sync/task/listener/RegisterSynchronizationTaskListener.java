/*
 * Two no-argument callbacks that tell whether registering a synchronization succeeded or failed.
 */
package com.obrerix.sync.task.listener;

public interface RegisterSynchronizationTaskListener {
	public void synchronizationRegisteredOk();
	public void errorRegisteringSynchronization();
}
