/*
 * Lists the phone's paired Bluetooth devices as printer candidates, on a background thread behind
 * a wait dialog, and hands them to a listener. Each device is wrapped in BluetoothDeviceData. The
 * one whose name matches the printer name saved in GeneralPreferences is flagged as configured and
 * moved to the front of the list. That flag makes its constructor open an RFCOMM connection during
 * this scan. onPostExecute closes the dialog and calls onPrintersFound for a non-empty list, or
 * onPrintersNotFound otherwise.
 */
package com.obrerix.sync.task;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.presenter.task.listener.GetPrinterTaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StartConfigurePrinterTask extends AsyncTask<Void, Void, List<BluetoothDeviceData>> {

    private GetPrinterTaskListener listener;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private ProgressDialog progressDialog;
    private List<BluetoothDeviceData> deviceList;

    public StartConfigurePrinterTask(Context context, GetPrinterTaskListener listener){
        this.listener = listener;
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_pedidos));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }



    @Override
    protected List<BluetoothDeviceData> doInBackground(Void... voids) {
        try {
            deviceList = new ArrayList<>();
            String printerConfigurado = GeneralPreferences.getInstance(context).getPrinterName();

            // BluetoothAdapter.getDefaultAdapter returns null on a device without Bluetooth; the
            // exception that follows is caught below and yields a null list.
            if(bluetoothAdapter == null){
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            //Listando los dispositivos emparejados.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    //Construyendo la informacion de cada dispositivo, en caso de que la impresora ya estaba configurada se marcara como tal.
                    boolean isConfigured = false;

                    // With no saved printer name, every device stays unconfigured and no
                    // connection is attempted.
                    if(printerConfigurado != null && printerConfigurado.length() > 0){
                        if(printerConfigurado.equals(device.getName())){
                            isConfigured = true;
                        }
                    }

                    //Agregando la impresora, si la impresora esta configurada se coloca primera en la lista.
                    if(isConfigured){
                        // If several paired devices share the saved name, each is inserted at
                        // index 0, so the last one iterated ends up first.
                        deviceList.add(0, new BluetoothDeviceData(device, isConfigured));
                    }
                    else{
                        deviceList.add(new BluetoothDeviceData(device, isConfigured));
                    }
                }
            }
            // Stops any ongoing discovery once the list is built.
            bluetoothAdapter.cancelDiscovery();
            return deviceList;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<BluetoothDeviceData> listadoImpresoras) {
        super.onPostExecute(listadoImpresoras);

        //Cerrando el dialogo
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(listener != null){
            // Both a failed scan (null) and no paired devices (empty list) lead to
            // onPrintersNotFound.
            if(listadoImpresoras != null && listadoImpresoras.size() > 0){
                listener.onPrintersFound(listadoImpresoras);
            }
            else{
                listener.onPrintersNotFound();
            }
        }
    }
}
