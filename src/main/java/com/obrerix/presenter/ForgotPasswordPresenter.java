/*
 * Presenter for the forgot-password view that only passes its context and view to BasePresenter.
 */
package com.obrerix.presenter;

import android.content.Context;

import com.obrerix.view.ForgotPasswordView;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> {

    public ForgotPasswordPresenter(Context context, ForgotPasswordView view) {
        super(context, view);
    }
}
