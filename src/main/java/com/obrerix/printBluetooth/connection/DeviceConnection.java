/*
 * Shared write path for printer links. The connection state here is just whether outputStream is
 * set, and write rejects calls made before connect and wraps I/O errors.
 */
package com.obrerix.printBluetooth.connection;

import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A link to a printer; subclasses open it and set outputStream, which every command is written to.
 */
public abstract class DeviceConnection {

    protected OutputStream outputStream;

    public abstract DeviceConnection connect() throws EscPosConnectionException;

    public abstract DeviceConnection disconnect();

    public boolean isConnected() {
        return outputStream != null;
    }

    public void write(byte[] bytes) throws EscPosConnectionException {
        if (!isConnected()) {
            throw new EscPosConnectionException("The printer is not connected.");
        }
        try {
            outputStream.write(bytes);
            // The stream is flushed after every command, so the bytes reach the printer without
            // waiting for a buffer to fill.
            outputStream.flush();
        } catch (IOException e) {
            throw new EscPosConnectionException(e.getMessage());
        }
    }
}
