/*
 * Manages GrupoCliente records and removes a group's dependent GrupoClienteDescuento and
 * GrupoClienteDescuentoArticulo rows in deleteRelations. It opens one BaseDataAccess connection
 * and looks up both kinds of child rows by the group id. It deletes whichever lists are non-empty
 * and closes the connection in a finally block.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.GrupoClienteDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class GrupoClienteManager extends AbstractManager<GrupoCliente> {

    public GrupoClienteManager(Context context) {
        super(new GrupoClienteDataAccess(context), context);
    }

    public GrupoClienteManager(BaseDataAccess baseDataAccess, Context context) {
        super(new GrupoClienteDataAccess(baseDataAccess), context);
    }

    @Override
    public boolean deleteRelations(GrupoCliente GrupoCliente) throws DataException {
        // A new BaseDataAccess is opened here instead of using this manager's own, and it is
        // handed to the child managers so their lookups run on it.
        BaseDataAccess baseDataAccess = new BaseDataAccess(context);

        baseDataAccess.startConnection();
        try {

        GrupoClienteDescuentoManager grupoClienteDescuentoManager = new GrupoClienteDescuentoManager(baseDataAccess, context);

        List<GrupoClienteDescuento> grupoClienteDescuentos = grupoClienteDescuentoManager.findForGroup(GrupoCliente.getGrupoClienteId());

        // A null or empty result skips the delete, so a group without discounts costs only the
        // lookup.
        if (grupoClienteDescuentos != null && !grupoClienteDescuentos.isEmpty()) {

            grupoClienteDescuentoManager = new GrupoClienteDescuentoManager(baseDataAccess, context);
            grupoClienteDescuentoManager.deleteAll(grupoClienteDescuentos);
        }

        GrupoClienteDescuentoArticuloManager grupoClienteDescuentoArticuloManager = new GrupoClienteDescuentoArticuloManager(baseDataAccess, context);

        List<GrupoClienteDescuentoArticulo> grupoClienteDescuentoArticulos = grupoClienteDescuentoArticuloManager.findForGroup(GrupoCliente.getGrupoClienteId());

        if (grupoClienteDescuentoArticulos != null && !grupoClienteDescuentoArticulos.isEmpty()) {

            grupoClienteDescuentoArticuloManager = new GrupoClienteDescuentoArticuloManager(context);
            grupoClienteDescuentoArticuloManager.deleteAll(grupoClienteDescuentoArticulos);
        }

        } finally {
            // Runs on every path, including a throwing lookup or delete; the exception still
            // propagates and true is not returned.
            baseDataAccess.closeConnection();
        }

        return true;
    }
}
