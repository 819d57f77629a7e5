/*
 * Shows one or more error messages joined into a single text block, with an OK button. Messages
 * come from setMessages or setMessage before the dialog is shown. onSaveInstanceState copies them
 * into the Bundle so that a recreated dialog can restore them in onCreateView. The listener is
 * notified only when OK is pressed.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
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
import com.obrerix.view.dialog.listener.ErrorDialogListener;

import java.util.ArrayList;
import java.util.List;

public class ErrorDialog extends DialogFragment implements View.OnClickListener {

    /**
     * When set through setMessages, the caller's list is held by reference; setMessage instead
     * replaces it with a new one-element list.
     */
    private List<String> messages;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    private ErrorDialogListener listener;

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String m){
        messages = new ArrayList<String>();
        messages.add(m);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (messages != null) {
            // Copied into an ArrayList because putStringArrayList needs that type, whatever List
            // implementation was given.
            outState.putStringArrayList("messages", new ArrayList<String>(messages));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Loaded here because onCreateDialog runs before onCreateView applies these typefaces.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.error_dialog_layout, null);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab700);

        TextView messagesText = (TextView)v.findViewById(R.id.messages);
        messagesText.setTypeface(typeFaceMuseoSlab300);

        // After recreation the field is null, so the list is read back from the saved state. The
        // messages must be set or saved by now, because size() is called on them next.
        if (messages == null && savedInstanceState != null) {
            messages = savedInstanceState.getStringArrayList("messages");
        }
        StringBuffer sb = new StringBuffer();
        // A newline goes between entries but not after the last one, so [A, B] becomes A, a
        // newline, and then B.
        for (int i = 0; i < messages.size(); i++) {
            sb.append(messages.get(i));
            if (i+1<messages.size()){
                sb.append("\n");
            }
        }

        messagesText.setText(sb.toString());

        Button confirmar = (Button)v.findViewById(R.id.button_ok);
        confirmar.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Back press or an outside touch closes the dialog without this call. The listener is not
        // saved either, so a recreated dialog only dismisses.
        if (listener!=null){
            listener.errorDialogOkPressed();
        }
        this.dismiss();
    }

}
