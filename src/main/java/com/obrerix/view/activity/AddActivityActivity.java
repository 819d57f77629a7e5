/*
 * Serves as a form to record an activity, with a type picked from a spinner and free-text
 * observations, and also as a read-only view of an existing record. The presenter fills the
 * spinner, reads the selected type and the observations when the confirm menu item is chosen, and
 * can ask the user to turn on GPS through a dialog or the system location settings.
 * fillActividadInformation switches the screen to showing a stored record: it disables both inputs
 * and sets the canSaveActivity flag. That flag decides whether the confirm menu item appears at
 * all.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.presenter.AddActivityPresenter;
import com.obrerix.view.AddActivityView;
import com.obrerix.view.activity.adapter.TipoActividadesAdapter;
import com.obrerix.view.dialog.EnableGPSDialog;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;

import java.text.Normalizer;
import java.util.Collection;

public class AddActivityActivity extends BaseActivity<AddActivityPresenter> implements AddActivityView {

    private Spinner activitiesSpinner;
    private EditText activityObservation;
    /**
     * Decides whether the confirm (ok) menu is inflated; starts true, so a new, blank form can
     * always be saved.
     */
    private boolean canSaveActivity;

    {
        this.canSaveActivity = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_activity_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = this.getMenuInflater();

        // The flag is read when the framework builds the options menu; when false, no confirm item
        // exists and only the up arrow remains.
        if (this.canSaveActivity){
            inflater.inflate(R.menu.ok_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item id reaches the presenter, which tells confirm apart from the home/up
        // arrow; every item is reported as handled.
        this.presenter.onOptionItemSelected(item.getItemId());

        return true;
    }

    @Override
    public void configureViewsWithFont() {
        this.activityObservation.setTypeface(this.typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        this.presenter = new AddActivityPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);

        TextView title = (TextView) toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.activity));
        title.setTypeface(this.typeFaceMuseoSlab500);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void openOptions() {

    }

    @Override
    public void bindViews() {
        this.activitiesSpinner = (Spinner) findViewById(R.id.activities_spinner);
        this.activityObservation = (EditText) findViewById(R.id.activity_observations);
    }

    @Override
    public void fillSpinnerWithActivities(Collection<TipoActividad> tipoActividades) {
        TipoActividadesAdapter tipoActividadesAdapter = new TipoActividadesAdapter(this, tipoActividades);
        this.activitiesSpinner.setAdapter(tipoActividadesAdapter);
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public TipoActividad getTipoActividadSelected() {
        // Returns null when the spinner has no selection, for example when the adapter is empty;
        // otherwise the cast relies on the adapter holding TipoActividad items.
        return (TipoActividad) this.activitiesSpinner.getSelectedItem();
    }

    @Override
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }

    @Override
    public String getObservations() {
        // NFD splits accented letters into a base letter and a combining mark, so "canción"
        // becomes "cancio" followed by a combining acute and then "n"; a null text gives the empty
        // string.
        return this.activityObservation.getText() != null ?
                Normalizer.normalize(this.activityObservation.getText().toString(), Normalizer.Form.NFD) : "";
    }

    @Override
    public void showDialogToEnableGPS(EnableGPSDialogListener listener) {
        EnableGPSDialog dialog = new EnableGPSDialog();

        // The listener is set before the dialog is shown, so the user's choice can reach the
        // presenter.
        dialog.setListener(listener);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchSettingsActivityForGPS() {
        // Opens the system location settings screen; the user has to come back on their own, since
        // no result is awaited.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        this.startActivity(intent);
    }

    @Override
    public void fillActividadInformation(RegistroActividad actividad, Collection<TipoActividad> tipoActividades, boolean canSaveActivity) {
        // Set before the inputs are filled, this flag is what the menu reads to decide whether
        // saving is offered for this record.
        this.canSaveActivity = canSaveActivity;
        // Both inputs are disabled so the stored record can be viewed but not edited on this
        // screen.
        this.activityObservation.setEnabled(false);
        this.activityObservation.setText(actividad.getObservaciones());
        this.activitiesSpinner.setEnabled(false);

        TipoActividadesAdapter tipoActividadesAdapter = new TipoActividadesAdapter(this, tipoActividades);
        this.activitiesSpinner.setAdapter(tipoActividadesAdapter);
    }
}
