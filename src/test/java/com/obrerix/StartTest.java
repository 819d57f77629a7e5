/*
 * Starts the app through AppDriver.launch with nothing set up beforehand and checks that the
 * activity it ends on is LoginActivity.
 */
package com.obrerix;

import static org.junit.Assert.assertEquals;

import com.obrerix.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallRoutesFromSplashToLogin() {
		assertEquals(LoginActivity.class, AppDriver.launch().getClass());
	}
}
