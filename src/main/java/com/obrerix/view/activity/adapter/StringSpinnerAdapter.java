/*
 * Shows a list of strings in a spinner, as plain text both in the closed spinner and in its
 * drop-down. It also maps a string back to its position so callers can preselect it. Rows use the
 * shared activity_spinner_item layout. getItem returns the String itself, not a wrapper.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Spinner adapter for plain texts; the selected item is the String itself.
 */
public class StringSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> values;
    protected Typeface typeFaceMuseoSlab300;

    public StringSpinnerAdapter(Context context, Collection<String> values) {
        this.context = context;
        // The copy fixes the positions: they follow the collection's iteration order, and later
        // changes to the caller's collection do not reach this adapter.
        this.values = new ArrayList<>(values);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is only meaningful for the list as it was copied.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        nombre.setText(values.get(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // Only drop-down rows get the button background; getView leaves the closed spinner's row
        // with the layout's own.
        nombre.setBackgroundResource(R.drawable.button_background);
        nombre.setText(values.get(position));

        return convertView;
    }

    /**
     * Position of the first entry equal to value, or 0 (the first entry) when none matches.
     */
    public int getIndexForValue(String value) {
        // indexOf compares with equals, so with duplicate strings the first one wins. For values
        // A, B, C, the value B gives 1, while Z gives 0, the same as A. A caller therefore cannot
        // tell a miss from the first entry.
        int index = values.indexOf(value);
        return index >= 0 ? index : 0;
    }
}
