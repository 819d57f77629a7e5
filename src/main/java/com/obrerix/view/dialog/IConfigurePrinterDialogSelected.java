package com.obrerix.view.dialog;

import com.obrerix.sync.task.BluetoothDeviceData;

/**
 * Callback invoked when a printer device is selected.
 */
public interface IConfigurePrinterDialogSelected {
    
    /**
     * Called with the data describing the chosen Bluetooth device.
     */
    void OnPrinterDeviceSelected(BluetoothDeviceData device);
}
