/*
 * Waits a bounded time for a fresh device location while a progress dialog is shown. The task
 * registers itself as a LocationListener when constructed. Callbacks update the best location and
 * set a flag that the background thread polls once a second. The outcome is passed as one of four
 * string codes to onPostExecute, which stops updates and calls the listener. The location fields
 * are volatile because the callback, background and UI threads share them.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obrerix.R;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.util.LocationInteractor;

public class ObtainLocationTask extends AsyncTask<Void, Void, String> implements LocationListener {

    /**
     * These codes exist only to carry the outcome from doInBackground to onPostExecute.
     */
    private static final String RESULT_TIME_OUT = "result_time_out";
    private static final String RESULT_OK = "result_ok";
    private static final String RESULT_ERROR = "result_error";
    private static final String RESULT_PROVIDER_DISABLED = "result_provider_disabled";

    private ProgressDialog progressDialog;
    private Context context;
    private ObtainLocationTaskListener listener;
    private final LocationInteractor interactor;
    private volatile Location location;
    private volatile boolean haveLocation;

    /**
     * Location updates start here, before execute, and are stopped only in onPostExecute or
     * onCancelled.
     */
    public ObtainLocationTask(Context context, ObtainLocationTaskListener listener) {
        super();
        this.context = context;
        this.listener = listener;

        this.interactor = new LocationInteractor(context);
        this.interactor.enableLocationManager(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.obtaining_current_location));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = RESULT_ERROR;
        // The seed location serves as the baseline for isBetterLocation. haveLocation stays false
        // until a better update arrives, so the seed alone still ends as a time-out.
        location = interactor.obtainCurrentLocation();
        if (interactor != null) {
            if (interactor.areProivdersEnabled()) {
                int timeoutCount = 0;
                // The bound is checked before the increment, so there are up to 11 one-second
                // sleeps (count 0 through 10), about 11 seconds at most.
                while (!haveLocation && timeoutCount <= 10) {/// Poll once a second until a location arrives or the attempts run out
                    timeoutCount++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag and leaving the loop ends the wait early;
                        // the result then depends only on whether a location has already arrived.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                result = haveLocation ? RESULT_OK : RESULT_TIME_OUT;
            } else
                return RESULT_PROVIDER_DISABLED;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Updates are stopped first so that no callback changes location while it is read below.
        interactor.disableLocationManager(this);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // On a time-out, onLocationObtained is called with null rather than
        // onLocationCannotBeObtained; a disabled provider and a general error share the
        // cannot-be-obtained callback.
        if (result != null && result.equals(RESULT_OK)) {
            if (location != null)
                listener.onLocationObtained(location);
            else
                listener.onLocationCannotBeObtained();
        } else if (result != null && result.equals(RESULT_TIME_OUT)) {
            listener.onLocationObtained(null);
        } else if (result != null && result.equals(RESULT_PROVIDER_DISABLED)) {
            listener.onLocationCannotBeObtained();
        } else if (result != null && result.equals(RESULT_ERROR)) {
            listener.onLocationCannotBeObtained();
        }
    }

    /**
     * A cancelled task skips onPostExecute, so this is where updates are stopped in that case.
     */
    protected void onCancelled() {
        if (interactor != null)
            interactor.disableLocationManager(this);

        super.onCancelled();
    }

    @Override
    public void onLocationChanged(Location location) {
        // An update counts only if it beats the current best. Setting haveLocation then ends the
        // polling loop at its next check.
        boolean isBetter = interactor.isBetterLocation(location, this.location);
        if (isBetter) {
            this.location = location;
            this.haveLocation = true;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
