/*
 * Shows order discounts as read-only rows in a LinearLayout. Each list entry that has both a
 * description and a percentage becomes one descuento_item row. The name shows the description
 * followed by the percentage, and the value shows the order currency symbol followed by the
 * discount amount. Rows are appended to the inherited descuentosLayout in list order.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.util.CurrencyFormatter;

import java.util.List;

/**
 * Adapter to support PedidoDescuento
 */
public class DescuentosPedidoClienteAdapter extends DescuentosAdapter {

    private List<PedidoDescuento> pedidoDescuentos;
    private Moneda moneda;

    public DescuentosPedidoClienteAdapter(Context context, LinearLayout discountsLayout, List<PedidoDescuento> pedidoDescuentos, Moneda moneda) {
        super(context, discountsLayout);
        this.pedidoDescuentos = pedidoDescuentos;
        this.moneda = moneda;
    }

    /**
     * A null list adds nothing. Nothing is cleared beforehand, so repeated calls stack duplicate
     * rows under the earlier ones.
     */
    @Override
    public void adaptViews() {
        if (pedidoDescuentos != null) {
            for (PedidoDescuento pedidoDescuento : pedidoDescuentos) {
                buildClientePedidoPorcentajeDescuentoViews(pedidoDescuento);
            }
        }
    }

    /**
     * An entry missing its description or percentage gets no row. The amount and moneda are not
     * checked, so moneda has to be non-null once any row is built.
     */
    private void buildClientePedidoPorcentajeDescuentoViews(PedidoDescuento pedidoDescuento) {
        if (pedidoDescuento.getDescripcion() != null
                && pedidoDescuento.getPorcentajeDescuento() != null) {
            buildClientePedidoPorcentajeDescuentoView(pedidoDescuento);
        }
    }

    private void buildClientePedidoPorcentajeDescuentoView(PedidoDescuento pedidoDescuento) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        // The % sign is passed as a format argument so it prints literally. Description D with
        // formatted percentage P reads "D (% P)".
        String name = String.format("%s (%s %s)",
                pedidoDescuento.getDescripcion(),
                "%",
                CurrencyFormatter.toStringWithTwoDecimals(pedidoDescuento.getPorcentajeDescuento()));
        discountDescription.setText(name);
        TextView discountValue = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValue.setTypeface(museoSlab300);
        // The value reads symbol, a space, then the amount formatted by CurrencyFormatter, for
        // example "S A".
        String price = String.format("%s %s",
                moneda.getSimbolo(),
                CurrencyFormatter.toStringWithTwoDecimals(pedidoDescuento.getMontoDescuento()));
        discountValue.setText(price);
        descuentosLayout.addView(discountLayoutView);
    }
}
