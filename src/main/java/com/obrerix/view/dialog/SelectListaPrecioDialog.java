/*
 * Lets the user pick one price list from a collection the caller supplies, shown as rows of a
 * ListView filled by ListaPrecioAdapter. The caller sets context, collection and listener before
 * showing it. onCreateDialog loads the typefaces from the context's assets, and onCreateView, run
 * afterwards, styles the heading and binds the adapter. Tapping a row hands that row's ListaPrecio
 * to the listener and closes the dialog.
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
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.view.activity.adapter.ListaPrecioAdapter;
import com.obrerix.view.dialog.listener.SelectListaPrecioDialogListener;

import java.util.Collection;

public class SelectListaPrecioDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Handed to the adapter in onCreateView, so setListaPrecios must be called before the dialog
     * is shown.
     */
    private Collection<ListaPrecio> listaPrecios;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab500;


    /**
     * Gets the chosen price list; called without a null check on each row tap.
     */
    private SelectListaPrecioDialogListener selectListaPrecioDialogListener;


    public void setContext(Context context) {
        this.context = context;
    }

    public void setListaPrecios(Collection<ListaPrecio> listaPrecios) {
        this.listaPrecios = listaPrecios;
    }

    public void setSelectListaPrecioDialogListener(SelectListaPrecioDialogListener selectListaPrecioDialogListener) {
        this.selectListaPrecioDialogListener = selectListaPrecioDialogListener;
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

        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/museo_slab_500.otf");

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LinearLayout root = (LinearLayout) inflater.inflate(
                R.layout.select_lista_precio_dialog_layout, null);

        TextView selectTypePopupTitle = root.findViewById(R.id.select_price_list_text);
        // The heading uses the 500 weight, loaded in onCreateDialog just before this runs.
        selectTypePopupTitle.setTypeface(this.typeFaceMuseoSlab500);

        ListView listaPrecios = root.findViewById(R.id.prices_list_container);
        ListaPrecioAdapter adapter = new ListaPrecioAdapter(this.context, this.listaPrecios);

        listaPrecios.setAdapter(adapter);
        // The dialog itself handles row taps, so the selection arrives in onItemClick.
        listaPrecios.setOnItemClickListener(this);


        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item for that row, so the cast relies on
        // ListaPrecioAdapter serving ListaPrecio objects. Example: tapping the third row gives
        // position 2 and the adapter's item 2.
        ListaPrecio listaPrecio = (ListaPrecio) parent.getItemAtPosition(position);
        this.selectListaPrecioDialogListener.onPriceListSelected(listaPrecio);
        dismiss();
    }
}
