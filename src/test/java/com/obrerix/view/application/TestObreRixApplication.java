package com.obrerix.view.application;

import com.obrerix.AppDriver;

/**
 * The application Robolectric creates for each test (found by its name): each test is a new
 * process, so the app's singletons start empty as they would on a device.
 */
public class TestObreRixApplication extends ObreRixApplication {

	@Override
	public void onCreate() {
		AppDriver.freshProcess();
		super.onCreate();
	}
}
