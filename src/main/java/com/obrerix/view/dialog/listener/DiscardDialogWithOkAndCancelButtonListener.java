/*
 * Declares one parameterless callback invoked when a discard is accepted.
 */
package com.obrerix.view.dialog.listener;

public interface DiscardDialogWithOkAndCancelButtonListener {
    void onDiscardAccept();
}
