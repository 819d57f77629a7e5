/*
 * Tax block for an article. It binds a heading, container and clickable title, and forwards title
 * clicks to the interaction controller. fillWithInformation hides the block when the article
 * carries neither article nor client taxes, and otherwise lets ImpuestosAdapter fill the
 * container. changeVisibilityOfTaxes toggles only the container, so the title stays visible.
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
import com.obrerix.view.activity.adapter.ImpuestosAdapter;

public class ArticleTaxesLayout extends RestrictedView<LinearLayout> implements View.OnClickListener {

    /*
    ** Atributos de los titulos del layout de Cliente
     */

    private TextView articleImpuestos;
    private LinearLayout impuestosContainer;
    private LinearLayout impuestosTitle;

    private Typeface typeFaceMuseoSlab500;

    /*
    ** Constructor
     */

    public ArticleTaxesLayout(LinearLayout linearLayout,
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

        this.articleImpuestos = (TextView) this.view.findViewById(R.id.article_impuestos);
        this.impuestosContainer = (LinearLayout) this.view.findViewById(R.id.impuestos_container);
        this.impuestosTitle = (LinearLayout) this.view.findViewById(R.id.impuestos_title);

        configureFonts();
        // Fonts and listeners are set after the views are found; neither step checks for null, so
        // the layout must contain article_impuestos and impuestos_title.
        bindListeners();
    }

    /*
    ** Metodos de configureWithPermissions
     */

    @Override
    public void configureWithPermissions() {
        this.view.setVisibility(View.VISIBLE);
    }

    /**
     * Every click is passed on as is, and the interaction controller decides what it means.
     */
    @Override
    public void onClick(View view) {
        this.interactionController.handleClick(view);
    }

    /*
    ** Metodo de configuracion con la informacion del articulo
     */

    public void fillWithInformation(ArticleForClient articleForClient) {
        // Configuracion para el listado de impuestos del articulo
        if (articleForClient.getImpuestosArticulo() == null &&
                articleForClient.getImpuestosCliente() == null)
            this.view.setVisibility(View.GONE);
        else {
            // The block is hidden only when both tax sources are null, so one non-null source is
            // enough to build the adapter over impuestosContainer.
            ImpuestosAdapter impuestosAdapter = new ImpuestosAdapter(this.context,
                    this.impuestosContainer, null, articleForClient);
            impuestosAdapter.adapt();
        }
    }

    /*
    ** Metodos Publicos
     */

    public void changeVisibilityOfTaxes() {
        // Toggle: VISIBLE becomes GONE, and any other state becomes VISIBLE.
        int newVisibility = this.impuestosContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        this.impuestosContainer.setVisibility(newVisibility);
    }

    /*
    ** Metodos Privados
     */

    private void configureFonts() {
        this.articleImpuestos.setTypeface(this.typeFaceMuseoSlab500);
    }

    private void bindListeners() {
        this.impuestosTitle.setOnClickListener(this);
    }
}
