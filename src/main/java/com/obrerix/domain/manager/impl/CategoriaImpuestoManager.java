/*
 * Tax category manager that adds a bulk delete of all categories belonging to one tax on top of
 * the inherited operations.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CategoriaImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class CategoriaImpuestoManager extends AbstractManager<CategoriaImpuesto> {

    public CategoriaImpuestoManager(Context context) {
        super(new CategoriaImpuestoDataAccess(context), context);
    }

    public CategoriaImpuestoManager(BaseDataAccess dataAccess, Context context) {
        super(new CategoriaImpuestoDataAccess(dataAccess), context);
    }

    /**
     * Delegates straight to the data access with no transaction handling here, so the caller
     * controls whether this runs inside one.
     */
    public void deleteAllForImpuesto(int idImpuesto) throws DataException {
        ((CategoriaImpuestoDataAccess) dataAccess).deleteAllForImpuesto(idImpuesto);
    }
}
