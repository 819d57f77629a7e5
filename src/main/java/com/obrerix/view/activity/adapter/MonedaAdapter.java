/*
 * Backs a currency spinner that lists each Moneda's description, using one layout for the closed
 * view and a different layout and text view for drop-down rows. getIndexOfMoneda finds where a
 * given currency sits so a caller can preselect it.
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
import com.obrerix.common.entity.Moneda;

import java.util.ArrayList;
import java.util.Collection;

public class MonedaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Indexed by position through casts to ArrayList throughout, so the collection passed in must
     * be an ArrayList.
     */
    private Collection<Moneda> monedas;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    public MonedaAdapter(Context context, final Collection<Moneda> monedas) {
        this.context = context;
        this.monedas = monedas;

        // All three faces are read from assets each time an adapter is constructed.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return monedas.size();
    }

    @Override
    public Object getItem(int i) {
        return ((ArrayList<Moneda>) monedas).get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        // A row is inflated only when no recycled view is given; the description is written again
        // on every call.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.moneda_item_layout, null);
        }
        TextView text = (TextView) v.findViewById(R.id.tipo_moneda_text);
        text.setTypeface(typeFaceMuseoSlab300);
        text.setText(((ArrayList<Moneda>) monedas).get(position).getDescripcion());
        return v;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Drop-down rows use moneda_spinner_item and its moneda_nombre view, plus the button
            // background, so they look different from the closed view.
            v = inflater.inflate(R.layout.moneda_spinner_item, null);
        }
        TextView text = (TextView) v.findViewById(R.id.moneda_nombre);
        text.setTypeface(typeFaceMuseoSlab300);
        text.setBackgroundResource(R.drawable.button_background);
        text.setText(((ArrayList<Moneda>) monedas).get(position).getDescripcion());
        return v;
    }

    /**
     * Compares ids with equals, so a different object with the same id still matches. The last
     * match wins, and 0 is returned when none does. Both the argument and every listed currency id
     * must be non-null, because both are dereferenced.
     */
    public int getIndexOfMoneda(final Moneda moneda) {
        int index = 0;
        for (int i = 0; i < ((ArrayList<Moneda>) monedas).size(); i++) {
            if (((ArrayList<Moneda>) monedas).get(i).getMonedaId().equals(moneda.getMonedaId())) {
                index = i;
            }
        }
        return index;
    }
}
