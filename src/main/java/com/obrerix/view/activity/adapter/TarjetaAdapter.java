/*
 * Feeds a spinner from a copied list of Tarjeta entries, showing each card's nombre in the shared
 * activity_spinner_item layout. It also finds a card's position by its id, so a caller can
 * preselect it. Positions follow the iteration order of the collection given to the constructor.
 * getView and getDropDownView read the same list, but only drop-down rows get the button
 * background.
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
import com.obrerix.common.entity.Tarjeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Spinner adapter for credit and debit cards.
 */
public class TarjetaAdapter extends BaseAdapter {

    private Context context;
    private List<Tarjeta> tarjetas;
    protected Typeface typeFaceMuseoSlab300;

    public TarjetaAdapter(Context context, Collection<Tarjeta> tarjetas) {
        this.context = context;
        // Copied, so positions stay fixed whatever the caller later does to its collection.
        this.tarjetas = new ArrayList<>(tarjetas);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return tarjetas.size();
    }

    @Override
    public Object getItem(int position) {
        return tarjetas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the card's own id.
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
        nombre.setText(tarjetas.get(position).getNombre());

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
        nombre.setBackgroundResource(R.drawable.button_background);
        nombre.setText(tarjetas.get(position).getNombre());

        return convertView;
    }

    /**
     * Position of the card with the same id as tarjeta, or 0 (the first card) when none matches.
     */
    public int getIndexOfTarjeta(Tarjeta tarjeta) {
        // A linear scan that compares ids with Objects.equals, so the first match wins and two
        // null ids also count as a match. For cards with ids 7, 9 and 12, a tarjeta with id 9
        // gives 1, while id 4 gives 0, the same as the card with id 7. tarjeta must not be null
        // whenever the list has entries, since getTarjetaId is called on it.
        for (int i = 0; i < tarjetas.size(); i++) {
            if (Objects.equals(tarjetas.get(i).getTarjetaId(), tarjeta.getTarjetaId())) {
                return i;
            }
        }
        return 0;
    }
}
