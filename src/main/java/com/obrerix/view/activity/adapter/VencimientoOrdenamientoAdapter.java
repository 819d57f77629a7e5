/*
 * Spinner adapter listing the sort options for due items, with each VencimientoOrdenamiento
 * showing its descriptor in the light Museo Slab face. The closed spinner and the dropdown rows
 * use the same activity_spinner_item layout, and only dropdown rows get button_background. Items
 * come straight from the List by position.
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
import com.obrerix.common.entity.vo.VencimientoOrdenamiento;

import java.util.List;

public class VencimientoOrdenamientoAdapter extends BaseAdapter {

    private Context context;
    private List<VencimientoOrdenamiento> entities;

    protected Typeface typeFaceMuseoSlab300;

    public VencimientoOrdenamientoAdapter(Context context, List<VencimientoOrdenamiento> entities) {
        this.context = context;
        this.entities = entities;

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every option reports id 0, so a selection must be handled by position or through
        // getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = convertView;

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters declared on the layout's root are not
            // applied.
            item = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView tipoActividad = (TextView)item.findViewById(R.id.tipo_actividad_nombre);
        tipoActividad.setTypeface(typeFaceMuseoSlab300);

        // Entries must be non-null, as getDescriptor is called without a check.
        VencimientoOrdenamiento entity = (VencimientoOrdenamiento) getItem(position);
        // Fill the view.
        tipoActividad.setText(entity.getDescriptor());
        return item;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView tipoActividad = (TextView)item.findViewById(R.id.tipo_actividad_nombre);
        tipoActividad.setTypeface(typeFaceMuseoSlab300);
        // Only dropdown rows get this background, which sets them apart from the closed spinner's
        // own text.
        tipoActividad.setBackgroundResource(R.drawable.button_background);

        VencimientoOrdenamiento entity = (VencimientoOrdenamiento) getItem(position);
        // Fill the view.
        tipoActividad.setText(entity.getDescriptor());

        return item;
    }
}
