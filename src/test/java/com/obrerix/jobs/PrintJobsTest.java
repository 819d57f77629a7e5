package com.obrerix.jobs;

import static com.obrerix.jobs.DocsJobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.preferences.GeneralPreferences;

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
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobsTest.PairedPrinter.class)
public class PrintJobsTest {

	/** The paired ticket printer: what the app writes to its Bluetooth socket is kept. */
	@Implements(BluetoothDevice.class)
	public static class PairedPrinter extends ShadowBluetoothDevice {
		static final ByteArrayOutputStream received = new ByteArrayOutputStream();

		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
			InputStream printerSide = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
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

	// J36
	@Test
	public void orderTicketGoesToThePrinterChosenInTheDrawer() throws Exception {
		server = AppDriver.startServer();
		Activity clients = AppDriver.loginAndSync();
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
		((ShadowBluetoothDevice) Shadow.extract(printer)).setName("PT-210");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

		clients.findViewById(R.id.configure_printer_button).performClick();
		idle();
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
}
