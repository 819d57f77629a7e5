/*
 * Shows an action menu for one order article and passes the chosen action, with that article, to a
 * listener before closing. The actions are view image, quantity and price, delivery date,
 * discounts and remove. The caller sets the context, listener, article and image permission before
 * showing it, and may also call hideDescuentosOption. onCreateDialog reads the context and the
 * permission to load the font and decide showImage. onCreateView then reads the article, showImage
 * and the hide flag to choose which buttons stay visible.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.obrerix.R;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.dialog.listener.ArticleOptionsDialogListener;

public class ArticleOptionsDialog extends DialogFragment implements View.OnClickListener {
    private PedidoArticulo article;
    private Context context;
    private ArticleOptionsDialogListener listener;
    protected Typeface typeFaceMuseoSlab300;
    private LinearLayout descuentos;
    /**
     * Computed in onCreateDialog, which a DialogFragment runs before onCreateView, so the value is
     * ready when the image button's visibility is decided.
     */
    private boolean showImage;
    /**
     * Defaults to false, so unless setHasPermissionsToShowImages(true) is called first, showImage
     * stays false and the image button is always hidden.
     */
    private boolean hasPermissionsToShowImages;
    /**
     * Read only in onCreateView, so hideDescuentosOption takes effect only when called before the
     * view is built.
     */
    private Boolean hideDescuentosButton=false;

    /**
     * Returns the context given through setContext instead of the host's, so every getContext()
     * call here, including the discount configuration lookup, uses that context; it is null until
     * setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArticleOptionsDialogListener getListener() {
        return listener;
    }
    public void setListener(ArticleOptionsDialogListener listener) {
        this.listener = listener;
    }

    public PedidoArticulo getPedidoArticulo() {
        return article;
    }

    public void setPedidoArticulo(PedidoArticulo article) {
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
        // Loaded here because onCreateDialog runs before onCreateView, which applies this typeface
        // to every label.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(),  "fonts/museo_slab_300.ttf");
        // All three conditions must hold. For example, a big screen with images allowed by the
        // parameters but hasPermissionsToShowImages false gives showImage false, and the
        // view-image button is hidden.
        showImage = ApplicationHelper.isBigScreen(context) && (ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.article_options_layout, null);
        LinearLayout viewImageButton = (LinearLayout)mainLayout.findViewById(R.id.view_image_button);
        TextView viewImageText = (TextView)mainLayout.findViewById(R.id.view_image_text);
        viewImageText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout fechaEntregaButton = (LinearLayout)mainLayout.findViewById(R.id.fecha_entrega_button);
        TextView fechaEntregaText = (TextView)mainLayout.findViewById(R.id.fecha_entrega_text);
        fechaEntregaText.setTypeface(typeFaceMuseoSlab300);

        descuentos = (LinearLayout)mainLayout.findViewById(R.id.descuentos_button);
        TextView descuentosText = (TextView)mainLayout.findViewById(R.id.descuentos_text);
        descuentosText.setTypeface(typeFaceMuseoSlab300);

        // Hidden when the article has no discount lines (null or empty list) or when the current
        // document configuration does not apply discounts; two discount lines with
        // isAplicaDescuentos false still hide it.
        if((article.getDescuentosRenglon()==null|| article.getDescuentosRenglon().size()==0)||
        !CurrentComprobanteConfig.getInstance(getContext()).isAplicaDescuentos())
        {
            descuentos.setVisibility(View.GONE);
        }

        // The view-image button is hidden when showImage is false. Otherwise it is hidden when the
        // manager returns no small image for the article's id.
        if(!showImage)
        {
            viewImageButton.setVisibility(View.GONE);
        }
        else
        {
            ArticleImageFileManager imageManager = new ArticleImageFileManager(context);
            if(imageManager.getArticleSmallImage(article.getArticleForDocument().getArticleId()) == null) {
                viewImageButton.setVisibility(View.GONE);
            }
        }

        LinearLayout cantidadPrecioButton = (LinearLayout)mainLayout.findViewById(R.id.cantidad_precio_button);
        TextView cantidadPrecioText = (TextView)mainLayout.findViewById(R.id.cantidad_precio_text);
        cantidadPrecioText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout eliminarButton = (LinearLayout)mainLayout.findViewById(R.id.eliminar_button);
        TextView eliminarText = (TextView)mainLayout.findViewById(R.id.eliminar_text);
        eliminarText.setTypeface(typeFaceMuseoSlab300);

        // Listeners go on hidden buttons too, but a view set to GONE takes no touches, so only
        // visible buttons reach onClick.
        viewImageButton.setOnClickListener(this);
        descuentos.setOnClickListener(this);
        fechaEntregaButton.setOnClickListener(this);
        cantidadPrecioButton.setOnClickListener(this);
        eliminarButton.setOnClickListener(this);
        // Checked after the discount-line test; it can only hide the button, so it overrides a
        // button left visible above and leaves an already hidden one as it is.
        if(hideDescuentosButton)
            descuentos.setVisibility(View.GONE);

        return mainLayout;
    }

    public void hideDescuentosOption() {
        hideDescuentosButton = true;
    }

    @Override
    public void onClick(View view) {
        // Each of the five buttons passes the article to its own listener method and then
        // dismisses. The listener runs first, while the dialog is still attached, and any other id
        // does nothing.
        switch (view.getId())
        {
            case R.id.view_image_button:
                listener.onShowImageSelected(article);
                this.dismiss();
                break;
            case R.id.cantidad_precio_button:
                listener.launchCantidadPrecioPopup(article);
                this.dismiss();
                break;
            case R.id.fecha_entrega_button:
                listener.launchFechaEntregaPopup(article);
                this.dismiss();
                break;
            case R.id.descuentos_button:
                listener.launchDescuentosPopup(article,false);
                this.dismiss();
                break;
            case R.id.eliminar_button:
                listener.removeArticle(article);
                this.dismiss();
                break;
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads this flag once to
     * compute showImage.
     */
    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }
}
