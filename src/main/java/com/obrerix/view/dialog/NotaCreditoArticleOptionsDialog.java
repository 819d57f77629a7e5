/*
 * Shows the actions for one line of a nota de crédito and reports the tapped one to the listener.
 * The handled actions are viewing the image, editing quantity and price, deleting and discounts.
 * Which buttons appear is decided once, when the view is built. Discounts depend on the line's
 * discounts, the current comprobante configuration and hideDescuentosOption. The image button
 * depends on screen size, a stored parameter, the permission flag and an existing small image. The
 * article, context, listener and both flags must therefore be set before the dialog is shown.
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
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.dialog.listener.NotaCreditoArticleOptionsDialogListener;

public class NotaCreditoArticleOptionsDialog extends DialogFragment implements View.OnClickListener {
	private Context context;
    private boolean showImage;
    private LinearLayout descuentos;
    private FacturaArticulo article;
    /**
     * Starts false and becomes true only through hideDescuentosOption; onCreateView reads it last,
     * so it overrides the earlier visibility checks.
     */
    private Boolean hideDescuentosButton = false;

    protected Typeface typeFaceMuseoSlab300;
    private NotaCreditoArticleOptionsDialogListener listener;
    /**
     * Defaults to false, which keeps the image button hidden unless
     * setHasPermissionsToShowImages(true) runs before onCreateDialog.
     */
    private boolean hasPermissionsToShowImages;

    /**
     * The flag is only read in onCreateView, so calling this after the dialog has been built
     * changes nothing on screen.
     */
    public void hideDescuentosOption() {
        this.hideDescuentosButton = true;
    }

    /**
     * Returns the field from setContext, not the attached host context; onCreateView also uses it
     * for the comprobante configuration lookup.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public NotaCreditoArticleOptionsDialogListener getListener() {
        return listener;
    }

    public void setListener(NotaCreditoArticleOptionsDialogListener listener) {
        this.listener = listener;
    }

    public FacturaArticulo getPedidoArticulo() {
        return article;
    }

    public void setFacturaArticulo(final FacturaArticulo option) {
        article = option;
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
        // Requested before the window has content, since the title feature cannot be changed after
        // that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Only the light weight is needed here, because it styles every label in the options
        // layout; onCreateDialog runs before onCreateView, so it is ready in time.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        
        // All three must hold, and the result is fixed at creation. For example, a big screen with
        // images allowed but hasPermissionsToShowImages false gives false, and the image button is
        // hidden.
        showImage = ApplicationHelper.isBigScreen(context) && 
        		ParameterConfiguration.getInstance(context).getPermitirImagenes() &&
        			hasPermissionsToShowImages;
		
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// The layout holds every option; the steps below only hide some of them and attach the
    	// click handler.
    	LinearLayout view = (LinearLayout) inflater.inflate(R.layout.article_options_layout, null);
        
    	LinearLayout imageButton = (LinearLayout) view.findViewById(R.id.view_image_button);
    	TextView imageText = (TextView) view.findViewById(R.id.view_image_text);
		imageText.setTypeface(typeFaceMuseoSlab300);

		LinearLayout fechaEntregaButton = (LinearLayout) view.findViewById(R.id.fecha_entrega_button);
		TextView titleText1 = (TextView) view.findViewById(R.id.fecha_entrega_text);
		titleText1.setTypeface(typeFaceMuseoSlab300);
		
		descuentos = (LinearLayout) view.findViewById(R.id.descuentos_button);
		TextView imageText1 = (TextView) view.findViewById(R.id.descuentos_text);
		imageText1.setTypeface(typeFaceMuseoSlab300);
		/* Oculta la opcion si no hay descuentos o el comprobante no los aplica. */
		if (article.getDescuentosRenglon() == null || article.getDescuentosRenglon().size() == 0 ||
				!CurrentComprobanteConfig.getInstance(getContext()).isAplicaDescuentos()) {
			// article must be set before the view is built; a null or empty discount list
			// short-circuits, so the comprobante configuration is only consulted when the line has
			// discounts.
			descuentos.setVisibility(View.GONE);
		}
	
        /* Oculta la opcion de imagen si no se muestran imagenes o el articulo no tiene imagen. */
        if (!this.showImage || new ArticleImageFileManager(context).getArticleSmallImage(article.getArticleForDocument().getArticleId()) == null) {
            // Because of short-circuit evaluation, the image file lookup for the article's id runs
            // only when showImage is true; a null small image also hides the button.
            imageButton.setVisibility(View.GONE);
        }
        
        LinearLayout cantidadPrecioButton = (LinearLayout) view.findViewById(R.id.cantidad_precio_button);
        TextView titleText2 = (TextView) view.findViewById(R.id.cantidad_precio_text);
        titleText2.setTypeface(typeFaceMuseoSlab300);

        LinearLayout eliminarButton = (LinearLayout) view.findViewById(R.id.eliminar_button);
        TextView titleText3 = (TextView) view.findViewById(R.id.eliminar_text);
        titleText3.setTypeface(typeFaceMuseoSlab300);

        // Handlers are attached even to buttons hidden above; a GONE view receives no taps, so
        // those handlers never fire.
        imageButton.setOnClickListener(this);
        descuentos.setOnClickListener(this);
        fechaEntregaButton.setOnClickListener(this);
        cantidadPrecioButton.setOnClickListener(this);
        eliminarButton.setOnClickListener(this);
        // Applied after all other checks, so it hides discounts even for a line that has them on a
        // comprobante that applies them.
        if (hideDescuentosButton) {
        	descuentos.setVisibility(View.GONE);
        }
    	return view;
    }
    
    @Override
    public void onClick(View view) {
    	// Dispatches on the tapped button's id; each handled case passes the same article to one
    	// listener method and then dismisses the dialog.
    	switch (view.getId()) {
    	case R.id.view_image_button:
    		listener.onShowImageSelected(article);
    		this.dismiss();
    		break;
		case R.id.cantidad_precio_button:
    		listener.launchCantidadPrecioPopup(article);
    		this.dismiss();
    		break;
		case R.id.eliminar_button:
			listener.removeArticle(article);
            this.dismiss();
	        break;
    	case R.id.descuentos_button:
    		listener.launchDescuentosPopup(article);
    		this.dismiss();
    	default:
    		break;
    	}
    }

	/**
	 * Read only in onCreateDialog when showImage is computed, so it must be called before the
	 * dialog is shown.
	 */
	public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
		this.hasPermissionsToShowImages = hasPermissionsToShowImages;
	}
}
