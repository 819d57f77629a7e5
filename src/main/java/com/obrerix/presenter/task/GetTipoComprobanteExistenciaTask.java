/*
 * Works out, on a background thread, which of four comprobante kinds (pedido, factura, nota de
 * crédito, recibo) the logged-in vendedor can issue, then hands the four flags to the listener on
 * the UI thread. onPreExecute shows a blocking progress dialog. doInBackground runs the four
 * checks in order and stores each result in a field. onPostExecute dismisses the dialog and
 * reports those fields. Each check resolves candidate TipoComp records and stops at the first one
 * for which tipoCompHasNumerador finds a numerador at the vendedor's punto de venta; a
 * DataException inside a check makes only that check false.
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
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.listener.GetTipoComprobanteExistenciaTaskListener;

import java.util.Collection;

/**
 * <p>Esta clase se ocupa de realizar una tarea en background para determinar que tipo de comprobantes tiene
 * permitido un determinado cliente a la hora de record comprobantes.
 * Tiene un modo estricto donde determina si el cliente tiene definidos numeradores para generar dichos comprobantes</p>
 */
public class GetTipoComprobanteExistenciaTask extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * Used for the dialog on the UI thread and to build every manager in the background checks.
     */
    private Context context;
    private GetTipoComprobanteExistenciaTaskListener listener;
    private ProgressDialog progressDialog;
    /**
     * Id of the CondicionIVA whose factura and nota de crédito type ids drive validarFacturas and
     * validarCreditos; the pedido and recibo checks do not use it.
     */
    private int condicionIVAId;
    /**
     * Result flags written by doInBackground and read only in onPostExecute, where AsyncTask makes
     * the background writes visible. They are false until doInBackground sets them.
     */
    private boolean pedidos;
    private boolean facturas;
    private boolean creditos;
    private boolean recibos;
    
    public GetTipoComprobanteExistenciaTask(Context context, int condicionIVAId, GetTipoComprobanteExistenciaTaskListener listener) {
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
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }
    
    @Override
    protected Boolean doInBackground(Void... voids) {
        
        // Each check catches its own DataException, so a failure in one, say facturas, leaves the
        // other three unaffected and this method never fails.
        pedidos = validarPedidos();
        facturas = validarFacturas();
        creditos = validarCreditos();
        recibos = validarRecibos();
        
        // The returned value carries no information; onPostExecute reads the four fields instead.
        return true;
    }
    
    /**
     * True as soon as one recibo type resolves to a TipoComp with a numerador. An empty recibo
     * table, unresolved ids or a DataException all give false.
     */
    private boolean validarRecibos() {
        boolean res = false;
        
        try {
            TipoComp tipoComp;
            TipoCompManager tipoCompManager = new TipoCompManager(context);
    
            TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
    
            Collection<TipoCompRecibo> tipoCompRecibos = tipoCompReciboManager.findAll();
            
            for(TipoCompRecibo tipoCompRecibo : tipoCompRecibos) {
                // Ids with no matching TipoComp are skipped rather than ending the search.
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompRecibo.getTipoCompId());
                
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        res = true;
                        // One qualifying type is enough, so the loop stops early and no further
                        // numerador lookups run.
                        break;
                    }
                }
            }
        } catch (DataException e) {
            //it doesn't have tipo comprobantes valid o numerador
        }
        return res;
    }
    
    /**
     * Same first-match search as validarRecibos, over the pedido types.
     */
    private boolean validarPedidos() {
        boolean res = false;
        try {
            TipoComp tipoComp;
            TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
            TipoCompManager tipoCompManager = new TipoCompManager(context);
    
            Collection<TipoCompPedido> tipoCompPedidos = tipoCompPedidoManager.findAll();
            
            for(TipoCompPedido tipoCompPedido : tipoCompPedidos) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompPedido.getTipoCompId());
                
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        res = true;
                        break;
                    }
                }
            }
        } catch (DataException e) {
            //it doesn't have tipo comprobantes valid o numerador
        }
        return res;
    }
    
    /**
     * Searches for any factura type the vendedor can number. It first tries the condition's own
     * factura type, or, if it has none, every non-proforma type of clase "F". It then tries the
     * condition's proforma factura type, or every proforma "F" type. Example: a condition whose
     * factura type has no numerador and whose proforma id is null still yields true if any
     * proforma "F" type has one.
     */
    private boolean validarFacturas() {
        try {
            TipoComp tipoComp;
            CondicionIVAManager condicionIVAManager = new CondicionIVAManager(context);
            CondicionIVA condicionIVA = condicionIVAManager.find(condicionIVAId);
            
            // With an unknown condition no factura type can be chosen, so the answer is false
            // without consulting the vendedor.
            if (condicionIVA == null) {
                return false;
            }
    
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
            
            Integer tipoCompFactura = condicionIVA.getTipoCompFacturaId();
            // When the condition names a type, only that type is tried in this half; the full scan
            // runs only when the id is null.
            if (tipoCompFactura != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFactura);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        return true;
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    // Proforma types are left out here because the second half handles them.
                    if (!tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("F")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                return true;
                            }
                        }
                    }
                }
            }
    
            ///just proforma
            Integer tipoCompFacturaProforma = condicionIVA.getTipoCompFacturaProformaId();
            // Reached only when no non-proforma type qualified, since every hit above returns
            // immediately.
            if (tipoCompFacturaProforma != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFacturaProforma);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        return true;
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    if (tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("F")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                return true;
                            }
                        }
                    }
                }
            }
    
    
        } catch (DataException e) {
            //it doesn't have tipo comprobantes o numerador for this case
        }
        // Reached when neither half found a numbered type, or after a DataException.
        return false;
    }
    
    /**
     * Follows validarFacturas, but uses the condition's nota de crédito ids and clase "N" in place
     * of the factura ones.
     */
    private boolean validarCreditos() {
        
        try {
            TipoComp tipoComp;
            CondicionIVAManager condicionIVAManager = new CondicionIVAManager(context);
            CondicionIVA condicionIVA = condicionIVAManager.find(condicionIVAId);
            
            // Without the condition no nota de crédito type can be chosen, so the check is false.
            if (condicionIVA == null) {
                return false;
            }
            
            // Same rule as for facturas: without a nota de crédito type on the IVA condition,
            // every non-proforma "N" type is tried before the proforma credit types.
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
    
            Integer tipoCompFactura = condicionIVA.getTipoCompNotaCreditoId();
            if (tipoCompFactura != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFactura);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        return true;
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    if (!tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("N")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                return true;
                            }
                        }
                    }
                }
            }
    
            ///just proforma
            Integer tipoCompFacturaProforma = condicionIVA.getTipoCompNotaCreditoProformaId();
            if (tipoCompFacturaProforma != null) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompFacturaProforma);
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        return true;
                    }
                }
            } else {
                Collection<TipoCompFacturacion> tipoComprobantes = tipoCompFacturacionManager.findAll();
    
                for(TipoCompFacturacion tipoComprobante : tipoComprobantes) {
                    // Proforma "N" types are scanned only when the condition has no proforma nota
                    // de crédito id.
                    if (tipoComprobante.getEsProforma() && tipoComprobante.getClaseGenerica().equals("N")) {
                        tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoComprobante.getTipoCompId());
        
                        if (tipoComp != null) {
                            if (tipoCompHasNumerador(tipoComp)) {
                                return true;
                            }
                        }
                    }
                }
            }
            
            
        } catch (DataException e) {
            //it doesn't have tipo comprobantes o numerador for this case
        }
        // Reached when no candidate in either half had a numerador, or after a DataException.
        return false;
    }
    
    /**
     * Este metodo determina en modo estricto si el usuario logueado tiene comprobantes definidos para realizar
     * comprobantes
     *
     * @param tipoComp el tipo de comprobante donde se va a determinar si tiene o no numerador
     * @return true si el cliente tiene este numerador, false en caso contrario
     */
    private boolean tipoCompHasNumerador(TipoComp tipoComp) throws DataException {
        
        // Strict check: a type counts only if a numerador exists for it at the punto de venta of
        // the vendedor whose id is the stored usuario id. The vendedor and punto de venta are
        // looked up again on every call, once per candidate type.
        AppConfiguration config = AppConfiguration.getInstance(context);
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(config.getUsuarioId());
        
        if (vendedor == null) {
            return false;
        }
        
        // A vendedor without a punto de venta cannot have numeradores, so every type fails for
        // them.
        if (vendedor.getPuntoVentaId() == null) {
            return false;
        }
        
        //get punto de vendas for vendedor
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(context);
        PuntosDeVenta puntosDeVenta = puntosDeVentaManager.find(vendedor.getPuntoVentaId());
        
        if (puntosDeVenta == null) {
            return false;
        }
        
        NumeradorCompManager numeradorCompManager = new NumeradorCompManager(context);
        // Only whether a last number exists matters; its value is not used. A DataException from
        // any lookup here propagates to the calling check.
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(tipoComp.getTipoCompId(), puntosDeVenta.getPuntoDeVentaId()) != null;
    }
    
    @Override
    protected void onPostExecute(Boolean res) {
        // The Boolean result is ignored; the flags come from the fields.
        super.onPostExecute(res);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    
        // With no listener the flags are dropped, but the dialog is still dismissed above.
        if (listener != null) {
            listener.showTipoComprobantes(pedidos, facturas, creditos, recibos);
        }
    }
}
