/*
 * Declares two callbacks: one receives a collection of ClienteEventualNoRegistrado entities, the
 * other takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;

import java.util.Collection;

public interface FindClienteEventualTaskListener {

    void clientsFound(Collection<ClienteEventualNoRegistrado> clients);

    void clientsNotFound();
}
