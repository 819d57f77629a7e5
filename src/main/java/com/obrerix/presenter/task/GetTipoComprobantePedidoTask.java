package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.listener.GetTipoComprobanteTaskListener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>Esta clase se ocupa de realizar una tarea en background para determinar que tipo de comprobantes tiene
 * permitido un determinado cliente a la hora de record comprobantes de tipo pedido.</p>
 * <p>Tiene un modo estricto donde determina si el cliente tiene definidos numeradores para generar dichos comprobantes</p>
 */
public class GetTipoComprobantePedidoTask extends AsyncTask<Void, Void, Collection<TipoComp>> {
    
    private Context context;
    private String errorMessage;
    private GetTipoComprobanteTaskListener listener;
    private ProgressDialog progressDialog;
    
    public GetTipoComprobantePedidoTask(Context context, GetTipoComprobanteTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // show() precedes setContentView so the custom layout survives the dialog's first build.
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
            TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
            TipoCompManager tipoCompManager = new TipoCompManager(context);
            
            // Unlike the factura and credit tasks there is no IVA filter. Every pedido type that
            // resolves to a TipoComp with a numerador is offered.
            Collection<TipoCompPedido> tipoCompPedidos = tipoCompPedidoManager.findAll();
            
            for(TipoCompPedido tipoCompPedido : tipoCompPedidos) {
                tipoComp = tipoCompManager.findTipoComprobanteByTipoCompId(tipoCompPedido.getTipoCompId());
                if (tipoComp != null) {
                    if (tipoCompHasNumerador(tipoComp)) {
                        tipoComps.add(tipoComp);
                    }
                }
            }
        } catch (DataException e) {
            //it doesn't have tipo comprobantes valid o numerador
            errorMessage = e.getMessage();
            tipoComps = null;
        }
        
        
        
        // Null means a DataException cut the loop short, and types already found are dropped.
        // Empty means none qualified. Both end in the same listener call.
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
        
        // The seller and point of sale are read again for every pedido type. A seller or point of
        // sale missing makes every type fail.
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
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(tipoComp.getTipoCompId(), puntosDeVenta.getPuntoDeVentaId()) != null;
    }
    
    @Override
    protected void onPostExecute(Collection<TipoComp> tipoComps) {
        super.onPostExecute(tipoComps);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        if (listener != null) {
            // Null and empty both count as no types. The popup is shown only with at least one.
            if (tipoComps == null || (tipoComps != null && tipoComps.size() <= 0)) {
                listener.userDoesNotHaveTipoComprobantes(errorMessage);
            } else {
                listener.showTipoComprobantesPopup(tipoComps);
            }
        }
    }
}
