/*
 * Asks for a free-text reason and passes it to a TextDialogListener. Send calls listener.saveText
 * with the text and closes; cancel closes without calling the listener. The caller must set the
 * context before showing the dialog, because onCreateDialog loads the typefaces from its assets.
 * DialogFragment calls onCreateDialog before onCreateView, so the typefaces are ready when the
 * views are styled.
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
import com.obrerix.view.dialog.listener.TextDialogListener;

public class AnulationReasonDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    private TextDialogListener listener;
    private EditText anulationReasonText;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;

    /**
     * Returns the injected context rather than the host's, so any framework code calling
     * getContext sees the same object, or null if it was not set.
     */
    @Override
    public Context getContext() {
        return context;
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
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");


        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout;

        layout = (LinearLayout) inflater.inflate(R.layout.anulation_reason_dialog_layout, null);
        TextView titleText = (TextView) layout.findViewById(R.id.razon_title_text);
        titleText.setTypeface(typeFaceMuseoSlab500);
        anulationReasonText = (EditText) layout.findViewById(R.id.razon_text);
        anulationReasonText.setTypeface(typeFaceMuseoSlab300);
        Button enviarButton = (Button) layout.findViewById(R.id.button_enviar);
        enviarButton.setTypeface(typeFaceMuseoSlab500);
        Button cancelarButton = (Button) layout.findViewById(R.id.button_cancelar);
        cancelarButton.setTypeface(typeFaceMuseoSlab500);

        enviarButton.setOnClickListener(this);
        cancelarButton.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.button_cancelar:
                dismiss();
                break;
            case R.id.button_enviar:
                // The text is passed as typed, possibly empty; no check is made before saving and
                // closing.
                listener.saveText(anulationReasonText.getText().toString());
                dismiss();
                break;
        }
    }
}
