/*
 * Shows a hint layout and leaves navigation to its presenter, which calls the launch methods below
 * to open each screen for a result under a request code it picks. Results come back through
 * onActivityResult and go to the same presenter, so the presenter owns both the request codes and
 * what to do with each result. Transactions and articles screens receive a Bundle supplied by the
 * caller, while the other screens start with no extras. Logging out is the one path that starts a
 * screen without awaiting a result.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrerix.R;
import com.obrerix.presenter.ActivitiesLauncherPresenter;
import com.obrerix.view.ActivitiesLauncherView;

public class ActivitiesLauncher extends BaseActivity<ActivitiesLauncherPresenter> implements ActivitiesLauncherView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activities_launcher_hint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to the presenter; this needs
        // configurePresenter to have assigned the presenter field beforehand.
        this.presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configurePresenter() {
        // The activity is passed twice, once as the view interface the presenter drives and once
        // as the activity it runs in.
        this.presenter = new ActivitiesLauncherPresenter(this, this);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void launchClientsActivity(int requestCode) {
        Intent activityIntent = new Intent(this, ClientsActivity.class);
        // The request code is handed back unchanged in onActivityResult, which is how the
        // presenter tells which screen returned.
        startActivityForResult(activityIntent, requestCode);
    }

    @Override
    public void launchVencimientosActivity(int requestCode) {
        Intent activityIntent = new Intent(this, VencimientosActivity.class);
        startActivityForResult(activityIntent, requestCode);
    }

    @Override
    public void launchNotificationsActivity(int requestCode) {
        Intent activityIntent = new Intent(this, NotificationsActivity.class);
        startActivityForResult(activityIntent, requestCode);
    }

    @Override
    public void launchTransactionsActivity(Bundle extras, int requestCode) {
        Intent activityIntent = new Intent(this, TransactionActivity.class);
        // The caller's Bundle is attached as given, so whatever keys the transaction screen reads
        // must be put there by the presenter.
        activityIntent.putExtras(extras);
        startActivityForResult(activityIntent, requestCode);
    }

    @Override
    public void launchArticlesActivity(Bundle extras, int requestCode) {
        Intent articlesIntent = new Intent(this, ArticleListActivity.class);
        articlesIntent.putExtras(extras);
        startActivityForResult(articlesIntent, requestCode);
    }

    @Override
    public void launchSyncronizationActivity(int requestCode) {
        Intent syncActIntent = new Intent(this, SynchronizationsActivity.class);
        startActivityForResult(syncActIntent, requestCode);
    }

    @Override
    public void launchReportsActivity(int requestCode) {
        Intent reportActIntent = new Intent(this, ReportsActivity.class);
        startActivityForResult(reportActIntent, requestCode);
    }

    @Override
    public void exitAndLaunchLoginActivity(int requestCode) {
        // The request code is not used here, because the login screen is started without waiting
        // for a result.
        Intent activityIntent = new Intent(this, LoginActivity.class);
        startActivity(activityIntent);

        // Finishing right after the start takes this screen off the back stack, so pressing back
        // on the login screen does not return here.
        this.finish();
    }

    @Override
    public Bundle getExtras() {
        // Returns null when the launching intent carried no extras.
        return this.getIntent().getExtras();
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void bindViews() {

    }

    @Override
    public void configureActionBar() {

    }

    @Override
    public void closeApplication() {
        // Finishes only this activity, not other activities in the task.
        this.finish();
    }

    @Override
    public void configureViewsWithFont() {

    }
}
