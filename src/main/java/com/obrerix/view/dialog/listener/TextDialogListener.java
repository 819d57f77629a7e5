/*
 * Declares one callback that receives the entered text as a String.
 */
package com.obrerix.view.dialog.listener;

public interface TextDialogListener {
    void saveText(String text);
}
