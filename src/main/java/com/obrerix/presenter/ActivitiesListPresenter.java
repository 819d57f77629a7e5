/*
 * Shows the activity records for a client in a list. Each resume re-reads the client id from the
 * extras and starts a background task. The task reports back through onActividadesFound or
 * onNoActividadesFound. Tapping a row loads the full record by its GUID and opens its screen.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.presenter.task.GetActivitiesForListTask;
import com.obrerix.presenter.task.listener.GetActivitiesTaskListener;
import com.obrerix.view.ActivitiesListView;

import java.util.Collection;

/**
 * List activities for a client
 */
public class ActivitiesListPresenter extends BasePresenter<ActivitiesListView> implements GetActivitiesTaskListener {

    private static final String CLIENT_ID = "CLIENT_ID";

    /**
     * Client id for filter
     */
    private Object clientId;

    /**
     * Constructor
     *
     * @param context android context
     * @param view    android view
     */
    public ActivitiesListPresenter(Context context, ActivitiesListView view) {
        super(context, view);
    }

    /**
     * @See {@link BasePresenter#onResume()}
     */
    @Override
    public void onResume() {
        loadExtras();
        // The task is started on every resume, so the list is refreshed each time the screen
        // returns to the foreground.
        getActividades();
    }

    /**
     * Gets actividades and populates them on data source
     */
    private void getActividades(){
        GetActivitiesForListTask task = new GetActivitiesForListTask(this, context, clientId);
        task.execute();
    }

    /**
     * Loads intent extras
     */
    private void loadExtras() {
        Bundle extras = view.getExtras();

        if (extras == null) {
            return;
        }

        // The id is read under the CLIENTE_ID key. When that key is missing, clientId stays null
        // on the first load or keeps the value from an earlier resume, and that value is passed to
        // the task as the filter.
        if (extras.containsKey("CLIENTE_ID")) {
            clientId = extras.getInt("CLIENTE_ID");
        }
    }

    /**
     * No activities found case
     */
    @Override
    public void onNoActividadesFound() {
        view.showNoActividadesFound();
    }

    @Override
    public void onActividadesFound(Collection<ActivityForList> activities) {
        view.showActividades(activities);
    }

    /**
     * Handle generic options item selected actions
     *
     * @param item Item selected
     */
    public void handleOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            view.goBack();
        }
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ActivityForList adapterItem = (ActivityForList) adapterView.getItemAtPosition(position);

        RegistroActividadManager manager = new RegistroActividadManager(context);
        // The full record is looked up by the row's GUID on the calling thread and then handed to
        // the screen.
        RegistroActividad actividad = manager.find(adapterItem.getActividadGUID());

        // this.view is needed because the parameter named view, the clicked row, shadows the
        // field.
        this.view.launchActividadScreen(actividad);
    }
}
