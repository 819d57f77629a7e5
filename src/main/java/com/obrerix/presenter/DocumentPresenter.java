/*
 * Base for presenters of document screens. It offers lookups of seller, point of sale, receipt
 * types and clients, each through a manager created per call. It also gates location capture on
 * configuration and GPS availability, and validates required classifiers. Subclasses supply the
 * receipt type id, the classifier entries currently in the document and the dialog that asks to
 * enable GPS. validateClasificadores combines the first two and, when a required value is missing,
 * opens the view's options and throws with the collected messages.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.location.LocationManager;

import com.obrerix.R;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.ObtainLocationTask;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.DocumentView;

import java.util.Collection;
import java.util.List;

public abstract class DocumentPresenter<T extends DocumentView> extends BasePresenter<T> {

    /**
     * Has the same value, 99, as DatosAdicionalesPresenter's result code.
     */
    public final static int DATOS_ADICIONALES_REQUEST_CODE = 99;

    protected abstract Integer getTipoCompId();

    protected abstract void showDialogToEnableGPS();

    protected abstract List<ClasificadorDocumento> getClasificadoresInDocument();

    public DocumentPresenter(Context context, T view) {
        super(context, view);
    }

    /**
     * Point of sale of the seller found for the configured user id; it relies on
     * findVendedorCliente returning a seller.
     */
    public PuntosDeVenta findPuntoDeVenta() {
        Vendedor vendedor = findVendedorCliente();
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(context);
        return puntosDeVentaManager.find(vendedor.getPuntoVentaId());
    }

    /**
     * Seller lookup keyed by the user id stored in AppConfiguration.
     */
    public Vendedor findVendedorCliente() {
        VendedorManager vendedorManager = new VendedorManager(context);
        return vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());
    }

    public TipoCompPedido findTipoComprobantePedido(Integer tipoCompId) {
        TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(context);
        return tipoCompPedidoManager.find(tipoCompId);
    }

    public TipoCompFacturacion findTipoComprobanteFacturacion(Integer tipoCompId) {
        TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
        return tipoCompFacturacionManager.find(tipoCompId);
    }

    public TipoComp findTipoComprobante(Integer tipoCompId) {
        TipoCompManager tipoCompManager = new TipoCompManager(context);
        return tipoCompManager.find(tipoCompId);
    }

    public TipoCompRecibo findTipoComprobanteRecibo(Integer tipoCompId) {
        TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
        return tipoCompReciboManager.find(tipoCompId);
    }

    public Cliente findCliente(Integer clienteId) {
        ClienteManager clienteManager = new ClienteManager(context);
        return clienteManager.find(clienteId);
    }

    /**
     * Clears both the static stock controller state and the current comprobante configuration.
     */
    public void cleanCurrentComprobanteConfig() {
        StockController.clean();
        CurrentComprobanteConfig.getInstance(context).cleanCurrentConfig();
    }

    /**
     * The listener gets null right away when GPS capture is off in the parameters or the device
     * has no GPS provider. When both GPS and network providers are disabled, the subclass dialog
     * is shown instead and the listener is not called here. Otherwise an ObtainLocationTask is run
     * with the listener.
     */
    public void obtainLocationForNewActivity(ObtainLocationTaskListener listener) {

        if (!ParameterConfiguration.getInstance(context).getCapturarPuntoGPS()) {
            listener.onLocationObtained(null);
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showDialogToEnableGPS();
            } else {
                new ObtainLocationTask(context, listener).execute();
            }
        } else{
            listener.onLocationObtained(null);
        }
    }

    /**
     * Compares every configured classifier of the receipt type with every document entry, so n
     * classifiers and m entries cost n×m checks, adding one formatted message per failing match.
     * For example, required A with a blank entry and optional B with a blank entry add only A's
     * message. With a null entry list, a single generic message is added if any classifier is
     * required. No configured classifiers means nothing to check. A normal return means validation
     * passed.
     */
    public void validateClasificadores() throws Exception {

        StringBuilder errorMessages = new StringBuilder("");

        ClasificadorManager clasificadorManager = new ClasificadorManager(context);
        Collection<Clasificador> clasificadores = clasificadorManager.findClasificadoresForTipoComprobante(getTipoCompId());
        if (clasificadores != null && !clasificadores.isEmpty()) {

            List<ClasificadorDocumento> clasificadorDocumentoList = getClasificadoresInDocument();
            if (clasificadorDocumentoList != null) {

                for (Clasificador clasificadorToCheck : clasificadores) {
                    for (ClasificadorDocumento clasificadorDocumento : clasificadorDocumentoList) {
                        if (clasificadorDocumentoIsCompletedeWithError(clasificadorToCheck, clasificadorDocumento)) {
                            ((DocumentView) this.view).openOptions();
                            errorMessages.append(String.format(getString(R.string.clasificador_required), clasificadorToCheck.getNombre()));
                        }
                    }
                }
            } else {
                if (someClasificadorIsRequired(clasificadores)) {
                    ((DocumentView) this.view).openOptions();
                    errorMessages.append(getString(R.string.complete_datos_adicionales));
                }
            }
        }

        // Trimming means a builder holding only whitespace does not count as an error.
        if (errorMessages.toString().trim().length() > 0) {
            ((DocumentView) this.view).openOptions();
            throw new Exception(errorMessages.toString());
        }
    }

    /**
     * An entry fails when its code matches the classifier, the classifier is required, and the
     * value is null or blank after trim, or the entered code trims to the literal
     * FAKE_CLASIFICADOR_CODIGO. Such an entry fails even when its valor is non-empty.
     */
    private boolean clasificadorDocumentoIsCompletedeWithError(Clasificador clasificadorToCheck, ClasificadorDocumento clasificadorDocumentoToCheck) {

        return clasificadorDocumentoToCheck.getClasificadorCodigo().equals(clasificadorToCheck.getCodigo()) &&
                clasificadorToCheck.isEsRequerido() &&
                (clasificadorDocumentoToCheck.getValorIngresado() == null ||
                        clasificadorDocumentoToCheck.getValorIngresado().trim().length() <= 0 ||
                        (clasificadorDocumentoToCheck.getValorIngresadoCodigo() != null &&
                                clasificadorDocumentoToCheck.getValorIngresadoCodigo().trim().equals("FAKE_CLASIFICADOR_CODIGO"))
                );
    }

    /**
     * Returns true at the first required classifier; an empty collection gives false.
     */
    private boolean someClasificadorIsRequired(Collection<Clasificador> clasificadores) {
        for (Clasificador clasificador : clasificadores) {
            if (clasificador.isEsRequerido()) {
                return true;
            }
        }
        return false;
    }

}
