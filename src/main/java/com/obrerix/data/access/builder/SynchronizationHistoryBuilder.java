/*
 * Maps one synchronization run record between a database row and a SynchronizationHistory entity.
 * build reads the six columns of the current cursor row, createValues writes them back into
 * ContentValues, and getFieldsNames lists them as the projection. The date is the only value
 * converted, going through a text form in both directions.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.util.DataConversionHelper;

public class SynchronizationHistoryBuilder implements IBuilder<SynchronizationHistory> {

    public static final String SYNC_ID = "syncId";
    public static final String SYNC_DATE = "syncDate";
    public static final String DOWNLOAD_STATUS = "downloadStatus";
    public static final String UPLOAD_STATUS = "uploadStatus";
    public static final String DOWNLOAD_LOG = "downloadLog";
    public static final String UPLOAD_LOG = "uploadLog";

    @Override
    public SynchronizationHistory build(Cursor cursor) throws Exception {
        return build(cursor, new SynchronizationHistory());
    }

    @Override
    public SynchronizationHistory build(Cursor cursor, SynchronizationHistory object) throws Exception {
        // syncId, downloadStatus and uploadStatus are read as integers; the two logs are plain
        // text.
        object.setSyncId(cursor.getInt(cursor.getColumnIndex(SYNC_ID)));
        // syncDate is parsed from text with convertStringToDateTimeDatabase, the counterpart of
        // convertDateTimeDbToString in createValues, so both must use the same format.
        object.setSyncDate(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(SYNC_DATE))));
        object.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DOWNLOAD_STATUS)));
        object.setUploadStatus(cursor.getInt(cursor.getColumnIndex(UPLOAD_STATUS)));
        object.setDownloadLog(cursor.getString(cursor.getColumnIndex(DOWNLOAD_LOG)));
        object.setUploadLog(cursor.getString(cursor.getColumnIndex(UPLOAD_LOG)));

        return object;
    }

    @Override
    public ContentValues createValues(SynchronizationHistory object) throws Exception {
        ContentValues values = new ContentValues();
        // syncId is taken from the entity, so the value written is whatever id the caller set on
        // it.
        values.put(SYNC_ID, object.getSyncId());
        values.put(SYNC_DATE, DataConversionHelper.convertDateTimeDbToString(object.getSyncDate()));
        values.put(DOWNLOAD_STATUS, object.getDownloadStatus());
        values.put(UPLOAD_STATUS, object.getUploadStatus());
        values.put(DOWNLOAD_LOG, object.getDownloadLog());
        values.put(UPLOAD_LOG, object.getUploadLog());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                SYNC_ID,
                SYNC_DATE,
                DOWNLOAD_STATUS,
                UPLOAD_STATUS,
                DOWNLOAD_LOG,
                UPLOAD_LOG
        };
    }
}
