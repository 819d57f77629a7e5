/*
 * Spinner adapter for TipoDocumento items: the closed spinner and each dropdown row both inflate
 * activity_spinner_item and show the document type name in the light Museo Slab face, and dropdown
 * rows also get button_background. The getIndexFor… helpers scan the items by id, code or name and
 * return a position to select in the spinner, or -1 when nothing matches. Like getView, they fetch
 * items through getItem, which casts the collection to ArrayList.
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
import com.obrerix.common.entity.TipoDocumento;

import java.util.ArrayList;
import java.util.Collection;

public class TipoDocumentoAdapter extends BaseAdapter {

    private Context context;
    private Collection<TipoDocumento> entities;

    protected Typeface typeFaceMuseoSlab300;

    public TipoDocumentoAdapter(Context context, Collection<TipoDocumento> entities) {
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
        // Requires the entities to be an ArrayList; valid positions run from 0 to getCount() - 1.
        return ((ArrayList)entities).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = convertView;

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView label = (TextView)item.findViewById(R.id.tipo_actividad_nombre);
        label.setTypeface(typeFaceMuseoSlab300);

        TipoDocumento entity = (TipoDocumento) getItem(position);
        // A null entry leaves the label with whatever text the reused or newly inflated view
        // already had.
        if(entity != null) {
            // Fill the view.
            label.setText(entity.getNombre());
        }
        return item;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView label = (TextView)item.findViewById(R.id.tipo_actividad_nombre);
        label.setTypeface(typeFaceMuseoSlab300);
        label.setBackgroundResource(R.drawable.button_background);

        TipoDocumento entity = (TipoDocumento) getItem(position);
        // Entries must be non-null here, because getNombre is called without a check.
        label.setText(entity.getNombre());

        return item;
    }


    /**
     * Scans every item without stopping at a match, so with the same id at positions 1 and 3 it
     * returns 3; a null or empty collection returns -1.
     */
    public int getIndexForId(int idEntity){
        int index = -1;
        if (this.entities != null && this.entities.size() > 0){
            for (int i = 0; i < this.entities.size(); i++){
                TipoDocumento entity = (TipoDocumento) this.getItem(i);
                // getTipoDocumentoId() is unboxed to compare with the int, so the test is by
                // value; the null check before it keeps the unboxing from throwing.
                if (entity!= null && entity.getTipoDocumentoId() != null && entity.getTipoDocumentoId() == idEntity)
                    index = i;
            }
        }
        return index;
    }

    /**
     * Returns the position of the object with code equals to searched code, if the object isn't found, return -1.
     * @param codigo
     * @return the position of the object.
     */
    public int getIndexForCodigo(String codigo){
        int index = -1;
        if (this.entities != null && this.entities.size() > 0){
            for (int i = 0; i < this.entities.size(); i++){
                TipoDocumento entity = (TipoDocumento) this.getItem(i);
                // A null codigo never matches, because equals(null) is false, so the result is -1.
                if (entity!= null && entity.getCodigo() != null && entity.getCodigo().equals(codigo))
                    index = i;
            }
        }
        return index;
    }

    /**
     * Returns the position of the object with name equals to searched name, if the object isn't found, return -1.
     * @param nombre
     * @return the position of the object.
     */
    public int getIndexForNombre(String nombre){
        int index = -1;
        if (this.entities != null && this.entities.size() > 0){
            for (int i = 0; i < this.entities.size(); i++){
                TipoDocumento entity = (TipoDocumento) this.getItem(i);
                // Exact, case-sensitive match; as in the other scans, the last matching position
                // wins.
                if (entity!= null && entity.getNombre() != null && entity.getNombre().equals(nombre))
                    index = i;
            }
        }
        return index;
    }

}
