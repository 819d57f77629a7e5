/*
 * Bank manager that adds a count, a name-match test and an active-only listing to the inherited
 * operations, each delegated to BancoDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Banco;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.BancoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class BancoManager extends AbstractManager<Banco> {

    public BancoManager(Context context) {
        super(new BancoDataAccess(context), context);
    }

    /**
     * Uses the supplied BancoDataAccess as is, whereas the BaseDataAccess constructor wraps its
     * argument in a new one.
     */
    public BancoManager(BancoDataAccess dataAccess, Context context) {
        super(dataAccess, context);
    }

    public BancoManager(BaseDataAccess dataAccess, Context context) {
        super(new BancoDataAccess(dataAccess), context);
    }

    public int getQuantityOf() throws DataException {
        return ((BancoDataAccess) dataAccess).getQuantityOf();
    }

    /**
     * Returns the data access result for the given name query unchanged.
     */
    public boolean existsWithNameLike(String nombreQuery) throws DataException {
        return ((BancoDataAccess) dataAccess).existsWithNameLike(nombreQuery);
    }


    public Collection<Banco> findAllActive() throws DataException {
        return ((BancoDataAccess) dataAccess).findAllActive();
    }
}
