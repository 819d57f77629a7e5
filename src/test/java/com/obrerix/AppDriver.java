package com.obrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrerix.view.activity.SynchronizationsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.SyncServer;

/**
 * Test-side host: starts the replacement server, points the app's setting at it, launches
 * screens as Android would and follows the screens they start.
 */
public class AppDriver {

	public static final String TENANT = "DEMO";
	public static final String USER = "vendedor";
	public static final String PASSWORD = "1234";

	private static final String[] SINGLETONS = {
			"com.obrerix.common.preferences.GeneralPreferences", "com.obrerix.common.preferences.AppConfiguration",
			"com.obrerix.common.preferences.DatabaseConfigurator", "com.obrerix.common.preferences.SyncConfiguration",
			"com.obrerix.common.preferences.ParameterConfiguration", "com.obrerix.common.preferences.PermissionConfiguration",
			"com.obrerix.configuration.permission.CurrentComprobanteConfig", "com.obrerix.domain.manager.util.InMemoryCache",
			"com.obrerix.domain.manager.configuration.SynchronizationUtil", "com.obrerix.presenter.util.stock.StockController",
			"com.obrerix.presenter.util.stock.StockPedidoController"};

	/**
	 * Forgets the app's singletons, as a new process would: Robolectric gives each test a new
	 * application but keeps static fields from the tests before.
	 */
	public static void freshProcess() {
		try {
			for (String name : SINGLETONS) {
				java.lang.reflect.Field field = Class.forName(name).getDeclaredField("_selfInstance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the replacement server on a free port and writes its address where the app reads it. */
	public static SyncServer startServer() throws Exception {
		return startServer(SyncServer.DATOS_POR_DEFECTO);
	}

	/** The same, serving the tenant in the given data file. */
	public static SyncServer startServer(String dataFile) throws Exception {
		SyncServer server = SyncServer.start(0, dataFile);
		Context context = RuntimeEnvironment.getApplication();
		for (String prefs : new String[] {"Sync-null", "Sync-" + server.getTenantCode()})
			context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
					.putString("URL_GET_INSTANCE_URL_BY_TENANT_CODE", server.getSaasUrl()).commit();
		return server;
	}

	/** Launches the activity the launcher intent names. */
	public static Activity launch() {
		freshProcess();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** The screens started so far, in order (a test may clear it). */
	public static final List<Activity> started = new ArrayList<>();

	private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	public static Activity start(Intent intent) {
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			started.add(controller.setup().get());
			controllers.add(controller);
			return settle(controller.get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The user leaves the synchronizations screens still showing, so that their refresh timer, a
	 * thread of its own, stops with the test's process and refreshes no later test's screens.
	 */
	public static void leaveScreens() {
		for (ActivityController<? extends Activity> controller : controllers)
			if (controller.get() instanceof SynchronizationsActivity)
				controller.pause();
		controllers.clear();
	}

	/** Runs the main looper and background tasks until they are quiet, following no other screen. */
	public static void idle() {
		for (int quiet = 0; quiet < 10; quiet = busy() ? 0 : quiet + 1) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep();
		}
	}

	private static boolean busy() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
	}

	/**
	 * Runs the main looper (and background tasks) until no new screen is started for a while,
	 * following each screen the current one starts. Returns the screen that shows last.
	 */
	public static Activity settle(Activity activity) {
		int quiet = 0;
		while (quiet < 30) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (service != null) {
				startService(service);
				quiet = 0;
			} else if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(activity.getPackageName())) {
				activity = start(next);
				quiet = 0;
			} else if (busy()) {
				quiet = 0;
				sleep();
			} else {
				quiet++;
				sleep();
			}
		}
		return activity;
	}

	public static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Creates the service the intent names and hands it the intent, as Android would. */
	public static Service startService(Intent intent) {
		try {
			return Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A seller logging in on a fresh install through the login screen; the first synchronization
	 * follows. Returns the screen that shows after it.
	 */
	public static Activity loginAndSync() {
		grantPermissions();
		Activity login = launch();
		((TextView) login.findViewById(R.id.login_company)).setText(TENANT);
		((TextView) login.findViewById(R.id.login_user)).setText(USER);
		((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.acceder_button).performClick();
		return settle(login);
	}

	/** The user accepts every permission the app asks for. */
	public static void grantPermissions() {
		try {
			Context context = RuntimeEnvironment.getApplication();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the visible text views, hints of empty fields in brackets, one per line. */
	public static String visibleTexts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	public static String visibleTextsOf(View root) {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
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
