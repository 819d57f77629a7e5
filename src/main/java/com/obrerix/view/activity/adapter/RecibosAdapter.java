/*
 * Supplies list rows for receipts. Each ReciboForList is bound into a recycled or newly inflated
 * recibo_list_item row with the client, the receipt number, the collection date, the total and a
 * pending-sync marker. fromCliente is fixed at construction and hides the client name when the
 * list belongs to a single client. Since rows are reused, strike-through for cancelled receipts is
 * applied or removed on every bind so it does not carry over from one receipt to the next.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.common.util.DataConversionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class RecibosAdapter extends BaseAdapter {

    /**
     * Must be an ArrayList, because getItem casts it to index by position.
     */
    private Collection<ReciboForList> recibos;
    private Context context;
    private Boolean fromCliente = false;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public RecibosAdapter(Collection<ReciboForList> recibos, Context context, boolean fromCliente){
        this.recibos = recibos;
        this.context = context;
        this.fromCliente = fromCliente;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return recibos.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList<ReciboForList>)recibos).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change if the collection is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise the old row's
        // views are refilled below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.recibo_list_item, null);
        }

        TextView textClientName = (TextView) convertView.findViewById(R.id.client_name_text);
        if(fromCliente){
            // The name is never shown again, which relies on fromCliente staying fixed for the
            // adapter's life.
            textClientName.setVisibility(View.GONE);
        }else {
            textClientName.setTypeface(typeFaceMuseoSlab700);
        }
        TextView textNroRecibo = (TextView) convertView.findViewById(R.id.nro_recibo);
        textNroRecibo.setTypeface(typeFaceMuseoSlab700);
        TextView textFechaCreacion = (TextView) convertView.findViewById(R.id.fecha_creacion_recibo);
        textFechaCreacion.setTypeface(typeFaceMuseoSlab300);
        TextView textMontoTotal = (TextView) convertView.findViewById(R.id.monto_total_recibo);
        textMontoTotal.setTypeface(typeFaceMuseoSlab300);
        View identifyImage = convertView.findViewById(R.id.identify_sync_image);

        ReciboForList recibo = (ReciboForList)getItem(position);

        // A new formatter is created on every bind, with a two-digit day and month and a
        // four-digit year separated by hyphens, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        textClientName.setText(recibo.getClientName());
        // The date shown is the collection date, placed into the same issue-date string resource
        // the order list uses.
        textFechaCreacion.setText(String.format(context.getString(R.string.fecha_emision_pedido), simpleDateFormat.format(recibo.getFechaCobro())));
        // Unlike the order list, the total's visibility is never changed here; its text takes the
        // currency symbol and the amount converted with 2 as the first argument.
        textMontoTotal.setText(String.format(context.getString(R.string.total_pedido), recibo.getMonedaSimbolo(),
                DataConversionHelper.convertBigDecimalToString(2, recibo.getMontoTotMonOrigen())));
        // The marker stays visible while the receipt has not been synchronized yet.
        identifyImage.setVisibility(recibo.isAlreadySynchronized() ? View.GONE : View.VISIBLE);

        // The receipt number is formatted through the nro_pedido resource.
        textNroRecibo.setText(String.format(context.getString(R.string.nro_pedido), recibo.getNumeroRecibo()));
        // A receipt counts as cancelled only when both the date and the reason are present. The
        // strike-through bit is OR-ed in so the other paint flags are kept.
        if (recibo.getFechaAnulacion() != null && recibo.getMotivoAnulacion() != null) {
            textClientName.setPaintFlags(textClientName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textNroRecibo.setPaintFlags(textNroRecibo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textFechaCreacion.setPaintFlags(textFechaCreacion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textMontoTotal.setPaintFlags(textMontoTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // A recycled row may come from a cancelled receipt, so the strike-through bit is
            // removed with the inverted mask, leaving every other flag as it was.
            if ((textClientName.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textClientName.setPaintFlags(textClientName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((textNroRecibo.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textNroRecibo.setPaintFlags(textNroRecibo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((textFechaCreacion.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textFechaCreacion.setPaintFlags(textFechaCreacion.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((textMontoTotal.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textMontoTotal.setPaintFlags(textMontoTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        return convertView;
    }

}
