/*
 * Shows the client's addresses in a list and hands the tapped one back to the caller.
 * onCreateDialog builds a window without a title and loads the fonts. onCreateView fills the list
 * from cliente through DomiciliosAdapter. onItemClick passes the chosen Domicilio to the listener
 * and then closes the dialog. The setters are the only source of state, and nothing is written to
 * the Bundle.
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
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.view.activity.adapter.DomiciliosAdapter;
import com.obrerix.view.dialog.listener.LugarDeEntregaPopupDialogListener;

/**
 * Lets the user pick one of the client's addresses as the delivery place. Context, client and
 * listener must be set through the setters before the dialog is shown; only a missing context is
 * checked, in onCreate, which closes a dialog recreated without its setters.
 */
public class LugarDeEntregaPopupDialog extends DialogFragment implements AdapterView.OnItemClickListener  {

    private Context context;
    private Cliente cliente;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private LugarDeEntregaPopupDialogListener listener;

    /**
     * Overrides Fragment.getContext to return the value given to setContext, so it stays null
     * until that setter runs, even while the fragment is attached.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LugarDeEntregaPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(LugarDeEntregaPopupDialogListener listener) {
        this.listener = listener;
    }

    public void setCliente(final Cliente option) {
        cliente = option;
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
        // The no-title feature has to be requested before the window receives content, so it is
        // done here, before the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The dialog is created before onCreateView runs, so both fonts exist by the time the
        // title is styled; context.getAssets would throw on a null context.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.lugar_de_entrega_popup_layout, null);

        TextView title = (TextView) view.findViewById(R.id.lugar_entrega_title);
        title.setTypeface(typeFaceMuseoSlab500);

        ListView container1 = (ListView) view.findViewById(R.id.address_container);
        // cliente must be set before the view is built, or getDomicilios is called on null; the
        // list shows the collection it returns.
        container1.setAdapter(new DomiciliosAdapter(context, cliente.getDomicilios()));
        container1.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, so this cast holds as long as
        // DomiciliosAdapter serves Domicilio objects.
        Domicilio domi = (Domicilio) parent.getItemAtPosition(position);
        // The listener is told before the dialog closes, and it must be set, or this call throws.
        listener.changeLugarDeEntrega(domi);
        this.dismiss();
    }
}
