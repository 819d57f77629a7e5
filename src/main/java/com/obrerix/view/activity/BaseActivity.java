/*
 * Base screen for the app's activities: it loads three typefaces when the screen is created and
 * hands them to subclasses through configureViewsWithFont on every resume. It also puts up the
 * dialogs that presenters request through BaseView. A pause flag, set in onPause and cleared in
 * onResume, decides whether the accept/cancel and yes/no dialogs are shown or silently dropped.
 * The single-button dialog is committed allowing state loss instead of checking the flag. The
 * permission and error dialogs are shown without either safeguard.
 */
package com.obrerix.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.brimeren.android.ui.mvp.activity.QActivity;
import com.brimeren.android.ui.mvp.activity.dialog.listener.QPermissionDialogListener;
import com.brimeren.android.ui.mvp.presenter.QPresenter;
import com.obrerix.view.BaseView;
import com.obrerix.view.dialog.ErrorDialog;
import com.obrerix.view.dialog.GenericDialogWithOkAndCancelButton;
import com.obrerix.view.dialog.GenericDialogWithOkButton;
import com.obrerix.view.dialog.PermissionDialog;
import com.obrerix.view.dialog.listener.ErrorDialogListener;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;

import java.util.List;

public abstract class BaseActivity<T extends QPresenter> extends QActivity<T> implements BaseView {
    /**
     * Filled in onCreate after super.onCreate returns, so they stay null for anything that runs
     * inside the parent's onCreate; subclasses read them in configureViewsWithFont and when
     * styling their toolbars.
     */
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    /**
     * True between onPause and the next onResume; the guarded dialog methods read it to avoid
     * showing a fragment dialog while the screen is paused.
     */
    private boolean hasGoneToOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paths are relative to the app's assets folder; the 500 weight is an .otf file while the
        // other two are .ttf, so a renamed asset must keep its extension in step here.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so subclass implementations must only touch
        // views already bound and must tolerate being called repeatedly.
        configureViewsWithFont();
        // Cleared after the font setup, so guarded dialogs are allowed again from this point on.
        hasGoneToOnPause = false;
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	// Set after super.onPause, so a dialog requested anywhere after this point is skipped
    	// until the next onResume.
    	hasGoneToOnPause = true;
    }

    @Override
    public void showDialogCantUseAppWithoutPermission(QPermissionDialogListener qPermissionDialogListener) {
        // Shown without the pause check, unlike the accept/cancel dialogs below.
        PermissionDialog dialog = new PermissionDialog();
        dialog.setPermissionDialogListener(qPermissionDialogListener);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void showDialogWithAcceptButton(String title, String message) {
        GenericDialogWithOkButton genericDialogWithOkButton = new GenericDialogWithOkButton();
        genericDialogWithOkButton.setTitleString(title);
        genericDialogWithOkButton.setMessageString(message);
        genericDialogWithOkButton.setContext(this);
        // Uses an explicit transaction instead of show() so it can commit with
        // commitAllowingStateLoss, which lets this dialog go through even after the state has been
        // saved; it is added under the tag "dialog".
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(genericDialogWithOkButton, "dialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showDialogWithAcceptAndCancelButton(String message, String title, String action, GenericDialogWithOkAndCancelButtonListener listener) {
    	// While paused the request is dropped, not queued, so callers get no dialog and no
    	// listener callback at all.
    	if(!hasGoneToOnPause) {
	        GenericDialogWithOkAndCancelButton genericDialogWithOkAndCancelButton = new GenericDialogWithOkAndCancelButton();
	        genericDialogWithOkAndCancelButton.setTitleString(title);
	        genericDialogWithOkAndCancelButton.setMessageString(message);
	        genericDialogWithOkAndCancelButton.setAction(action);
	        genericDialogWithOkAndCancelButton.setListener(listener);
	        genericDialogWithOkAndCancelButton.setContext(this);
	        genericDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    	}
    }

    @Override
    public void showDialogWithAcceptAndCancelButton(String message, String title, GenericDialogWithOkAndCancelButtonListener listener) {
    	// Same as the variant above but without an action value; the same pause rule applies.
    	if(!hasGoneToOnPause) {
	        GenericDialogWithOkAndCancelButton genericDialogWithOkAndCancelButton = new GenericDialogWithOkAndCancelButton();
	        genericDialogWithOkAndCancelButton.setTitleString(title);
	        genericDialogWithOkAndCancelButton.setMessageString(message);
	        genericDialogWithOkAndCancelButton.setListener(listener);
	        genericDialogWithOkAndCancelButton.setContext(this);
	        genericDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    	}
    }

    @Override
    public void showDialogWithYesNoButton(String message, String title, String action, GenericDialogWithOkAndCancelButtonListener listener) {
    	if(!hasGoneToOnPause) {
    		GenericDialogWithOkAndCancelButton genericDialogWithOkAndCancelButton = new GenericDialogWithOkAndCancelButton();
    		// The only difference from the accept/cancel variants: the button captions are
    		// replaced with fixed texts before the dialog is configured.
    		genericDialogWithOkAndCancelButton.setOkButtonString("SI");
    		genericDialogWithOkAndCancelButton.setCancelButtonString("NO");
    		genericDialogWithOkAndCancelButton.setAction(action);
	        genericDialogWithOkAndCancelButton.setTitleString(title);
	        genericDialogWithOkAndCancelButton.setMessageString(message);
	        genericDialogWithOkAndCancelButton.setListener(listener);
	        genericDialogWithOkAndCancelButton.setContext(this);
	        genericDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    	}
    }

    @Override
    public void showDialogWithYesNoButton(String message, String title, GenericDialogWithOkAndCancelButtonListener listener) {
    	// Yes/no variant without an action value; it is skipped while paused, like the others.
    	if(!hasGoneToOnPause) {
    		GenericDialogWithOkAndCancelButton genericDialogWithOkAndCancelButton = new GenericDialogWithOkAndCancelButton();
    		genericDialogWithOkAndCancelButton.setOkButtonString("SI");
    		genericDialogWithOkAndCancelButton.setCancelButtonString("NO");
	        genericDialogWithOkAndCancelButton.setTitleString(title);
	        genericDialogWithOkAndCancelButton.setMessageString(message);
	        genericDialogWithOkAndCancelButton.setListener(listener);
	        genericDialogWithOkAndCancelButton.setContext(this);
	        genericDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    	}
    }
    
    @Override
    public void showDialogWithAcceptAndCancelButton(String message, String title) {
    	// No listener is set, so button presses reach nothing in the caller.
    	if(!hasGoneToOnPause) {
	        GenericDialogWithOkAndCancelButton genericDialogWithOkAndCancelButton = new GenericDialogWithOkAndCancelButton();
	        genericDialogWithOkAndCancelButton.setTitleString(title);
	        genericDialogWithOkAndCancelButton.setMessageString(message);
	        genericDialogWithOkAndCancelButton.setContext(this);
	        genericDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    	}
    }

    @Override
    public void showDialogForErrors(ErrorDialogListener listener, String error) {
        ErrorDialog dialog = new ErrorDialog();
        dialog.setMessage(error);
        // A null listener leaves the dialog's own default in place instead of passing null to the
        // setter.
        if(listener != null) {
            dialog.setListener(listener);
        }
        dialog.show(this.getSupportFragmentManager(), null);
    }
    
    @Override
    public void showDialogForErrors(ErrorDialogListener listener, List<String> messages) {
        ErrorDialog dialog = new ErrorDialog();
        // Same as the single-message version but hands the whole list to the dialog; it is also
        // shown without the pause check.
        dialog.setMessages(messages);
        if(listener != null) {
            dialog.setListener(listener);
        }
        dialog.show(this.getSupportFragmentManager(), null);
    }
}
