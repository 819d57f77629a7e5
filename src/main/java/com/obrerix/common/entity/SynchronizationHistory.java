/*
 * Keeps one synchronization run's outcome: its date, an upload and a download status taken from
 * the int constants, and a text log for each direction. Logs grow by plain concatenation through
 * the addMessageTo methods, and wasUploadOk and wasDownloadOk compare the stored status with the
 * OK codes. The mode and direction string constants are declared here but not read by this class's
 * own methods.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.util.Date;

public class SynchronizationHistory extends Entity {

	public static final String AUTOMATIC_MODE = "A";
	public static final String MANUAL_MODE = "M";
	public static final String UPLOAD_SYNC = "C";
	public static final String DOWNLOAD_SYNC = "D";

	/**
	 * Status codes run from 1 to 7, with 5 meaning neither direction could run; they are not
	 * declared in numeric order.
	 */
	public static final int DOWNLOAD_OK = 1;
	public static final int DOWNLOAD_ERROR = 2;
	public static final int UPLOAD_OK = 3;
	public static final int UPLOAD_ERROR = 4;
	public static final int DOWNLOAD_IN_PROGRESS = 6;
	public static final int UPLOAD_IN_PROGRESS = 7;
	public static final int CANNOT_UPLOAD_AND_DOWNLOAD = 5;

	private Integer syncId;
	private Date syncDate;
	private Integer downloadStatus;
	private Integer uploadStatus;
	private String downloadLog;
	private String uploadLog;

	/**
	 * Unboxes uploadStatus, so a null status throws NullPointerException instead of returning
	 * false.
	 */
	public boolean wasUploadOk() {
		return this.uploadStatus == SynchronizationHistory.UPLOAD_OK;
	}

	/**
	 * Same unboxing rule: downloadStatus must be set before calling.
	 */
	public boolean wasDownloadOk() {
		return this.downloadStatus == SynchronizationHistory.DOWNLOAD_OK;
	}

	public Integer getSyncId() {
		return syncId;
	}

	public void setSyncId(Integer syncId) {
		this.syncId = syncId;
	}

	public Date getSyncDate() {
		return syncDate;
	}

	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}

	public Integer getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(Integer downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public Integer getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(Integer uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getDownloadLog() {
		return downloadLog;
	}

	public void setDownloadLog(String downloadLog) {
		this.downloadLog = downloadLog;
	}

	public String getUploadLog() {
		return uploadLog;
	}

	public void setUploadLog(String uploadLog) {
		this.uploadLog = uploadLog;
	}

	@Override
	public Object getId() {
		return this.syncId;
	}

	/**
	 * A null log starts as an empty string. No separator is added, so messages "a" then "b" give
	 * "ab"; msg must carry its own line breaks.
	 */
	public void addMessageToUploadLog(String msg) {
		if (this.uploadLog == null)
			this.uploadLog = new String();
		this.uploadLog = this.uploadLog.concat(msg);
	}

	public void addMessageToDownloadLog(String msg) {
		if (this.downloadLog == null)
			this.downloadLog = new String();
		this.downloadLog = this.downloadLog.concat(msg);
	}
}
