package com.brimeren.android.ui.mvp.view;

import androidx.annotation.NonNull;

import com.brimeren.android.ui.mvp.activity.dialog.listener.QPermissionDialogListener;

/**
 * The QView.
 *
 */
public interface QView {

    /**
     * Init / Configure the the action bar, if needed.
     */
    void configureActionBar();

    /**
     * Binds the views with findViewById, called in onStart activity lifecycle.
     */
    void bindViews();

    /**
     * Binds the listeners of the views with these methods implemented in presenter.
     */
    void bindListeners();

    /**
     * Configures the presenter with the onCreate and onResume methods.
     */
    void configurePresenter();

    /**
     * Shows a dialog can't use app.
     *
     * @param listener the dialog listener
     */
    void showDialogCantUseAppWithoutPermission(QPermissionDialogListener listener);

    /**
     * Shows a dialog with only accept button.
     *
     * @param message the message of the dialog
     * @param title the title of the dialog
     */
    void showDialogWithAcceptButton(@NonNull String title, @NonNull String message);

    /**
     * Shows a dialog with accept and cancel buttons.
     *
     * @param message the message of the dialog
     * @param title the title of the dialog
     */
    void showDialogWithAcceptAndCancelButton(@NonNull String title, @NonNull String message);
}
