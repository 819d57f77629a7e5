/*
 * Shows a fixed confirmation for discarding client changes, whose title and message come from its
 * own layout rather than from setters, and on OK tells the listener before closing. onCreateDialog
 * hides the window title and loads two typefaces from the supplied context's assets; onCreateView,
 * which the fragment runs later, applies them to the title, message and both buttons and wires the
 * buttons to onClick. Every click closes the dialog, and only OK reaches the listener.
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
import com.obrerix.view.dialog.listener.DiscardClientModificationDialogListener;

public class DiscardClientModificationDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Used only to open the font assets in onCreateDialog.
     */
    private Context context;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    private DiscardClientModificationDialogListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DiscardClientModificationDialogListener listener) {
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Has to run before the fragment sets the inflated view as content, or the request has no
        // effect.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Its title and message texts are taken from this layout; only their typefaces are changed
        // here.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.discard_client_modification_dialog_layout, null);
        TextView title = (TextView) linearLayout.findViewById(R.id.title);
        title.setTypeface(this.typeFaceMuseoSlab700);
        TextView message = (TextView) linearLayout.findViewById(R.id.message);
        message.setTypeface(this.typeFaceMuseoSlab300);
        Button botonOk = (Button) linearLayout.findViewById(R.id.button_ok);
        // Both buttons use the 700 face, like the title.
        botonOk.setTypeface(this.typeFaceMuseoSlab700);
        botonOk.setOnClickListener(this);
        Button botonCancel = (Button) linearLayout.findViewById(R.id.button_cancel);
        botonCancel.setTypeface(this.typeFaceMuseoSlab700);
        botonCancel.setOnClickListener(this);
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        // Only OK has a case; Cancel matches nothing and goes straight to the dismiss below.
        switch(view.getId()) {
            case R.id.button_ok:
                // Runs before the dismiss that follows, so the listener acts while the dialog is
                // still showing.
                this.listener.onDiscardClientModificationsSelected();
                break;
        }
        // Reached by every click, whatever the button.
        this.dismiss();
    }
}
