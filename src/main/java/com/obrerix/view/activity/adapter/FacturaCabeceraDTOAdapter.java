/*
 * Lists related invoices, one row per FacturaCabeceraDTO, each showing number, type, issue date
 * and total with its currency symbol. getView reuses a recycled row when one is given and
 * otherwise inflates facura_screen_comprobante_asociado_item. It then overwrites all four text
 * fields, so no values from a reused row remain.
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
import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.common.util.CurrencyFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter to show a list of associated Facturas.
 */
public class FacturaCabeceraDTOAdapter extends BaseAdapter {

    private Context context;
    private List<FacturaCabeceraDTO> items;
    private final Typeface typeFaceMuseoSlab300;

    public FacturaCabeceraDTOAdapter(Context context, List<FacturaCabeceraDTO> items) {
        this.context = context;
        this.items = items;
        // One typeface is loaded here, once, and shared by every row.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no recycled view, so every value set below must be
        // written on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater
                    .inflate(R.layout.facura_screen_comprobante_asociado_item, null);
        }
        FacturaCabeceraDTO factura = (FacturaCabeceraDTO) getItem(position);
        // The number goes into factura_class_text and the type into factura_fecha_text; keep this
        // pairing in step with the layout ids.
        TextView TextViewClass = (TextView) convertView.findViewById(R.id.factura_class_text);
        TextViewClass.setText(factura.getNumero());
        TextView TextViewTipo = (TextView) convertView.findViewById(R.id.factura_fecha_text);
        TextViewTipo.setText(factura.getTipo());
        TextView TextViewEmision = (TextView) convertView.findViewById(R.id.factura_fecha_emision_text);
        // A new SimpleDateFormat is built for each row, with day, month and year in that order:
        // two digits for day and month, four for the year. It formats in the device's default time
        // zone.
        TextViewEmision.setText(new SimpleDateFormat("dd/MM/yyyy").format(factura.getFechaEmision()));
        TextView TextViewSaldo = (TextView) convertView.findViewById(R.id.factura_saldo_text);
        // The total is wrapped in a BigDecimal before formatting. Symbol S and total T give "S "
        // followed by T as CurrencyFormatter renders it.
        TextViewSaldo.setText(factura.getMonedaSimbolo() + " " + CurrencyFormatter.toStringWithTwoDecimals(new BigDecimal(factura.getTotal())));
        // type faces
        TextViewTipo.setTypeface(typeFaceMuseoSlab300);
        TextViewEmision.setTypeface(typeFaceMuseoSlab300);
        TextViewSaldo.setTypeface(typeFaceMuseoSlab300);

        return convertView;
    }
}
