/*
 * Fills a given LinearLayout with one impuesto_item row per tax, each showing the tax category
 * name and an amount; it is a builder run by adapt, not a list adapter. When an ArticleForClient
 * is given, its article taxes and then its client taxes are listed with amounts computed by
 * ArticleForClientCalculator; otherwise the taxes stored on the PedidoForCalculation are listed
 * with their stored amounts and the order's currency symbol. Rows are only appended, never
 * cleared, so each call to adapt adds a full new set.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Impuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.ArticleForClientCalculator;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.MonedaManager;

import java.math.BigDecimal;

public class ImpuestosAdapter {

    private ArticleForClient articleForClient;
    private PedidoForCalculation pedidoForCalculation;
    private LinearLayout impuestosLayout;
    private Context context;
    protected Typeface museoSlab300;

    public ImpuestosAdapter(
            Context context,
            LinearLayout impuestosLayout,
            PedidoForCalculation pedidoForCalculation,
            ArticleForClient articleForClient) {

        this.context = context;
        this.impuestosLayout = impuestosLayout;
        this.articleForClient = articleForClient;
        this.pedidoForCalculation = pedidoForCalculation;
        this.museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    public void adapt() {
        // articleForClient takes precedence; pedidoForCalculation is read only when
        // articleForClient is null and must then be non-null itself.
        if (articleForClient != null) {
            if (articleForClient.getImpuestosArticulo() != null) {
                // Article taxes come first, then client taxes; ImpuestoArticulo and
                // ClienteImpuesto are both passed as Impuesto, and a null entry or one without a
                // category is skipped.
                for (ImpuestoArticulo impuestoArticulo : articleForClient.getImpuestosArticulo()) {
                    buildImpuestoView(impuestoArticulo);
                }
            }

            if (articleForClient.getImpuestosCliente() != null) {
                for (ClienteImpuesto clienteImpuesto : articleForClient.getImpuestosCliente()) {
                    buildImpuestoView(clienteImpuesto);
                }
            }

        } else {
            // Needs both the comprobante, for its currency id, and the tax list; if either is
            // missing nothing is added.
            if (pedidoForCalculation.getComprobante() != null && pedidoForCalculation.getImpuestos() != null) {
                for (PedidoImpuesto pedidoImpuesto : pedidoForCalculation.getImpuestos()) {
                    buildClientePedidoPorcentajeImpuestoViews(pedidoImpuesto, pedidoForCalculation.getComprobante());
                }
            }
        }
    }

    /**
     * Skips rows with no category, no amount, or an amount of zero or less, e.g. 0.00 adds nothing
     * while 0.01 adds a row.
     */
    public void buildClientePedidoPorcentajeImpuestoViews(PedidoImpuesto clienteImpuesto, Pedido pedido) {

        if (clienteImpuesto != null && clienteImpuesto.getCategoriaImpuesto() != null && clienteImpuesto.getImpuestoMonOrigen() != null) {
            if (clienteImpuesto.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout impuestoLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);

                // A new MonedaManager and lookup run for each tax row; when the currency id finds
                // nothing the value text keeps the layout's default and the row is still added.
                MonedaManager monedaManager = new MonedaManager(context);

                Moneda moneda = monedaManager.find(pedido.getMonedaId());

                TextView impuestoName = (TextView) impuestoLayout.findViewById(R.id.impuesto_name);
                impuestoName.setTypeface(museoSlab300);
                impuestoName.setText(clienteImpuesto.getCategoriaImpuesto().getNombre());

                TextView impuestoValue = (TextView) impuestoLayout.findViewById(R.id.impuesto_value);
                impuestoValue.setTypeface(museoSlab300);

                if (moneda != null) {
                    // Symbol and amount are separated by a space, the amount with two decimals.
                    impuestoValue.setText(String.format("%s %s", moneda.getSimbolo(), CurrencyFormatter.toStringWithTwoDecimals(clienteImpuesto.getImpuestoMonOrigen())));
                }

                impuestosLayout.addView(impuestoLayout);
            }
        }
    }

    private void buildImpuestoView(Impuesto impuesto) {
        if (impuesto != null && impuesto.getCategoriaImpuesto() != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout impuestoLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);

            TextView impuestoName = (TextView) impuestoLayout.findViewById(R.id.impuesto_name);
            impuestoName.setTypeface(museoSlab300);
            impuestoName.setText(impuesto.getCategoriaImpuesto().getNombre());

            TextView impuestoValue = (TextView) impuestoLayout.findViewById(R.id.impuesto_value);
            impuestoValue.setTypeface(museoSlab300);

            // Amounts on the article path are computed per row rather than read from the entity,
            // and every such tax is shown with no positive-amount filter.
            BigDecimal valueImpuesto = calculeTaxValue(impuesto);

            // Currency code and amount are joined without a space, unlike the symbol-space format
            // of order rows.
            impuestoValue.setText(String.format("%s%s", articleForClient.getCurrencyCode(), CurrencyFormatter.toStringWithTwoDecimals(valueImpuesto)));

            impuestosLayout.addView(impuestoLayout);
        }
    }

    private BigDecimal calculeTaxValue(Impuesto impuesto) {
        // A fresh calculator over the same articleForClient is built for each tax and asked for
        // the amount of that tax's category.
        ArticleForClientCalculator calculator = new ArticleForClientCalculator(articleForClient);

        return calculator.applyTaxOrReturnZero(impuesto.getCategoriaImpuesto());
    }
}
