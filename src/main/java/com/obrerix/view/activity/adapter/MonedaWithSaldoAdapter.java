/*
 * Backs a list of a client's currencies with their balances, writing each currency's description
 * and a balance line into the row. The balance text picks one of two string resources by the sign
 * of the balance. There is no getDropDownView override, so BaseAdapter's default uses getView for
 * drop-down rows too.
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
import com.obrerix.common.entity.view.SaldoMonedaCliente;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class MonedaWithSaldoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each element pairs a currency with a balance and must be reachable by index, because the
     * collection is cast to ArrayList.
     */
    private Collection<SaldoMonedaCliente> monedasWithSaldo;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    public MonedaWithSaldoAdapter(Context context, final Collection<SaldoMonedaCliente> monedasWithSaldo) {
        this.context = context;
        this.monedasWithSaldo = monedasWithSaldo;

        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return monedasWithSaldo.size();
    }

    @Override
    public Object getItem(int i) {
        return ((ArrayList<SaldoMonedaCliente>) monedasWithSaldo).get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.moneda_with_saldo_item_layout, null);
        }
        TextView nameText = (TextView) v.findViewById(R.id.tipo_moneda_text);
        nameText.setTypeface(typeFaceMuseoSlab300);
        TextView saldoText = (TextView) v.findViewById(R.id.saldo_text);
        // The balance is drawn with the 500 face, while the name uses the 300 face.
        saldoText.setTypeface(typeFaceMuseoSlab500);
        SaldoMonedaCliente saldoMonedaCliente = ((ArrayList<SaldoMonedaCliente>) monedasWithSaldo).get(position);
        // getMoneda() must be non-null for every entry, because both the name and the balance text
        // dereference it.
        nameText.setText(saldoMonedaCliente.getMoneda().getDescripcion());

        // Positive balances fill the saldo_text format string. Negative ones fill saldo_negativo
        // and pass the negative amount unchanged to addCurrencyToNumberWithTwoDecimals. A null or
        // zero balance falls through to saldo_text with zero. So a balance of -50 uses
        // saldo_negativo, while a null balance looks the same as a balance of 0.
        if(saldoMonedaCliente.getSaldo() != null && saldoMonedaCliente.getSaldo().compareTo(new BigDecimal(0)) > 0) {
            saldoText.setText(String.format(context.getResources().getString(R.string.saldo_text), saldoMonedaCliente.getMoneda().addCurrencyToNumberWithTwoDecimals(saldoMonedaCliente.getSaldo())));
        } else if(saldoMonedaCliente.getSaldo() != null && saldoMonedaCliente.getSaldo().compareTo(new BigDecimal(0)) < 0) {
            saldoText.setText(String.format(context.getResources().getString(R.string.saldo_negativo), saldoMonedaCliente.getMoneda().addCurrencyToNumberWithTwoDecimals(saldoMonedaCliente.getSaldo())));
        }
        else {
            saldoText.setText(String.format(context.getResources().getString(R.string.saldo_text), saldoMonedaCliente.getMoneda().addCurrencyToNumberWithTwoDecimals(new BigDecimal(0))));
        }
        return v;
    }
}
