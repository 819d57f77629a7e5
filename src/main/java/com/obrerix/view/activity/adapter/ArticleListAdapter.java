/*
 * Adapts ArticleForList items for a list of articles. Each row shows name with code, measurement
 * unit, list price, an optional thumbnail and an optional stock figure. Thumbnails need a big
 * screen, the PermitirImagenes parameter and the caller's request, and this choice also picks the
 * row layout. Stock comes from the given StockHelper when present, otherwise from the stored
 * value, and is compared with the deposit stock. When the StockPedidoDelPtoVta parameter is off,
 * rows with positive stock get a button that passes the article id to the
 * IArticleListBasePresenter's showStockDetail.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.obrerix.R;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.IArticleListBasePresenter;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.presenter.util.stock.StockHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class ArticleListAdapter extends BaseAdapter {

    private IArticleListBasePresenter presenter;
    private Collection<ArticleForList> articles;
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;
    private boolean showStock = false;
    private boolean showImage;
    private ArticleImageFileManager articleImageFileManager;
    private StockHelper stockHelper;

    public ArticleListAdapter(Context context,
                              IArticleListBasePresenter presenter,
                              Collection<ArticleForList> articles,
                              boolean withImages,
                              boolean showStock,
                              StockHelper stockHelper) {
        this.context = context;
        this.articles = articles;
        this.showStock = showStock;
        this.showImage = ApplicationHelper.isBigScreen(this.context) &&
                         ParameterConfiguration.getInstance(this.context).getPermitirImagenes() &&
                         withImages;
        this.stockHelper = stockHelper;
        this.presenter = presenter;
        this.articleImageFileManager = new ArticleImageFileManager(this.context);
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return this.articles.size();
    }

    @Override
    public Object getItem(int position) {
        // Positional access needs the collection to be an ArrayList; any other Collection type
        // makes this cast throw ClassCastException.
        return ((ArrayList) this.articles).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only at inflation; showImage never changes after construction,
            // so a recycled row always has the matching layout.
            if (this.showImage) {
                convertView = inflater.inflate(R.layout.article_list_item_with_image, null);
            } else {
                convertView = inflater.inflate(R.layout.article_list_item, null);
            }
        }
        TextView textView = (TextView) convertView.findViewById(R.id.article_name);
        textView.setTypeface(typeFaceMuseoSlab700);

        TextView txtTipoUnidadMedida = (TextView) convertView.findViewById(R.id.article_unidad_medida);
        txtTipoUnidadMedida.setTypeface(typeFaceMuseoSlab300);

        TextView txtFinalPrice = (TextView) convertView.findViewById(R.id.article_final_price);
        txtFinalPrice.setTypeface(typeFaceMuseoSlab700);

        final ArticleForList articulo = (ArticleForList) this.getItem(position);
        textView.setText(String.format(this.context.getResources().getString(R.string.article_name_with_code),
                                       articulo.getArticulo().getCodigo(),
                                       articulo.getArticulo().getNombre()));
        txtTipoUnidadMedida.setText(articulo.getMeasurementUnit());
        // A missing symbol or price hides the price instead of printing a partial value; otherwise
        // the symbol is printed directly before the CurrencyFormatter text.
        if(articulo.getSimboloMoneda() == null || articulo.getPrecioLista() == null) {
            txtFinalPrice.setVisibility(View.GONE);
        } else {
            txtFinalPrice.setVisibility(View.VISIBLE);
            txtFinalPrice.setText(String.format("%s%s", articulo.getSimboloMoneda(), CurrencyFormatter.toStringWithFourDecimals(articulo.getPrecioLista())));
        }

        ImageView imagen = (ImageView) convertView.findViewById(R.id.article_image);
        // When the inflated layout has no article_image view, findViewById returns null and no
        // load is attempted.
        if (imagen != null) {
            try {
                // Keyed by the last update date so a changed article loads its picture again;
                // setup failures are swallowed to keep the row rendering.
                GlideApp.with(context)
                        .load(articleImageFileManager.getArticleSmallImageFile(articulo.getArticulo()))
                        .signature(new ObjectKey(articulo.getArticulo().getLastUpdateDate()))
                        .placeholder(R.mipmap.ic_article_placeholder)
                        .fallback(R.mipmap.ic_article_placeholder)
                        .error(R.mipmap.ic_article_placeholder)
                        .into(imagen);
            } catch (Exception ex) {
                // we do this to prevent application to crash
            }
        }
        TextView stockText = (TextView) convertView.findViewById(R.id.stock_text);
        final Button stockButton = (Button) convertView.findViewById(R.id.stock_text_button);
        stockText.setTypeface(typeFaceMuseoSlab300);
        stockButton.setTypeface(typeFaceMuseoSlab300);
        if (this.showStock) {
            Integer decimal = articulo.getDecimalForStock();
            BigDecimal stockState = articulo.getStockDepositoInDatabase();
            BigDecimal currentStockForArticle;
            String optionalAsterisk = "";
            // A StockHelper, when given, supplies the current stock; otherwise the value stored in
            // the database is used.
            if (this.stockHelper != null) {
                currentStockForArticle = this.stockHelper.getCurrentStockForArticle(articulo);
            } else {
                currentStockForArticle = articulo.getStockInDatabase();
            }
            if(articulo.getArticuloId().equals(42541) ||
               articulo.getArticuloId().equals(42062)) {
                decimal = articulo.getDecimalForStock();
            }
            // Negative stock is shown as zero. Clamping both values here also means a negative
            // current stock never enables the detail button below.
            if(stockState.compareTo(new BigDecimal(0)) < 0) {
                stockState = new BigDecimal(0);
            }
            if(currentStockForArticle.compareTo(new BigDecimal(0)) < 0) {
                currentStockForArticle = new BigDecimal(0);
            }

            // The asterisk and detail button apply only when the StockPedidoDelPtoVta parameter is
            // off; when it is on, the deposit stock is shown as plain text.
            boolean showStockDetailButton = !ParameterConfiguration.getInstance(this.context).getStockPedidoDelPtoVta();
            if(showStockDetailButton) {
                // Mark when the current stock differs from the deposit stock
                if(currentStockForArticle.compareTo(new BigDecimal(0)) != 0
                   && stockState.compareTo(new BigDecimal(0)) != 0
                   && currentStockForArticle.compareTo(stockState) != 0) {
                    // Example: deposit 10 and current 7 show "7 *", while deposit 0 and current 7
                    // show "7", because a zero on either side skips the mark. compareTo ignores
                    // scale, so 7.00 and 7 count as equal.
                    optionalAsterisk = " *";
                }
                // From here on, the displayed figure is the current stock, not the deposit stock.
                stockState = currentStockForArticle;
            }

            // decimal and the chosen stock value go to DataConversionHelper to build the text,
            // then the asterisk, if any, is appended.
            String stockActual = DataConversionHelper.convertBigDecimalToStringCustomFormat(decimal, stockState) + optionalAsterisk;
            String stockActualString = String.format(this.context.getString(R.string.stock_actual_unformatted), stockActual);
            // Only a positive current stock gets a clickable button; a zero stock stays plain text
            // even when the parameter allows details.
            if (showStockDetailButton && currentStockForArticle.compareTo(new BigDecimal(0)) > 0) {
                stockText.setVisibility(View.GONE);
                stockButton.setVisibility(View.VISIBLE);
                stockButton.setText(stockActualString);
                // A new listener is set on every bind so a recycled button opens the detail for
                // this row's article, captured through the final articulo.
                stockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int articleId = articulo.getArticuloId();
                        ArticleListAdapter.this.presenter.showStockDetail(articleId);
                    }
                });
            } else {
                stockText.setVisibility(View.VISIBLE);
                stockText.setText(stockActualString);
                stockButton.setVisibility(View.GONE);
            }
        } else {
            // Both views are hidden so a recycled row does not keep the stock shown for a previous
            // article.
            stockText.setVisibility(View.GONE);
            stockButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    public Collection<ArticleForList> getItems() {
        return this.articles;
    }

    public void reloadArticles(Collection<ArticleForList> articleForLists) {
        // The new collection is used directly, not copied, and must be an ArrayList for getItem;
        // notifyDataSetChanged makes the list rebind its rows.
        this.articles = articleForLists;
        notifyDataSetChanged();
    }
}
