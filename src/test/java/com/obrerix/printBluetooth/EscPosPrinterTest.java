package com.obrerix.printBluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ticket goes to a paired printer as the summary screens send it; Robolectric's Bluetooth socket
 * stands in for the printer and the bytes it receives are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class EscPosPrinterTest {

    private final ByteArrayOutputStream expected = new ByteArrayOutputStream();

    private EscPosPrinterTest bytes(int... values) {
        for (int value : values) {
            expected.write(value);
        }
        return this;
    }

    private EscPosPrinterTest text(String text) {
        byte[] encoded = text.getBytes(StandardCharsets.ISO_8859_1);
        expected.write(encoded, 0, encoded.length);
        return this;
    }

    private static String spaces(int count) {
        return new String(new char[count]).replace('\0', ' ');
    }

    @Test
    public void formattedTicketReachesThePrinterAsEscPosBytes() throws Exception {
        BluetoothConnection connection = new BluetoothConnection(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC"));
        if (!connection.isConnected()) {
            connection = connection.connect();
        }
        assertTrue(connection.isConnected());

        Field socketField = BluetoothConnection.class.getDeclaredField("socket");
        socketField.setAccessible(true);
        final InputStream printerSide = shadowOf((BluetoothSocket) socketField.get(connection)).getOutputStreamSink();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread printerThread = new Thread(() -> {
            try {
                for (int b; (b = printerSide.read()) != -1; ) {
                    received.write(b);
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        printerThread.start();

        EscPosPrinter printer = EscPosPrinter.createPrinter(connection);
        printer.printFormattedTextAndCut(
                "[C]<b>Almacén Díaz</b>\n"
                        + "[L]Café x 2[R]$10,00\n"
                        + "\n"
                        + "[L]<font size='tall'>TOTAL:[R]<b>$10,00</b></font>\n");
        printer.disconnectPrinter();
        printerThread.join(5000);

        // Reset and code table 16 (windows-1252).
        bytes(0x1B, 0x40, 0x1B, 0x74, 16);
        // 12 characters centred in 32: 10 spaces before, then bold text.
        text(spaces(10)).bytes(0x1B, 0x45, 1).text("Almacén Díaz").bytes(0x0A);
        // Two columns in halves of 16: left one padded after, right one padded before.
        bytes(0x1B, 0x45, 0).text("Café x 2" + spaces(8) + spaces(10) + "$10,00").bytes(0x0A);
        // An empty line is still fed.
        bytes(0x0A);
        // Double height for the whole line; the padding between the columns is normal size.
        bytes(0x1D, 0x21, 1).text("TOTAL:").bytes(0x1D, 0x21, 0).text(spaces(10) + spaces(10))
                .bytes(0x1D, 0x21, 1, 0x1B, 0x45, 1).text("$10,00").bytes(0x0A);
        // 20 mm of paper at 203 dpi (160 dots), then the cut.
        bytes(0x1B, 0x4A, 160, 0x1D, 0x56, 1);

        assertArrayEquals(expected.toByteArray(), received.toByteArray());
    }
}
