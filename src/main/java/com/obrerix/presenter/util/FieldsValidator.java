package com.obrerix.presenter.util;

import android.util.Patterns;

public class FieldsValidator {

    /**
     * Syntax check only, with Android's e-mail address pattern.
     */
    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
