/*
 * Declares two callbacks: one receives Integer counts keyed by String, the other a single int
 * total.
 */
package com.obrerix.presenter.task.listener;

import java.util.Map;

public interface GetPendingTransactionsQuantityTaskListener {

    void onPendingTransactionsQuantityReturned(Map<String, Integer> quantities);

    void setNotificacionesPendientes(int totalPendientes);

}
