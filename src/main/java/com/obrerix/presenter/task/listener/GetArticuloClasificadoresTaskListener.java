/*
 * Declares two callbacks: one receives ArticuloClasificador collections grouped in a map keyed by
 * Integer, one collection per key, and the other signals failure without detail.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.ArticuloClasificador;

import java.util.Collection;
import java.util.Map;

public interface GetArticuloClasificadoresTaskListener {

    void onArticuloClasificadoresFiltersRetreived(Map<Integer, Collection<ArticuloClasificador>> filtersByTipoClasif);

    void onErrorObtainingArticuloClasificadores();
}
