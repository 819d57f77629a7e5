/*
 * Lists currencies and, on a tap, calls the listener's launchAddNotaCreditoActivity with that
 * currency and the stored TipoComp. It shares its layout, adapter and listener type with the other
 * currency pickers, and only the listener method changes. Every input arrives through a setter
 * before the dialog is shown, and onCreate dismisses a dialog whose context is null.
 * onCreateDialog loads the fonts first, so onCreateView can style the title and bind the currency
 * list.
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
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.view.activity.adapter.MonedaAdapter;
import com.obrerix.view.dialog.listener.MonedaDialogListener;

import java.util.Collection;

public class MonedaDialogForNotaCredito extends DialogFragment implements AdapterView.OnItemClickListener {

    private Context context;
    private Collection<Moneda> monedas;
    /**
     * Passed unchanged to the listener together with the selected currency; the dialog itself
     * never reads it otherwise.
     */
    private TipoComp tipoComp;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private MonedaDialogListener listener;

    /**
     * Returns the field set by setContext rather than the host's context, so it is null before
     * that setter runs.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MonedaDialogListener getListener() {
        return listener;
    }

    public void setListener(MonedaDialogListener listener) {
        this.listener = listener;
    }

    public void setMonedas(final Collection<Moneda> option) { monedas = option; }

    public TipoComp getTipoComp() {
        return tipoComp;
    }

    public void setTipoComp(TipoComp tipoComp) {
        this.tipoComp = tipoComp;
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
        // Requested before the window receives content, as the feature must be; onCreateView only
        // supplies the view afterwards.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The dialog exists before onCreateView runs, so these fonts are ready for the title;
        // context must not be null here.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.moneda_popup_layout, null);

        TextView title = (TextView) view.findViewById(R.id.moneda_title_text);
        title.setTypeface(typeFaceMuseoSlab500);

        ListView container1 = (ListView) view.findViewById(R.id.monedas_container);
        // monedas has to be set beforehand; MonedaAdapter gets exactly that collection.
        container1.setAdapter(new MonedaAdapter(context, monedas));
        container1.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, so the cast assumes MonedaAdapter holds
        // Moneda objects.
        Moneda moneda = (Moneda) parent.getItemAtPosition(position);
        // The listener must be set; it receives the currency and the TipoComp from setTipoComp
        // before the dialog closes.
        listener.launchAddNotaCreditoActivity(moneda, getTipoComp());
        this.dismiss();
    }
}
