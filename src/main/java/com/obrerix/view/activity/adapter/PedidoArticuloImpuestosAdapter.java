/*
 * Renders one row per tax of every article of the order into the given LinearLayout, each row
 * showing the tax category name and the tax amount in the order's currency. adapt walks the
 * articles and then each article's taxes, calling the row builder for each tax. The builder
 * inflates an impuesto_item row, fills it and appends it to the layout. Nothing here clears
 * earlier rows, so calling adapt twice on the same layout appends every row again.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;

public class PedidoArticuloImpuestosAdapter {

    private Context context;
    private PedidoForCalculation pedidoForCalculation;
    private LinearLayout impuestosLayout;
    protected Typeface museoSlab300;

    public PedidoArticuloImpuestosAdapter(Context context, LinearLayout impuestoLayout, PedidoForCalculation pedidoCalcular){
        this.context = context;
        this.impuestosLayout = impuestoLayout;
        this.pedidoForCalculation = pedidoCalcular;
        museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    public void adapt(){
        // The comprobante is the Pedido whose currency labels every amount, so without it no tax
        // row is built at all.
        if(pedidoForCalculation.getComprobante() != null) {
            for (PedidoArticulo pedidoArticulo : pedidoForCalculation.getArticulos()) {
                for(PedidoArticuloImpuesto clientePedidoArticuloImpuesto : pedidoArticulo.getImpuestos()){
                    buildClientePedidoPorcentajeImpuestoViews(clientePedidoArticuloImpuesto, pedidoForCalculation.getComprobante());
                }
            }
        }
    }

    /**
     * Rows are skipped for a null tax or a tax with no category, since the category supplies the
     * row label.
     */
    public void buildClientePedidoPorcentajeImpuestoViews(PedidoArticuloImpuesto clientePedidoArticuloImpuesto, Pedido pedido){

        if(clientePedidoArticuloImpuesto != null && clientePedidoArticuloImpuesto.getCategoriaImpuesto() != null){

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so the row is detached until addView below attaches it
            // to the taxes layout.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.impuesto_item, null);

            TextView articleName = (TextView) linearLayout.findViewById(R.id.impuesto_name);
            articleName.setTypeface(museoSlab300);
            articleName.setText(clientePedidoArticuloImpuesto.getCategoriaImpuesto().getNombre());

            TextView articleValue = (TextView) linearLayout.findViewById(R.id.impuesto_value);
            articleValue.setTypeface(museoSlab300);
            final Moneda moneda = pedido.getMoneda();
            // With no currency the value text is not set, and the row keeps whatever text the
            // layout defines.
            if(moneda != null) {
                // The text is the currency symbol, a space, then CurrencyFormatter's text of the
                // tax amount in the original currency.
                articleValue.setText(String.format("%s %s",moneda.getSimbolo(),
                            CurrencyFormatter.toStringWithTwoDecimals(clientePedidoArticuloImpuesto.getImpuestoMonOrigen())));
            }
            impuestosLayout.addView(linearLayout);
        }
    }

}
