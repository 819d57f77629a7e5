/*
 * Collects the open items a client can settle on a receipt, for one currency, filtered by the
 * receipt type's solicitud-cobro flag and division. Three due-item queries are merged in a fixed
 * order, then partial invoices and credit notes are appended. A progress dialog covers the work.
 * The listener receives either the combined list or a not-found callback.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.VencimientoManager;
import com.obrerix.presenter.task.listener.GetVencimientosAndFacturasTaskListener;

import java.util.ArrayList;
import java.util.List;

public class GetVencimientosAndFacturasTask extends AsyncTask<Void, Void, List<IEntity>> {

    private Context context;
    private GetVencimientosAndFacturasTaskListener listener;
    private ProgressDialog progressDialog;
    private Integer clienteId;
    private Integer monedaId;
    private boolean esSolicitudCobro;
    private Integer divisionId;

    /**
     * The solicitud-cobro flag and division are read from tipoCompRecibo once, here, so the
     * argument must be non-null. Later changes to that object do not affect the task.
     */
    public GetVencimientosAndFacturasTask(Context context, GetVencimientosAndFacturasTaskListener listener, Integer clienteId, Integer monedaId, TipoCompRecibo tipoCompRecibo) {
        super();
        this.context = context;
        this.listener = listener;
        this.clienteId = clienteId;
        this.monedaId = monedaId;
        this.esSolicitudCobro = tipoCompRecibo.getEsSolicitudCobro();
        this.divisionId = tipoCompRecibo.getDivisionId();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_vencimientos));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected List<IEntity> doInBackground(Void... params) {
        List<IEntity> list = new ArrayList<>();
        try {
            VencimientoManager vencimientoManager = new VencimientoManager(context);
            List<Vencimiento> vencimientos = vencimientoManager.findVencimientosParciales(clienteId, monedaId, esSolicitudCobro, divisionId);

            // Each extra group is inserted at index 0, so the group added last ends up first.
            // Example: parciales [A,B], cobro a cuenta [C] and orden de pago [D] give [D,C,A,B].
            List<Vencimiento> cobrosACuentaVencimientos = vencimientoManager.findVencimientosCobroACuenta(clienteId, monedaId, esSolicitudCobro, divisionId);
            if (cobrosACuentaVencimientos != null && cobrosACuentaVencimientos.size() > 0)
                vencimientos.addAll(0, cobrosACuentaVencimientos);
            List<Vencimiento> ordenesPagoInvertidaVencimientos = vencimientoManager.findVencimientosOrdenPagoCliente(clienteId, monedaId, esSolicitudCobro, divisionId);
            if (ordenesPagoInvertidaVencimientos != null && ordenesPagoInvertidaVencimientos.size() > 0)
                vencimientos.addAll(0, ordenesPagoInvertidaVencimientos);

            // Due items come before all invoice-type entries in the list handed to the listener.
            list.addAll(vencimientos);

            FacturaManager facturaManager = new FacturaManager(context);
            // Invoices are appended before credit notes. Both queries take only client, currency
            // and the request flag, with no division.
            list.addAll(facturaManager.findFacturasParciales(clienteId, monedaId, esSolicitudCobro));
            list.addAll(facturaManager.findNotasCreditoParciales(clienteId, monedaId, esSolicitudCobro));

            return list;
        } catch (DataException ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<IEntity> iEntities) {
        super.onPostExecute(iEntities);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (listener != null) {
            // Any non-empty list is delivered as is, in the order built above.
            if (iEntities != null && iEntities.size() > 0)
                listener.fillVencimientosAndFacturas(iEntities);
            else
                listener.onNotFoundVencimientosAndFacturas();
        }
    }
}
