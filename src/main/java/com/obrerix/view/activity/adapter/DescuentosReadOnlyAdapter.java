/*
 * Builds read-only discount rows for one client article, each showing a description and an amount
 * prefixed by the article's currency code. adaptViews picks one of two sources. The first is the
 * article's own ClienteArticuloDescuento with up to three numbered discounts. The second is used
 * only when there is none and isAplicaDescuentosCabecera is true: the client's header discount
 * list. Both paths start from the calculator's real price, pass it through calculateDiscount, feed
 * each result into the next discount, and turn the results into amounts with subtract. Rows go to
 * the inherited descuentosLayout in the order the discounts are applied.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.ArticleForClientCalculator;

import java.math.BigDecimal;

/**
 * Adapter to fill out the View part of a Descuento
 */
public class DescuentosReadOnlyAdapter extends DescuentosAdapter {

    private ArticleForClient articulo;

    public DescuentosReadOnlyAdapter(Context context, LinearLayout discountsLayout, ArticleForClient articulo) {
        super(context, discountsLayout);
        this.articulo = articulo;
    }

    /**
     * A null article shows nothing. An article-specific discount takes precedence, so header
     * discounts are never shown alongside it, even when isAplicaDescuentosCabecera is true.
     */
    @Override
    public void adaptViews() {
        if (articulo != null) {
            if (articulo.getClienteArticuloDescuento() != null) {
                buildClienteArticuloDescuentoViews(articulo.getClienteArticuloDescuento());
            } else if (articulo.isAplicaDescuentosCabecera()) {
                buildClienteDescuentoViews();
            }
        }
    }

    /**
     * Handles every combination of the three numbered discounts. A slot counts only when both its
     * description and its percentage are non-null. Each present slot is applied to the
     * calculateDiscount result of the previous present slot, or to the real price if it is the
     * first present one. For example, with slots 1 and 3 present and slot 2 absent, slot 3 is
     * applied to slot 1's result.
     */
    private void buildClienteArticuloDescuentoViews(ClienteArticuloDescuento clienteArticuloDescuento) {
        ArticleForClientCalculator articuloCalculator = new ArticleForClientCalculator(articulo);
        // firstPrice is the base only for whichever slot is the first present one; later slots
        // build on the previous calculateDiscount result instead.
        BigDecimal firstPrice = articuloCalculator.getRealPrice();
        if (clienteArticuloDescuento.getDescuentoDescripcion1() != null
                && clienteArticuloDescuento.getDescuentoPorcentaje1() != null) { // descuento 1
            BigDecimal priceDescuento1 = articuloCalculator.calculateDiscount(firstPrice,
                    clienteArticuloDescuento.getDescuentoPorcentaje1());
            // The first slot's amount is the real price minus the calculateDiscount result
            // obtained from it.
            BigDecimal priceEndDescuento1 = articuloCalculator.getRealPrice().subtract(priceDescuento1);
            buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion1(),
                    priceEndDescuento1);
            if (clienteArticuloDescuento.getDescuentoDescripcion2() != null
                    && clienteArticuloDescuento.getDescuentoPorcentaje2() != null) { // descuento 2
                // Multiplying by one leaves both value and scale unchanged, so descuento2Valor1
                // equals priceDescuento1.
                BigDecimal descuento2Valor1 = priceDescuento1.multiply(new BigDecimal("1")); // inicial : restado el precio anterior
                BigDecimal priceDescuento2 = articuloCalculator.calculateDiscount(priceDescuento1,
                        clienteArticuloDescuento.getDescuentoPorcentaje2());
                // This amount covers only the step from slot 1's result to slot 2's result. The
                // header path below reports cumulative amounts from the real price instead.
                BigDecimal priceEndDescuento2 = descuento2Valor1.subtract(priceDescuento2);
                buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion2(),
                        priceEndDescuento2);
                // Slot 3 at this level is chained on slot 2's result.
                if (clienteArticuloDescuento.getDescuentoDescripcion3() != null
                        && clienteArticuloDescuento.getDescuentoPorcentaje3() != null) { // descuento 3
                    BigDecimal descuento3Valor1 = priceDescuento2.multiply(new BigDecimal("1")); // inicial : restado el precio anterior
                    BigDecimal priceDescuento3 = articuloCalculator.calculateDiscount(priceDescuento2,
                            clienteArticuloDescuento.getDescuentoPorcentaje3());
                    BigDecimal priceEndDescuento3 = descuento3Valor1.subtract(priceDescuento3);
                    buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion3(),
                            priceEndDescuento3);
                }
            } else if (clienteArticuloDescuento.getDescuentoDescripcion3() != null
                    && clienteArticuloDescuento.getDescuentoPorcentaje3() != null) { // descuento 3
                // Reached when slot 1 is present and slot 2 is absent: slot 3 is chained directly
                // on slot 1's result, and its amount is measured from that result.
                BigDecimal descuento3Valor1 = priceDescuento1.multiply(new BigDecimal("1"));  // inicial : restado el precio anterior
                BigDecimal priceDescuento3 = articuloCalculator.calculateDiscount(priceDescuento1,
                        clienteArticuloDescuento.getDescuentoPorcentaje3());
                BigDecimal priceEndDescuento3 = descuento3Valor1.subtract(priceDescuento3);
                buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion3(),
                        priceEndDescuento3);
            }
        } else if (clienteArticuloDescuento.getDescuentoDescripcion2() != null
                && clienteArticuloDescuento.getDescuentoPorcentaje2() != null) { // descuento 2
            // Slot 1 is absent here, so slot 2 is applied to the real price, and its amount is
            // measured from the real price.
            BigDecimal priceDescuento2 = articuloCalculator.calculateDiscount(firstPrice,
                    clienteArticuloDescuento.getDescuentoPorcentaje2());
            BigDecimal priceEndDescuento2 = articuloCalculator.getRealPrice().subtract(priceDescuento2);
            buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion2(),
                    priceEndDescuento2);
            if (clienteArticuloDescuento.getDescuentoDescripcion3() != null
                    && clienteArticuloDescuento.getDescuentoPorcentaje3() != null) { // descuento 3
                // Slot 3 is chained on slot 2's result, and its amount is the step between those
                // two results.
                BigDecimal descuento3Valor1 = priceDescuento2.multiply(new BigDecimal("1"));  // inicial : restado el precio anterior
                BigDecimal priceDescuento3 = articuloCalculator.calculateDiscount(priceDescuento2,
                        clienteArticuloDescuento.getDescuentoPorcentaje3());
                BigDecimal priceEndDescuento3 = descuento3Valor1.subtract(priceDescuento3);
                buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion3(),
                        priceEndDescuento3);
            }
        } else if (clienteArticuloDescuento.getDescuentoDescripcion3() != null
                && clienteArticuloDescuento.getDescuentoPorcentaje3() != null) { // descuento 3
            // Only slot 3 is present, so it alone is applied to the real price.
            BigDecimal priceDescuento3 = articuloCalculator.calculateDiscount(firstPrice,
                    clienteArticuloDescuento.getDescuentoPorcentaje3());
            BigDecimal priceEndDescuento3 = articuloCalculator.getRealPrice().subtract(priceDescuento3);
            buildClienteArticuloDescuentoView(clienteArticuloDescuento.getDescuentoDescripcion3(),
                    priceEndDescuento3);
        }
    }

    /**
     * Used only by the per-article path. The amount is shown exactly as given, with no sign added.
     */
    private void buildClienteArticuloDescuentoView(String descripcion, BigDecimal monto) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        discountDescription.setText(descripcion);
        TextView discountValue = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValue.setTypeface(museoSlab300);
        // The currency code and amount are joined with no space, unlike the symbol-plus-space
        // value of the order and invoice adapters: code C and formatted amount A give "CA".
        String price = String.format("%s%s",
                articulo.getCurrencyCode(),
                CurrencyFormatter.toStringWithTwoDecimals(monto));
        discountValue.setText(price);
        descuentosLayout.addView(discountLayoutView);
    }

    /**
     * Applies the header discounts one after another to a running price. Each row's amount is the
     * original real price minus the running price after that discount, so it is cumulative rather
     * than the single step. Starting from real price P with successive calculateDiscount results
     * R1 and R2, the rows show P−R1 and then P−R2.
     */
    private void buildClienteDescuentoViews() {
        ArticleForClientCalculator articuloCalculator = new ArticleForClientCalculator(articulo);
        BigDecimal realPrice = articuloCalculator.getRealPrice();
        // getClienteDescuentos is iterated without a null check, so this path needs a non-null
        // list whenever isAplicaDescuentosCabecera is true. An empty list adds no rows.
        for (ClienteDescuento clienteDescuento : articulo.getClienteDescuentos()) {
            realPrice = articuloCalculator.calculateDiscount(realPrice, clienteDescuento.getPorcentajeDescuento());
            // getRealPrice is called again here for the starting price; realPrice has already been
            // replaced by the running value and cannot serve as the base.
            buildClienteDescuentoView(clienteDescuento, articuloCalculator.getRealPrice().subtract(realPrice));
        }
    }

    private void buildClienteDescuentoView(ClienteDescuento clienteDescuento, BigDecimal monto) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        discountDescription.setText(clienteDescuento.getDescripcion());
        TextView discountValue = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValue.setTypeface(museoSlab300);
        String price = String.format("%s%s",
                articulo.getCurrencyCode(),
                CurrencyFormatter.toStringWithTwoDecimals(monto));
        discountValue.setText(price);
        descuentosLayout.addView(discountLayoutView);
    }
}
