/*
 * Shows an order's price breakdown in a wrapped LinearLayout: gross article price, article
 * discount, subtotal, net with discounts and total. bindViews must run first, because
 * configureWithPermissions and fillWithInformation work only on the views it looks up.
 * fillWithInformation looks up the order's comprobante type and currency, runs PedidoCalculator on
 * the order data, and writes each amount with the currency and two decimals. The gross-price and
 * article-discount rows are collapsed when they would show the same amount as the subtotal.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.domain.manager.calculate.pedidos.PedidoCalculator;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;

import java.math.BigDecimal;

public class PedidoPricesLayout extends RestrictedView<LinearLayout> {

    private LinearLayout descuentos;
    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

    private LinearLayout precioBrutoContainer;
    private LinearLayout descuentoArticuloContainer;

    private TextView brutoArticulosText;
    private TextView descuentosArticulosText;
    private TextView subtotalText;
    private TextView netoConDescuentoText;
    private TextView totalText;

    private TextView brutoArticulosValue;
    private TextView descuentosArticulosValue;
    private TextView subtotalValue;
    private TextView netoConDescuentoValue;
    private TextView totalValue;

    private PedidoDiscountsLayout pedidoDiscountsLayout;

    /**
     * The view, context and interactionController used in this class are held by RestrictedView,
     * which receives them here.
     */
    public PedidoPricesLayout(LinearLayout view, InteractionController interactionController) {
        super(view, interactionController);
    }

    @Override
    public void bindViews() {
        // Every lookup runs against the wrapped layout; an id missing from it leaves the field
        // null, and the later setVisibility or setText calls on that field then throw.
        precioBrutoContainer = view.findViewById(R.id.precio_bruto_container);
        descuentoArticuloContainer = view.findViewById(R.id.descuento_de_articulos_container);
        brutoArticulosText = view.findViewById(R.id.bruto_de_articulos_text);
        descuentosArticulosText = view.findViewById(R.id.descuento_de_articulos_text);
        subtotalText = view.findViewById(R.id.subtotal_text);
        netoConDescuentoText = view.findViewById(R.id.neto_con_descuento_text);
        totalText = view.findViewById(R.id.total_text);
        brutoArticulosValue = view.findViewById(R.id.bruto_de_articulos_value);
        descuentosArticulosValue = view.findViewById(R.id.descuento_de_articulos_value);
        subtotalValue = view.findViewById(R.id.subtotal_value);
        netoConDescuentoValue = view.findViewById(R.id.neto_con_descuento_value);
        totalValue = view.findViewById(R.id.total_value);
        descuentos = view.findViewById(R.id.descuentos);
    }

    @Override
    public void configureWithPermissions() {
        // Every label and value is made visible here with no condition; the only thing that hides
        // rows is the container check in fillWithInformation.
        brutoArticulosText.setVisibility(View.VISIBLE);
        brutoArticulosValue.setVisibility(View.VISIBLE);
        descuentosArticulosText.setVisibility(View.VISIBLE);
        descuentosArticulosValue.setVisibility(View.VISIBLE);
        subtotalText.setVisibility(View.VISIBLE);
        subtotalValue.setVisibility(View.VISIBLE);
        netoConDescuentoText.setVisibility(View.VISIBLE);
        netoConDescuentoValue.setVisibility(View.VISIBLE);
        totalText.setVisibility(View.VISIBLE);
        totalValue.setVisibility(View.VISIBLE);
    }


    /**
     * Always returns true, even when nothing was written because articulos or moneda was null; in
     * that case the value views keep whatever text they had before.
     */
    public boolean fillWithInformation(PedidoForCalculation calculation) {
        netoConDescuentoText.setVisibility(View.VISIBLE);
        BigDecimal precioBruto, descuentoArticulos, subtotalCompro, netoConDescuento, totalOC;
        // The found type is used on the next call without a null check, so the calculation's
        // tipoCompPedidoId must exist in TipoCompPedidoManager.
        TipoCompPedido tipoCompPedido = new TipoCompPedidoManager(context).find(calculation.getTipoCompPedidoId());
        PedidoCalculator calculator = new PedidoCalculator(calculation);

        // The type's conImpuestos flag is passed in, and all amounts below are read from this same
        // calculator after this call.
        calculator.calculatePrices(tipoCompPedido.getConImpuestos());

        // The currency comes from the comprobante's monedaId; when it is not found, the whole fill
        // block is skipped.
        Moneda moneda = new MonedaManager(context).find(calculation.getComprobante().getMonedaId());
        if (calculation.getArticulos() != null && moneda != null) {
            precioBruto = calculator.calculatePedidoTotalPrice();
            descuentoArticulos = calculator.calculateTotalArticleDiscount();
            subtotalCompro = calculator.getSubtotalCompro();
            netoConDescuento = calculator.calculateTotalPedidoWithDiscounts();
            // The total is read as stored on the calculation, not produced by the calculator like
            // the other four amounts.
            totalOC = calculation.getMontoTotMonOrigen();

            // Without article discounts the gross price equals the subtotal, so those rows are hidden
            String subtotal = moneda.addCurrencyToNumberWithTwoDecimals(subtotalCompro);
            // The comparison is on formatted text, so amounts that differ only beyond two decimals
            // count as equal. Otherwise the containers are shown again on later calls.
            if(subtotal.equals(moneda.addCurrencyToNumberWithTwoDecimals(precioBruto))){
                // For example, a gross price of 150.00 with a subtotal of 150.00 collapses both
                // rows, while 150.00 against 135.00 shows them.
                precioBrutoContainer.setVisibility(View.GONE);
                descuentoArticuloContainer.setVisibility(View.GONE);
            } else {
                precioBrutoContainer.setVisibility(View.VISIBLE);
                descuentoArticuloContainer.setVisibility(View.VISIBLE);
            }


            // The discount value is still written when its container is collapsed, so it is
            // current if the rows reappear on a later call.
            brutoArticulosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(precioBruto));
            descuentosArticulosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(descuentoArticulos));
            subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(subtotalCompro));
            netoConDescuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(netoConDescuento));
            totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(totalOC));

        }
        return true;
    }

    /**
     * Subtotal and total labels get the 500 weight and the other labels and values get the 300
     * weight; the discount label and value keep their layout font.
     */
    private void configureFonts() {
        brutoArticulosText.setTypeface(typeFaceMuseoSlab300);
        subtotalText.setTypeface(typeFaceMuseoSlab500);
        netoConDescuentoText.setTypeface(typeFaceMuseoSlab300);
        totalText.setTypeface(typeFaceMuseoSlab500);
        brutoArticulosValue.setTypeface(typeFaceMuseoSlab300);
        subtotalValue.setTypeface(typeFaceMuseoSlab300);
        netoConDescuentoValue.setTypeface(typeFaceMuseoSlab300);
        totalValue.setTypeface(typeFaceMuseoSlab300);
    }

}
