/*
 * Base contract extending QView with error dialogs, accept/cancel and yes/no confirmation dialogs,
 * an options opener and font setup. Every dialog reports back through a listener.
 */
package com.obrerix.view;

import com.brimeren.android.ui.mvp.view.QView;
import com.obrerix.view.dialog.listener.ErrorDialogListener;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;

import java.util.List;

public interface BaseView extends QView {

	public void showDialogForErrors(final ErrorDialogListener listener, String message);
	/**
	 * Overload that takes a list of messages instead of a single string.
	 */
	public void showDialogForErrors(final ErrorDialogListener listener, List<String> messages);
	public void showDialogWithAcceptAndCancelButton(String title, String message, GenericDialogWithOkAndCancelButtonListener listener);
	/**
	 * The four-argument overloads of both confirmation dialogs add a second message string.
	 */
	public void showDialogWithAcceptAndCancelButton(String title, String message, String message2, GenericDialogWithOkAndCancelButtonListener listener);
	public void showDialogWithYesNoButton(String title, String message, GenericDialogWithOkAndCancelButtonListener listener);
	public void showDialogWithYesNoButton(String title, String message, String messageExtra, GenericDialogWithOkAndCancelButtonListener listener);
	public void openOptions();
	public void configureViewsWithFont();
	
}
