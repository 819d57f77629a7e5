/*
 * Gives callers access to Rubro records by handing a RubroDataAccess to AbstractManager, built
 * either from an Android context or on top of an existing BaseDataAccess, and adds one query for
 * filtering lists.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Rubro;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.RubroDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class RubroManager extends AbstractManager<Rubro> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public RubroManager(Context ctx) {
        super(new RubroDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param database
     * @param ctx
     */
    public RubroManager(BaseDataAccess database, Context ctx) {
        super(new RubroDataAccess(database), ctx);
    }

    /**
     * The cast holds because both constructors give the superclass a RubroDataAccess.
     */
    public List<Rubro> findRubrosForFiltering() throws DataException{
        return ((RubroDataAccess) dataAccess).findRubrosForFiltering();
    }
}
