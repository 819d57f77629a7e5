/*
 * Builds the same kind of tax rows as ImpuestosAdapterForFactura, but keeps the taxes flagged as
 * included in a non-itemized price. With an article given, the amounts come from
 * ArticleForClientCalculator and are prefixed with the article's currency code. Otherwise the
 * stored invoice amounts are shown with the invoice currency symbol, and only strictly positive
 * amounts are kept. Each call to adapt() appends rows to the layout without clearing it.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.Impuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.ArticleForClientCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.MonedaManager;

import java.math.BigDecimal;

public class ImpuestosNoDiscriminadosAdapterForFactura {

    private Context context;
    private LinearLayout impuestosLayout;
    /**
     * A non-null value makes adapt() take the article path and ignore facturaForCalculation
     * entirely.
     */
    private ArticleForClient articleForClient;
    protected Typeface museoSlab300;
    private FacturaForCalculation facturaForCalculation;

    /**
     * Constructor del adaptador de impuestos no discriminados, a partir del artículo o de la factura.
     *
     * @param context
     * @param layoutImpuestos
     * @param facturaForCalculation
     * @param articleForClient
     */
    public ImpuestosNoDiscriminadosAdapterForFactura(Context context, final LinearLayout layoutImpuestos, final FacturaForCalculation facturaForCalculation, final ArticleForClient articleForClient) {
        this.context = context;
        this.impuestosLayout = layoutImpuestos;
        this.articleForClient = articleForClient;
        this.facturaForCalculation = facturaForCalculation;

        museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    /**
     * articleForClient takes precedence whenever it is non-null. The invoice branch needs both a
     * comprobante and a tax list, or no rows are added.
     */
    public void adapt() {
        if (articleForClient != null) {
            if (articleForClient.getImpuestosArticulo() != null) {
                for (ImpuestoArticulo impuestoArticulo : articleForClient.getImpuestosArticulo()) {
                    // The opposite filter from ImpuestosAdapterForFactura: only article taxes with
                    // the flag set are shown.
                    if (impuestoArticulo.getIncluyePrecioNoDiscriminado()) {
                        this.buildImpuestoView(impuestoArticulo);
                    }
                }
            }
            if (articleForClient.getImpuestosCliente() != null) {
                for (ClienteImpuesto clientImpuesto : articleForClient.getImpuestosCliente()) {
                    // Client taxes are not filtered by the flag, so for the same article these
                    // rows match the client-tax rows that ImpuestosAdapterForFactura adds.
                    this.buildImpuestoView(clientImpuesto);
                }
            }
        } else if (facturaForCalculation.getComprobante() != null && facturaForCalculation.getImpuestos() != null) {
            for (FacturaImpuesto impuesto : facturaForCalculation.getImpuestos()) {
                // Only invoice taxes with the flag set reach the row builder; the others are left
                // to the itemized adapter.
                if (impuesto.getIncluyePrecioNoDiscriminado()) {
                    buildClienteFacturaPorcentajeImpuestoViews(impuesto, facturaForCalculation.getComprobante());
                }
            }
        }
    }

    /**
     * Requires a strictly positive stored amount, which is stricter than the non-zero test in the
     * itemized adapter, so a zero or negative amount adds no row here. The currency is resolved
     * from the invoice's moneda id on every call.
     */
    public void buildClienteFacturaPorcentajeImpuestoViews(final FacturaImpuesto impuesto, final Factura factura) {
        if (impuesto != null && impuesto.getCategoriaImpuesto() != null
                && impuesto.getImpuestoMonOrigen() != null
                && impuesto.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout observacionLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);
            MonedaManager monedaManager = new MonedaManager(context);
            Moneda moneda = monedaManager.find(factura.getMonedaId());

            TextView nameTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_name);
            nameTextView.setTypeface(museoSlab300);
            nameTextView.setText(impuesto.getCategoriaImpuesto().getNombre());

            TextView valueTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_value);
            valueTextView.setTypeface(museoSlab300);

            // When no currency matches the id, the row is still added, but the value view keeps
            // the layout's default text.
            if (moneda != null) {
                valueTextView.setText(String.format("%s %s", moneda.getSimbolo(),
                        CurrencyFormatter.toStringWithTwoDecimals(impuesto.getImpuestoMonOrigen())));
            }

            impuestosLayout.addView(observacionLayout);
        }
    }

    /**
     * Crea la vista del impuesto y la agrega al layout de impuestos.
     *
     * @param impuesto impuesto a mostrar
     */
    private void buildImpuestoView(final Impuesto impuesto) {
        // Rows are added for any tax with a category, including those whose computed value comes
        // back as zero.
        if (impuesto != null && impuesto.getCategoriaImpuesto() != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout observacionLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);

            TextView nameTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_name);
            nameTextView.setTypeface(museoSlab300);
            nameTextView.setText(impuesto.getCategoriaImpuesto().getNombre());

            TextView valueTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_value);
            valueTextView.setTypeface(museoSlab300);
            BigDecimal taxValue = calculeTaxValue(impuesto);
            // The code and amount are concatenated with no separator; only the article path
            // reaches this method, so articleForClient is non-null here.
            valueTextView.setText(String.format("%s%s", articleForClient.getCurrencyCode(), CurrencyFormatter.toStringWithTwoDecimals(taxValue)));

            impuestosLayout.addView(observacionLayout);
        }
    }

    /**
     * Retorna o valor do imposto.
     *
     * @param impuesto
     * @return Valor do imposto.
     */
    private BigDecimal calculeTaxValue(final Impuesto impuesto) {
        // A new calculator is created for each tax, using the article passed to the constructor.
        return new ArticleForClientCalculator(articleForClient).applyTaxOrReturnZero(impuesto.getCategoriaImpuesto());
    }
}
