/*
 * Exposes Tarjeta records through a TarjetaDataAccess, adding to the inherited AbstractManager
 * operations a listing restricted to active cards and a count; both are forwarded unchanged to the
 * data access, and the casts hold because both constructors install that type.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TarjetaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class TarjetaManager extends AbstractManager<Tarjeta> {


    /**
     * Constructor
     *
     * @param ctx
     */
    public TarjetaManager(Context ctx) {
        super(new TarjetaDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TarjetaManager(BaseDataAccess conn, Context ctx) {
        super(new TarjetaDataAccess(conn), ctx);
    }


    /**
     * Busca todas las tarjeta activas
     *
     * @return pointer a la colección de entidades
     */
    public Collection<Tarjeta> findAllActive(String orderBy) throws DataException {
        return ((TarjetaDataAccess)dataAccess).findAllActive(orderBy);
    }

    /**
     * Returns the data access count as is, with no filtering applied here.
     */
    public int getQuantityOf() throws DataException{
        return ((TarjetaDataAccess)dataAccess).getQuantityOf();
    }
}
