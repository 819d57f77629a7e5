package com.obrerix.sync.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

//Clase encargada de definir y obtener la informacion sobre los dispositivos 
public class BluetoothDeviceData {

    //Identifica si la impresora esta o no configurada
    private boolean configured;
    
    //Identifica si la impresora esta o no conectada
    private boolean isConnected;

    //Dispositivo bluetooth encargado de conectar el celular con la impresora 
    private BluetoothDevice device;
    private BluetoothSocket socket;

    //Identifica el flujo de salida desde el celular a la impresora.
    public OutputStream outputStream;
    // Identifica el flujo de entrada desde la impresora al celular
    public InputStream inputStream;
    
    /**
     * Only a configured printer is connected here, and the connection runs on the calling thread.
     * Unconfigured devices stay disconnected until tryConnection is called.
     */
    public BluetoothDeviceData(BluetoothDevice device, boolean configured){
        this.device = device;
        this.configured = configured;
        if(configured){
            isConnected = tryConnection();
        }
    }
    
    public boolean IsConfigured(){
        return configured;
    }
    
    public boolean IsConnected(){
        return isConnected;
    }

    public BluetoothDevice getDevice(){
        return this.device;
    }

    /**
     * Returns true and fills both streams only when connect succeeds. Any exception sets
     * isConnected to false and returns false. socket.connect() blocks, so this should not run on
     * the UI thread.
     */
    public boolean tryConnection() {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            //Se abre el socket RFCOMM en el canal 1 por reflexion
            Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            // The reflective call throws if the device class lacks this method, and the catch
            // below turns that into a failed connection.
            socket = (BluetoothSocket) m.invoke(device, 1);
            socket.connect();
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            isConnected = true;
            return true;
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                socket = null;
            }
            isConnected = false;
        }
        return false;
    }

}
