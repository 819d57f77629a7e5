/*
 * Declares two callbacks: one receives a collection of FacturaForList views, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.FacturaForList;

import java.util.Collection;

public interface GetFacturasForlistTaskListener {

    void onFacturasFound(Collection<FacturaForList> listFactura);

    void onNoFacturasFound();
}
