/*
 * Lists the synchronization history and the date of the last successful download, refreshing both
 * through the presenter every 30 seconds while the screen is in front. A Timer created in onResume
 * posts presenter.onResume to the UI thread, and onPause cancels it. The presenter answers through
 * showSynchronizationsHistory and findLastSyncDownloadOk. List clicks and menu items also go to
 * the presenter, which can open a confirmation dialog with showDialogSureToForceSync and start
 * SynchronizationActivity with launchSynchronizationActivity.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.presenter.SynchronizationsPresenter;
import com.obrerix.view.SynchronizationsView;
import com.obrerix.view.activity.adapter.SynchronizationHistoryAdapter;
import com.obrerix.view.dialog.SureToForceSyncDialog;
import com.obrerix.view.dialog.listener.SureToForceSyncDialogListener;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

public class SynchronizationsActivity extends MenuActivity<SynchronizationsPresenter> implements SynchronizationsView,
        AdapterView.OnItemClickListener {

    private ListView listSynchronizations;
    private Timer autoUpdate;
    private TextView ultimaSincro;
    /**
     * Number appended to the date label. It grows by one on each fill since the activity was
     * created and is never reset by pause or resume.
     */
    private Integer counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronizations_screen_layout);
    }

    @Override
    public void configurePresenter() {
        presenter = new SynchronizationsPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        this.toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView toolbarTextView = (TextView) this.toolbar.findViewById(R.id.actionbar_title);
        toolbarTextView.setText(getResources().getString(R.string.syncronize));
        toolbarTextView.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(this.toolbar);
    }

    @Override
    public void configureViewsWithFont() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported to the presenter and marked as handled here; the base class never
        // sees it.
        presenter.onOptionItemSelected(item.getItemId());
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sinchronize_menu, menu);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on each resume, because a cancelled java.util.Timer cannot accept
        // new tasks. With a delay of 0, the first refresh runs at once and then every 30000 ms.
        autoUpdate = new Timer();
        // Refresh the history every 30 seconds on the UI thread
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, while views may only be changed on the
                // UI thread, so the presenter call is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.onResume();
                    }
                });
            }
        }, 0, 30000);
    }

    @Override
    public void onPause() {
        // Cancelling stops the schedule while the screen is not in front, and the next onResume
        // starts a new Timer.
        if (autoUpdate != null) {
            autoUpdate.cancel();
        }
        super.onPause();
    }

    @Override
    public void bindViews() {
        listSynchronizations = (ListView) findViewById(R.id.lista);
        ultimaSincro = (TextView) findViewById(R.id.ultimaSincro);
    }

    @Override
    public void bindListeners() {
        listSynchronizations.setOnItemClickListener(this);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void showSynchronizationsHistory(Collection<SynchronizationHistory> syncHistory) {
        // A null collection leaves the previous list in place. Otherwise a new adapter replaces
        // the old one on every refresh.
        if (syncHistory != null) {
            SynchronizationHistoryAdapter adapter = new SynchronizationHistoryAdapter(syncHistory, this);
            listSynchronizations.setAdapter(adapter);
            listSynchronizations.setOnItemClickListener(this);
        }
    }

    @Override
    public void launchSynchronizationActivity(Bundle bundle) {
        Intent intent = new Intent(this, SynchronizationActivity.class);
        // FORCE_SYNC is written into the caller's own bundle, so that bundle is changed as well as
        // forwarded.
        bundle.putBoolean("FORCE_SYNC", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void findLastSyncDownloadOk(SynchronizationHistory selectXDownloadSyncOk) {
        // The label is hidden while no successful download exists and shown again once one does.
        if(selectXDownloadSyncOk == null){
            ultimaSincro.setVisibility(View.GONE);
        }
        else {
            ultimaSincro.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // The date is formatted with the dd-MM-yyyy HH:mm:ss pattern, and the counter is
            // appended after it. The first fill ends with "/0", the next with "/1", and so on.
            ultimaSincro.setText("DATOS ACTUALIZADOS AL " + DataConversionHelper.convertDateToStringUTC(selectXDownloadSyncOk.getSyncDate(), format) + "/" + counter.toString());
            counter++;
        }
    }

    @Override
    public void showDialogSureToForceSync(SureToForceSyncDialogListener listener) {
        // The context and listener are set before show. The dialog is shown without a fragment
        // tag.
        SureToForceSyncDialog dialog = new SureToForceSyncDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }
}
