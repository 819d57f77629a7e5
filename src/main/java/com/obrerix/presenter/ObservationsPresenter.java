/*
 * Lets the user view or edit an observations text and hands it back to the caller as an activity
 * result. On the first resume it reads the incoming extras to decide whether the text is editable
 * and which text to show. The OK action returns the view's text under OBSERVATIONS with
 * OBSERVATIONS_ADDED_RESULT_CODE, while home only calls goBack.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrerix.R;
import com.obrerix.view.ObservationsView;

public class ObservationsPresenter extends BasePresenter<ObservationsView> {

    /**
     * These two extras keys are shared with callers. Both are read from the incoming bundle, and
     * OBSERVATIONS also names the text in the returned result.
     */
    public static final String EDITABLE_OBSERVATIONS = "EDITABLE_OBSERVATIONS";
    public static final String OBSERVATIONS = "OBSERVATIONS";

    /**
     * This result code is attached to the returned intent when OK is chosen.
     */
    public static final int OBSERVATIONS_ADDED_RESULT_CODE = 987;

    /**
     * Guards loadExtras so that it runs only once per presenter instance.
     */
    private boolean extrasLoaded = false;

    public ObservationsPresenter(Context context, ObservationsView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!extrasLoaded) {
            loadExtras();
            extrasLoaded = true;
        }
    }

    public void onOptionItemSelected(int item) {
        // Item ids other than home and OK are ignored.
        switch (item) {
            case android.R.id.home:
                view.goBack();
                break;
            case R.id.action_ok:
                addObservationsAndGoBack();
                break;
        }
    }

    private void loadExtras() {
        Bundle extras = view.getExtras();

        // Both keys are optional; a missing key leaves the view's default. This runs only on the
        // first onResume, so the user's edits are kept when the screen returns.
        if (extras.containsKey(EDITABLE_OBSERVATIONS)) {
            boolean editable = extras.getBoolean(EDITABLE_OBSERVATIONS);
            view.handleActivationOfObservationsText(editable);
        }

        if (extras.containsKey(OBSERVATIONS)) {
            String observations = extras.getString(OBSERVATIONS);
            view.showObservations(observations);
        }
    }

    private void addObservationsAndGoBack() {
        String observations = view.getObservations();

        // The text goes back under the same OBSERVATIONS key that was read on the way in, so a
        // caller can pass it back unchanged next time.
        Intent returnIntent = new Intent();

        Bundle data = new Bundle();
        data.putString(OBSERVATIONS, observations);

        returnIntent.putExtras(data);
        view.goBackWithExtrasAndResultCode(returnIntent, OBSERVATIONS_ADDED_RESULT_CODE);
    }

}
