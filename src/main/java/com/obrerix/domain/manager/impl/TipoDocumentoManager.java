/*
 * Lists the TipoDocumento records a caller may choose, either all enabled ones or those allowed by
 * a given CondicionIVA. The condition-based variant reads the CondicionIVA through a separate
 * CondicionIVAManager and then queries this manager's TipoDocumentoDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoDocumentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.ArrayList;
import java.util.Collection;

public class TipoDocumentoManager extends AbstractManager<TipoDocumento> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoDocumentoManager(Context ctx) {
        super(new TipoDocumentoDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoDocumentoManager(BaseDataAccess conn, Context ctx) {
        super(new TipoDocumentoDataAccess(conn), ctx);
    }

    public Collection<TipoDocumento> findHabilitadas() throws DataException {
        return ((TipoDocumentoDataAccess)dataAccess).findHabilitadas();
    }

    public Collection<TipoDocumento> findHabilitadas(int condicionIvaId) throws DataException {

        // The CondicionIVAManager is created from the context alone, not from this manager's data
        // access.
        CondicionIVA condicionIVA = (new CondicionIVAManager(context)).find(condicionIvaId);

        // si la condición de IVA maneja un solo tipo de documento, es el que voy a devolver
        // sino, devuelvo todos los habilitados
        if(condicionIVA != null && (condicionIVA.getTipoDocumentoId() != null && condicionIVA.getTipoDocumentoId() > 0)) {
            Collection<TipoDocumento> tipos = new ArrayList<TipoDocumento>();
            TipoDocumento tipoDocConteFijo = ((TipoDocumentoDataAccess)dataAccess).findForId(condicionIVA.getTipoDocumentoId());
            tipos.add(tipoDocConteFijo);
            return tipos;
        } else {
            return ((TipoDocumentoDataAccess)dataAccess).findHabilitadas();
        }
    }
}
