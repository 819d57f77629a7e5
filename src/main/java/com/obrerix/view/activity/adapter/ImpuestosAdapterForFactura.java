/*
 * Fills a LinearLayout with one inflated row per tax, each showing the tax category name and an
 * amount, taken from one of two sources. When an ArticleForClient is given, adapt() walks its
 * article taxes, skipping those flagged as included in a non-itemized price, and then all its
 * client taxes, with each amount computed by ArticleForClientCalculator. Otherwise it walks the
 * invoice taxes of the FacturaForCalculation and shows each stored amount with the symbol of the
 * invoice currency. Rows are appended in iteration order and nothing is removed first, so calling
 * adapt() twice on the same layout adds every row twice.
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

public class ImpuestosAdapterForFactura {

    private Context context;
    private LinearLayout impuestosLayout;
    /**
     * When non-null, selects the article path in adapt() and supplies both the calculator input
     * and the currency code for each row; when null, the invoice path is used.
     */
    private ArticleForClient articleForClient;
    /**
     * Loaded from assets once per adapter and applied to both text views of every row.
     */
    protected Typeface museoSlab300;
    private FacturaForCalculation facturaForCalculation;

    /**
     * Constructor del adaptador de impuestos, a partir del artículo o de la factura.
     *
     * @param context
     * @param layoutImpuestos
     * @param facturaForCalculation
     * @param articleForClient
     */
    public ImpuestosAdapterForFactura(Context context, final LinearLayout layoutImpuestos, final FacturaForCalculation facturaForCalculation, final ArticleForClient articleForClient) {
        this.context = context;
        this.impuestosLayout = layoutImpuestos;
        this.articleForClient = articleForClient;
        this.facturaForCalculation = facturaForCalculation;

        museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    /**
     * The source is chosen once: articleForClient wins whenever it is non-null, even if both of
     * its tax lists are null, in which case no rows are added. The invoice path needs both a
     * comprobante and a tax list; without either, adapt() adds nothing.
     */
    public void adapt() {
        if (articleForClient != null) {
            if (articleForClient.getImpuestosArticulo() != null) {
                for (ImpuestoArticulo impuestoArticulo : articleForClient.getImpuestosArticulo()) {
                    // Taxes flagged as included in a non-itemized price are left out here;
                    // ImpuestosNoDiscriminadosAdapterForFactura shows only those article taxes.
                    if (!impuestoArticulo.getIncluyePrecioNoDiscriminado()) {
                        this.buildImpuestoView(impuestoArticulo);
                    }
                }
            }
            if (articleForClient.getImpuestosCliente() != null) {
                for (ClienteImpuesto clientImpuesto : articleForClient.getImpuestosCliente()) {
                    // Client taxes get no flag check, so every one that has a category gets a row.
                    this.buildImpuestoView(clientImpuesto);
                }
            }
        } else if (facturaForCalculation.getComprobante() != null && facturaForCalculation.getImpuestos() != null) {
            for (FacturaImpuesto impuesto : facturaForCalculation.getImpuestos()) {
                if (!impuesto.getIncluyePrecioNoDiscriminado()) {
                    buildClienteFacturaPorcentajeImpuestoViews(impuesto, facturaForCalculation.getComprobante());
                }
            }
        }
    }

    /**
     * Adds a row only when the tax has a category and a stored amount that differs from zero;
     * negative amounts pass this test and are shown as they are. The currency is looked up by the
     * invoice's moneda id through a new MonedaManager on each call.
     */
    public void buildClienteFacturaPorcentajeImpuestoViews(final FacturaImpuesto impuesto, final Factura factura) {
        if (impuesto != null && impuesto.getCategoriaImpuesto() != null
                && impuesto.getImpuestoMonOrigen() != null
                && impuesto.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) != 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout observacionLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);
            MonedaManager monedaManager = new MonedaManager(context);
            Moneda moneda = monedaManager.find(factura.getMonedaId());

            TextView nameTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_name);
            nameTextView.setTypeface(museoSlab300);
            nameTextView.setText(impuesto.getCategoriaImpuesto().getNombre());

            TextView valueTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_value);
            valueTextView.setTypeface(museoSlab300);

            // If no currency is found, the value view keeps whatever text the layout defines, but
            // the row is still added. Otherwise the text is the symbol, one space, then the amount
            // as CurrencyFormatter renders it with two decimals.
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
        // Only the category is checked here; the amount is computed rather than stored, and a zero
        // result still adds a row.
        if (impuesto != null && impuesto.getCategoriaImpuesto() != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout observacionLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);

            TextView nameTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_name);
            nameTextView.setTypeface(museoSlab300);
            nameTextView.setText(impuesto.getCategoriaImpuesto().getNombre());

            TextView valueTextView = (TextView) observacionLayout.findViewById(R.id.impuesto_value);
            valueTextView.setTypeface(museoSlab300);
            BigDecimal taxValue = calculeTaxValue(impuesto);
            // Unlike the invoice path, the currency code is joined to the amount with no space.
            // This line dereferences articleForClient, which adapt() guarantees because it calls
            // this method only from the article branch.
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
        // Builds a new calculator over the current article for every tax and asks it for the value
        // of this tax's category.
        return new ArticleForClientCalculator(articleForClient).applyTaxOrReturnZero(impuesto.getCategoriaImpuesto());
    }
}
