package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.view.activity.ReciboResumenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

	// J31
	@Test
	public void j31ReceiptPaysAnOpenDueDateInCash() throws Exception {
		AppDriver.startServer();
		Activity client = Docs2Steps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");

		Activity summary = Docs2Steps.cobroEnEfectivo(client, "46300");

		assertEquals(ReciboResumenActivity.class, summary.getClass());
		String texts = AppDriver.visibleTexts(summary);
		assertTrue(texts, texts.contains("B 0001-00004802") && texts.contains("EFECTIVO") && texts.contains("$ 46300.00"));
		ReciboManager recibos = new ReciboManager(summary);
		List<ReciboForList> stored = new ArrayList<>(recibos.findForListForClient(101));
		assertEquals(1, stored.size());
		assertTrue(texts, texts.contains(stored.get(0).getNumeroRecibo()));
		Recibo recibo = recibos.find(stored.get(0).getReciboGuid());
		assertEquals(0, new BigDecimal("46300").compareTo(recibo.getMontoTotMonOrigen()));
		assertEquals(1, recibo.getCobros().size());
		assertEquals(5002, (int) ((ReciboVencimiento) recibo.getCobros().get(0)).getVencimientoId());
		assertEquals(1, recibo.getValores().size());
	}

	// J32: anular is refused while the seller's record forbids it, then allowed with a reason
	@Test
	public void j32ReceiptSummaryAnulsOnlyWhenTheSellerMay() throws Exception {
		AppDriver.startServer();
		Activity client = Docs2Steps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		Activity summary = Docs2Steps.cobroEnEfectivo(client, "46300");
		ReciboManager recibos = new ReciboManager(summary);
		String guid = recibos.findForListForClient(101).iterator().next().getReciboGuid();

		setPuedeAnularRecibo(summary, false);
		Docs2Steps.resume(summary);
		shadowOf(summary).clickMenuItem(R.id.action_anular);
		assertTrue(Docs2Steps.dialogTexts(summary).contains(summary.getString(R.string.cannot_anular_recibo)));
		assertFalse(recibos.find(guid).isAnulado());

		setPuedeAnularRecibo(summary, true);
		Docs2Steps.resume(summary);
		shadowOf(summary).clickMenuItem(R.id.action_anular);
		((TextView) Docs2Steps.dialog(summary).getView().findViewById(R.id.razon_text)).setText("Cobro duplicado");
		Docs2Steps.tap(summary, R.id.button_enviar);
		Recibo recibo = recibos.find(guid);
		assertTrue(recibo.isAnulado());
		assertEquals("Cobro duplicado", recibo.getMotivoAnulacion());
		assertTrue(summary.isFinishing());
	}

	private static void setPuedeAnularRecibo(Activity activity, boolean puede) throws Exception {
		VendedorManager vendedores = new VendedorManager(activity);
		Vendedor vendedor = vendedores.find(AppConfiguration.getInstance(activity).getUsuarioId());
		vendedor.setPuedeAnularRecibo(puede);
		vendedores.save(vendedor);
	}

	@Test
	public void j30Explore() throws Exception {
		AppDriver.startServer();
		Activity client = Docs2Steps.openClient(AppDriver.loginAndSync(), "Supermercado La Esquina");
		Docs2Steps.tap(client, R.id.nota_de_credito_button);
		System.out.println("DIALOG " + Docs2Steps.dialogTexts(client));
		Docs2Steps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		System.out.println("DIALOG " + Docs2Steps.dialogTexts(client));
		Activity screen = Docs2Steps.tapDialogItem(client, R.id.monedas_container, 0);
		System.out.println("SCREEN " + screen.getClass() + "\n" + AppDriver.visibleTexts(screen));
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " fin " + screen.isFinishing());
	}
}
