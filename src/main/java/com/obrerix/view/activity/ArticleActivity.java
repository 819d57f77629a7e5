/*
 * Shows the details of one article, filled by the presenter through one of two callbacks. The
 * general callback hides the price, tax and discount sections. The client callback fills prices
 * first. Only when that succeeds does it fill discounts and taxes. Otherwise it opens a
 * configuration error dialog, and dismissing that dialog finishes the screen. Clicks and menu
 * items are forwarded to the presenter, which may call back the section toggles. The fill methods
 * read the fields assigned in bindViews, and bindViews hands the presenter to the layout helpers,
 * so configurePresenter and bindViews must both run before any data arrives.
 */
package com.obrerix.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.obrerix.R;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.presenter.ArticlePresenter;
import com.obrerix.view.ArticleView;
import com.obrerix.view.activity.custom.ArticleDiscountsLayoutArticleScreen;
import com.obrerix.view.activity.custom.ArticlePricesLayout;
import com.obrerix.view.activity.custom.ArticleTaxesLayout;
import com.obrerix.view.dialog.ErrorInConfigurationDialog;
import com.obrerix.view.dialog.listener.ErrorInConfigurationDialogListener;

/**
 * Implements the error dialog listener so that dismissing the configuration error dialog can close
 * this screen.
 */
public class ArticleActivity extends BaseActivity<ArticlePresenter>
        implements ArticleView, View.OnClickListener, ErrorInConfigurationDialogListener {

    private TextView articleName;
    private TextView articleDescription;
    private ImageView articleImage;
    private TextView articleCode;
    private TextView articleCodeBar;
    private TextView articleMeasurementUnit;
    private ArticlePricesLayout articlePricesLayout;
    private TextView articleRubro;

    private ArticleTaxesLayout articleTaxesLayout;

    private ArticleDiscountsLayoutArticleScreen articleDiscountsLayout;
    private TextView articleClasificador1;
    private TextView articleClasificador2;
    private TextView articleClasificador3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_screen_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every item as handled whatever the presenter does with it, so the default menu
        // handling never runs here.
        presenter.handleOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded unchanged, and the presenter decides what to do from the
        // clicked view.
        presenter.handleClick(view);
    }

    @Override
    public void configureViewsWithFont() {
        articleName.setTypeface(typeFaceMuseoSlab700);
        articleDescription.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // The presenter gets this activity in both constructor arguments and talks back through
        // the ArticleView methods implemented below.
        presenter = new ArticlePresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView fragmentTitle = toolbar.findViewById(R.id.actionbar_title);
        fragmentTitle.setText(getResources().getString(R.string.article));
        fragmentTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // Unlike the list screen, this one always shows the back arrow.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        articleName = findViewById(R.id.article_name);
        articleDescription = findViewById(R.id.article_description);
        articleImage = findViewById(R.id.article_image);
        articleCode = findViewById(R.id.article_code);
        articleCodeBar = findViewById(R.id.article_code_bar);
        articleMeasurementUnit = findViewById(R.id.article_unidad_medida);
        articleRubro = findViewById(R.id.article_rubro);
        articleClasificador1 = findViewById(R.id.articulo_clasificador_1);
        articleClasificador2 = findViewById(R.id.articulo_clasificador_2);
        articleClasificador3 = findViewById(R.id.articulo_clasificador_3);
        LinearLayout articlePricesContainer = findViewById(R.id.article_prices_layout);
        // The prices, taxes and discounts helpers each wrap a container and keep the presenter, so
        // the presenter must already be set when this runs.
        articlePricesLayout = new ArticlePricesLayout(articlePricesContainer, presenter);
        LinearLayout taxContainer = findViewById(R.id.impuestos);
        articleTaxesLayout = new ArticleTaxesLayout(taxContainer, presenter);
        LinearLayout divContainer = findViewById(R.id.descuentos);
        articleDiscountsLayout = new ArticleDiscountsLayoutArticleScreen(divContainer, presenter);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void openOptions() {

    }

    @Override
    public void fillArticleInformation(Articulo article, Bitmap articleImage) {
        setImageInView(articleImage, article.getLastUpdateDate());
        fillClasificadores(article);
        fillGeneralInformation(article);
        fillUnidadMedida(article);
        fillRubro(article);

        // This path carries no client-specific data, so all three client sections are hidden
        // rather than left empty.
        articlePricesLayout.setVisibility(View.GONE);
        articleTaxesLayout.setVisibility(View.GONE);
        articleDiscountsLayout.setVisibility(View.GONE);

        // Redraws the main container once after all fields have been updated.
        findViewById(R.id.article_details_main_container).invalidate();
    }

    @Override
    public void fillArticleInformationForClient(ArticleForClient article, Bitmap articleImage) {
        setImageInView(articleImage, article.getArticulo().getLastUpdateDate());
        fillClasificadores(article.getArticulo());
        fillGeneralInformation(article.getArticulo());
        fillUnidadMedida(article.getArticulo());
        fillRubro(article.getArticulo());
        // If fillWithInformation returns false, the discount and tax sections are never filled and
        // the error dialog ends the screen when dismissed.
        if (articlePricesLayout.fillWithInformation(article)) {
            articleDiscountsLayout.fillWithInformation(article);
            articleTaxesLayout.fillWithInformation(article);
        } else {
            showErrorInConfigurationDialog();
        }

        findViewById(R.id.article_details_main_container).invalidate();
    }

    @Override
    public void handleImpuestoSectionVisibility() {
        // The visibility state lives in the taxes layout, so this call toggles it and does not set
        // it.
        articleTaxesLayout.changeVisibilityOfTaxes();
    }

    @Override
    public void handleDescuentoSectionVisibility() {
        articleDiscountsLayout.changeVisibilityOfDiscounts();
    }

    @Override
    public Bundle getExtras() {
        // Returns null when the launching intent carried no extras.
        return getIntent().getExtras();
    }

    @Override
    public void goBack() {
        ArticleActivity.this.finish();
    }

    @Override
    public void onErrorInConfigurationDialogDismiss() {
        goBack();
    }

    private void showErrorInConfigurationDialog() {
        // The listener is set before showing, so dismissal reaches
        // onErrorInConfigurationDialogDismiss, which finishes the activity.
        ErrorInConfigurationDialog dialog = new ErrorInConfigurationDialog();
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void fillGeneralInformation(Articulo article) {
        articleName.setText(article.getNombre());
        // A null description, an empty one, or the literal text "null" all show "-"; "Red paint"
        // is shown as it is.
        if (article.getDescripcion() != null && article.getDescripcion().length() > 0 &&
                !article.getDescripcion().equals("null")) {
            articleDescription.setText(article.getDescripcion());
        } else {
            articleDescription.setText("-");
        }
        articleCode.setText(article.getCodigo());
        articleCodeBar.setText(article.getCodigoDeBarra());
    }

    private void fillUnidadMedida(Articulo article) {
        // With no unit, the view keeps whatever text it already had; a unit with code U1 and name
        // Unit shows "U1 - Unit".
        if (article.getUnidadMedida() != null) {
            articleMeasurementUnit.setText(String.format("%s - %s", article.getUnidadMedida().getCodigo(),
                    article.getUnidadMedida().getNombre()));
        }
    }

    private void fillRubro(Articulo article) {
        if (article.getRubro() != null) {
            articleRubro.setText(String.format("%s - %s", article.getRubro().getCodigo(),
                    article.getRubro().getNombre()));
        }
    }

    private void setImageInView(Bitmap articleImage, String lastUpdateDate) {
        try {
            // The ObjectKey signature ties Glide's cache entry to lastUpdateDate, so a changed
            // date loads a fresh image instead of a cached one. The placeholder is also used when
            // the bitmap is null (fallback) and when loading fails (error).
            GlideApp.with(this)
                    .load(articleImage)
                    .signature(new ObjectKey(lastUpdateDate))
                    .placeholder(R.mipmap.ic_article_placeholder)
                    .fallback(R.mipmap.ic_article_placeholder)
                    .error(R.mipmap.ic_article_placeholder)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Qualified with ArticleActivity.this because the method parameter
                            // articleImage shadows the ImageView field.
                            ArticleActivity.this.articleImage.setImageDrawable(resource);
                            ArticleActivity.this.articleImage.setDrawingCacheEnabled(true);
                            findViewById(R.id.article_details_main_container).invalidate();
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void fillClasificadores(Articulo articulo) {
        // A missing classifier hides its whole container row rather than leaving the text blank,
        // and nothing in this class makes those rows visible again.
        if (articulo.getClasificador1() != null) {
            articleClasificador1.setText(String.format("%s - %s", articulo.getClasificador1().getCodigo(),
                    articulo.getClasificador1().getNombre()));
        } else {
            findViewById(R.id.container_clasificador_articulo_1).setVisibility(View.GONE);
        }
        if (articulo.getClasificador2() != null) {
            articleClasificador2.setText(String.format("%s - %s", articulo.getClasificador2().getCodigo(),
                    articulo.getClasificador2().getNombre()));
        } else {
            findViewById(R.id.container_clasificador_articulo_2).setVisibility(View.GONE);
        }
        if (articulo.getClasificador3() != null) {
            articleClasificador3.setText(String.format("%s - %s", articulo.getClasificador3().getCodigo(),
                    articulo.getClasificador3().getNombre()));
        } else {
            findViewById(R.id.container_clasificador_articulo_3).setVisibility(View.GONE);
        }
    }
}
