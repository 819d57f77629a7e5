package com.brimeren.android.ui.mvp.view;

/**
 * The QNavigationDrawerView. Implements normal QView methods, but also these that have
 * to be utilized when a Navigation Drawer is needed on screen.
 *
 */
public interface QNavigationDrawerView extends QView {

    /**
     * Binds the views needed for the Navigation Drawer, with the findViewById.
     */
    void bindNavigationDrawerViews();

    /**
     * Binds the listener needed for the Navigation Drawer.
     */
    void bindNavigationDrawerListeners();

    /**
     * Configure all the user interface of the Navigation Drawer, such as the user lastname,
     * and other things needed.
     */
    void configureNavigationDrawer();

    /**
     * Closes the Navigation Drawer if it's opened.
     */
    void closeNavigationDrawer();

    /**
     * Gets is opened or not the Navigation Drawer.
     *
     * @return the boolean with the isOpen of the Navigation Drawer
     */
    boolean isNavigationDrawerOpen();
}
