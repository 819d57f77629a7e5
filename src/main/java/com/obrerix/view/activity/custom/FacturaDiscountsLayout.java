/*
 * Shows the invoice-level discounts in the descuentos_container of the wrapped LinearLayout.
 * bindViews looks up that container, and both fill methods pass it to an adapter, so bindViews has
 * to run before either fill call. fillWithEditableInformation renders a given FacturaDescuento
 * list with an editable flag and the stored editor-action listener. fillWithInformation renders
 * the discounts and currency of a FacturaForCalculation through a separate read-only adapter.
 * getDescuentosContainer exposes the same container to callers.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.activity.adapter.DescuentosEditableFacturaClienteAdapter;
import com.obrerix.view.activity.adapter.DescuentosFacturaClienteAdapter;

import java.util.List;

public class FacturaDiscountsLayout extends RestrictedView<LinearLayout> {

    protected LinearLayout descuentosContainer;
    private Typeface typeFaceMuseoSlab500;

    public FacturaDiscountsLayout(LinearLayout view, InteractionController controller, TextView.OnEditorActionListener listener) {
        super(view, controller);
        this.listener = listener;
    }

    /**
     * Set in the constructor and passed unchanged to the editable adapter. The read-only path does
     * not use it.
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

    public void fillWithEditableInformation(List<FacturaDescuento> facturaDescuentoList, boolean editable){
        new DescuentosEditableFacturaClienteAdapter(context, this.descuentosContainer, facturaDescuentoList, editable, this.listener).adapt();
    }

    public LinearLayout getDescuentosContainer(){
        return this.descuentosContainer;
    }

    public void fillWithInformation(FacturaForCalculation facturaForCalculation) {

        // Rows are built only when the comprobante applies discounts. Otherwise nothing is added
        // to or removed from the container here, so it keeps whatever it already held.
        if(facturaForCalculation.getComprobante().getAplicaDescuentos()){
            DescuentosFacturaClienteAdapter descuentosFacturaClienteAdapter = new DescuentosFacturaClienteAdapter(this.context,this.descuentosContainer, facturaForCalculation.getFacturaDescuentos(), facturaForCalculation.getMoneda());
            descuentosFacturaClienteAdapter.adapt();
        }
    }
}
