package com.obrerix.view.application;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.obrerix.AppDriver;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application Robolectric creates for each test (found by its name): each test is a new
 * process on a device with its storage mounted, so the app's singletons and the FileProvider's
 * cached folders start empty; when the test ends, the synchronizations screens still showing are left.
 */
public class TestObreRixApplication extends ObreRixApplication {

	@Override
	public void onCreate() {
		AppDriver.freshProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		AppDriver.leaveScreens();
		super.onTerminate();
	}
}
