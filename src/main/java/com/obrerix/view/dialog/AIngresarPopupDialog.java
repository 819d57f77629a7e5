/*
 * Dialog for entering an amount in a given currency. The caller sets context, listener, moneda and
 * an optional current value before showing it. onCreateDialog loads fonts from the context's
 * assets, and onCreateView shows the currency symbol and any prefilled value. The accept button
 * passes the trimmed text, or "0" when it is empty, to the listener and then closes the dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;

public class AIngresarPopupDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Sent to the listener when the field is empty or holds only spaces.
     */
    private static final String ZERO = "0";

    /**
     * The context comes from setContext rather than from the fragment's host; the asset fonts in
     * onCreateDialog need it.
     */
    private Context context;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private TextView currencySymbolText;
    private EditText precioUnitario;
    private String currentValue;

    private Moneda moneda;

    private AIngresarPopupDialogListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(AIngresarPopupDialogListener listener) {
        this.listener = listener;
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
        // The title feature is requested here because onCreateDialog runs before onCreateView
        // supplies the content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.a_ingresar_popup_screen_content_layout, null);
        currencySymbolText = layout.findViewById(R.id.currency_symbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        // moneda must be set before the dialog is shown, because it is used here without a check.
        currencySymbolText.setText(moneda.getSimbolo());
        precioUnitario = layout.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);
        // DecimalWatcher is attached only when a current value was given, so without one the input
        // is not limited by it.
        if(currentValue != null){
            precioUnitario.setText(currentValue);
            precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, precioUnitario));
        }
        Button aceptar = layout.findViewById(R.id.button_aceptar);
        aceptar.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_aceptar) {
            returnAIngresarValue();
        }

    }

    private void returnAIngresarValue() {
        // For example "  12,50 " is sent as "12,50" and "   " is sent as "0"; the text reaches the
        // listener without being parsed.
        String valor = (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() > 0)?
                precioUnitario.getText().toString().trim() : ZERO;
        // The listener must be set before the accept button is pressed; it receives the value
        // before the dialog is dismissed.
        listener.saveAIngresarValue(valor);
        this.dismiss();
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }
}
