/*
 * Manages ReciboCobro entities through a ReciboCobroDataAccess built from the context and adds a
 * lookup of every entry for one receipt.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.data.access.impl.ReciboCobroDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class ReciboCobroManager extends AbstractManager<ReciboCobro> {

    public ReciboCobroManager(Context context) {
        super(new ReciboCobroDataAccess(context), context);
    }

    /**
     * The cast holds because the only constructor gives the base class a ReciboCobroDataAccess;
     * the list is returned without relations filled.
     */
    public List<ReciboCobro> findForRecibo(String reciboGuid) throws DataException {
        return ((ReciboCobroDataAccess) dataAccess).findForRecibo(reciboGuid);
    }
}
