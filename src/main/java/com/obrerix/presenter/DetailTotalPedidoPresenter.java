/*
 * Feeds an order totals screen. On each resume, until one load succeeds, it reads the order and
 * article list from the launch extras and builds a PedidoForCalculation with the configured local
 * currency id. It refreshes the discounts and taxes of the client reached through the
 * calculation's comprobante from the rows stored for that client id, then passes the result to the
 * view. Failures show an error toast and go back.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.view.DetailTotalPedidoView;

import java.util.Collection;
import java.util.List;

public class DetailTotalPedidoPresenter extends BasePresenter<DetailTotalPedidoView> {

    /**
     * Remains true until a load completes, so resumes retry after missing keys or an exception.
     */
    private boolean hasGoneToLoadExtras = true;

    private Collection<PedidoArticulo> articleList;
    private PedidoForCalculation pedidoForCalculation;


    public DetailTotalPedidoPresenter(Context context, DetailTotalPedidoView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasGoneToLoadExtras) {
            loadExtras();
        }
    }

    /**
     * Only the home item is handled, by going back.
     */
    public void handleOnOptionsItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            view.goBack();
        }
    }

    public void loadExtras() {
        Bundle extras = view.getExtras();

        if (extras != null) {
            try {
                // Requires both ARTICLE_LIST and PEDIDO; no separate client is passed, and the
                // client used is the one reached through the calculation's comprobante.
                if (extras.containsKey("ARTICLE_LIST") && extras.containsKey("PEDIDO")) {
                    Pedido pedido = (Pedido) extras.getSerializable("PEDIDO");
                    pedidoForCalculation = new PedidoForCalculation(context, pedido, ParameterConfiguration.getInstance(context).getMonedaLocalId().intValue(), false);
                    articleList = (Collection<PedidoArticulo>) extras.getSerializable("ARTICLE_LIST");
                    // Discounts are replaced only when that client already holds a discount list;
                    // taxes are replaced unconditionally.
                    if (pedidoForCalculation.getComprobante().getClient().getDescuentos() != null) {
                        Collection<ClienteDescuento> clienteDescuentos = new ClienteDescuentoManager(context).findByClientId(pedidoForCalculation.getComprobante().getClienteId());
                        pedidoForCalculation.getComprobante().getClient().setDescuentos((List<ClienteDescuento>) clienteDescuentos);
                    }
                    Collection<ClienteImpuesto> clienteImpuestos = new ClienteImpuestoManager(context).findByClientId(pedidoForCalculation.getComprobante().getClienteId());
                    pedidoForCalculation.getComprobante().getClient().setImpuestos((List<ClienteImpuesto>) clienteImpuestos);
                    view.fillTotalDetailInformation(pedidoForCalculation);
                    hasGoneToLoadExtras = false;
                }
            } catch (DataException e) {
                Toast.makeText(context, getString(R.string.error_while_getting_information_for_pedido), Toast.LENGTH_LONG).show();
                view.goBack();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(context, getString(R.string.error_while_getting_information_for_pedido), Toast.LENGTH_LONG).show();
                view.goBack();
            }

        }

    }


}
