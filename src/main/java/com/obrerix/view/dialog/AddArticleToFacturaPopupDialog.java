/*
 * Collects a quantity and a unit price for one article being added to an invoice and hands them to
 * an AddArticlePopupDialogListener. The caller configures the dialog through setters, and several
 * of them (context, ids, quotation, factura, flags) are read during creation. onCreateDialog loads
 * fonts and decides whether images show, onCreateView builds the form, and onResume starts
 * GetArticleForDocumentTask once per view. The task's callback fills in the name, units,
 * tax-adjusted price, stock and image. On accept, validateData checks the quantity and stock
 * through StockController, then returnArticle parses both fields, calls listener.saveArticle and
 * dismisses.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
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
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.task.GetArticleForDocumentTask;
import com.obrerix.presenter.task.listener.GetArticleForDocumentTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.activity.ArticleActivity;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * Dialog that asks for a quantity and unit price for one article, loads the article's full data on
 * the first resume and hands the result to the listener. Setters must be called before the dialog is
 * shown, since the view and task code reads their values.
 */
public class AddArticleToFacturaPopupDialog extends DialogFragment implements View.OnClickListener, GetArticleForDocumentTaskListener {

    /**
     * Price text used when the unit price field is blank, so a cleared price is saved as zero.
     */
    private static final String ZERO = "0";
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    private Context context;
    private EditText quantity;
    /**
     * Optional prefill for the quantity field; when null, onCreateView writes "1" instead.
     */
    private BigDecimal quantityForArticle;
    /**
     * When true, onCreateView switches the quantity field to phone-class input instead of the
     * layout's own input type.
     */
    private boolean allowNegatives = false;
    private AddArticlePopupDialogListener listener;
    /**
     * Used both for the article lookup and for the stock check in validateData; the lookup runs
     * only when this and clientId are non-null.
     */
    private Integer articuloId;
    private ImageView articleImage;
    private TextView articleDetailsText;
    private TextView currencySymbolText;
    private TextView stockValue;
    private EditText precioUnitario;
    private Integer depositoId;
    private Integer clientId;
    /**
     * Multiplier applied to the price-list price; it is dereferenced without a null check wherever
     * an article is shown, so it must be set before the article arrives.
     */
    private BigDecimal cotizacionListaPrecio;
    /**
     * Decides whether the price field stays enabled once the article has loaded.
     */
    private boolean canModifyPrice;
    private TextView unidadesText;
    private TextView articleCodeBarText;
    private TextView titleText;
    private String currencySymbol;
    /**
     * Null until the task delivers; while null, both the accept button and the details link return
     * at once.
     */
    private ArticleForDocument articleForDocument;
    private LinearLayout articleCodeBarContainer;
    private ArticleImageFileManager articleImageFileManager;
    /**
     * Computed once in onCreateDialog, so setHasPermissionsToShowImages has to be called before
     * the dialog is created.
     */
    private boolean showImage;
    private boolean hasPermissionsToShowImages;
    private boolean clientAppliesTaxInArticles;
    /**
     * Supplies the price list id for the lookup and the invoice type, client condition and taxes
     * for the price calculation; it must be set whenever both ids are set.
     */
    private FacturaForCalculation facturaForCalculation;
    /**
     * Reset to false in onCreateView, so every newly built view triggers one fresh lookup.
     */
    private boolean articleTaskLaunched;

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

    public void setAllowNegatives(Boolean allowNegatives) {
        this.allowNegatives = allowNegatives;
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

    /**
     * Runs before onCreateView and prepares the fonts, the image decision and the image file
     * manager that the view and callback code use.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog res = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before any content is attached, which is why this
        // comes straight after the dialog is built.
        res.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        // Images show only when the screen is big, the stored preference allows images and the
        // caller granted permission; any one false hides the image view's content.
        this.showImage = ApplicationHelper.isBigScreen(context) && ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages;
        this.articleImageFileManager = new ArticleImageFileManager(context);
        return res;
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
        LinearLayout res = null;
        // Tablet screens get a separate layout; both layouts must define every id looked up below,
        // or findViewById returns null.
        if (ApplicationHelper.isTabletScreen(context)){
            res = (LinearLayout) inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout_big, null);
        }else{
            res = (LinearLayout) inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout, null);
        }

        quantity = (EditText) res.findViewById(R.id.numbers);
        quantity.setTypeface(typeFaceMuseoSlab500);
        // Cleared here so that onResume reloads the article for this view.
        articleTaskLaunched = false;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the quantity can be typed immediately.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        if (allowNegatives){

            quantity.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (getQuantityForArticle() != null){

            quantity.setText(String.valueOf(getQuantityForArticle()));
        }
        titleText = (TextView) res.findViewById(R.id.article_name);
        titleText.setTypeface(typeFaceMuseoSlab700);

        unidadesText = (TextView) res.findViewById(R.id.unidades_text);
        unidadesText.setTypeface(typeFaceMuseoSlab300);

        articleCodeBarContainer = (LinearLayout) res.findViewById(R.id.article_code_bar_container);
        articleCodeBarText = (TextView) res.findViewById(R.id.article_code_bar);

        // On a first build articleForDocument is still null, so the barcode row is hidden; it
        // shows only when the view is rebuilt after a load, because the callback does not touch
        // it.
        if (getArticleForDocument() == null || getArticleForDocument().getArticleCodigoBarra() == null ||
                getArticleForDocument().getArticleCodigoBarra().length() <= 0){

            articleCodeBarContainer.setVisibility(View.GONE);
        }else{

            articleCodeBarContainer.setVisibility(View.VISIBLE);
            articleCodeBarText.setText(getArticleForDocument().getArticleCodigoBarra());
        }

        currencySymbolText = (TextView) res.findViewById(R.id.currency_symbol);
        currencySymbolText.setText(currencySymbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        stockValue = (TextView) res.findViewById(R.id.stock_value);
        stockValue.setTypeface(typeFaceMuseoSlab300);
        // The stock line appears only when the current voucher configuration enables it.
        if (!CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido()){

            stockValue.setVisibility(View.GONE);
        }
        precioUnitario = (EditText) res.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);

        articleImage = (ImageView) res.findViewById(R.id.article_image);
        articleDetailsText = (TextView) res.findViewById(R.id.article_details_text);
        articleDetailsText.setOnClickListener(this);
        // Same pre-tax conversion as in the callback, for a view rebuilt after a load; the
        // callback later replaces this value with the tax-adjusted price.
        if (getArticleForDocument() != null){

            titleText.setText(this.articleForDocument.getArticleCompleteName());
            unidadesText.setText(this.articleForDocument.getMeasurementUnitDescription());
            BigDecimal unitPriceWithTaxes = articleForDocument.getPriceListPrice();
            // Example: quotation 1.3333 times price 7.5 gives 9.99975, which HALF_UP at four
            // decimals stores as 9.9998.
            BigDecimal convertedPrice = this.cotizacionListaPrecio.multiply(unitPriceWithTaxes).setScale(4, BigDecimal.ROUND_HALF_UP);
            precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(convertedPrice));
        }

        Button okButton = (Button) res.findViewById(R.id.button_aceptar);
        okButton.setOnClickListener(this);

        LinearLayout unitPriceLayout = (LinearLayout) res.findViewById(R.id.unit_price_layout);
        // The whole price row is hidden when the voucher configuration does not show prices;
        // returnArticle then still reads whatever the hidden field holds.
        unitPriceLayout.setVisibility(CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        // Runs after the prefill check, so "1" is written only when no quantity was supplied.
        if (getQuantityForArticle() == null) {
            quantity.setText("1");
        }
        // Focus and select-all make the first keystroke replace the default quantity.
        quantity.requestFocus();
        quantity.selectAll();
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per view, so returning from ArticleActivity keeps the typed price.
        if (!articleTaskLaunched) {
            articleTaskLaunched = true;
            launchGetCompleteArticleTask();
        }
    }

    /**
     * If either id is null, no lookup starts, articleForDocument stays null and the accept button
     * does nothing.
     */
    private void launchGetCompleteArticleTask() {

        if (clientId != null && articuloId != null){

            GetArticleForDocumentTask task = new GetArticleForDocumentTask(context, this, clientId, articuloId, facturaForCalculation.getListaPrecioId());
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_aceptar:
                handleRetrieveArticle();
                break;
            case R.id.article_details_text:
                goToArticleDetails();
                break;
        }
    }

    private void goToArticleDetails() {
        if (this.articleForDocument == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Does nothing until the article is loaded. Needs a non-null clientId; putInt unboxes
        // clientId and throws on null.
        bundle.putInt("ARTICULO_SELECCIONADO_ID", this.articleForDocument.getArticleId());
        bundle.putInt("CLIENT_ID", clientId);
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Two phases: validation messages are shown as-is, while failures while saving are also
     * recorded in Crashlytics before being shown.
     */
    private void handleRetrieveArticle() {
        if (this.articleForDocument == null) {
            return;
        }

        try{
            validateData();
        }catch (Exception ex){
            listener.showInformationDialog(ex.getMessage());
            return;
        }
        try {
            returnArticle();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.showInformationDialog(e.getMessage());
        }
    }

    /**
     * Reads both fields, converting a blank price to zero, and passes the loaded article with the
     * parsed values to the listener; the dialog closes only if parsing and saveArticle succeed.
     */
    private void returnArticle() throws ParseException {

        String quantityString = quantity.getText().toString().trim();
        String priceString = null;
        if (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() > 0){

            priceString = precioUnitario.getText().toString().trim();
        }else {
            priceString = ZERO;
        }
        BigDecimal quantityReceived = DataConversionHelper.convertStringToBigDecimal(quantityString);
        BigDecimal unitPrice = DataConversionHelper.convertStringToBigDecimal(priceString);
        listener.saveArticle(articleForDocument, quantityReceived, unitPrice);
        dismiss();
    }

    /**
     * Throws with a user-facing message on the first failed rule; handleRetrieveArticle shows that
     * message and keeps the dialog open.
     */
    private void validateData() throws Exception{

        // Empty text or a quantity that parses to zero is rejected before any stock lookup.
        if ((quantity.getText() == null || quantity.getText().toString().trim().length() <= 0) || (quantity.getText().toString().trim().equals("0"))){

            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }

        // A text such as "0.00" is not literally "0" but parses to zero, so the sign check catches
        // what the text check misses.
        BigDecimal quantityReceived = DataConversionHelper.convertStringToBigDecimal(quantity.getText().toString().trim());
        if (quantityReceived.signum() == 0){

            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
        // StockController decides from the article, quantity and deposit whether the addition is
        // allowed; false is reported as a lack of stock.
        boolean canHandleAddition = StockController.getInstance().handleAdditionToFactura(articuloId, quantityReceived, depositoId, context);
        if (!canHandleAddition){

            throw new RuntimeException(getString(R.string.cannot_add_article_quantity_without_stock));
        }
    }

    /**
     * Sets the multiplier applied to the price-list price before taxes are calculated.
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

    public void setFactura(FacturaForCalculation facturaForCalculation) {

        this.facturaForCalculation = facturaForCalculation;
    }

    public Integer getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(Integer depositoId) {
        this.depositoId = depositoId;
    }


    @Override
    public void onCompleteArticleForDocumentFound(ArticleForDocument articleForDocument) {

        try {
            this.articleForDocument = articleForDocument;
            titleText.setText(this.articleForDocument.getArticleCompleteName());
            unidadesText.setText(this.articleForDocument.getMeasurementUnitDescription());
            BigDecimal unitPriceWithTaxes = articleForDocument.getPriceListPrice();
            BigDecimal convertedPrice = this.cotizacionListaPrecio.multiply(unitPriceWithTaxes).setScale(4, BigDecimal.ROUND_HALF_UP);
            // The pre-tax converted price is turned into a unit price with non-discriminated
            // taxes, using the invoice type, client condition, invoice taxes, article taxes and
            // the client tax flag.
            BigDecimal finalUnitPrice = new ImpuestoCalculator().calcularPrecioUniConImpuestosNoDiscriminados(facturaForCalculation.getTipoCompFacturacion(), facturaForCalculation.getCondicionCliente(), facturaForCalculation.getImpuestos(), convertedPrice, articleForDocument.getArticleTaxes(), clientAppliesTaxInArticles, context);
            if (canModifyPrice){

            }else{
                // A locked price keeps the normal text colour so it stays readable while the field
                // is disabled.
                precioUnitario.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(finalUnitPrice));
            precioUnitario.setEnabled(canModifyPrice);
            // The price is written before the watcher is attached, so the formatted four-decimal
            // value is not passed through the watcher.
            precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitario));
            Integer unidDecimals = articleForDocument.getMeasurementUnitDecimals();
            // Quantity input is limited by the measurement unit's decimal count, for example a
            // unit with zero decimals for whole pieces.
            quantity.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_QUANTITIES, unidDecimals, quantity));
            // A stock lookup failure only shows a message; the rest of the form, including the
            // image, is still filled.
            try {
                unidDecimals = articleForDocument.getMeasurementUnitDecimals();
                BigDecimal currentStockForArticle = StockController.getInstance().getCurrentStockForArticle(context, depositoId, articleForDocument.getArticleId().intValue());
                stockValue.setText(CurrencyFormatter.toStringWithFourDecimals(currentStockForArticle));
            }catch (Exception ex){
                listener.showInformationDialog(getString( R.string.cannot_retreive_stock));
            }
            if (showImage){

                articleImage.setVisibility(View.VISIBLE);
                try{

                    // Keying the cache on the article's last update date makes Glide reload the
                    // file after the article changes instead of reusing a stale cached image.
                    GlideApp.with(context)
                            .load(articleImageFileManager.getArticleBigImageFile(this.articleForDocument.getArticleId()))
                            .signature(new ObjectKey(articleForDocument.getLastUpdateDate()))
                            .placeholder(R.mipmap.ic_article_placeholder) // Shown while the image is loading
                            .fallback(R.mipmap.ic_article_placeholder)
                            .error(R.mipmap.ic_article_placeholder)
                            .into(articleImage);
                }catch (Exception ex){}
            }

        } catch (DataException e) {
            // Data errors while filling the form close the dialog, since a partly filled article
            // cannot be saved reliably.
            listener.showInformationDialog(context.getString(R.string.error_while_getting_article));
            dismiss();
        }
    }

    @Override
    public void onCompleteArticleForDocumentFindError() {

        listener.showInformationDialog(getResources().getString(R.string.cannot_find_article));
        dismiss();
    }

    public boolean isHasPermissionsToShowImages() {
        return hasPermissionsToShowImages;
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown.
     */
    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }

    /**
     * Passed to ImpuestoCalculator when the loaded article's price is computed.
     */
    public void setClientAppliesTaxInArticles(boolean clientAppliesTaxInArticles) {
        this.clientAppliesTaxInArticles = clientAppliesTaxInArticles;
    }
}
