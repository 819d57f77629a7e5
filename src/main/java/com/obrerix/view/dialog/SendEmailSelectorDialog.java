/*
 * Asks for an email address in a text field and passes it to a listener only if it validates. The
 * caller sets context and listener before showing; onCreateDialog loads the typefaces from that
 * context, onCreateView styles the views and keeps the field, and onClick reads it. Send trims the
 * entry, checks it with FieldsValidator.validateEmail and, on success, calls saveText and closes.
 * On failure the dialog stays open with the text as typed, and cancel only closes.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.presenter.util.FieldsValidator;
import com.obrerix.view.dialog.listener.TextDialogListener;

public class SendEmailSelectorDialog extends DialogFragment implements View.OnClickListener {

    private Context context;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab500;

    /**
     * Kept from onCreateView so onClick can read the typed text; null until the view is built.
     */
    private EditText textField;

    private TextDialogListener listener;



    /**
     * Overrides the fragment's own getContext, so callers get the context set through setContext
     * instead of the host's, and null when none was set.
     */
    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public TextDialogListener getListener() {
        return listener;
    }

    public void setListener(TextDialogListener listener) {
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

        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_500.otf");



        return dialog;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.send_email_selector_dialog_layout, null);

        TextView title = root.findViewById(R.id.razon_title_text);
        title.setTypeface(this.typeFaceMuseoSlab500);

        this.textField = root.findViewById(R.id.text_field);
        this.textField.setTypeface(this.typeFaceMuseoSlab300);

        Button enviar = root.findViewById(R.id.button_enviar);
        enviar.setTypeface(this.typeFaceMuseoSlab500);

        Button cancelar = root.findViewById(R.id.button_cancelar);
        cancelar.setTypeface(this.typeFaceMuseoSlab500);

        enviar.setOnClickListener(this);
        cancelar.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_enviar: {

               String emailText = this.textField.getText().toString().trim();

               // No else branch: an invalid address gives no message here and leaves the dialog
               // open for another try.
               if (FieldsValidator.validateEmail(emailText)) {
                   this.listener.saveText(emailText);
                   dismiss();
               }
               break;
            }
            case R.id.button_cancelar: {
                dismiss();
                break;
            }
        }

    }

}
