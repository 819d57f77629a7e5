package com.obrerix.presenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * GPS and network location through the LocationManager. The caller holds the location permission.
 */
@SuppressLint("MissingPermission")
public class LocationInteractor {

    /**
     * A fix this much newer than the current one is better whatever its accuracy.
     */
    private static final long TWO_MINUTES = 1000 * 60 * 2;

    private final LocationManager locationManager;

    public LocationInteractor(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers the listener on every enabled provider (GPS and network). Updates arrive on the
     * calling thread's looper.
     */
    public void enableLocationManager(LocationListener listener) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
        }
    }

    public void disableLocationManager(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    /**
     * Best last known location of the enabled providers, or null if there is none.
     */
    public Location obtainCurrentLocation() {
        Location best = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            best = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (network != null && isBetterLocation(network, best)) {
                best = network;
            }
        }
        return best;
    }

    public boolean areProivdersEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Decides whether a new fix should replace the current one, weighing age and accuracy: much
     * newer wins, much older loses; otherwise the more accurate wins, and a newer fix that is not
     * much less accurate wins when it comes from the same provider.
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getProvider() != null
                ? location.getProvider().equals(currentBestLocation.getProvider())
                : currentBestLocation.getProvider() == null;

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }
}
