/*
 * Restricted view for an article's discount block. bindViews loads the Museo Slab 500 font and
 * finds the container and heading, configureWithPermissions shows the whole block, and
 * fillWithInformation either lets DescuentosReadOnlyAdapter fill the container or hides the block
 * when the article has no discounts. bindViews must run before fillWithInformation, because the
 * adapter writes into descuentosContainer.
 */
package com.obrerix.view.activity.custom;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.brimeren.android.ui.mvp.ui.RestrictedView;
import com.obrerix.R;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.view.activity.adapter.DescuentosReadOnlyAdapter;

public class ArticleDiscountsPriceLayout extends RestrictedView<LinearLayout> {

    /**
     * Protected so that the article-screen subclass can toggle its visibility.
     */
    protected LinearLayout descuentosContainer;
    private TextView articleDescuentos;

    private Typeface typeFaceMuseoSlab500;

    /*
    ** Constructor
     */

    public ArticleDiscountsPriceLayout(LinearLayout linearLayout,
                                       InteractionController interactionController) {
        super(linearLayout, interactionController);
    }

    /*
    ** Metodo de Binding
     */

    @Override
    public void bindViews() {

        // The font is read from the app assets each time bindViews runs.
        this.typeFaceMuseoSlab500 = Typeface
                .createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");

        this.descuentosContainer = (LinearLayout) this.view.findViewById(R.id.descuentos_container);
        this.articleDescuentos = (TextView) this.view.findViewById(R.id.article_descuentos);

        configureFonts();
    }

    /*
    ** Metodos de configureWithPermissions
     */

    @Override
    public void configureWithPermissions() {
        this.view.setVisibility(View.VISIBLE);
    }

    /*
    ** Metodo de configuracion con la informacion del articulo
     */

    public void fillWithInformation(ArticleForClient articleForClient) {

        // Discounts count as present when a client-article discount is set or the client discount
        // list is non-empty; otherwise the root view goes GONE, overriding the VISIBLE from
        // configureWithPermissions if that ran earlier.
        if (articleForClient.getClienteArticuloDescuento() != null ||
                (articleForClient.getClienteDescuentos() != null &&
                 articleForClient.getClienteDescuentos().size() > 0))
            new DescuentosReadOnlyAdapter(this.context,
                    this.descuentosContainer, articleForClient).adapt();
        else
            // Se oculta todo el layout
            this.view.setVisibility(View.GONE);
    }

    /*
    ** Metodos Privados
     */

    private void configureFonts() {
        // The null check lets layouts without the article_descuentos text bind without failing.
        if (this.articleDescuentos != null) {
            this.articleDescuentos.setTypeface(this.typeFaceMuseoSlab500);
        }
    }

}
