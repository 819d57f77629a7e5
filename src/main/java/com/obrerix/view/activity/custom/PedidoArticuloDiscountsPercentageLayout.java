/*
 * Shows the editable percentage discounts of one order line in the descuentos_container of the
 * wrapped LinearLayout. bindViews loads the font, finds the container and the header text, and
 * applies the font to that header. fillWithInformation then builds the rows through an adapter
 * with the editable flag and the editor-action listener given at construction. A null list hides
 * the whole layout instead.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.view.activity.adapter.DescuentosEditableAdapter;

import java.util.List;

public class PedidoArticuloDiscountsPercentageLayout extends RestrictedView<LinearLayout> {

    protected LinearLayout descuentosContainer;
    private TextView articleDescuentos;
    private Typeface typeFaceMuseoSlab500;

    public PedidoArticuloDiscountsPercentageLayout(LinearLayout view, InteractionController controller, TextView.OnEditorActionListener listener) {
        super(view, controller);
        this.listener = listener;
    }


    /**
     * Set in the constructor and passed unchanged to the adapter in fillWithInformation.
     */
    private TextView.OnEditorActionListener listener;

    @Override
    public void bindViews() {
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        descuentosContainer = (LinearLayout) view.findViewById(R.id.descuentos_container);
        this.articleDescuentos = (TextView) view.findViewById(R.id.article_descuentos);
        // configureFonts needs both the typeface and the header view, so it is called only after
        // both are set.
        this.configureFonts();
    }


    @Override
    public void configureWithPermissions() {
        view.setVisibility(View.VISIBLE);
    }

    public void fillWithInformation(List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglonList, boolean editable){

        // A null list hides the whole section. An empty list still goes through the adapter.
        if(pedidoArticuloDescuentoRenglonList != null){
            DescuentosEditableAdapter descuentosEditableAdapter = new DescuentosEditableAdapter(this.context,this.descuentosContainer, pedidoArticuloDescuentoRenglonList, editable, this.listener);
            descuentosEditableAdapter.adapt();
        }else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the same container that the adapter fills.
     */
    public LinearLayout getDescuentosContainer(){
        return this.descuentosContainer;
    }

    private void configureFonts() {
        // The header may be absent from the inflated layout, in which case findViewById returned
        // null and no font is applied.
        if(this.articleDescuentos != null) {
            this.articleDescuentos.setTypeface(this.typeFaceMuseoSlab500);
        }
    }
}
