/*
 * Shows a title-less menu of payment kinds (cheque, transfer, card, MercadoPago, cash, retention)
 * and reports the tapped one to a listener. The host must call the setters before showing it.
 * setContext supplies the context used for the font, the counts and flags decide which options are
 * visible, and setListener receives the choice. onCreateDialog loads the font, onCreateView
 * applies it and sets visibility, and onClick calls launchValorRecibidoScreen with one flag raised
 * and then dismisses. A fragment recreated by the system has run no setters, so onCreate closes
 * it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.view.dialog.listener.ValoresRecibidosOptionsDialogListener;

public class ValoresRecibidosOptionsDialog extends DialogFragment implements View.OnClickListener {

    public static final String CHEQUE = "CHEQUE";
    public static final String TRANSFERENCIA = "TRANSFERENCIA";
    public static final String TARJETA = "TARJETA";
    public static final String MERCADOPAGO = "MERCADOPAGO";
    public static final String EFECTIVO = "EFECTIVO";
    public static final String RETENCION = "RETENCION";

    /**
     * Supplied only by setContext and returned by the getContext override; it stays null after
     * system recreation, which onCreate checks.
     */
    private Context context;
    private ValoresRecibidosOptionsDialogListener listener;
    private int quantityOfCancelados;
    private int quantityOfBancos;
    private int quantityOfMercadoPagos;
    private int quantityOfTarjetas;
    private int quantityOfCuentasBancarias;
    private int quantityOfCategoriaRetencion;
    private boolean isProforma;
    /**
     * Boxed, and onCreateView unboxes it, so setMercadoPagoHabilitado must be called before the
     * view is built.
     */
    private Boolean mercadoPagoHabilitado;
    /**
     * Loaded in onCreateDialog and applied to every label in onCreateView; DialogFragment builds
     * the dialog before the view, so it is set by then.
     */
    protected Typeface typeFaceMuseoSlab300;

    public void setContext(Context context){
        this.context = context;
    }

    public ValoresRecibidosOptionsDialogListener getListener() {
        return listener;
    }

    public void setListener(ValoresRecibidosOptionsDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Returns only the injected context, with no fallback to the host, so it is null until
     * setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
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
        // Reads the font from this.context's assets, so setContext must have run before the dialog
        // is built.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.valores_recibidos_options_layout, null);

        LinearLayout chequeButton = dialogView.findViewById(R.id.cheque_button);
        TextView tvCheque = dialogView.findViewById(R.id.cheque_text);
        tvCheque.setTypeface(typeFaceMuseoSlab300);

        LinearLayout transferenciaButton = dialogView.findViewById(R.id.transferencia_button);
        TextView tvTransferencia = dialogView.findViewById(R.id.transferencia_text);
        tvTransferencia.setTypeface(typeFaceMuseoSlab300);

        LinearLayout tarjetaButton = dialogView.findViewById(R.id.tarjeta_button);
        TextView tvTarjeta = dialogView.findViewById(R.id.tarjeta_text);
        tvTarjeta.setTypeface(typeFaceMuseoSlab300);

        LinearLayout mercadoPagoButton = dialogView.findViewById(R.id.mercadopago_button);
        TextView tvMercadoPago = dialogView.findViewById(R.id.mercadopago_text);
        tvMercadoPago.setTypeface(typeFaceMuseoSlab300);

        LinearLayout efectivoButton = dialogView.findViewById(R.id.efectivo_button);
        TextView tvEfectivo = dialogView.findViewById(R.id.efectivo_text);
        tvEfectivo.setTypeface(typeFaceMuseoSlab300);

        LinearLayout retencionButton = dialogView.findViewById(R.id.retencion_button);
        TextView tvRetenciones = dialogView.findViewById(R.id.retencion_text);
        tvRetenciones.setTypeface(typeFaceMuseoSlab300);

        TextView title = dialogView.findViewById(R.id.valores_recibidos_title_text);
        title.setTypeface(typeFaceMuseoSlab300);

        // Each optional button is shown only when its condition holds; efectivo has no check and
        // keeps whatever visibility the layout gives it.
        if (!mercadoPagoHabilitado){
            mercadoPagoButton.setVisibility(View.GONE);
        } else {
            mercadoPagoButton.setVisibility(View.VISIBLE);
        }

        // A count of 0 hides transfer and any count of 1 or more shows it; the same rule holds for
        // cheque and card below.
        if (quantityOfCuentasBancarias > 0){
            transferenciaButton.setVisibility(View.VISIBLE);
        } else {
            transferenciaButton.setVisibility(View.GONE);
        }

        // Cheque depends on the bank count, not on the account count used for transfer above.
        if (quantityOfBancos > 0){
            chequeButton.setVisibility(View.VISIBLE);
        } else {
            chequeButton.setVisibility(View.GONE);
        }

        if (quantityOfTarjetas > 0){
            tarjetaButton.setVisibility(View.VISIBLE);
        } else {
            tarjetaButton.setVisibility(View.GONE);
        }

        // Proforma wins over the count: proforma with 3 retention categories stays GONE, while
        // non-proforma with 3 is VISIBLE and with 0 is GONE.
        if (isProforma){
            retencionButton.setVisibility(View.GONE);
        } else if (quantityOfCategoriaRetencion > 0){
            retencionButton.setVisibility(View.VISIBLE);
        } else {
            retencionButton.setVisibility(View.GONE);
        }

        // Every button routes to onClick, which tells them apart by view id; hidden buttons get
        // the listener too but cannot be tapped while GONE.
        transferenciaButton.setOnClickListener(this);
        tarjetaButton.setOnClickListener(this);
        mercadoPagoButton.setOnClickListener(this);
        chequeButton.setOnClickListener(this);
        efectivoButton.setOnClickListener(this);
        retencionButton.setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View v) {
        // Each case raises exactly one of six positional flags, in this order: cheque, efectivo,
        // retencion, tarjeta, transferencia, mercadopago; tarjeta, for example, sets the fourth.
        // The listener is called before dismiss, so it must be set before any tap.
        switch (v.getId()){
            case R.id.cheque_button:
                listener.launchValorRecibidoScreen(true, false, false, false, false, false);
                dismiss();
                break;
            case R.id.tarjeta_button:
                listener.launchValorRecibidoScreen(false, false, false, true, false, false);
                dismiss();
                break;
            case R.id.mercadopago_button:
                listener.launchValorRecibidoScreen(false, false, false, false, false, true);
                dismiss();
                break;
            case R.id.transferencia_button:
                listener.launchValorRecibidoScreen(false, false, false, false, true, false);
                dismiss();
                break;
            case R.id.efectivo_button:
                listener.launchValorRecibidoScreen(false, true, false, false, false, false);
                dismiss();
                break;
            case R.id.retencion_button:
                listener.launchValorRecibidoScreen(false, false, true, false,false, false);
                dismiss();
                break;
            // Taps from any other view do nothing and leave the dialog open.
            default:
                break;
        }
    }

    public void setQuantityOfCancelados(int quantityOfCancelados) {
        this.quantityOfCancelados = quantityOfCancelados;
    }

    public void setQuantityOfMercadoPagos(int quantityOfMercadoPagos) {
        this.quantityOfMercadoPagos = quantityOfMercadoPagos;
    }

    public void setQuantityOfCategoriaRetencion(int quantityOfCategoriaRetencion) {
        this.quantityOfCategoriaRetencion = quantityOfCategoriaRetencion;
    }

    public void setQuantityOfTarjetas(int quantityOfTarjetas) {
        this.quantityOfTarjetas = quantityOfTarjetas;
    }

    public void setQuantityOfBancos(int quantityOfBancos) {
        this.quantityOfBancos = quantityOfBancos;
    }

    public void setQuantityOfCuentasBancarias(int quantityOfCuentasBancarias) {
        this.quantityOfCuentasBancarias = quantityOfCuentasBancarias;
    }

    /**
     * Read in onCreateView, where true hides retention whatever its count.
     */
    public void setIsProforma(boolean proforma) {
        isProforma = proforma;
    }

    public void setMercadoPagoHabilitado(Boolean habilitado) {
        mercadoPagoHabilitado = habilitado;
    }
}
