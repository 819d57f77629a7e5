/*
 * Either prepares a form to record a new activity for a client, or fills the form with an existing
 * record passed in the extras. On each resume it reads the extras and, for a new activity, loads
 * the selectable activity types into the spinner. Confirming may ask to enable GPS or fetch a
 * location in a task. Those paths converge on onLocationObtained, with a null location when GPS
 * capture is off, unavailable or declined. It builds the record from the selected type and
 * observations, saves it and closes the screen.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.presenter.task.ObtainLocationTask;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.view.AddActivityView;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Handles an add activity presentation
 */
public class AddActivityPresenter extends BasePresenter<AddActivityView> implements ObtainLocationTaskListener, EnableGPSDialogListener {

    /**
     * Key for the client id extra
     */
    public static final String CLIENTE_ID = "CLIENTE_ID";

    /**
     * Key for a serialized existing record; loadExtras checks it only when CLIENTE_ID is absent.
     */
    public static final String ACTIVIDAD = "ACTIVIDAD";

    /**
     * Client id for the new activity
     */
    private int clienteId;

    /**
     * Starts true and is cleared only when an existing record is shown, so later resumes skip
     * reloading the spinner and keep the single type set for that record.
     */
    private boolean hasGoneToLoadActivitiesForSpinner = true;

    /**
     * Constructor
     *
     * @param context Android context
     * @param view    Add activity view
     */
    public AddActivityPresenter(Context context, AddActivityView view) {
        super(context, view);
    }

    /**
     * @See {@link BasePresenter#hasToHandlePermissions()} ()}
     */
    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    /**
     * @See {@link BasePresenter#permissionsToRequest()}
     */
    @Override
    public List<String> permissionsToRequest() {

        // Both coarse and fine location are requested; refusing them closes the screen through
        // permissionsDenied.
        List<String> permisos = new ArrayList<>();
        permisos.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permisos.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return permisos;
    }

    /**
     * @See {@link BasePresenter#permissionsDenied()}
     */
    @Override
    public void permissionsDenied(){
        view.goBack();
    }

    /**
     * @See {@link Activity#onResume()}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Extras are read before the spinner check because loadExtras is what clears the flag for
        // an existing record.
        loadExtras();

        if (hasGoneToLoadActivitiesForSpinner) {
            loadActivitiesForSpinner();
        }
    }

    /**
     * Listens when new location is available
     *
     * @param location Location
     */
    @Override
    public void onLocationObtained(Location location) {
        // When no type is selected the record is null, nothing is saved and the screen still
        // closes; only a DataException keeps the screen open with an error dialog.
        try {
            RegistroActividad registroActividad = buildRegistroActividad(location);
            if (registroActividad != null) {
                RegistroActividadManager manager = new RegistroActividadManager(context);
                manager.save(registroActividad);
            }
            view.goBack();
        } catch (DataException de) {
            view.showDialogWithAcceptButton(
                    getString(R.string.atention),
                    getString(R.string.error_saving_actividad));
        }
    }

    /**
     * Listens when no location can be obtained
     */
    @Override
    public void onLocationCannotBeObtained() {
        view.showDialogForErrors(
                null,
                getString(R.string.cannot_obtain_current_location));
    }

    /**
     * Listens when enable gps button is tapped
     */
    @Override
    public void enableGPSSelected() {
        view.launchSettingsActivityForGPS();
    }

    /**
     * Listens when gps should not be enabled
     */
    @Override
    public void dontWantToEnableGPS() {
        // Declining GPS still saves the activity, only without a position.
        onLocationObtained(null);
    }

    /**
     * Handle menu options item selection
     *
     * @param itemId Item id
     */
    public void onOptionItemSelected(int itemId) {
        switch (itemId) {
            case R.id.action_ok:
                addActivity();
                break;
            case android.R.id.home:
                view.goBack();
                break;
        }
    }

    /**
     * Loads intent extras
     */
    private void loadExtras() {
        Bundle extras = view.getExtras();

        // With no extras, or with neither key present, there is nothing to edit and the screen is
        // closed; onResume still continues to the spinner check afterwards.
        if (extras == null) {
            view.goBack();
            return;
        }

        if (extras.containsKey(CLIENTE_ID)) {
            clienteId = extras.getInt(CLIENTE_ID);
        }
        else if (extras.containsKey(ACTIVIDAD)){
            hasGoneToLoadActivitiesForSpinner = Boolean.FALSE;
            RegistroActividad actividad = (RegistroActividad) extras.getSerializable(ACTIVIDAD);

            List<TipoActividad> selectedActivities = new ArrayList<>();
            // The spinner receives only the record's own type, looked up by its class id.
            selectedActivities.add(new TipoActividadManager(context).find(actividad.getClaseActividadId()));

            view.fillActividadInformation(actividad, selectedActivities, false);
        }
        else {
            view.goBack();
        }
    }

    /**
     * Starts retrieve location depending on gps state
     */
    private void addActivity() {

        // When the configuration turns GPS capture off, the record is saved at once without a
        // location.
        if (!ParameterConfiguration.getInstance(context).getCapturarPuntoGPS()) {
            onLocationObtained(null);
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Devices with no GPS provider also save without a location. A disabled provider shows a
        // dialog whose answers lead to enableGPSSelected or dontWantToEnableGPS.
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                view.showDialogToEnableGPS(this);
            } else {
                ObtainLocationTask task = new ObtainLocationTask(context, this);
                task.execute();
            }
        } else {
            onLocationObtained(null);
        }
    }

    /**
     * Returns registro actividad built with selected activities and location
     *
     * @param location Location if exist
     */
    private RegistroActividad buildRegistroActividad(Location location) {
        TipoActividad tipoActividadSelected = view.getTipoActividadSelected();
        if (tipoActividadSelected == null){
            return null;
        }
        RegistroActividad actividad = new RegistroActividad();
        actividad.setActividadGUID(UUID.randomUUID().toString());
        actividad.setClaseActividadId(tipoActividadSelected.getTipoActividadId());
        // The client id fills both the client and entity ids, with the entity class 'C'. The new
        // GUID also serves as the reference.
        actividad.setClienteId(String.valueOf(clienteId));
        actividad.setClaseEntidad('C');
        actividad.setEntidadId(String.valueOf(clienteId));
        actividad.setFecha(new Date());
        // Missing observations are stored as an empty string rather than null.
        if (view.getObservations() != null){
            actividad.setObservaciones(view.getObservations());
        }
        else {
            actividad.setObservaciones("");
        }
        actividad.setReferencia(actividad.getActividadGUID());
        actividad.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
        actividad.setAlreadySinchronized(false);

        // The position is stored as latitude;longitude, so latitude 40.4 and longitude -3.7 become
        // "40.4;-3.7"; without a location the field is left unset.
        if (location != null) {
            String posicionGPS = String.format(
                    "%s;%s",
                    String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude())
            );
            actividad.setPosicionGPS(posicionGPS);
        }
        return actividad;

    }

    /**
     * Loads activities for spinner from database
     */
    private void loadActivitiesForSpinner() {
        try {
            Collection<TipoActividad> tipoActividads = new TipoActividadManager(context).findSelectables();
            // A null or empty type list shows a notice but leaves the screen open, while a
            // DataException closes the screen instead.
            if (tipoActividads != null && tipoActividads.size() > 0) {
                view.fillSpinnerWithActivities(tipoActividads);
            } else {
                view.showDialogWithAcceptButton(
                        getString(R.string.atention),
                        getString(R.string.tipos_actividad_no_disponibles));
            }
        } catch (DataException de) {
            view.goBack();
        }
    }
}
