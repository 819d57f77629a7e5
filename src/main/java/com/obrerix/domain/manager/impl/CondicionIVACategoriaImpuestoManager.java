/*
 * Exposes the generic persistence of AbstractManager for CondicionIVACategoriaImpuesto records. It
 * adds one lookup that finds the record matching both a tax category id and a VAT condition id,
 * delegating to its data access. The second constructor builds that data access from an existing
 * BaseDataAccess instead of the context.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CondicionIVACategoriaImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class CondicionIVACategoriaImpuestoManager extends AbstractManager<CondicionIVACategoriaImpuesto> {
    public CondicionIVACategoriaImpuestoManager(Context ctx) {
        super(new CondicionIVACategoriaImpuestoDataAccess(ctx), ctx);
    }

    public CondicionIVACategoriaImpuestoManager(BaseDataAccess dataA, Context ctx) {
        super(new CondicionIVACategoriaImpuestoDataAccess(dataA), ctx);
    }

    public CondicionIVACategoriaImpuesto findForCategoriaImpuestoId(Integer id, Integer condicionIVAId) throws DataException {
        return ((CondicionIVACategoriaImpuestoDataAccess)this.dataAccess).findForCategoriaImpuestoId(id, condicionIVAId);
    }

}
