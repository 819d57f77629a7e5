/*
 * Lets the user pick one TipoComp from a collection the caller supplies, shown as ListView rows
 * filled by TipoCompAdapter. The caller sets context, collection and listener before showing.
 * onCreateDialog loads the typefaces from the context's assets, and onCreateView, run afterwards,
 * styles the heading and binds the adapter. Tapping a row passes that TipoComp to the listener's
 * launchTipoMonedaPopup and closes the dialog.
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
import com.obrerix.common.entity.TipoComp;
import com.obrerix.view.activity.adapter.TipoCompAdapter;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.util.Collection;

public class TipoComprobanteDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private Context context;

    private Collection<TipoComp> tipoComps;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab500;



    private TipoComprobanteDialogListener listener;


    /**
     * Overrides the fragment's own getContext, returning the context set through setContext, or
     * null if none was set, instead of the host's.
     */
    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public TipoComprobanteDialogListener getListener() {
        return listener;
    }

    public void setListener(TipoComprobanteDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Handed to the adapter in onCreateView, so it must be set before the dialog is shown.
     */
    public void setTipoComps(Collection<TipoComp> tipoComps) {
        this.tipoComps = tipoComps;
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

        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tipo_comprobante_popup_layout, null);

        TextView selectTypePopupTitle = root.findViewById(R.id.tipocomprobante_title_text);
        selectTypePopupTitle.setTypeface(this.typeFaceMuseoSlab500);

        // This ListView shows the TipoComp rows; the dialog itself receives their taps in
        // onItemClick.
        ListView tipoMonedas = root.findViewById(R.id.tipo_comprobantes_container);
        TipoCompAdapter adapter = new TipoCompAdapter(this.context, this.tipoComps);

        tipoMonedas.setAdapter(adapter);
        tipoMonedas.setOnItemClickListener(this);


        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item for the row, so the cast relies on
        // TipoCompAdapter serving TipoComp objects; example: the first row, position 0, yields the
        // adapter's item 0.
        TipoComp tipoComp = (TipoComp) parent.getItemAtPosition(position);
        this.listener.launchTipoMonedaPopup(tipoComp);
        // Closes after the callback, so the listener runs while this dialog is still up.
        dismiss();
    }

}
