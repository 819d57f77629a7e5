/*
 * Runs the client workflows end to end against a sync server that is started for each test and can
 * be restarted from an edited copy of its data. The workflows are list search and route filters,
 * the client dashboard, creating, editing and deleting clients, walk-in invoices, and visits with
 * a GPS point. Each test gets to a screen through AppDriver (login, sync, start, settle) and the
 * helpers here. It then checks what is visible, what ClienteManager and RegistroActividadManager
 * have stored, and what the server's summary says was uploaded. The package-level helpers are also
 * used by CatalogJobsTest.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.presenter.ClientsPresenter;
import com.obrerix.view.activity.AddActivityActivity;
import com.obrerix.view.activity.ClientActivity;
import com.obrerix.view.activity.ClientDetailActivity;
import com.obrerix.view.activity.ClientsActivity;
import com.obrerix.view.activity.ComprobanteClienteEventualActivity;
import com.obrerix.view.activity.CreateOrEditClientActivity;
import com.obrerix.view.activity.FacturaActivity;
import com.obrerix.view.activity.PedidoActivity;
import com.obrerix.view.activity.SynchronizationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class ClientsJobsTest {

	/**
	 * restartServerWith may replace this server during a test, so tearDown stops whichever
	 * instance is current.
	 */
	private SyncServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Names shown by a list, one per row, read through the list's own adapter. */
	static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<>();
		if (!list.isShown() || list.getAdapter() == null)
			return names;
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((ClientForList) adapter.getItem(i)).getCliente().getNombreComercial());
		return names;
	}

	/** The user taps the row at the position. */
	static void tapRow(AdapterView<?> list, int position) {
		// The clicked view is a new row from the adapter, and the position is also passed as the
		// row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling the main looper runs the work the click posted, so the next screen or state is
		// ready when this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns -1 when the client is not shown.
	 */
	static int rowOf(ListView list, String nombreComercial) {
		return rowNames(list).indexOf(nombreComercial);
	}

	@Test
	public void clientListSearchRouteSheetAndOpenClient() {
		Activity screen = AppDriver.loginAndSync();
		assertEquals(ClientsActivity.class, screen.getClass());
		ListView list = screen.findViewById(R.id.clients_list);
		// With no filter, the five synced clients are listed alphabetically.
		assertEquals(List.of("Almacén Don Pepe", "Club Social Fisherton", "Exportadora Pampa Húmeda", "Kiosco El Trébol",
				"Supermercado La Esquina"), rowNames(list));

		((TextView) screen.findViewById(R.id.search_text)).setText("esquina");
		AppDriver.settle(screen);
		assertEquals(List.of("Supermercado La Esquina"), rowNames(list));
		((TextView) screen.findViewById(R.id.search_text)).setText("zzz");
		AppDriver.settle(screen);
		// A search that matches nothing shows the empty-filter text instead of rows.
		assertTrue(screen.findViewById(R.id.no_clients_for_filter_text).isShown());
		((TextView) screen.findViewById(R.id.search_text)).setText("");
		AppDriver.settle(screen);

		screen.findViewById(R.id.clients_filter_button).performClick();
		AppDriver.settle(screen);
		// Picks the first route sheet in the filter dialog. The list then shows only its three
		// clients, in route order rather than alphabetically, and the title changes to the route's
		// name.
		pickInDialog(R.id.hoja_ruta_list, 0);
		AppDriver.settle(screen);
		assertEquals(List.of("Almacén Don Pepe", "Kiosco El Trébol", "Club Social Fisherton"), rowNames(list));
		assertEquals("Lunes - Zona Norte", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());

		tapRow(list, rowOf(list, "Kiosco El Trébol"));
		Activity client = AppDriver.settle(screen);
		assertEquals(ClientActivity.class, client.getClass());
		assertTrue(AppDriver.visibleTexts(client).contains("Gómez Mónica Beatriz"));
	}

	/** Logs in, syncs and taps the client in the list, as a seller reaches a client's screen. */
	static Activity openClient(String nombreComercial) {
		Activity screen = AppDriver.loginAndSync();
		ListView list = screen.findViewById(R.id.clients_list);
		tapRow(list, rowOf(list, nombreComercial));
		return AppDriver.settle(screen);
	}

	/** The user taps the row at the position in the list of the dialog on top. */
	static void pickInDialog(int listId, int position) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
		tapRow(list, position);
	}

	@Test
	public void clientDashboardShowsBalancesAndStartsOrder() {
		Activity client = openClient("Supermercado La Esquina");
		client.findViewById(R.id.composicion_saldos_button).performClick();
		AppDriver.settle(client);
		String texts = AppDriver.visibleTexts(client);
		// The balance is the 1,250,000.00 invoice minus the 62,000.00 credit note (shown in
		// parentheses), which gives 1,188,000.00.
		assertTrue(texts, texts.contains("$ 1.188.000,00\nA 0001-00001210\n$ 1.250.000,00\nNCA 0001-00000093\n($ 62.000,00)"));

		// An order needs two choices in turn: a document type and then a currency. The first of
		// each is taken, and the currency is ARS.
		client.findViewById(R.id.pedido_button).performClick();
		AppDriver.settle(client);
		pickInDialog(R.id.tipo_comprobantes_container, 0);
		AppDriver.settle(client);
		pickInDialog(R.id.monedas_container, 0);
		Activity pedido = AppDriver.settle(client);
		assertEquals(PedidoActivity.class, pedido.getClass());
		assertEquals("ARS", ((Moneda) pedido.getIntent().getSerializableExtra("MONEDA")).getCodigo());
		// Client 102 is "Supermercado La Esquina", the client that was opened.
		assertEquals(Integer.valueOf(102), ((ClientForList) pedido.getIntent().getSerializableExtra("CLIENTE_FOR_LIST")).getCliente().getClienteId());
	}

	/** From the client list, the seller opens the new-client form, fills it and taps save. */
	static Activity createClient(Activity clients, String nombre, String cuit) {
		clients.findViewById(R.id.fab_add_cliente).performClick();
		Activity form = AppDriver.settle(clients);
		assertEquals(CreateOrEditClientActivity.class, form.getClass());
		((TextView) form.findViewById(R.id.nombre_comercial_text)).setText(nombre);
		((TextView) form.findViewById(R.id.razon_social_text)).setText(nombre + " S.A.");
		((TextView) form.findViewById(R.id.clave_tributaria_text)).setText(cuit);
		ViewGroup address = (ViewGroup) ((ViewGroup) form.findViewById(R.id.domicilios_layout)).getChildAt(0);
		((TextView) address.findViewById(R.id.street_name_text)).setText("Av. Pellegrini");
		((TextView) address.findViewById(R.id.number_text)).setText("1200");
		((TextView) address.findViewById(R.id.localidad_text)).setText("Rosario");
		((TextView) address.findViewById(R.id.cp_text)).setText("2000");
		((Spinner) address.findViewById(R.id.province_spinner)).setSelection(1);
		((CheckBox) address.findViewById(R.id.is_main_address_checkbox)).setChecked(true);
		ViewGroup email = (ViewGroup) ((ViewGroup) form.findViewById(R.id.emails_layout)).getChildAt(0);
		((TextView) email.findViewById(R.id.email_text)).setText("ventas@nuevo.example");
		((CheckBox) email.findViewById(R.id.predeterminado_checkbox)).setChecked(true);
		form.findViewById(R.id.add_telefono_button).performClick();
		ViewGroup phone = (ViewGroup) ((ViewGroup) form.findViewById(R.id.telefonos_layout)).getChildAt(0);
		((TextView) phone.findViewById(R.id.phone_text)).setText("341 555-0101");
		((Spinner) phone.findViewById(R.id.phone_type_spinner)).setSelection(1);
		form.findViewById(R.id.fab_save).performClick();
		return AppDriver.settle(form);
	}

	/**
	 * Scans the client list for an exact trade-name match and returns the first one, or null when
	 * there is none.
	 */
	static Cliente storedClient(String nombre) throws Exception {
		for (ClientForList c : new ClienteManager(RuntimeEnvironment.getApplication()).getClientsForList())
			if (nombre.equals(c.getCliente().getNombreComercial()))
				return c.getCliente();
		return null;
	}

	@Test
	public void createClientValidatesCuitSavesLocallyAndUploads() throws Exception {
		Activity clients = AppDriver.loginAndSync();
		// 20-33445566-3 is rejected: the form stays open and nothing is stored. The same data with
		// 20-33445566-2 is accepted.
		Activity form = createClient(clients, "Ferretería Norte", "20-33445566-3");
		assertFalse(form.isFinishing());
		assertNull(storedClient("Ferretería Norte"));

		((TextView) form.findViewById(R.id.clave_tributaria_text)).setText("20-33445566-2");
		form.findViewById(R.id.fab_save).performClick();
		AppDriver.settle(form);
		assertTrue(form.isFinishing());
		Cliente nuevo = storedClient("Ferretería Norte");
		// A client saved on the device has state "M" and gets a GUID before it is uploaded.
		assertEquals("M", nuevo.getEstado());
		assertNotNull(nuevo.getClienteGUID());

		// drawer "Sincronizaciones" (ActivitiesLauncher starts the screen without extras), menu "sincronizar"
		chooseMenuItem(AppDriver.start(new Intent(clients, SynchronizationsActivity.class)), R.id.action_ok);
		// The upload appears in the server's summary with the company name, the CUIT and the
		// address. The summary is the failure message.
		assertTrue(server.summary(), server.summary().contains("SaveCliente: 1\n    Ferretería Norte S.A. (20-33445566-2)"));
		assertTrue(server.summary(), server.summary().contains(": Av. Pellegrini 1200, Rosario"));
	}

	/** The text of the dialog on top. */
	static String dialogText() {
		return AppDriver.visibleTextsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The user picks the item in the screen's options menu, which must offer it. */
	static Activity chooseMenuItem(Activity screen, int itemId) {
		// The item is looked up in the toolbar's menu, and the test fails with a message if the
		// screen does not offer it.
		MenuItem item = ((Toolbar) screen.findViewById(R.id.actionbar_toolbar)).getMenu().findItem(itemId);
		assertNotNull("menu offers the item", item);
		screen.onOptionsItemSelected(item);
		return AppDriver.settle(screen);
	}

	@Test
	public void clientDetailShowsSectionsAndDeletesOnlyUnapprovedClients() throws Exception {
		Activity client = openClient("Supermercado La Esquina");
		client.findViewById(R.id.client_details_layout).performClick();
		Activity detail = AppDriver.settle(client);
		assertEquals(ClientDetailActivity.class, detail.getClass());
		String texts = AppDriver.visibleTexts(detail);
		for (String shown : new String[] {"30-71234987-1", "IVA Responsable Inscripto", "pagos@laesquina.example", "Calle Tucumán",
				"341 438-7700", "Percepción IIBB 2,5%", "Descuento comercial"})
			assertTrue(shown, texts.contains(shown));
		// A client that came from the sync cannot be deleted: a dialog says so and the client
		// stays stored.
		chooseMenuItem(detail, R.id.delete_client);
		assertTrue(dialogText().contains("El cliente no se puede eliminar."));
		assertNotNull(storedClient("Supermercado La Esquina"));

		// a client made on this device and not yet approved: its detail is reached the same way
		Activity clients = AppDriver.start(new Intent(detail, ClientsActivity.class));
		createClient(clients, "Ferretería Norte", "20-33445566-2");
		clients = AppDriver.start(new Intent(detail, ClientsActivity.class));
		ListView list = clients.findViewById(R.id.clients_list);
		tapRow(list, rowOf(list, "Ferretería Norte"));
		client = AppDriver.settle(clients);
		client.findViewById(R.id.client_details_layout).performClick();
		detail = AppDriver.settle(client);
		chooseMenuItem(detail, R.id.delete_client);
		// Deleting a client made on the device asks for confirmation. After OK, the detail screen
		// closes and the client is gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		AppDriver.settle(detail);
		assertTrue(detail.isFinishing());
		assertNull(storedClient("Ferretería Norte"));
	}

	@Test
	public void editClientFromDetailStoresUpdateActivity() throws Exception {
		Activity client = openClient("Almacén Don Pepe");
		client.findViewById(R.id.client_details_layout).performClick();
		Activity detail = AppDriver.settle(client);
		Activity form = chooseMenuItem(detail, R.id.modify_client);
		assertEquals(CreateOrEditClientActivity.class, form.getClass());
		TextView razonSocial = form.findViewById(R.id.razon_social_text);
		assertEquals("Pérez José Luis", razonSocial.getText().toString());
		razonSocial.setText("Pérez José Luis e Hijos");
		form.findViewById(R.id.fab_save).performClick();
		AppDriver.settle(form);
		assertTrue(form.isFinishing());

		// Client 101 is "Almacén Don Pepe". Its state stays "A" after the edit.
		Cliente editado = new ClienteManager(form).find(101);
		assertEquals("Pérez José Luis e Hijos", editado.getRazonSocial());
		assertEquals("A", editado.getEstado());
		// The edit leaves exactly one unsynchronized record of type 'C' for client 101, with
		// entity id "101" and activity class 2.
		Collection<RegistroActividad> registros = new RegistroActividadManager(form).findByTipoActividadAndClientNotSynchronized(101, 'C');
		assertEquals(1, registros.size());
		assertEquals("101", registros.iterator().next().getEntidadId());
		assertEquals(2, registros.iterator().next().getClaseActividadId());
	}

	/**
	 * Runs the screen (and its background tasks) until it starts an activity, which is left
	 * unconsumed; returns that intent. For intents that settle() would drop, e.g. ACTION_VIEW.
	 */
	static Intent awaitStarted(Activity screen) {
		// Each round advances the main looper by 100 ms and sleeps 10 ms of real time so that
		// background threads can move on. That gives at most 300 rounds: 30 s of looper time and
		// at least 3 s of real time. The result is null if nothing was started.
		for (int i = 0; i < 300 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is set again rather than lost, and polling continues.
				Thread.currentThread().interrupt();
			}
		}
		return shadowOf(screen).peekNextStartedActivity();
	}

	/** The text of the PDF the viewer intent points at (FileProvider path "external_files" = external files dir). */
	static String pdfText(Intent view) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("com.brimeren.obrerix.file.provider", view.getData().getAuthority());
		String path = view.getData().getPath();
		assertTrue(path, path.startsWith("/external_files/obrerix/"));
		// A URI path such as "/external_files/obrerix/x.pdf" maps to the file obrerix/x.pdf under
		// the external files directory.
		File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path.substring("/external_files/".length()));
		try (InputStream in = new FileInputStream(pdf)) {
			PdfReader reader = new PdfReader(in);
			StringBuilder text = new StringBuilder();
			// PdfReader numbers pages from 1. Each page's text ends with a newline, so lines on
			// different pages never run together.
			for (int page = 1; page <= reader.getNumberOfPages(); page++)
				text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
			return text.toString();
		}
	}

	@Test
	public void exportComposicionSaldosOpensPdf() throws Exception {
		Activity client = openClient("Supermercado La Esquina");
		client.findViewById(R.id.composicion_saldos_button).performClick();
		AppDriver.settle(client);
		client.findViewById(R.id.exportar_link).performClick();
		String text = pdfText(awaitStarted(client));
		assertTrue(text, text.contains("Cliente: C00102 - Supermercado La Esquina"));
		assertTrue(text, text.contains("SALDO A PAGAR EN $ $ 1.188.000,00"));
		assertTrue(text, text.contains("NCA 0001-00000093 NO ($ 62.000,00)"));
	}

	@Test
	public void walkInCustomerInvoiceReachesFacturaWithTheCustomer() throws Exception {
		// the walk-in condition fixes no document type, so CUIT is offered first and checked
		restartServerWith("Eventuales\":true,\"TipoDocumentoId\":96", "Eventuales\":true");
		Activity clients = AppDriver.loginAndSync();
		clients.findViewById(R.id.fab_add_factura).performClick();
		AppDriver.settle(clients);
		assertTrue(dialogText(), dialogText().contains("Consumidor Final"));
		pickInDialog(R.id.condiciones_iva_container, 0);
		Activity eventual = AppDriver.settle(clients);
		assertEquals(ComprobanteClienteEventualActivity.class, eventual.getClass());

		((TextView) eventual.findViewById(R.id.nombre_comercial_text)).setText("Ramón Ortiz");
		eventual.findViewById(R.id.fab_next).performClick();
		AppDriver.settle(eventual);
		// A name alone is not enough: the next step shows a dialog asking for an email.
		assertTrue(dialogText().contains("email"));
		((TextView) eventual.findViewById(R.id.email_text)).setText("ramon@correo.example");
		((TextView) eventual.findViewById(R.id.calle_text)).setText("Mitre 455");
		assertEquals("CUIT", ((TipoDocumento) ((Spinner) eventual.findViewById(R.id.tipodocuemntos_spinner)).getSelectedItem()).getNombre());
		((TextView) eventual.findViewById(R.id.numero_documento_text)).setText("20-33445566-3");
		eventual.findViewById(R.id.fab_next).performClick();
		AppDriver.settle(eventual);
		assertTrue(dialogText(), dialogText().contains(eventual.getString(R.string.invalid_cuit)));
		((TextView) eventual.findViewById(R.id.numero_documento_text)).setText("20-33445566-2");
		eventual.findViewById(R.id.fab_next).performClick();
		AppDriver.settle(eventual);
		assertEquals(ClientsPresenter.CLIENTE_EVENTUAL_CODE_OK, shadowOf(eventual).getResultCode());

		// The walk-in screen's result is passed back to the client list as an activity result, and
		// the list then opens the invoice.
		shadowOf(clients).receiveResult(eventual.getIntent(), shadowOf(eventual).getResultCode(), shadowOf(eventual).getResultIntent());
		Activity factura = AppDriver.settle(clients);
		assertEquals(FacturaActivity.class, factura.getClass());
		ClienteEventualNoRegistrado walkIn = (ClienteEventualNoRegistrado) factura.getIntent().getSerializableExtra("CLIENTE_EVENTUAL");
		assertEquals("Ramón Ortiz", walkIn.getNombreComercial());
		assertEquals("Mitre 455", walkIn.getCalle());
		// The invoice gets the walk-in data, along with a ClientForList whose client id is 1.
		assertEquals(Integer.valueOf(1), ((ClientForList) factura.getIntent().getSerializableExtra("CLIENTE_FOR_LIST")).getCliente().getClienteId());
	}

	// the server answers from a copy of its data with one text replaced
	private void restartServerWith(String texto, String nuevo) throws Exception {
		// The current server is stopped first, and the field then holds the restarted one.
		server.stop();
		File tenant = File.createTempFile("tenant", ".json");
		tenant.deleteOnExit();
		String datos = Files.readString(Path.of(SyncServer.DATOS_POR_DEFECTO));
		// The check fails if the default data no longer contains the text, so the replacement can
		// never quietly change nothing. String.replace changes every occurrence.
		assertTrue(datos.contains(texto));
		Files.writeString(tenant.toPath(), datos.replace(texto, nuevo));
		server = AppDriver.startServer(tenant.getPath());
	}

	@Test
	public void recordVisitWithGpsPoint() throws Exception {
		// the company asks for a GPS point with each activity (parameter CapturarPuntoGPS)
		restartServerWith("\"CapturarPuntoGPS\":false", "\"CapturarPuntoGPS\":true");
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled in the shadow, so the app can ask it for a location.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		Activity client = openClient("Almacén Don Pepe");
		client.findViewById(R.id.actividad_button).performClick();
		Activity add = AppDriver.settle(client);
		assertEquals(AddActivityActivity.class, add.getClass());
		Spinner tipos = add.findViewById(R.id.activities_spinner);
		for (int i = 0; i < tipos.getCount(); i++)
			if (((TipoActividad) tipos.getItemAtPosition(i)).getNombre().equals("Llamada"))
				tipos.setSelection(i);
		((TextView) add.findViewById(R.id.activity_observations)).setText("Pide lista nueva");
		MenuItem ok = ((Toolbar) add.findViewById(R.id.actionbar_toolbar)).getMenu().findItem(R.id.action_ok);
		add.onOptionsItemSelected(ok);
		// The real-time pause lets the save reach its wait for a location before one is simulated.
		Thread.sleep(300); // the fix comes in while the app waits for one, as on a device
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-32.95);
		here.setLongitude(-60.66);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
		AppDriver.settle(add);
		assertTrue(add.isFinishing());

		Collection<RegistroActividad> registros = new RegistroActividadManager(add).findByTipoActividadAndClientNotSynchronized(101, 'C');
		assertEquals(1, registros.size());
		RegistroActividad visita = registros.iterator().next();
		// The "Llamada" activity is stored as class 8, and the fix is stored as
		// "latitude;longitude": -32.95 and -60.66 give "-32.95;-60.66".
		assertEquals(8, visita.getClaseActividadId());
		assertEquals("Pide lista nueva", visita.getObservaciones());
		assertEquals("-32.95;-60.66", visita.getPosicionGPS());
	}
}
