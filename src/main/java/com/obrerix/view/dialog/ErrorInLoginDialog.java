/*
 * Shows a login error message with an OK button and reports the dialog's closing to a listener.
 * The caller sets the context, message and listener before showing it. The stored context provides
 * the fonts, and if it is missing after system recreation, onCreate closes the dialog at once. OK
 * only dismisses the dialog; onDismiss carries the listener call.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.obrerix.view.dialog.listener.ErrorInLoginDialogListener;

public class ErrorInLoginDialog extends DialogFragment implements View.OnClickListener{

    private ErrorInLoginDialogListener listener;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;
    /**
     * Set through setMessage and copied into the text view by onCreateView; it is not kept in
     * instance state.
     */
    private String message;
    /**
     * Only assigned through setContext; onCreateDialog reads the font assets from it.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ErrorInLoginDialogListener listener) {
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
        // Loaded here because onCreateDialog runs before onCreateView, which applies these
        // typefaces.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.error_in_login_dialog_layout, null);

        TextView title = (TextView)v.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab700);

        TextView mensaje = (TextView)v.findViewById(R.id.message);
        // A null message leaves the text view empty, since TextView shows null as empty text.
        mensaje.setText(message);
        mensaje.setTypeface(typeFaceMuseoSlab300);

        Button ok = (Button)v.findViewById(R.id.button_ok);
        ok.setTypeface(typeFaceMuseoSlab700);
        ok.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * The listener is notified here, so it fires however the dialog closes, but not when the
     * dialog is only torn down for a rotation. It is called before super.onDismiss, which is the
     * reverse of ErrorInConfigurationDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // setListener must have been called before the dialog can close, because this line calls
        // the listener without a null check.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            listener.onErrorInLoginDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * Only affects what is shown if it is called before onCreateView runs.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
