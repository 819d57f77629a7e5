/*
 * Lets the user pick a client and an ordering for the vencimientos list, then reports that choice,
 * or a reset, to a listener. setContext and setListener must be called before showing it. The
 * client list is loaded through ClienteManager with the injected context, while the fonts come
 * from the host's context. onCreateView stores both spinners in fields and fills them, and onClick
 * later reads their selections. Either button notifies the listener and then dismisses the dialog.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.common.entity.vo.VencimientoOrdenamiento;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.view.activity.adapter.ClientsVencimientoFilterAdapter;
import com.obrerix.view.activity.adapter.VencimientoOrdenamientoAdapter;
import com.obrerix.view.dialog.listener.VencimientosFilterDialogListener;

import java.util.Arrays;
import java.util.List;

public class VencimientosFilterDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    /**
     * Kept as fields because onFilterSelected reads the selections after onCreateView has
     * returned.
     */
    private Spinner clientsSpinner;
    private Spinner orderBySpinner;
    private VencimientosFilterDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This dialog has no getContext override, so the null check looks only at the injected
        // field.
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
        // getContext is not overridden here, so the fonts load from the host's context rather than
        // from the injected one.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.vencimientos_filter_layout, null);

        clientsSpinner = (Spinner) view.findViewById(R.id.clients_spinner);
        orderBySpinner = (Spinner) view.findViewById(R.id.orders_spinner);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView clientsLabel = (TextView) view.findViewById(R.id.client_text_label);
        TextView orderLabel = (TextView) view.findViewById(R.id.order_by_text_label);
        title.setTypeface(typeFaceMuseoSlab700);
        clientsLabel.setTypeface(typeFaceMuseoSlab300);
        orderLabel.setTypeface(typeFaceMuseoSlab300);

        Button filterBtn = (Button) view.findViewById(R.id.button_filter);
        filterBtn.setTypeface(typeFaceMuseoSlab700);
        // Both buttons share onClick, which switches on the view id.
        view.findViewById(R.id.button_filter).setOnClickListener(this);

        Button cleanBtn = (Button) view.findViewById(R.id.button_clean_filter);
        cleanBtn.setTypeface(typeFaceMuseoSlab700);
        view.findViewById(R.id.button_clean_filter).setOnClickListener(this);

        // Must run after the spinners are looked up above, because it sets their adapters.
        fillSpinners();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_clean_filter:
                cleanFilters();
                break;
            case R.id.button_filter:
                onFilterSelected();
                break;
        }
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setListener(VencimientosFilterDialogListener listener) {
        this.listener = listener;
    }

    private void fillSpinners(){
        // Clients
        ClienteManager clienteManager = new ClienteManager(this.context);
        List<ClientForFilter> clientsForFilter = clienteManager.findForFilter();
        ClientsVencimientoFilterAdapter routesAdapter =
                new ClientsVencimientoFilterAdapter(this.context, clientsForFilter);
        clientsSpinner.setAdapter(routesAdapter);

        // Ordering options
        List<VencimientoOrdenamiento> orderings = Arrays.asList(VencimientoOrdenamiento.values());
        VencimientoOrdenamientoAdapter orderAdapter =
                new VencimientoOrdenamientoAdapter(this.context, orderings);
        orderBySpinner.setAdapter(orderAdapter);
    }

    private void cleanFilters(){
        // Notifies the listener before closing; no spinner value is read for a reset.
        listener.onCleanVencimientosFilterSelected();
        dismiss();
    }

    private void onFilterSelected() {
        ClientForFilter filterClient = (ClientForFilter) clientsSpinner.getSelectedItem();
        VencimientoOrdenamiento ordenamiento = (VencimientoOrdenamiento) orderBySpinner.getSelectedItem();

        // A client entry whose isFake() is true is sent as null, so the listener receives no
        // client, while the ordering is passed as selected.
        listener.onFilterVencimientosSelected(filterClient.isFake() ? null : filterClient, ordenamiento);
        dismiss();
    }
}
