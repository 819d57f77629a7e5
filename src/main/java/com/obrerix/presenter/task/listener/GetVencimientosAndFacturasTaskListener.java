/*
 * Declares two callbacks: one receives a single list whose elements are typed only as IEntity, the
 * other takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.IEntity;

import java.util.List;

public interface GetVencimientosAndFacturasTaskListener {

    void fillVencimientosAndFacturas(List<IEntity> vencimientosAndFacturas);

    void onNotFoundVencimientosAndFacturas();
}
