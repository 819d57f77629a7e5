/*
 * Shows a popup that edits the quantity and unit price of one credit-note line, held as a
 * FacturaArticulo, and returns the new values to a listener. The setters must be called before the
 * dialog is shown, and onCreate closes it when no context was set. onCreateDialog prepares the
 * fonts and the image flag, and onCreateView fills the fields from the line. Each onResume reruns
 * GetArticleForDocumentTask, whose callback updates the name, unit, quantity decimals and image.
 * Accept only checks that the quantity is positive; no stock check is made. It then passes the
 * parsed quantity and price to listener.editArticle and dismisses.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.task.GetArticleForDocumentTask;
import com.obrerix.presenter.task.listener.GetArticleForDocumentTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.activity.ArticleActivity;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.EditNotaCreditoArticlePopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;

public class EditNotaCreditoArticlePopupDialog extends DialogFragment implements View.OnClickListener, GetArticleForDocumentTaskListener{

    /**
     * Exact text treated as zero: validateData rejects a quantity equal to it, and returnArticle
     * sends it when the price field is blank.
     */
    private static final String ZERO = "0";

    /**
     * Line being edited, which must be set before the view is created. Its values are only read,
     * and the edited ones go to listener.editArticle together with it.
     */
    private FacturaArticulo facturaArticulo;
    private EditText quantity;
    private EditText precioUnitario;
    private TextView articleDetailsText;
    private TextView titleText;
    private TextView unidadesText;
    private ImageView articleImage;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    /**
     * Passed to the lookup task and, through putInt, to ArticleActivity.
     */
    private Integer clientId;
    private Context context;
    private EditNotaCreditoArticlePopupDialogListener listener;
    private Integer listaPrecioId;
    private TextView currencySymbolText;
    private String currencySymbol;
    private boolean canModifyPrice;
    private ArticleImageFileManager articleImageFileManager;
    /**
     * Computed in onCreateDialog, so setHasPermissionsToShowImages must be called before the
     * dialog is created.
     */
    private boolean showImage;
    private boolean hasPermissionsToShowImages;
    /**
     * Set to true just before returnArticle runs.
     */
    private boolean acceptedClicked = false;
    /**
     * Kept so the previous quantity watcher can be removed before a new one is attached.
     */
    private DecimalWatcher quantityWatcher;

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public EditNotaCreditoArticlePopupDialogListener getListener() {
        return listener;
    }

    public void setListener(EditNotaCreditoArticlePopupDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Task callback. It overwrites the name and unit copied from the line and rebuilds the
     * quantity watcher with the decimal count of the article's measurement unit. Removing the old
     * watcher matters because onResume reruns the lookup, which would otherwise stack watchers on
     * the field.
     */
    @Override
    public void onCompleteArticleForDocumentFound(ArticleForDocument articleForDocument) {
        titleText.setText(articleForDocument.getArticleName());
        unidadesText.setText(articleForDocument.getMeasurementUnitDescription());
        Integer decimales = articleForDocument.getMeasurementUnitDecimals();
        if (quantityWatcher != null) {
            quantity.removeTextChangedListener(quantityWatcher);
        }
        quantityWatcher = new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_QUANTITIES, decimales.intValue(), quantity);
        quantity.addTextChangedListener(quantityWatcher);
        if (showImage) {
            articleImage.setVisibility(View.VISIBLE);
            try {
                // The last update date is the Glide signature, so a newer date bypasses the cached
                // image. Any exception is swallowed and the placeholder or empty view remains.
                GlideApp.with(context)
                        .load(articleImageFileManager.getArticleBigImageFile(articleForDocument.getArticleId()))
                        .signature(new ObjectKey(articleForDocument.getLastUpdateDate()))
                        .placeholder(R.mipmap.ic_article_placeholder)
                        .fallback(R.mipmap.ic_article_placeholder)
                        .error(R.mipmap.ic_article_placeholder)
                        .into(articleImage);
            } catch (Exception e) {
                // NO-OP
            }
        }
    }

    /**
     * On failure, the values copied from the line in onCreateView stay on screen.
     */
    @Override
    public void onCompleteArticleForDocumentFindError() {

    }

    public void setFacturaArticulo(FacturaArticulo facturaArticulo) {
        this.facturaArticulo = facturaArticulo;
    }

    /**
     * DialogFragment creates the dialog before inflating the view, so these typefaces exist when
     * onCreateView applies them. It needs context from setContext.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        // An image is shown only on a big screen, with the images parameter on and the caller's
        // permission flag set.
        showImage = ApplicationHelper.isBigScreen(context) &&
                ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages;
        articleImageFileManager = new ArticleImageFileManager(context);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout;

        // Tablet screens get the larger layout; both layouts must define every id looked up below.
        if (ApplicationHelper.isTabletScreen(context)) {
            layout = (LinearLayout)inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout_big, null);
        } else {
            layout = (LinearLayout)inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout, null);
        }
        quantity = (EditText)layout.findViewById(R.id.numbers);
        quantity.setTypeface(typeFaceMuseoSlab500);
        // The field keeps the default input type of the layout; there is no negative-quantity
        // option here.
        quantity.setText(facturaArticulo.getCantidad().toString());
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up so the quantity can be typed at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        titleText = (TextView) layout.findViewById(R.id.article_name);
        titleText.setTypeface(typeFaceMuseoSlab700);
        unidadesText = (TextView)layout.findViewById(R.id.unidades_text);
        unidadesText.setTypeface(typeFaceMuseoSlab300);
        articleDetailsText = (TextView)layout.findViewById(R.id.article_details_text);
        articleDetailsText.setOnClickListener(this);

        currencySymbolText = layout.findViewById(R.id.currency_symbol);
        currencySymbolText.setText(currencySymbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);

        precioUnitario = (EditText) layout.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);

        // A locked price is disabled but recoloured to stay readable; returnArticle still sends
        // its value.
        if (!canModifyPrice) {
            precioUnitario.setEnabled(false);
            precioUnitario.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        titleText.setText(facturaArticulo.getNombre());
        unidadesText.setText(facturaArticulo.getDescripcionUnidadMedida());
        // Prefilled with four decimals; the price watcher is given no decimal count.
        precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(facturaArticulo.getPrecioUniConImpNoDiscriminablesOrigen()));
        precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitario));
        articleImage = (ImageView) layout.findViewById(R.id.article_image);

        final Button accept = (Button)layout.findViewById(R.id.button_aceptar);
        accept.setOnClickListener(this);

        final LinearLayout unitPriceLayout = (LinearLayout)layout.findViewById(R.id.unit_price_layout);
        // When the document config hides prices, the price row is gone, but its prefilled value is
        // still returned.
        unitPriceLayout.setVisibility(CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        return layout;
    }

    /**
     * This also runs on return from ArticleActivity, so the lookup repeats each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        launchGetCompleteArticleTask();
    }

    private void launchGetCompleteArticleTask() {
        GetArticleForDocumentTask task = new GetArticleForDocumentTask(context, this, clientId, facturaArticulo.getArticuloId(), listaPrecioId);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        // Only Accept and the details text use this listener.
        switch (v.getId()) {
            case R.id.button_aceptar: {
                handleRetrieveArticle();
                break;
            }
            case R.id.article_details_text: {
                goToArticleDetails();
                break;
            }
        }
    }

    /**
     * Passes the article and client ids to ArticleActivity under these two keys.
     */
    private void goToArticleDetails() {
        final Bundle args = new Bundle();
        args.putInt("ARTICULO_SELECCIONADO_ID", facturaArticulo.getArticuloId());
        args.putInt("CLIENT_ID", clientId);
        final Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Two stages. A validation failure is shown to the user without being reported, and nothing is
     * returned. Once validation passes, a failure while converting or returning is recorded in
     * Crashlytics and then shown, and the dialog stays open.
     */
    private void handleRetrieveArticle() {
        try {
            validateData();
        } catch (Exception e) {
            listener.showInformationDialog(e.getMessage());
            return;
        }

        try {
            acceptedClicked = true;
            returnArticle();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.showInformationDialog(e.getMessage());
        }
    }

    /**
     * A blank price is sent as "0", so an empty field gives BigDecimal zero. A ParseException
     * leaves before the listener is called.
     */
    private void returnArticle() throws ParseException {
        final String quantityString = quantity.getText().toString().trim();
        String priceToParse = "";
        if (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() > 0) {
            priceToParse = precioUnitario.getText().toString().trim();
        } else {
            priceToParse = EditNotaCreditoArticlePopupDialog.ZERO;
        }
        final BigDecimal facturaQuantity = DataConversionHelper.convertStringToBigDecimal(quantityString);
        final BigDecimal precio = DataConversionHelper.convertStringToBigDecimal(priceToParse);
        listener.editArticle(facturaArticulo, facturaQuantity, precio);
        dismiss();
    }

    private void validateData() throws Exception {
        // An empty field is rejected, and so is any quantity that parses to zero or less. Text that
        // does not parse is left to returnArticle.
        if (quantity.getText() == null || quantity.getText().toString().trim().length() <= 0 || quantity.getText().toString().trim().equals(EditNotaCreditoArticlePopupDialog.ZERO)) {
            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
        try {
            // For example, "0.00" passes the text check above but has signum 0 and is rejected
            // here; "-2", if it parses, has signum -1 and is rejected as well.
            if (DataConversionHelper.convertStringToBigDecimal(quantity.getText().toString().trim()).signum() <= 0) {
                throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
            }
        } catch (ParseException e) {
            // NO-OP, returnArticle reports it
        }
    }

    public void setCanModifyPrice(boolean canModifyPrice) {
        this.canModifyPrice = canModifyPrice;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }

}
