/*
 * Presents a three-button GPS prompt that cannot be cancelled and maps each button to a listener
 * callback. Fonts are loaded in onCreateDialog, which runs before onCreateView applies them. Every
 * button routes through onClick, which notifies the listener for OK or No and then closes the
 * dialog.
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
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;

/**
 * Asks the user to turn on GPS. If no listener is set, for example after the fragment is
 * recreated, the buttons only dismiss the dialog.
 */
public class EnableGPSDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Not saved with the fragment state; only setListener assigns it.
     */
    private EnableGPSDialogListener listener;
    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

    public void setListener(EnableGPSDialogListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Uses getContext() rather than a stored Context, so the fonts still load after the system
        // recreates the fragment.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");

        // Back presses and outside touches cannot close the dialog, so the user can leave it only
        // through one of the three buttons.
        this.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.enable_gps_dialog_layout, null);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab500);

        //////////////////  Messages
        TextView messages = (TextView)v.findViewById(R.id.messages);
        messages.setTypeface(typeFaceMuseoSlab300);
        // The message is set from the gps_not_enabled string, replacing any text the layout holds.
        messages.setText(getContext().getResources().getString(R.string.gps_not_enabled));

        ///// Buttons:
        Button ok = (Button)v.findViewById(R.id.button_ok);
        ok.setTypeface(typeFaceMuseoSlab500);
        ok.setOnClickListener(this);

        Button no = (Button)v.findViewById(R.id.button_no);
        no.setTypeface(typeFaceMuseoSlab500);
        no.setOnClickListener(this);

        Button cancel = (Button)v.findViewById(R.id.button_cancel);
        cancel.setTypeface(typeFaceMuseoSlab500);
        cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_ok:{
                if (listener != null) listener.enableGPSSelected();
            }break;
            case R.id.button_no: {
                if (listener != null) listener.dontWantToEnableGPS();
            }break;
            case R.id.button_cancel:{
                //nothing to do
            }break;
        }
        // Runs after whichever button was pressed, including Cancel, which notifies no one.
        this.dismiss();
    }
}
