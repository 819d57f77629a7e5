/*
 * Backs a spinner of Domicilio entries. The closed view shows the text from getAddressForSpinner,
 * while each drop-down row builds its own street, number and locality string. getIndexForId turns
 * an address id into a spinner position.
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

import java.util.ArrayList;
import java.util.Collection;

public class LugarDeEntregaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be an ArrayList, because getItem casts it to one before indexing.
     */
    private Collection<Domicilio> entities;
    protected Typeface typeFaceMuseoSlab300;

    public LugarDeEntregaAdapter(Context context, final Collection<Domicilio> entities) {
        this.context = context;
        this.entities = entities;
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return ((ArrayList<Domicilio>) entities).get(i);
    }

    @Override
    public long getItemId(int i) {
        // All positions report the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView text = (TextView) v.findViewById(R.id.tipo_actividad_nombre);
        text.setTypeface(typeFaceMuseoSlab300);
        Domicilio lugarDeEntrega = (Domicilio) getItem(position);
        // The closed spinner uses the entity's own spinner text, which need not match the
        // drop-down text built below.
        text.setText(lugarDeEntrega.getAddressForSpinner());
        return v;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView text = (TextView) v.findViewById(R.id.tipo_actividad_nombre);
        text.setTypeface(typeFaceMuseoSlab300);
        text.setBackgroundResource(R.drawable.button_background);
        Domicilio lugarDeEntrega = (Domicilio) getItem(position);
        // Joins calle, a space, numero, a comma and a space, then localidad; with calle A, numero
        // 10 and localidad B, the row reads A 10, B. Through string concatenation, a null part
        // appears as the word null.
        String lugarDeEntregaStringNombre = lugarDeEntrega.getCalle() + " " +
                lugarDeEntrega.getNumero() + ", " + lugarDeEntrega.getLocalidad();
        text.setText(lugarDeEntregaStringNombre);
        return v;
    }

    /**
     * Checks every entry, so the last one with a matching id wins, and 0 is returned when none
     * matches or entities is null. Each scanned entry must have a non-null domicilio id, because
     * intValue is called on it.
     */
    public int getIndexForId(final int idLugarDeEntrega) {
        int index = 0;
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                Domicilio lugarDeEntrega = (Domicilio) getItem(i);
                if (lugarDeEntrega.getDomicilioId().intValue() == idLugarDeEntrega) {
                    index = i;
                }
            }
        }
        return index;
    }
}
