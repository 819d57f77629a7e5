/*
 * Lets the user enter a quantity, and a unit price where allowed, for one article and passes them
 * to an AddArticlePopupDialogListener. The caller sets the context, client id, article id, nota
 * credito data, conversion rate and flags before showing the dialog. onCreateDialog and onCreate
 * read the context. onCreateView builds the form and prefills the quantity, and onResume starts
 * GetArticleForDocumentTask once per view. Its callback stores the article and fills in the name,
 * tax-included price, stock and image. Until that callback runs, articleForDocument is null, so
 * the accept button and the details link do nothing. On accept the input is validated, sent to
 * listener.saveArticle, and the dialog closes.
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
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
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

public class AddArticleToNotaCreditoPopupDialog extends DialogFragment implements View.OnClickListener, GetArticleForDocumentTaskListener {

    /**
     * Used both as the fallback text for a blank unit price and as the literal quantity that
     * validation rejects.
     */
    private final static String ZERO = "0";

    private Context context;

    private TextView titleText;
    private TextView unidadesText;
    private TextView currencySymbolText;
    private TextView stockValue;
    private TextView articleDetailsText;
    private EditText quantity;
    private EditText precioUnitario;
    private ArticleForDocument articleForDocument;
    private Integer articuloId;
    private Integer clientId;
    /**
     * Supplies the price list id for the article lookup and the comprobante type, client condition
     * and taxes used for the tax-included price.
     */
    private NotaCreditoForCalculation notaCreditoForCalculation;
    /**
     * Computed once in onCreateDialog, so hasPermissionsToShowImages must be set before the dialog
     * is shown.
     */
    private boolean showImage;
    private ArticleImageFileManager articleImageFileManager;

    /**
     * Optional preset quantity; when null the quantity field starts at "1".
     */
    private BigDecimal quantityForArticle;

    private ImageView articleImage;
    private LinearLayout articleCodeBarContainer;
    private TextView articleCodeBarText;

    private AddArticlePopupDialogListener listener;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private boolean canModifyPrice;
    /**
     * Multiplies the article's price-list price to give the base unit price, so it must be set
     * before the article arrives.
     */
    private BigDecimal cotizacionListaPrecio;
    private String currencySymbol;
    /**
     * Deposit used only for the stock lookup in onCompleteArticleForDocumentFound.
     */
    private Integer depositoId;

    private boolean hasPermissionsToShowImages;
    private boolean clientAppliesTaxInArticles;
    /**
     * Reset in onCreateView so each new view loads the article once, even if the dialog is resumed
     * several times.
     */
    private boolean articleTaskLaunched;

    public Integer getClientId() {
        return this.clientId;
    }

    public void setClientId(Integer clientId){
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

    public BigDecimal getQuantityForArticle() {
        return quantityForArticle;
    }

    public void setQuantityForArticle(BigDecimal quantityForArticle) {
        this.quantityForArticle = quantityForArticle;
    }

    public ArticleForDocument getArticleForClient() {
        return articleForDocument;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        // Images are shown only when all three conditions hold: a big screen, the parameter that
        // allows images, and the permission flag set by the caller.
        showImage = (ApplicationHelper.isBigScreen(context)) && ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages;
        articleImageFileManager = new ArticleImageFileManager(context);
        return d;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after dismiss is not needed; dismiss only schedules removal, so later
        // callbacks must still tolerate a missing context.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout;
        // Tablets get the larger layout; both layouts must define the same view ids that are
        // looked up below.
        if (ApplicationHelper.isTabletScreen(context)) {
            layout = (LinearLayout) inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout_big, null);
        } else {
            layout = (LinearLayout) inflater.inflate(R.layout.article_for_factura_popup_screen_content_layout, null);
        }
        quantity = (EditText) layout.findViewById(R.id.numbers);
        quantity.setTypeface(typeFaceMuseoSlab500);
        articleTaskLaunched = false;

        // Forces the soft keyboard open so the user can type the quantity straight away.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        if (getQuantityForArticle() != null) {
            // The BigDecimal is shown in its plain string form, so a preset of 2.50 appears as
            // "2.50".
            quantity.setText(String.valueOf(getQuantityForArticle()));
        }
        titleText = (TextView) layout.findViewById(R.id.article_name);
        titleText.setTypeface(typeFaceMuseoSlab700);
        unidadesText = (TextView) layout.findViewById(R.id.unidades_text);
        unidadesText.setTypeface(typeFaceMuseoSlab300);
        currencySymbolText = (TextView) layout.findViewById(R.id.currency_symbol);
        currencySymbolText.setText(this.currencySymbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        stockValue = (TextView) layout.findViewById(R.id.stock_value);
        stockValue.setTypeface(typeFaceMuseoSlab300);
        if (!CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido()) {
            stockValue.setVisibility(View.GONE);
        }
        precioUnitario = (EditText) layout.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);

        articleCodeBarContainer  = (LinearLayout) layout.findViewById(R.id.article_code_bar_container);
        articleCodeBarText = (TextView) layout.findViewById(R.id.article_code_bar);
        articleImage = (ImageView) layout.findViewById(R.id.article_image);
        articleDetailsText = (TextView) layout.findViewById(R.id.article_details_text);
        articleDetailsText.setOnClickListener(this);

        // Runs only if the article is already loaded. It shows the converted list price without
        // taxes, which the callback replaces with the tax-included price. For example, a rate of
        // 1.5 and a price of 2.22225 give 3.333375, which rounds half up at scale 4 to 3.3334.
        if (getArticleForClient() != null) {
            titleText.setText(articleForDocument.getArticleCompleteName());
            unidadesText.setText(articleForDocument.getMeasurementUnitDescription());
            BigDecimal priceListPrice = articleForDocument.getPriceListPrice();
            BigDecimal finalPrice = cotizacionListaPrecio.multiply(priceListPrice).setScale(4, BigDecimal.ROUND_HALF_UP);
            precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(finalPrice));
        }
        // The barcode row appears only for a non-null, non-empty barcode; otherwise it is hidden.
        if(getArticleForClient()!=null
                && getArticleForClient().getArticleCodigoBarra()!=null
                && getArticleForClient().getArticleCodigoBarra().length()>0){
            articleCodeBarContainer.setVisibility(View.VISIBLE);
            articleCodeBarText.setText(getArticleForClient().getArticleCodigoBarra());
        }else{
            articleCodeBarContainer.setVisibility(View.GONE);
        }

        Button button = (Button) layout.findViewById(R.id.button_aceptar);
        button.setOnClickListener(this);

        LinearLayout precioUnitarioLayoyut = (LinearLayout) layout.findViewById(R.id.unit_price_layout);

        // The price row's visibility depends only on the current comprobante configuration, not on
        // canModifyPrice.
        precioUnitarioLayoyut.setVisibility((CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios()) ? View.VISIBLE : View.GONE);


        if (getQuantityForArticle() == null) {
            quantity.setText("1");
        }
        // Selecting the whole text makes the first keystroke replace the default "1" or the preset
        // quantity.
        quantity.selectAll();
        quantity.requestFocus();

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this guard, each resume, for example after returning from ArticleActivity, would
        // start another lookup and attach more text watchers.
        if (!articleTaskLaunched) {
            articleTaskLaunched = true;
            launchGetCompleteArticleTask();
        }
    }

    private void launchGetCompleteArticleTask() {
        // If either id is missing no task runs, so articleForDocument stays null and the dialog
        // accepts nothing.
        if (clientId != null && articuloId != null) {
            GetArticleForDocumentTask getArticleTask = new GetArticleForDocumentTask(context, this, clientId, articuloId, this.notaCreditoForCalculation.getListaPrecioId());
            getArticleTask.execute();
        }
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.button_aceptar:
                this.handleRetrieveArticle();
                break;
            case R.id.article_details_text:
                goToArticleDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the article is loaded. Needs clientId to be set, because putInt unboxes it.
     */
    private void goToArticleDetails() {
        if (this.articleForDocument == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ARTICULO_SELECCIONADO_ID", this.articleForDocument.getArticleId());
        bundle.putInt("CLIENT_ID", clientId);
        Intent activityIntent = new Intent(context, ArticleActivity.class);
        activityIntent.putExtras(bundle);
        startActivity(activityIntent);
    }

    /**
     * Validation failures only show their message. Failures while building the result are also
     * sent to Crashlytics. In both cases the dialog stays open, because only returnArticle
     * dismisses it.
     */
    private void handleRetrieveArticle() {
        if (this.articleForDocument == null) {
            return;
        }
        try {
            validateData();
        }catch(Exception e){
            listener.showInformationDialog(e.getMessage());
           return;
        }
        try {
            this.returnArticle();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.showInformationDialog(e.getMessage());
        }
    }

    private void returnArticle() throws ParseException {
        String quantityText = quantity.getText().toString().trim();
        // A null or blank price becomes "0", so a hidden or cleared price field yields a unit
        // price of zero rather than an error.
        String precioUnitarioText = precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() > 0 ? precioUnitario.getText().toString().trim() : ZERO;
        // The quantity needs no fallback because validateData has already rejected blank and zero
        // values.
        BigDecimal quantityValue = DataConversionHelper.convertStringToBigDecimal(quantityText);
        BigDecimal precioUnitarioValue = DataConversionHelper.convertStringToBigDecimal(precioUnitarioText);
        // The listener receives the loaded article, the quantity and the unit price as it is
        // shown, which includes taxes; the dialog closes only after this returns normally.
        listener.saveArticle(this.articleForDocument, quantityValue, precioUnitarioValue);
        dismiss();
    }

    /**
     * Rejects blank input and any quantity that parses to zero, such as "0" or "0.0".
     */
    private void validateData() throws Exception {
        if (!(quantity.getText() != null
                && quantity.getText().toString().trim().length() > 0
                && !quantity.getText().toString().trim().equals(ZERO))) {
            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
        // This check catches values such as "0.00" that pass the string test. Any exception from
        // parsing reaches handleRetrieveArticle, which shows its message.
        if (DataConversionHelper.convertStringToBigDecimal(quantity.getText().toString().trim()).signum() == 0) {
            throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
        }
    }

    public void setCotizacionConversor(BigDecimal cotizacionListaPrecio) {
        this.cotizacionListaPrecio = cotizacionListaPrecio;
    }

    public void setCanModifyPrice(boolean canModifyPrice) {
        this.canModifyPrice = canModifyPrice;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setFactura(NotaCreditoForCalculation notaCreditoForCalculation) {
        this.notaCreditoForCalculation = notaCreditoForCalculation;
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
            // This overwrites whatever onCreateView showed, using the freshly loaded article.
            titleText.setText(this.articleForDocument.getArticleCompleteName());
            unidadesText.setText(this.articleForDocument.getMeasurementUnitDescription());
            BigDecimal priceListPrice = articleForDocument.getPriceListPrice();
            // The base price is the list price times the conversion rate at scale 4. For example,
            // 1.2 × 12.5 gives 15.0000.
            BigDecimal priceBase = cotizacionListaPrecio.multiply(priceListPrice).setScale(4, BigDecimal.ROUND_HALF_UP);
            ImpuestoCalculator calculator = new ImpuestoCalculator();
            // The displayed unit price has the non-itemised taxes added, according to the
            // comprobante type, the client condition, the document and article taxes, and whether
            // the client applies tax in articles.
            BigDecimal precioConImpuestos = calculator.calcularPrecioUniConImpuestosNoDiscriminados(
                    this.notaCreditoForCalculation.getTipoCompFacturacion(),
                    this.notaCreditoForCalculation.getCondicionCliente(),
                    this.notaCreditoForCalculation.getImpuestos(),
                    priceBase,
                    this.articleForDocument.getArticleTaxes(),
                    this.clientAppliesTaxInArticles,
                    context
            );
            // A disabled EditText would otherwise use the greyed text colour, so the colour is set
            // explicitly to keep the fixed price readable.
            if (!canModifyPrice) {
                precioUnitario.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(precioConImpuestos));
            precioUnitario.setEnabled(canModifyPrice);
            precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitario));
            // The quantity watcher limits input to the measurement unit's number of decimals, for
            // example none for a unit with 0 decimals.
            quantity.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_QUANTITIES, this.articleForDocument.getMeasurementUnitDecimals(), quantity));
            try {
                BigDecimal currentStockForArticle = StockController.getInstance().getCurrentStockForArticle(context, depositoId, articleForDocument.getArticleId());
                String stockString = DataConversionHelper.convertBigDecimalToStringCustomFormat(articleForDocument.getMeasurementUnitDecimals(), currentStockForArticle);
                // Removes no-break spaces and every dot from the formatted stock, so "1.234"
                // becomes "1234".
                stockString = stockString.replace("\u00A0", "").replace(".","");
                stockValue.setText(stockString);
            } catch (DataException e1) {
                listener.showInformationDialog(getString(R.string.cannot_retreive_stock));
            }
            if(showImage) {
                articleImage.setVisibility(View.VISIBLE);
                try {
                    GlideApp.with(context)
                            .load(articleImageFileManager.getArticleBigImageFile(this.articleForDocument.getArticleId()))
                            .signature(new ObjectKey(articleForDocument.getLastUpdateDate()))
                            .placeholder(R.mipmap.ic_article_placeholder)
                            .fallback(R.mipmap.ic_article_placeholder)
                            .error(R.mipmap.ic_article_placeholder)
                            .into(articleImage);
                }catch (Exception e){

                }
            }

        } catch (DataException e) {
            listener.showInformationDialog(context.getString(R.string.error_while_getting_article));
            this.dismiss();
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

    public void setHasPermissionsToShowImages(boolean hasPermissionsToShowImages) {
        this.hasPermissionsToShowImages = hasPermissionsToShowImages;
    }

    public void setClientAppliesTaxInArticles(boolean clientAppliesTaxInArticles) {
        this.clientAppliesTaxInArticles = clientAppliesTaxInArticles;
    }
}
