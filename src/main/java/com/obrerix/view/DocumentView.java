/*
 * Adds nothing to BaseView but redeclares openOptions, which it already inherits.
 */
package com.obrerix.view;

public interface DocumentView extends BaseView {

    @Override
    void openOptions();
}
