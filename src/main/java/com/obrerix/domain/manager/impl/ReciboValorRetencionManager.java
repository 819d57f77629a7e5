/*
 * Manages retención payment values. Saving one also saves it through ReciboValorManager, so the
 * base value row is written with the retención row under the same GUID.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorRetencionDataAcces;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboValorRetencionManager extends AbstractManager<ReciboValorRetencion>{

    public ReciboValorRetencionManager(Context context) {
        super(new ReciboValorRetencionDataAcces(context), context);
    }

    public ReciboValorRetencionManager(BaseDataAccess baseDataAccess, Context context) {
        super(new ReciboValorRetencionDataAcces(baseDataAccess), context);
    }

    @Override
    public void saveRelations(ReciboValorRetencion entity) throws DataException {
        new ReciboValorManager(context).save(entity);
    }
}
