/*
 * Asks the user, in a popup that cannot be cancelled, whether to open the settings or deny the
 * permissions. It reports that choice to a QPermissionDialogListener. The listener must be set
 * before the dialog is shown, and one recreated by the system has none and closes itself in
 * onCreate. Each button calls the listener first and then dismisses, so a press makes one callback
 * before the popup closes.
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

import com.brimeren.android.ui.mvp.activity.dialog.listener.QPermissionDialogListener;
import com.obrerix.R;

public class PermissionDialog extends DialogFragment implements View.OnClickListener {

    private Typeface typeFaceMuseoSlab300;
    private Typeface typeFaceMuseoSlab500;

    /**
     * Must be set before showing; onCreate closes the dialog when it is null, and onClick calls it
     * for both buttons.
     */
    private QPermissionDialogListener permissionDialogListener;

    public PermissionDialog() {}

    public void setPermissionDialogListener(QPermissionDialogListener permissionDialogListener) {
        this.permissionDialogListener = permissionDialogListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (permissionDialogListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Sin título.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Uses the host's context through Fragment.getContext, as this class has no context
        // setter; onCreateDialog runs before onCreateView, so the fonts are ready when the texts
        // and buttons are styled.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");

        // With cancelling off, back presses and outside touches do not close the dialog, so it
        // ends through a button that reports a choice.
        setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Configura el layout.
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.permission_dialog_layout, null);

        // Título.
        TextView title = (TextView) mainLayout.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab500);

        // Mensaje en el popup
        TextView messages = (TextView) mainLayout.findViewById(R.id.messages);
        messages.setTypeface(typeFaceMuseoSlab300);

        // Button.
        Button buttonOk = (Button) mainLayout.findViewById(R.id.button_ok);
        buttonOk.setTypeface(typeFaceMuseoSlab500);
        buttonOk.setOnClickListener(this);
        Button button_cancel = (Button) mainLayout.findViewById(R.id.button_cancel);
        button_cancel.setTypeface(typeFaceMuseoSlab500);
        button_cancel.setOnClickListener(this);

        return mainLayout;
    }

    /**
     * Handler del onclick de los botones.
     *
     * @param view View.
     */
    @Override
    public void onClick(View view) {

        // Any other id calls no listener method but still reaches the dismiss below.
        switch(view.getId()) {
            case R.id.button_ok:
                permissionDialogListener.goToSettingsSelected();
                break;
            case R.id.button_cancel:
                permissionDialogListener.denyPermissionsSelected();
                break;
        }

        // Cerrar la ventana de popup.
        dismiss();

    }

}
