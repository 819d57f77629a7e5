/*
 * Declares four callbacks. sendEmail takes a String named pdf, and the two printing-error
 * callbacks differ only in whether a message is given.
 */
package com.obrerix.presenter.task.listener;

public interface PreimpresoTaskListener {

    void sendEmail(String pdf);

    void onPrintSuccess();

    void onPrintingError(String localizedMessage);

    void onPrintingUnknownError();
}
