/*
 * Declares ten outcome callbacks. Only loginError carries data, a list of message strings, so
 * every other case is told apart solely by which method gets called.
 */
package com.obrerix.presenter.task.listener;

import java.util.List;

public interface RegisterTaskListener {
    void loginOk();

    void loginError(List<String> errorMessages);

    void loginFailed();

    void onInvalidTenant();

    void onDisableUser();

    void onInvalidUser();

    void onInvalidPassword();

    void onUserHasToChangePassword();

    void onNoInternet();

    void onInvalidDevice();
}
