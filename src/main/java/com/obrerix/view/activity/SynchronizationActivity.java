/*
 * Displays the progress of one synchronization run as an upload section followed by a download
 * section, each with a log text, a rotating image and a status icon. The presenter drives it
 * through the view callbacks. startedSync aims the log and animation at the upload section, and
 * finishUploadSync moves them to the download section. The error, ok and retry callbacks then
 * update the section they name, or the active one. The three active* fields hold the section
 * currently receiving messages and retries; showSynchronizationHistory draws a finished run, and
 * fillLayoutWithCurrentSyncInfo restores a run already under way.
 */
package com.obrerix.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.presenter.SynchronizationPresenter;
import com.obrerix.view.SynchronizationView;

import java.util.List;

public class SynchronizationActivity extends BaseActivity<SynchronizationPresenter> implements SynchronizationView {

    /**
     * Log view that incoming messages are appended to. It stays null until startedSync,
     * finishUploadSync or fillLayoutWithCurrentSyncInfo points it at a section, and while it is
     * null both addMessageToLog methods ignore their input.
     */
    private TextView activeLogText;
    private TextView uploadLogText;
    private TextView downloadLogText;
    private TextView synchroUploadTitleText;
    private TextView synchroDownloadTitleText;
    /**
     * Status icon and rotating image of the active section, swapped together with activeLogText.
     * retryingSync uses them without a null check, so one of the three setters must have run
     * before it.
     */
    private ImageView activeSyncStatusImage;
    private ImageView activeSyncAnimatedImage;
    private ImageView syncUploadAnimated;
    private ImageView syncUploadStatus;
    private ImageView syncDownloadAnimated;
    private ImageView syncDownloadStatus;
    /**
     * Last single message appended, kept so that an identical message arriving next is dropped.
     */
    private String lastMessage = "";
    private LinearLayout synchroDownloadContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so the display does not turn off while a run is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronization_screen_layout);
    }

    @Override
    public void configureViewsWithFont() {
        synchroUploadTitleText.setTypeface(typeFaceMuseoSlab300);
        synchroDownloadTitleText.setTypeface(typeFaceMuseoSlab300);
        downloadLogText.setTypeface(typeFaceMuseoSlab300);
        uploadLogText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    protected void onPause() {
        // The presenter is notified before the base class pauses.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void configurePresenter() {
        presenter = new SynchronizationPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView toolbarTextView = (TextView) toolbar.findViewById(R.id.actionbar_title);
        toolbarTextView.setText(getResources().getString(R.string.syncronize));
        toolbarTextView.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getExtras();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        // Every view field is null until this runs. The active* fields are not looked up here;
        // later they only alias these views.
        synchroUploadTitleText = (TextView) findViewById(R.id.synchro_upload_title_text);
        synchroDownloadTitleText = (TextView) findViewById(R.id.synchro_download_title_text);
        downloadLogText = (TextView) findViewById(R.id.download_log);
        uploadLogText = (TextView) findViewById(R.id.upload_log);
        syncUploadAnimated = (ImageView) findViewById(R.id.sync_upload_image_animated);
        syncUploadStatus = (ImageView) findViewById(R.id.sync_upload_image);
        syncDownloadAnimated = (ImageView) findViewById(R.id.sync_download_image_animated);
        syncDownloadStatus = (ImageView) findViewById(R.id.sync_download_image);
        synchroDownloadContainer = (LinearLayout) findViewById(R.id.synchro_download_container);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void openOptions() {
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void goBack(boolean fromSaveWasSuccessful) {
        finish();
    }

    @Override
    public void showSynchronizationHistory(SynchronizationHistory process) {
        // Draws a stored run in its final state: both logs are replaced by the stored text and the
        // download section is made visible. Upload counts as complete only for status value 3, and
        // download only for value 1. Any other value shows the error icon and leaves the title as
        // the layout had it.
        synchroDownloadContainer.setVisibility(View.VISIBLE);
        downloadLogText.setText(process.getDownloadLog());
        uploadLogText.setText(process.getUploadLog());
        if (process.getUploadStatus().intValue() == 3) {
            synchroUploadTitleText.setText(R.string.send_information_complete);
            syncUploadStatus.setImageResource(R.mipmap.ic_sync_ok);
        } else {
            syncUploadStatus.setImageResource(R.mipmap.ic_sync_error);
        }
        if (process.getDownloadStatus().intValue() == 1) {
            synchroDownloadTitleText.setText(R.string.download_information_complete);
            syncDownloadStatus.setImageResource(R.mipmap.ic_sync_ok);
        } else {
            syncDownloadStatus.setImageResource(R.mipmap.ic_sync_error);
        }
    }

    @Override
    public void startedSync() {
        // Messages that arrive during the upload now go to the upload log.
        activeLogText = uploadLogText;
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        syncUploadAnimated.startAnimation(rotation);
        activeSyncAnimatedImage = syncUploadAnimated;
        activeSyncStatusImage = syncUploadStatus;
    }

    @Override
    public void addMessageToLog(String message) {
        if (activeLogText != null) {
            // Only repeats in a row are skipped. For the messages "A", "A", "B", "A", the log ends
            // as "ABA", because no separator is added, so any line breaks must come inside the
            // message.
            if (lastMessage.equals(message)) {
                return;
            } else {
                lastMessage = message;
            }
            String logMessage = activeLogText.getText().toString().concat(message);
            activeLogText.setText(logMessage);
        }
    }

    @Override
    public void addMessageToLog(List<String> messages) {
        if (activeLogText != null) {
            // Appends each non-null string in order with a single setText. It neither checks nor
            // updates lastMessage, so duplicates are kept. The list itself must not be null, or
            // the loop throws.
            String logMessage = null;
            if (activeLogText.getText() != null) {
                logMessage = activeLogText.getText().toString();
            }
            if (logMessage == null) {
                logMessage = "";
            }
            for (String string : messages) {
                if (string != null) {
                    logMessage = logMessage.concat(string);
                }
            }
            activeLogText.setText(logMessage);
        }

    }

    @Override
    public void finishUploadSync(boolean online) {
        // The switch to the download log happens before the online check. So even when online is
        // false, later messages go to the download log, though the download container is not shown
        // here.
        activeLogText = downloadLogText;
        syncUploadStatus.setImageResource(R.mipmap.ic_sync_ok);
        // Clearing the animation stops the upload rotation before the ok icon is shown.
        syncUploadAnimated.setAnimation(null);
        synchroUploadTitleText.setText(R.string.send_information_complete);
        if (online) {
            synchroDownloadContainer.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            syncDownloadAnimated.startAnimation(rotation);
            activeSyncAnimatedImage = syncDownloadAnimated;
            activeSyncStatusImage = syncDownloadStatus;
        }
    }

    @Override
    public void errorOnSyncUpload() {
        // Stops the upload rotation, reveals the download section and shows the error icon. The
        // title gets the same completion string as on success, so only the icon differs.
        // activeLogText is not changed, so later messages still go to the upload log.
        syncUploadAnimated.setAnimation(null);
        synchroDownloadContainer.setVisibility(View.VISIBLE);
        synchroUploadTitleText.setText(R.string.send_information_complete);
        syncUploadStatus.setImageResource(R.mipmap.ic_sync_error);
    }

    @Override
    public void syncDownloadOk() {
        syncDownloadAnimated.setAnimation(null);
        synchroDownloadTitleText.setText(R.string.download_information_complete);
        syncDownloadStatus.setImageResource(R.mipmap.ic_sync_ok);
    }

    @Override
    public void errorOnSyncDownload() {
        syncDownloadAnimated.setAnimation(null);
        synchroDownloadTitleText.setText(R.string.download_information_complete);
        syncDownloadStatus.setImageResource(R.mipmap.ic_sync_error);
    }

    @Override
    public void retryingSync() {
        // Shows the pending icon on the active section and restarts its rotation. The old
        // animation is cleared first so the new one begins from its start.
        activeSyncStatusImage.setImageResource(R.mipmap.ic_sync_pending);
        activeSyncAnimatedImage.setAnimation(null);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        activeSyncAnimatedImage.startAnimation(rotation);
    }

    @Override
    public void fillLayoutWithCurrentSyncInfo(SynchronizationHistory currentSync) {
        // The first pass picks the section that is still running and makes it active. Upload is
        // checked first, so if both report in progress, only the upload animates.
        if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_IN_PROGRESS){
            activeLogText = uploadLogText;
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            syncUploadAnimated.startAnimation(rotation);
            activeSyncAnimatedImage = syncUploadAnimated;
            activeSyncStatusImage = syncUploadStatus;
        }
        else if(currentSync.getDownloadStatus() != null && currentSync.getDownloadStatus() == SynchronizationHistory.DOWNLOAD_IN_PROGRESS){
            activeLogText = downloadLogText;
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            syncDownloadAnimated.startAnimation(rotation);
            activeSyncAnimatedImage = syncDownloadAnimated;
            activeSyncStatusImage = syncDownloadStatus;
        }
        // The stored logs overwrite anything appended earlier, so messages added before this call
        // are lost.
        uploadLogText.setText(currentSync.getUploadLog());
        downloadLogText.setText(currentSync.getDownloadLog());
        // The second pass applies finished states. With upload OK and download in progress, the
        // first pass starts the download rotation, then finishUploadSync(true) marks the upload
        // complete and restarts that rotation. With upload error and download OK, both results are
        // drawn.
        if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_ERROR){
            errorOnSyncUpload();
        }
        else if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_OK){
            finishUploadSync(true);
        }
        if(currentSync.getDownloadStatus() != null && currentSync.getDownloadStatus() == SynchronizationHistory.DOWNLOAD_ERROR){
            errorOnSyncDownload();
        }
        else if(currentSync.getDownloadStatus() != null && currentSync.getDownloadStatus() == SynchronizationHistory.DOWNLOAD_OK){
            syncDownloadOk();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The presenter gets the item id, and the base class still handles the item, so default
        // home behaviour remains.
        presenter.handleOptionsItemSelected(itemId);
        return super.onOptionsItemSelected(item);
    }
}
