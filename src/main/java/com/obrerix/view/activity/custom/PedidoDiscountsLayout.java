/*
 * Shows an order's order-level discounts in the descuentos_container of the wrapped LinearLayout.
 * It mirrors the invoice version, with PedidoDescuento and PedidoForCalculation in place of the
 * invoice types. bindViews has to run first, because both fill methods hand the container it finds
 * to an adapter. fillWithEditableInformation renders a given list with an editable flag and the
 * stored listener. fillWithInformation renders discounts and currency read-only.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.activity.adapter.DescuentosEditablePedidoClienteAdapter;
import com.obrerix.view.activity.adapter.DescuentosPedidoClienteAdapter;

import java.util.List;

public class PedidoDiscountsLayout extends RestrictedView<LinearLayout> {

    protected LinearLayout descuentosContainer;
    private Typeface typeFaceMuseoSlab500;

    public PedidoDiscountsLayout(LinearLayout view, InteractionController controller, TextView.OnEditorActionListener listener) {
        super(view, controller);
        this.listener = listener;
    }

    /**
     * Set in the constructor and passed unchanged to the editable adapter only.
     */
    private TextView.OnEditorActionListener listener;

    @Override
    public void bindViews() {
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        descuentosContainer = (LinearLayout) view.findViewById(R.id.descuentos_container);
    }


    @Override
    public void configureWithPermissions() {
        view.setVisibility(View.VISIBLE);
    }

    public void fillWithEditableInformation(List<PedidoDescuento> pedidoDescuentoList, boolean editable){
        // Always builds the adapter, whatever the comprobante says about discounts. The read-only
        // path below does check that flag.
        new DescuentosEditablePedidoClienteAdapter(context, this.descuentosContainer, pedidoDescuentoList, editable, this.listener).adapt();
    }

    public LinearLayout getDescuentosContainer(){
        return this.descuentosContainer;
    }

    public void fillWithInformation(PedidoForCalculation pedidoForCalculation) {

        // Rows are added only when the comprobante applies discounts. Otherwise the container is
        // left as it was.
        if(pedidoForCalculation.getComprobante().getAplicaDescuentos()){
            DescuentosPedidoClienteAdapter descuentosFacturaClienteAdapter = new DescuentosPedidoClienteAdapter(this.context,this.descuentosContainer, pedidoForCalculation.getPedidoDescuentos(), pedidoForCalculation.getMoneda());
            descuentosFacturaClienteAdapter.adapt();
        }
    }

}
