/*
 * Asks the user to confirm a forced sync with a two-button dialog built from the same layout as
 * the client-deletion dialog, replacing only the message text with the sure_to_force_sync_message
 * string. The caller sets context and listener before showing. onCreateDialog loads both typefaces
 * from the context's assets, and onCreateView applies them. Any click closes the dialog, and OK
 * first calls onForceSyncSelected.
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
import com.obrerix.view.dialog.listener.SureToForceSyncDialogListener;

public class SureToForceSyncDialog extends DialogFragment implements View.OnClickListener {

    private Context context;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    /**
     * Called on OK without a null check, so it must be set before showing.
     */
    private SureToForceSyncDialogListener listener;


    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(SureToForceSyncDialogListener listener) {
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

        // Shares the delete-client layout, so the title and buttons keep that layout's own text;
        // only the message is overwritten below.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.sure_to_delete_client_dialog_layout, null);

        TextView title = root.findViewById(R.id.title);
        title.setTypeface(this.typeFaceMuseoSlab700);

        TextView message = root.findViewById(R.id.message);
        message.setTypeface(this.typeFaceMuseoSlab300);

        // Reads the string through the supplied context rather than the fragment's host, so it
        // depends on setContext like the font loading.
        message.setText(this.context.getString(R.string.sure_to_force_sync_message));

        Button buttonOk = root.findViewById(R.id.button_ok);
        buttonOk.setTypeface(this.typeFaceMuseoSlab700);
        buttonOk.setOnClickListener(this);

        Button buttonCancel = root.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(this.typeFaceMuseoSlab700);
        buttonCancel.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Only OK has a case; cancel skips the switch and reaches the dismiss below, so both
        // buttons close the dialog.
        switch (v.getId()) {
            case R.id.button_ok: {
                this.listener.onForceSyncSelected();
                break;
            }
        }
        dismiss();
    }
}
