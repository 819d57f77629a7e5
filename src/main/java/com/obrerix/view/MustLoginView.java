/*
 * Declares, on BaseView, the three screens this view can hand off to: clients with a Bundle,
 * change password and login.
 */
package com.obrerix.view;

import android.os.Bundle;

public interface MustLoginView extends BaseView {

    void launchClientsActivity(Bundle message);

    void launchChangePasswordActivity();

    void launchLoginActivity();

}
