/*
 * Shows a popup where the user edits the amount of one Vencimiento in its Moneda, and passes an
 * accepted amount to a listener. The caller sets the context, vencimiento, moneda and listener
 * before showing it. onCreateDialog loads the fonts, and onCreateView applies them while filling
 * the form. The heading depends on the vencimiento's class letter and comes either from
 * setReferenciaERP or from a fixed string. On accept, returnValue admits only amounts above zero
 * and no greater than the saldo in original currency, reports each kind of rejection with its own
 * message through the listener, and closes the popup.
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
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.EditTotalVencimientoPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;

public class EditTotalVencimientoPopupDialog extends DialogFragment implements View.OnClickListener {

    private static final String ZERO = "0";
    /**
     * Only assigned through setContext, so it is null after system recreation; the fonts, strings
     * and PuntosDeVentaManager all depend on it.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    private EditTotalVencimientoPopupDialogListener listener;
    private TextView vencimientoName;
    private TextView currencySymbolText;
    private EditText precioUnitario;
    private BigDecimal precioUnitarioValue;
    private Moneda moneda;
    private Vencimiento vencimiento;
    private TextView comprobanteImporteOriginal;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(EditTotalVencimientoPopupDialogListener listener){
        this.listener = listener;
    }

    public void setVencimiento(Vencimiento vencimiento) {
        this.vencimiento = vencimiento;
    }

    public void setMoneda(Moneda moneda){
        this.moneda = moneda;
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
        // Requested before the dialog gets any content, as Window.requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Loaded here because onCreateDialog runs before onCreateView, which applies these
        // typefaces.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // vencimiento and moneda must be set before this runs, since both are dereferenced without
        // null checks.
        LinearLayout l = (LinearLayout)inflater.inflate(R.layout.edit_price_popup_screen_content_layout, null);

        vencimientoName = (TextView)l.findViewById(R.id.vencimiento_name);

        comprobanteImporteOriginal = (TextView)l.findViewById(R.id.importe_original_comprobante);
        comprobanteImporteOriginal.setTypeface(typeFaceMuseoSlab300);
        // Reference line: the vencimiento's saldo in original currency, formatted by the moneda,
        // is placed into the comprobante_importe_original pattern.
        comprobanteImporteOriginal.setText(String.format(context.getResources().getString(R.string.comprobante_importe_original), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen())));

        vencimientoName.setTypeface(typeFaceMuseoSlab500);

        // claseVencimiento must not be null, because a switch on a null String throws
        // NullPointerException. C, F and D show the ERP reference, O and R show fixed upper-case
        // labels, and any other letter leaves the heading as the layout defines it.
        String claseVencimiento = vencimiento.getClaseVencimiento();
        switch (claseVencimiento) {
            case "C":
                setReferenciaERP(vencimientoName, vencimiento);
                break;
            case "F":
                setReferenciaERP(vencimientoName, vencimiento);
                break;
            case "D":
                setReferenciaERP(vencimientoName, vencimiento);
                break;
            case "O":
                vencimientoName.setText(context.getResources().getString(R.string.orden_pago_cliente_upper));
                break;
            case "R":
                vencimientoName.setText(context.getResources().getString(R.string.cobro_a_cuenta_upper));
                break;
        }

        currencySymbolText = (TextView)l.findViewById(R.id.currency_symbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        currencySymbolText.setText(moneda.getSimbolo());

        precioUnitario = (EditText)l.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);
        // Attached before the prefill below, so the watcher also receives the initial setText.
        precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, 2, precioUnitario));

        // A saldo edited earlier takes precedence over the original one, so reopening shows that
        // edited value.
        if (vencimiento.getSaldoVencimientoEdited() != null){
            precioUnitario.setText(DataConversionHelper.convertBigDecimalToString(2,vencimiento.getSaldoVencimientoEdited()));
        }
        else {
            precioUnitario.setText(DataConversionHelper.convertBigDecimalToString(2,vencimiento.getSaldoMonOrigen()));
        }

        ((Button)l.findViewById(R.id.button_aceptar)).setOnClickListener(this);

        return l;
    }

    /**
     * Shows the vencimiento's referenciaERP when present; otherwise it shows the class and
     * comprobante number joined by "--", so class C and number 45 give C--45.
     */
    private void setReferenciaERP(TextView textView, Vencimiento vencimiento) {
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(context);
        PuntosDeVenta puntosDeVenta = puntosDeVentaManager.find(vencimiento.getPuntoVentaId());

        String referenciaERP;
        String vencimientoClassAndNumber = vencimiento.getClaseVencimiento() + "--" + vencimiento.getNumeroComprobante();
        if (vencimiento.getReferenciaERP()!=null){
            referenciaERP = vencimiento.getReferenciaERP();
        }else {
            referenciaERP = vencimientoClassAndNumber;
        }

        textView.setText(referenciaERP);
    }

    @Override
    public void onClick(View v) {
        // Only the accept button is registered for clicks, so it is the only case handled.
        switch(v.getId()){
            case R.id.button_aceptar:{
                returnValue();
            }break;
        }
    }

    /**
     * Parses the typed amount, checks it against zero and the saldo, notifies the listener, and
     * then always closes the popup.
     */
    private void returnValue() {
        String value = null;
        // Blank input becomes "0". The positivity check below rejects it, so an empty field
        // produces the invalid_importe_for_vencimiento_2 message.
        if (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() >0){
            value = precioUnitario.getText().toString().trim();
        } else {
            //nothing entered
            value = ZERO;
        }

        try {
            // If parsing throws, only the stack trace is printed; the listener is not called and
            // the popup still closes.
            precioUnitarioValue = DataConversionHelper.convertStringToBigDecimal(value);
            boolean isPositive = false;
            // The comparison is strictly greater than zero, so both 0 and negative values leave
            // isPositive false.
            if (precioUnitarioValue.compareTo(BigDecimal.ZERO)>0){
                isPositive = true;
            }

            // With a saldo of 100.00, input 40 is saved, and 100.00 is also saved because
            // compareTo ignores scale. Input 150 is positive but too large, so it gets message _1,
            // while 0 gets message _2. A non-positive amount always gets _2, even when it is below
            // the saldo.
            if ( (precioUnitarioValue.compareTo(vencimiento.getSaldoMonOrigen())<=0) && isPositive ) {
                listener.saveValue(vencimiento, precioUnitarioValue);
            } else {
                if (!isPositive){
                    listener.showInformationDialog(getResources().getString(R.string.invalid_importe_for_vencimiento_2));
                }else {
                    listener.showInformationDialog(getResources().getString(R.string.invalid_importe_for_vencimiento_1));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
