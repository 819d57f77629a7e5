/*
 * Manages HojaRuta records on top of AbstractManager and adds hasHojasRuta, which casts the
 * inherited dataAccess to HojaRutaDataAccess and returns its boolean answer unchanged; the
 * constructors take a Context or a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.HojaRutaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class HojaRutaManager extends AbstractManager<HojaRuta> {

    public HojaRutaManager(Context context) {
        super(new HojaRutaDataAccess(context), context);
    }

    public HojaRutaManager(BaseDataAccess baseDataAccess, Context context) {
        super(new HojaRutaDataAccess(baseDataAccess), context);
    }

    public boolean hasHojasRuta() throws DataException {
        return ((HojaRutaDataAccess)dataAccess).hasHojasRuta();
    }
}
