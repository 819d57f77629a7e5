/*
 * Shows the line discounts of one invoice article, lets the user edit their percentages, and shows
 * the article's price before and after those discounts. configureValuesForDialog must run before
 * the dialog is shown: it stores the article GUID, copies the discount rows and rounds both prices
 * to four decimals. Each edit, from the keyboard's Next or Done action or from every row on
 * Accept, updates the copy and recomputes the discounted price by applying the discounts one after
 * another. On Accept the GUID and the edited copy go to the listener; Cancel closes without
 * calling it.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.FacturaArticuloDiscountsPercentageLayout;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentosPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NotaCreditoDescuentosPopupDialog  extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener  {
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private Context context;
    private FacturaArticuloDiscountsPercentageLayout articleDiscountsLayout;
    private List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglonList;
    /**
     * Article price before line discounts, rounded to 4 decimals; it is the base of every
     * recalculation and edits never change it.
     */
    private BigDecimal precioTotalSdSI;
    /**
     * Article price after line discounts; it starts rounded to 4 decimals from the article and is
     * replaced by the unrounded result of each recalculation.
     */
    private BigDecimal precioTotalCdSI;
    private TextView totalArticle;
    private TextView totalArticleWithDiscount;
    /**
     * Tells the listener which article the edited discounts belong to, since the dialog holds only
     * a copy of them.
     */
    private String facturaArticuloGUID;

    private NotaCreditoDescuentosPopupDialogListener listener;

    private boolean canModifyDiscounts;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public NotaCreditoDescuentosPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(NotaCreditoDescuentosPopupDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Both article prices are dereferenced here, so neither may be null. setScale(4,
     * ROUND_HALF_UP) turns 12.34565 into 12.3457 and 12.3 into 12.3000.
     */
    public void configureValuesForDialog(FacturaArticulo facturaArticulo){
        this.facturaArticuloGUID = facturaArticulo.getFacturaArticuloGuid();
        this.setFacturaArticuloDescuentoRenglonList(facturaArticulo.getDescuentosRenglon());
        this.precioTotalCdSI = facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados();
        this.precioTotalCdSI = this.precioTotalCdSI.multiply(BigDecimal.valueOf(1)).setScale(4, BigDecimal.ROUND_HALF_UP);
        this.precioTotalSdSI = facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado();
        this.precioTotalSdSI = this.precioTotalSdSI.multiply(BigDecimal.valueOf(1)).setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Copies each row into a new object, header flag included, so edits stay inside the dialog
     * until Accept; a null maximum percentage stays null and a null list keeps the current one.
     */
    private void setFacturaArticuloDescuentoRenglonList(List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglons) {
        if(facturaArticuloDescuentoRenglons != null){
            List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglonNewList = new ArrayList<>();
            for(FacturaArticuloDescuentoRenglon nextFacturaArticuloDescuentoRenglon: facturaArticuloDescuentoRenglons){
                FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon = new FacturaArticuloDescuentoRenglon();
                facturaArticuloDescuentoRenglon.setDescuentoId(nextFacturaArticuloDescuentoRenglon.getDescuentoId());
                facturaArticuloDescuentoRenglon.setDescripcion(nextFacturaArticuloDescuentoRenglon.getDescripcion());
                facturaArticuloDescuentoRenglon.setPorcentajeDescuento(nextFacturaArticuloDescuentoRenglon.getPorcentajeDescuento().multiply(BigDecimal.valueOf(1)));
                facturaArticuloDescuentoRenglon.setPorcentageDescuentoMax((nextFacturaArticuloDescuentoRenglon.getPorcentageDescuentoMax() != null)? nextFacturaArticuloDescuentoRenglon.getPorcentageDescuentoMax().multiply(BigDecimal.valueOf(1)): null);
                facturaArticuloDescuentoRenglon.setOrdenAplicacion(nextFacturaArticuloDescuentoRenglon.getOrdenAplicacion());
                facturaArticuloDescuentoRenglon.setEsCabecera(nextFacturaArticuloDescuentoRenglon.isEsCabecera());
                facturaArticuloDescuentoRenglonNewList.add(facturaArticuloDescuentoRenglon);
            }
            this.facturaArticuloDescuentoRenglonList = facturaArticuloDescuentoRenglonNewList;
        }
    }

    public void setCanModifyDiscounts(boolean canModifyDiscounts) {
        this.canModifyDiscounts = canModifyDiscounts;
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

        // Requested before the content view is set; the typefaces below are ready before
        // onCreateView applies them because the dialog is built first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainViewLayout = (LinearLayout) inflater.inflate(R.layout.descuentos_popup_screen_layout, null);

        TextView textTitle = (TextView) mainViewLayout.findViewById(R.id.descuentos_title_text);
        textTitle.setTypeface(this.typeFaceMuseoSlab500);

        TextView textNoDiscounts = (TextView) mainViewLayout.findViewById(R.id.text_no_discounts_for_articulo);
        textNoDiscounts.setTypeface(this.typeFaceMuseoSlab300);

        LinearLayout descuentosContainer = mainViewLayout.findViewById(R.id.descuentos_container);
        this.articleDiscountsLayout = new FacturaArticuloDiscountsPercentageLayout(descuentosContainer, null, this);

        this.totalArticle = (TextView) mainViewLayout.findViewById(R.id.article_precio_value);
        this.totalArticle.setTypeface(this.typeFaceMuseoSlab300);

        this.totalArticleWithDiscount = (TextView) mainViewLayout.findViewById(R.id.article_precio_con_descuento_value);;
        this.totalArticleWithDiscount.setTypeface(this.typeFaceMuseoSlab300);

        Button buttonAceptar = (Button) mainViewLayout.findViewById(R.id.button_aceptar);
        buttonAceptar.setTypeface(this.typeFaceMuseoSlab300);

        Button buttonCancel = (Button) mainViewLayout.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(this.typeFaceMuseoSlab300);

        buttonAceptar.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        // With at least one row the rows are built with the edit flag; otherwise the container is
        // hidden and the hint shown. The prices below are displayed in both cases.
        if((this.facturaArticuloDescuentoRenglonList != null) && (this.facturaArticuloDescuentoRenglonList.size() > 0)){
            textNoDiscounts.setVisibility(View.GONE);
            this.articleDiscountsLayout.fillWithInformation(this.facturaArticuloDescuentoRenglonList, this.canModifyDiscounts);
        } else {
            descuentosContainer.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        this.totalArticle.setText(DataConversionHelper.convertBigDecimalToString(this.precioTotalSdSI));
        this.totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(this.precioTotalCdSI));

        return mainViewLayout;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Next and Done apply the edit; returning false lets the system still carry out the
        // action after the edit is applied.
        if( (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE) ){
            try {
                this.handleChangeOfDiscount(v);
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(this.getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
            }
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        // Accept applies every row and notifies the listener before closing; Cancel only closes,
        // so the article's own discounts stay untouched.
        if(view.getId() == R.id.button_aceptar){
            this.acceptDiscountsChange();
        }
        dismiss();
    }


    /**
     * On a parse failure the listener is skipped and the error is logged and shown as a toast;
     * onClick still closes the dialog afterwards.
     */
    private void acceptDiscountsChange() {
        try {
            this.bindDescuentosModifications();
            this.listener.calculateTotalPricesWithArticleDiscounts(this.facturaArticuloGUID, this.facturaArticuloDescuentoRenglonList);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this.getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
        }
    }

    private void bindDescuentosModifications() throws ParseException {
        LinearLayout descuentosContainer = this.articleDiscountsLayout.getDescuentosContainer();
        if(descuentosContainer.getChildCount() > 0){
            for(int counter = 0; counter < descuentosContainer.getChildCount(); counter++){
                View child = descuentosContainer.getChildAt(counter);
                // Each discount row's field is applied again, recomputing the discounted price
                // once per row; matching relies on the tags updated by any earlier keyboard edit.
                if(child.getId() == R.id.descuento_item){
                    EditText descuentoValue = (EditText)child.findViewById(R.id.descuento_editable_value);
                    this.handleChangeOfDiscount(descuentoValue);
                }
            }
        }
    }

    /**
     * Reads the discount id and last applied percentage from the field's tags; blank text is
     * ignored and unparsable text throws ParseException to the caller. The percentage tag is
     * updated afterwards so the next pass on this field finds the row by its new value.
     */
    private void handleChangeOfDiscount(View discountView) throws ParseException {
        Integer descuentoId = (Integer) discountView.getTag(R.id.cliente_articulo_descuento_relacionado_descripcion);
        BigDecimal descuentoPorcentaje = (BigDecimal) discountView.getTag(R.id.cliente_articulo_descuento_relacionado_porcentaje);
        EditText descuentoEditText = (EditText)discountView;
        String newValue = null;
        if((descuentoEditText.getText() != null) && (descuentoEditText.getText().toString().trim().length() > 0)){
            newValue = descuentoEditText.getText().toString().trim();
        }

        if(newValue != null){
            BigDecimal newDescuentoPorcentaje = DataConversionHelper.convertStringToBigDecimal(newValue);
            this.changePercentageAndRecalculate(descuentoId, descuentoPorcentaje, newDescuentoPorcentaje);
            discountView.setTag(R.id.cliente_articulo_descuento_relacionado_porcentaje, newDescuentoPorcentaje);
        }
    }

    /**
     * Recomputes from the undiscounted price using every row's current percentage, not only the
     * edited row's. Example: 100.0000 with rows of 10 and 5 gives 100.0000 − 10.000000 =
     * 90.000000, then 90.000000 − 4.50000000 = 85.50000000, so 85.5 rather than the 85 a plain sum
     * of rates would give. With no rows the configured discounted price is kept.
     */
    private void changePercentageAndRecalculate(Integer descuentoId, BigDecimal oldDescuentoPorcentaje, BigDecimal newDescuentoPorcentaje) {
        if((this.facturaArticuloDescuentoRenglonList != null) && (this.facturaArticuloDescuentoRenglonList.size() > 0)) {
            // Starts from the undiscounted price each time, so repeated edits never compound on an
            // earlier result.
            BigDecimal precioTotalSdSIAux = this.precioTotalSdSI.multiply(BigDecimal.valueOf(1));
            for(FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon: this.facturaArticuloDescuentoRenglonList){
                // A row changes only when its id equals the tag's id and its percentage equals the
                // old one, scale included; a row with the same id but another percentage keeps its
                // value.
                if( facturaArticuloDescuentoRenglon.getDescuentoId() == descuentoId.intValue() &&
                        facturaArticuloDescuentoRenglon.getPorcentajeDescuento().equals(oldDescuentoPorcentaje) ){
                    facturaArticuloDescuentoRenglon.setPorcentajeDescuento(newDescuentoPorcentaje);
                }
                // Discounts are applied in sequence, each one on the already discounted price
                precioTotalSdSIAux = precioTotalSdSIAux.subtract((precioTotalSdSIAux.multiply( (facturaArticuloDescuentoRenglon.getPorcentajeDescuento().movePointLeft(2) ) ) )) ;
            }
            // The result is not rescaled, so its scale grows with each discount by the scale of
            // its rate: 4 decimals become 6 after one whole-number discount and 8 after two.
            this.precioTotalCdSI = precioTotalSdSIAux.multiply(BigDecimal.valueOf(1));
            // Both labels are refreshed; the first still shows the unchanged base price.
            this.totalArticle.setText(DataConversionHelper.convertBigDecimalToString(this.precioTotalSdSI));
            this.totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(this.precioTotalCdSI));
        }
    }
}
