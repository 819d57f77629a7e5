/*
 * Shows a collection of HojaRuta as a list, each row a hoja_ruta_list_item whose single text is
 * the item's description in the Museo Slab 300 typeface loaded once in the constructor.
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
import com.obrerix.common.entity.HojaRuta;

import java.util.ArrayList;
import java.util.Collection;

public class HojasRutaAdapter extends BaseAdapter {

    /**
     * Indexed by position through ArrayList casts in getItem and getView, so the collection given
     * must be an ArrayList.
     */
    private Collection<HojaRuta> hojasRuta;
    private Context context;
    protected Typeface typeFaceMuseoSlab300;

    public HojasRutaAdapter(Context context, Collection<HojaRuta> hojasRuta) {
        this.context = context;
        this.hojasRuta = hojasRuta;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return hojasRuta.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList) hojasRuta).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        // A recycled row is refilled in place; only its typeface and text are set again.
        if (itemView == null) {
            LayoutInflater i = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = i.inflate(R.layout.hoja_ruta_list_item, null);
        }

        TextView hojaRutaText = (TextView) itemView.findViewById(R.id.hoja_ruta_text);

        hojaRutaText.setTypeface(typeFaceMuseoSlab300);

        HojaRuta hojaRuta = ((ArrayList<HojaRuta>) hojasRuta).get(position);

        hojaRutaText.setText(hojaRuta.getDescripcion());

        return itemView;
    }
}
