/*
 * Shows a menu of actions for one invoice line article and hands the chosen action back to a
 * listener. Before showing it, the caller must set the context, listener and article through the
 * setters, and may set the image permission and hide the discounts option. onCreate closes the
 * dialog when no context was set. onCreateDialog loads the font and decides whether images may be
 * shown. onCreateView then uses both to build the menu and hide options that do not apply. A click
 * on a handled option calls the listener with the same article and closes the dialog.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.dialog.listener.FacturaArticleOptionsDialogListener;

public class FacturaArticleOptionsDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private FacturaArticleOptionsDialogListener listener;
    protected Typeface typeFaceMuseoSlab300;
    private FacturaArticulo article;
    /**
     * Defaults to false, so the image option stays hidden unless
     * setHasPermissionsToShowImages(true) is called before the dialog is created.
     */
    private boolean hasPermissionsToShowImages;
    private boolean showImage;
    private LinearLayout descuentos;
    /**
     * Set only by hideDescuentosOption; onCreateView checks it last, so it can hide the discounts
     * option but never bring it back.
     */
    private Boolean hideDescuentosButton = false;

    public void hideDescuentosOption() {
        this.hideDescuentosButton = true;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FacturaArticleOptionsDialogListener getListener() {
        return listener;
    }

    public void setListener(FacturaArticleOptionsDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the article given to setFacturaArticulo; it is the same object later passed to every
     * listener call.
     */
    public FacturaArticulo getPedidoArticulo() {
        return article;
    }

    public void setFacturaArticulo(FacturaArticulo article) {
        this.article = article;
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
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Loaded here because DialogFragment builds the dialog before onCreateView runs, and
        // onCreateView applies this font to every label.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");

        // All three must hold: a big screen, images allowed by the stored parameters, and the
        // permission flag from the caller. If any is false, the image option is hidden.
        showImage = (ApplicationHelper.isBigScreen(context) && ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the dialog's content.
        LinearLayout scrollView = (LinearLayout) inflater.inflate(R.layout.article_options_layout, null);

        LinearLayout viewImage = (LinearLayout) scrollView.findViewById(R.id.view_image_button);
        TextView viewImageText = (TextView) scrollView.findViewById(R.id.view_image_text);
        viewImageText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout fechaEntrega = (LinearLayout) scrollView.findViewById(R.id.fecha_entrega_button);
        TextView fechaEntregaText = (TextView) scrollView.findViewById(R.id.fecha_entrega_text);
        fechaEntregaText.setTypeface(typeFaceMuseoSlab300);

        descuentos = (LinearLayout) scrollView.findViewById(R.id.descuentos_button);
        TextView descuentosText = (TextView) scrollView.findViewById(R.id.descuentos_text);
        descuentosText.setTypeface(typeFaceMuseoSlab300);

        // Discounts are offered only when the line has at least one discount row and the current
        // document config applies discounts; a null or empty list hides the option.
        if (article.getDescuentosRenglon() == null || article.getDescuentosRenglon().size() == 0 || !CurrentComprobanteConfig.getInstance(getContext()).isAplicaDescuentos()) {
            descuentos.setVisibility(View.GONE);
        }

        // If looking up the article id or loading its small image throws, the exception is
        // recorded and the image option keeps the visibility it has in the layout.
        try {
            int articleId = article.getArticleForDocument().getArticleId();

            ArticleImageFileManager manager = new ArticleImageFileManager(context);
            Bitmap tempSmallBitmap = manager.getArticleSmallImage(articleId);

            // Showing the image needs both the showImage decision and an existing small image
            // file; a null bitmap hides the option.
            if (!showImage || tempSmallBitmap == null) {
                viewImage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        LinearLayout cantidadPrecio = (LinearLayout) scrollView.findViewById(R.id.cantidad_precio_button);
        TextView cantidadPrecioText = (TextView) scrollView.findViewById(R.id.cantidad_precio_text);
        cantidadPrecioText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout eliminar = (LinearLayout) scrollView.findViewById(R.id.eliminar_button);
        TextView eliminarText = (TextView) scrollView.findViewById(R.id.eliminar_text);
        eliminarText.setTypeface(typeFaceMuseoSlab300);


        viewImage.setOnClickListener(this);
        descuentos.setOnClickListener(this);
        fechaEntrega.setOnClickListener(this);
        cantidadPrecio.setOnClickListener(this);
        eliminar.setOnClickListener(this);

        // Runs after the rule above, so a caller's request to hide discounts wins even when the
        // line has discounts.
        if(hideDescuentosButton) {
            descuentos.setVisibility(View.GONE);
        }

        return scrollView;
    }

    @Override
    public void onClick(View view) {
        // Each handled option passes the article to the listener and then closes the dialog, so
        // the listener must be set before the dialog is shown.
        switch (view.getId()) {
            case R.id.view_image_button: {
                listener.onShowImageSelected(article);
                this.dismiss();
                break;
            }
            case R.id.cantidad_precio_button: {
                listener.launchCantidadPrecioPopup(article);

                dismiss();
                break;
            }
            case R.id.descuentos_button: {
                listener.launchDescuentosPopup(article);

                dismiss();
                break;
            }
            case R.id.eliminar_button: {
                listener.removeArticle(article);

                dismiss();
                break;
            }
        }
    }

    /**
     * Must be called before onCreateDialog, where the flag is read once into showImage.
     */
    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }
}
