/*
 * Declares two parameterless callbacks: one for enabling GPS and one for declining.
 */
package com.obrerix.view.dialog.listener;

public interface EnableGPSDialogListener {
    void enableGPSSelected();

    void dontWantToEnableGPS();
}
