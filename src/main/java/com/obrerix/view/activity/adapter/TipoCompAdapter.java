/*
 * Feeds a list or spinner with one row per TipoComp, showing the comprobante name in upper case
 * and, when the type carries a price list, that list's description beneath it. getView reuses or
 * inflates a row and hands both labels to setText. setText picks the facturacion or pedido manager
 * by the class letter to get the price-list id, then asks ListaPrecioManager for its description.
 * Items are read by casting the collection to ArrayList, so the collection passed in must be one.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.view.activity.adapter.listener.TipoCompAdapterListener;

import java.util.ArrayList;
import java.util.Collection;

public class TipoCompAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by position through an ArrayList cast; any other Collection type makes getItem and
     * getView throw ClassCastException.
     */
    private Collection<TipoComp> tipoComps;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private TipoCompAdapterListener listener;

    public TipoCompAdapter(Context context, Collection<TipoComp> tipoComps) {
        this.context = context;
        this.tipoComps = tipoComps;

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return tipoComps.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList)tipoComps).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = convertView;

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.tipo_comprobante_item_layout, null);
        }


        TextView listaPrecioText = (TextView)item.findViewById(R.id.listPrecioText);
        TextView tipoCompText = (TextView)item.findViewById(R.id.tipoCompText);
        tipoCompText.setTypeface(typeFaceMuseoSlab300);
        // The item is cast to TipoComp here, while getItem hands it back uncast.
        setText(tipoCompText, listaPrecioText, (TipoComp) ((ArrayList)tipoComps).get(position));
        return item;

    }

    private void setText(TextView tipoCompText, TextView listaPrecioText, TipoComp tipoComp) {

        // Hidden first because a recycled row may still show the previous row's price list; it is
        // made visible again only when a positive id is found.
        listaPrecioText.setVisibility(View.GONE);
        String claseComp = tipoComp.getNombre().toUpperCase();

        // "F": facturacion, "P": pedido
        if (tipoComp.getClaseComprobante().equals("F")) {
            // Each branch runs a manager lookup every time a row is bound; the record found must
            // be non-null or getListaPrecioId throws.
            Integer listaPrecioId = new TipoCompFacturacionManager(context).find(tipoComp.getTipoCompId()).getListaPrecioId();
            // An id that is null, 0 or negative leaves the label hidden; for example id 3 shows
            // the description of price list 3, upper-cased.
            if (listaPrecioId != null && listaPrecioId > 0){
                listaPrecioText.setVisibility(View.VISIBLE);
                listaPrecioText.setText(new ListaPrecioManager(context).find(listaPrecioId).getDescripcion().toUpperCase());
            }
        }else if (tipoComp.getClaseComprobante().equals("P")) {
            Integer listaPrecioId = new TipoCompPedidoManager(context).find(tipoComp.getTipoCompId()).getListaPrecioId();
            if (listaPrecioId != null && listaPrecioId > 0) {
                listaPrecioText.setVisibility(View.VISIBLE);
                listaPrecioText.setText(new ListaPrecioManager(context).find(listaPrecioId).getDescripcion().toUpperCase());
            }
        }
        // Any class other than F or P, such as "X", still gets its upper-cased name but never a
        // price list.
        tipoCompText.setText(claseComp);
    }

}
