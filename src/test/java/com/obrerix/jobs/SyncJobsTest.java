/*
 * Drives the app end to end under Robolectric against a local sync server. Each test starts the
 * server, logs in and runs the first sync through AppDriver. It then changes the server's tenant
 * data or the local database and checks what a manual, forced, per-document or alarm-triggered
 * sync uploads, downloads or rolls back. Server data is edited by reflection on its JSON tree
 * while holding the server's monitor, so later downloads serve the edited values. Helpers save an
 * order and an electronic invoice through the tasks the screens use, step the main looper until a
 * screen starts another one, and accept dialogs.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.common.entity.NotificacionEstadoEnum;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.PermissionConfiguration;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.SynchronizationHistoryManager;
import com.obrerix.presenter.task.SaveFacturaTask;
import com.obrerix.presenter.task.SavePedidoTask;
import com.obrerix.presenter.task.listener.SaveFacturaTaskListener;
import com.obrerix.presenter.task.listener.SavePedidoTaskListener;
import com.obrerix.sync.SynchronizationService;
import com.obrerix.sync.SynchronizationServiceReceiver;
import com.obrerix.view.activity.ClientsActivity;
import com.obrerix.view.activity.FacturaResumenElectronicaActivity;
import com.obrerix.view.activity.NotificationsActivity;
import com.obrerix.view.activity.PedidoResumenActivity;
import com.obrerix.view.activity.SynchronizationActivity;
import com.obrerix.view.activity.SynchronizationComprobanteActivity;
import com.obrerix.view.activity.SynchronizationFirstActivity;
import com.obrerix.view.activity.SynchronizationsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	/**
	 * The server of the current test; a test that restarts it reassigns this field, so tearDown
	 * stops the one started last.
	 */
	private SyncServer server;

	@After
	public void tearDown() {
		// A test can fail before it assigns a server, hence the null check.
		if (server != null)
			server.stop();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * AppDriver.loginAndSync(), then the pause that finish() brings to the first-sync screen on a
	 * device: its presenter unregisters its sync receiver (Robolectric leaves finished screens resumed).
	 */
	private static Activity loginAndSync() {
		Activity shown = AppDriver.loginAndSync();
		// The intent carries the receiver's action plus the default category, and
		// getReceiversForIntent returns every dynamically registered receiver whose filter matches
		// it; each match is unregistered through the application context.
		Intent progress = new Intent(SynchronizationServiceReceiver.ACTION).addCategory(Intent.CATEGORY_DEFAULT);
		for (BroadcastReceiver receiver : shadowOf((Application) app()).getReceiversForIntent(progress))
			app().unregisterReceiver(receiver);
		return shown;
	}

	/** Runs the main looper and background tasks until the screen asks for another one. */
	private static Intent nextScreen(Activity activity) throws InterruptedException {
		// Up to 300 rounds, each advancing the main looper by 100 ms of virtual time and then
		// sleeping 20 ms of real time so background threads can post results: at most 30 s of
		// looper time and about 6 s of sleeping before the AssertionError.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity removes the intent from Robolectric's queue, so the caller
			// must keep the returned value.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		throw new AssertionError("no screen started by " + activity);
	}

	/** Taps OK on every dialog the screen shows, returns their texts. */
	private static String acceptDialogs(FragmentActivity activity) {
		StringBuilder texts = new StringBuilder();
		// Dialogs shown through a fragment commit only appear in getFragments once pending
		// transactions have run.
		activity.getSupportFragmentManager().executePendingTransactions();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (fragment instanceof DialogFragment && fragment.getView() != null) {
				texts.append(AppDriver.visibleTextsOf(fragment.getView()));
				fragment.getView().findViewById(R.id.button_ok).performClick();
				// Idling after each tap lets the dismissal and whatever the OK handler posts run
				// before the next fragment is examined.
				shadowOf(Looper.getMainLooper()).idle();
			}
		return texts.toString();
	}

	@Test
	public void firstSyncFailsWithServerDownThenRetryFillsDatabaseAndOpensClients() throws Exception {
		server = AppDriver.startServer();
		// The port is kept so the restarted server listens on the same address the app already
		// uses.
		int port = URI.create(server.getBaseUrl()).getPort();
		AppDriver.grantPermissions();
		Activity login = AppDriver.launch();
		((TextView) login.findViewById(R.id.login_company)).setText(AppDriver.TENANT);
		((TextView) login.findViewById(R.id.login_user)).setText(AppDriver.USER);
		((TextView) login.findViewById(R.id.login_password)).setText(AppDriver.PASSWORD);
		login.findViewById(R.id.acceder_button).performClick();
		Intent first = nextScreen(login);
		assertEquals(SynchronizationFirstActivity.class.getName(), first.getComponent().getClassName());

		// Stopping the server before the first-sync screen starts makes that screen's sync fail:
		// it must show the must_synchronize_for_use dialog, show the sync button layout, keep the
		// client table empty and leave the first-synchronization flag false.
		server.stop();
		FragmentActivity screen = (FragmentActivity) AppDriver.start(first);
		assertEquals(SynchronizationFirstActivity.class, screen.getClass());
		String errors = acceptDialogs(screen);
		assertTrue(errors, errors.contains(app().getString(R.string.must_synchronize_for_use)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_button_sync).getVisibility());
		assertEquals(0, new ClienteManager(app()).countAll());
		assertFalse(AppConfiguration.getInstance(app()).isFirstSynchronizationMade());

		// Retry: restarting on the same port and tapping synchronize must end on the clients
		// screen with master data, the frequency parameter of 60, permissions and the flag stored;
		// counts are lower bounds, so extra rows on the server still pass.
		server = SyncServer.start(port);
		screen.findViewById(R.id.button_synchronize).performClick();
		Activity shown = AppDriver.settle(screen);
		assertEquals(ClientsActivity.class, shown.getClass());
		assertTrue(new ClienteManager(app()).countAll() >= 6);
		assertTrue(new ArticuloManager(app()).countAll() >= 8);
		assertTrue(new ListaPrecioManager(app()).countAll() >= 2);
		assertEquals(Integer.valueOf(60), ParameterConfiguration.getInstance(app()).getSincronizacionFrecuencia());
		assertTrue(PermissionConfiguration.getInstance(app()).userPermissions().contains("Servicios.Pedido.Index"));
		assertTrue(AppConfiguration.getInstance(app()).isFirstSynchronizationMade());
	}

	/** The server's tenant data, as its downloads read it. */
	private ObjectNode serverData() throws Exception {
		// Reads SyncServer's private field "datos" by reflection; the ObjectNode returned is the
		// object the server holds, so editing it changes later downloads.
		Field field = SyncServer.class.getDeclaredField("datos");
		field.setAccessible(true);
		return (ObjectNode) field.get(server);
	}

	private ObjectNode downloads() throws Exception {
		// The "Descargas" object, keyed by entity name; the tests edit its "Cliente", "Parametro"
		// and "TipoCompPedido" entries.
		return (ObjectNode) serverData().get("Descargas");
	}

	/** Someone renames a client in the back office. */
	private void renameClientOnServer(int clienteId, String nombre) throws Exception {
		synchronized (server) {
			// Every client with that ClienteId gets the new name and a FechaModificacion in the
			// /Date(milliseconds)/ form set one minute ahead: at 1,000 ms now it becomes
			// "/Date(61000)/", which the incremental sync picks up as a change.
			for (JsonNode cliente : serverData().path("Descargas").path("Cliente"))
				if (cliente.path("ClienteId").asInt() == clienteId)
					((ObjectNode) cliente).put("NombreComercial", nombre)
							.put("FechaModificacion", "/Date(" + (System.currentTimeMillis() + 60000) + ")/");
		}
	}

	private static String localName(int clienteId) {
		// find's result is dereferenced, so a missing client throws NullPointerException here;
		// tests that expect a client gone call ClienteManager.find directly.
		return new ClienteManager(app()).find(clienteId).getNombreComercial();
	}

	private static File backupFile() {
		// The backup sits beside the database file with ".bkp" appended; the tests expect it only
		// after a failed download.
		return new File(app().getDatabasePath(new DatabaseInteractor(app()).getDatabaseName()).getPath() + ".bkp");
	}

	/** The seller saves an order for Almacén Don Pepe the way the order screen does (SavePedidoTask). */
	private static Pedido saveOrder(Activity screen) throws Exception {
		// Client 101 with address 11, price list 1, currency 1, sale point 2 and order type 5;
		// type and sale point reappear in the numerador line checked after the upload.
		Cliente cliente = new ClienteManager(app()).find(101);
		Pedido pedido = new Pedido();
		pedido.setClienteId(101);
		pedido.setClient(cliente);
		pedido.setDomicilioId(11);
		pedido.setListaPrecioId(1);
		pedido.setMonedaId(1);
		pedido.setPuntoVentaId(2);
		pedido.setTipoPedidoId(5);
		pedido.setUsuarioId(AppConfiguration.getInstance(app()).getUsuarioId());
		pedido.setAplicaDescuentos(true);
		pedido.setCotizacion(BigDecimal.ONE);
		pedido.setCotizacionListaPrecio(BigDecimal.ONE);
		pedido.setFechaEntrega(new Date());
		pedido.setObservaciones("Entregar por la mañana");
		// All eight totals get the same zero, matching an order with an empty article list.
		for (BigDecimal zero : new BigDecimal[] {BigDecimal.ZERO}) {
			pedido.setMontoTotArtMonLocal(zero);
			pedido.setMontoTotArtMonOrigen(zero);
			pedido.setMontoTotDescMonLocal(zero);
			pedido.setMontoTotDescMonOrigen(zero);
			pedido.setMontoTotImpMonLocal(zero);
			pedido.setMontoTotImpMonOrigen(zero);
			pedido.setMontoTotMonLocal(zero);
			pedido.setMontoTotMonOrigen(zero);
		}
		pedido.setPedidoArticulos(new ArrayList<>());
		final boolean[] saved = {false};
		new SavePedidoTask(screen, new SavePedidoTaskListener() {
			// Only onPedidoSaved sets the flag, so a plain error makes the assertion after settle
			// fail, while a caught error fails the test at once with its message.
			public void onErrorSavingPedido() {
			}

			public void onPedidoSaved() {
				saved[0] = true;
			}

			public void onCatchedErrorWhileSavingPedido(String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		}, pedido, null, cliente, false, false, null).execute();
		// The flag is read only after AppDriver.settle has run the looper and background work for
		// the task.
		AppDriver.settle(screen);
		assertTrue(saved[0]);
		return pedido;
	}

	private static Pedido storedOrder(Pedido pedido) {
		// Reloads the order by the GUID read from the object passed to the task, giving the stored
		// copy with its sync flag.
		return new PedidoManager(app()).find(pedido.getPedidoGuid());
	}

	private static Activity openSynchronizations() {
		return AppDriver.start(new Intent(app(), SynchronizationsActivity.class));
	}

	private static int historyRows(Activity synchronizations) {
		// Counts the entries of the history list's adapter, one per recorded sync as the
		// assertions 1, 2 and 3 show.
		return ((ListView) synchronizations.findViewById(R.id.lista)).getAdapter().getCount();
	}

	@Test
	public void manualSyncIsIncrementalForceSyncReloadsEverythingAndHistoryListsThem() throws Exception {
		server = AppDriver.startServer();
		loginAndSync();
		Activity history = openSynchronizations();
		// Login's first sync is the only history entry.
		assertEquals(1, historyRows(history));
		assertTrue(AppDriver.visibleTexts(history).contains("DATOS ACTUALIZADOS AL"));

		// A client lost locally is not in an incremental download; a renamed one is.
		ClienteManager clientes = new ClienteManager(app());
		// The deleted client stays missing after the incremental sync and only comes back with the
		// forced one.
		clientes.delete(clientes.find(104));
		renameClientOnServer(105, "Kiosco El Trébol II");
		// The OK menu item starts a sync and opens the sync screen; a successful download must
		// leave no backup file.
		shadowOf(history).clickMenuItem(R.id.action_ok);
		Activity sync = AppDriver.settle(history);
		assertEquals(SynchronizationActivity.class, sync.getClass());
		String log = AppDriver.visibleTexts(sync);
		assertTrue(log, log.contains(app().getString(R.string.sync_download_ok)));
		assertEquals("Kiosco El Trébol II", localName(105));
		assertEquals(null, clientes.find(104));
		assertFalse(backupFile().exists());

		history = openSynchronizations();
		assertEquals(2, historyRows(history));
		// Force sync asks for confirmation, which acceptDialogs taps, then reloads everything and
		// restores client 104; each sync adds one history entry, giving three.
		shadowOf(history).clickMenuItem(R.id.action_force_sync);
		acceptDialogs((FragmentActivity) history);
		sync = AppDriver.settle(history);
		assertEquals(SynchronizationActivity.class, sync.getClass());
		assertEquals("Exportadora Pampa Húmeda", localName(104));
		history = openSynchronizations();
		assertEquals(3, historyRows(history));

		// An entry shows its download part too.
		Activity entry = SellerSteps.tapItem(history, history.findViewById(R.id.lista), 0);
		log = AppDriver.visibleTextsOf(entry.findViewById(R.id.synchro_download_container));
		assertTrue(log, log.contains(app().getString(R.string.sync_download_ok)));
	}

	@Test
	public void sendingOneOrderUploadsOnlyItsTypeAndNumerador() throws Exception {
		server = AppDriver.startServer();
		// loginAndSync returns the clients screen, used as the context for both save tasks.
		Activity clients = loginAndSync();
		Pedido pedido = saveOrder(clients);
		// A saved electronic invoice and a server-side rename let the assertions show that syncing
		// one order touches neither the invoice nor the downloaded data.
		saveElectronicInvoice(clients);
		renameClientOnServer(105, "Kiosco El Trébol II");

		Intent summary = new Intent(app(), PedidoResumenActivity.class);
		summary.putExtra("PEDIDO", storedOrder(pedido));
		summary.putExtra("CLIENTE_ID", 101);
		Activity resumen = AppDriver.start(summary);
		// The sync menu item leads to SynchronizationComprobanteActivity, which must already be
		// finishing once the upload is done.
		shadowOf(resumen).clickMenuItem(R.id.action_sync);
		Activity shown = AppDriver.settle(resumen);
		assertTrue(shown.getClass().getName(), shown instanceof SynchronizationComprobanteActivity);
		assertTrue(shown.isFinishing());

		// server.summary() reports what the server received: one SavePedido with the order number
		// and client, the numerador for type 5 and sale point 2 set past the order (an order
		// numbered 7 gives "último 8"), and no SaveFactura.
		String uploaded = server.summary();
		assertTrue(uploaded, uploaded.contains("SavePedido: 1"));
		assertTrue(uploaded, uploaded.contains(pedido.getNumeroPedido() + ", cliente 101"));
		assertTrue(uploaded, uploaded.contains("(tipo 5, pv 2): último " + (pedido.getNumero() + 1)));
		assertFalse(uploaded, uploaded.contains("SaveFactura"));
		assertTrue(storedOrder(pedido).isAlreadySynchronized());
		// No full download after a document sync.
		assertEquals("Kiosco El Trébol", localName(105));
	}

	@Test
	public void nextSyncUploadsTheOrderAndDownloadsChangesAndAFailedDownloadRestoresTheDatabase() throws Exception {
		server = AppDriver.startServer();
		Activity clients = loginAndSync();
		Pedido pedido = saveOrder(clients);
		renameClientOnServer(105, "Kiosco El Trébol II");
		// SYNC and FORCE_SYNC make the sync screen run a full sync when started; the same intent
		// is reused for all three runs below.
		Intent sync = new Intent(app(), SynchronizationActivity.class).putExtra("SYNC", true).putExtra("FORCE_SYNC", true);
		AppDriver.start(sync);
		assertTrue(server.summary().contains("SavePedido: 1"));
		assertTrue(storedOrder(pedido).isAlreadySynchronized());
		assertEquals("Kiosco El Trébol II", localName(105));

		// The download fails at its end (Parametro): what it stored before is rolled back.
		renameClientOnServer(105, "Kiosco Nuevo");
		JsonNode parametro;
		synchronized (server) {
			// Removing "Parametro" makes the download fail; the removed node is kept to be put
			// back later.
			parametro = downloads().remove("Parametro");
		}
		// After the failed run client 105 keeps its earlier name, the backup file remains, the
		// last history entry has download status 2 and the screen's dialog reports
		// sync_finalized_error.
		Activity failed = AppDriver.start(sync);
		assertEquals("Kiosco El Trébol II", localName(105));
		assertTrue(backupFile().exists());
		SynchronizationHistory last = new SynchronizationHistoryManager(app()).findLastSync();
		assertEquals(Integer.valueOf(2), last.getDownloadStatus());
		assertTrue(acceptDialogs((FragmentActivity) failed).contains(app().getString(R.string.sync_finalized_error)));

		// The token was reused within its 3 hours; after a failed download the next sync asks for a new one.
		assertTrue(server.summary().contains("tokens emitidos: 1,"));
		// Restoring "Parametro" lets the third run succeed with a newly issued token, apply the
		// latest rename and delete the backup.
		synchronized (server) {
			downloads().set("Parametro", parametro);
		}
		AppDriver.start(sync);
		assertTrue(server.summary().contains("tokens emitidos: 2,"));
		assertEquals("Kiosco Nuevo", localName(105));
		assertFalse(backupFile().exists());
	}

	@Test
	public void aSyncWhoseUploadIsRefusedKeepsTheLastSyncDate() throws Exception {
		server = AppDriver.startServer();
		saveOrder(loginAndSync());
		// The date stored by login's sync, compared after the refused upload.
		String lastSync = AppConfiguration.getInstance(app()).getLastSyncDate();
		// The back office drops order type 5, so the server refuses the pending order.
		synchronized (server) {
			((ArrayNode) downloads().get("TipoCompPedido")).remove(0);
		}
		// With the order type gone from the data, the forced sync sends no SavePedido and the
		// stored last sync date must stay as it was.
		AppDriver.start(new Intent(app(), SynchronizationActivity.class).putExtra("SYNC", true).putExtra("FORCE_SYNC", true));
		assertFalse(server.summary().contains("SavePedido"));
		assertEquals(lastSync, AppConfiguration.getInstance(app()).getLastSyncDate());
	}

	@Test
	public void automaticSyncArmsAnAlarmWhoseReceiverRunsAScheduledSync() throws Exception {
		server = AppDriver.startServer();
		// Turns automatic sync on with a window from hour 0 to hour 23 before login, so the first
		// sync reads these values.
		synchronized (server) {
			((ObjectNode) downloads().get("Parametro")).put("SincronizacionAutomatica", true)
					.put("SincronizacionHoraDesde", 0).put("SincronizacionHoraHasta", 23);
		}
		// Exact alarms are allowed before login so the first sync can arm one.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		Activity clients = loginAndSync();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger should lie one frequency ahead, 60 minutes as sent by the server; integer
		// division truncates, so a trigger 3,599,000 ms away counts as 59, and the range 58 to 60
		// absorbs the time spent syncing.
		long minutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
		assertTrue("alarm in " + minutes + " min", minutes >= 58 && minutes <= 60);

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// The first service started after the alarm is the one checked; the loop below drains the
		// others.
		Intent service = shadowOf((Application) app()).getNextStartedService();
		// Robolectric also hands the explicit alarm intent to the legacy receiver of the same action.
		while (shadowOf((Application) app()).getNextStartedService() != null)
			;
		assertEquals(SynchronizationService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("SCHEDULLED_SYNC", false));
		// Running the service and settling must add a second history entry, register a second sync
		// on the server and arm the next alarm.
		AppDriver.startService(service);
		AppDriver.settle(clients);
		assertEquals(2, new SynchronizationHistoryManager(app()).findAll().size());
		assertTrue(server.summary(), server.summary().contains("sincronizaciones registradas: 2"));
		assertTrue(alarms.peekNextScheduledAlarm() != null);
	}

	/** The seller saves an electronic Factura A for La Esquina the way the invoice screen does (SaveFacturaTask). */
	private static Factura saveElectronicInvoice(Activity screen) {
		// Type 1, class 'F', electronic and pending, for client 102 with address 21 and sale point
		// and deposit 2; TIPO_COMPROBANTE 1 in the tests below selects this type.
		Factura factura = new Factura();
		factura.setTipoCompId(1);
		factura.setClase('F');
		factura.setEsElectronico(true);
		factura.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.PENDIENTE);
		factura.setClienteId(102);
		factura.setClient(new ClienteManager(app()).find(102));
		factura.setDomicilioId(21);
		factura.setPuntoVentaId(2);
		factura.setDepositoId(2);
		factura.setListaPrecioId(1);
		factura.setMonedaId(1);
		factura.setUsuarioId(AppConfiguration.getInstance(app()).getUsuarioId());
		factura.setCotizacion(BigDecimal.ONE);
		factura.setCotizacionListaPrecio(BigDecimal.ONE);
		// One total of 1210.00 fills the article, overall and balance amounts; discounts and taxes
		// are zero, so the total equals the article amount and the whole of it is still owed.
		BigDecimal total = new BigDecimal("1210.00");
		factura.setMontoTotArtMonLocal(total);
		factura.setMontoTotArtMonOrigen(total);
		factura.setMontoTotDescMonLocal(BigDecimal.ZERO);
		factura.setMontoTotDescMonOrigen(BigDecimal.ZERO);
		factura.setMontoImpMonLocal(BigDecimal.ZERO);
		factura.setMontoImpMonOrigen(BigDecimal.ZERO);
		factura.setMontoTotMonLocal(total);
		factura.setMontoTotMonOrigen(total);
		factura.setSaldoMonLocal(total);
		factura.setSaldoMonOrigen(total);
		factura.setFacturaArticulos(new ArrayList<>());
		final boolean[] saved = {false};
		new SaveFacturaTask(screen, new SaveFacturaTaskListener() {
			// As in saveOrder, only onFacturaSaved sets the flag checked after settle, and a
			// caught error fails the test.
			public void onErrorSavingFactura() {
			}

			public void onFacturaSaved() {
				saved[0] = true;
			}

			public void onCatchedErrorWhileSavingFactura(String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		}, factura, null, false, 2, false, null).execute();
		AppDriver.settle(screen);
		assertTrue(saved[0]);
		return factura;
	}

	@Test
	public void storedNotificationKeepsTheAuthorizedStateItArrivedWith() throws Exception {
		server = AppDriver.startServer();
		saveElectronicInvoice(loginAndSync());
		// Uploading the pending invoice through the per-document sync screen stores a
		// notification; the first list item must carry COMPROBANTE_AUTORIZADO.
		AppDriver.start(new Intent(app(), SynchronizationComprobanteActivity.class).putExtra("TIPO_COMPROBANTE", 1));

		ListView list = AppDriver.start(new Intent(app(), NotificationsActivity.class)).findViewById(R.id.notifications_list);
		assertEquals(NotificacionEstadoEnum.COMPROBANTE_AUTORIZADO, ((Notificacion) list.getAdapter().getItem(0)).getEstado());
	}

	@Test
	public void electronicInvoiceAuthorizationShowsInNotificationsAndUpdatesTheInvoice() throws Exception {
		server = AppDriver.startServer();
		Activity clients = loginAndSync();
		Factura factura = saveElectronicInvoice(clients);
		AppDriver.start(new Intent(app(), SynchronizationComprobanteActivity.class).putExtra("TIPO_COMPROBANTE", 1));
		// The summary confirms exactly one invoice upload.
		assertTrue(server.summary(), server.summary().contains("SaveFactura: 1"));

		Activity notifications = AppDriver.start(new Intent(app(), NotificationsActivity.class));
		String texts = AppDriver.visibleTexts(notifications);
		// The authorization appears in the notifications list and is written back to the stored
		// invoice, reloaded by GUID, as its number and CAE.
		assertTrue(texts, texts.contains("Factura A 0005-00000001 autorizada"));
		Factura stored = new FacturaManager(app()).find(factura.getFacturaGuid());
		assertEquals("0005-00000001", stored.getNumero());
		assertEquals("75000500000001", stored.getCae());

		ListView list = notifications.findViewById(R.id.notifications_list);
		// performItemClick needs a row view, built here from the adapter; tapping the first
		// notification must open the electronic invoice summary with the same invoice in its
		// FACTURA extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent summary = nextScreen(notifications);
		assertEquals(FacturaResumenElectronicaActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(factura.getFacturaGuid(), ((Factura) summary.getSerializableExtra("FACTURA")).getFacturaGuid());
	}
}

