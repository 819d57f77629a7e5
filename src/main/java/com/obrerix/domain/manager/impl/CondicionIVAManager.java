/*
 * Wraps CondicionIVADataAccess in the generic AbstractManager and adds two collection queries that
 * pass straight through to the data access with no logic of their own. ClienteManager uses the
 * inherited find of this manager to attach a client's VAT condition by its id.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CondicionIVADataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class CondicionIVAManager extends AbstractManager<CondicionIVA> {
    public CondicionIVAManager(Context ctx) {
        super(new CondicionIVADataAccess(ctx), ctx);
    }

    public CondicionIVAManager(BaseDataAccess dataA, Context ctx) {
        super(new CondicionIVADataAccess(dataA), ctx);
    }

	public Collection<CondicionIVA> findCondicionIVAsHabilitadas() throws DataException {
		return ((CondicionIVADataAccess) this.dataAccess).findCondicionIVAsHabilitadas();
	}

	public Collection<CondicionIVA> findCondicionIVAsHabilitadasEventuales() throws DataException {
		return ((CondicionIVADataAccess) this.dataAccess).findCondicionIVAsHabilitadasEventuales();
	}
}
