package com.brimeren.android.ui.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.brimeren.android.ui.mvp.view.QNavigationDrawerView;

/**
 * The QNavigationDrawerScreenPresenter. Here goes the user interactions and a customized
 * handleNavigationDrawerOptionClicked method that is put in this class because a different
 * view is used.
 *
 */
public abstract class QNavigationDrawerScreenPresenter<T extends QNavigationDrawerView>
    extends QPresenter<QNavigationDrawerView> {

    /**
     * Instantiates a new QNavigationDrawerScreenPresenter.
     *
     * @param context the context
     * @param view with navigation drawer needed
     */
    public QNavigationDrawerScreenPresenter(Context context, T view) {
        // The superclass is typed with QNavigationDrawerView, not T, so the inherited view field
        // exposes only that interface. Methods of T need a cast.
        super(context, view);
    }

    /**
     * Method to handle navigation drawer click.
     *
     * @param view the view
     */
    public abstract void handleNavigationDrawerOptionClicked(View view);
}
