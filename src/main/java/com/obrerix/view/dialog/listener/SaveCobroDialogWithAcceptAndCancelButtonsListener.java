/*
 * Declares two parameterless callbacks: one saves the cobro, the other cancels saving it.
 */
package com.obrerix.view.dialog.listener;

public interface SaveCobroDialogWithAcceptAndCancelButtonsListener {
    void saveCobro();
    void onCancelSaveCobro();
}
