package com.brimeren.android.ui.mvp.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.view.QView;
import com.brimeren.common.exception.logger.IExceptionLogger;

import java.util.List;

/**
 * The QPresenter.
 *
 */
public abstract class QPresenter<T extends QView> implements InteractionController,
        IExceptionLogger {

    /**
     * Context.
     */
    protected Context context;
    /**
     * T sets the implementation of QView.
     */
    protected T view;

    /**
     * Instantiates a new QPresenter.
     *
     * @param context the context
     * @param view for Implementation of QView
     */
    public QPresenter(Context context, T view) {
        // Both arguments are stored as given. The view is typed T, so subclasses reach their own
        // view methods without casting.
        this.context = context;
        this.view = view;
    }

    /**
     * The default handlers do nothing. Those returning boolean return false, meaning the event is
     * not consumed and normal handling continues.
     */
    @Override
    public void handleClick(View view) {}

    @Override
    public boolean handleOnLongClick(View view) {
        return false;
    }

    @Override
    public boolean handleOnKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean handleOnTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean handleOnEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int position, long id) {}

    /**
     * Calls every time in onCreate method.
     */
    public void onCreate() {
    }

    /**
     * Calls every time in onResume method.
     */
    public void onResume() {
    }

    /**
     * Calls every time in onStop method.
     */
    public void onStop() {
    }

    /**
     * Handles if has to request permissions or not, checking from configuration, and by default
     * the return value is false.
     *
     * @return boolean if has to request permissions to get access to the app or not
     */
    public boolean hasToHandlePermissions() {
        // False by default, so QActivity skips the permission flow entirely unless a subclass
        // overrides this method.
        return false;
    }

    /**
     * Method for the request of permissions to the user, checking from configuration
     * the correct permissions for the app. Returns null as default.
     *
     * @return a list of String with unique permissions to request
     */
    public List<String> permissionsToRequest() {
        // QActivity.handlePermissions treats null like an empty list and requests nothing.
        return null;
    }

    /**
     * Handles the case responded in the callback that user clicks on "deny and Close" button when
     * a dialog is shown informing what permissions he needs to give access to the app.
     */
    public void permissionsDenied() {
    }
}
