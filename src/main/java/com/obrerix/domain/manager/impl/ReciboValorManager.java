/*
 * Reads and deletes the base payment values of receipts, turning each one into its cheque or
 * retención subtype when such a row exists. findForRecibo and findOrphanReciboValores use the same
 * loop: the base row's GUID is looked up in the cheque table, then in the retención table, and a
 * hit is filled with the base fields through configureWithReciboValor. deleteRelations does the
 * reverse for those same two subtypes.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.ArrayList;
import java.util.List;

public class ReciboValorManager extends AbstractManager<ReciboValor> {

	public ReciboValorManager(Context context) {
		super(new ReciboValorDataAccess(context), context);
	}

	public ReciboValorManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboValorDataAccess(baseDataAccess), context);
	}

	@Override
	public boolean deleteRelations(ReciboValor entity) throws DataException {
		if (entity instanceof ReciboValorCheque) {
			new ReciboValorChequeManager(context).delete((ReciboValorCheque) entity);
		} else if (entity instanceof ReciboValorRetencion) {
            new ReciboValorRetencionManager(context).delete((ReciboValorRetencion) entity);
        }
		return super.deleteRelations(entity);
	}

	public List<ReciboValor> findForRecibo(String reciboGuid) throws DataException {
		List<ReciboValor> reciboValores = ((ReciboValorDataAccess)dataAccess).findForRecibo(reciboGuid);
		// Stays null when the query returns null or no rows, so callers have to test for null and
		// cannot rely on an empty list.
		List<ReciboValor> result = null;
		if (reciboValores != null && reciboValores.size() > 0) {
			result = new ArrayList<ReciboValor>();
			ReciboValorChequeManager cheqMan = new ReciboValorChequeManager(context);
            ReciboValorRetencionManager retMan = new ReciboValorRetencionManager(context);
			for (ReciboValor reciboValor : reciboValores) {
				ReciboValorCheque cheque = cheqMan.find(reciboValor.getReciboValorGuid());
				if (cheque != null) {
					cheque.configureWithReciboValor(reciboValor);
					result.add(cheque);
                } else {
                    // Retención is queried only when no cheque matched, so a cheque row wins when
                    // both tables hold the GUID.
                    ReciboValorRetencion retencion = retMan.find(reciboValor.getReciboValorGuid());
                    if (retencion != null) {
                        retencion.configureWithReciboValor(reciboValor);
                        result.add(retencion);
                    } else {
                        result.add(reciboValor);
                    }
				}
			}
		}
		return result;
	}

    /**
     * Uses the same cheque-then-retención resolution on the values the data access reports as
     * orphans, and also returns null when there are none.
     */
    public List<ReciboValor> findOrphanReciboValores() throws DataException {
        List<ReciboValor> reciboValores = ((ReciboValorDataAccess) dataAccess).findOrphanReciboValores();
        List<ReciboValor> result = null;
        if (reciboValores != null && reciboValores.size() > 0) {
            result = new ArrayList<ReciboValor>();
            ReciboValorChequeManager cheqMan = new ReciboValorChequeManager(context);
            ReciboValorRetencionManager retMan = new ReciboValorRetencionManager(context);
            for (ReciboValor reciboValor : reciboValores) {
                ReciboValorCheque cheque = cheqMan.find(reciboValor.getReciboValorGuid());
                if (cheque != null) {
                    cheque.configureWithReciboValor(reciboValor);
                    result.add(cheque);
                } else {
                    ReciboValorRetencion retencion = retMan.find(reciboValor.getReciboValorGuid());
                    if (retencion != null) {
                        retencion.configureWithReciboValor(reciboValor);
                        result.add(retencion);
                    } else {
                        result.add(reciboValor);
                    }
                }
            }
        }
        return result;
    }
}
