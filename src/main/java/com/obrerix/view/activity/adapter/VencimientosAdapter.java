/*
 * Lists pending balances, one row per VencimientoListItem, showing the client name, the
 * comprobante reference, the balance and the due and emission dates. The local currency is looked
 * up once in the constructor and used to format every balance. getView binds a reused or newly
 * inflated row, and esFavorCliente decides whether the balance is worded as being in the client's
 * favour or as an invoice balance. Dates are shown as dd/MM/yyyy.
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
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.MonedaManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class VencimientosAdapter extends BaseAdapter {

    private List<VencimientoListItem> vencimientos;
    private Context context;

    /**
     * Found once from the local-currency id in ParameterConfiguration and used to format the
     * balance of every row.
     */
    private Moneda moneda;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    public VencimientosAdapter(Context context, List<VencimientoListItem> vencimientos) {
        this.context = context;
        this.vencimientos = vencimientos;

        this.moneda = new MonedaManager(this.context).find(ParameterConfiguration.getInstance(this.context).getMonedaLocalId());

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return vencimientos.size();
    }

    @Override
    public Object getItem(int position) {
        return vencimientos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = convertView;

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.vencimiento_cliente_item_layout, null);
        }

        TextView clienteNombre = (TextView)item.findViewById(R.id.cliente_nombre_text);
        // The client name uses the 700 face and the other four labels use the 300 face.
        clienteNombre.setTypeface(typeFaceMuseoSlab700);
        TextView facturaClass = (TextView)item.findViewById(R.id.factura_class_text);
        facturaClass.setTypeface(typeFaceMuseoSlab300);
        TextView facturaSaldo = (TextView)item.findViewById(R.id.factura_saldo_text);
        facturaSaldo.setTypeface(typeFaceMuseoSlab300);
        TextView facturaFechaVencimiento = (TextView)item.findViewById(R.id.factura_fecha_vencimiento_text);
        facturaFechaVencimiento.setTypeface(typeFaceMuseoSlab300);
        TextView facturaFechaEmision = (TextView)item.findViewById(R.id.factura_fecha_emision_text);
        facturaFechaEmision.setTypeface(typeFaceMuseoSlab300);

        VencimientoListItem vencimiento = (VencimientoListItem) getItem(position);

        clienteNombre.setText(vencimiento.getCliente());

        // The two branches differ only in the format string: saldo_nota_credito for balances in
        // the client's favour and saldo_factura otherwise, each filled with the formatted balance.
        if(esFavorCliente(vencimiento)){
            facturaSaldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldo())));
        }
        else{
            facturaSaldo.setText(String.format(context.getResources().getString(R.string.saldo_factura),moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldo())));
        }

        // Prefers the ERP reference and falls back to the built one only when it is null; an empty
        // string is kept as it is.
        String referenciaComprobante = vencimiento.getReferenciaERP() != null ? vencimiento.getReferenciaERP() : vencimiento.getReferenciaERPBuilt();
        facturaClass.setText(referenciaComprobante);

        // A new formatter for each row bound, so no instance is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if(vencimiento.getFechaVencimiento() !=null){
            // Set VISIBLE explicitly because a recycled row may have been hidden earlier for an
            // item without a due date.
            facturaFechaVencimiento.setVisibility(View.VISIBLE);
            facturaFechaVencimiento.setText(String.format(context.getResources().getString(R.string.fecha_vencimiento_not_formatted), simpleDateFormat.format(vencimiento.getFechaVencimiento())));
        }
        else
            facturaFechaVencimiento.setVisibility(View.GONE);

        // The emission-date line is never hidden. With a null date its text is cleared.
        if(vencimiento.getFechaEmision() !=null)
            facturaFechaEmision.setText(String.format(context.getResources().getString(R.string.fecha_emision_not_formatted), simpleDateFormat.format(vencimiento.getFechaEmision())));
        else
            facturaFechaEmision.setText("");

        return item;

    }

    /**
     * Indica si el saldo del vencimiento es a favor del cliente:
     * cobranzas (R) y notas de crédito de venta (C, N).
     *
     * @param vencimiento El registro de vencimiento.
     * @return true si el saldo es a favor del cliente.
     */
    private boolean esFavorCliente(VencimientoListItem vencimiento) {

        // getClase() must not be null, because every test calls equals on it.
        boolean b = vencimiento.getClase().equals("R") || vencimiento.getClase().equals("TIPO_COMPOSICION_RECIBO");    //cobranza
        b = b || vencimiento.getClase().equals("TIPO_COMPOSICION_NOTACREDITO") || vencimiento.getClase().equals("C");  //nota credito de venta

        // The letters "R", "C" and "N" and the two composition names count as in the client's
        // favour. For example "N" gives true, while "F" gives false and the row uses
        // saldo_factura. The final case-insensitive test also accepts "tipo_composicion_recibo" in
        // lower case.
        return b || vencimiento.getClase().equals(String.valueOf('N')) || vencimiento.getClase().equalsIgnoreCase("TIPO_COMPOSICION_RECIBO");
    }
}
