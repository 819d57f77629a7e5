/*
 * Feeds a spinner with ClasificadorOpcion entries, showing each entry's getValor() text. It puts a
 * "select one" placeholder at index 0, so the spinner starts on no real choice. The constructor
 * inserts that placeholder into the caller's own list before loading the typeface. The caller's
 * collection therefore grows by one, and every real option moves up one index. getView and
 * getDropDownView bind rows the same way, except for the drop-down background. getIndexForId maps
 * a codigo back to a spinner position for preselection.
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
import com.obrerix.common.entity.ClasificadorOpcion;

import java.util.ArrayList;
import java.util.Collection;

public class ClasificadorOpcionesAdapter extends BaseAdapter {

    protected Typeface typeFaceMuseoSlab300;
    private Context context;
    /**
     * The caller's list, changed in place: the constructor prepends the placeholder, and getItem
     * casts it to ArrayList.
     */
    private Collection<ClasificadorOpcion> entities;

    public ClasificadorOpcionesAdapter(Context context, Collection<ClasificadorOpcion> entities) {
        this.context = context;
        this.entities = entities;

        // Runs before anything reads entities, so getCount already includes the placeholder.
        // Building a second adapter over the same list would insert a second placeholder.
        addFakeEntityToClasificadores();

        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return ((ArrayList<ClasificadorOpcion>) entities).get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView tipoActividadNombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        tipoActividadNombre.setTypeface(typeFaceMuseoSlab300);
        tipoActividadNombre.setText(((ClasificadorOpcion) getItem(position)).getValor());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView tipoActividadNombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        tipoActividadNombre.setTypeface(typeFaceMuseoSlab300);
        tipoActividadNombre.setBackgroundResource(R.drawable.button_background);
        tipoActividadNombre.setText(((ClasificadorOpcion) getItem(position)).getValor());

        return convertView;
    }

    /**
     * Scans every option without stopping early and keeps the last index whose codigo equals id.
     * If nothing matches, or entities is null, it returns 0, the placeholder's position. Example:
     * for [placeholder, A, B] with id equal to B's codigo, it returns 2.
     */
    public int getIndexForId(String id) {
        int result = 0;

        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                if (((ClasificadorOpcion) getItem(i)).getCodigo().equals(id)) {
                    result = i;
                }
            }
        }

        return result;
    }

    // Placeholder "select one" option shown first in the list
    private void addFakeEntityToClasificadores() {
        ClasificadorOpcion clasificadorOpcion = new ClasificadorOpcion();
        // The placeholder text comes from the select_one_option string resource, so it follows the
        // device's locale.
        clasificadorOpcion.setValor(context.getString(R.string.select_one_option));
        // Both codes hold the same marker string, so getIndexForId called with that string
        // resolves to position 0.
        clasificadorOpcion.setCodigo("FAKE_CLASIFICADOR_CODIGO");
        clasificadorOpcion.setClasificadorCodigo("FAKE_CLASIFICADOR_CODIGO");

        // Skipped when entities is null, which leaves nothing to insert into.
        if (entities != null) {
            ((ArrayList<ClasificadorOpcion>) entities).add(0, clasificadorOpcion);
        }
    }
}
