/*
 * Spinner adapter that shows each CondicionIVA description in activity_spinner_item, reusing
 * recycled views and adding a button background only in the drop-down list. getIndexForId maps a
 * condition id back to a spinner position, so a stored id can be preselected.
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

import java.util.ArrayList;
import java.util.Collection;

public class CondicionIVAAdapter extends BaseAdapter {

    protected Typeface typeFaceMuseoSlab300;
    private Context context;
    private Collection<CondicionIVA> entities;

    public CondicionIVAAdapter(Context context, Collection<CondicionIVA> entities) {
        this.context = context;
        this.entities = entities;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // The collection must actually be an ArrayList, since positional access is done through
        // this cast; any other Collection type throws ClassCastException.
        return ((ArrayList<CondicionIVA>) entities).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify selections by position or by getItem,
        // not by item id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; the typeface and text are reset on every call,
        // so no stale data survives recycling.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        CondicionIVA c = (CondicionIVA) getItem(position);
        nombre.setText(c.getDescripcion());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_spinner_item, null);
        }
        TextView nombre = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        nombre.setTypeface(typeFaceMuseoSlab300);
        // The background is set only for drop-down rows, which is the sole visual difference from
        // getView.
        nombre.setBackgroundResource(R.drawable.button_background);
        CondicionIVA c = (CondicionIVA) getItem(position);
        nombre.setText(c.getDescripcion());
        return convertView;
    }

    /**
     * Linear scan that keeps the last matching index rather than stopping at the first. When
     * nothing matches or the collection is null it returns 0, which is indistinguishable from a
     * match on the first item. For example, ids [1, 3, 5] with id 3 return 1, and with id 9 return
     * 0. Each id's intValue() is compared, so a null id throws.
     */
    public int getIndexForId(int condicionId) {
        int pos = 0;
        if (entities != null) {
            for (int i=0; i<entities.size(); i++) {
                CondicionIVA c = (CondicionIVA) getItem(i);
                if (c.getCondicionId().intValue() == condicionId) pos = i;
            }
        }
        return pos;
    }
}
