/*
 * Asks the user to grant storage permissions, reusing the generic accept-and-cancel layout with a
 * fixed title and message from resources. The caller sets the context and listener before showing
 * it. onCreateDialog loads two font weights from that context, and onCreateView styles the title,
 * message and both buttons with them. Pressing accept notifies a
 * GetStoragePermissionsDialogListener, and either button closes the dialog.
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
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

public class GetStoragePermissionsDialog extends DialogFragment implements View.OnClickListener {
    
    /**
     * Notified only when the accept button is pressed, so it must be set before that happens.
     */
    private GetStoragePermissionsDialogListener listener;
    
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;
    
    private Context context;
    
    public void setListener(GetStoragePermissionsDialogListener listener) {
        this.listener = listener;
    }
    
    public void setContext(Context context) {
        this.context = context;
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
        // The dialog is created before onCreateView runs, so all four views below get non-null
        // typefaces.
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.generic_dialog_with_accept_and_cancel_button, null);
        
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        // The texts come from the injected context's resources, so the context must be set, and no
        // setter on this class changes them.
        titleView.setText(context.getResources().getString(R.string.title_request_storage_permissions_dialog));
        titleView.setTypeface(typeFaceMuseoSlab700);
        
        TextView messageView = (TextView) layout.findViewById(R.id.message);
        messageView.setText(context.getResources().getString(R.string.message_request_storage_permissions_dialog));
        messageView.setTypeface(typeFaceMuseoSlab300);
        
        Button buttonOk = (Button) layout.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(this);
        buttonOk.setTypeface(typeFaceMuseoSlab700);
        
        Button buttonCancel = (Button) layout.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);
        buttonCancel.setTypeface(typeFaceMuseoSlab700);
        
        return layout;
    }
    
    @Override
    public void onClick(View view) {
        // Only accept triggers the callback. Cancel and any other view fall through to default,
        // and the dismiss below runs for every click.
        switch (view.getId()) {
            case R.id.button_ok:
                listener.onGrantStoragePermissionsSelected();
                break;
            
            default:
                break;
        }
        
        dismiss();
    }
}
