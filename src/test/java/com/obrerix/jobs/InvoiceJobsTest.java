/*
 * End-to-end Robolectric tests of invoices, from the client screen through the summary,
 * collection, annulment, cloning, synchronization and payment on save. newInvoice drives the
 * screens one at a time with the DocsJobsSupport taps: it chooses the invoice type, then the
 * currency if a dialog asks for one, adds BEB-001 in the given quantity and returns the invoice
 * screen. save confirms that screen and returns whatever comes after it. newInvoice and save are
 * also used by CollectionJobsTest, and facturaOf reads back the single invoice a client has
 * stored. The server started by each test is kept in a field so that @After can stop it.
 */
package com.obrerix.jobs;

import static com.obrerix.AppDriver.idle;
import static com.obrerix.jobs.DocsJobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.view.activity.FacturaActivity;
import com.obrerix.view.activity.FacturaResumenActivity;
import com.obrerix.view.activity.FacturaResumenElectronicaActivity;
import com.obrerix.view.activity.FacturaValoresActivity;
import com.obrerix.view.activity.ReciboStep1Activity;
import com.obrerix.view.activity.SynchronizationComprobanteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

	/**
	 * This field is null until a test starts the server; stopServer checks for that so it works
	 * either way.
	 */
	private SyncServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** From the client screen: invoice type, pesos, and the given quantity of BEB-001; returns the invoice screen. */
	static Activity newInvoice(Activity clients, int clienteId, int tipoCompId, String cantidad) {
		// Currency id 1 is the pesos default used by most tests.
		return newInvoice(clients, clienteId, tipoCompId, 1, cantidad);
	}

	/** The same in the given currency, where the invoice type asks for one. */
	static Activity newInvoice(Activity clients, int clienteId, int tipoCompId, int monedaId, String cantidad) {
		Activity client = openClient(clients, clienteId);
		client.findViewById(R.id.factura_button).performClick();
		idle();
		// The dialog for picking the type is found as the last dialog fragment on the client
		// screen.
		tapRow(shownDialog(client).getView().findViewById(R.id.tipo_comprobantes_container),
				item -> ((TipoComp) item).getTipoCompId() == tipoCompId);
		// If choosing the type already started the invoice screen, there is no currency dialog to
		// answer.
		if (shadowOf(client).peekNextStartedActivity() == null)
			tapRow(shownDialog(client).getView().findViewById(R.id.monedas_container),
					item -> ((Moneda) item).getMonedaId() == monedaId);
		// next builds the started screen as its own activity, so results between screens have to
		// be passed by hand below.
		Activity factura = next(client);
		factura.findViewById(R.id.fab_add_articulo).performClick();
		idle();
		Activity articulos = next(factura);
		tapRow(articulos.findViewById(R.id.article_list),
				item -> ((ArticleForList) item).getArticulo().getCodigo().equals("BEB-001"));
		View popup = shownDialog(articulos).getView();
		((TextView) popup.findViewById(R.id.numbers)).setText(cantidad);
		popup.findViewById(R.id.button_aceptar).performClick();
		idle();
		// Pressing home finishes the article screen with the result it set.
		articulos.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
		// Robolectric does not carry a result between activities built apart, so the articles'
		// result is delivered to the invoice screen by hand.
		shadowOf(factura).receiveResult(articulos.getIntent(), shadowOf(articulos).getResultCode(),
				shadowOf(articulos).getResultIntent());
		idle();
		return factura;
	}

	/** Taps save and accepts the question; returns the screen shown after the save. */
	static Activity save(Activity factura) {
		factura.findViewById(R.id.fab_save).performClick();
		idle();
		View confirm = shownDialog(factura).getView();
		confirm.findViewById(R.id.button_ok).performClick();
		// settle runs what the confirm started and returns the screen shown after the save.
		return AppDriver.settle(factura);
	}

	@Test
	public void invoiceIsCreatedFromTheClientScreen() throws Exception {
		server = AppDriver.startServer();
		Activity factura = newInvoice(AppDriver.loginAndSync(), 101, 2, "3");
		// Three BEB-001 come to $2550.00, 850 each.
		assertTrue(AppDriver.visibleTexts(factura).contains("$ 2550.00"));

		Activity resumen = save(factura);

		assertEquals(FacturaResumenActivity.class, resumen.getClass());
		assertTrue(AppDriver.visibleTexts(resumen).contains("0005-00000153"));
		Factura stored = facturaOf(resumen, 101);
		// The number and CAI come from the synced data for invoice type 2.
		assertEquals("0005-00000153", stored.getNumero());
		assertEquals("51234567890123", stored.getCAI());
		assertEquals(0, stored.getMontoTotMonOrigen().compareTo(new BigDecimal("2550")));
		assertEquals(154, (int) new NumeradorCompManager(resumen).findUltimoNumeroComprobanteByTipoCompId(2, 2).getUltimoNumero());
		// The stock of article 1 after the sale is 45; the annul test below finds 48, so the three
		// units sold go back.
		assertEquals(45, new ArticuloStockManager(resumen).findArticuloStockByArticuloId(1, 2).getStockActual().intValue());
	}

	// For a client taxed per article, an article tax without an end date is added with the line
	@Test
	public void articleTaxWithoutEndDateAppliesToTheInvoice() throws Exception {
		// This JSON fragment ends just before the client's CalculaImpuestosPorArticulo flag, so
		// replacing "false" after it with "true" switches only that flag.
		String cliente = "\"ClaveTributaria\":\"20-28456123-7\",\"ListaPreciosDefectoId\":1,\"ErrorSaldos\":false,\"CalculaImpuestosPorArticulo\":";
		String datos = Files.readString(Path.of(SyncServer.DATOS_POR_DEFECTO));
		// The assertion proves the fragment is present, since replace would otherwise silently
		// change nothing and leave the tax off.
		assertTrue(datos.contains(cliente + "false"));
		File tenant = File.createTempFile("tenant", ".json");
		tenant.deleteOnExit();
		Files.writeString(tenant.toPath(), datos.replace(cliente + "false", cliente + "true"));
		// The server is started on the altered copy, not on the default data.
		server = AppDriver.startServer(tenant.getPath());

		Activity factura = newInvoice(AppDriver.loginAndSync(), 101, 2, "3");

		String shown = AppDriver.visibleTexts(factura);
		// The expected $3085.50 is $535.50 above the $2550.00 that the same three bottles show
		// untaxed.
		assertTrue(shown, shown.contains("BEB-001") && shown.contains("$ 3085.50"));
	}

	/**
	 * Fails unless the client has exactly one stored invoice, then reloads that one by its guid.
	 */
	static Factura facturaOf(Context context, int clienteId) throws Exception {
		List<FacturaForList> facturas = new ArrayList<>(new FacturaManager(context).findForListForClient(clienteId));
		assertEquals(1, facturas.size());
		return new FacturaManager(context).find(facturas.get(0).getFacturaGuid());
	}

	@Test
	public void invoiceSummaryCollectsClonesAndAnnuls() throws Exception {
		server = AppDriver.startServer();
		Activity resumen = save(newInvoice(AppDriver.loginAndSync(), 101, 2, "3"));

		assertTrue(resumen.findViewById(R.id.button_cobrar_factura).isShown());
		resumen.findViewById(R.id.button_cobrar_factura).performClick();
		idle();
		Intent cobro = shadowOf(resumen).getNextStartedActivity();
		assertEquals(ReciboStep1Activity.class.getName(), cobro.getComponent().getClassName());
		// The receipt step is handed the saved invoice under this extra.
		assertEquals("0005-00000153", ((Factura) cobro.getSerializableExtra("FACTURA_PARCIAL_FROM_RESUMEN")).getNumero());

		shadowOf(resumen).clickMenuItem(R.id.action_anular);
		View razon = shownDialog(resumen).getView();
		((TextView) razon.findViewById(R.id.razon_text)).setText("Error de carga");
		razon.findViewById(R.id.button_enviar).performClick();
		idle();
		assertTrue(resumen.isFinishing());
		Factura anulada = facturaOf(resumen, 101);
		assertEquals("Error de carga", anulada.getMotivoAnulacion());
		assertNotNull(anulada.getFechaAnulacion());
		// After the annulment, the stock of article 1 is back to 48.
		assertEquals(48, new ArticuloStockManager(resumen).findArticuloStockByArticuloId(1, 2).getStockActual().intValue());

		// the stored invoice, opened again, is cloned into a new invoice screen
		Activity otra = AppDriver.start(new Intent(resumen.getIntent()).putExtra("FACTURA", anulada));
		shadowOf(otra).clickMenuItem(R.id.action_clonar);
		Activity clon = next(otra);
		assertEquals(FacturaActivity.class, clon.getClass());
		assertTrue(AppDriver.visibleTexts(clon).contains("$ 2550.00"));
		// Cloning closes the summary it started from.
		assertTrue(otra.isFinishing());
	}

	// Synchronized from its summary, an invoice can no longer be collected or annulled there
	@Test
	public void invoiceSynchronizedFromItsSummaryHidesCollectAndAnnul() throws Exception {
		server = AppDriver.startServer();
		Activity clients = AppDriver.loginAndSync();
		Activity resumen = save(newInvoice(clients, 101, 2, "3"));

		shadowOf(resumen).clickMenuItem(R.id.action_sync);
		// settle runs the sync screen started from the menu until it finishes.
		AppDriver.settle(resumen);
		// the sync screen closes by itself once the invoice is sent
		SellerSteps.returnTo(resumen, SellerSteps.last(SynchronizationComprobanteActivity.class));
		// The collect button is hidden once the invoice is synchronized.
		assertFalse(resumen.findViewById(R.id.button_cobrar_factura).isShown());
		// The menu is rebuilt on a fresh RoboMenu to read the anular item's visibility after the
		// sync.
		Menu menu = new RoboMenu(resumen);
		resumen.onCreateOptionsMenu(menu);
		resumen.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_anular).isVisible());
	}

	@Test
	public void electronicInvoiceSummaryLinksToTheOnlineVoucher() throws Exception {
		server = AppDriver.startServer();
		Activity factura = newInvoice(AppDriver.loginAndSync(), 102, 1, "3");
		factura.findViewById(R.id.fab_save).performClick();
		idle();
		shownDialog(factura).getView().findViewById(R.id.button_ok).performClick();
		idle();
		// This save is not done through save because the electronic summary also starts a sync
		// screen, and the test checks that next.
		Activity resumen = next(factura);

		assertEquals(FacturaResumenElectronicaActivity.class, resumen.getClass());
		assertTrue(AppDriver.visibleTexts(resumen).contains("Pendiente de autorización"));
		// an electronic invoice is sent at once for authorization
		Intent sync = shadowOf(resumen).getNextStartedActivity();
		assertEquals(SynchronizationComprobanteActivity.class.getName(), sync.getComponent().getClassName());
		// Running the sync screen is what sends the invoice and marks it synchronized in the
		// store.
		AppDriver.start(sync);
		assertTrue(server.summary().contains("SaveFactura: 1"));
		Factura stored = facturaOf(resumen, 102);
		assertTrue(stored.isAlreadySynchronized());

		resumen.findViewById(R.id.descargar_comprobante_layout).performClick();
		Intent browser = shadowOf(resumen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String url = browser.getDataString();
		assertTrue(url, url.startsWith("https://demo.billing-portal.example/operaciones/factura/ImprimirComprobante64?s64="));
		// Everything after "s64=" is taken as the encoded part; trim drops any whitespace around
		// it.
		String s64 = url.substring(url.indexOf("s64=") + 4).trim();
		// The MIME decoder accepts line breaks inside the Base64 text, and the decoded value must
		// be "demo|" followed by the invoice guid.
		assertEquals("demo|" + stored.getFacturaGuid(), new String(java.util.Base64.getMimeDecoder().decode(s64), "UTF-8"));
	}

	// A dollar invoice is over the perception's minimum in pesos though not in dollars
	@Test
	public void dollarInvoiceTakesThePerceptionOverItsMinimumInPesos() throws Exception {
		server = AppDriver.startServer();
		Activity resumen = save(newInvoice(AppDriver.loginAndSync(), 104, 1, 2, "10"));

		// ten bottles at U$S 0.95 are 9975 pesos at 1050, over the 5000 minimum: 2.5% of 9.50
		Factura stored = facturaOf(resumen, 104);
		assertEquals(0, stored.getCotizacion().compareTo(new BigDecimal("1050")));
		// 2.5% of 9.50 is 0.2375, stored rounded to 0.24.
		assertEquals(0, stored.getMontoImpMonOrigen().compareTo(new BigDecimal("0.24")));
		// The total is 9.50 plus 0.24, giving 9.74.
		assertEquals(0, stored.getMontoTotMonOrigen().compareTo(new BigDecimal("9.74")));
	}

	/**
	 * The invoice type 2 demands payment with the invoice (the server's ExigeCobroSimultaneo): three bottles
	 * for client 101, paid in cash on the values screen save asks for. Returns the screen shown after the save.
	 */
	static Activity invoicePaidInCash(Activity clients) throws Exception {
		TipoCompFacturacionManager tipos = new TipoCompFacturacionManager(clients);
		TipoCompFacturacion tipo = tipos.find(2);
		// The flag is set in the stored invoice type before the invoice is built, so the save
		// reads it.
		tipo.setExigeCobroSimultaneo(true);
		tipos.save(tipo);
		Activity factura = newInvoice(clients, 101, 2, "3");

		factura.findViewById(R.id.fab_save).performClick();
		idle();
		// Because payment is demanded, the save opens the values screen instead of the confirm
		// dialog.
		Activity valores = next(factura);
		assertEquals(FacturaValoresActivity.class, valores.getClass());
		valores.findViewById(R.id.button_add_valor_recibido).performClick();
		idle();
		shownDialog(valores).getView().findViewById(R.id.efectivo_button).performClick();
		idle();
		Activity valor = next(valores);
		((TextView) valor.findViewById(R.id.importe_cheque)).setText("2550");
		valor.findViewById(R.id.fab_save_valro_recibo).performClick();
		idle();
		// the value screen closed; the values screen comes back to the front
		InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(valores);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(valores);
		});
		idle();
		assertTrue(AppDriver.visibleTexts(valores).contains("EFECTIVO"));
		// Going back finishes the values screen with the result the invoice screen needs.
		valores.onBackPressed();
		idle();
		shadowOf(factura).receiveResult(valores.getIntent(), shadowOf(valores).getResultCode(), shadowOf(valores).getResultIntent());
		idle();
		// With the values delivered, the second save goes through the normal confirm.
		return save(factura);
	}

	// A type that demands payment with the invoice takes the values first and saves a receipt with it
	@Test
	public void invoiceThatDemandsPaymentIsSavedWithItsReceipt() throws Exception {
		server = AppDriver.startServer();
		Activity resumen = invoicePaidInCash(AppDriver.loginAndSync());

		assertEquals(FacturaResumenActivity.class, resumen.getClass());
		Factura stored = facturaOf(resumen, 101);
		assertEquals("0005-00000153", stored.getNumero());
		// The receipt is found through the guid of the invoice it is tied to, and it must carry
		// the full 2550.
		Recibo recibo = new ReciboManager(resumen).findByFacturaAcociada(stored.getFacturaGuid());
		assertEquals(0, recibo.getMontoTotMonOrigen().compareTo(new BigDecimal("2550")));
		assertEquals("0005-00000289", recibo.getNumero());
	}
}
