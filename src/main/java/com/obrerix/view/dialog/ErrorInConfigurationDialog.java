/*
 * Shows a fixed configuration-error message with an OK button and reports the dialog's closing to
 * a listener. OK only dismisses the dialog. The listener is notified from onDismiss, so it also
 * fires when the dialog is closed some other way. The notification is skipped while the activity
 * is changing configuration, because then the dialog is only torn down to be rebuilt.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.obrerix.view.dialog.listener.ErrorInConfigurationDialogListener;

/**
 * The message text comes from the layout itself. setListener should be called before the dialog
 * closes; if no listener is set, onDismiss notifies no one.
 */
public class ErrorInConfigurationDialog extends DialogFragment implements View.OnClickListener {

    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

    private ErrorInConfigurationDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Loaded here because onCreateDialog runs before onCreateView, which applies these
        // typefaces.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.error_in_configuration_dialog_layout, null);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab500);
        TextView message = (TextView)v.findViewById(R.id.messages);
        message.setTypeface(typeFaceMuseoSlab300);

        Button ok = (Button)v.findViewById(R.id.button_ok);
        ok.setTypeface(typeFaceMuseoSlab500);
        ok.setOnClickListener(this);

        v.invalidate();

        return v;
    }

    @Override
    public void onClick(View v) {
        // Closing here leads to onDismiss, which carries the listener call.
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first, so the fragment's own dismissal finishes before the listener
        // reacts.
        super.onDismiss(dialog);
        // A null activity does not count as a configuration change, so the listener is still
        // called after the fragment is detached.
        if (listener == null || (getActivity() != null && getActivity().isChangingConfigurations())) {
            return;
        }
        listener.onErrorInConfigurationDialogDismiss();
    }

    public void setListener(ErrorInConfigurationDialogListener listener){
        this.listener = listener;
    }
}
