/*
 * Lists the client's currencies together with their balances and, on a tap, calls the listener's
 * launchAddCobroPaso1Activity with the chosen SaldoMonedaCliente and the stored TipoComp. Unlike
 * the plain currency pickers, its items are SaldoMonedaCliente values shown through
 * MonedaWithSaldoAdapter, while the layout and listener type are the same. Setters supply every
 * input and must run before the dialog is shown; onCreate closes it when no context was set.
 * onCreateDialog loads the fonts that onCreateView then applies to the title.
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
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.view.activity.adapter.MonedaWithSaldoAdapter;
import com.obrerix.view.dialog.listener.MonedaDialogListener;

import java.util.Collection;

public class MonedaWithSaldoDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Set through setSaldoMonedasCliente; each element pairs a currency with the client's balance
     * and is passed whole to the listener.
     */
    private Collection<SaldoMonedaCliente> monedasWithSaldo;
    private TipoComp tipoComp;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private MonedaDialogListener listener;

    /**
     * Returns what setContext stored instead of the attached host context, and is null before that
     * call.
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

    public void setSaldoMonedasCliente(final Collection<SaldoMonedaCliente> option) {
        monedasWithSaldo = option;
    }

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
        // Must precede any content in the window, so it runs before onCreateView provides the
        // view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Loaded before onCreateView, which uses the 500 weight for the title; the context must
        // already be set.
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
        // setSaldoMonedasCliente must have been called, since its collection is what the adapter
        // shows.
        container1.setAdapter(new MonedaWithSaldoAdapter(context, monedasWithSaldo));
        container1.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Despite the variable name, the item is a SaldoMonedaCliente; the cast relies on
        // MonedaWithSaldoAdapter serving that type.
        SaldoMonedaCliente moneda = (SaldoMonedaCliente) parent.getItemAtPosition(position);
        // The balance entry, not a bare Moneda, goes to the listener along with the TipoComp; the
        // listener must be set.
        listener.launchAddCobroPaso1Activity(moneda, getTipoComp());
        this.dismiss();
    }
}
