/*
 * Adapter for a popup list of VAT conditions that inflates condicion_iva_item_layout rows and
 * shows each condition's description. Rows are recycled through convertView, and every item
 * reports id 0, so selection relies on position.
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
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.view.activity.adapter.listener.TipoCompAdapterListener;

import java.util.ArrayList;
import java.util.Collection;

public class CondicionIVAPopupAdapter extends BaseAdapter {

    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    private Collection<CondicionIVA> condiciones;

    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    private TipoCompAdapterListener listener;

    /**
     * Three typefaces are loaded from the asset fonts folder at construction, so the files must be
     * present under assets/fonts.
     */
    public CondicionIVAPopupAdapter(Context context, Collection<CondicionIVA> condiciones) {
        this.context = context;
        this.condiciones = condiciones;
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return condiciones.size();
    }

    @Override
    public Object getItem(int position) {
        // Positional lookup requires the collection to be an ArrayList; another Collection type
        // throws ClassCastException.
        return ((ArrayList<CondicionIVA>) condiciones).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips inflation, and the typeface and text are then overwritten,
        // so reuse never shows a previous row's description.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.condicion_iva_item_layout, null);
        }
        TextView itemText = (TextView) convertView.findViewById(R.id.itemText);
        itemText.setTypeface(typeFaceMuseoSlab300);
        // The same ArrayList cast as getItem applies here, so the position must be within 0 to
        // getCount() minus one.
        CondicionIVA condicionIVA = ((ArrayList<CondicionIVA>) condiciones).get(position);
        itemText.setText(condicionIVA.getDescripcion());
        return convertView;
    }

}
