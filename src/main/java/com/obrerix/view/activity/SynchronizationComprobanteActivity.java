/*
 * Shows the sending of a single upload as one section with a log, a rotating image and a status
 * icon, plus the layoutReintentar panel whose buttonReintentar appears after an error. The
 * presenter calls startedSync, the addMessageToLog methods, finishUploadSync, errorOnSyncUpload
 * and retryingSync, and every click on this screen goes back to presenter.handleClick. There is no
 * active-section switch, so all messages land in uploadLogText. fillLayoutWithCurrentSyncInfo
 * restores a run already under way from its stored history.
 */
package com.obrerix.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.presenter.SynchronizationComprobantePresenter;
import com.obrerix.view.SynchronizationComprobanteView;

import java.util.List;

public class SynchronizationComprobanteActivity extends BaseActivity<SynchronizationComprobantePresenter> implements SynchronizationComprobanteView, View.OnClickListener {

    private TextView uploadLogText;
    private TextView synchroUploadTitleText;
    private ImageView syncUploadAnimated;
    private ImageView syncUploadStatus;
    private LinearLayout layoutUploadData;
    private LinearLayout layoutReintentar;
    private Button buttonReintentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the display stays on while sending is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronization_comprobante_screen_layout);
    }

    @Override
    public void configureViewsWithFont() {
        synchroUploadTitleText.setTypeface(typeFaceMuseoSlab300);
        uploadLogText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void configurePresenter() {
        presenter = new SynchronizationComprobantePresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        getExtras();
    }

    @Override
    public void bindViews() {
        synchroUploadTitleText = (TextView) findViewById(R.id.synchro_upload_title_text);
        uploadLogText = (TextView) findViewById(R.id.upload_log);
        syncUploadAnimated = (ImageView) findViewById(R.id.sync_upload_image_animated);
        syncUploadStatus = (ImageView) findViewById(R.id.sync_upload_image);
        layoutUploadData = (LinearLayout) findViewById(R.id.layout_upload_data);
        layoutReintentar = (LinearLayout) findViewById(R.id.layout_reintentar);
        buttonReintentar = (Button) findViewById(R.id.button_reintentar);
    }

    @Override
    public void bindListeners() {
        // This is the only click listener, and onClick hands the clicked view to the presenter
        // unchanged.
        buttonReintentar.setOnClickListener(this);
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
    public void startedSync() {
        // Starts the rotation, shows the upload data and hides layoutReintentar. retryingSync then
        // clears that rotation, starts a fresh one, sets the pending icon and the sending title.
        // As a result, a first attempt and a repeat begin from the same state.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        syncUploadAnimated.startAnimation(rotation);
        layoutUploadData.setVisibility(View.VISIBLE);
        layoutReintentar.setVisibility(View.GONE);
        retryingSync();
    }

    @Override
    public void addMessageToLog(String message) {
        if (uploadLogText != null) {
            // Appends with no duplicate check and no separator. The null check only matters before
            // bindViews has run.
            String logMessage = uploadLogText.getText().toString().concat(message);
            uploadLogText.setText(logMessage);
        }
    }

    @Override
    public void addMessageToLog(List<String> messages) {
        // Null elements are skipped and the rest are joined in order. The list itself must not be
        // null.
        if (uploadLogText != null) {
            String logMessage = null;
            if (uploadLogText.getText() != null) {
                logMessage = uploadLogText.getText().toString();
            }
            if (logMessage == null) {
                logMessage = "";
            }
            for (String string : messages) {
                if (string != null) {
                    logMessage = logMessage.concat(string);
                }
            }
            uploadLogText.setText(logMessage);
        }

    }

    @Override
    public void finishUploadSync() {
        // Shows the ok icon, stops the rotation and sets the completion title. layoutReintentar
        // keeps whatever visibility it had.
        syncUploadStatus.setImageResource(R.mipmap.ic_sync_ok);
        syncUploadAnimated.setAnimation(null);
        synchroUploadTitleText.setText(R.string.send_information_complete);
    }

    @Override
    public void errorOnSyncUpload() {
        syncUploadAnimated.setAnimation(null);
        // The whole log is replaced by a fixed string, so the messages appended so far are no
        // longer shown. layoutReintentar becomes visible and stays so until startedSync hides it.
        synchroUploadTitleText.setText(R.string.sync_error_comp);
        uploadLogText.setText(R.string.sync_error_comp_2);
        syncUploadStatus.setImageResource(R.mipmap.ic_sync_error);
        layoutReintentar.setVisibility(View.VISIBLE);
    }

    @Override
    public void retryingSync() {
        syncUploadStatus.setImageResource(R.mipmap.ic_sync_pending);
        syncUploadAnimated.setAnimation(null);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        syncUploadAnimated.startAnimation(rotation);
        synchroUploadTitleText.setText(R.string.sending_comps);
    }

    @Override
    public void fillLayoutWithCurrentSyncInfo(SynchronizationHistory currentSync) {
        if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_IN_PROGRESS){
            uploadLogText = uploadLogText;
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            syncUploadAnimated.startAnimation(rotation);
        }
        // The stored upload log replaces the current text. The rotation above starts only when the
        // stored status is in progress.
        uploadLogText.setText(currentSync.getUploadLog());
        // An error then replaces the stored log just set with the fixed error text. An OK status
        // marks the section complete.
        if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_ERROR){
            errorOnSyncUpload();
        }
        else if(currentSync.getUploadStatus() != null && currentSync.getUploadStatus() == SynchronizationHistory.UPLOAD_OK){
            finishUploadSync();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The presenter gets the item id, and the base class still handles the item.
        presenter.handleOptionsItemSelected(itemId);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        presenter.handleClick(view);
    }
}
