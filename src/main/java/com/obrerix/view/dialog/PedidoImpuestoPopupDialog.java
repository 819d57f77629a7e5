/*
 * Shows a read-only list of an order's taxes, built by PedidoTaxesLayout from the
 * PedidoForCalculation set through setPedidoForCalculation. The caller must finish setup before
 * showing it, because without a context onCreate dismisses the dialog and onCreateDialog reads the
 * font assets through that context. The single Aceptar button only closes the popup.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.activity.custom.PedidoTaxesLayout;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;

public class PedidoImpuestoPopupDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Returned by the getContext override instead of the host's context; null marks a dialog
     * recreated without setup.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private PedidoTaxesLayout pedidoTaxesLayout;

    private PedidoForCalculation pedido;
    private PedidoImpuestoPopupDialogListener listener;

    public PedidoImpuestoPopupDialog() { super(); }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PedidoImpuestoPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(PedidoImpuestoPopupDialogListener listener) {
        this.listener = listener;
    }

    public PedidoForCalculation getPedidoForCalculation() {
        return pedido;
    }

    public void setPedidoForCalculation(PedidoForCalculation pedido) {
        this.pedido = pedido;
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
        // Requested before the view is installed as content; onCreateDialog runs before
        // onCreateView, so the fonts are loaded by the time the title is styled.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.pedido_impuestos_popup_layout, null);

        // Título.
        TextView descuentosTitleText = (TextView) mainLayout.findViewById(R.id.impuestos_title_text);
        descuentosTitleText.setTypeface(typeFaceMuseoSlab500);

        // Impuestos.
        LinearLayout descuentosContainer = (LinearLayout) mainLayout.findViewById(R.id.impuestos);
        // The helper gets the taxes container and a null second argument, and is filled once from
        // the order below.
        pedidoTaxesLayout = new PedidoTaxesLayout(descuentosContainer, null);

        // Botones
        Button buttonAceptar = (Button) mainLayout.findViewById(R.id.button_aceptar);
        buttonAceptar.setOnClickListener(this);

        // Llenando con datos.
        pedidoTaxesLayout.fillWithInformation(pedido);

        return mainLayout;
    }

    /**
     * Handler del onclick para los botones.
     *
     * @param v View.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Any other id leaves the popup open; Aceptar closes it without returning anything.
        if (id == R.id.button_aceptar) {
            dismiss();
        }
    }

}
