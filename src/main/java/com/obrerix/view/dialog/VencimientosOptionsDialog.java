/*
 * Offers edit and delete actions for one Vencimiento and hands the chosen action, with that item,
 * to a listener. The host sets the context, listener and item before showing it. If the system
 * recreates the fragment without them, onCreate closes it. Each action is reported first, and then
 * the dialog dismisses.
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
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.view.dialog.listener.VencimientosOptionsDialogListener;

public class VencimientosOptionsDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    /**
     * Set by setVencimiento and passed unchanged to the listener on either tap.
     */
    private Vencimiento vencimiento;
    protected Typeface typeFaceMuseoSlab300;
    private VencimientosOptionsDialogListener listener;

    public void setContext(Context context){
        this.context = context;
    }

    public VencimientosOptionsDialogListener getListener() {
        return listener;
    }

    public void setListener(VencimientosOptionsDialogListener listener) {
        this.listener = listener;
    }

    public void setVencimiento(Vencimiento vencimiento) {
        this.vencimiento = vencimiento;
    }

    /**
     * Returns the injected context, or the host's context when setContext has not been called.
     */
    @Override
    public Context getContext() {
        return context != null ? context : super.getContext();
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
        // This uses getContext(), which falls back to the host's context. The typeface is created here because the
        // dialog exists before onCreateView applies it.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.vencimiento_options_layout, null);

        LinearLayout editarButton = dialogView.findViewById(R.id.editar_button);
        TextView tvEditar = dialogView.findViewById(R.id.editar_text);
        tvEditar.setTypeface(typeFaceMuseoSlab300);

        LinearLayout deleteButton = dialogView.findViewById(R.id.delete_button);
        TextView tvDelete = dialogView.findViewById(R.id.delete_text);
        tvDelete.setTypeface(typeFaceMuseoSlab300);

        // Both rows route to onClick, which tells them apart by view id.
        editarButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View v) {
        // Edit asks the listener for the price-change popup and delete asks it for a confirmation,
        // so nothing is deleted in this dialog itself.
        switch (v.getId()){
            case R.id.editar_button:
                listener.launchModifyPrecioPopup(vencimiento);
                dismiss();
                break;
            case R.id.delete_button:
                listener.showConfirmationDialog(vencimiento);
                dismiss();
                break;
            default:
                break;
        }
    }
}
