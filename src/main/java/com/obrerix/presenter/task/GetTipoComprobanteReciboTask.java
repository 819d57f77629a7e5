/*
 * Builds the list of receipt voucher types the current user can issue, off the UI thread.
 * doInBackground loads receipt type rows (filtered by esProforma when it is set, otherwise all of
 * them) and maps each row to its TipoComp. It keeps only the types for which the user's seller and
 * point of sale have a last-number entry. A modal progress dialog runs from onPreExecute to
 * onPostExecute. The result goes to the listener: a non-empty collection, or a no-types callback
 * carrying any captured data error.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.listener.GetTipoCobroTaskListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The generic result is the filtered collection, or null when a DataException aborted the lookup.
 */
public class GetTipoComprobanteReciboTask extends AsyncTask<Void, Void, Collection<TipoComp>> {

    private Context context;
    private GetTipoCobroTaskListener listener;
    private ProgressDialog progressDialog;
    /**
     * Set only by the DataException handler on the background thread and read later in
     * onPostExecute; it stays null when the lookup simply found nothing.
     */
    private String errorMessage;
    /**
     * A null value means no filter, so findAll is used instead of the solicitud-cobro query.
     */
    private Boolean esProforma;
    private int condicionIVA;
    private Moneda moneda;

    public GetTipoComprobanteReciboTask(Context context, GetTipoCobroTaskListener listener,
                                        Boolean esProforma, Moneda moneda) {
        super();
        this.context = context;
        this.listener = listener;
        this.esProforma = esProforma;
        this.moneda = moneda;
        this.condicionIVA = condicionIVA;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The custom layout is set after show so it replaces the content the dialog installs when
        // first shown. Because the dialog is not cancelable, only onPostExecute dismisses it.
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_tipo_comp_pedido));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<TipoComp> doInBackground(Void... params) {
        try {
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
            Collection<TipoCompRecibo> tipoCompReciboCollection;
            Collection<TipoComp> tipoCompCollection = new ArrayList<>();
            // The matching rows are copied into a new list so that a null result from the manager
            // becomes an empty collection, and the loop below then runs zero times.
            if (esProforma != null) {
                List<TipoCompRecibo> source = tipoCompReciboManager.findTipoCompSolicitudCobro(esProforma);
                tipoCompReciboCollection = new ArrayList<>();
                if (source != null) {
                    for (TipoCompRecibo tipoCompRecibo : source)
                        tipoCompReciboCollection.add(tipoCompRecibo);
                }
            } else
                tipoCompReciboCollection = tipoCompReciboManager.findAll();

            // Each receipt type is resolved by its id, and unknown ids (null) are skipped. There
            // is no de-duplication, so two rows with the same id add the same TipoComp twice.
            for (TipoCompRecibo tipoCompRecibo : tipoCompReciboCollection) {
                TipoComp tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompRecibo.getTipoCompId());
                if (tipoComp != null && tipoCobroHasNumerador(tipoComp))
                    tipoCompCollection.add(tipoComp);
            }

            return tipoCompCollection;
        } catch (DataException ex) {
            errorMessage = ex.getMessage();
            return null;
        }
    }

    /**
     * Looks up the seller for the configured user id, then that seller's point of sale, then
     * whether a last voucher number exists for this type at that point. A missing seller or point
     * of sale returns false, which excludes every type. The seller and point-of-sale lookups
     * repeat for each candidate type.
     */
    private boolean tipoCobroHasNumerador(TipoComp tipoComp) throws DataException {
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());
        if (vendedor == null)
            return false;
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(context);
        PuntosDeVenta puntosDeVenta = puntosDeVentaManager.find(vendedor.getPuntoVentaId());
        if (puntosDeVenta == null)
            return false;

        NumeradorCompManager numeradorCompManager = new NumeradorCompManager(context);
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(tipoComp.getTipoCompId(), puntosDeVenta.getPuntoDeVentaId()) != null;
    }

    @Override
    protected void onPostExecute(Collection<TipoComp> tipoCompCollection) {
        super.onPostExecute(tipoCompCollection);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (listener != null) {
            // A null result and an empty collection both lead to userDoesNotHaveTipoCobro;
            // errorMessage tells them apart only when it is non-null.
            if (tipoCompCollection != null && tipoCompCollection.size() > 0)
                listener.showTipoCobroPopup(tipoCompCollection);
            else
                listener.userDoesNotHaveTipoCobro(errorMessage);
        }
    }
}
