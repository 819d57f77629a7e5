/*
 * Manager for article classifier records that adds a lookup by classifier number on top of the
 * inherited AbstractManager operations. It casts the data access to
 * ArticuloClasificadorDataAccess, which each constructor always installs.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ArticuloClasificadorDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ArticuloClasificadorManager extends AbstractManager<ArticuloClasificador> {

    public ArticuloClasificadorManager(Context context) {
        super(new ArticuloClasificadorDataAccess(context), context);
    }

    /**
     * Wraps the given BaseDataAccess in an ArticuloClasificadorDataAccess, so the cast in
     * findByNumeroClasificador holds.
     */
    public ArticuloClasificadorManager(BaseDataAccess dataAccess, Context context) {
        super(new ArticuloClasificadorDataAccess(dataAccess), context);
    }


    public Collection<ArticuloClasificador> findByNumeroClasificador(int nroClasificador) throws DataException {
        return ((ArticuloClasificadorDataAccess) dataAccess).findByNumeroClasificador(nroClasificador);
    }
}
