/*
 * Declares a screen for editing observations text, on BaseView. The caller toggles editing, shows
 * existing text, reads it back, and leaves with or without a result Intent.
 */
package com.obrerix.view;

import android.content.Intent;
import android.os.Bundle;

public interface ObservationsView extends BaseView {

    void handleActivationOfObservationsText(boolean activate);

    void showObservations(String observations);

    Bundle getExtras();

    /**
     * The caller builds the result Intent and code. goBack is the variant that carries neither.
     */
    void goBackWithExtrasAndResultCode(Intent resultIntent, int resultCode);

    void goBack();

    String getObservations();
}
