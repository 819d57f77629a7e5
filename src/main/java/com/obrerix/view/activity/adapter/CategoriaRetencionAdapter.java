/*
 * Feeds a spinner with CategoriaRetencion entries, showing each entry's getNombre() text in a
 * single-line item layout. The constructor stores the context and the collection and loads the
 * typefaces from assets once, so binding a row never reads a font file. getView binds the row
 * shown in the closed spinner, and getDropDownView binds each row of the open list. Both reuse the
 * view the spinner passes back when there is one, and otherwise inflate the item layout; the
 * drop-down version also sets a button background.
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
import com.obrerix.common.entity.CategoriaRetencion;

import java.util.ArrayList;
import java.util.Collection;

public class CategoriaRetencionAdapter extends BaseAdapter {

    /**
     * Loaded from asset files in the constructor; of the three weights, only the 300 weight is
     * applied to rows.
     */
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private Context context;
    /**
     * Kept by reference, not copied. getItem and both view methods cast it to ArrayList, so the
     * caller must pass an ArrayList or a ClassCastException follows.
     */
    private Collection<CategoriaRetencion> categoriaRetencionCollection;

    public CategoriaRetencionAdapter(Context context, Collection<CategoriaRetencion> categoriaRetencionCollection) {
        this.context = context;
        this.categoriaRetencionCollection = categoriaRetencionCollection;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        // The count reads the live collection size, so an empty collection gives a spinner with no
        // rows.
        return categoriaRetencionCollection.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList<CategoriaRetencion>) categoriaRetencionCollection).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null the first time a row is drawn. After that the spinner hands back a
        // view this method returned earlier, and it is rebound below instead of being inflated
        // again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params on the item's root are not resolved
            // against the spinner.
            convertView = inflater.inflate(R.layout.categoria_retencion_spinner_item, null);
        }

        TextView categoriaRetencionNombre = (TextView) convertView.findViewById(R.id.categoria_retencion_nombre);
        categoriaRetencionNombre.setTypeface(typeFaceMuseoSlab300);
        categoriaRetencionNombre.setText(((ArrayList<CategoriaRetencion>) categoriaRetencionCollection).get(position).getNombre());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.categoria_retencion_spinner_item, null);
        }

        TextView categoriaRetencionNombre = (TextView) convertView.findViewById(R.id.categoria_retencion_nombre);
        categoriaRetencionNombre.setTypeface(typeFaceMuseoSlab300);
        // Only drop-down rows get the button background; the closed spinner row keeps the layout's
        // own background.
        categoriaRetencionNombre.setBackgroundResource(R.drawable.button_background);
        categoriaRetencionNombre.setText(((ArrayList<CategoriaRetencion>) categoriaRetencionCollection).get(position).getNombre());

        return convertView;
    }
}
