/*
 * Backs a spinner of price lists, showing each entry's description with the same item layout in
 * the closed spinner and its drop-down. getIndexForId maps a price-list id back to a position so a
 * caller can preselect an entry.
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
import com.obrerix.common.entity.ListaPrecio;

import java.util.ArrayList;
import java.util.Collection;

public class ListaPrecioAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be an ArrayList, because getItem casts it to one to index by position.
     */
    private Collection<ListaPrecio> entities;
    protected Typeface typeFaceMuseoSlab300;

    public ListaPrecioAdapter(Context context, final Collection<ListaPrecio> entities) {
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
        return ((ArrayList<ListaPrecio>) entities).get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, whatever entry it holds.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        // Reuses the recycled row when the spinner supplies one and inflates only when it is null;
        // the typeface and text are set on every call, so a reused row never keeps its old
        // description.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView text = (TextView) v.findViewById(R.id.tipo_actividad_nombre);
        text.setTypeface(typeFaceMuseoSlab300);
        text.setText(((ListaPrecio)getItem(position)).getDescripcion());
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
        // Only drop-down rows get the button background; the closed view keeps the layout's own
        // background.
        text.setBackgroundResource(R.drawable.button_background);
        text.setText(((ListaPrecio)getItem(position)).getDescripcion());
        return v;
    }

    /**
     * Scans every entry without stopping, so the last match wins; when nothing matches or entities
     * is null, the result is 0, the first position. With ids 5, 7, 5 and idList 5, the result is
     * 2.
     */
    public int getIndexForId(final int idList) {
        int index = 0;
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                ListaPrecio listaPrecio = (ListaPrecio) getItem(i);
                if (listaPrecio.getListaPrecioId().intValue() == idList) {
                    index = i;
                }
            }
        }
        return index;
    }
}
