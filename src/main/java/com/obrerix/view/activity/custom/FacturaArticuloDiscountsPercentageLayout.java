/*
 * Restricted view for an invoice line's editable discounts. bindViews loads the font and finds the
 * container and heading, and configureWithPermissions shows the block. fillWithInformation hands
 * the discount rows to FacturaDescuentosEditableAdapter, or hides the block when the list is null.
 * The editor-action listener given at construction is passed unchanged to that adapter.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.view.activity.adapter.FacturaDescuentosEditableAdapter;

import java.util.List;

public class FacturaArticuloDiscountsPercentageLayout extends RestrictedView<LinearLayout> {

    protected LinearLayout descuentosContainer;
    private TextView articleDescuentos;
    private Typeface typeFaceMuseoSlab500;
    /**
     * Only stored and forwarded to the adapter; this class never calls it.
     */
    private TextView.OnEditorActionListener listener;

    public FacturaArticuloDiscountsPercentageLayout(LinearLayout linearLayout,
                                                    InteractionController interactionController,
                                                    TextView.OnEditorActionListener listener) {
        super(linearLayout, interactionController);
        this.listener = listener;
    }


    @Override
    public void bindViews() {
        this.typeFaceMuseoSlab500 = Typeface
                .createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");

        this.descuentosContainer = (LinearLayout) this.view.findViewById(R.id.descuentos_container);
        this.articleDescuentos = (TextView) this.view.findViewById(R.id.article_descuentos);

        configureFonts();
    }

    @Override
    public void configureWithPermissions() {
        this.view.setVisibility(View.VISIBLE);
    }

    public void fillWithInformation(List<FacturaArticuloDescuentoRenglon> descuentos, boolean isFromPedido) {
        // Only a null list hides the block; an empty list still goes to the adapter.
        if (descuentos != null)
            new FacturaDescuentosEditableAdapter(this.context,
                                                 this.descuentosContainer,
                                                 descuentos,
                                                 isFromPedido,
                                                 this.listener).adapt();
        else
            this.view.setVisibility(View.GONE);
    }

    /**
     * Returns null until bindViews has run, because the field is assigned only there.
     */
    public LinearLayout getDescuentosContainer() {
        return this.descuentosContainer;
    }


    private void configureFonts() {
        // The null check lets layouts without the article_descuentos text bind without failing.
        if (this.articleDescuentos != null)
            this.articleDescuentos.setTypeface(this.typeFaceMuseoSlab500);
    }

}
