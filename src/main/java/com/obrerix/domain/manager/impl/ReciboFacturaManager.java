/*
 * Manages ReciboFactura entities, which join a ReciboCobro record and an invoice. Saving passes
 * the entity through a ReciboCobroManager before the base relation save, and loading configures
 * the entity from the ReciboCobro found by its GUID and attaches the invoice found by its invoice
 * GUID.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboFacturaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboFacturaManager extends AbstractManager<ReciboFactura> {

    public ReciboFacturaManager(Context context) {
        super(new ReciboFacturaDataAccess(context), context);
    }

    public ReciboFacturaManager(BaseDataAccess dataAccess, Context context) {
        super(new ReciboFacturaDataAccess(dataAccess), context);
    }

    @Override
    public void saveRelations(ReciboFactura entity) throws DataException {
        // The entity is handed to a new ReciboCobroManager's save first, and the base
        // saveRelations runs only if that save does not throw.
        new ReciboCobroManager(context).save(entity);
        super.saveRelations(entity);
    }

    @Override
    public ReciboFactura fillRelations(ReciboFactura entity) throws DataException {
        // Both lookups key on GUIDs already on the entity, so getReciboCobroGuid and
        // getFacturaGuid must be set before fillRelations is called.
        entity.configureWithReciboCobro(new ReciboCobroManager(context).find(entity.getReciboCobroGuid()));
        entity.setFactura(new FacturaManager(context).find(entity.getFacturaGuid()));
        return super.fillRelations(entity);
    }
}
