/*
 * Opens an RFCOMM socket to a paired Bluetooth device and hands its output stream to
 * DeviceConnection for writing. connect does nothing if already connected, and disconnect tears
 * down the stream and the socket, including after a failed connect.
 */
package com.obrerix.printBluetooth.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.obrerix.printBluetooth.connection.DeviceConnection;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.util.UUID;

/**
 * Printer reached over the RFCOMM serial port profile of a paired Bluetooth device.
 */
public class BluetoothConnection extends DeviceConnection {

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public boolean isConnected() {
        // A live socket is required as well as a stream, so a dropped link reads as disconnected.
        return socket != null && socket.isConnected() && super.isConnected();
    }

    @Override
    public BluetoothConnection connect() throws EscPosConnectionException {
        if (isConnected()) {
            return this;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            // Clears a half-open socket, so isConnected stays false and the next connect starts
            // over.
            disconnect();
            throw new EscPosConnectionException("Unable to connect to the Bluetooth printer: " + e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothConnection disconnect() {
        if (outputStream != null) {
            // Close errors are only logged and the field is cleared regardless, so these errors do
            // not escape and calling disconnect twice is harmless.
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        return this;
    }
}
