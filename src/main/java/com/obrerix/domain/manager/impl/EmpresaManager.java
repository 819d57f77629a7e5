/*
 * Wraps EmpresaDataAccess in AbstractManager and adds get, which returns the first Empresa that
 * the inherited findAll yields.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Empresa;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.EmpresaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.ArrayList;

public class EmpresaManager extends AbstractManager<Empresa> {

    public EmpresaManager(Context ctx) {
        super(new EmpresaDataAccess(ctx), ctx);
    }

    public EmpresaManager(BaseDataAccess dataA, Context ctx) {
        super(new EmpresaDataAccess(dataA), ctx);
    }

    /**
     * Needs findAll to return an ArrayList with at least one row. Any other collection type throws
     * ClassCastException, and an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public Empresa get() throws DataException {
        // se obtiene el primer registro que encuentre.
        ArrayList<Empresa> empresas = (ArrayList<Empresa>) this.findAll();
        return empresas.get(0);
    }


}
