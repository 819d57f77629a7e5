/*
 * Collects, on a background thread, every nota de crédito type the logged-in vendedor can number
 * for a given CondicionIVA, then hands the list, or the lack of one, to the listener on the UI
 * thread. Candidates are first the condition's nota de crédito type or, if it is unset, every
 * non-proforma type of clase "N". They are then the proforma one or every proforma "N" type.
 * tipoCompHasNumerador keeps a candidate only when a numerador exists at the vendedor's punto de
 * venta. The isNotaCredito flag does not change the search and is only passed on to the popup
 * callback.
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
import com.obrerix.presenter.task.listener.GetTipoComprobanteNotaCreditoTaskListener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>Esta clase se ocupa de realizar una tarea en background para determinar que tipo de comprobantes tiene
 * permitido un determinado cliente a la hora de record una nota de débito o crédito.</p>
 * <p>Tiene un modo estricto donde determina si el cliente tiene definidos numeradores para generar dichos comprobantes</p>
 */
public class GetTipoComprobanteNotaCreditoTask extends AsyncTask<Void, Void, Collection<TipoComp>> {
    
    private Context context;
    /**
     * Non-null only after a DataException; an empty result leaves it null.
     */
    private String errorMessage;
    /**
     * Passed unchanged to showTipoComprobantesNotaCreditoPopup; the search below is the same
     * whatever its value.
     */
    private boolean isNotaCredito;
    private int condicionIVAId;
    private GetTipoComprobanteNotaCreditoTaskListener listener;
    private ProgressDialog progressDialog;
    
    public GetTipoComprobanteNotaCreditoTask(Context context, boolean isNotaCredito, int condicionIVAId, GetTipoComprobanteNotaCreditoTaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.isNotaCredito = isNotaCredito;
        this.condicionIVAId = condicionIVAId;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the background work starts and not cancelable, so it blocks the screen
        // until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_tipo_comp_pedido));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }
    
    @Override
    protected Collection<TipoComp> doInBackground(Void... voids) {
        
        Collection<TipoComp> tipoComps = new ArrayList<>();
        try {
            TipoComp tipoComp;
            CondicionIVAManager condicionIVAManager = new CondicionIVAManager(context);
            CondicionIVA condicionIVA = condicionIVAManager.find(condicionIVAId);
            
            // A missing condition returns an empty list, not null, so the listener gets its
            // no-types callback with a null message.
            if (condicionIVA == null) {
                return tipoComps;
            }
            
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
            
            Integer tipoCompFactura = condicionIVA.getTipoCompNotaCreditoId();
            // A configured nota de crédito id restricts this half to that one type; the scan of
            // all "N" types happens only when it is null.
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
                    // Proforma types are excluded here and handled by the second half.
                    if (!tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("N")) {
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
            Integer tipoCompFacturaProforma = condicionIVA.getTipoCompNotaCreditoProformaId();
            // Runs after the first half whatever it found, so the list can hold both non-proforma
            // and proforma types, in that order.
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
                    if (tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("N")) {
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
            //the lookup failed, keep the cause for the listener
            errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            tipoComps = null;
        }
        
        // Null signals a DataException and discards any types gathered before it. An empty list
        // means none qualified. Only the null case passes an error message to the listener.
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
        
        AppConfiguration config = AppConfiguration.getInstance(context);
        VendedorManager vendedorManager = new VendedorManager(context);
        // Looked up again for every candidate type, keyed by the usuario id stored in
        // AppConfiguration.
        Vendedor vendedor = vendedorManager.find(config.getUsuarioId());
        
        // With no vendedor or no punto de venta, no candidate can qualify and the result is an
        // empty list.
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
        // Only whether a last number exists is checked. Any DataException here reaches the catch
        // in doInBackground and turns the result into null.
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(tipoComp.getTipoCompId(), puntosDeVenta.getPuntoDeVentaId()) != null;
    }
    
    @Override
    protected void onPostExecute(Collection<TipoComp> tipoComps) {
        super.onPostExecute(tipoComps);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    
        if (listener != null) {
            // A failure and an empty list reach the same callback; errorMessage tells them apart.
            if (tipoComps == null || (tipoComps != null && tipoComps.size() <= 0)) {
                listener.userDoesNotHaveTipoComprobantesForNotaCredito(errorMessage);
            } else {
                listener.showTipoComprobantesNotaCreditoPopup(isNotaCredito, tipoComps);
            }
        }
    }
}
