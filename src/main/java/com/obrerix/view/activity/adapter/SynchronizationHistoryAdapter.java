/*
 * Turns a collection of SynchronizationHistory records into list rows. Each row shows the sync
 * date in the bold typeface and one icon for the upload and one for the download. The collection
 * is copied into a list, so positions follow its iteration order. getView reads each record's date
 * and its two status codes. getStatusIcon maps a code to one of three icons by comparing it with
 * the OK and error codes passed for that direction.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.util.DataConversionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List rows for past synchronizations: date, and the state of the upload and of the download.
 */
public class SynchronizationHistoryAdapter extends BaseAdapter {

    private List<SynchronizationHistory> synchronizations;
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public SynchronizationHistoryAdapter(Collection<SynchronizationHistory> synchronizations, Context context) {
        this.synchronizations = new ArrayList<>(synchronizations);
        this.context = context;
        // Both weights are loaded once: 700 for the date, 300 for the upload and download labels.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        // The count of the copied list, so records added to the caller's collection later do not
        // appear.
        return synchronizations.size();
    }

    @Override
    public Object getItem(int position) {
        return synchronizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; on a reused row the fonts, text and icons
        // are all set again below, so nothing from its earlier record stays.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.synchronization_history_item, null);
        }

        TextView syncDate = (TextView) convertView.findViewById(R.id.sync_date_text);
        syncDate.setTypeface(typeFaceMuseoSlab700);
        TextView uploadText = (TextView) convertView.findViewById(R.id.sync_upload_text);
        uploadText.setTypeface(typeFaceMuseoSlab300);
        TextView downloadText = (TextView) convertView.findViewById(R.id.sync_download_text);
        downloadText.setTypeface(typeFaceMuseoSlab300);
        ImageView uploadStatus = (ImageView) convertView.findViewById(R.id.sync_upload_status);
        ImageView downloadStatus = (ImageView) convertView.findViewById(R.id.sync_download_status);

        SynchronizationHistory synchronization = (SynchronizationHistory) getItem(position);

        // Same format and time zone handling as the "datos actualizados" label of the screen.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The format object is built for each row, so no instance is shared between calls.
        syncDate.setText(DataConversionHelper.convertDateToStringUTC(synchronization.getSyncDate(), format));

        // Upload and download have separate OK and error codes, so each status is compared only
        // against its own pair; a download code never lights the upload icon.
        uploadStatus.setImageResource(getStatusIcon(synchronization.getUploadStatus(),
                SynchronizationHistory.UPLOAD_OK, SynchronizationHistory.UPLOAD_ERROR));
        downloadStatus.setImageResource(getStatusIcon(synchronization.getDownloadStatus(),
                SynchronizationHistory.DOWNLOAD_OK, SynchronizationHistory.DOWNLOAD_ERROR));

        return convertView;
    }

    /**
     * OK and error states get their icons. Anything else (not run, in progress, or blocked) shows
     * as pending.
     */
    private int getStatusIcon(Integer status, int okStatus, int errorStatus) {
        // The status is a boxed Integer that may be null. The null check must come before the
        // comparison, because comparing null with an int unboxes it and throws a
        // NullPointerException.
        if (status != null && status == okStatus) {
            return R.mipmap.ic_sync_ok;
        }
        if (status != null && status == errorStatus) {
            return R.mipmap.ic_sync_error;
        }
        // Null, and every code other than the two passed in, end here.
        return R.mipmap.ic_sync_pending;
    }
}
