/*
 * Lets the user review and edit the percentages of the document-level discounts, then sends the
 * edited list to a listener to recalculate totals. The list given to setFacturaDescuentoList is
 * copied object by object. Edits therefore change only the dialog's copies until Accept hands that
 * copied list to calculateTotalPrices. Each editable field carries two tags, the discount's
 * description and its current percentage. handleChangeOfDiscount reads them to find the matching
 * copy and then rewrites the percentage tag, so the same field can be changed several times. Edits
 * are applied when the keyboard's Next or Done action fires and again for every row on Accept.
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
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.FacturaDiscountsLayout;
import com.obrerix.view.dialog.listener.FacturaDescuentoPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FacturaDescuentoPopupDialog extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private Context context;
    private FacturaDescuentoPopupDialogListener listener;
    private FacturaDiscountsLayout facturaDiscountsLayout;
    /**
     * Holds the dialog's own copies, never the caller's objects; it stays null if no list was ever
     * set.
     */
    private List<FacturaDescuento> facturaDescuentoList;
    private boolean canModifyDiscounts;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FacturaDescuentoPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(FacturaDescuentoPopupDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and keeps whatever list was held before. Each new entry gets the id,
     * description, order and percentages of the original, so later edits do not reach the caller's
     * objects.
     */
    public void setFacturaDescuentoList(List<FacturaDescuento> list) {
        if (list != null) {
            List<FacturaDescuento> listCopy = new ArrayList<>();

            for (FacturaDescuento originalFacturaDescuento : list) {
                FacturaDescuento copyFacturaDescuento = new FacturaDescuento();

                copyFacturaDescuento.setDescuentoId(originalFacturaDescuento.getDescuentoId());
                copyFacturaDescuento.setDescripcion(originalFacturaDescuento.getDescripcion());
                // Multiplying by 1 keeps the value and its scale (10.50 stays 10.50), and the
                // result is held by the copy.
                copyFacturaDescuento.setPorcentajeDescuento(originalFacturaDescuento.getPorcentajeDescuento().multiply(new BigDecimal(1)));
                // A missing maximum becomes 100 in the copy, so every copied entry has a non-null
                // maximum.
                if(originalFacturaDescuento.getPorcentajeDescuentoMax() == null)
                    copyFacturaDescuento.setPorcentajeDescuentoMax(new BigDecimal(100));
                else
                    copyFacturaDescuento.setPorcentajeDescuentoMax(originalFacturaDescuento.getPorcentajeDescuentoMax().multiply(new BigDecimal(1)));

                copyFacturaDescuento.setOrdenAplicacion(originalFacturaDescuento.getOrdenAplicacion());

                listCopy.add(copyFacturaDescuento);
            }

            this.facturaDescuentoList = listCopy;
        }
    }

    /**
     * Replaces the held list with a fresh copy of itself; with no list held it does nothing.
     */
    public void configureValuesForDialog() {
        setFacturaDescuentoList(this.facturaDescuentoList);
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
        LinearLayout descuentosLinearLayout = (LinearLayout) inflater.inflate(R.layout.cliente_descuentos_popup_layout, null);

        TextView descuentosTitleTextView = (TextView) descuentosLinearLayout.findViewById(R.id.descuentos_title_text);
        descuentosTitleTextView.setTypeface(typeFaceMuseoSlab500);

        TextView textNoDiscounts = (TextView) descuentosLinearLayout.findViewById(R.id.text_no_discounts);
        textNoDiscounts.setTypeface(typeFaceMuseoSlab300);

        LinearLayout descuentosContainer = (LinearLayout) descuentosLinearLayout.findViewById(R.id.descuentos_container);

        facturaDiscountsLayout = new FacturaDiscountsLayout(descuentosContainer, null, this);

        Button aceptarButton = (Button) descuentosLinearLayout.findViewById(R.id.button_aceptar);
        aceptarButton.setTypeface(typeFaceMuseoSlab300);

        Button cancelButton = (Button) descuentosLinearLayout.findViewById(R.id.button_cancel);
        cancelButton.setTypeface(typeFaceMuseoSlab300);

        aceptarButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty or missing list hides the container and shows the no-discounts text instead, so
        // Accept then has no rows to read.
        if(facturaDescuentoList != null && facturaDescuentoList.size() > 0) {
            textNoDiscounts.setVisibility(View.GONE);

            facturaDiscountsLayout.fillWithEditableInformation(facturaDescuentoList, this.canModifyDiscounts);
        } else {
            descuentosContainer.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        return descuentosLinearLayout;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only Next and Done apply the typed value. The method returns false in every case, so the
        // keyboard's default action, such as moving focus, still runs.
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

    /**
     * Both buttons close the dialog. For Accept, it closes even when parsing fails, after the
     * error toast.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_aceptar) {
            acceptDiscountsModification();
        }

        dismiss();
    }

    /**
     * Every field is read back before the listener is called. If one field fails to parse, fields
     * handled before it are already changed in the copies, but the listener is not called.
     */
    private void acceptDiscountsModification() {
        try {
            bindDescuentosModifications();

            listener.calculateTotalPrices(facturaDescuentoList);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            Toast.makeText(getContext(), this.getString(R.string.error_editing_discount),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only children whose id is descuento_item are read; other children of the container are
     * skipped.
     */
    private void bindDescuentosModifications() throws ParseException {
        LinearLayout descuentosContainer = facturaDiscountsLayout.getDescuentosContainer();

        if (descuentosContainer.getChildCount() > 0) {
            for (int i = 0; i < descuentosContainer.getChildCount(); i++) {
                View viewItem = descuentosContainer.getChildAt(i);

                final int id = viewItem.getId();

                if (id == R.id.descuento_item) {
                    View view = viewItem.findViewById(R.id.descuento_editable_value);
                    handleChangeOfDiscount(view);
                }
            }
        }
    }

    /**
     * A field that is empty or only spaces changes nothing, and the discount keeps its percentage.
     * A value that cannot be parsed throws ParseException to the caller.
     */
    private void handleChangeOfDiscount(View view) throws ParseException {
        String description = (String) view.getTag(R.id.factura_descuento_relacionado_descripcion);
        BigDecimal percentageToReplace = (BigDecimal) view.getTag(R.id.factura_descuento_relacionado_porcentaje);
        String percentageValue = null;
        EditText valueAsEditText = ((EditText) view);

        if (valueAsEditText.getText() != null && valueAsEditText.getText().toString().trim().length() > 0) {
            percentageValue = valueAsEditText.getText().toString().trim();
        }

        if (percentageValue != null) {
            BigDecimal percentageConverted = DataConversionHelper.convertStringToBigDecimal(percentageValue);

            changePercentageAndRecalculate(description, percentageToReplace, percentageConverted);

            //We reassign the tag of the view component with the new percentageToReplace - this is so that we can handle multiple events of reassigning of percentages from within the popup
            valueAsEditText.setTag(R.id.factura_descuento_relacionado_porcentaje, percentageConverted);
        }
    }

    /**
     * An entry changes only when both its description and its percentage match the tags.
     * BigDecimal.equals also compares scale, so 10 and 10.00 do not match. If several entries
     * share both values, all of them are changed.
     */
    private void changePercentageAndRecalculate(String description, BigDecimal percentageToReplace, BigDecimal percentageConverted) {
        if (facturaDescuentoList != null && facturaDescuentoList.size() > 0) {
            for (FacturaDescuento facturaDescuento : facturaDescuentoList) {
                String uniqueKey = facturaDescuento.getDescripcion();

                if (uniqueKey.equals(description) && facturaDescuento.getPorcentajeDescuento().equals(percentageToReplace)) {
                    facturaDescuento.setPorcentajeDescuento(percentageConverted);
                }
            }
        }
    }
}
