/*
 * Turns a route sheet's client links into ClientForList views and clears a sheet's links.
 * findByHojaRuta reads HojaRutaCliente rows through HojaRutaClienteDataAccess and resolves each
 * client id through a ClienteManager. deleteAllForHojaRuta delegates straight to the data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.HojaRutaCliente;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.HojaRutaClienteDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.ArrayList;
import java.util.Collection;

public class HojaRutaClienteManager extends AbstractManager<HojaRutaCliente> {

    public HojaRutaClienteManager(Context context) {
        super(new HojaRutaClienteDataAccess(context), context);
    }

    public HojaRutaClienteManager(BaseDataAccess baseDataAccess, Context context) {
        super(new HojaRutaClienteDataAccess(baseDataAccess), context);
    }

    /**
     * The returned list is never null: a null link collection gives an empty list, and links whose
     * client is not found are left out, so three links with one missing client yield two entries.
     */
    public Collection<ClientForList> findByHojaRuta(Integer hojaRutaId) throws DataException {

        Collection<ClientForList> result = new ArrayList<>();

        Collection<HojaRutaCliente> hojaRutaClientes = ((HojaRutaClienteDataAccess) dataAccess).findByHojaRuta(hojaRutaId);

        if (hojaRutaClientes != null) {

            // Built from the Context, so client lookups do not go through this manager's data
            // access.
            ClienteManager clienteManager = new ClienteManager(context);

            ClientForList clientForList;

            for (HojaRutaCliente hojaRutaCliente : hojaRutaClientes) {

                clientForList = (ClientForList) clienteManager.findClientForList(hojaRutaCliente.getClienteId());

                if (clientForList != null) {
                    result.add(clientForList);
                }
            }
        }

        return result;
    }

    public void deleteAllForHojaRuta(Integer hojaRutaId) throws DataException {
        ((HojaRutaClienteDataAccess) dataAccess).deleteAllForHojaRuta(hojaRutaId);
    }
}
