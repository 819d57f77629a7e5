/*
 * Feeds a list widget with one text row per address. getCount reads the size of the collection
 * passed to the constructor. getView inflates address_item_layout only when no recycled view is
 * offered, then fills its text with street, number and locality. The typefaces are loaded from the
 * app's font assets once in the constructor and reused for every row.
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
import com.obrerix.common.entity.Domicilio;
import com.obrerix.view.activity.adapter.listener.DomiciliosAdapterListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter to show a list of Domicilios.
 */
public class DomiciliosAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as a Collection but read by index through a cast to ArrayList. The list passed in
     * must therefore be an ArrayList, or getItem and getView throw ClassCastException.
     */
    private Collection<Domicilio> domicilios;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    private DomiciliosAdapterListener listener;

    public DomiciliosAdapter(Context context, List<Domicilio> domicilios) {
        this.context = context;
        this.domicilios = domicilios;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return domicilios.size();
    }

    @Override
    public Object getItem(int i) {
        return ((ArrayList<Domicilio>) domicilios).get(i);
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart; callers have to go by position.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view keeps its old text until the setText call below overwrites it.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.address_item_layout, null);
        }

        final TextView TextViewAddress = (TextView) view
                .findViewById(R.id.addressText);
        TextViewAddress.setTypeface(typeFaceMuseoSlab300);

        Domicilio domicilio = ((ArrayList<Domicilio>) domicilios).get(position);
        // Street S, number N and locality L give "S N, L". A null part appears as the word null
        // through string concatenation.
        TextViewAddress.setText(domicilio.getCalle() + " " + domicilio.getNumero() + ", " + domicilio.getLocalidad());

        return view;
    }
}
