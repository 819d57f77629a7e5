/*
 * Shows a titleless message with a title and a single button that only closes it, without any
 * listener. There is no onCreate check for a missing context. Instead, the fonts are loaded only
 * when setContext was called, and otherwise the views keep the layout's typefaces.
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

public class GenericDialogWithOkButton extends DialogFragment implements View.OnClickListener {
    
    private String title;
    
    private String message;
    
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;
    
    private Context context;
    
    
    public void setMessageString(String message) {
        this.message = message;
    }
    
    public void setTitleString(String title) {
        this.title = title;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the content
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        // Without a context both typefaces stay null, and onCreateView checks for that before
        // applying them.
        if (context != null) {
            typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
            typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        }
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.generic_dialog_with_accept_button, null);
    
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setText(title);
        
        TextView messageView = (TextView) layout.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setTypeface(typeFaceMuseoSlab300);

        Button button = (Button) layout.findViewById(R.id.button_ok);
        button.setOnClickListener(this);
        
        // The title font is applied only if it was loaded; otherwise the title keeps the layout's
        // typeface.
        if (typeFaceMuseoSlab700 != null) {
            titleView.setTypeface(typeFaceMuseoSlab700);
        }
        
        if (typeFaceMuseoSlab300 != null) {
            messageView.setTypeface(typeFaceMuseoSlab300);
        }
        
        return layout;
    }
    
    /**
     * Any click closes the dialog, and no result is reported. The only view registered for clicks
     * is button_ok.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
