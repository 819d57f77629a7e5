/*
 * Offers edit and delete actions for one ReciboValor in a small popup, passing the chosen action
 * and that ReciboValor to a ReciboValorOptionsDialogListener. The caller sets the context,
 * listener and ReciboValor before showing it, and a missing context makes onCreate close the
 * dialog. Both actions close the popup right after calling the listener.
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
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.view.dialog.listener.ReciboValorOptionsDialogListener;

public class ReciboValorOptionsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Returned by the getContext override and used to load the font, so the host's context is not
     * used here.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab300;

    private ReciboValor reciboValor;
    private ReciboValorOptionsDialogListener listener;

    public ReciboValorOptionsDialog() { super(); }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ReciboValorOptionsDialogListener getListener() {
        return listener;
    }

    public void setListener(ReciboValorOptionsDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Passed unchanged to whichever listener method the user picks; if it was never set, the
     * listener receives null.
     */
    public void setReciboValor(ReciboValor reciboValor) {
        this.reciboValor = reciboValor;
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

        // Loaded here because onCreateDialog runs before onCreateView, where both labels use it.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.vencimiento_options_layout, null);

        //EDITAR
        LinearLayout editarButton = (LinearLayout) mainLayout.findViewById(R.id.editar_button);
        TextView editarText = (TextView) mainLayout.findViewById(R.id.editar_text);
        editarText.setTypeface(typeFaceMuseoSlab300);

        //ELIMINAR
        LinearLayout deleteButton = (LinearLayout) mainLayout.findViewById(R.id.delete_button);
        TextView deleteText = (TextView) mainLayout.findViewById(R.id.delete_text);
        deleteText.setTypeface(typeFaceMuseoSlab300);

        editarButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        return mainLayout;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The listener is called before dismiss, so the edit popup or delete confirmation opens
        // while this dialog is still attached; other ids do nothing and leave it open.
        switch(id) {
            case(R.id.editar_button) :
                listener.launchEditValorRecibidoPopup(reciboValor);
                dismiss();
                break;
            case R.id.delete_button:
                listener.showConfirmationDeleteValorRecibidoDialog(reciboValor);
                dismiss();
                break;
        }

    }

}
