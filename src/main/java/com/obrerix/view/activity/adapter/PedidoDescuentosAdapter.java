/*
 * Lists the order's discounts as rows in the given LinearLayout, each showing a description and a
 * percentage. adapt runs only when the order has a comprobante with discounts enabled. It passes
 * each discount to a filter that drops incomplete entries, and the filter hands the rest to a
 * builder that inflates a descuento_item row and appends it. Rows accumulate on the layout across
 * calls.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;

import java.math.BigDecimal;

public class PedidoDescuentosAdapter {

    private Context context;
    private LinearLayout descuentosLayout;
    private PedidoForCalculation pedido;
    protected Typeface museoSlab300;

    public PedidoDescuentosAdapter(Context context, LinearLayout descuentosLayout, PedidoForCalculation pedido){
        this.context = context;
        this.descuentosLayout = descuentosLayout;
        this.pedido = pedido;
        museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    public void adapt(){
        // Both checks matter: the discount list is read from the comprobante, and a comprobante
        // with discounts disabled shows none even if it carries some.
        if(pedido.getComprobante() != null && pedido.getComprobante().getAplicaDescuentos()) {
            for (PedidoDescuento descuento : pedido.getComprobante().getPedidoDescuentos()) {
                buildClienteArticuloPorcentajeDescuentoViews(descuento);
            }
        }
    }

    private void buildClienteArticuloPorcentajeDescuentoViews(PedidoDescuento descuento){
        // Entries missing a description or a percentage are dropped silently, which also keeps
        // toString below from running on a null percentage.
        if(descuento.getDescripcion() != null && descuento.getPorcentajeDescuento() != null){
            buildClientePedidoPorcentajeDescuentoView(descuento.getDescripcion(), descuento.getPorcentajeDescuento());
        }
    }

    private void buildClientePedidoPorcentajeDescuentoView(String descripcion, BigDecimal porcentajeDescuento){

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.descuento_item, null);

        TextView descuentoName = (TextView) linearLayout.findViewById(R.id.descuento_name);
        descuentoName.setTypeface(museoSlab300);
        descuentoName.setText(descripcion);

        TextView descuentoValue = (TextView) linearLayout.findViewById(R.id.descuento_value);
        descuentoValue.setTypeface(museoSlab300);
        // BigDecimal.toString keeps the stored scale, so 10.50 shows "10.50" and 10 shows "10"; no
        // percent sign is added here.
        descuentoValue.setText(porcentajeDescuento.toString());
        descuentosLayout.addView(linearLayout);

    }

}
