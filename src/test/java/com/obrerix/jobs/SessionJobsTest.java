/*
 * Robolectric tests that drive start-up, login, password change, drawer navigation, tenant
 * switching and push tokens against stub sync servers, checking what the screens show and what
 * ends up in preferences, the database and the server's summary. Each test starts its own servers
 * in fields that the @After method stops. Menu screens do not open each other: the helpers finish
 * a screen, hand its result to an ActivitiesLauncher hub through receiveResult, and then start
 * whatever intent the hub queued. screenIntent records the request intent of the current menu
 * screen so that each result goes back under the same request. Dialog helpers idle the main looper
 * and scan the support fragments, because the dialogs are DialogFragments.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.sync.MyFirebaseMessagingService;
import com.obrerix.view.activity.ActivitiesLauncher;
import com.obrerix.view.activity.ChangePasswordActivity;
import com.obrerix.view.activity.ClientsActivity;
import com.obrerix.view.activity.ForgotPasswordActivity;
import com.obrerix.view.activity.LoginActivity;
import com.obrerix.view.activity.MustLoginActivity;
import com.obrerix.view.activity.ReportsActivity;
import com.obrerix.view.activity.SplashScreenActivity;
import com.obrerix.view.activity.SynchronizationFirstActivity;
import com.obrerix.view.activity.SynchronizationsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import stubserver.SyncServer;

/** Jobs of start-up, session and accounts. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	/**
	 * Milliseconds in a day, 86,400,000. The L suffix keeps the products in long, since 30 * DIA =
	 * 2,592,000,000 would overflow an int.
	 */
	private static final long DIA = 24L * 60 * 60 * 1000;

	/**
	 * Application context shared by every test. Preferences, databases and external files are all
	 * reached through it.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Both fields stay null unless a test starts a server. otherServer is only used by the
	 * tenant-switch test.
	 */
	private SyncServer server;
	private SyncServer otherServer;
	/** The Intent the hub started the current menu screen with. */
	private Intent screenIntent;

	/**
	 * Runs even when a test fails, so a server started by one test does not keep running into the
	 * next.
	 */
	@After
	public void stopServers() {
		// The array literal covers both fields. A test that never started a server, or that nulled
		// the field after stopping it, is skipped.
		for (SyncServer s : new SyncServer[] {server, otherServer})
			if (s != null)
				s.stop();
	}

	@Test
	public void legacySingleTenantInstallIsMigratedOnProcessStart() {
		// A pre-multi-tenant install: obrerix.db with data, AppConfig and Sync prefs, no GeneralPreferences.
		SQLiteDatabase legacyDb = DatabaseInteractor.getInteractorToMigrate(ctx).getWritableDatabase();
		// Row id 77 is later read back by bancoDescripcion(77), which proves the legacy database's
		// data reached the tenant's database.
		ContentValues banco = new ContentValues();
		banco.put("bancoId", 77);
		banco.put("descripcion", "Banco de la instalación anterior");
		legacyDb.insert("Banco", null, banco);
		legacyDb.close();
		// Clearing first removes anything a shared setup left behind. commit() writes
		// synchronously, so the simulated process restart below reads these keys.
		ctx.getSharedPreferences("AppConfig", 0).edit().clear().putString("INSTALLATION_ID", "inst-legacy")
				.putString("TENANT_CODE", "DEMO").putString("USER_NAME_FOR_LOGIN", "vendedor")
				.putString("USER_PASSWORD", "1234").putBoolean("LOGGED", true)
				.putBoolean("FIRST_SINCHRONIZATION_MADE", true).commit();
		ctx.getSharedPreferences("Sync", 0).edit()
				.putString("URL_GET_INSTANCE_URL_BY_TENANT_CODE", "https://saas.legacy.example/Services/S.asmx").commit();
		// These Mercado Pago keys are checked only after a second freshProcess, so they must have
		// been written to the tenant's file and not merely cached.
		ctx.getSharedPreferences("Parameter", 0).edit().putBoolean("MP_HABILITADO", true)
				.putString("MP_PUBLIC_KEY", "APP_USR-pub-legacy").putString("MP_ACCESS_TOKEN", "APP_USR-token-legacy").commit();
		// An empty GeneralPreferences file is what marks this as a pre-multi-tenant install.
		ctx.getSharedPreferences("GeneralPreferences", 0).edit().clear().commit();
		// mkdirs creates 1.png as a directory. The existence check at the end passes for
		// directories too, and assertTrue requires that the path did not already exist.
		File images = new File(ctx.getExternalFilesDir(null), "obrerix/img");
		assertTrue(new File(images, "1.png").mkdirs());

		// freshProcess followed by Application.onCreate reproduces a cold process start, which is
		// where the migration runs.
		AppDriver.freshProcess();
		RuntimeEnvironment.getApplication().onCreate();

		GeneralPreferences general = GeneralPreferences.getInstance(ctx);
		assertEquals("DEMO", general.getActiveTenantCode());
		assertEquals("inst-legacy", general.getInstallationId());
		assertTrue(general.isLogged());
		assertEquals("vendedor", AppConfiguration.getInstance(ctx).getUsername());
		assertTrue(AppConfiguration.getInstance(ctx).isFirstSynchronizationMade());
		assertEquals("https://saas.legacy.example/Services/S.asmx",
				SyncConfiguration.getInstance(ctx).getServiceUrlGetInstanceURLByTenantCode());
		// The legacy database file must be gone once its data has moved.
		assertFalse(ctx.getDatabasePath("obrerix.db").exists());
		assertEquals("Banco de la instalación anterior", bancoDescripcion(77));
		// The image folder sits under a tenant-suffixed name next to the old one.
		assertTrue(new File(images.getParentFile(), "img-DEMO/1.png").exists());
		// The legacy file no longer holds an installation id, so the next start does not migrate again.
		assertNull(ctx.getSharedPreferences("AppConfig", 0).getString("INSTALLATION_ID", null));
		// Mercado Pago settings survive into the tenant's file, as the next start reads them.
		AppDriver.freshProcess();
		// Read after the second freshProcess, so the values come from persisted preferences.
		ParameterConfiguration parameters = ParameterConfiguration.getInstance(ctx);
		assertTrue(parameters.getMercadoPagoHabilitado());
		assertEquals("APP_USR-pub-legacy", parameters.getMercadoPagoPublicKey());
		assertEquals("APP_USR-token-legacy", parameters.getMercadoPagoAccessToken());
	}

	@Test
	public void launchOfLoggedInstallReloginsSilentlyOrAsksForLoginAfterGracePeriod() throws Exception {
		server = AppDriver.startServer();
		AppDriver.loginAndSync();

		// 30 days ago is past the 7-day grace period, but the server is reachable, so the launch
		// re-logs in silently. The next assertion checks that the login date was refreshed to
		// within the last day.
		setLastLogin(new Date(System.currentTimeMillis() - 30 * DIA));
		assertEquals(ClientsActivity.class, AppDriver.launch().getClass());
		assertTrue(System.currentTimeMillis() - AppConfiguration.getInstance(ctx).getLastLoginDate().getTime() < DIA);

		// Server unreachable: clients while within MaxDiasSinLogin (7), forced re-login after it.
		server.stop();
		// Nulled so that @After does not stop the server a second time.
		server = null;
		// 3 days is within the 7-day grace period, so the clients screen opens without a server. 8
		// days is past it, so MustLoginActivity opens.
		setLastLogin(new Date(System.currentTimeMillis() - 3 * DIA));
		assertEquals(ClientsActivity.class, AppDriver.launch().getClass());
		setLastLogin(new Date(System.currentTimeMillis() - 8 * DIA));
		assertEquals(MustLoginActivity.class, AppDriver.launch().getClass());
	}

	@Test
	public void refusedReloginErrorSurvivesRotation() throws Exception {
		server = AppDriver.startServer();
		AppDriver.loginAndSync();
		// The password changed elsewhere: the silent re-login at launch is refused.
		AppConfiguration.getInstance(ctx).setUserPassword("9999");
		// setup() takes the splash screen through create, start and resume, which triggers the
		// launch re-login with the wrong stored password.
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		AppDriver.idle();
		assertTrue(dialogTexts(splash.get()).contains(ctx.getString(R.string.invalid_password)));

		// Rotated while the error shows: the screen stays, retries and shows the error once more.
		SplashScreenActivity rotated = splash.get();
		splash.recreate();
		AppDriver.idle();
		assertFalse(rotated.isFinishing());
		// Exactly one fragment after recreation, so the error dialog was not stacked twice.
		assertEquals(1, splash.get().getSupportFragmentManager().getFragments().size());
		assertTrue(dialogTexts(splash.get()).contains(ctx.getString(R.string.invalid_password)));
		// Only the user's OK closes the splash screen.
		clickInDialog(splash.get(), R.id.button_ok);
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void loginRegistersDeviceThenFirstSyncThenClients() throws Exception {
		server = AppDriver.startServer();
		Activity shown = AppDriver.loginAndSync();

		assertEquals(ClientsActivity.class, shown.getClass());
		assertTrue(AppDriver.visibleTexts(shown).contains("Almacén Don Pepe"));
		GeneralPreferences general = GeneralPreferences.getInstance(ctx);
		assertTrue(general.isLogged());
		assertEquals("DEMO", general.getActiveTenantCode());
		assertEquals("1234", AppConfiguration.getInstance(ctx).getUserPassword());
		// The stub server logs the device registration with this install's id, which shows the
		// login registered the device.
		assertTrue(server.summary().contains("usuario vendedor: dispositivo " + general.getInstallationId()));
	}

	// The server's refusals
	@Test
	public void loginRefusalsShowTheirMessage() throws Exception {
		server = AppDriver.startServer();
		// With no stored login, the launcher returns the login screen, hence the cast.
		LoginActivity login = (LoginActivity) AppDriver.launch();

		// Each tryLogin returns that attempt's dialog texts and closes single-button dialogs, so
		// the attempts do not interfere. The OTRA case checks a literal message from the server.
		assertTrue(tryLogin(login, "DEMO", "vendedor", "9999").contains(ctx.getString(R.string.invalid_password)));
		assertTrue(tryLogin(login, "DEMO", "nadie", "1234").contains(ctx.getString(R.string.user_tenant_password_invalid)));
		assertTrue(tryLogin(login, "DEMO", "inactivo", "1234").contains(ctx.getString(R.string.disabled_user)));
		assertTrue(tryLogin(login, "OTRA", "vendedor", "1234").contains("Revisar el codigo de empresa"));
		assertFalse(GeneralPreferences.getInstance(ctx).isLogged());

		// The user is bound to another device: the app offers to replace it and retries.
		registerOtherDevice("vendedor", "1234");
		// The replace-device question has both OK and Cancel buttons, so tryLogin leaves it open
		// for the click below.
		assertTrue(tryLogin(login, "DEMO", "vendedor", "1234").contains(ctx.getString(R.string.replace_device_question)));
		clickInDialog(login, R.id.button_ok);
		AppDriver.idle();
		// Accepting the question retries the login, and the app goes on to the first sync.
		assertEquals(SynchronizationFirstActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The server now binds the user to this install's id instead of the other phone's.
		assertTrue(server.summary().contains("usuario vendedor: dispositivo " + GeneralPreferences.getInstance(ctx).getInstallationId()));

		// Expired password: the change password screen gets the typed data.
		LoginActivity again = (LoginActivity) AppDriver.start(new Intent(ctx, LoginActivity.class));
		type(again, R.id.login_company, "DEMO");
		type(again, R.id.login_user, "vencido");
		type(again, R.id.login_password, "1234");
		again.findViewById(R.id.acceder_button).performClick();
		AppDriver.idle();
		// The expired-password path carries the typed user and password to the change-password
		// screen as extras.
		Intent change = shadowOf(again).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("vencido", change.getStringExtra("change_userName"));
		assertEquals("1234", change.getStringExtra("change_password"));
	}

	@Test
	public void forgotPasswordScreenOpensWithItsButton() {
		Activity forgot = AppDriver.start(new Intent(ctx, ForgotPasswordActivity.class));
		assertTrue(AppDriver.visibleTexts(forgot).contains(ctx.getString(R.string.lbl_recover_password)));
	}

	@Test
	public void forcedReloginRetriesWithStoredCredentialsToClients() throws Exception {
		server = AppDriver.startServer();
		AppDriver.loginAndSync();
		// 8 days is past the grace period, so MustLoginActivity is the realistic starting point.
		setLastLogin(new Date(System.currentTimeMillis() - 8 * DIA));

		Activity mustLogin = AppDriver.start(new Intent(ctx, MustLoginActivity.class));
		mustLogin.findViewById(R.id.button_retry).performClick();

		// settle returns the screen that ends up on top after the retry.
		assertEquals(ClientsActivity.class, AppDriver.settle(mustLogin).getClass());
		assertTrue(System.currentTimeMillis() - AppConfiguration.getInstance(ctx).getLastLoginDate().getTime() < DIA);
	}

	@Test
	public void changePasswordThenLoginWithTheNewOne() throws Exception {
		server = AppDriver.startServer();
		AppDriver.launch();
		Intent intent = new Intent(ctx, ChangePasswordActivity.class).putExtra("change_tenantCode", "DEMO")
				.putExtra("change_password", "1234").putExtra("change_userName", "vencido");
		ChangePasswordActivity change = (ChangePasswordActivity) AppDriver.start(intent);

		// "1111" does not match the "1234" passed as change_password, so the screen shows a
		// validation dialog and stays.
		type(change, R.id.current_password, "1111");
		type(change, R.id.new_password, "5678");
		type(change, R.id.repeat_new_password, "5678");
		change.findViewById(R.id.change_password_button).performClick();
		assertTrue(dialogTexts(change).contains(ctx.getString(R.string.current_complete_passwords_correctly)));
		clickInDialog(change, R.id.button_ok);

		// The new-password fields still hold "5678", so only the current password is retyped.
		type(change, R.id.current_password, "1234");
		change.findViewById(R.id.change_password_button).performClick();
		AppDriver.idle();
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = (LoginActivity) AppDriver.start(next);
		// The old password is now refused by the server.
		assertTrue(tryLogin(login, "DEMO", "vencido", "1234").contains(ctx.getString(R.string.invalid_password)));
		type(login, R.id.login_password, "5678");
		login.findViewById(R.id.acceder_button).performClick();
		AppDriver.idle();
		assertEquals(SynchronizationFirstActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(GeneralPreferences.getInstance(ctx).isLogged());
	}

	@Test
	public void logoutAddAccountAndSwitchTenantFromTheDrawer() throws Exception {
		server = AppDriver.startServer();
		AppDriver.loginAndSync();

		// Add account: login screen for a second tenant, NORTE, served by its own server.
		ActivitiesLauncher hub = hub();
		Activity clients = openFromHub(hub);
		// Opens the accounts list so that its rows, including "add account", exist to be tapped.
		clients.findViewById(R.id.accounts_button).performClick();
		Activity login = tapDrawer(hub, clients, accountRow(clients, ctx.getString(R.string.add_tenant_account)));
		assertEquals(LoginActivity.class, login.getClass());
		// Adding an account does not log DEMO out before the new login succeeds.
		assertTrue(GeneralPreferences.getInstance(ctx).isLogged());
		// NORTE's data is DEMO's default data with the tenant code and client name replaced.
		// Seeing "Kiosco Norte" therefore proves that NORTE's own database is in use.
		File norte = File.createTempFile("norte", ".json");
		Files.write(norte.toPath(), new String(Files.readAllBytes(Paths.get(SyncServer.DATOS_POR_DEFECTO)), StandardCharsets.UTF_8)
				.replace("\"TenantCode\":\"DEMO\"", "\"TenantCode\":\"NORTE\"").replace("Almacén Don Pepe", "Kiosco Norte")
				.getBytes(StandardCharsets.UTF_8));
		norte.deleteOnExit();
		otherServer = SyncServer.start(0, norte.getPath());
		// The SaaS lookup knows every tenant; here NORTE's stand-in answers it.
		for (String prefs : new String[] {"Sync-DEMO", "Sync-NORTE"})
			ctx.getSharedPreferences(prefs, 0).edit().putString("URL_GET_INSTANCE_URL_BY_TENANT_CODE", otherServer.getSaasUrl()).commit();
		// Restarts the process state so the Sync preferences edited above are read afresh.
		AppDriver.freshProcess();
		type(login, R.id.login_company, "NORTE");
		type(login, R.id.login_user, "vendedor");
		type(login, R.id.login_password, "1234");
		login.findViewById(R.id.acceder_button).performClick();
		assertTrue(AppDriver.visibleTexts(AppDriver.settle(login)).contains("Kiosco Norte"));

		// Switch back to DEMO: its own database shows again.
		hub = hub();
		clients = openFromHub(hub);
		clients.findViewById(R.id.accounts_button).performClick();
		// Tapping the DEMO row switches the active tenant, and the hub reopens the clients screen
		// on DEMO's database.
		clients = tapDrawer(hub, clients, accountRow(clients, "DEMO"));
		assertEquals("DEMO", GeneralPreferences.getInstance(ctx).getActiveTenantCode());
		String texts = AppDriver.visibleTexts(clients);
		assertTrue(texts.contains("Almacén Don Pepe"));
		assertFalse(texts.contains("Kiosco Norte"));

		// Logout.
		login = tapDrawer(hub, clients, clients.findViewById(R.id.quit_button));
		assertEquals(LoginActivity.class, login.getClass());
		assertFalse(GeneralPreferences.getInstance(ctx).isLogged());
		// Logout drops the stored password but keeps the user name pre-filled on the login screen.
		assertNull(AppConfiguration.getInstance(ctx).getUserPassword());
		assertEquals("vendedor", ((TextView) login.findViewById(R.id.login_user)).getText().toString());
	}

	@Test
	public void drawerItemsOpenTheirScreensThroughTheHub() throws Exception {
		server = AppDriver.startServer();
		AppDriver.loginAndSync();

		ActivitiesLauncher hub = hub();
		Activity screen = openFromHub(hub);
		// Each tap finishes the current screen, returns its result to the hub and opens the hub's
		// next screen.
		screen = tapDrawer(hub, screen, screen.findViewById(R.id.syncronize_button));
		assertEquals(SynchronizationsActivity.class, screen.getClass());
		screen = tapDrawer(hub, screen, screen.findViewById(R.id.reports_button));
		assertEquals(ReportsActivity.class, screen.getClass());
		screen = tapDrawer(hub, screen, screen.findViewById(R.id.clients_button));
		assertEquals(ClientsActivity.class, screen.getClass());

		// Back at the drawer root closes the application.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The clients screen's result goes to the hub with no data. That result makes the hub
		// finish too, closing the app.
		shadowOf(hub).receiveResult(screenIntent, shadowOf(screen).getResultCode(), null);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void pushTokenIsStoredAndSentWithTheTokenRequest() throws Exception {
		// The stand-in answers as a device without push: nothing stored at start.
		assertNull(GeneralPreferences.getInstance(ctx).getNotificationToken());
		// onNewToken stores the token in GeneralPreferences. The later login then sends it, as the
		// server summary shows.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-abc");
		assertEquals("push-abc", GeneralPreferences.getInstance(ctx).getNotificationToken());

		server = AppDriver.startServer();
		AppDriver.loginAndSync();
		assertTrue(server.summary().contains("push push-abc"));
	}

	// ------------------------------------------------------------------ helpers

	private ActivitiesLauncher hub() {
		// setup() runs the hub through resume. With LAUNCH_CLIENTS_ACTIVITY set, it starts the
		// clients screen for a result.
		Intent intent = new Intent(ctx, ActivitiesLauncher.class).putExtra("LAUNCH_CLIENTS_ACTIVITY", true);
		return Robolectric.buildActivity(ActivitiesLauncher.class, intent).setup().get();
	}

	/** The screen the hub just started for a result. */
	private Activity openFromHub(ActivitiesLauncher hub) {
		// getNextStartedActivity consumes the intent. It is kept in screenIntent so later results
		// go back to the hub under the same request.
		screenIntent = shadowOf(hub).getNextStartedActivity();
		return AppDriver.start(screenIntent);
	}

	/** Taps a drawer entry of a menu screen; the screen's result goes back to the hub. */
	private Activity tapDrawer(ActivitiesLauncher hub, Activity screen, View item) {
		// The caller must pass a view whose click finishes the screen; otherwise the isFinishing
		// assertion fails.
		item.performClick();
		// Idling runs the posted work, so the finish and the result are in place before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		shadowOf(hub).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Peeked rather than consumed so that openFromHub can consume it in the usual case.
		Intent next = shadowOf(hub).peekNextStartedActivity();
		// The login screen is started without overwriting screenIntent, so screenIntent still
		// names the last menu screen.
		if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
			shadowOf(hub).getNextStartedActivity();
			return AppDriver.start(next);
		}
		return openFromHub(hub);
	}

	private static View accountRow(Activity menuScreen, String label) {
		ViewGroup accounts = menuScreen.findViewById(R.id.accounts_layout);
		// Matches on exact text and casts every child to TextView, so all rows in accounts_layout
		// must be TextViews.
		for (int i = 0; i < accounts.getChildCount(); i++)
			if (label.equals(((TextView) accounts.getChildAt(i)).getText().toString()))
				return accounts.getChildAt(i);
		throw new AssertionError("no account row " + label);
	}

	private void setLastLogin(Date date) {
		// Clearing drops the cached configuration, so the date is set on a fresh instance read
		// from storage.
		AppConfiguration.clear();
		AppConfiguration.getInstance(ctx).setLastLoginDate(date);
	}

	private String bancoDescripcion(int bancoId) {
		// Opens the active tenant's database. A missing row yields null rather than an exception.
		SQLiteDatabase db = new DatabaseInteractor(ctx).getReadableDatabase();
		try (Cursor c = db.query("Banco", new String[] {"descripcion"}, "bancoId = ?", new String[] {String.valueOf(bancoId)}, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Types the data, taps Acceder and returns the dialog's texts (then closes the dialogs). */
	private String tryLogin(LoginActivity login, String tenant, String user, String password) {
		type(login, R.id.login_company, tenant);
		type(login, R.id.login_user, user);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.acceder_button).performClick();
		AppDriver.idle();
		String texts = dialogTexts(login);
		// Only dialogs with OK and no Cancel are closed. Confirmation dialogs, such as the
		// replace-device question, stay open for the caller.
		for (Fragment f : login.getSupportFragmentManager().getFragments())
			if (f.getView() != null && f.getView().findViewById(R.id.button_cancel) == null && f.getView().findViewById(R.id.button_ok) != null)
				f.getView().findViewById(R.id.button_ok).performClick();
		// Lets the dismissals run before the next attempt.
		shadowOf(Looper.getMainLooper()).idle();
		return texts;
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String dialogTexts(FragmentActivity activity) {
		// Idling and executing pending transactions first ensures that a dialog shown just now is
		// among the fragments.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().executePendingTransactions();
		StringBuilder texts = new StringBuilder();
		// Collects texts from every fragment with a view, not just the top one. Callers check with
		// contains.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.getView() != null)
				texts.append(AppDriver.visibleTextsOf(f.getView()));
		return texts.toString();
	}

	private static void clickInDialog(FragmentActivity activity, int buttonId) {
		// Clicks the button in the first fragment that has it, then idles so the click's effects
		// run.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.getView() != null && f.getView().findViewById(buttonId) != null) {
				f.getView().findViewById(buttonId).performClick();
				break;
			}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Another phone registers the user first (as the server sees it). */
	private void registerOtherDevice(String user, String password) throws Exception {
		// Posts straight to the stub's RegistrateUser with a different device id and
		// cambiarDispositivo=false, so the user is bound to that other device before the app logs
		// in.
		HttpURLConnection http = (HttpURLConnection) new URL(server.getTenantUrl() + "/RegistrateUser").openConnection();
		http.setDoOutput(true);
		String form = "tenant=DEMO&nombreUsuario=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
				+ "&dispositivoId=otro-telefono&cambiarDispositivo=false";
		try (OutputStream out = http.getOutputStream()) {
			// The values are URL-encoded and therefore ASCII, so ISO-8859-1 produces the same
			// bytes as UTF-8 here.
			out.write(form.getBytes(StandardCharsets.ISO_8859_1));
		}
		// Reading the response code sends the request. A status other than 200 fails the setup
		// instead of letting a later assertion fail for an unclear reason.
		assertEquals(200, http.getResponseCode());
		http.disconnect();
	}
}
