/*
 * Asks the user to confirm one action in a two-button dialog whose title and message text the
 * caller hands in through setters before showing it. The caller must also supply a context,
 * because onCreateDialog loads both typefaces from that context's assets. onCreateView, which the
 * fragment framework runs after onCreateDialog, applies those typefaces to the title and message.
 * Pressing OK calls the listener's saveCobroACuenta and then closes the dialog; pressing cancel
 * only closes it.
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
import com.obrerix.view.dialog.listener.SaveCobroACuentaDialogWithAcceptAndCancelButtonListener;

public class SaveCobroACuentaDialogWithAcceptAndCancelButton extends DialogFragment implements View.OnClickListener {

    /**
     * Read only in onCreateDialog for asset loading; it must be set before the fragment is
     * created, since a null value makes onCreate close the dialog.
     */
    private Context context;

    private String message;

    private String title;

    /**
     * Called on OK with no null check, so it must be set before the dialog is shown.
     */
    private SaveCobroACuentaDialogWithAcceptAndCancelButtonListener listener;

    /**
     * Filled in onCreateDialog and read in onCreateView, which the framework runs afterwards.
     */
    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    /**
     * Only stored; the text reaches the screen when onCreateView copies it, so a call after the
     * view exists does not change what is shown.
     */
    public void setMessageString(String message) {
        this.message = message;
    }

    public void setTitleString(String title) {
        this.title = title;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(
            SaveCobroACuentaDialogWithAcceptAndCancelButtonListener listener) {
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
        // Dropping the platform title bar must be requested before the dialog gets its content
        // view, so it is done on the dialog just built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_700.ttf");

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout root = (LinearLayout) inflater.inflate(
                R.layout.generic_dialog_with_accept_and_cancel_button, null);

        TextView title = root.findViewById(R.id.title);
        title.setText(this.title);
        title.setTypeface(this.typeFaceMuseoSlab700);

        TextView message = root.findViewById(R.id.message);
        message.setText(this.message);
        message.setTypeface(this.typeFaceMuseoSlab300);

        Button buttonOk = root.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(this);

        Button buttonCancel = root.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);

        return root;
    }


    @Override
    public void onClick(View v) {
        // The tapped view's id picks the branch: on button_ok the listener runs before dismiss,
        // while the dialog is still shown.
        switch (v.getId()) {
            case R.id.button_ok: {
                this.listener.saveCobroACuenta();
                dismiss();
                break;
            }
            case R.id.button_cancel: {
                dismiss();
            }
        }
    }

}
