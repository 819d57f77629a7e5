/*
 * Robolectric tests of the seller's list screens, each run against a freshly started SyncServer
 * after login and sync. Each test walks from the client screen or the drawer into a list and
 * asserts the activity class reached and the texts or adapter rows it shows. SellerSteps and
 * AppDriver perform the taps and return the next screen, so the tests only order the steps and
 * read each result.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.common.entity.vo.VencimientoOrdenamiento;
import com.obrerix.view.activity.PedidoActivity;
import com.obrerix.view.activity.PedidosListActivity;
import com.obrerix.view.activity.RecibosListActivity;
import com.obrerix.view.activity.ReciboResumenActivity;
import com.obrerix.view.activity.TransactionActivity;
import com.obrerix.view.activity.VencimientosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {

	// The client's transactions show the new receipt, the list opens its summary, and going back shows them again
	@Test
	public void transactionsListOpensTheReceipt() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		// A cash collection of 46300 creates the single receipt that the transactions screen then
		// counts; resume brings the client screen back so its buttons can be tapped.
		SellerSteps.cobroEnEfectivo(client, "46300");
		SellerSteps.resume(client);

		Activity transactions = SellerSteps.tap(client, R.id.transacciones_button);
		assertEquals(TransactionActivity.class, transactions.getClass());
		assertTrue(AppDriver.visibleTexts(transactions).contains("Recibos (1 / 1)"));
		Activity recibos = SellerSteps.tap(transactions, R.id.layout_recibos_button);
		assertEquals(RecibosListActivity.class, recibos.getClass());
		// The receipts list holds only the receipt just collected, so row 0 is that receipt and
		// tapping it opens its summary.
		AdapterView<?> list = recibos.findViewById(R.id.list_recibos);
		assertEquals(1, list.getAdapter().getCount());
		Activity summary = SellerSteps.tapItem(recibos, list, 0);
		assertEquals(ReciboResumenActivity.class, summary.getClass());
		assertTrue(AppDriver.visibleTexts(summary).contains("B 0001-00004802"));
		// Going back to the transactions screen must show the same count, so viewing the summary
		// neither adds nor removes a receipt there.
		assertTrue(AppDriver.visibleTexts(SellerSteps.resume(transactions)).contains("Recibos (1 / 1)"));
	}

	// All downloaded due dates from the drawer; filtered to one client, in reference order
	@Test
	public void dueDatesFilteredByClientAndOrdered() throws Exception {
		AppDriver.startServer();
		AppDriver.loginAndSync();
		// The screen from reopenApp is the one whose drawer opens the due dates; unfiltered, the
		// list holds all six synced due dates.
		Activity vencimientos = SellerSteps.drawer(SellerSteps.reopenApp(), R.id.vencimientos_button);
		assertEquals(VencimientosActivity.class, vencimientos.getClass());
		AdapterView<?> list = vencimientos.findViewById(R.id.vencimientos_list);
		assertEquals(6, list.getAdapter().getCount());

		shadowOf(vencimientos).clickMenuItem(R.id.action_filter);
		// The client spinner is scanned by commercial name rather than set by index, so the test
		// does not depend on its row order; with duplicate names the last match would stay
		// selected.
		Spinner clients = SellerSteps.dialog(vencimientos).getView().findViewById(R.id.clients_spinner);
		for (int i = 0; i < clients.getCount(); i++)
			if ("Supermercado La Esquina".equals(((ClientForFilter) clients.getItemAtPosition(i)).getNombreComercial()))
				clients.setSelection(i);
		((Spinner) SellerSteps.dialog(vencimientos).getView().findViewById(R.id.orders_spinner))
				.setSelection(VencimientoOrdenamiento.ALFABETICO.ordinal());
		// The ordering spinner above is set by the ordinal of ALFABETICO, which picks the right
		// row only while the spinner lists the enum in declaration order; the filter button then
		// applies both choices.
		SellerSteps.tap(vencimientos, R.id.button_filter);

		// The same list view is read again; its adapter now yields Supermercado La Esquina's two
		// due dates, collected by ERP reference in the order shown.
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((VencimientoListItem) list.getAdapter().getItem(i)).getReferenciaERP());
		assertEquals(List.of("A 0001-00001210", "NCA 0001-00000093"), shown);
	}

	// A draft order in the client's orders list reopens in the editable order screen
	@Test
	public void draftOrderReopensForEditing() throws Exception {
		AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		Activity pedido = SellerSteps.nuevoPedido(client);
		SellerSteps.agregarArticuloAlPedido(pedido, "2");
		// The draft box is ticked before saving; the first save tap's result goes to elegirTurno
		// with "Mañana", and only then is save tapped again and confirmed.
		SellerSteps.tap(pedido, R.id.save_borrador_text_label);
		SellerSteps.elegirTurno(pedido, SellerSteps.tap(pedido, R.id.fab_save), "Mañana");
		SellerSteps.tap(pedido, R.id.fab_save);
		SellerSteps.tap(pedido, R.id.button_ok);
		SellerSteps.resume(client);

		Activity transactions = SellerSteps.tap(client, R.id.transacciones_button);
		Activity pedidos = SellerSteps.tap(transactions, R.id.layout_pedidos_button);
		assertEquals(PedidosListActivity.class, pedidos.getClass());
		assertTrue(AppDriver.visibleTexts(pedidos).contains("Nota de Pedido (Borrador)"));
		Activity reopened = SellerSteps.tapItem(pedidos, pedidos.findViewById(R.id.list_pedidos), 0);
		assertEquals(PedidoActivity.class, reopened.getClass());
		// The reopened editor shows the line as code and description, then the quantity of 2 units
		// on a second line.
		assertTrue(AppDriver.visibleTexts(reopened).contains("ALM-002 - Aceite de girasol 1,5 L\n2 u"));
	}
}
