/*
 * Lets the user edit the percentages of one invoice line's discounts and shows the line total with
 * and without them. configureValuesForDialog must run before the dialog is shown: it stores the
 * line's GUID, copies its discount rows, and keeps both totals at four decimals. Confirming a
 * field with Next or Done updates the matching copied row and recomputes the discounted total on
 * screen. Accept runs the same update for every row and then gives the GUID and the edited copies
 * to the listener. The caller's rows are never changed by the dialog itself.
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
import com.obrerix.view.dialog.listener.FacturaDescuentosPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FacturaDescuentosPopupDialog extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private Context context;
    private FacturaDescuentosPopupDialogListener listener;
    private FacturaArticuloDiscountsPercentageLayout articleDiscountsLayout;
    /**
     * Sent back with the edited rows so the listener knows which line they belong to.
     */
    private String facturaArticuloGUID;
    /**
     * Copies of the line's discount rows, in the order they were given; that order is the order
     * used when compounding the discounts.
     */
    private List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglonList;
    private TextView totalArticle;
    private TextView totalArticleWithDiscount;
    /**
     * The total with discounts, shown in the discounted label and replaced on each recalculation.
     */
    private BigDecimal precioTotalCdSI;
    /**
     * The total without discounts, shown in the plain label; it is the starting point of every
     * recalculation and is never changed after configureValuesForDialog.
     */
    private BigDecimal precioTotalSdSI;
    private boolean canModifyDiscounts;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FacturaDescuentosPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(FacturaDescuentosPopupDialogListener listener) {
        this.listener = listener;
    }

    public void configureValuesForDialog(FacturaArticulo articulo) {
        this.facturaArticuloGUID = articulo.getFacturaArticuloGuid();
        setFacturaArticuloDescuentoRenglonList(articulo.getDescuentosRenglon());
        // Rounded half up to four decimals, for example 12.34565 becomes 12.3457.
        this.precioTotalCdSI = articulo.getPrecioTotalCdRenglonConImpNoDiscriminados().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP);
        this.precioTotalSdSI = articulo.getPrecioTotalSdSIConImpNoDiscriminado().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * A null list is ignored and the field keeps its previous value. Unlike the percentage, a
     * missing maximum stays null in the copy.
     */
    private void setFacturaArticuloDescuentoRenglonList(List<FacturaArticuloDescuentoRenglon> list) {
        if (list != null) {
            List<FacturaArticuloDescuentoRenglon> listCopy = new ArrayList<>();

            for (FacturaArticuloDescuentoRenglon originalDescuentoRenglon : list) {
                FacturaArticuloDescuentoRenglon copyOfDescuentoRenglon = new FacturaArticuloDescuentoRenglon();

                copyOfDescuentoRenglon.setDescuentoId(originalDescuentoRenglon.getDescuentoId());
                copyOfDescuentoRenglon.setDescripcion(originalDescuentoRenglon.getDescripcion());
                copyOfDescuentoRenglon.setPorcentajeDescuento(originalDescuentoRenglon.getPorcentajeDescuento().multiply(new BigDecimal(1)));

                copyOfDescuentoRenglon.setPorcentageDescuentoMax(originalDescuentoRenglon.getPorcentageDescuentoMax() != null ? originalDescuentoRenglon.getPorcentageDescuentoMax().multiply(new BigDecimal(1)) : null);
                copyOfDescuentoRenglon.setOrdenAplicacion(originalDescuentoRenglon.getOrdenAplicacion());
                copyOfDescuentoRenglon.setEsCabecera(originalDescuentoRenglon.isEsCabecera());

                listCopy.add(copyOfDescuentoRenglon);
            }

            this.facturaArticuloDescuentoRenglonList = listCopy;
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
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout descuentosLinearLayout = (LinearLayout) inflater.inflate(R.layout.descuentos_popup_screen_layout, null);

        TextView descuentosTitleTextView = (TextView) descuentosLinearLayout.findViewById(R.id.descuentos_title_text);
        descuentosTitleTextView.setTypeface(typeFaceMuseoSlab500);

        TextView textNoDiscounts = (TextView) descuentosLinearLayout.findViewById(R.id.text_no_discounts_for_articulo);
        textNoDiscounts.setTypeface(typeFaceMuseoSlab300);

        LinearLayout descuentosContainer = (LinearLayout) descuentosLinearLayout.findViewById(R.id.descuentos_container);
        // The container this layout fills is the one bindDescuentosModifications walks later to
        // read the edited fields.
        articleDiscountsLayout = new FacturaArticuloDiscountsPercentageLayout(descuentosContainer, null, this);

        this.totalArticle = (TextView) descuentosLinearLayout.findViewById(R.id.article_precio_value);
        this.totalArticle.setTypeface(typeFaceMuseoSlab300);
        this.totalArticleWithDiscount = (TextView) descuentosLinearLayout.findViewById(R.id.article_precio_con_descuento_value);
        this.totalArticleWithDiscount.setTypeface(typeFaceMuseoSlab300);

        Button aceptarButton = (Button) descuentosLinearLayout.findViewById(R.id.button_aceptar);
        aceptarButton.setTypeface(typeFaceMuseoSlab300);
        Button cancelButton = (Button) descuentosLinearLayout.findViewById(R.id.button_cancel);
        cancelButton.setTypeface(typeFaceMuseoSlab300);

        aceptarButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // With no rows, the container is hidden and the no-discounts text is shown, but both
        // totals are still displayed below.
        if(facturaArticuloDescuentoRenglonList != null && facturaArticuloDescuentoRenglonList.size() > 0) {
            textNoDiscounts.setVisibility(View.GONE);

            articleDiscountsLayout.fillWithInformation(facturaArticuloDescuentoRenglonList, this.canModifyDiscounts);
        } else {
            descuentosContainer.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        // Shows the values as prepared by configureValuesForDialog; they change only after a field
        // is confirmed.
        totalArticle.setText(DataConversionHelper.convertBigDecimalToString(precioTotalSdSI));
        this.totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(precioTotalCdSI));

        return descuentosLinearLayout;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returns false in every case, so the keyboard's default action still runs after the value
        // is applied.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                handleChangeOfDiscount(textView);
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().recordException(e);

                Toast.makeText(getContext(), this.getString(R.string.error_editing_discount),
                        Toast.LENGTH_LONG).show();

                return false;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog. For Accept, it closes even after a parse error has been
        // shown.
        if (view.getId() == R.id.button_aceptar) {
            acceptDiscountsChange();
        }

        dismiss();
    }

    /**
     * Every row is read back first, so the listener gets the rows as they are on screen. A parse
     * failure stops before the listener is called, though rows already handled keep their new
     * values.
     */
    private void acceptDiscountsChange() {
        try {
            bindDescuentosModifications();

            listener.calculateTotalPricesWithArticleDiscounts(this.facturaArticuloGUID, this.facturaArticuloDescuentoRenglonList);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            Toast.makeText(getContext(), this.getString(R.string.error_editing_discount),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void bindDescuentosModifications() throws ParseException {
        LinearLayout descuentosContainer = articleDiscountsLayout.getDescuentosContainer();

        // Only children whose id is descuento_item are read. Each one also triggers a full
        // recalculation of the discounted total.
        if(descuentosContainer.getChildCount() > 0) {
            for (int i = 0; i < descuentosContainer.getChildCount(); i++) {
                View viewItem = descuentosContainer.getChildAt(i);

                final int id = viewItem.getId();

                if(id == R.id.descuento_item) {
                    View view = viewItem.findViewById(R.id.descuento_editable_value);

                    handleChangeOfDiscount(view);
                }
            }
        }
    }

    /**
     * Here the description tag key holds the discount's Integer id, not text. An empty field
     * leaves the row unchanged, and an unparsable one throws ParseException.
     */
    private void handleChangeOfDiscount(View view) throws ParseException {
        Integer articuloDescuentoId = (Integer) view.getTag(R.id.cliente_articulo_descuento_relacionado_descripcion);
        BigDecimal percentageToReplace = (BigDecimal) view.getTag(R.id.cliente_articulo_descuento_relacionado_porcentaje);
        String percentageValue = null;
        EditText valueAsEditText = ((EditText) view);

        if(valueAsEditText.getText() != null && valueAsEditText.getText().toString().trim().length() > 0)
            percentageValue = valueAsEditText.getText().toString().trim();

        if(percentageValue != null) {
            BigDecimal percentageConverted = DataConversionHelper.convertStringToBigDecimal(percentageValue);

            changePercentageAndRecalculate(articuloDescuentoId, percentageToReplace, percentageConverted);

            //We reassign the tag of the view component with the new percentageToReplace - this is so that we can handle multiple events of reassigning of percentages from within the popup
            valueAsEditText.setTag(R.id.cliente_articulo_descuento_relacionado_porcentaje, percentageConverted);
        }
    }

    /**
     * With no rows, nothing is recomputed and the labels keep their current text.
     */
    private void changePercentageAndRecalculate(Integer articuloDescuentoId, BigDecimal percentageToReplace, BigDecimal percentageConverted) {
        if(facturaArticuloDescuentoRenglonList != null && facturaArticuloDescuentoRenglonList.size() > 0) {
            // The copy lets precioTotalSdSI stay unchanged while precioDto is reduced step by
            // step.
            BigDecimal precioDto = precioTotalSdSI.multiply(new BigDecimal(1));

            for (FacturaArticuloDescuentoRenglon facturaArticuloDescuento : facturaArticuloDescuentoRenglonList) {
                int uniqueKey = facturaArticuloDescuento.getDescuentoId();

                // The int id is compared with the unboxed Integer by value. The percentage must
                // also be equal in value and scale, so a tag of 10 does not match a row holding
                // 10.00.
                if (uniqueKey == articuloDescuentoId && facturaArticuloDescuento.getPorcentajeDescuento().equals(percentageToReplace))
                     facturaArticuloDescuento.setPorcentajeDescuento(percentageConverted);

                // Discounts compound in list order, each applied to the price left by the ones
                // before it: 10% and 5% on 100.0000 give 90 and then 85.5.
                precioDto = precioDto.subtract(precioDto.multiply(facturaArticuloDescuento.getPorcentajeDescuento().movePointLeft(2)));
            }

            // The result is not rescaled, so its scale grows with each discount. Only the
            // discounted total changes here.
            precioTotalCdSI = precioDto.multiply(new BigDecimal(1));

            // The plain total is written again with the same value; only the discounted label
            // actually changes.
            totalArticle.setText(DataConversionHelper.convertBigDecimalToString(precioTotalSdSI));
            this.totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(precioTotalCdSI));
        }
    }
}
