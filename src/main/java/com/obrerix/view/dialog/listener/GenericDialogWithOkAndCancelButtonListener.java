package com.obrerix.view.dialog.listener;

/**
 * Declares accept and decline callbacks, each receiving the action string passed along with the
 * choice.
 */
public interface GenericDialogWithOkAndCancelButtonListener {
    void onAccept(String action);
    void onNoAccept(String action);
}
