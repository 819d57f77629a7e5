/*
 * Shows a titleless menu with two choices for a PedidoForCalculation, each forwarded to a
 * FechaYLugarPopupDialogListener. The caller sets the context, listener and pedido before showing
 * it. onCreateDialog loads two font weights, and onCreateView applies them and wires both option
 * rows to this fragment. onCreateView also hides the lugar option when the order's client has no
 * domicilios list. A click asks the listener to launch the matching popup and then closes this
 * one.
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
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.dialog.listener.FechaYLugarPopupDialogListener;

public class FechaYLugarPopupDialog extends DialogFragment implements View.OnClickListener {
    
    /**
     * Read only in onCreateView, to decide whether the lugar option is offered. Its comprobante
     * and client must be non-null by then.
     */
    private PedidoForCalculation pedidoForCalculation;
    
    private FechaYLugarPopupDialogListener listener;
    
    protected Typeface typeFaceMuseoSlab300;
    
    protected Typeface typeFaceMuseoSlab500;
    
    private Context context;
    
    @Override
    public Context getContext() {
        return context;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public FechaYLugarPopupDialogListener getListener() {
        return listener;
    }
    
    public void setListener(FechaYLugarPopupDialogListener listener) {
        this.listener = listener;
    }
    
    public void setPedidoForCalculation(PedidoForCalculation pedidoForCalculation) {
        this.pedidoForCalculation = pedidoForCalculation;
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
        // the content
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        // The dialog is built before onCreateView, so both typefaces exist when the labels are
        // styled.
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fecha_lugar_options_popup_layout, null);
        
        TextView titleFechaYLugarEntrega = (TextView) layout.findViewById(R.id.fecha_y_lugar_entrega_title);
        titleFechaYLugarEntrega.setTypeface(typeFaceMuseoSlab500);
        
        TextView fechaEntregaText = (TextView) layout.findViewById(R.id.fecha_entrega_text);
        fechaEntregaText.setTypeface(typeFaceMuseoSlab300);
        
        TextView lugarEntregaText = (TextView) layout.findViewById(R.id.lugar_entrega_text);
        lugarEntregaText.setTypeface(typeFaceMuseoSlab300);
        
        // The listener is attached before the visibility check. A row set to GONE receives no
        // touches, so its onClick branch is then never reached.
        LinearLayout lugarEntregaButton = (LinearLayout) layout.findViewById(R.id.lugar_entrega_button);
        lugarEntregaButton.setOnClickListener(this);
        
        // Only a null domicilios list hides the option; an empty list still shows it.
        if (pedidoForCalculation.getComprobante().getClient().getDomicilios() == null) {
            lugarEntregaButton.setVisibility(View.GONE);
        }
        
        LinearLayout fechaEntregaButton = (LinearLayout) layout.findViewById(R.id.fecha_entrega_button);
        fechaEntregaButton.setOnClickListener(this);
        
        return layout;
    }
    
    @Override
    public void onClick(View view) {
        // Neither callback receives arguments, and this dialog is dismissed right after the
        // listener returns.
        switch (view.getId()) {
            case R.id.lugar_entrega_button:
                listener.launchLugarEntregaPopup();
                
                dismiss();
                break;
            
            case R.id.fecha_entrega_button:
                listener.launchDatePickerPopup();
                
                dismiss();
                break;
        }
    }
}
