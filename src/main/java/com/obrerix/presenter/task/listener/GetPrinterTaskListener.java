/*
 * Declares two callbacks: one receives a list of BluetoothDeviceData entries, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.sync.task.BluetoothDeviceData;

import java.util.List;

public interface GetPrinterTaskListener {

    void onPrintersFound(List<BluetoothDeviceData> devicesData);

    void onPrintersNotFound();

}
