/*
 * Confirms discarding edits to the additional data: the layout supplies the texts, and on OK the
 * listener is told before the dialog closes. The context and listener are given through setters;
 * onCreateDialog hides the window title and loads both typefaces from that context, and
 * onCreateView, which runs afterwards, applies them to the title, message and buttons. Every click
 * then ends in dismiss, while only OK first reaches the listener.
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
import com.obrerix.view.dialog.listener.DiscardDatosAdicionalesDialogListener;

public class DiscardDatosAdicionalesDialog extends DialogFragment implements View.OnClickListener{


    /**
     * Null until onCreateDialog loads it; onCreateView reads it afterwards.
     */
    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    /**
     * Read only for getAssets when the typefaces are loaded.
     */
    private Context context;

    private DiscardDatosAdicionalesDialogListener listener;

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
        // Requested before the content view exists, which is when requestFeature can still take
        // effect.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout provides the title and message texts, so there are no setters for them.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.save_datos_adicionales_dialog, null);
        TextView title = (TextView) linearLayout.findViewById(R.id.title);
        title.setTypeface(this.typeFaceMuseoSlab700);
        TextView message = (TextView) linearLayout.findViewById(R.id.message);
        message.setTypeface(this.typeFaceMuseoSlab300);
        Button botonOk = (Button) linearLayout.findViewById(R.id.button_ok);
        botonOk.setTypeface(this.typeFaceMuseoSlab700);
        botonOk.setOnClickListener(this);
        // Both buttons take the 700 face, the same as the title.
        Button botonCancel = linearLayout.findViewById(R.id.button_cancel);
        botonCancel.setTypeface(this.typeFaceMuseoSlab700);
        botonCancel.setOnClickListener(this);
        // Asks for a new measure pass of the title after its typeface was changed.
        title.requestLayout();
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        // Cancel has no case here; it only goes on to the dismiss below.
        switch(view.getId()) {
            case R.id.button_ok:
                // Called before dismiss, so it runs while the dialog is still showing.
                listener.onDiscardDatosAdicionalesModificationsSelected();
                break;
        }
        // Runs for both buttons, so every click closes the dialog.
        dismiss();
    }

    /**
     * Must be set before the dialog is created, since onCreateDialog reads it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DiscardDatosAdicionalesDialogListener listener) {
        this.listener = listener;
    }
}
