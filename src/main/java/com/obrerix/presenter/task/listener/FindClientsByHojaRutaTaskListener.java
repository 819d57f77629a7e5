/*
 * Declares two callbacks for a lookup by hoja de ruta: one receives ClientForList views, the other
 * takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.ClientForList;

import java.util.Collection;

public interface FindClientsByHojaRutaTaskListener {

    void clientsFoundByHojaRuta(Collection<ClientForList> clientsForHojaRuta);

    void noClientsFoundByHojaRuta();
}
