/*
 * Manages FacturaArticuloDescuentoRenglon records through AbstractManager and can only be built
 * from a Context. It adds findByFacturaArticulo, which passes a String id to the data access and
 * returns its list unchanged.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.data.access.impl.FacturaArticuloDescuentoRenglonDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class FacturaArticuloDescuentoRenglonManager extends AbstractManager<FacturaArticuloDescuentoRenglon> {

    public FacturaArticuloDescuentoRenglonManager(Context ctx) {
        super(new FacturaArticuloDescuentoRenglonDataAccess(ctx), ctx);
    }

    public List<FacturaArticuloDescuentoRenglon> findByFacturaArticulo(String descuentoRenglonId) throws DataException {
		return ((FacturaArticuloDescuentoRenglonDataAccess) this.dataAccess).findByFacturaArticulo(descuentoRenglonId);
	}

}
