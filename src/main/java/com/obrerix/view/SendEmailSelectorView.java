/*
 * Declares a screen listing Email items. A selection is passed on with a Bundle and its position,
 * and free text can be entered through a dialog whose result reaches a listener.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Email;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.util.List;

public interface SendEmailSelectorView extends MenuView {

    public Bundle getExtras();
    public void showItems(List<Email> listaItem);
    public void goBack();
    public void launchEmailTextDialog(TextDialogListener listener);

    public void sendOnItemSelected( Bundle b,  Integer position);
}
