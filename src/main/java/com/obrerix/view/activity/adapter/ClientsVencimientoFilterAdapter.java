/*
 * Spinner adapter for choosing a client as a filter. The constructor inserts a placeholder entry
 * at index 0, with the "select one option" text and FAKE_CLIENT_ID, so position 0 means no choice
 * and real clients start at 1. The closed view and the dropdown view both show the commercial
 * name; the dropdown also gets a button background. getIndexForId maps a client id back to a
 * spinner position, so a stored choice can be preselected.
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
import com.obrerix.common.entity.vo.ClientForFilter;

import java.util.List;

public class ClientsVencimientoFilterAdapter extends BaseAdapter {

    private Context context;

    private List<ClientForFilter> entities;

    protected Typeface typeFaceMuseoSlab300;

    public ClientsVencimientoFilterAdapter(Context context, List<ClientForFilter> entities){
        this.context = context;
        this.entities = entities;
        // The placeholder is inserted into the caller's own list. The caller sees the extra entry,
        // and building two adapters on the same list inserts it twice.
        addFakeEntityToClients();
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every entry reports id 0, so positions, not ids, identify choices.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView)convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        ClientForFilter item = (ClientForFilter) getItem(position);
        nombre.setText(item.getNombreComercial());

        return (convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }

        TextView nombre = (TextView)convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // Only dropdown rows get this background; the closed spinner view keeps the layout's own
        // background.
        nombre.setBackgroundResource(R.drawable.button_background);
        ClientForFilter item = (ClientForFilter) getItem(position);
        nombre.setText(item.getNombreComercial());

        return (convertView);
    }

    //devuelve el indice del item con ese ID, o 0 si no lo encuentra
    public int getIndexForId(Integer id) {

        // Starting at 0 means an id with no match selects the placeholder row.
        int index = 0;

        if (entities != null)
            for ( int i = 0; i < entities.size(); i++) {
                // The loop does not stop at the first match, so the last matching index wins.
                // Integer.equals compares by value, and since the placeholder is checked too,
                // FAKE_CLIENT_ID maps to 0.
                if (((ClientForFilter)getItem(i)).getClienteId().equals(id))
                    index = i;
            }

        return index;
    }

    private void addFakeEntityToClients(){

        // The placeholder is built fresh with only a name and an id set.
        ClientForFilter entity = new ClientForFilter();
        entity.setNombreComercial(context.getString(R.string.select_one_option));
        entity.setClienteId(ClientForFilter.FAKE_CLIENT_ID);

        if ( entities != null)
            entities.add(0,entity);
    }

}
