package com.obrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.SyncServer;

/**
 * Test-side host: starts the replacement server, points the app's setting at it, launches
 * screens as Android would and follows the screens they start.
 */
public class AppDriver {

	public static final String TENANT = "DEMO";
	public static final String USER = "vendedor";
	public static final String PASSWORD = "1234";

	/** Starts the replacement server on a free port and writes its address where the app reads it. */
	public static SyncServer startServer() throws Exception {
		SyncServer server = SyncServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		for (String prefs : new String[] {"Sync-null", "Sync-" + server.getTenantCode()})
			context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
					.putString("URL_GET_INSTANCE_URL_BY_TENANT_CODE", server.getSaasUrl()).commit();
		return server;
	}

	/** Launches the activity the launcher intent names. */
	public static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			return settle(controller.setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper (and background tasks) until no new screen is started for a while,
	 * following each screen the current one starts. Returns the screen that shows last.
	 */
	public static Activity settle(Activity activity) {
		long quiet = 0;
		while (quiet < 3000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(activity.getPackageName())) {
				activity = start(next);
				quiet = 0;
			} else {
				quiet += 100;
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return activity;
	}

	/** The texts of the visible text views, hints of empty fields in brackets, one per line. */
	public static String visibleTexts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0)
				texts.append(text.getText()).append('\n');
			else if (text.getHint() != null && text.getHint().length() > 0)
				texts.append('[').append(text.getHint()).append("]\n");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
