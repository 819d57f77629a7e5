/*
 * Declares one parameterless callback for accepting the go-back question.
 */
package com.obrerix.view.dialog.listener;

public interface DialogToGoBackSecureQuestionListener {
    void onAcceptGoBack();
}
