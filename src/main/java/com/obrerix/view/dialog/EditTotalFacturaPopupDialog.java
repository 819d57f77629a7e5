/*
 * Shows a popup where the user edits the amount of one Factura in the currency of the given
 * Moneda, and hands an accepted amount to a listener. The caller sets the context, factura, moneda
 * and listener, then shows the popup. onCreateDialog loads the fonts, and onCreateView uses them
 * to build the form from the factura and moneda. The accept button runs returnValue, which
 * compares the entered value with the factura's saldo in original currency. Amounts up to that
 * saldo go to listener.saveValue, larger ones trigger listener.showInformationDialog, and the
 * popup closes after either outcome.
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
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.EditTotalFacturaPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;

public class EditTotalFacturaPopupDialog  extends DialogFragment implements View.OnClickListener {

    private static final String ZERO = "0";
    /**
     * Used instead of getContext() for fonts and strings. It is only assigned through setContext,
     * so it is null after the system recreates the fragment.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    private EditTotalFacturaPopupDialogListener listener;
    private TextView vencimientoName;
    private TextView currencySymbolText;
    private EditText precioUnitario;
    /**
     * The amount parsed from the input field; it is written in returnValue.
     */
    private BigDecimal precioUnitarioValue;
    private Moneda moneda;
    private Factura factura;
    private TextView comprobanteImporteOriginal;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(EditTotalFacturaPopupDialogListener listener){
        this.listener = listener;
    }

    public void setFactura(Factura factura){
        this.factura = factura;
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
        // Requested before the dialog gets any content, which Window.requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The typefaces are created here because DialogFragment calls onCreateDialog before
        // onCreateView, which applies them.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // factura and moneda must be set before this runs, since both are read below without null
        // checks.
        LinearLayout l = (LinearLayout)inflater.inflate(R.layout.edit_price_popup_screen_content_layout, null);

        vencimientoName = (TextView)l.findViewById(R.id.vencimiento_name);

        comprobanteImporteOriginal = (TextView)l.findViewById(R.id.importe_original_comprobante);
        comprobanteImporteOriginal.setTypeface(typeFaceMuseoSlab300);
        // Reference line: the factura's saldo in original currency, formatted by the moneda, is
        // placed into the comprobante_importe_original string pattern.
        comprobanteImporteOriginal.setText(String.format(context.getResources().getString(R.string.comprobante_importe_original), moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen())));

        vencimientoName.setTypeface(typeFaceMuseoSlab500);

        // The heading shows the factura number.
        vencimientoName.setText(factura.getNumero());

        currencySymbolText = (TextView)l.findViewById(R.id.currency_symbol);
        currencySymbolText.setTypeface(typeFaceMuseoSlab500);
        currencySymbolText.setText(moneda.getSimbolo());

        precioUnitario = (EditText)l.findViewById(R.id.precio_unitario);
        precioUnitario.setTypeface(typeFaceMuseoSlab500);
        // The watcher is attached before the prefill below, so it also receives the initial
        // setText.
        precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS,precioUnitario));

        // A saldo edited earlier takes precedence over the original one, so reopening the popup
        // shows that edited value again.
        if (factura.getSaldoFacturaEdited() != null){
            precioUnitario.setText(DataConversionHelper.convertBigDecimalToString(2,factura.getSaldoFacturaEdited()));
        }
        else {
            precioUnitario.setText(DataConversionHelper.convertBigDecimalToString(2,factura.getSaldoMonOrigen()));
        }

        ((Button)l.findViewById(R.id.button_aceptar)).setOnClickListener(this);

        return l;
    }

    /**
     * Builds a name text for a Vencimiento. It uses the referenciaERP when one is present;
     * otherwise it joins the class and comprobante number with "--", so class F and number 123
     * give F--123.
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
        // Only the accept button is handled, since it is the only view this dialog registers for
        // clicks.
        switch(v.getId()){
            case R.id.button_aceptar:{
                returnValue();
            }break;
        }
    }

    private void returnValue() {

        String value = null;
        // Blank or whitespace-only input counts as zero, so "0" is what gets parsed and compared.
        if (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() >0){
            value = precioUnitario.getText().toString().trim();
        } else {
            //nothing entered
            value = ZERO;
        }

        try {
            // If parsing throws, the stack trace is printed, neither listener method runs, and the
            // popup still closes below.
            precioUnitarioValue = DataConversionHelper.convertStringToBigDecimal(value);

            // compareTo ignores scale, so 100 and 100.00 count as equal. With a saldo of 100.00,
            // input 80 or 100.00 is saved, while 120 shows the information dialog.
            if (precioUnitarioValue.compareTo(factura.getSaldoMonOrigen())<=0) {
                listener.saveValue(factura, precioUnitarioValue);
            } else {
                listener.showInformationDialog();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
