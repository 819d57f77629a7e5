/*
 * Declares three callbacks, and only onErrorChangingPassword carries detail, as a list of message
 * strings.
 */
package com.obrerix.presenter.task.listener;

import java.util.List;

public interface ChangePasswordTaskListener {
    void onPasswordChanged();

    void onErrorChangingPassword(List<String> errorMessages);

    void errorTryingToChangePassword();


}
