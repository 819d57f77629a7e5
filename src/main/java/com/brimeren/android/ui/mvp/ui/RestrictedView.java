package com.brimeren.android.ui.mvp.ui;

import android.content.Context;
import android.view.View;

/**
 * The RestrictedView.
 *
 */
public abstract class RestrictedView<T extends View> {

    /**
     * The View.
     */
    protected T view;
    /**
     * Linked callbacks implementation.
     */
    protected InteractionController interactionController;
    /**
     * The Context.
     */
    protected Context context;

    /**
     * Constructor of RestrictedView, binds the views attached with findViewById, initializing
     * a list of views on main container of screen and
     * also configures the views permissions on screen, disabling or enabling these views.
     * Main method for creating restricted views.
     *
     * @param mainView the main view of a fragment
     * @param interactionController the presenter implementation object with the callbacks
     */
    public RestrictedView(T mainView, InteractionController interactionController) {

        this.view = mainView;
        this.interactionController = interactionController;
        // mainView must be non-null; the context comes from it.
        this.context = view.getContext();

        // The abstract methods run from this constructor, before the subclass's field
        // initializers. Overrides must not rely on those fields.
        initializeView();
    }

    /**
     * Initializes view, binding views and enables views configured for user permissions.
     */
    private void initializeView() {
        // Binding comes first so that configureWithPermissions can enable or disable the views it
        // bound.
        bindViews();
        configureWithPermissions();
    }

    /**
     * The typical bindViews method of a view, attaching the id with findViewById, generating the
     * objects associated at runtime.
     */
    public abstract void bindViews();

    /**
     * Configures a view with permissions, enabling or disabling them, sometimes
     * modifying the characteristics,such as the views to show the user on lists screens.
     */
    public abstract void configureWithPermissions();

    /**
     * Sets the visibility of the main view of a restricted view.
     *
     * @param argVisibility the visibility to set on mainView
     */
    public void setVisibility(int argVisibility) {
        // Affects only the main view; children keep their own visibility values.
        view.setVisibility(argVisibility);
    }
}
