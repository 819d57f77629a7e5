/*
 * Bank-account adapter for a filterable list that shows each account name in banco_spinner_item.
 * The ArrayAdapter is backed by the same list the adapter indexes in getView, and a snapshot copy
 * taken at construction feeds CuentaBancariaAdapterFilter. Because the filter clears and refills
 * the adapter, the snapshot is what lets later searches see every account again.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerix.R;
import com.obrerix.common.entity.CuentaBancaria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CuentaBancariaAdapter extends ArrayAdapter<CuentaBancaria> {

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private Context context;
    private Collection<CuentaBancaria> bancos;
    private Collection<CuentaBancaria> bancosTemp;

    public CuentaBancariaAdapter(Context context, Collection<CuentaBancaria> bancos) {
        // ArrayAdapter keeps this list as its backing data, so the filter's clear() and addAll()
        // mutate bancos itself, and getView reads the filtered contents from it.
        super(context, R.layout.banco_spinner_item, R.id.banco_nombre, (List) bancos);
        this.context = context;
        this.bancos = bancos;
        // Snapshot of the full list, taken before any filtering empties bancos, so every search
        // runs against all accounts.
        this.bancosTemp = new ArrayList<>(this.bancos);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.banco_spinner_item, null);

        }
        TextView nombre = (TextView) convertView.findViewById(R.id.banco_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // Reads from bancos directly, which must be an ArrayList. This works because it is the
        // same list ArrayAdapter mutates during filtering.
        CuentaBancaria b = ((ArrayList<CuentaBancaria>) bancos).get(position);
        nombre.setText(b.getNombre());
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new filter is created on each call, but all of them share the same snapshot and write
        // into this adapter.
        return new CuentaBancariaAdapterFilter(bancosTemp, this);
    }
}
