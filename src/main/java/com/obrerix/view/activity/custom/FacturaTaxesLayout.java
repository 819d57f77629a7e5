/*
 * Renders an invoice's discriminated taxes into the impuestos_discriminados_container of the
 * wrapped LinearLayout. bindViews resolves the containers before fillWithInformation hands that
 * container to an adapter. configureWithPermissions only makes the layout visible. Clicks passed
 * to onClick are forwarded to the InteractionController given at construction.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.activity.adapter.ImpuestosAdapterForFactura;

public class FacturaTaxesLayout extends RestrictedView<LinearLayout> implements View.OnClickListener {

    private LinearLayout impuestosContainer;
    private LinearLayout impuestosNoDiscriminadosContainer;
    private LinearLayout impuestosTitle;
    private Typeface typeFaceMuseoSlab500;

    public FacturaTaxesLayout(LinearLayout view, InteractionController controller) {
        super(view, controller);
    }

    @Override
    public void bindViews() {
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        impuestosContainer = (LinearLayout) view.findViewById(R.id.impuestos_discriminados_container);
        impuestosNoDiscriminadosContainer = (LinearLayout) view.findViewById(R.id.impuestos_no_discriminados_container);
        impuestosTitle = (LinearLayout) view.findViewById(R.id.impuestos_title);

    }

    @Override
    public void configureWithPermissions() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // No handling of its own happens here: the controller receives the clicked view unchanged.
        interactionController.handleClick(view);
    }

    public void fillWithInformation(FacturaForCalculation facturaForCalculation) {

        // The adapter gets the whole FacturaForCalculation rather than a list of taxes, and null
        // as its last argument. It draws into the discriminated-taxes container found in
        // bindViews.
        ImpuestosAdapterForFactura impuestosAdapterForFactura = new ImpuestosAdapterForFactura(
                this.context,
                this.impuestosContainer,
                facturaForCalculation,
                null);
        impuestosAdapterForFactura.adapt();
    }
}
