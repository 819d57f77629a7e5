/*
 * Printer list on MenuView: it shows the BluetoothDeviceData entries found, or a none-found state.
 */
package com.obrerix.view;

import com.obrerix.sync.task.BluetoothDeviceData;

import java.util.List;

public interface ConfigurePrinterView extends MenuView {

    public void showPrinters(List<BluetoothDeviceData> printers);

    public void showPrintersNotFound();

}
