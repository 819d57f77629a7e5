/*
 * Lists CondicionIVA entries in a ListView, reports the tapped one to a listener and closes. The
 * caller sets the context, listener and collection before showing it. onCreate closes the dialog
 * when no context was given, and onCreateDialog loads the fonts from that context. onCreateView
 * then builds the list by handing the collection to CondicionIVAPopupAdapter.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.view.activity.adapter.CondicionIVAPopupAdapter;
import com.obrerix.view.dialog.listener.CondicionIVADialogListener;

import java.util.Collection;

public class CondicionIVADialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private Context context;
    private CondicionIVADialogListener listener;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    /**
     * Must be set before the view is built, since onCreateView passes it to the adapter once.
     */
    private Collection<CondicionIVA> condiciones;

    /**
     * Returns the context from setContext rather than the host's, so it is null until that setter
     * runs; onCreate relies on this field to detect a re-created dialog.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public CondicionIVADialogListener getListener() {
        return listener;
    }

    public void setListener(CondicionIVADialogListener listener) {
        this.listener = listener;
    }

    public void setCondiciones(Collection<CondicionIVA> condiciones) {
        this.condiciones = condiciones;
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
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the dialog window hosts this layout directly.
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.condicion_iva_popup_layout, null);
        TextView condicionTitle = (TextView)mainLayout.findViewById(R.id.condicion_title_text);
        condicionTitle.setTypeface(typeFaceMuseoSlab500);
        ListView condicionesContainer = (ListView)mainLayout.findViewById(R.id.condiciones_iva_container);
        CondicionIVAPopupAdapter adapter = new CondicionIVAPopupAdapter(context, condiciones);
        condicionesContainer.setAdapter(adapter);
        // Rows are handled by onItemClick, so there is no separate confirm button; a single tap
        // both selects and closes.
        condicionesContainer.setOnItemClickListener(this);
        return mainLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item for that row, and the cast relies on
        // CondicionIVAPopupAdapter returning CondicionIVA objects. The listener is notified before
        // the dialog is dismissed.
        CondicionIVA condicion = (CondicionIVA)parent.getItemAtPosition(position);
        listener.onCondicionIVASelected(condicion);
        this.dismiss();
    }
}
