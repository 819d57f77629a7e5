/*
 * Declares three callbacks, and only onCatchedErrorWhileSavingCobro carries detail, as a String
 * error message.
 */
package com.obrerix.presenter.task.listener;

public interface SaveCobroTaskListener {

    void onErrorSavingCobro();

    void onCobroSaved();

    void onCatchedErrorWhileSavingCobro(String errorMessage);

}
