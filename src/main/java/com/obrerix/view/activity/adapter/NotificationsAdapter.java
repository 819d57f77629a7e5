/*
 * Backs a list of notifications, rendering each message and sub-message from HTML and showing the
 * notification time only when one is set.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Notificacion;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by position through get, so each index maps directly to a row.
     */
    private List<Notificacion> notificaciones;

    public NotificationsAdapter(Context context, List<Notificacion> notificaciones) {
        this.context = context;
        this.notificaciones = notificaciones;
    }

    @Override
    public int getCount() {
        return notificaciones.size();
    }

    @Override
    public Object getItem(int i) {
        return notificaciones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.notificacion_item_layout, null);
        }
        TextView estadoText = (TextView) v.findViewById(R.id.estado_text);
        TextView subEstadoText = (TextView) v.findViewById(R.id.sub_estado_text);
        TextView fechaText = (TextView) v.findViewById(R.id.fecha_text);
        Notificacion notificacion = ((Notificacion) getItem(position));
        // Html.fromHtml turns the stored markup into styled text, so tags in the message show as
        // formatting rather than as literal characters.
        estadoText.setText(Html.fromHtml(notificacion.getMensaje()));
        subEstadoText.setText(Html.fromHtml(notificacion.getSubMensaje()));

        // Visibility is set in both branches because rows are recycled: a row hidden for a
        // notification without a date must be shown again when it is reused for one that has a
        // date.
        if (notificacion.getFecha() != null){
            // A new formatter is built for each row with the default locale and time zone. It
            // gives day, month and four-digit year, then hours on a 24-hour clock and minutes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String fechaString = sdf.format(notificacion.getFecha());
            fechaText.setText(fechaString);
            fechaText.setVisibility(View.VISIBLE);
        } else {
            fechaText.setVisibility(View.GONE);
        }

        return v;
    }
}
