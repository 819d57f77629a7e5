/*
 * Declares two callbacks: one receives an Android Location, the other takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import android.location.Location;

public interface ObtainLocationTaskListener {

    void onLocationObtained(Location location);

    void onLocationCannotBeObtained();
}
