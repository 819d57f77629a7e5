/*
 * Asks the user to confirm saving in a two-button dialog with caller-supplied title, message,
 * context and listener, and reports the outcome through two callbacks. The click handler records
 * which button was pressed in two flags and then dismisses. onDismiss, which the framework calls
 * for any dismissal, reads those flags and calls onCancelSaveCobro unless OK was pressed. So
 * saveCobro is called on OK, and onCancelSaveCobro fires on cancel and on any other dismissal,
 * such as the back key when the dialog is cancelable.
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
import com.obrerix.view.dialog.listener.SaveCobroDialogWithAcceptAndCancelButtonsListener;

public class SaveCobroDialogWithAcceptAndCancelButton extends DialogFragment implements View.OnClickListener {

    private Context context;

    private String message;

    private String title;

    /**
     * Set to true only by the cancel button; stays false on OK and on closes that bypass the
     * buttons.
     */
    private boolean goToCancelSaveCobro;

    /**
     * True only after OK; onDismiss treats false as a cancellation.
     */
    private boolean saveCobro = false;

    private SaveCobroDialogWithAcceptAndCancelButtonsListener listener;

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

    public void setListener(SaveCobroDialogWithAcceptAndCancelButtonsListener listener) {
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
        switch (v.getId()) {
            // Flags are set before the callback and before dismiss, so by the time onDismiss runs
            // it sees that OK was chosen.
            case R.id.button_ok: {
                this.goToCancelSaveCobro =false;
                this.saveCobro= true;
                this.listener.saveCobro();
                break;
            }
            case R.id.button_cancel: {
                this.saveCobro= false;
                this.goToCancelSaveCobro = true;
            }
        }
        // Runs for every click, including ids neither case matches, and leads to onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) { super.onDismiss(dialog);
        // In the shown paths goToCancelSaveCobro true comes with saveCobro false, so the outcome
        // rests on saveCobro. Example: OK leaves false || !true = false, so no cancel callback;
        // the back key leaves false || !false = true, so the cancel callback runs.
        if (this.goToCancelSaveCobro || !this.saveCobro) {
            this.listener.onCancelSaveCobro();
        }

    }
}
