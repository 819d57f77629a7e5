/*
 * Asks the user to confirm deleting a client with a two-button dialog whose title and message text
 * come from its layout rather than from the caller. The caller sets context and listener before
 * showing. onCreateDialog loads the two typefaces from the context's assets, and onCreateView
 * applies them to the texts and both buttons. Any click closes the dialog, and OK first calls
 * onDeleteClientSelected.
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
import com.obrerix.view.dialog.listener.SureToDeleteClienteDialogListener;

public class SureToDeleteClientDialog extends DialogFragment implements View.OnClickListener {

    private Context context;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    /**
     * Called on OK without a null check, so it must be set before showing.
     */
    private SureToDeleteClienteDialogListener listener;


    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(SureToDeleteClienteDialogListener listener) {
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
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_300.ttf");

        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_700.ttf");



        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No setText calls follow, so the title and message show the text the layout defines.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.sure_to_delete_client_dialog_layout, null);

        TextView title = root.findViewById(R.id.title);
        title.setTypeface(this.typeFaceMuseoSlab700);

        TextView message = root.findViewById(R.id.message);
        message.setTypeface(this.typeFaceMuseoSlab300);

        Button buttonOk = root.findViewById(R.id.button_ok);
        // Both buttons use the 700 weight, matching the title.
        buttonOk.setTypeface(this.typeFaceMuseoSlab700);
        buttonOk.setOnClickListener(this);

        Button buttonCancel = root.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(this.typeFaceMuseoSlab700);
        buttonCancel.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Only OK has a case; cancel, or any other id, skips the switch and reaches the shared
        // dismiss below.
        switch (v.getId()) {
            case R.id.button_ok: {
                this.listener.onDeleteClientSelected();
                break;
            }
        }
        // Runs after the callback on OK, so the listener is called while the dialog is still up.
        dismiss();
    }
}
