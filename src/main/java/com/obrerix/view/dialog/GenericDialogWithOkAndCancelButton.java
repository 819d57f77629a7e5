/*
 * Shows a titleless confirmation with a title, a message and two buttons, with all text supplied
 * by the caller through setters. onCreateDialog loads two font weights from the injected context,
 * and onCreateView styles the title and message with them. Button labels from the caller are
 * applied only when non-empty; otherwise the layout's own labels stay. Accepting reports the
 * stored action string to a GenericDialogWithOkAndCancelButtonListener before closing, while
 * cancelling closes without any callback.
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
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;

public class GenericDialogWithOkAndCancelButton extends DialogFragment implements View.OnClickListener {
    
    private String message;
    
    private String title;
    
    private String okButton;
    
    private String cancelButton;
    
    /**
     * Value passed back unchanged in onAccept. It is null if setAction was never called.
     */
    private String action;
    
    private GenericDialogWithOkAndCancelButtonListener listener;
    
    protected Typeface typeFaceMuseoSlab300;
    
    protected Typeface typeFaceMuseoSlab700;
    
    /**
     * Injected context used for the font assets. onCreate closes the dialog when it is still null.
     */
    private Context context;
    
    public void setMessageString(String message) {
        this.message = message;
    }
    
    public void setTitleString(String title) {
        this.title = title;
    }
    
    public void setOkButtonString(String okButton) {
        this.okButton = okButton;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public void setCancelButtonString(String cancelButton) {
        this.cancelButton = cancelButton;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setListener(GenericDialogWithOkAndCancelButtonListener listener) {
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
        // the content
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        // The dialog is built before onCreateView, so both fields are set before the title and
        // message are styled.
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.generic_dialog_with_accept_and_cancel_button, null);
    
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        // A null title or message leaves the TextView empty.
        titleView.setText(title);
        titleView.setTypeface(typeFaceMuseoSlab700);
        
        TextView messageView = (TextView) layout.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setTypeface(typeFaceMuseoSlab300);

        Button button = (Button) layout.findViewById(R.id.button_ok);
        button.setOnClickListener(this);
        
        // A custom label replaces the layout text only when it is non-null and non-empty, so an
        // empty string keeps the default label. The buttons are not restyled and keep the layout's
        // typeface.
        if (okButton != null && okButton.length() > 0) {
            button.setText(okButton);
        }
    
        Button buttonCancel = (Button) layout.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);
    
        if (cancelButton != null && cancelButton.length() > 0) {
            buttonCancel.setText(cancelButton);
        }
        
        return layout;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                // The listener must be set before this button is pressed, and it is called before
                // the dialog is dismissed.
                listener.onAccept(action);
                dismiss();
                break;
                
            // Cancel reports nothing to the listener.
            case R.id.button_cancel:
                dismiss();
                break;
            
            default:
                break;
        }
    }
}
