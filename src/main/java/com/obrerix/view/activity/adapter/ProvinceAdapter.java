/*
 * Feeds a spinner of provinces. getView renders the closed selection and getDropDownView renders
 * the open list entries; both use activity_spinner_item with the province name, and only the
 * drop-down entries get a button background. getIndexForId maps a province id back to a position,
 * so a caller can preselect the matching entry.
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
import com.obrerix.common.entity.Provincia;

import java.util.ArrayList;
import java.util.Collection;

public class ProvinceAdapter extends BaseAdapter{

    private Context context;
    /**
     * Must be an ArrayList, because getItem casts the raw collection in order to index it by
     * position.
     */
    private Collection<Provincia> entities;

    protected Typeface typeFaceMuseoSlab300;

    public ProvinceAdapter(Context context, Collection<Provincia> entities) {
        this.context = context;
        this.entities = entities;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList)entities).get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so selection must go through positions, for example the value from
        // getIndexForId.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);

        Provincia entity = ((Provincia)getItem(position));
        nombre.setText(entity.getNombre());

        return convertView;
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // The button background is set only on drop-down entries, so they look different from the
        // closed selection view.
        nombre.setBackgroundResource(R.drawable.button_background);

        Provincia entity = ((Provincia)getItem(position));
        nombre.setText(entity.getNombre());

        return convertView;
    }

    /**
     * Scans every province and returns the position of the last one whose id matches, or 0 when
     * none matches or the collection is empty, so an unknown id selects the first entry. Example:
     * ids [3, 7, 9] with id 7 give 1, while id 5 gives 0.
     */
    public int getIndexForId(final int id) {
        int value = 0;
        if (entities != null && entities.size() > 0){
            for (int i = 0; i < entities.size(); i++) {
                Provincia entity = (Provincia) getItem(i);
                // Provinces without an id are skipped instead of failing when intValue is called
                // on null.
                if (entity.getProvinciaId() != null && entity.getProvinciaId().intValue() == id) {
                    value = i;
                }
            }
        }
        return value;
    }
}
