/*
 * Adapts ArticleForList items for a list of article rows showing name with code, description and
 * barcode, with a thumbnail under some conditions. Whether thumbnails appear is fixed when the
 * adapter is built. Images come from the article's small file given by ArticleImageFileManager and
 * load through GlideApp. reloadArticles swaps in a new collection and refreshes the list.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.obrerix.R;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.presenter.util.stock.StockHelper;

import java.util.ArrayList;
import java.util.Collection;

public class ArticleCBListAdapter extends BaseAdapter {

    private Collection<ArticleForList> articles;
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;
    private boolean showStock = false;
    private boolean showImage;
    private ArticleImageFileManager articleImageFileManager;
    private StockHelper stockHelper;

    public ArticleCBListAdapter(Context context,
                                Collection<ArticleForList> articles,
                                boolean withImages,
                                boolean showStock,
                                StockHelper stockHelper) {
        this.context = context;
        this.articles = articles;
        this.showStock = showStock;
        // Images need all three conditions: ApplicationHelper reports a big screen, the
        // PermitirImagenes parameter is on, and the caller asks for them. The value is computed
        // once, so a later parameter change affects only new adapters.
        this.showImage = ApplicationHelper.isBigScreen(this.context) &&
                         ParameterConfiguration.getInstance(this.context).getPermitirImagenes() &&
                         withImages;
        this.stockHelper = stockHelper;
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
        // A recycled row is reused when given, so every text and the image visibility are reset
        // below for the current article.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.article_cb_list_item, null);
        }
        final ArticleForList articulo = (ArticleForList) this.getItem(position);
        TextView txt = (TextView) convertView.findViewById(R.id.article_name);
        txt.setTypeface(typeFaceMuseoSlab700);
        // The article_name_with_code string receives the code first, then the name.
        txt.setText(String.format(this.context.getResources().getString(R.string.article_name_with_code), articulo.getArticulo().getCodigo(), articulo.getArticulo().getNombre()));
        txt = (TextView) convertView.findViewById(R.id.article_description);
        txt.setTypeface(typeFaceMuseoSlab300);
        txt.setText(articulo.getArticulo().getDescripcion());
        txt = (TextView) convertView.findViewById(R.id.article_code_bar);
        txt.setTypeface(typeFaceMuseoSlab300);
        txt.setText(articulo.getArticulo().getCodigoDeBarra());

        ImageView imagen = (ImageView) convertView.findViewById(R.id.article_image);
        // When the row layout has no article_image view, findViewById returns null and the image
        // step is skipped.
        if (imagen != null) {
            // Hidden first so a recycled row never keeps a visible image when images are off.
            imagen.setVisibility(View.GONE);
            if (this.showImage) {
                imagen.setVisibility(View.VISIBLE);
                // Any failure while setting up the load is swallowed so one bad image does not
                // stop the row from rendering.
                try {
                    // The last update date is the cache signature, so Glide loads the file again
                    // after the article changes instead of serving the cached picture.
                    // Placeholder, fallback and error all use the same icon.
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
        }
        return convertView;
    }

    public Collection<ArticleForList> getItems() {
        // Returns the adapter's own collection, not a copy, so changes to it show after the next
        // notifyDataSetChanged.
        return this.articles;
    }

    public void reloadArticles(Collection<ArticleForList> articleForLists) {
        // The new collection is used directly, not copied, and must be an ArrayList for getItem;
        // notifyDataSetChanged makes the list rebind its rows.
        this.articles = articleForLists;
        notifyDataSetChanged();
    }
}
