/*
 * Builds the rows of an invoice list from a collection of FacturaForList, one factura_list_item
 * view per entry. getView reuses a recycled row when the list passes one, so it sets again every
 * visibility, text and strike-through flag that a previous item may have changed. The status area
 * follows the item's state: not yet synchronized, annulled, electronic with its authorization
 * state, or plain. Both typefaces are loaded once in the constructor from the app assets and
 * shared by every row.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.view.FacturaForList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class FacturasAdapter extends BaseAdapter {

    /**
     * Read by position through a cast to ArrayList, so the collection passed in must be an
     * ArrayList or getItem throws ClassCastException.
     */
    private Collection<FacturaForList> facturas;
    private Context context;
    /**
     * When true the client name is hidden on every row; it is set only in the constructor, so a
     * recycled row never needs that hiding undone.
     */
    private Boolean fromCliente = false;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public FacturasAdapter(Collection<FacturaForList> facturas, Context context, boolean fromCliente) {
        this.facturas = facturas;
        this.context = context;
        this.fromCliente = fromCliente;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return facturas.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList) facturas).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        // Inflated only when the list offers no recycled row; otherwise the old view is refilled
        // below.
        if (itemView == null) {
            LayoutInflater i = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = i.inflate(R.layout.factura_list_item, null);
        }

        final FacturaForList item = (FacturaForList) getItem(position);

        TextView clientNameText = (TextView) itemView.findViewById(R.id.client_name_text);
        TextView nroFactura = (TextView) itemView.findViewById(R.id.nro_factura);
        TextView fechaCreacionFactura = (TextView) itemView.findViewById(R.id.fecha_creacion_factura);
        ImageView estadoIcono = (ImageView) itemView.findViewById(R.id.estado_icono);
        TextView estadoFactura = (TextView) itemView.findViewById(R.id.estado_factura);

        estadoFactura.setTypeface(typeFaceMuseoSlab700);
        nroFactura.setTypeface(typeFaceMuseoSlab700);
        fechaCreacionFactura.setTypeface(typeFaceMuseoSlab300);
        clientNameText.setTypeface(typeFaceMuseoSlab300);

        if (fromCliente) {
            clientNameText.setVisibility(View.GONE);
        } else {
            clientNameText.setTypeface(typeFaceMuseoSlab700);
        }

        // Restores the three views that the annulled, plain and electronic branches below may
        // hide, since a recycled row keeps whatever the previous item left.
        estadoFactura.setVisibility(View.VISIBLE);
        estadoIcono.setVisibility(View.VISIBLE);
        nroFactura.setVisibility(View.VISIBLE);

        // An unsynchronized item always shows the pending-send icon and text, even if it is also
        // annulled or electronic.
        if (!item.isAlreadySynchronized()) {
            estadoIcono.setImageResource(R.mipmap.id_comprobante_pendiente_envio);
            nroFactura.setText(String.format(context.getString(R.string.nro_pedido), item.getNumeroFactura()));
            estadoFactura.setText(R.string.COMPROBANTE_SINCRO_PENDIENTE);
        } else {
            // An annulled synchronized invoice shows only its number; its status icon and text are
            // hidden.
            if (item.getFechaAnulacion() != null) {
                estadoFactura.setVisibility(View.GONE);
                estadoIcono.setVisibility(View.GONE);
                nroFactura.setText(String.format(context.getString(R.string.nro_pedido), item.getNumeroFactura()));
            } else if (item.getEsElectronico()) {
                // PENDIENTE and SIN_ESTADO share the pending display; pending and rejected
                // electronic invoices hide the number, and only an AUTORIZADO one shows it.
                if (item.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.PENDIENTE ||
                        item.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.SIN_ESTADO) {

                    estadoFactura.setText(R.string.COMPROBANTE_AUTORIZACION_PENDIENTE);
                    estadoIcono.setImageResource(R.mipmap.id_comprobante_pendiente);
                    nroFactura.setVisibility(View.GONE);

                } else if (item.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.RECHAZADO) {
                    estadoFactura.setText(R.string.COMPROBANTE_AUTORIZACION_RECHAZADA);
                    estadoIcono.setImageResource(R.mipmap.id_comprobante_rechazado);
                    nroFactura.setVisibility(View.GONE);

                } else if (item.getEstadoComprobanteElectronico() == FacturaEstadoComprobanteElectronico.AUTORIZADO) {
                    estadoFactura.setText(R.string.COMPROBANTE_AUTORIZACION_AUTORIZADO);
                    estadoIcono.setImageResource(R.mipmap.id_comprobante_autorizado);
                    nroFactura.setText(String.format(context.getString(R.string.nro_pedido), item.getNumeroFactura()));
                }
            } else {
                estadoFactura.setVisibility(View.GONE);
                estadoIcono.setVisibility(View.GONE);
                nroFactura.setText(String.format(context.getString(R.string.nro_pedido), item.getNumeroFactura()));

            }
        }

        // The emission date is printed as dd-MM-yyyy; getFechaEmision must be non-null, since
        // SimpleDateFormat.format fails on a null date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        clientNameText.setText(item.getClientName());
        fechaCreacionFactura.setText(String.format(context.getString(R.string.fecha_emision_pedido),
                formatter.format(item.getFechaEmision())));

        // Strike-through needs both an annulment date and a motive, so an annulled item with a
        // null motive has its status hidden above but is not struck through.
        if (item.getFechaAnulacion() != null && item.getMotivoAnulacion() != null) {
            clientNameText.setPaintFlags(clientNameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            nroFactura.setPaintFlags(nroFactura.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            fechaCreacionFactura.setPaintFlags(fechaCreacionFactura.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            // OR-ing sets the flag and AND-ing with its complement clears it while keeping the
            // other paint flags; clearing is needed because a recycled row may still carry the
            // strike-through of an annulled item.
            if ((clientNameText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                clientNameText.setPaintFlags(clientNameText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((nroFactura.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                nroFactura.setPaintFlags(nroFactura.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if ((fechaCreacionFactura.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                fechaCreacionFactura.setPaintFlags(fechaCreacionFactura.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        return itemView;
    }
}
