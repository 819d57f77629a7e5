/*
 * Feeds a spinner from a copied list of TipoActividad entries, showing each type's nombre in the
 * activity_spinner_item layout. Positions follow the iteration order of the collection given to
 * the constructor. getView and getDropDownView fill the same text view from that list, and only
 * drop-down rows get the button background. Unlike the card and string adapters, it offers no
 * lookup from a value back to its position.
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
import com.obrerix.common.entity.TipoActividad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Spinner adapter for activity types.
 */
public class TipoActividadesAdapter extends BaseAdapter {

    private Context context;
    private List<TipoActividad> tipoActividades;
    protected Typeface typeFaceMuseoSlab300;

    public TipoActividadesAdapter(Context context, Collection<TipoActividad> tipoActividades) {
        this.context = context;
        // Copied, so positions stay fixed even if the caller's collection changes afterwards.
        this.tipoActividades = new ArrayList<>(tipoActividades);
        // Loaded once and set on every row, new or recycled.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return tipoActividades.size();
    }

    @Override
    public Object getItem(int position) {
        return tipoActividades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a type if the list is rebuilt.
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
        // getItem returns Object, so it is cast back to TipoActividad before the name is read.
        nombre.setText(((TipoActividad) getItem(position)).getNombre());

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
        // Only drop-down rows get the button background; the closed spinner's row keeps the
        // layout's own.
        nombre.setBackgroundResource(R.drawable.button_background);
        nombre.setText(((TipoActividad) getItem(position)).getNombre());

        return convertView;
    }
}
