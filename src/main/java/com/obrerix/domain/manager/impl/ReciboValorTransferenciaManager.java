/*
 * Manages transferencia payment values. Its saveRelations hands the same entity to
 * ReciboValorManager, so saving a transfer also writes the base ReciboValor row that shares its
 * GUID.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorTransferenciaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboValorTransferenciaManager extends AbstractManager<ReciboValorTransferencia> {
    public ReciboValorTransferenciaManager(Context context) {
        super(new ReciboValorTransferenciaDataAccess(context), context);
    }

    public ReciboValorTransferenciaManager(BaseDataAccess baseDataAccess, Context context) {
        super(new ReciboValorTransferenciaDataAccess(baseDataAccess), context);
    }

    @Override
    public void saveRelations(ReciboValorTransferencia entity) throws DataException {
        new ReciboValorManager(context).save(entity);
    }
}
