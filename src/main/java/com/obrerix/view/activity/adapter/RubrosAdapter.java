/*
 * Feeds a spinner from a list of Rubro entries and shows each entry's nombre both in the closed
 * spinner and in its drop-down. The list is kept as given, not copied. Entries the caller adds to
 * it, such as one at position 0, show here once the spinner refreshes. getCount, getItem and both
 * view methods all index that one list.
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
import com.obrerix.common.entity.Rubro;

import java.util.List;

/**
 * Spinner adapter for rubros. Callers insert their own "Filtrar por Rubro" entry at position 0.
 */
public class RubrosAdapter extends BaseAdapter {

    private Context context;
    private List<Rubro> rubros;
    protected Typeface typeFaceMuseoSlab300;

    public RubrosAdapter(Context context, List<Rubro> rubros) {
        this.context = context;
        this.rubros = rubros;
        // Loaded once per adapter and set on every row, so recycled rows keep the same font.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return rubros.size();
    }

    @Override
    public Object getItem(int position) {
        return rubros.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its Rubro when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the spinner has none to recycle; a reused row gets its
        // font and text reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rubro_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.rubro_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        nombre.setText(((Rubro) getItem(position)).getNombre());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rubro_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.rubro_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // Only drop-down rows get the button background; the row getView builds for the closed
        // spinner keeps the layout's own.
        nombre.setBackgroundResource(R.drawable.button_background);
        nombre.setText(((Rubro) getItem(position)).getNombre());

        return convertView;
    }
}
