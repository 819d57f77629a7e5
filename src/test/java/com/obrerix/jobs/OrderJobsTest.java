/*
 * Robolectric tests of the order flow: static helpers drive the client screen, the order-type
 * dialog, the article picker and the save confirmation, and PrintJobsTest reuses
 * newOrderWithThreeBottles and save. Each test starts a SyncServer, sometimes from tenant JSON
 * edited into a temp file, logs in and syncs, builds and saves an order, and then checks the
 * stored Pedido through PedidoManager, plus the numerator and both stock tables through their
 * managers. The server field is shared between a test and the @After hook that stops it. Failure
 * cases add SQLite triggers so the save aborts and the earlier data must survive.
 */
package com.obrerix.jobs;

import static com.obrerix.AppDriver.idle;
import static com.obrerix.jobs.DocsJobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.common.util.DateHelper;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ArticuloStockParaPedidosManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.view.activity.PedidoResumenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Null until a test starts a server, hence the null check in stopServer.
	 */
	private SyncServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/**
	 * From the client screen: type "Presupuesto" (7), three bottles of BEB-001 through the article
	 * popup; returns the order screen with the line added.
	 */
	static Activity newOrderWithThreeBottles(Activity clients) {
		// Three bottles total $ 2550.00 in these tests, that is 850 each.
		return newOrder(clients, 101, "BEB-001");
	}

	/** As newOrderWithThreeBottles, for that client and three of each article code. */
	static Activity newOrder(Activity clients, int clienteId, String... codigos) {
		Activity client = openClient(clients, clienteId);
		client.findViewById(R.id.pedido_button).performClick();
		idle();
		// The order type is chosen by matching TipoComp id 7, not by row position, so a change in
		// the dialog's row order does not break the helper.
		tapRow(shownDialog(client).getView().findViewById(R.id.tipo_comprobantes_container),
				item -> ((TipoComp) item).getTipoCompId() == 7);
		Activity pedido = next(client);
		pedido.findViewById(R.id.fab_add_articulo).performClick();
		idle();
		Activity articulos = next(pedido);
		// Each code is tapped once in the article list and its popup gets quantity 3, so
		// newOrder(clients, 102, "ALM-001", "BEB-001") adds two lines of three units each.
		for (String codigo : codigos) {
			tapRow(articulos.findViewById(R.id.article_list),
					item -> ((ArticleForList) item).getArticulo().getCodigo().equals(codigo));
			View popup = shownDialog(articulos).getView();
			((TextView) popup.findViewById(R.id.numbers)).setText("3");
			popup.findViewById(R.id.button_aceptar).performClick();
			idle();
		}
		// Home ends the article screen; its result code and intent are then passed to the order
		// screen by hand through receiveResult, because under Robolectric the test drives both
		// activities and no result is delivered between them on its own.
		articulos.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
		shadowOf(pedido).receiveResult(articulos.getIntent(), shadowOf(articulos).getResultCode(),
				shadowOf(articulos).getResultIntent());
		idle();
		return pedido;
	}

	/** Taps save and accepts the question; returns the screen shown after the save. */
	static Activity save(Activity pedido) {
		// The first tap only raises the confirmation; button_ok carries out the save, and settle
		// returns whatever screen follows, PedidoResumenActivity when the save succeeds.
		pedido.findViewById(R.id.fab_save).performClick();
		idle();
		shownDialog(pedido).getView().findViewById(R.id.button_ok).performClick();
		return AppDriver.settle(pedido);
	}

	static List<PedidoForList> pedidosOf(Context context, int clienteId) throws Exception {
		// Copied into an ArrayList so callers can index the result with get(0), whatever
		// collection the manager returns.
		return new ArrayList<>(new PedidoManager(context).findForListForClient(clienteId));
	}

	@Test
	public void orderIsCreatedFromTheClientScreenAndNumbered() throws Exception {
		server = AppDriver.startServer();
		Activity pedido = newOrderWithThreeBottles(AppDriver.loginAndSync());
		assertTrue(AppDriver.visibleTexts(pedido).contains("$ 2550.00"));

		Activity resumen = save(pedido);

		assertEquals(PedidoResumenActivity.class, resumen.getClass());
		String shown = AppDriver.visibleTexts(resumen);
		// The saved order takes number 0005-00000026; the message argument prints the whole screen
		// text if either part is missing.
		assertTrue(shown, shown.contains("0005-00000026") && shown.contains("$ 2550.00"));
		List<PedidoForList> pedidos = pedidosOf(resumen, 101);
		assertEquals(1, pedidos.size());
		Pedido stored = new PedidoManager(resumen).find(pedidos.get(0).getPedidoGuid());
		assertEquals("0005-00000026", stored.getNumeroPedido());
		assertFalse(stored.isBorrador());
		assertEquals(1, stored.getPedidoArticulos().size());
		// compareTo rather than equals, so 3 and 3.00 count as the same quantity whatever scale
		// the stored BigDecimal has.
		assertEquals(0, stored.getPedidoArticulos().get(0).getCantidad().compareTo(new java.math.BigDecimal(3)));
		// the numerador moved on and is marked for upload; stock for orders and the seller's deposit went down
		assertEquals(27, (int) new NumeradorCompManager(resumen).findUltimoNumeroComprobanteByTipoCompId(7, 2).getUltimoNumero());
		assertTrue(new NumeradorCompManager(resumen).findUltimoNumeroComprobanteByTipoCompId(7, 2).isModificado());
		assertEquals(477, new ArticuloStockParaPedidosManager(resumen).findArticuloStockByArticuloId(1).getStockActual().intValue());
		assertEquals(45, new ArticuloStockManager(resumen).findArticuloStockByArticuloId(1, 2).getStockActual().intValue());
	}

	/**
	 * Exact fragments of the default tenant JSON; the helpers assert their presence, because
	 * String.replace on an absent fragment would leave the data unchanged without any error.
	 */
	private static final String ARTICULO_1 = "\"FechaVigenciaInicio\":\"/Date(1546344000000)/\"}],\"Clasificador1\":101,\"Clasificador2\":202";
	/**
	 * Ends just before the value of CalculaImpuestosPorArticulo, so appending false or true
	 * matches or sets that flag.
	 */
	private static final String CLIENTE_101 = "\"ClaveTributaria\":\"20-28456123-7\",\"ListaPreciosDefectoId\":1,\"ErrorSaldos\":false,\"CalculaImpuestosPorArticulo\":";

	/** Serves the tenant data with the text, which it must hold, replaced. */
	private void serveTenantReplacing(String texto, String nuevo) throws Exception {
		String datos = Files.readString(Path.of(SyncServer.DATOS_POR_DEFECTO));
		assertTrue(datos.contains(texto));
		// The temp copy is removed when the JVM exits; the server started on it is kept in the
		// field so @After stops it.
		File tenant = File.createTempFile("tenant", ".json");
		tenant.deleteOnExit();
		Files.writeString(tenant.toPath(), datos.replace(texto, nuevo));
		server = AppDriver.startServer(tenant.getPath());
	}

	/** Serves the tenant data with Don Pepe taxed per article and the texts replaced; returns the stored order of three bottles. */
	private Pedido orderTaxedPerArticle(String texto, String nuevo) throws Exception {
		String datos = Files.readString(Path.of(SyncServer.DATOS_POR_DEFECTO));
		assertTrue(datos.contains(texto) && datos.contains(CLIENTE_101 + "false"));
		File tenant = File.createTempFile("tenant", ".json");
		tenant.deleteOnExit();
		// The two replacements run in sequence on one string: first the caller's text, then client
		// 101's per-article tax flag turned from false to true.
		Files.writeString(tenant.toPath(), datos.replace(texto, nuevo).replace(CLIENTE_101 + "false", CLIENTE_101 + "true"));
		server = AppDriver.startServer(tenant.getPath());
		Activity resumen = save(newOrderWithThreeBottles(AppDriver.loginAndSync()));
		// The order is read back by GUID from row 0 of client 101's orders, each of these tests
		// saving one order.
		return new PedidoManager(resumen).find(pedidosOf(resumen, 101).get(0).getPedidoGuid());
	}

	// A tax of the article whose validity ends today still applies to an order taken today
	@Test
	public void articleTaxEndingTodayStillAppliesToTheOrder() throws Exception {
		// Builds the text that closes the tax entry with an end date equal to
		// DateHelper.getDayMonthAndYear of now.
		String hoy = "\",\"FechaVigenciaFin\":\"/Date(" + DateHelper.getDayMonthAndYear(new Date()).getTime() + ")/\"}]";
		// In ARTICULO_1 the "}] after the start date becomes
		// ","FechaVigenciaFin":"/Date(<today>)/"}], so the article's tax keeps its start date and
		// gains an end date of today.
		Pedido stored = orderTaxedPerArticle(ARTICULO_1, ARTICULO_1.replace("\"}]", hoy));
		assertEquals(1, stored.getPedidoArticulos().get(0).getImpuestos().size());
	}

	// A tax of the client whose validity ends today still applies to an order taken today
	@Test
	public void clientTaxEndingTodayStillAppliesToTheOrder() throws Exception {
		String emails = "\"Descripcion\":\"Pedidos\"}],";
		// An Impuestos array is inserted after the fragment that closes the Descripcion "Pedidos"
		// array: one entry of category 3 whose end date is today's value.
		serveTenantReplacing(emails, emails + "\"Impuestos\":[{\"CategoriaImpuestoId\":3,"
				+ "\"FechaInicioVigencia\":\"/Date(1704110400000)/\",\"FechaFinVigencia\":\"/Date("
				+ DateHelper.getDayMonthAndYear(new Date()).getTime() + ")/\"}],");

		Activity resumen = save(newOrderWithThreeBottles(AppDriver.loginAndSync()));

		Pedido stored = new PedidoManager(resumen).find(pedidosOf(resumen, 101).get(0).getPedidoGuid());
		// A client tax is counted on the order as a whole, through getPedidoImpuestos, not on its
		// line.
		assertEquals(1, stored.getPedidoImpuestos().size());
	}

	// An article tax without an end date (as the server sends them) applies, the line is taken
	@Test
	public void articleTaxWithoutEndDateAppliesToTheOrder() throws Exception {
		// Replacing the fragment with itself leaves the article data as served, so only the
		// per-article flag changes and the tax keeps its absent end date.
		Pedido stored = orderTaxedPerArticle(ARTICULO_1, ARTICULO_1);
		assertEquals(1, stored.getPedidoArticulos().get(0).getImpuestos().size());
	}

	// Bulk discount editing of lines where one discount has no maximum opens with the discount row
	@Test
	public void bulkDiscountOpensWhenADiscountHasNoMaximum() throws Exception {
		// String.replace drops every occurrence of this maximum field together with its 6.0000
		// value.
		serveTenantReplacing("\"Descuento1PorcentajeMaximo\":\"6.0000\",", "");
		Activity pedido = newOrder(AppDriver.loginAndSync(), 102, "ALM-001", "BEB-001");
		ListView lineas = pedido.findViewById(R.id.articles_container);
		// Clicking the view the adapter builds for each line, with no recycled view, selects both
		// lines, which is what the bulk discount button is checked against.
		for (int i = 0; i < 2; i++)
			lineas.getAdapter().getView(i, null, lineas).performClick();
		assertEquals(View.VISIBLE, pedido.findViewById(R.id.fab_dto_masive).getVisibility());

		pedido.findViewById(R.id.fab_dto_masive).performClick();
		idle();

		View dialog = shownDialog(pedido).getView();
		assertTrue(AppDriver.visibleTextsOf(dialog), AppDriver.visibleTextsOf(dialog).contains("RENGLON 1"));
		// the yerba discount has no maximum; the bottles' maximum of 5 still caps the row
		TextView porcentaje = dialog.findViewById(R.id.descuento_editable_value);
		porcentaje.setText("9");
		// The value is read back right after setText; 9 is above the cap of 5 and comes back as
		// 5.00, with two decimals.
		assertEquals("5.00", porcentaje.getText().toString());
	}

	// A draft takes no number and moves no stock
	@Test
	public void draftOrderKeepsNumberAndStock() throws Exception {
		server = AppDriver.startServer();
		Activity pedido = newOrderWithThreeBottles(AppDriver.loginAndSync());
		// Ticking the draft box before saving means the save leaves the number null, the counter
		// at 26 and order stock at 480.
		pedido.findViewById(R.id.save_borrador_text_label).performClick();

		Activity resumen = save(pedido);

		Pedido stored = new PedidoManager(resumen).find(pedidosOf(resumen, 101).get(0).getPedidoGuid());
		assertTrue(stored.isBorrador());
		assertNull(stored.getNumeroPedido());
		assertEquals(26, (int) new NumeradorCompManager(resumen).findUltimoNumeroComprobanteByTipoCompId(7, 2).getUltimoNumero());
		assertEquals(480, new ArticuloStockParaPedidosManager(resumen).findArticuloStockByArticuloId(1).getStockActual().intValue());
	}

	// A non-draft order that cannot be stored leaves the stock as it was
	@Test
	public void failedOrderSaveKeepsStock() throws Exception {
		server = AppDriver.startServer();
		Activity pedido = newOrderWithThreeBottles(AppDriver.loginAndSync());
		DatabaseInteractor db = new DatabaseInteractor(pedido);
		// The trigger makes each INSERT into Pedido fail with ABORT; the test's own connection is
		// closed again before the save.
		db.getWritableDatabase().execSQL("CREATE TRIGGER sin_lugar BEFORE INSERT ON Pedido BEGIN SELECT RAISE(ABORT, 'sin lugar'); END");
		db.close();

		save(pedido);

		// No order is stored, and order stock stays at 480 and deposit stock at 48, so no stock
		// change from the failed save remains.
		assertTrue(pedidosOf(pedido, 101).isEmpty());
		assertEquals(480, new ArticuloStockParaPedidosManager(pedido).findArticuloStockByArticuloId(1).getStockActual().intValue());
		assertEquals(48, new ArticuloStockManager(pedido).findArticuloStockByArticuloId(1, 2).getStockActual().intValue());
	}

	// An edited draft that cannot be stored keeps the lines it had
	@Test
	public void failedEditOfDraftOrderKeepsItsLines() throws Exception {
		server = AppDriver.startServer();
		Activity pedido = newOrderWithThreeBottles(AppDriver.loginAndSync());
		pedido.findViewById(R.id.save_borrador_text_label).performClick();
		Activity resumen = save(pedido);
		// The GUID is taken before editing so the same row can be found after the failed save.
		String guid = pedidosOf(resumen, 101).get(0).getPedidoGuid();
		shadowOf(resumen).clickMenuItem(R.id.action_modify);
		Activity editado = next(resumen);
		DatabaseInteractor db = new DatabaseInteractor(editado);
		// From here each UPDATE of Pedido aborts, so saving the edit fails on a row that already
		// exists.
		db.getWritableDatabase().execSQL("CREATE TRIGGER sin_cambios BEFORE UPDATE ON Pedido BEGIN SELECT RAISE(ABORT, 'sin cambios'); END");
		db.close();

		save(editado);

		Pedido stored = new PedidoManager(editado).find(guid);
		// The draft still has its single line of 3 units, as before the failed edit.
		assertEquals(1, stored.getPedidoArticulos().size());
		assertEquals(0, stored.getPedidoArticulos().get(0).getCantidad().compareTo(new java.math.BigDecimal(3)));
	}

	/**
	 * One flow through the summary menu: clone the saved order, save the clone with a number,
	 * annul the clone, then sync the first order; the stock figures trace both orders.
	 */
	@Test
	public void orderSummaryClonesAnnulsAndSyncs() throws Exception {
		server = AppDriver.startServer();
		Activity resumen = save(newOrderWithThreeBottles(AppDriver.loginAndSync()));

		shadowOf(resumen).clickMenuItem(R.id.action_clonar);
		Activity clon = next(resumen);
		// Cloning finishes the first summary, which is why it is started again further down.
		assertTrue(resumen.isFinishing());
		assertTrue(AppDriver.visibleTexts(clon).contains("$ 2550.00"));
		// a clone starts as a draft; the seller unticks it to take a number
		assertTrue(((CheckBox) clon.findViewById(R.id.borrador_check)).isChecked());
		clon.findViewById(R.id.save_borrador_text_label).performClick();
		Activity resumenClon = save(clon);
		// The clone takes the next number, 27, and order stock drops by three again: 477 − 3 =
		// 474.
		assertTrue(AppDriver.visibleTexts(resumenClon).contains("0005-00000027"));
		assertEquals(474, new ArticuloStockParaPedidosManager(resumenClon).findArticuloStockByArticuloId(1).getStockActual().intValue());

		shadowOf(resumenClon).clickMenuItem(R.id.action_anular);
		View razon = shownDialog(resumenClon).getView();
		((TextView) razon.findViewById(R.id.razon_text)).setText("Cliente desistió");
		// The annulment reason is typed into the dialog before sending; the summary finishes
		// afterwards.
		razon.findViewById(R.id.button_enviar).performClick();
		idle();
		assertTrue(resumenClon.isFinishing());
		Pedido anulado = null;
		// The annulled order is found among client 101's orders by its number 0005-00000027.
		for (PedidoForList p : pedidosOf(resumenClon, 101))
			if ("0005-00000027".equals(p.getNumeroPedido()))
				anulado = new PedidoManager(resumenClon).find(p.getPedidoGuid());
		assertEquals("Cliente desistió", anulado.getMotivoAnulacion());
		assertNotNull(anulado.getFechaAnulacion());
		// Annulment returns the clone's three units: order stock 474 + 3 = 477, and deposit stock
		// is back at 45, its value after the first order alone.
		assertEquals(477, new ArticuloStockParaPedidosManager(resumenClon).findArticuloStockByArticuloId(1).getStockActual().intValue());
		assertEquals(45, new ArticuloStockManager(resumenClon).findArticuloStockByArticuloId(1, 2).getStockActual().intValue());

		// the first order is sent from its summary
		Intent again = new Intent(resumen, PedidoResumenActivity.class).putExtras(resumen.getIntent());
		Activity primero = AppDriver.start(again);
		shadowOf(primero).clickMenuItem(R.id.action_sync);
		AppDriver.settle(primero);
		// The SyncServer's summary must then include the first order's number.
		assertTrue(server.summary().contains("0005-00000026"));
	}
}
