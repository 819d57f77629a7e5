/*
 * Shows an article's base price, its discounted price, and its final price after discounts and
 * taxes, each prefixed with the currency code. bindViews loads the fonts and finds six text views,
 * configureWithPermissions makes them visible, and fillWithInformation fills them from
 * ArticleForClientCalculator. bindViews must run first, because the other methods use these views
 * without null checks. The boolean result tells the caller whether the final price could be
 * filled.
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
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.ArticleForClientCalculator;

import java.math.BigDecimal;

public class ArticlePricesLayout extends RestrictedView<LinearLayout> {

    /*
    ** Atributos de UI
     */

    private TextView articlePrecioLabel;
    private TextView articlePrecio;

    private TextView articlePrecioConDescuentoLabel;
    private TextView articlePrecioConDescuento;

    private TextView articlePrecioFinalLabel;
    private TextView articlePrecioFinal;

    /*
    ** Atributos para la configuracion de los font-styles
     */

    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

     /*
    ** Constructor
     */

    public ArticlePricesLayout(LinearLayout linearLayout,
                               InteractionController interactionController) {
        super(linearLayout, interactionController);
    }

    /*
    ** Metodos de configureWithPermissions
     */


    @Override
    public void configureWithPermissions() {
        // Each row is made visible individually instead of the root view.
        this.articlePrecioLabel.setVisibility(View.VISIBLE);
        this.articlePrecio.setVisibility(View.VISIBLE);

        this.articlePrecioConDescuentoLabel.setVisibility(View.VISIBLE);
        this.articlePrecioConDescuento.setVisibility(View.VISIBLE);

        this.articlePrecioFinalLabel.setVisibility(View.VISIBLE);
        this.articlePrecioFinal.setVisibility(View.VISIBLE);
    }

    /*
    **
    ** Metodo de Binding
    **
     */

    @Override
    public void bindViews() {

        this.typeFaceMuseoSlab300 = Typeface
                .createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");

        this.typeFaceMuseoSlab500 = Typeface
                .createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");

        this.articlePrecioLabel = (TextView) this.view.findViewById(R.id.article_precio);
        this.articlePrecio = (TextView) this.view.findViewById(R.id.article_precio_value);

        this.articlePrecioConDescuentoLabel = (TextView) this.view.findViewById(R.id.article_precio_con_descuento);
        this.articlePrecioConDescuento = (TextView) this.view.findViewById(R.id.article_precio_con_descuento_value);

        // The third row holds the price with both discounts and taxes applied.
        this.articlePrecioFinalLabel = (TextView) this.view.findViewById(R.id.article_precio_descuento_impuesto);
        this.articlePrecioFinal = (TextView) this.view.findViewById(R.id.article_precio_descuento_impuesto_value);

        configureFonts();
    }

    /*
    ** Metodo de configuracion con la informacion del articulo
     */

    public boolean fillWithInformation(ArticleForClient articleForClient) {
        // Configurar la visibilidad del precio con descuento
        this.articlePrecioConDescuentoLabel.setVisibility(View.VISIBLE);

        // One calculator instance, built from the whole ArticleForClient, supplies all three
        // figures below.
        ArticleForClientCalculator articleForClientCalculator;
        articleForClientCalculator = new ArticleForClientCalculator(articleForClient);

        // Los precios solo se muestran si hay una lista de precio
        if (articleForClient.getListaPrecioDetalle() != null) {
            // Precio del articulo
            BigDecimal price = articleForClientCalculator.getRealPrice();
            // The base price uses four decimals; the discounted and final prices use two. The
            // currency code is prepended with no separator.
            this.articlePrecio
                    .setText(String.format("%s%s", articleForClient.getCurrencyCode(),
                            CurrencyFormatter.toStringWithFourDecimals(price)));

            // Precio con descuentos
            BigDecimal priceWithDiscounts = articleForClientCalculator.getPriceWithDiscounts();
            this.articlePrecioConDescuento
                    .setText(String.format("%s%s", articleForClient.getCurrencyCode(),
                            CurrencyFormatter.toStringWithTwoDecimals(priceWithDiscounts)));

            // A null final price stops the method and returns false; by then the base and
            // discounted prices are already written, and the final price text is left untouched.
            BigDecimal priceWithDiscountAndTax = articleForClientCalculator.getPriceWithDiscountAndTax();

            if (priceWithDiscountAndTax == null)
                return false;
            // Descuentos e Impuestos
            this.articlePrecioFinal
                    .setText(String.format("%s%s", articleForClient.getCurrencyCode(),
                            CurrencyFormatter.toStringWithTwoDecimals(priceWithDiscountAndTax)));
        }

        // Reached when there is no price list, in which case no text is set, or when all three
        // prices were written.
        return true;
    }

    /*
    ** Metodos Privados
     */

    /*
    ** Metodo privado para configurar los fonts
     */

    private void configureFonts() {

        this.articlePrecioConDescuentoLabel.setTypeface(this.typeFaceMuseoSlab300);
        this.articlePrecioConDescuento.setTypeface(this.typeFaceMuseoSlab300);

        this.articlePrecioLabel.setTypeface(this.typeFaceMuseoSlab300);
        this.articlePrecio.setTypeface(this.typeFaceMuseoSlab300);

        // The final row uses the heavier 500 weight, which sets it apart from the 300-weight rows
        // above.
        this.articlePrecioFinalLabel.setTypeface(this.typeFaceMuseoSlab500);
        this.articlePrecioFinal.setTypeface(this.typeFaceMuseoSlab500);
    }
}
