/*
 * End-to-end Robolectric tests of the collection side of the seller app: receipts, credit notes
 * and order extras. Every test starts the stub sync server, logs in and syncs through AppDriver,
 * then opens a client by its name on the clients list. From there SellerSteps taps through screens
 * and dialogs the way a seller would. Each test then checks the result twice: in the texts the
 * final screen shows, and in what the domain managers read back from the device store. The
 * addArticleAndSave helper is shared by the three credit-note tests, which need a saved note
 * before they can check anything.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.view.activity.DatosAdicionalesActivity;
import com.obrerix.view.activity.FacturaComprobanteAsociadoActivity;
import com.obrerix.view.activity.FacturaResumenElectronicaActivity;
import com.obrerix.view.activity.NotaCreditoActivity;
import com.obrerix.view.activity.NotaCreditoResumenActivity;
import com.obrerix.view.activity.ObservationsActivity;
import com.obrerix.view.activity.PedidoResumenActivity;
import com.obrerix.view.activity.ReciboResumenActivity;
import com.obrerix.view.activity.SynchronizationComprobanteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

	// An open due date of the client, paid in cash, becomes a stored receipt shown in its summary
	@Test
	public void receiptPaysAnOpenDueDateInCash() throws Exception {
		AppDriver.startServer();
		// The name "Almacén Don Pepe" is the client the later lookups query as id 101, so receipts
		// and orders are read back under that id.
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");

		// cobroEnEfectivo pays 46300 in cash and returns the screen shown after the confirm, which
		// the assertions below require to be the receipt summary.
		Activity summary = SellerSteps.cobroEnEfectivo(client, "46300");

		assertEquals(ReciboResumenActivity.class, summary.getClass());
		String texts = AppDriver.visibleTexts(summary);
		assertTrue(texts, texts.contains("B 0001-00004802") && texts.contains("EFECTIVO") && texts.contains("$ 46300.00"));
		ReciboManager recibos = new ReciboManager(summary);
		// The copy into an ArrayList lets the test use size() and get(0) on whatever collection
		// the manager returns.
		List<ReciboForList> stored = new ArrayList<>(recibos.findForListForClient(101));
		// Exactly one stored receipt proves the confirm saved once and did not duplicate.
		assertEquals(1, stored.size());
		assertTrue(texts, texts.contains(stored.get(0).getNumeroRecibo()));
		Recibo recibo = recibos.find(stored.get(0).getReciboGuid());
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, and
		// 46300 would not equal 46300.00.
		assertEquals(0, new BigDecimal("46300").compareTo(recibo.getMontoTotMonOrigen()));
		assertEquals(1, recibo.getCobros().size());
		// The single payment line must point at due date 5002, the open one paid here.
		assertEquals(5002, ((ReciboVencimiento) recibo.getCobros().get(0)).getVencimientoId());
		// A single value entry is expected: the cash payment of this flow.
		assertEquals(1, recibo.getValores().size());
	}

	// A cheque whose CUIT fails the check digit is refused; with the right CUIT it is kept
	@Test
	public void chequeNeedsAValidCuit() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		// cobroPaso2 leaves the test on the values screen of a receipt, where payments are added
		// one at a time.
		Activity valores = SellerSteps.cobroPaso2(client);
		SellerSteps.tap(valores, R.id.button_add_valor_recibido);
		Activity cheque = SellerSteps.tap(valores, R.id.cheque_button);
		SellerSteps.type(cheque, R.id.importe_cheque, "46300");
		SellerSteps.type(cheque, R.id.nro_cheque, "12345678");
		SellerSteps.type(cheque, R.id.nro_sucursal_value, "21");
		// The bank is chosen through the autocomplete's own click listener, because setText alone
		// does not select a Banco.
		AutoCompleteTextView banco = cheque.findViewById(R.id.banco_cheque_autocomplete);
		banco.setText("Banco Cooperativo del Litoral");
		// A ListView wrapped around the autocomplete's adapter gives the listener a parent from
		// which it can read the row, as the dropdown would.
		ListView bancos = new ListView(cheque);
		bancos.setAdapter(banco.getAdapter());
		// Each row is scanned and the listener fires only for the matching description; if no bank
		// matches, none is chosen and the later save fails on that instead.
		for (int i = 0; i < bancos.getCount(); i++)
			if (((Banco) bancos.getItemAtPosition(i)).getDescripcion().equals("Banco Cooperativo del Litoral"))
				banco.getOnItemClickListener().onItemClick(bancos, null, i, i);
		// The date dialog is opened and accepted as shown, so the cheque keeps the date it offers.
		SellerSteps.tap(cheque, R.id.button_fecha_cheque);
		SellerSteps.tap(cheque, R.id.button_aceptar);

		// A CUIT whose check digit is wrong must raise the error dialog on save.
		SellerSteps.type(cheque, R.id.cuit_value, "20-28456123-8");
		SellerSteps.tap(cheque, R.id.fab_save_valro_recibo);
		assertTrue(SellerSteps.dialogTexts(cheque), SellerSteps.dialogTexts(cheque).contains("El CUIT ingresado no es válido."));
		// The cheque screen stays open, so a refused CUIT loses none of the fields typed above.
		assertFalse(cheque.isFinishing());
		// Only the last digit changes, which isolates the check-digit rule as the cause of the
		// refusal.
		SellerSteps.type(cheque, R.id.cuit_value, "20-28456123-7");
		SellerSteps.tap(cheque, R.id.fab_save_valro_recibo);
		assertTrue(cheque.isFinishing());

		Activity summary = SellerSteps.confirmarCobro(valores);
		assertEquals(ReciboResumenActivity.class, summary.getClass());
		ReciboManager recibos = new ReciboManager(summary);
		// The first receipt listed for client 101 is the only one this test creates.
		Recibo recibo = recibos.find(recibos.findForListForClient(101).iterator().next().getReciboGuid());
		ReciboValorCheque stored = (ReciboValorCheque) recibo.getValores().get(0);
		// The CUIT is stored exactly as typed, dashes included.
		assertEquals("20-28456123-7", stored.getCuit());
		assertEquals("12345678", stored.getNumero());
	}

	// A lone "." typed as the amount to enter is ignored; an amount typed afterwards still ticks the due date
	@Test
	public void receiptStep1SurvivesALoneDotAsTheAmount() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		SellerSteps.tap(client, R.id.cobro_button);
		SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		Activity step1 = SellerSteps.tapDialogItem(client, R.id.monedas_container, 0);
		// Both amounts go through the same dialog in order: "." first, which must be ignored, then
		// a real amount.
		for (String importe : new String[] {".", "46300"}) {
			SellerSteps.tap(step1, R.id.a_ingresar_button);
			((TextView) SellerSteps.dialog(step1).getView().findViewById(R.id.precio_unitario)).setText(importe);
			SellerSteps.tap(step1, R.id.button_aceptar);
		}
		// The step-1 screen must still be open after the "." entry, so that input neither closed
		// it nor ended the flow.
		assertFalse(step1.isFinishing());
		// The shown amount comes from the second entry only, formatted with two decimals.
		assertEquals("$ 46300.00", ((TextView) step1.findViewById(R.id.a_ingresar_value)).getText().toString());
		AdapterView<?> list = step1.findViewById(R.id.list_items_factura);
		// Row 0 is the open due date, and 46300 covers it, so entering the amount ticks it.
		assertTrue(((CheckableEntity) list.getAdapter().getItem(0)).isChecked());
	}

	// An invoice of the device ticked and unticked again is no longer taken from the amount to enter
	@Test
	public void receiptStep1UntickedInvoiceLeavesTheCobroACuenta() throws Exception {
		AppDriver.startServer();
		Activity clients = AppDriver.loginAndSync();
		// An invoice saved on the device for client 101 before the receipt starts makes it appear
		// as a row in the receipt's step-1 list.
		InvoiceJobsTest.save(InvoiceJobsTest.newInvoice(clients, 101, 2, "3"));
		Activity client = SellerSteps.openClient(clients, "Almacén Don Pepe");
		SellerSteps.tap(client, R.id.cobro_button);
		SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		Activity step1 = SellerSteps.tapDialogItem(client, R.id.monedas_container, 0);
		SellerSteps.tap(step1, R.id.a_ingresar_button);
		((TextView) SellerSteps.dialog(step1).getView().findViewById(R.id.precio_unitario)).setText("50000");
		SellerSteps.tap(step1, R.id.button_aceptar);
		TextView aCuenta = step1.findViewById(R.id.cobro_a_cuenta_value);
		// The text on account is captured before the invoice is touched, as the baseline for the
		// end of the test.
		String before = aCuenta.getText().toString();
		AdapterView<?> list = step1.findViewById(R.id.list_items_factura);
		// The device's invoice is taken to be the last row; the next line checks that this row
		// really wraps a Factura.
		int factura = list.getAdapter().getCount() - 1;
		assertTrue(((CheckableEntity) list.getAdapter().getItem(factura)).getEntity() instanceof Factura);

		// Tapping twice ticks the invoice and then unticks it; after both taps the amount on
		// account must return to the captured text.
		SellerSteps.tapItem(step1, list, factura);
		SellerSteps.tapItem(step1, list, factura);

		assertFalse(((CheckableEntity) list.getAdapter().getItem(factura)).isChecked());
		assertEquals(before, aCuenta.getText().toString());
	}

	// Tapping Observaciones opens them; anular is refused while the seller's record forbids it,
	// then allowed with a reason
	@Test
	public void receiptSummaryAnulsOnlyWhenTheSellerMay() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		Activity summary = SellerSteps.cobroEnEfectivo(client, "46300");
		ReciboManager recibos = new ReciboManager(summary);
		// The guid is read once so each later find reloads the same receipt fresh from the store.
		String guid = recibos.findForListForClient(101).iterator().next().getReciboGuid();
		// Tapping the comments area must open the observations screen.
		assertEquals(ObservationsActivity.class, SellerSteps.tap(summary, R.id.comments_layout).getClass());

		// The permission is changed in the stored seller record, not on the screen.
		setPuedeAnularRecibo(summary, false);
		// The summary is resumed so that it reads the changed record before the menu item is
		// clicked.
		SellerSteps.resume(summary);
		shadowOf(summary).clickMenuItem(R.id.action_anular);
		assertTrue(SellerSteps.dialogTexts(summary).contains(summary.getString(R.string.cannot_anular_recibo)));
		// A refused anular leaves the stored receipt untouched.
		assertFalse(recibos.find(guid).isAnulado());

		setPuedeAnularRecibo(summary, true);
		SellerSteps.resume(summary);
		shadowOf(summary).clickMenuItem(R.id.action_anular);
		((TextView) SellerSteps.dialog(summary).getView().findViewById(R.id.razon_text)).setText("Cobro duplicado");
		SellerSteps.tap(summary, R.id.button_enviar);
		Recibo recibo = recibos.find(guid);
		assertTrue(recibo.isAnulado());
		assertEquals("Cobro duplicado", recibo.getMotivoAnulacion());
		// After a successful anular, the summary closes by itself.
		assertTrue(summary.isFinishing());
	}

	/**
	 * Loads the seller whose id AppConfiguration holds as the logged-in user, sets only the anular
	 * flag and saves the record back, so the receipt screens read it from the store.
	 */
	private static void setPuedeAnularRecibo(Activity activity, boolean puede) throws Exception {
		VendedorManager vendedores = new VendedorManager(activity);
		Vendedor vendedor = vendedores.find(AppConfiguration.getInstance(activity).getUsuarioId());
		vendedor.setPuedeAnularRecibo(puede);
		vendedores.save(vendedor);
	}

	// Electronic credit note tied to an invoice the server lists; saved, then sent at once
	@Test
	public void creditNoteAgainstAnInvoiceListedByTheServer() throws Exception {
		// The server handle is kept so its summary can show which documents it received.
		SyncServer server = AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Supermercado La Esquina");
		SellerSteps.tap(client, R.id.nota_de_credito_button);
		SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		// For this client, choosing the type opens a currency dialog; picking a currency leads to
		// the screen of associated vouchers.
		Activity asociado = SellerSteps.tapDialogItem(client, R.id.monedas_container, 0);
		assertEquals(FacturaComprobanteAsociadoActivity.class, asociado.getClass());
		// The invoice offered for association comes from the server, not from the device.
		assertTrue(AppDriver.visibleTexts(asociado).contains("A 0001-00001210"));
		SellerSteps.tapItem(asociado, asociado.findViewById(R.id.list_items_factura), 0);
		// The test continues on the credit-note screen after the voucher-choice screen has closed.
		Activity nc = SellerSteps.returnTo(SellerSteps.last(NotaCreditoActivity.class), asociado);

		Activity summary = addArticleAndSave(nc, "3");

		// The electronic summary must be among the started screens, even though the returned
		// screen may differ.
		assertEquals(FacturaResumenElectronicaActivity.class, SellerSteps.last(FacturaResumenElectronicaActivity.class).getClass());
		FacturaManager facturas = new FacturaManager(summary);
		List<FacturaForList> notas = new ArrayList<>(facturas.findNCForListForClient(102));
		assertEquals(1, notas.size());
		Factura nota = facturas.find(notas.get(0).getFacturaGuid());
		// The associated id and number both come from the invoice chosen on the list.
		assertEquals("5003", nota.getComprobanteAsociadoId());
		assertEquals("A 0001-00001210", nota.getComprobanteAsociadoNumero());
		assertEquals(0, new BigDecimal("3").compareTo(nota.getFacturaArticulos().get(0).getCantidad()));
		// The server summary must show one SaveFactura call carrying this note's number and client
		// 102, which proves the note was sent right after the save.
		assertTrue(server.summary(), server.summary().contains("SaveFactura: 1\n    " + nota.getNumero() + ", cliente 102"));
	}

	// A non-electronic credit note puts the returned goods back into the seller's stock
	@Test
	public void creditNoteReturnsStock() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		ArticuloStockManager stock = new ArticuloStockManager(client);
		// The stock is read before the note so the check below works whatever the synced quantity
		// is.
		BigDecimal before = stock.findArticuloStockByArticuloId(5, 2).getStockActual();
		SellerSteps.tap(client, R.id.nota_de_credito_button);
		// For this client, choosing the type goes straight to the credit-note screen, with no
		// currency step.
		Activity nc = SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0);

		Activity summary = addArticleAndSave(nc, "3");

		assertEquals(NotaCreditoResumenActivity.class, summary.getClass());
		// The stock after the note must equal the earlier stock plus the 3 units returned.
		assertEquals(0, before.add(new BigDecimal(3)).compareTo(stock.findArticuloStockByArticuloId(5, 2).getStockActual()));
	}

	// Synchronized from its summary, a credit note no longer offers to be annulled or shared
	@Test
	public void creditNoteSynchronizedFromItsSummaryHidesAnnulAndShare() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		SellerSteps.tap(client, R.id.nota_de_credito_button);
		Activity summary = addArticleAndSave(SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0), "3");

		shadowOf(summary).clickMenuItem(R.id.action_sync);
		// settle lets the sync screen started from the menu run until it is done.
		AppDriver.settle(summary);
		// the sync screen closes by itself once the note is sent
		SellerSteps.returnTo(summary, SellerSteps.last(SynchronizationComprobanteActivity.class));
		// A fresh RoboMenu run through onCreateOptionsMenu and onPrepareOptionsMenu shows item
		// visibility as it stands after the sync.
		Menu menu = new RoboMenu(summary);
		summary.onCreateOptionsMenu(menu);
		summary.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_anular).isVisible());
		assertFalse(menu.findItem(R.id.action_share).isVisible());
	}

	/** Adds 'Aceite de girasol' in the given quantity and saves the note. */
	static Activity addArticleAndSave(Activity nc, String cantidad) {
		Activity add = SellerSteps.tap(nc, R.id.fab_add_articulo);
		AdapterView<?> articles = add.findViewById(R.id.article_list);
		// The first row must be ALM-002, so tapping row 0 adds the intended article.
		assertEquals("ALM-002", ((ArticleForList) articles.getAdapter().getItem(0)).getArticulo().getCodigo());
		SellerSteps.tapItem(add, articles, 0);
		((TextView) SellerSteps.dialog(add).getView().findViewById(R.id.numbers)).setText(cantidad);
		SellerSteps.tap(add, R.id.button_aceptar);
		// Control goes back to the note once the article screen is finished.
		SellerSteps.returnTo(nc, add);
		SellerSteps.tap(nc, R.id.fab_save);
		// The save asks for confirmation; accepting it returns the summary screen that started
		// next.
		return SellerSteps.tap(nc, R.id.button_ok);
	}

	// Observations typed on their screen and the required "turno" of the additional-data
	// screen (opened by the save itself) reach the stored order
	@Test
	public void documentObservationsAndRequiredAdditionalData() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		Activity pedido = SellerSteps.nuevoPedido(client);
		Activity observations = SellerSteps.tap(pedido, R.id.fab_observaciones);
		SellerSteps.type(observations, R.id.observations_edit_text, "Entregar por la tarde");
		// The observations screen saves its text only through its OK menu item.
		shadowOf(observations).clickMenuItem(R.id.action_ok);
		SellerSteps.returnTo(pedido, observations);
		SellerSteps.agregarArticuloAlPedido(pedido, "2");

		// The first save is blocked because the required additional data is missing: the save
		// opens the additional-data screen and shows a toast.
		Activity datos = SellerSteps.tap(pedido, R.id.fab_save);
		assertEquals(DatosAdicionalesActivity.class, datos.getClass());
		assertEquals(datos.getString(R.string.complete_datos_adicionales), ShadowToast.getTextOfLatestToast());
		// With "Tarde" chosen, the second save goes through.
		SellerSteps.elegirTurno(pedido, datos, "Tarde");
		SellerSteps.tap(pedido, R.id.fab_save);
		Activity summary = SellerSteps.tap(pedido, R.id.button_ok);

		assertEquals(PedidoResumenActivity.class, summary.getClass());
		PedidoManager pedidos = new PedidoManager(summary);
		Pedido stored = pedidos.find(pedidos.findForListForClient(101).iterator().next().getPedidoGuid());
		assertEquals("Entregar por la tarde", stored.getObservaciones());
		String turno = null;
		// The loop scans every classifier of the order and keeps the value of the one coded TURNO;
		// if there is none, turno stays null and the assertion fails.
		for (ClasificadorDocumento clasificador : stored.getClasificadores())
			if (clasificador.getClasificadorCodigo().equals("TURNO"))
				turno = clasificador.getValorIngresadoCodigo();
		// The turno is stored by code: "Tarde" was chosen by its description, and "T" is what must
		// be stored.
		assertEquals("T", turno);
	}
}
