/*
 * Manages provinces (Provincia) and adds one query that returns only the enabled ones.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Provincia;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ProvinciaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ProvinciaManager extends AbstractManager<Provincia> {

    public ProvinciaManager(Context context) {
        super(new ProvinciaDataAccess(context), context);
    }

    /**
     * Wraps an existing BaseDataAccess in a ProvinciaDataAccess instead of building one from the
     * context.
     */
    public ProvinciaManager(BaseDataAccess dataAccess, Context context) {
        super(new ProvinciaDataAccess(dataAccess), context);
    }

    /**
     * The cast holds because both constructors give the base class a ProvinciaDataAccess;
     * filtering by enabled state happens in the data access.
     */
    public Collection<Provincia> findAllEnabled() throws DataException {
        return ((ProvinciaDataAccess) dataAccess).findAllEnabled();
    }

}
