/*
 * Three outcomes: a clean finish, a finish that still lists error messages, or an error with no
 * detail.
 */
package com.obrerix.sync.task.listener;

import java.util.List;

public interface StartSyncDownloadTaskListener {

	public void syncDownloadFinalizedOk();
	public void syncDownloadFinalizedWithErrors(List<String> errors);
	public void errorOnSyncDownload();
	
}
