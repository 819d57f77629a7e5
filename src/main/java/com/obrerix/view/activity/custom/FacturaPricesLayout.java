/*
 * Fills an invoice's totals panel as label and value pairs: the gross article amount, article
 * discounts, subtotal, net with discounts, three kinds of tax totals and the final total.
 * bindViews caches every label, value and row container. configureWithPermissions makes the five
 * core pairs visible. fillWithInformation then runs a FacturaCalculator over the
 * FacturaForCalculation, resolves the invoice's Moneda and writes each amount with its currency at
 * two decimals. Rows that add nothing are hidden: gross and article discounts when they match the
 * subtotal, and each tax row when its amount is zero.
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
import com.obrerix.domain.manager.calculate.facturas.FacturaCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.MonedaManager;

import java.math.BigDecimal;

public class FacturaPricesLayout extends RestrictedView<LinearLayout> {

    private TextView brutoArticulosText;
    private TextView descuentosArticulosText;
    private TextView netoConDescuentoText;
    private TextView subtotalText;
    private TextView totalText;
    private TextView totalImpuestosEventualesText;
    private TextView totalImpuestosDiscriminadosText;
    private TextView totalImpuestosNoDiscriminadosText;

    private TextView brutoArticulosValue;
    private TextView descuentosArticulosValue;
    private TextView netoConDescuentoValue;
    private TextView subtotalValue;
    private TextView totalValue;
    private TextView totalImpuestosEventualesValue;
    private TextView totalImpuestosDiscriminadosValue;
    private TextView totalImpuestosNoDiscriminadosValue;

    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

    private FacturaDiscountsLayout facturaDiscountsLayout;

    private LinearLayout precioBrutoContainer;
    private LinearLayout descuentoArticuloContainer;
    private LinearLayout descuentos;

    public FacturaPricesLayout(LinearLayout view, InteractionController controller) {
        super(view, controller);
    }

    /**
     * Caches the label and value TextViews and the two row containers. fillWithInformation writes
     * through these fields, so this lookup must come first. The containers of the three tax rows
     * are not cached; they are found by id on each fill.
     */
    @Override
    public void bindViews() {
        this.precioBrutoContainer = (LinearLayout) view.findViewById(R.id.precio_bruto_container);
        this.descuentoArticuloContainer = (LinearLayout) view.findViewById(R.id.descuento_de_articulos_container);

        this.brutoArticulosText = (TextView) view.findViewById(R.id.bruto_de_articulos_text);
        this.descuentosArticulosText = (TextView) view.findViewById(R.id.descuento_de_articulos_text);
        this.subtotalText = (TextView) view.findViewById(R.id.subtotal_text);
        this.netoConDescuentoText = (TextView) view.findViewById(R.id.neto_con_descuento_text);
        this.totalText = (TextView) view.findViewById(R.id.total_text);

        this.totalImpuestosEventualesText = (TextView) view.findViewById(R.id.total_impuestos_eventuales_text);
        this.totalImpuestosEventualesValue = (TextView) view.findViewById(R.id.total_impuestos_eventuales_value);

        this.totalImpuestosDiscriminadosText = (TextView) view.findViewById(R.id.total_impuestos_discriminados_text);
        this.totalImpuestosDiscriminadosValue = (TextView) view.findViewById(R.id.total_impuestos_discriminados_value);

        this.totalImpuestosNoDiscriminadosText = (TextView) view.findViewById(R.id.total_impuestos_no_discriminados_text);
        this.totalImpuestosNoDiscriminadosValue = (TextView) view.findViewById(R.id.total_impuestos_no_discriminados_value);

        this.brutoArticulosValue = (TextView) view.findViewById(R.id.bruto_de_articulos_value);
        this.descuentosArticulosValue = (TextView) view.findViewById(R.id.descuento_de_articulos_value);
        this.subtotalValue = (TextView) view.findViewById(R.id.subtotal_value);
        this.netoConDescuentoValue = (TextView) view.findViewById(R.id.neto_con_descuento_value);
        this.totalValue = (TextView) view.findViewById(R.id.total_value);

        this.descuentos = (LinearLayout) view.findViewById(R.id.descuentos);
    }


    /**
     * Shows only the five core label and value pairs. The tax rows and the gross and discount
     * containers get their visibility from fillWithInformation instead.
     */
    @Override
    public void configureWithPermissions() {

        this.brutoArticulosText.setVisibility(View.VISIBLE);
        this.brutoArticulosValue.setVisibility(View.VISIBLE);

        this.descuentosArticulosText.setVisibility(View.VISIBLE);
        this.descuentosArticulosValue.setVisibility(View.VISIBLE);

        this.subtotalText.setVisibility(View.VISIBLE);
        this.subtotalValue.setVisibility(View.VISIBLE);

        this.netoConDescuentoText.setVisibility(View.VISIBLE);
        this.netoConDescuentoValue.setVisibility(View.VISIBLE);

        this.totalText.setVisibility(View.VISIBLE);
        this.totalValue.setVisibility(View.VISIBLE);
    }

    /**
     * Computes and writes every amount for one invoice. Nothing is written when the article list
     * is null or no Moneda matches the comprobante's currency id, and the views then keep their
     * earlier text. True is returned in both branches.
     */
    public boolean fillWithInformation(FacturaForCalculation facturaForCalculation) {

        netoConDescuentoText.setVisibility(View.VISIBLE);

        FacturaCalculator facturaCalculator = new FacturaCalculator(facturaForCalculation);
        // Prices are calculated first, using the invoice type's with-taxes flag. The calculator's
        // totals are read only after this call.
        facturaCalculator.calculatePrices(facturaForCalculation.getTipoCompFacturacion().getConImpuestos());
        // A new MonedaManager looks up the currency by the comprobante's id. A null result skips
        // all of the writing below.
        Moneda moneda = (new MonedaManager(this.context)).find(facturaForCalculation.getComprobante().getMonedaId());

        if(facturaForCalculation.getArticulos() != null && moneda != null) {

            // The first four figures come from the calculator. The other four are read straight
            // from the FacturaForCalculation.
            BigDecimal brutoMontoTotal = facturaCalculator.calculateFacturaTotalPrice();
            BigDecimal descuentosMontoTotal = facturaCalculator.calculateTotalArticleDiscount();
            BigDecimal subtotal = facturaCalculator.getSubtotalCompro();
            BigDecimal montoTotalDescuentosEnPie = facturaCalculator.calculateTotalFacturaWithDiscounts();
            BigDecimal montoImpuestosNoDiscriminados = facturaForCalculation.getMontoImpNoDiscriminados();
            BigDecimal montoImpuestosDiscriminados = facturaForCalculation.getMontoImpDiscriminados();
            BigDecimal montoTotalFinal = facturaForCalculation.getMontoTotMonOrigen();
            BigDecimal montoImpuestosEventuales = facturaForCalculation.getMontoImpuestosEventuales();

            // Texts are set before the visibility check, so they are current whichever way the
            // rows end up.
            this.descuentosArticulosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(descuentosMontoTotal));
            this.subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(subtotal));
            this.brutoArticulosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(brutoMontoTotal));

            //si el bruto es igual al subtotal, ocultar bruto y descuentos (cuando no hay descuentos en artículos)
            if(moneda.addCurrencyToNumberWithTwoDecimals(subtotal).equals(moneda.addCurrencyToNumberWithTwoDecimals(brutoMontoTotal))){
                // The check compares formatted strings, so amounts that are equal at two decimals
                // count as equal. For example, a gross of 120.004 and a subtotal of 120.001 give
                // the same two-decimal text, so the gross and article-discount rows are hidden.
                this.precioBrutoContainer.setVisibility(View.GONE);
                this.descuentoArticuloContainer.setVisibility(View.GONE);
            }else{
                // Visibility is set explicitly in both branches, so the outcome never depends on
                // what an earlier call left behind.
                this.precioBrutoContainer.setVisibility(View.VISIBLE);
                this.descuentoArticuloContainer.setVisibility(View.VISIBLE);
            }

            this.netoConDescuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoTotalDescuentosEnPie));

            // compareTo ignores scale, so 0.00 and 0 both count as zero here, which
            // BigDecimal.equals would not. A zero amount hides the whole row, label included.
            if(montoImpuestosEventuales.compareTo(new BigDecimal(0)) != 0){
                this.totalImpuestosEventualesValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoImpuestosEventuales));
                view.findViewById(R.id.total_impuestos_eventuales_container).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.total_impuestos_eventuales_container).setVisibility(View.GONE);
            }

            // The same zero rule applies to the discriminated-taxes row.
            if(montoImpuestosDiscriminados.compareTo(new BigDecimal(0)) != 0){
                this.totalImpuestosDiscriminadosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoImpuestosDiscriminados));
                view.findViewById(R.id.total_impuestos_discriminados_container).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.total_impuestos_discriminados_container).setVisibility(View.GONE);
            }

            // The same zero rule applies to the non-discriminated-taxes row.
            if(montoImpuestosNoDiscriminados.compareTo(new BigDecimal(0)) != 0){
                this.totalImpuestosNoDiscriminadosValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoImpuestosNoDiscriminados));
                view.findViewById(R.id.total_impuestos_no_discriminados_container).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.total_impuestos_no_discriminados_container).setVisibility(View.GONE);
            }

            // The final total comes from getMontoTotMonOrigen on the FacturaForCalculation, not
            // from the calculator.
            this.totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoTotalFinal));

            return true;
        }else{
            return true;
        }
    }

    private void configureFonts() {
        this.brutoArticulosText.setTypeface(this.typeFaceMuseoSlab300);
        this.subtotalText.setTypeface(this.typeFaceMuseoSlab500);
        this.netoConDescuentoText.setTypeface(this.typeFaceMuseoSlab300);
        this.totalText.setTypeface(this.typeFaceMuseoSlab500);
        this.totalImpuestosEventualesText.setTypeface(this.typeFaceMuseoSlab500);
        this.totalImpuestosDiscriminadosText.setTypeface(this.typeFaceMuseoSlab500);
        this.totalImpuestosNoDiscriminadosText.setTypeface(this.typeFaceMuseoSlab500);

        this.brutoArticulosValue.setTypeface(this.typeFaceMuseoSlab300);
        this.subtotalValue.setTypeface(this.typeFaceMuseoSlab300);
        this.netoConDescuentoValue.setTypeface(this.typeFaceMuseoSlab300);
        this.totalImpuestosEventualesValue.setTypeface(this.typeFaceMuseoSlab300);
        this.totalImpuestosDiscriminadosValue.setTypeface(this.typeFaceMuseoSlab300);
        this.totalImpuestosNoDiscriminadosValue.setTypeface(this.typeFaceMuseoSlab300);
        this.totalValue.setTypeface(this.typeFaceMuseoSlab300);
    }
}
