package com.obrerix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SyncServer;

/**
 * The README's start command (not part of the test run): the replacement server on this machine,
 * the app pointed at it, the launcher screen started, and what shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		SyncServer server = AppDriver.startServer();
		System.out.println("Server: " + server.getBaseUrl() + " (tenant " + server.getTenantCode() + ")");
		Activity shown = AppDriver.launch();
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		System.out.print(AppDriver.visibleTexts(shown));
		server.stop();
	}
}
