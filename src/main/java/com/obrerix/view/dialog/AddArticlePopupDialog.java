/*
 * Popup dialog where the user enters a quantity, and optionally a unit price, for one article
 * before it is added to a document. The caller sets the context, client, article id, price list,
 * exchange rate, currency symbol and flags before showing it. onCreate closes it if the context is
 * missing, onCreateDialog loads fonts and decides whether to show an image, and onCreateView
 * inflates and pre-fills the layout. Each onResume runs GetArticleForDocumentTask, whose callback
 * fills the views and attaches watchers that keep the main and alternative unit prices in step.
 * Accept validates the quantity and stock, then hands the result to listener.saveArticle and
 * closes.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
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
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.task.GetArticleForDocumentTask;
import com.obrerix.presenter.task.listener.GetArticleForDocumentTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.presenter.util.stock.StockPedidoController;
import com.obrerix.view.activity.ArticleActivity;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

public class AddArticlePopupDialog extends DialogFragment implements View.OnClickListener, GetArticleForDocumentTaskListener {

    /**
     * Serves both as the default price text when the price field is blank and as the literal
     * quantity text that validateData rejects.
     */
    private static final String ZERO = "0";
    private AddArticlePopupDialogListener listener;

    private Context context;
    private Integer clientId;
    private Integer articuloId;
    private Integer listaPrecioId;
    /**
     * Previous quantity for this article; it is pre-filled into the field, and when it is null the
     * field starts at "1".
     */
    private BigDecimal quantityForArticle;
    /**
     * Multiplier applied to the price list price before display; both price computations call
     * multiply on it directly, so it must be set through setCotizacionConversor before an article
     * is loaded.
     */
    private BigDecimal cotizacionListaPrecio;
    /**
     * When false, both price fields are disabled and non-focusable, so only the loaded price is
     * returned.
     */
    private boolean canModifyPrice;
    /**
     * Copied into both symbol labels in onCreateView, so it must be set before the view is
     * created.
     */
    private String currencySymbol;
    private EditText quantity;
    private EditText precioUnitario;
    private LinearLayout priceLayoutAlt;
    private EditText precioUnitarioAlt;
    private TextView currencySymbolText;
    private TextView articleDetailsText;
    private TextView currencySymbolTextAlt;
    /**
     * Filled by the task callback; while it is null, accept and the details link do nothing.
     */
    private ArticleForDocument articleForDocument;
    private TextView titleText;
    private LinearLayout articleCodeBarContainer;
    private TextView articleCodeBarText;
    private TextView unidadesText;
    private TextView unidadesTextAlt;
    private TextView stockText;

    private ImageView articleImage;
    private ArticleImageFileManager articleImageFileManager;
    /**
     * Set just before one price field writes into the other, so the watcher call caused by that
     * write is skipped instead of writing back again.
     */
    private boolean ignoreChange = false;
    /**
     * The task callback can run on every onResume; this flag makes the three text watchers get
     * attached only on the first run.
     */
    private boolean watchersAdded = false;

    /**
     * True only while the alternative price row is visible; recalculatePrecio returns early
     * otherwise.
     */
    private boolean calcularAlternativo = false;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    public AddArticlePopupDialog() {
    }

    /**
     * Computed once in onCreateDialog from screen size, the configuration and
     * hasPermissionsToShowImages, so that permission flag must be set before the dialog is
     * created.
     */
    private boolean showImage;
    private boolean hasPermissionsToShowImages;

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AddArticlePopupDialogListener getListener() {
        return listener;
    }

    public void setListener(AddArticlePopupDialogListener listener) {
        this.listener = listener;
    }

    public Integer getArticulo() {
        return articuloId;
    }

    public void setArticulo(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public BigDecimal getQuantityForArticle() {
        return quantityForArticle;
    }

    public void setQuantityForArticle(BigDecimal quantityForArticle) {
        this.quantityForArticle = quantityForArticle;
    }

    public ArticleForDocument getArticleForDocument() {
        return articleForDocument;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed so the custom layout fills the window; requestFeature has to
        // happen before the dialog content is set, which is why it sits here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fonts are read from assets through the injected context, another reason the context must
        // be set before showing.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

        showImage = ApplicationHelper.isBigScreen(context) && ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages;
        articleImageFileManager = new ArticleImageFileManager(context);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout popupScreen;
        // Both layouts are looked up with the same view ids below, so they must define all of
        // them.
        boolean tabletScreen = ApplicationHelper.isTabletScreen(context);
        if (tabletScreen) {
            popupScreen = (LinearLayout) inflater.inflate(R.layout.article_popup_screen_content_layout_big, null);
        } else {
            popupScreen = (LinearLayout) inflater.inflate(R.layout.article_popup_screen_content_layout, null);
        }

        quantity = popupScreen.findViewById(R.id.numbers);
        quantity.setTypeface(typeFaceMuseoSlab500);
        // Forces the soft keyboard open so the quantity can be typed at once.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // BigDecimal.toString keeps the scale, so a stored 2.50 shows as "2.50".
        if (getQuantityForArticle() != null) {
            quantity.setText(String.valueOf(getQuantityForArticle()));
        }

        titleText = popupScreen.findViewById(R.id.article_name);
        titleText.setTypeface(typeFaceMuseoSlab700);
        articleCodeBarContainer = popupScreen.findViewById(R.id.article_code_bar_container);
        articleCodeBarText = popupScreen.findViewById(R.id.article_code_bar);
        stockText = popupScreen.findViewById(R.id.stock_value);
        stockText.setTypeface(typeFaceMuseoSlab300);
        if (!CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido()) {
            stockText.setVisibility(View.GONE);
        }

        articleImage = popupScreen.findViewById(R.id.article_image);
        articleDetailsText = popupScreen.findViewById(R.id.article_details_text);
        articleDetailsText.setOnClickListener(this);
        unidadesText = popupScreen.findViewById(R.id.unidades_text);
        unidadesText.setTypeface(typeFaceMuseoSlab300);
        currencySymbolText = popupScreen.findViewById(R.id.currency_symbol);
        currencySymbolText.setText(currencySymbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        precioUnitario = popupScreen.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);

        priceLayoutAlt = popupScreen.findViewById(R.id.unit_price_alt_layout);
        unidadesTextAlt = popupScreen.findViewById(R.id.unidades_alt_text);
        unidadesTextAlt.setTypeface(typeFaceMuseoSlab300);
        currencySymbolTextAlt = popupScreen.findViewById(R.id.currency_alt_symbol);
        currencySymbolTextAlt.setText(currencySymbol);
        currencySymbolTextAlt.setTypeface(typeFaceMuseoSlab500);
        precioUnitarioAlt = popupScreen.findViewById(R.id.precio_alt_unitario);
        precioUnitarioAlt.setTypeface(typeFaceMuseoSlab500);


        // Only non-null when the view is rebuilt after a previous callback. Price is rate times
        // list price, rounded to four decimals half-up: 1.5 × 10.12345 = 15.185175 shows as
        // 15.1852.
        if (getArticleForDocument() != null) {
            titleText.setText(articleForDocument.getArticleCompleteName());
            unidadesText.setText(articleForDocument.getMeasurementUnitDescription());
            unidadesTextAlt.setText(articleForDocument.getMeasurementUnitDescriptionAlt());
            BigDecimal priceByArtilc = articleForDocument.getPriceListPrice();
            BigDecimal priceBySymbol = cotizacionListaPrecio.multiply(priceByArtilc).setScale(4, RoundingMode.HALF_UP);
            precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(priceBySymbol));

            // The alternative price multiplies the already rounded price by the conversion factor:
            // 15.1852 × 12 = 182.2224.
            if (articleForDocument.getFactorConversionUMAlternativa() != null) {
                BigDecimal priceAlt = priceBySymbol.multiply(articleForDocument.getFactorConversionUMAlternativa()).setScale(4, RoundingMode.HALF_UP);
                precioUnitarioAlt.setText(CurrencyFormatter.toStringWithFourDecimals(priceAlt));
            }

        }
        Button buttonAceptar = popupScreen.findViewById(R.id.button_aceptar);
        buttonAceptar.setOnClickListener(this);

        LinearLayout unitPriceLayout = popupScreen.findViewById(R.id.unit_price_layout);
        // The whole unit price row is hidden unless the current document configuration shows
        // prices.
        unitPriceLayout.setVisibility(CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        // The field defaults to "1" when no quantity was set before. selectAll makes the first
        // keystroke replace it.
        if (getQuantityForArticle() == null) {
            quantity.setText("1");
        }
        quantity.selectAll();
        quantity.requestFocus();

        return popupScreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example after returning from ArticleActivity, so the callback
        // may fill the views several times.
        launchGetCompleteArticleTask();
    }

    private void launchGetCompleteArticleTask() {
        // Without a client or article id no task runs, articleForDocument stays null and accept
        // has no effect.
        if (clientId != null && articuloId != null) {
            new GetArticleForDocumentTask(context, this, clientId, articuloId, listaPrecioId).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // This dialog is the click listener for both the accept button and the details text.
        int id = v.getId();
        if (id == R.id.button_aceptar) {
            handleRetrieveArticle();
        } else if (id == R.id.article_details_text) {
            goToArticleDetails();
        }
    }

    private void goToArticleDetails() {
        if (articleForDocument == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putInt("ARTICULO_SELECCIONADO_ID", articleForDocument.getArticleId());
        // putInt unboxes clientId; it is non-null here because articleForDocument is only loaded
        // after launchGetCompleteArticleTask checked it.
        parameters.putInt("CLIENT_ID", clientId);

        Intent nextScreen = new Intent(context, ArticleActivity.class);
        nextScreen.putExtras(parameters);
        startActivity(nextScreen);
    }

    private void handleRetrieveArticle() {
        if (articleForDocument == null) {
            return;
        }
        // Validation problems are only shown to the user; errors while building the result are
        // also reported to Crashlytics.
        try {
            validateData();
        } catch (Exception e) {
            listener.showInformationDialog(e.getMessage());
            return;
        }

        // Creo el Articulo
        try {
            returnArticle();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.showInformationDialog(e.getMessage());
        }
    }

    private void returnArticle() throws ParseException {
        String quantityString = quantity.getText().toString().trim();
        // A blank or null price becomes "0", so a hidden or emptied price field yields a zero
        // price.
        String precioUnitarioString = precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() > 0 ? precioUnitario.getText().toString().trim() : ZERO;

        BigDecimal quantityValue = DataConversionHelper.convertStringToBigDecimal(quantityString);
        BigDecimal precioValue = DataConversionHelper.convertStringToBigDecimal(precioUnitarioString);

        // The dialog closes only if saveArticle returns normally; an exception leaves it open and
        // is reported by handleRetrieveArticle.
        listener.saveArticle(articleForDocument, quantityValue, precioValue);
        this.dismiss();
    }

    private void validateData() throws Exception {
        // Empty text and the exact text "0" are rejected before parsing; forms such as "0.00" pass
        // here and are caught by the signum check below.
        if (quantity.getText() == null || quantity.getText().toString().trim().length() <= 0 || quantity.getText().toString().trim().equals(ZERO)) {
            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
        // A parse failure here escapes as the exception message and is shown, not reported.
        BigDecimal quantityValue = DataConversionHelper.convertStringToBigDecimal(quantity.getText().toString().trim());
        if (quantityValue.signum() == 0) {
            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
        // The stock controller decides whether this quantity may be added for the article; false
        // is turned into the no-stock message.
        if (!StockPedidoController.getInstance().handleAdditionToPedido(context, articuloId, quantityValue)) {
            throw new RuntimeException(getString(R.string.cannot_add_article_quantity_without_stock));
        }

    }

    /**
     * Stores the exchange rate used to convert the price list price; the setter name differs from
     * the field name.
     */
    public void setCotizacionConversor(BigDecimal cotizacionListaPrecio) {
        this.cotizacionListaPrecio = cotizacionListaPrecio;
    }

    public void setCanModifyPrice(boolean canModifyPrice) {
        this.canModifyPrice = canModifyPrice;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public void onCompleteArticleForDocumentFound(ArticleForDocument articleForDocumentParam) {
        this.articleForDocument = articleForDocumentParam;
        // Overwrites the texts set in onCreateView with the freshly loaded article.
        titleText.setText(this.articleForDocument.getArticleCompleteName());
        unidadesText.setText(this.articleForDocument.getMeasurementUnitDescription());
        unidadesTextAlt.setText(this.articleForDocument.getMeasurementUnitDescriptionAlt());
        // The barcode row is shown only for a non-empty barcode that is not the literal text
        // "null".
        if (getArticleForDocument() != null
                && getArticleForDocument().getArticleCodigoBarra() != null
                && getArticleForDocument().getArticleCodigoBarra().length() > 0
                && getArticleForDocument().getArticleCodigoBarra().compareTo("null") != 0) {
            articleCodeBarContainer.setVisibility(View.VISIBLE);
            articleCodeBarText.setText(getArticleForDocument().getArticleCodigoBarra());
        } else {
            articleCodeBarContainer.setVisibility(View.GONE);
        }
        BigDecimal priceByArtilc = this.articleForDocument.getPriceListPrice();
        // Same derivation as in onCreateView: rate times list price, four decimals, half-up.
        BigDecimal priceBySymbol = cotizacionListaPrecio.multiply(priceByArtilc).setScale(4, RoundingMode.HALF_UP);
        try {
            this.precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(priceBySymbol));
        } catch (Exception e) {
            // A formatting failure is recorded with the raw price and article code, then rethrown.
            FirebaseCrashlytics.getInstance().recordException(new Exception(priceByArtilc.toString() + " articlo " + articleForDocumentParam.getArticleCode()));
            throw e;
        }


        if (this.articleForDocument.getFactorConversionUMAlternativa() != null) {
            BigDecimal priceAlt = priceBySymbol.multiply(this.articleForDocument.getFactorConversionUMAlternativa()).setScale(4, RoundingMode.HALF_UP);
            precioUnitarioAlt.setText(CurrencyFormatter.toStringWithFourDecimals(priceAlt));
        }

        // Resets the text color so the disabled fields keep the normal color instead of the
        // disabled look.
        if (!canModifyPrice) {
            precioUnitario.setTextColor(context.getResources().getColor(R.color.text_color));
            precioUnitarioAlt.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        precioUnitario.setEnabled(canModifyPrice);
        precioUnitario.setFocusable(canModifyPrice);
        if (!watchersAdded) {
            // Editing the main price recomputes the alternative price as price × factor.
            precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitario) {
                @Override
                public void afterTextChanged(Editable s) {
                    recalculatePrecio(false, s.toString());
                }
            });
        }

        precioUnitarioAlt.setEnabled(canModifyPrice);
        precioUnitarioAlt.setFocusable(canModifyPrice);
        if (!watchersAdded) {
            // Editing the alternative price recomputes the main price as alternative ÷ factor.
            precioUnitarioAlt.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitarioAlt) {
                @Override
                public void afterTextChanged(Editable s) {
                    recalculatePrecio(true, s.toString());
                }
            });
        }


        // The alternative row needs prices shown, an alternative unit id above zero and a strictly
        // positive conversion factor; a zero factor would make the division in recalculatePrecio
        // impossible.
        if (CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios()
                && getArticleForDocument() != null
                && this.articleForDocument.getMeasurementUnitIdAlt() > 0
                && this.articleForDocument.getFactorConversionUMAlternativa() != null
                && this.articleForDocument.getFactorConversionUMAlternativa().compareTo(new BigDecimal(0)) > 0) {
            calcularAlternativo = true;
            priceLayoutAlt.setVisibility(View.VISIBLE);
        } else {
            calcularAlternativo = false;
            priceLayoutAlt.setVisibility(View.GONE);
        }

        if (!watchersAdded) {
            // Quantity input is limited to the measurement unit's decimal places; watchersAdded is
            // only set here, after all three watchers are attached.
            quantity.addTextChangedListener(
                    new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_QUANTITIES, this.articleForDocument.getMeasurementUnitDecimals().intValue(), quantity));
            watchersAdded = true;
        }

        try {
            // Stock is formatted with the unit's decimals, then non-breaking spaces and dots are
            // stripped from the text; a DataException only shows a message and the dialog stays
            // open.
            BigDecimal stock = StockPedidoController.getInstance().getCurrentStockForArticle(context, articleForDocumentParam.getArticleId());
            String stockFormatted = DataConversionHelper.convertBigDecimalToStringCustomFormat(articleForDocumentParam.getMeasurementUnitDecimals(), stock)
                    .replace("\u00A0", "")
                    .replace(".", "");
            stockText.setText(stockFormatted);
        } catch (DataException e) {
            listener.showInformationDialog(getString(R.string.cannot_retreive_stock));
        }

        if (showImage) {
            articleImage.setVisibility(View.VISIBLE);
            try {
                // The signature from the last update date makes Glide reload the file when the
                // article changes; the placeholder covers loading, a null file and load errors,
                // and any exception leaves the placeholder without stopping the dialog.
                GlideApp.with(context).load(articleImageFileManager.getArticleBigImageFile(this.articleForDocument.getArticleId()))
                        .signature(new ObjectKey(articleForDocumentParam.getLastUpdateDate()))
                        .placeholder(R.mipmap.ic_article_placeholder)
                        .fallback(R.mipmap.ic_article_placeholder)
                        .error(R.mipmap.ic_article_placeholder)
                        .into(articleImage);
            } catch (Exception e) {
                // No-op
            }
        }
    }

    private void recalculatePrecio(boolean isAlternative, String value) {
        // Example with factor 12: typing 10 in the main field sets ignoreChange and writes
        // 120.0000 to the alternative field; that write triggers the alternative watcher, which
        // lands here, clears the flag and returns. Typing 30 in the alternative field writes 30 ÷
        // 12 = 2.5000 to the main field.
        if (ignoreChange) {
            ignoreChange = false;
            return;
        }
        ignoreChange = false;

        if (value == null) {
            return;
        }

        // Blank text, such as a field being cleared, leaves the other field as it is.
        if (value.trim().length() <= 0) {
            return;
        }

        if (!calcularAlternativo) {
            return;
        }

        // The same positive-factor condition as the row visibility check is tested again here,
        // before dividing.
        if(articleForDocument.getFactorConversionUMAlternativa() != null
                && articleForDocument.getFactorConversionUMAlternativa().compareTo(new BigDecimal(0)) > 0) {
            try {
                if (isAlternative) {
                    BigDecimal price = (DataConversionHelper.convertStringToBigDecimal(value).divide(articleForDocument.getFactorConversionUMAlternativa(), 4, RoundingMode.HALF_UP)).setScale(4, RoundingMode.HALF_UP);
                    ignoreChange = true;
                    precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(price));
                } else {
                    BigDecimal priceAlt = (DataConversionHelper.convertStringToBigDecimal(value).multiply(articleForDocument.getFactorConversionUMAlternativa())).setScale(4, RoundingMode.HALF_UP);
                    ignoreChange = true;
                    precioUnitarioAlt.setText(CurrencyFormatter.toStringWithFourDecimals(priceAlt));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompleteArticleForDocumentFindError() {
        listener.showInformationDialog(getResources().getString(R.string.cannot_find_article));
        this.dismiss();
    }

    public boolean isHasPermissionsToShowImages() {
        return hasPermissionsToShowImages;
    }

    /**
     * Read only in onCreateDialog, so a later change does not affect an already created dialog.
     */
    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }
}
