/*
 * Shows a dialog of invoice-level discounts, lets the user edit their percentages and, on Accept,
 * hands the edited list to a listener. The caller sets the context, listener, list and edit flag
 * before showing it, and the list is copied so edits touch only the copy. onCreateDialog loads the
 * typefaces that onCreateView applies, and onCreateView fills the container through
 * FacturaDiscountsLayout. Each edited field is applied to the copy when the keyboard's Next or
 * Done action fires, and again for every row when Accept is pressed. Entries are matched by
 * description and by the field's last applied percentage.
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
import com.obrerix.view.dialog.listener.NotaCreditoDescuentoPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NotaCreditoDescuentoPopupDialog  extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener  {
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private Context context;
    private FacturaDiscountsLayout facturaDiscountsLayout;
    /**
     * Working copy of the discounts; edits are written here and this same list is passed to the
     * listener on Accept.
     */
    private List<FacturaDescuento> facturaDescuentoList;

    private NotaCreditoDescuentoPopupDialogListener listener;

    private boolean canModifyDiscounts;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public NotaCreditoDescuentoPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(NotaCreditoDescuentoPopupDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new list of new FacturaDescuento objects carrying the id, description, both
     * percentages and order of the input, so edits in the dialog leave the caller's objects
     * unchanged. A null argument keeps the current list; an empty one leads onCreateView to show
     * the no-discounts text.
     */
    public void setFacturaDescuentoList(List<FacturaDescuento> facturaDescuentos){

        if(facturaDescuentos != null){
            List<FacturaDescuento> facturaDescuentoNewList = new ArrayList<>();
            for(FacturaDescuento nextFacturaDescuento: facturaDescuentos){
                FacturaDescuento facturaDescuento = new FacturaDescuento();
                facturaDescuento.setDescuentoId(nextFacturaDescuento.getDescuentoId());
                facturaDescuento.setDescripcion(nextFacturaDescuento.getDescripcion());
                // Multiplying by one (scale 0) keeps both the value and the scale, so 10.50 stays
                // 10.50; scale matters because matching later uses BigDecimal.equals.
                facturaDescuento.setPorcentajeDescuento(nextFacturaDescuento.getPorcentajeDescuento().multiply(BigDecimal.valueOf(1)));
                facturaDescuento.setPorcentajeDescuentoMax(nextFacturaDescuento.getPorcentajeDescuentoMax().multiply(BigDecimal.valueOf(1)));
                facturaDescuento.setOrdenAplicacion(nextFacturaDescuento.getOrdenAplicacion());

                facturaDescuentoNewList.add(facturaDescuento);
            }
            this.facturaDescuentoList = facturaDescuentoNewList;
        }
    }

    /**
     * Runs the current list back through the copier, replacing it with a fresh copy of itself;
     * with no list set yet nothing changes.
     */
    public void configureValuesForDialog(){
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

        // The title feature has to be requested before the dialog's content view is set, which
        // happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Typefaces are loaded here because DialogFragment builds the dialog before calling
        // onCreateView, which applies them; this needs the context given through setContext.
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        LinearLayout mainViewLayout = (LinearLayout) inflater.inflate(R.layout.cliente_descuentos_popup_layout, null);

        TextView textTitle = (TextView) mainViewLayout.findViewById(R.id.descuentos_title_text);
        textTitle.setTypeface(this.typeFaceMuseoSlab500);

        TextView textNoDiscounts = (TextView) mainViewLayout.findViewById(R.id.text_no_discounts);
        textNoDiscounts.setTypeface(this.typeFaceMuseoSlab300);

        LinearLayout descuentosContainer = mainViewLayout.findViewById(R.id.descuentos_container);
        this.facturaDiscountsLayout = new FacturaDiscountsLayout(descuentosContainer, null, this);

        Button buttonAceptar = (Button) mainViewLayout.findViewById(R.id.button_aceptar);
        buttonAceptar.setTypeface(this.typeFaceMuseoSlab300);

        Button buttonCancel = (Button) mainViewLayout.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(this.typeFaceMuseoSlab300);

        buttonAceptar.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        if((this.facturaDescuentoList != null) && (this.facturaDescuentoList.size() > 0)){
            textNoDiscounts.setVisibility(View.GONE);
            this.facturaDiscountsLayout.fillWithEditableInformation(this.facturaDescuentoList, this.canModifyDiscounts);
        } else {
            descuentosContainer.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        return mainViewLayout;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Next and Done apply the edit; returning false lets the system still carry out the
        // action, such as moving focus.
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
        // so the caller's list stays as it was. The dialog closes even when parsing fails.
        if(view.getId() == R.id.button_aceptar){
            this.acceptDiscountsModification();
        }
        dismiss();
    }


    /**
     * If a row fails to parse, the listener is not called and the error is logged and shown as a
     * toast; rows handled before the failing one stay changed in the copy.
     */
    private void acceptDiscountsModification() {
        try {
            this.bindDescuentosModifications();
            this.listener.calculateTotalPrices(this.facturaDescuentoList);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this.getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
        }
    }

    private void bindDescuentosModifications() throws ParseException {
        LinearLayout descuentosContainer = this.facturaDiscountsLayout.getDescuentosContainer();
        if(descuentosContainer.getChildCount() > 0){
            for(int counter = 0; counter < descuentosContainer.getChildCount(); counter++){
                View child = descuentosContainer.getChildAt(counter);
                // Only children with the descuento_item id are discount rows; each row's editable
                // field is applied as if its editor action had fired.
                if(child.getId() == R.id.descuento_item){
                    EditText descuentoValue = (EditText)child.findViewById(R.id.descuento_editable_value);
                    this.handleChangeOfDiscount(descuentoValue);
                }
            }
        }
    }

    /**
     * Reads the description and last applied percentage from the field's tags and parses the
     * trimmed text; blank text changes nothing. The percentage tag is then set to the new value.
     * With tag 10 and a typed 15, the entry becomes 15 and the tag 15, so Accept finds it again
     * and a later edit to 20 matches the entry at 15.
     */
    private void handleChangeOfDiscount(View discountView) throws ParseException {
        String descuentoDescripcion = (String) discountView.getTag(R.id.factura_descuento_relacionado_descripcion);
        BigDecimal descuentoPorcentaje = (BigDecimal) discountView.getTag(R.id.factura_descuento_relacionado_porcentaje);
        EditText descuentoEditText = (EditText)discountView;
        String newValue = null;
        if((descuentoEditText.getText() != null) && (descuentoEditText.getText().toString().trim().length() > 0)){
            newValue = descuentoEditText.getText().toString().trim();
        }

        if(newValue != null){
            BigDecimal newDescuentoPorcentaje = DataConversionHelper.convertStringToBigDecimal(newValue);
            this.changePercentageAndRecalculate(descuentoDescripcion, descuentoPorcentaje, newDescuentoPorcentaje);
            discountView.setTag(R.id.factura_descuento_relacionado_porcentaje, newDescuentoPorcentaje);
        }
    }

    private void changePercentageAndRecalculate(String descuentoDescripcion, BigDecimal oldDescuentoPorcentaje, BigDecimal newDescuentoPorcentaje) {
        if((this.facturaDescuentoList != null) && (this.facturaDescuentoList.size() > 0)) {
            for(FacturaDescuento facturaDescuento: this.facturaDescuentoList){
                // Every entry whose description and percentage both match is changed, so two
                // identical entries change together; equals also compares scale, so 10 does not
                // match 10.00.
                if( facturaDescuento.getDescripcion().equals(descuentoDescripcion) &&
                        facturaDescuento.getPorcentajeDescuento().equals(oldDescuentoPorcentaje) ){
                    facturaDescuento.setPorcentajeDescuento(newDescuentoPorcentaje);
                }
            }
        }
    }
}
