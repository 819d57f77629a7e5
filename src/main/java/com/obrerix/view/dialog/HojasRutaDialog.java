/*
 * Shows a titleless list of HojaRuta entries and reports the user's choice to a
 * HojaRutaDialogListener. The caller sets the context, listener and entities before showing it.
 * onCreateDialog loads three font weights. onCreateView styles the title and the select-all row,
 * binds the entities to a HojasRutaAdapter and registers this fragment for item and row clicks.
 * Picking an entry passes it to the listener, while the select-all row asks the listener to
 * discard its filters; both actions close the dialog.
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
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.view.activity.adapter.HojasRutaAdapter;
import com.obrerix.view.dialog.listener.HojaRutaDialogListener;

import java.util.Collection;

public class HojasRutaDialog extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    /**
     * Root view inflated in onCreateView. It is kept as a field but used only there.
     */
    private LinearLayout mainLayout;
    
    private HojaRutaDialogListener listener;
    
    private HojasRutaAdapter hojasRutaAdapter;
    
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    
    /**
     * Passed to the adapter as given, so it must be set before onCreateView runs.
     */
    private Collection<HojaRuta> entities;
    
    private Context context;
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setListener(HojaRutaDialogListener listener) {
        this.listener = listener;
    }
    
    public void setEntities(Collection<HojaRuta> entities) {
        this.entities = entities;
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
        
        // Fonts load from Fragment.getContext(), the host context, because this class does not
        // override it. The injected context field is what the adapter receives.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_700.ttf");
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        mainLayout = (LinearLayout) inflater.inflate(R.layout.hojas_ruta_dialog_layout, null);
        
        LinearLayout selectAllButton = (LinearLayout) mainLayout.findViewById(R.id.layout_select_all);
        TextView selectAllText = (TextView) mainLayout.findViewById(R.id.select_all_text);
        selectAllText.setTypeface(typeFaceMuseoSlab300);
        selectAllButton.setOnClickListener(this);
        
        
        TextView textView = (TextView) mainLayout.findViewById(R.id.title);
        textView.setTypeface(typeFaceMuseoSlab500);
        
        ListView hojasRutaList = (ListView) mainLayout.findViewById(R.id.hoja_ruta_list);
        // The adapter is built from the injected context and the entities collection set by the
        // caller.
        hojasRutaAdapter = new HojasRutaAdapter(context, entities);
        hojasRutaList.setAdapter(hojasRutaAdapter);
        hojasRutaList.setOnItemClickListener(this);
        
        return mainLayout;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The item comes from the adapter through getItemAtPosition and is cast to HojaRuta, so
        // the adapter must return HojaRuta items.
        HojaRuta entity = (HojaRuta) parent.getItemAtPosition(position);
        
        listener.onHojaRutaItemSelected(entity);
        dismiss();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_select_all:
                // Discards the filters instead of choosing an entry, so no HojaRuta is passed.
                listener.discardFiltersForHojasRuta();
    
                dismiss();
                break;
            
            default:
                break;
        }
    }
}
