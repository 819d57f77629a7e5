/*
 * Drives the first synchronization screen. A button layout starts the download, an information
 * text and a step text describe it, and a status icon with a rotating image shows progress. Button
 * clicks go to presenter.handleClick, which reports back through hideSynchronizeLayout while
 * working, showSincroStep for each step, showSynchronizeLayout to offer the button again with an
 * error icon, and launchClientsActivity at the end.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.presenter.SynchronizationFirstPresenter;
import com.obrerix.view.SynchronizationFirstView;

public class SynchronizationFirstActivity extends BaseActivity<SynchronizationFirstPresenter> implements SynchronizationFirstView, View.OnClickListener {

    private LinearLayout buttonSynchronizeLayout;
    private Button buttonSynchronize;
    private TextView informationText;
    private TextView downloadstepText;
    private ImageView syncDownloadAnimated;
    private ImageView syncDownloadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the display stays on during the download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronization_first_layout);
    }

    @Override
    public void configureViewsWithFont() {
        buttonSynchronize.setTypeface(typeFaceMuseoSlab500);
        informationText.setTypeface(typeFaceMuseoSlab300);
        downloadstepText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void configurePresenter() {
        presenter = new SynchronizationFirstPresenter(this, this);
    }

    @Override
    public void configureActionBar() {

    }

    @Override
    public void bindViews() {
        buttonSynchronizeLayout = (LinearLayout) findViewById(R.id.layout_button_sync);
        buttonSynchronize = (Button) findViewById(R.id.button_synchronize);
        informationText = (TextView) findViewById(R.id.first_download_text);
        downloadstepText = (TextView) findViewById(R.id.download_step);
        syncDownloadAnimated = (ImageView) findViewById(R.id.sync_download_image_animated);
        syncDownloadStatus = (ImageView) findViewById(R.id.sync_download_image);
        // The step text is cleared at bind time, so nothing shows until the first showSincroStep
        // call.
        downloadstepText.setText("");
    }

    @Override
    public void bindListeners() {
        buttonSynchronize.setOnClickListener(this);
    }

    @Override
    public void openOptions() {
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick(v);
    }

    @Override
    public void hideSynchronizeLayout() {
        // Hides the button and sets the pending icon. It then starts the rotation and makes the
        // rotating image visible, so only progress is shown while the presenter works.
        buttonSynchronizeLayout.setVisibility(View.GONE);
        informationText.setText(getResources().getString(R.string.first_download_information));
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        syncDownloadStatus.setImageResource(R.mipmap.ic_sync_pending);
        syncDownloadAnimated.startAnimation(rotation);
        syncDownloadAnimated.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSynchronizeLayout() {
        buttonSynchronizeLayout.setVisibility(View.VISIBLE);
        informationText.setText(getResources().getString(R.string.must_synchronize_for_use));
        // Stops the rotation and hides the rotating image, leaving the error icon beside the
        // button again.
        syncDownloadAnimated.setAnimation(null);
        syncDownloadStatus.setImageResource(R.mipmap.ic_sync_error);
        syncDownloadAnimated.setVisibility(View.GONE);
    }

    @Override
    public void launchClientsActivity(Bundle extras) {
        // The ok icon is set first. The extras are then forwarded to ActivitiesLauncher, and
        // finish removes this screen, so Back does not return to it.
        syncDownloadStatus.setImageResource(R.mipmap.ic_sync_ok);
        Intent intent = new Intent(this, ActivitiesLauncher.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    @Override
    public void showSincroStep(String mensaje) {
        // Replaces rather than appends, so only the latest step is visible.
        downloadstepText.setText(mensaje);
    }
}
