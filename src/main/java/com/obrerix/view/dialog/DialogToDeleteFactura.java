/*
 * Asks for confirmation before deleting a Factura, using a generic two-button layout whose title
 * and message come from setTitle and setMessage. Pressing OK passes the Factura given to
 * setFactura to the listener's onDeleteFactura and closes the dialog; cancel only closes it.
 * setContext must run before the dialog is shown, since onCreateDialog loads the fonts from that
 * context's assets.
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
import com.obrerix.common.entity.Factura;
import com.obrerix.view.dialog.listener.DialogToDeleteFacturaListener;

public class DialogToDeleteFactura extends DialogFragment implements View.OnClickListener {

    /**
     * Must be set before OK is pressed, as onClick calls it directly.
     */
    private DialogToDeleteFacturaListener listener;

    private Context context;

    private String title;

    private String message;

    /**
     * Handed back to the listener unchanged; the dialog only holds it.
     */
    private Factura factura;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    public DialogToDeleteFacturaListener getListener() {
        return listener;
    }

    public void setListener(DialogToDeleteFacturaListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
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
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Reads the context field rather than the host's, so fonts come from the context given to
        // setContext.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.generic_dialog_with_accept_and_cancel_button, null);

        // Title and message are read only here, so setting them after the view exists does not
        // change the shown text.
        TextView textViewTitle = linearLayout.findViewById(R.id.title);
        textViewTitle.setText(title);
        textViewTitle.setTypeface(typeFaceMuseoSlab700);

        TextView textViewMessage = linearLayout.findViewById(R.id.message);
        textViewMessage.setText(message);
        textViewMessage.setTypeface(typeFaceMuseoSlab300);

        // Only the two buttons are wired here, and no typeface is set on them.
        Button buttonYes = linearLayout.findViewById(R.id.button_ok);
        buttonYes.setOnClickListener(this);
        Button buttonNo = linearLayout.findViewById(R.id.button_cancel);
        buttonNo.setOnClickListener(this);

        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_cancel:
                dismiss();
                break;
            // The listener runs before dismiss, while the dialog is still attached.
            case R.id.button_ok:
                listener.onDeleteFactura(factura);
                dismiss();
                break;
            default:
                break;
        }
    }
}
