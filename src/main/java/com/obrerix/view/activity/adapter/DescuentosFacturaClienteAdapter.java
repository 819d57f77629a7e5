/*
 * Shows invoice discounts as read-only rows in a LinearLayout. adaptViews goes through the list
 * and skips entries without a description or percentage. For every other entry it inflates a
 * descuento_item whose name shows the description with its percentage and whose value shows the
 * currency symbol with the discount amount. Rows are appended to the inherited descuentosLayout in
 * list order.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.CurrencyFormatter;

import java.util.List;

/**
 * Descuentos Adapter with support to Factura
 */
public class DescuentosFacturaClienteAdapter extends DescuentosAdapter {

    private List<FacturaDescuento> facturaDescuentos;
    private Moneda moneda;

    public DescuentosFacturaClienteAdapter(Context context, LinearLayout discountsLayout, List<FacturaDescuento> facturaDescuentos, Moneda moneda) {
        super(context, discountsLayout);
        this.facturaDescuentos = facturaDescuentos;
        this.moneda = moneda;
    }

    /**
     * A null list yields no rows. The layout is not cleared first, so calling this again adds the
     * same rows a second time.
     */
    @Override
    public void adaptViews() {
        if (facturaDescuentos != null) {
            for (FacturaDescuento facturaDescuento : facturaDescuentos) {
                buildClienteFacturaPorcentajeDescuentoViews(facturaDescuento);
            }
        }
    }

    /**
     * Only the description and percentage are checked. The amount and moneda are used without
     * checks, so moneda must be non-null before any row can be built.
     */
    private void buildClienteFacturaPorcentajeDescuentoViews(FacturaDescuento facturaDescuento) {
        if (facturaDescuento.getDescripcion() != null
                && facturaDescuento.getPorcentajeDescuento() != null) {
            buildClienteFacturaPorcentajeDescuentoView(facturaDescuento);
        }
    }

    private void buildClienteFacturaPorcentajeDescuentoView(FacturaDescuento facturaDescuento) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        // The literal % is passed as an argument rather than written into the pattern, so format
        // does not read it as a specifier. A description Promo with formatted percentage P gives
        // "Promo (% P)".
        String name = String.format("%s (%s %s)",
                facturaDescuento.getDescripcion(),
                "%",
                CurrencyFormatter.toStringWithTwoDecimals(facturaDescuento.getPorcentajeDescuento()));
        discountDescription.setText(name);
        TextView discountValue = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValue.setTypeface(museoSlab300);
        // The symbol and amount are joined with a single space: symbol S and formatted amount A
        // give "S A".
        String price = String.format("%s %s",
                moneda.getSimbolo(),
                CurrencyFormatter.toStringWithTwoDecimals(facturaDescuento.getMontoDescuento()));
        discountValue.setText(price);
        descuentosLayout.addView(discountLayoutView);
    }
}
