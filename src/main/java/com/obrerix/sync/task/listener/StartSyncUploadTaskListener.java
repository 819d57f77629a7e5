/*
 * Three outcomes: a clean finish, a finish carrying a list of error messages, or an error with no
 * detail.
 */
package com.obrerix.sync.task.listener;

import java.util.List;

public interface StartSyncUploadTaskListener {

	public void syncUploadFinalizedOk();
	public void syncUploadFinalizedWithErrors(List<String> errors);
	public void errorOnSyncUpload();
	
}
