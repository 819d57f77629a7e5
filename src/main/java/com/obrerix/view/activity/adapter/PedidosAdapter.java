/*
 * Supplies list rows for orders. Each PedidoForList is bound into a recycled or newly inflated
 * pedido_list_item row showing the client, the type and number, the issue date, the total and a
 * pending-sync marker. The fromCliente flag is fixed at construction and hides the client name
 * when the list already belongs to one client. Because rows are reused, each visual state that
 * depends on the order (visibility, strike-through) is set or cleared on every bind, so it does
 * not leak into the next order shown in the same view.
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
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.common.util.DataConversionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class PedidosAdapter extends BaseAdapter {

    /**
     * Must be an ArrayList, because getItem casts it to index by position; any other Collection
     * throws ClassCastException.
     */
    private Collection<PedidoForList> pedidos;
    private Context context;
    /**
     * True hides the client-name column, for lists already limited to one client.
     */
    private Boolean fromCliente = false;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public PedidosAdapter(Collection<PedidoForList> pedidos, Context context, boolean fromCliente){
        this.pedidos = pedidos;
        this.context = context;
        this.fromCliente = fromCliente;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return pedidos.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList<PedidoForList>)pedidos).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change if the collection is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // old row's views are refilled below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pedido_list_item, null);
        }

        TextView textClientName = (TextView) convertView.findViewById(R.id.client_name_text);
        if(fromCliente){
            // The name is never made visible again, which holds only because fromCliente cannot
            // change during the adapter's life.
            textClientName.setVisibility(View.GONE);
        }else {
            textClientName.setTypeface(typeFaceMuseoSlab700);
        }
        TextView textNroPedido = (TextView) convertView.findViewById(R.id.nro_pedido);
        textNroPedido.setTypeface(typeFaceMuseoSlab700);
        TextView textFechaCreacion = (TextView) convertView.findViewById(R.id.fecha_creacion_pedido);
        textFechaCreacion.setTypeface(typeFaceMuseoSlab300);
        TextView textMontoTotal = (TextView) convertView.findViewById(R.id.monto_total_pedido);
        textMontoTotal.setTypeface(typeFaceMuseoSlab300);
        View identifyImage = convertView.findViewById(R.id.identify_sync_image);

        PedidoForList pedido = (PedidoForList)getItem(position);

        // A new formatter is created on every bind, with a two-digit day and month and a
        // four-digit year separated by hyphens, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        textClientName.setText(pedido.getClientName());
        textFechaCreacion.setText(String.format(context.getString(R.string.fecha_emision_pedido), simpleDateFormat.format(pedido.getFechaEmision())));

        // The total is shown only when the order shows prices. Visibility is set both ways because
        // a recycled row may have been hidden for a previous order.
        if(pedido.getMuestraPrecios()) {
            textMontoTotal.setVisibility(View.VISIBLE);
            // The total_pedido resource receives the currency symbol first and then the amount
            // converted with 2 as the first argument.
            textMontoTotal.setText(String.format(context.getString(R.string.total_pedido), pedido.getMonedaSimbolo(),
                    DataConversionHelper.convertBigDecimalToString(2, pedido.getMontoTotMonOrigen())));
        }else{
            textMontoTotal.setVisibility(View.GONE);
        }
        // The marker stays visible while the order has not been synchronized yet.
        identifyImage.setVisibility(pedido.isAlreadySynchronized() ? View.GONE : View.VISIBLE);

        // Example: type "NP" and number 42 give "NP 42"; a draft replaces the number with the
        // borrador_text string. The presupuesto suffix is added after that choice, so a draft
        // presupuesto keeps both.
        String tipoNroPedido = pedido.getTipoPedido() + " " + pedido.getNumeroPedido();
        if(pedido.isBorrador()){
            tipoNroPedido = pedido.getTipoPedido() + " " + context.getResources().getString(R.string.borrador_text);
        }
        tipoNroPedido = pedido.isEsPresupuesto() ? tipoNroPedido + "\n -- PRESUPUESTO -- " : tipoNroPedido;
        textNroPedido.setText(tipoNroPedido);

        // An order counts as cancelled only when both the date and the reason are present. The
        // flag is OR-ed into the existing paint flags so the text's other flags survive.
        if (pedido.getFechaAnulacion() != null && pedido.getMotivoAnulacion() != null) {
            textClientName.setPaintFlags(textClientName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textNroPedido.setPaintFlags(textNroPedido.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textFechaCreacion.setPaintFlags(textFechaCreacion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textMontoTotal.setPaintFlags(textMontoTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing is needed because a recycled row may come from a cancelled order; the AND
            // with the inverted flag removes only the strike-through bit.
            if ((textClientName.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textClientName.setPaintFlags(textClientName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((textNroPedido.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textNroPedido.setPaintFlags(textNroPedido.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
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
