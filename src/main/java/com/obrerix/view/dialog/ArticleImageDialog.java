/*
 * Shows an article's large image in a dialog without a title. The caller sets the context, the
 * article id and the article's last update date before showing it. Glide loads the image file
 * found by ArticleImageFileManager. The update date is the cache signature, so the image is
 * reloaded whenever the date changes. A missing or unreadable file shows the placeholder.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.signature.ObjectKey;
import com.obrerix.R;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;

public class ArticleImageDialog extends DialogFragment{

    private Context context;
    private Integer articleId;
    private String lastUpdateDateArticle;

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout;

        layout = (LinearLayout) inflater.inflate(R.layout.article_image_dialog, null);
        ImageView articleImage = (ImageView) layout.findViewById(R.id.article_image);
        try {
            GlideApp.with(context)
                    .load(new ArticleImageFileManager(context).getArticleBigImageFile(this.articleId))
                    .signature(new ObjectKey(lastUpdateDateArticle))
                    .placeholder(R.mipmap.ic_article_placeholder)
                    .fallback(R.mipmap.ic_article_placeholder)
                    .error(R.mipmap.ic_article_placeholder)
                    .into(articleImage);
        }catch (Exception e){

        }


        return layout;
    }

    /**
     * Stores the article id used to locate the image file.
     */
    public void setArticleCode(Integer articleId) {
        this.articleId = articleId;
    }

    /**
     * Also used as the Glide cache key; a null or unchanged value can make Glide reuse an older
     * cached image.
     */
    public void setLastUpdateDateArticle(String lastUpdateDateArticle) {
        this.lastUpdateDateArticle = lastUpdateDateArticle;
    }
}
