/*
 * Shows a titleless two-option menu for one Factura and passes the user's choice to a
 * FacturaOptionsDialogListener. The caller sets the context, listener and factura through the
 * setters before showing it. onCreateDialog loads the font from that context. onCreateView runs
 * afterwards, applies the font to both labels and registers this fragment as their click handler.
 * Either option calls the listener with the stored factura and then closes the dialog.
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
import com.obrerix.common.entity.Factura;
import com.obrerix.view.dialog.listener.FacturaOptionsDialogListener;

public class FacturaOptionsDialog extends DialogFragment implements View.OnClickListener {
    
    private FacturaOptionsDialogListener listener;
    private Factura factura;
    
    protected Typeface typeFaceMuseoSlab300;
    
    private Context context;
    
    
    /**
     * Returns the context injected through setContext instead of the fragment's host context.
     * Every getContext call on this fragment, including calls from the framework, sees this value,
     * which is null until setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    
    public FacturaOptionsDialogListener getListener() {
        return listener;
    }
    
    public void setListener(FacturaOptionsDialogListener listener) {
        this.listener = listener;
    }
    
    public void setFactura(Factura factura) {
        this.factura = factura;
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
        
        // DialogFragment builds the dialog while obtaining its layout inflater, so this runs
        // before onCreateView and the typeface is ready when the labels are styled. It needs the
        // context to be set beforehand.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.vencimiento_options_layout, null);
    
        // The edit and delete rows are whole LinearLayouts that act as buttons, and their ids are
        // what onClick switches on.
        LinearLayout editarLayout = (LinearLayout) layout.findViewById(R.id.editar_button);
        TextView editarTextView = (TextView) layout.findViewById(R.id.editar_text);
        editarTextView.setTypeface(typeFaceMuseoSlab300);
        
        // vencimientoLuggageLayout holds the delete_button row, which onClick routes to the
        // confirmation callback.
        LinearLayout vencimientoLuggageLayout = (LinearLayout) layout.findViewById(R.id.delete_button);
        TextView vencimientoLuggageTextView = (TextView) layout.findViewById(R.id.delete_text);
        vencimientoLuggageTextView.setTypeface(typeFaceMuseoSlab300);
        
        
        
        editarLayout.setOnClickListener(this);
        vencimientoLuggageLayout.setOnClickListener(this);

        
        return layout;
    }
    
    
    @Override
    public void onClick(View view) {
        // Each branch needs a listener set beforehand. The dialog is dismissed only after the
        // listener call returns, so a popup the listener opens is launched while this one is still
        // showing.
        switch (view.getId()) {

            case R.id.editar_button:
                listener.launchModifyPrecioPopup(factura);
                dismiss();
                break;
            
            case R.id.delete_button:
                listener.showConfirmationDialog(factura);
                dismiss();
                break;
        }
    }
}
