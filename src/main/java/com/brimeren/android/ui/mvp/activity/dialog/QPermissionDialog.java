package com.brimeren.android.ui.mvp.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brimeren.android.ui.mvp.activity.dialog.listener.QPermissionDialogListener;

/**
 * The QPermissionDialog.
 *
 */
public abstract class QPermissionDialog extends DialogFragment {

    /**
     * The listener to call with denyAll and goToSettings callback method.
     */
    protected QPermissionDialogListener listener;

    /**
     * Sets the callback with denyAll and goToSettings.
     *
     * @param argListener listener instance for denyAll and goToSettings
     */
    public void setListener(QPermissionDialogListener argListener) {
        this.listener = argListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, so it is done right after
        // the base dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot dismiss it, so the user has to pick one of the
        // listener actions.
        this.setCancelable(false);
        return dialog;
    }
}
