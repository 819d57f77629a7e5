/*
 * Callback through which a stock warning message is handed to whatever implements it.
 */
package com.obrerix.view.activity.custom.listener;

public interface StockWarningListener {

    void notificarPasoStock(String msg);

}
