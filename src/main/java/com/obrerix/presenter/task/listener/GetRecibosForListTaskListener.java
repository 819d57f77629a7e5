/*
 * Declares two callbacks: one receives a collection of ReciboForList views, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.ReciboForList;

import java.util.Collection;

public interface GetRecibosForListTaskListener {

    void onRecibosFound(Collection<ReciboForList> listRecibo);

    void onNoRecibosFound();

}
