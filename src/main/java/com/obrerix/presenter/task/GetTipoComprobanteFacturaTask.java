/*
 * Collects, on a background thread, every factura type the logged-in vendedor can number for a
 * given CondicionIVA, then shows them through the listener or reports that there are none.
 * Non-proforma candidates come first. They are the condition's factura type or, when it has none,
 * every non-proforma type of clase "F"; proforma candidates follow the same rule. Each candidate
 * is kept only if tipoCompHasNumerador finds a numerador at the vendedor's punto de venta.
 * onPostExecute dismisses the progress dialog and picks the listener callback.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.listener.GetTipoComprobanteFacturaTaskListener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>Esta clase se ocupa de realizar una tarea en background para determinar que tipo de comprobantes tiene
 * permitido un determinado cliente a la hora de record una factura.</p>
 * <p>Tiene un modo estricto donde determina si el cliente tiene definidos numeradores para generar dichos comprobantes</p>
 */
public class GetTipoComprobanteFacturaTask extends AsyncTask<Void, Void, Collection<TipoComp>> {
    
    private Context context;
    /**
     * Set only when a DataException ends the search. It stays null when the list is merely empty,
     * so the listener may receive null.
     */
    private String errorMessage;
    private GetTipoComprobanteFacturaTaskListener listener;
    private ProgressDialog progressDialog;
    /**
     * Selects the CondicionIVA whose factura ids decide which types are candidates.
     */
    private int condicionIVAId;
    
    public GetTipoComprobanteFacturaTask(Context context, int condicionIVAId, GetTipoComprobanteFacturaTaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.condicionIVAId = condicionIVAId;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_tipo_comp_pedido));
        // Not cancelable; only onPostExecute removes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }
    
    @Override
    protected Collection<TipoComp> doInBackground(Void... voids) {
        
        // ArrayList keeps insertion order, so the popup lists non-proforma types before proforma
        // ones, each group in findAll order.
        Collection<TipoComp> tipoComps = new ArrayList<>();
        try {
            TipoComp tipoComp;
            CondicionIVAManager condicionIVAManager = new CondicionIVAManager(context);
            CondicionIVA condicionIVA = condicionIVAManager.find(condicionIVAId);
    
            if (condicionIVA == null) {
                // An unknown condition gives an empty list, which onPostExecute treats like no
                // types found, with a null message.
                return tipoComps;
            }
    
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
            
            Integer tipoCompFactura = condicionIVA.getTipoCompFacturaId();
            // A configured id limits the non-proforma candidates to that single type. Every
            // qualifying type is gathered here, not just the first.
            if (tipoCompFactura != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFactura);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        tipoComps.add(tipoComp);
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    if (!tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("F")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
                        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                tipoComps.add(tipoComp);
                            }
                        }
                    }
                }
            }
            
            ///just proforma
            Integer tipoCompFacturaProforma = condicionIVA.getTipoCompFacturaProformaId();
            // This half runs regardless of what the first half found, so both kinds can end up in
            // the list.
            if (tipoCompFacturaProforma != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFacturaProforma);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        tipoComps.add(tipoComp);
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    if (tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("F")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                tipoComps.add(tipoComp);
                            }
                        }
                    }
                }
            }
    
    
        } catch (DataException e) {
            //it doesn't have tipo comprobantes o numerador for this case
            errorMessage = e.getMessage();
            // Null rather than a partial list: types gathered before the failure are discarded.
            tipoComps = null;
        }
        
        return tipoComps;
    }
    
    /**
     * Este metodo determina en modo estricto si el usuario logueado tiene comprobantes definidos para realizar
     * comprobantes
     *
     * @param tipoComp el tipo de comprobante donde se va a determinar si tiene o no numerador
     * @return true si el cliente tiene este numerador, false en caso contrario
     */
    private boolean tipoCompHasNumerador(TipoComp tipoComp) throws DataException {
        
        // Vendedor and punto de venta are read again for each candidate, so five candidate types
        // mean five vendedor lookups.
        AppConfiguration config = AppConfiguration.getInstance(context);
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(config.getUsuarioId());
        
        if (vendedor == null || vendedor.getPuntoVentaId() == null) {
            return false;
        }
        
        //get punto de vendas for vendedor
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(context);
        PuntosDeVenta puntosDeVenta = puntosDeVentaManager.find(vendedor.getPuntoVentaId());
        
        if (puntosDeVenta == null) {
            return false;
        }
        
        NumeradorCompManager numeradorCompManager = new NumeradorCompManager(context);
        // A non-null last number means the type has a numerador for this punto de venta.
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(tipoComp.getTipoCompId(), puntosDeVenta.getPuntoDeVentaId()) != null;
    }
    
    @Override
    protected void onPostExecute(Collection<TipoComp> tipoComps) {
        super.onPostExecute(tipoComps);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    
        if (listener != null) {
            // Null (failure) and empty (nothing qualified) both reach the same callback; they
            // differ only in errorMessage.
            if (tipoComps == null || (tipoComps != null && tipoComps.size() <= 0)) {
                listener.userDoesNotHaveTipoComprobantesForFactura(errorMessage);
            } else {
                listener.showTipoComprobantesFacturaPopup(tipoComps);
            }
        }
    }
}
