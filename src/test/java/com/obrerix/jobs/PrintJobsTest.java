/*
 * Robolectric tests of printing and PDF output. A Bluetooth ticket printer is faked by shadowing
 * BluetoothDevice, so the bytes the app writes to its socket collect in a static buffer; a LAN
 * printer is faked by a local ServerSocket on port 9100; PDFs are read back with iText from the
 * file behind the viewer intent. Tests build orders, invoices, credit notes and receipts through
 * helpers of OrderJobsTest, InvoiceJobsTest, CollectionJobsTest and SellerSteps, open the share
 * menu and pick a print mode. The static buffer is shared by the tests and the reader threads, so
 * tests reset it first and read it under its lock.
 */
package com.obrerix.jobs;

import static com.obrerix.AppDriver.idle;
import static com.obrerix.jobs.DocsJobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.view.activity.ReciboResumenActivity;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobsTest.PairedPrinter.class)
public class PrintJobsTest {

	/** The paired ticket printer: what the app writes to its Bluetooth socket is kept. */
	@Implements(BluetoothDevice.class)
	public static class PairedPrinter extends ShadowBluetoothDevice {
		/**
		 * Static, so it outlives each socket and is shared across tests; reader threads write to
		 * it under its own monitor while the test reads.
		 */
		static final ByteArrayOutputStream received = new ByteArrayOutputStream();

		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
			// The socket comes from the base shadow; getOutputStreamSink gives the reading end of
			// what the app writes to the socket.
			InputStream printerSide = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
			// A background thread copies that stream into received one byte at a time until end of
			// stream, or until an IOException once the connection closes.
			Thread reader = new Thread(() -> {
				try {
					for (int b; (b = printerSide.read()) != -1; )
						synchronized (received) {
							received.write(b);
						}
				} catch (IOException closed) {
					// the app closed the connection
				}
			});
			// Daemon, so a reader still blocked in read does not keep the JVM running.
			reader.setDaemon(true);
			reader.start();
			return socket;
		}
	}

	private SyncServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** What the printer received once it has been quiet for a while. */
	private static String printed() throws InterruptedException {
		// Polls every 300 ms and returns once two polls in a row see the same size; starting at -1
		// forces at least two polls. Example: sizes 0, 180, 180 return after the third poll, about
		// 900 ms; if nothing arrives, 0 and 0 return an empty string.
		int size = -1;
		while (true) {
			Thread.sleep(300);
			synchronized (PairedPrinter.received) {
				if (PairedPrinter.received.size() == size)
					return new String(PairedPrinter.received.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
				size = PairedPrinter.received.size();
			}
		}
	}

	@Test
	public void orderTicketGoesToThePrinterChosenInTheDrawer() throws Exception {
		// The buffer is static, so bytes from an earlier test are cleared first.
		PairedPrinter.received.reset();
		server = AppDriver.startServer();
		Activity clients = AppDriver.loginAndSync();
		// The device with this address and name is made the only bonded device of an enabled
		// adapter, which is what the printer list can offer.
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
		((ShadowBluetoothDevice) Shadow.extract(printer)).setName("PT-210");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

		clients.findViewById(R.id.configure_printer_button).performClick();
		idle();
		// item -> true taps the first row, which is the one bonded printer.
		tapRow(shownDialog(clients).getView().findViewById(R.id.printers_list), item -> true);
		assertEquals("00:11:22:AA:BB:CC", GeneralPreferences.getInstance(clients).getPrinterAddress());

		Activity resumen = OrderJobsTest.save(OrderJobsTest.newOrderWithThreeBottles(clients));
		shadowOf(resumen).clickMenuItem(R.id.action_share);
		View modos = shownDialog(resumen).getView();
		assertEquals(View.VISIBLE, modos.findViewById(R.id.print_ticket_layout).getVisibility());
		modos.findViewById(R.id.print_ticket_layout).performClick();
		idle();

		String ticket = printed();
		assertTrue(ticket.startsWith("\u001B@"));
		assertTrue(ticket, ticket.contains("0005-00000026"));
		assertTrue(ticket, ticket.contains("Agua mineral sin gas 2 L"));
		assertTrue(ticket, ticket.contains("TOTAL:") && ticket.contains("$ 2.550,00"));
	}

	@Test
	public void creditNoteTicketIsTheNoteNotItsRemito() throws Exception {
		PairedPrinter.received.reset();
		server = AppDriver.startServer();
		Activity client = SellerSteps.openClient(AppDriver.loginAndSync(), "Almacén Don Pepe");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Here the address is written to preferences directly instead of through the drawer
		// dialog; the adapter is enabled, with no bonded device set.
		GeneralPreferences.getInstance(client).setPrinterAddress("00:11:22:AA:BB:CC");
		SellerSteps.tap(client, R.id.nota_de_credito_button);
		// Row 0 of the document type dialog is taken, then addArticleAndSave adds an article with
		// quantity "3" and saves.
		Activity resumen = CollectionJobsTest.addArticleAndSave(
				SellerSteps.tapDialogItem(client, R.id.tipo_comprobantes_container, 0), "3");

		shadowOf(resumen).clickMenuItem(R.id.action_share);
		shownDialog(resumen).getView().findViewById(R.id.print_ticket_layout).performClick();
		idle();

		String ticket = printed();
		// ALM-002 and TOTAL must appear and REMITO must not, so the ticket printed is the note
		// itself.
		assertTrue(ticket, ticket.contains("ALM-002") && ticket.contains("TOTAL:") && !ticket.contains("REMITO"));
	}

	/** Points the app's LAN printer setting at this machine, so no other address is tried. */
	private static void lanPrinterOnThisMachine(Activity activity) throws Exception {
		// The host is committed first, then GeneralPreferences' static _selfInstance is set to
		// null by reflection; setAccessible lets the test write the field whatever its access.
		activity.getSharedPreferences("GeneralPreferences", android.content.Context.MODE_PRIVATE).edit()
				.putString("LAN_PRINTER_HOST", "127.0.0.1").commit();
		java.lang.reflect.Field instance = GeneralPreferences.class.getDeclaredField("_selfInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void invoiceIsPrintedOnThePreprintedFormPrinter() throws Exception {
		// Synchronized, because the listener thread adds jobs while the test thread later reads
		// them.
		List<String> jobs = Collections.synchronizedList(new ArrayList<>());
		try (ServerSocket epson = new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"))) {
			Thread listener = new Thread(() -> {
				try {
					while (true)
						try (Socket job = epson.accept()) {
							// Each connection is read to end of stream, giving one entry per
							// connection, empty ones included.
							jobs.add(new String(readAll(job.getInputStream()), "ISO-8859-1"));
						}
				} catch (IOException closed) {
					// the listener was closed
				}
			});
			listener.start();
			server = AppDriver.startServer();
			Activity clients = AppDriver.loginAndSync();
			lanPrinterOnThisMachine(clients);
			// the point of sale prints on pre-printed forms (the server's PuntosDeVenta.Preimpreso)
			PuntosDeVentaManager puntos = new PuntosDeVentaManager(clients);
			// Point of sale 2 gets the pre-printed permission saved before the invoice is created.
			PuntosDeVenta punto = puntos.find(2);
			punto.setPermitirImpresionMatrizPunto(true);
			puntos.save(punto);

			Activity resumen = InvoiceJobsTest.save(InvoiceJobsTest.newInvoice(clients, 101, 2, "3"));
			shadowOf(resumen).clickMenuItem(R.id.action_share);
			View modos = shownDialog(resumen).getView();
			// The pre-printed option must be visible once that permission is saved.
			assertEquals(View.VISIBLE, modos.findViewById(R.id.print_epson_layout).getVisibility());
			modos.findViewById(R.id.print_epson_layout).performClick();
			idle();
			// The sleep and second idle give the print connections time to reach the listener
			// before the try closes the server socket.
			Thread.sleep(500);
			idle();
		}
		// each copy is a probe of ScanPrinter and then the job; the numerador asks for two copies
		jobs.removeIf(String::isEmpty);
		// Once the empty probe connections are removed, two jobs must remain, one per copy.
		assertEquals(2, jobs.size());
		for (String job : jobs) {
			assertTrue(job, job.startsWith("\u001B@"));
			assertTrue(job, job.contains("0005-00000153"));
			assertTrue(job, job.contains("BEB-001 Agua mineral sin gas 2 L"));
			// Each copy carries the invoice number, the code and description on one line, and the
			// total written out in words.
			assertTrue(job, job.contains("DOS MIL QUINIENTOS CINCUENTA"));
		}
	}

	/**
	 * Reads 1024-byte chunks until end of stream and returns all of them joined.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		for (int n; (n = in.read(chunk)) != -1; )
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}

	/** Taps PDF in the print dialog the menu item opens; returns the text of the PDF the viewer is asked to show. */
	private static String pdfFrom(Activity resumen, int menuItem) throws Exception {
		shadowOf(resumen).clickMenuItem(menuItem);
		shownDialog(resumen).getView().findViewById(R.id.print_pdf_layout).performClick();
		idle();
		// getNextStartedActivity gives the viewer intent the PDF choice started; it must be an
		// ACTION_VIEW of type application/pdf.
		Intent view = shadowOf(resumen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// the file behind the FileProvider address (file_paths.xml)
		List<String> path = view.getData().getPathSegments();
		File root = path.get(0).equals("external_files") ? resumen.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
		File file = new File(root, String.join("/", path.subList(1, path.size())));
		assertTrue(file.isFile());
		PdfReader pdf = new PdfReader(file.getPath());
		StringBuilder text = new StringBuilder();
		// iText numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
		for (int page = 1; page <= pdf.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(pdf, page)).append('\n');
		return text.toString();
	}

	@Test
	public void invoiceRemitoReceiptAndOrderArePdfDocuments() throws Exception {
		server = AppDriver.startServer();
		Activity clients = AppDriver.loginAndSync();

		Activity factura = InvoiceJobsTest.invoicePaidInCash(clients);
		String invoice = pdfFrom(factura, R.id.action_share);
		// The invoice PDF must hold its number, the article code, the formatted total and the
		// number 51234567890123.
		assertTrue(invoice, invoice.contains("0005-00000153") && invoice.contains("BEB-001")
				&& invoice.contains("$ 2.550,00") && invoice.contains("51234567890123"));
		// The remito comes from a separate menu item of the same invoice summary and must name the
		// invoice it belongs to.
		String remito = pdfFrom(factura, R.id.action_share_remito);
		assertTrue(remito, remito.contains("REMITO CORRESPONDIENTE A LA FACTURA N: 0005-00000153") && remito.contains("BEB-001"));

		// the receipt of the payment, opened from the receipts list
		ReciboForList paid = new ArrayList<>(new ReciboManager(clients).findForListForClient(101)).get(0);
		Activity recibo = AppDriver.start(new Intent(clients, ReciboResumenActivity.class).putExtra("RECIBO_FOR_LIST", paid));
		String receipt = pdfFrom(recibo, R.id.action_share);
		// The receipt PDF must show its own number and the number of the invoice it paid.
		assertTrue(receipt, receipt.contains("0005-00000289") && receipt.contains("0005-00000153"));

		Activity pedido = OrderJobsTest.save(OrderJobsTest.newOrderWithThreeBottles(clients));
		String order = pdfFrom(pedido, R.id.action_share);
		// The order, saved after the invoice, still takes order number 0005-00000026, as the first
		// order does in OrderJobsTest.
		assertTrue(order, order.contains("0005-00000026") && order.contains("BEB-001"));
	}
}
