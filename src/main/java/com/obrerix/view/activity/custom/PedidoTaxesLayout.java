/*
 * Shows the order's tax lines by giving the impuestos container and the order data to
 * ImpuestosAdapter. bindViews loads the 500 font and binds the container and title,
 * configureWithPermissions makes the whole layout visible, and each fillWithInformation call
 * builds a new adapter and runs adapt on it. Clicks are not handled here but handed to the
 * interaction controller.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.activity.adapter.ImpuestosAdapter;

public class PedidoTaxesLayout extends RestrictedView<LinearLayout> implements View.OnClickListener {

    private LinearLayout impuestosContainer;
    private LinearLayout impuestosTitle;
    private Typeface typeFaceMuseoSlab500;

    public PedidoTaxesLayout(LinearLayout linearLayout, InteractionController interactionController) {
        super(linearLayout, interactionController);
    }

    @Override
    public void bindViews() {
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        impuestosContainer = view.findViewById(R.id.impuestos_container);
        impuestosTitle = view.findViewById(R.id.impuestos_title);
    }

    @Override
    public void configureWithPermissions() {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Where this object is set as a click listener, the click is forwarded unchanged to the shared
     * controller.
     */
    @Override
    public void onClick(View v) {
        interactionController.handleClick(v);
    }

    public void fillWithInformation(PedidoForCalculation pedidoForCalculation) {
        new ImpuestosAdapter(this.context, impuestosContainer, pedidoForCalculation, null).adapt();
    }

}
