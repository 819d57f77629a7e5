/*
 * Builds a discard confirmation from the shared accept/cancel layout, filling it with whatever
 * title and message the caller set, and on OK calls the listener's onDiscardAccept before closing.
 * Setup runs in the fragment's lifecycle order: onCreate, then onCreateDialog, which drops the
 * window title and loads the two typefaces from the supplied context, then onCreateView, which
 * sets the texts and applies the 700 face to the title and the 300 face to the message and both
 * buttons. All values sit in plain fields that are not saved in the arguments bundle.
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
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;

/**
 * Generic discard confirmation that takes its title and message from the setters. Call setContext
 * and setListener before showing it. onCreateDialog reads the context, and the OK click calls the
 * listener, with no null check on either; onCreate closes a dialog recreated without its
 * context.
 */
public class DiscardDialogWithOkAndCancelButton extends DialogFragment implements View.OnClickListener{

    /**
     * Given by the caller and used only to reach the asset fonts.
     */
    private Context context;

    /**
     * Applied when the view is built, so a later call to setMessageString does not change a dialog
     * already shown.
     */
    private String message;

    private String title;

    /**
     * Gets onDiscardAccept when OK is pressed; Cancel never reaches it.
     */
    private DiscardDialogWithOkAndCancelButtonListener listener;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab700;

    public void setMessageString(String message) {
        this.message = message;
    }

    public void setTitleString(String title) {
        this.title = title;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DiscardDialogWithOkAndCancelButtonListener listener) {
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
        // Must come before the fragment installs the content view, which it does after
        // onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.generic_dialog_with_accept_and_cancel_button, null);
        TextView dialogTitle = (TextView) linearLayout.findViewById(R.id.title);
        // A null title shows as empty text.
        dialogTitle.setText(this.title);
        dialogTitle.setTypeface(this.typeFaceMuseoSlab700);
        TextView dialogMessage = (TextView) linearLayout.findViewById(R.id.message);
        dialogMessage.setText(this.message);
        dialogMessage.setTypeface(this.typeFaceMuseoSlab300);
        Button dialogButtonOk = (Button) linearLayout.findViewById(R.id.button_ok);
        // Both buttons take the 300 face, the one the message uses, not the title's 700 face.
        dialogButtonOk.setTypeface(this.typeFaceMuseoSlab300);
        dialogButtonOk.setOnClickListener(this);
        Button dialogButtonCancel = (Button) linearLayout.findViewById(R.id.button_cancel);
        dialogButtonCancel.setTypeface(this.typeFaceMuseoSlab300);
        dialogButtonCancel.setOnClickListener(this);
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        // Only the OK and Cancel buttons are wired to this handler, so those two are the only ids
        // that arrive.
        switch (view.getId()) {
            case R.id.button_ok:
                // The listener runs first, while the dialog is still showing; the dialog is
                // dismissed only afterwards.
                this.listener.onDiscardAccept();
                this.dismiss();
                break;

            // Cancel closes the dialog without calling the listener.
            case R.id.button_cancel:
                this.dismiss();
                break;
        }
    }
}
