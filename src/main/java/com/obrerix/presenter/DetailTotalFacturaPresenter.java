/*
 * Feeds an invoice totals screen. On each resume, until one load succeeds, it reads the client,
 * invoice and article list from the launch extras and wraps them in a FacturaForCalculation built
 * with the configured local currency id. It then replaces the calculation client's discounts and
 * taxes with the rows stored for that client id and hands the result to the view. Any failure
 * shows an error toast and leaves the screen.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.view.DetailTotalFacturaView;

import java.util.Collection;
import java.util.List;

public class DetailTotalFacturaPresenter extends BasePresenter<DetailTotalFacturaView> {

    /**
     * Stays true until a load completes, so a resume after missing keys or a thrown exception
     * tries again.
     */
    private boolean hasGoneToLoadExtras = true;

    private Collection<FacturaArticulo> articleList;
    private FacturaForCalculation facturaForCalculation;


    public DetailTotalFacturaPresenter(Context context, DetailTotalFacturaView view) {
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
     * Only the home item is handled, by going back; other ids are ignored.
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
                // Loading starts only when both ARTICLE_LIST and FACTURA are present; CLIENTE is
                // read without a presence check and may be null.
                if (extras.containsKey("ARTICLE_LIST") && extras.containsKey("FACTURA")) {

                    Cliente cliente = (Cliente) extras.getSerializable("CLIENTE");
                    Factura factura = (Factura) extras.getSerializable("FACTURA");

                    facturaForCalculation = new FacturaForCalculation(context, cliente, factura, ParameterConfiguration.getInstance(context).getMonedaLocalId().intValue(), false);
                    articleList = (Collection<FacturaArticulo>) extras.getSerializable("ARTICLE_LIST");
                    // Discounts are reloaded by client id only when the invoice already carries a
                    // discount collection, while taxes are always reloaded; both replace the lists
                    // on the calculation's client.
                    if (facturaForCalculation.getComprobante().getFacturaDescuentos() != null) {
                        Collection<ClienteDescuento> clienteDescuentos = new ClienteDescuentoManager(context).findByClientId(facturaForCalculation.getComprobante().getClienteId());
                        facturaForCalculation.getComprobante().getClient().setDescuentos((List<ClienteDescuento>) clienteDescuentos);
                    }
                    Collection<ClienteImpuesto> clienteImpuestos = new ClienteImpuestoManager(context).findByClientId(facturaForCalculation.getComprobante().getClienteId());
                    facturaForCalculation.getComprobante().getClient().setImpuestos((List<ClienteImpuesto>) clienteImpuestos);

                    view.fillTotalDetailInformation(facturaForCalculation);
                    hasGoneToLoadExtras = false;
                }
            } catch (DataException e) {
                Toast.makeText(context, getString(R.string.error_while_getting_information_for_factura), Toast.LENGTH_LONG).show();
                view.goBack();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(context, getString(R.string.error_while_getting_information_for_factura), Toast.LENGTH_LONG).show();
                view.goBack();
            }

        }

    }


}
