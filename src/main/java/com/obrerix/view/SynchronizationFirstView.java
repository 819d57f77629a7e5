/*
 * Declares the first synchronization screen, which shows or hides its progress layout, reports
 * step messages and can open the clients screen.
 */
package com.obrerix.view;

import android.os.Bundle;

public interface SynchronizationFirstView extends BaseView{
	public void launchClientsActivity(Bundle arguments);
	public void showSynchronizeLayout();
	public void hideSynchronizeLayout();
	public void showSincroStep(String message);
}
