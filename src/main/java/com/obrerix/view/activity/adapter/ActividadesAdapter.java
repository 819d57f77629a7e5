/*
 * Adapts a collection of ActivityForList items for a ListView. Each row shows the client's
 * commercial name, the activity type and its date, plus an icon that appears only for items not
 * yet synchronized. Both fonts are loaded once in the constructor and reused for every row instead
 * of per bind.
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
import com.obrerix.common.entity.view.ActivityForList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class ActividadesAdapter extends BaseAdapter {
    private Collection<ActivityForList> actividades;
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public ActividadesAdapter(Collection<ActivityForList> actividades, Context context) {
        this.actividades = actividades;
        this.context = context;
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return this.actividades.size();
    }

    @Override
    public Object getItem(int position) {
        // Positional access needs the collection to be an ArrayList; any other Collection type
        // makes this cast throw ClassCastException.
        return ((ArrayList) this.actividades).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so every field below is set on each call to
        // overwrite the previous item's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_list_item, null);
        }
        TextView tvClienteName = (TextView) convertView.findViewById(R.id.client_name);
        tvClienteName.setTypeface(typeFaceMuseoSlab700);
        TextView tvTipoActividad = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
        tvTipoActividad.setTypeface(typeFaceMuseoSlab300);
        TextView tvFechaActividad = (TextView) convertView.findViewById(R.id.fecha_actividad);
        tvFechaActividad.setTypeface(typeFaceMuseoSlab300);
        final ActivityForList activity = ((ActivityForList) this.getItem(position));
        // Dates are shown as two-digit day, two-digit month and four-digit year joined by hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        tvClienteName.setText(activity.getNombreComercialCliente());
        tvTipoActividad.setText(activity.getTipoActividadNombre());
        tvFechaActividad.setText(sdf.format(activity.getFechaActividad()));

        View identifySyncImage = convertView.findViewById(R.id.identify_sync_image);
        // Both branches set visibility because a recycled row may still carry the other item's
        // sync state.
        if (activity.isAlreadySynchronized()) {
            identifySyncImage.setVisibility(View.GONE);
        } else {
            identifySyncImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
