/*
 * Draws one balance block per currency directly into a given LinearLayout instead of backing a
 * list view. The constructor clears the container and then calls adapt, so creating the object is
 * what draws it. For each MonedaSaldo, buildView inflates a details layout and fills in the
 * balance text and its title. It then hands that currency's ComposicionSaldo list to
 * ComposicionSaldoAdapter along with the nested items layout, and appends the block to the
 * container in list order.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.adapter.util.ComposicionSaldoAdapter;

import java.math.BigDecimal;
import java.util.List;

public class ClientComposicionSaldosAdapter {

    protected Typeface typeFaceMuseoSlab700;
    protected Typeface typeFaceMuseoSlab300;
    private Context context;
    private List<MonedaSaldo> monedaSaldos;
    private LinearLayout container;

    public ClientComposicionSaldosAdapter(Context context, LinearLayout container, List<MonedaSaldo> monedaSaldos) {
        this.context = context;
        this.container = container;
        this.monedaSaldos = monedaSaldos;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
        // Cleared before adapt, so a new adapter on the same container replaces the old blocks
        // instead of adding after them.
        this.container.removeAllViews();
        adapt();
    }

    private void adapt() {
        for (MonedaSaldo monedaSaldo : monedaSaldos) {
            buildView(monedaSaldo, monedaSaldo.getComposicionSaldos());
        }
    }

    private void buildView(MonedaSaldo monedaSaldo, List<ComposicionSaldo> composicionSaldos) {
        LinearLayout mainLayout = (LinearLayout) inflateLayout(R.layout.composicion_saldo_details_layout);

        TextView saldoText = (TextView) mainLayout.findViewById(R.id.saldo_text);
        saldoText.setTypeface(typeFaceMuseoSlab700);

        // The absolute value is what gets formatted, with two decimals and separators; the sign is
        // shown through the title and the parentheses below. Example: a saldo of -1234.5 is
        // formatted from 1234.5 and then wrapped in parentheses.
        BigDecimal saldoValue = monedaSaldo.getSaldo().abs();

        String saldo = String.format(context.getResources().getString(R.string.saldo_unformatted),
                monedaSaldo.getMonedaSimbolo(),
                DataConversionHelper.convertBigDecimalToStringWithSeparators(
                        2,
                        saldoValue));

        TextView saldoTitle = (TextView) mainLayout.findViewById(R.id.saldo_text_title);


        // compareTo ignores scale, so 0.00 counts as zero. Zero and positive balances get the
        // SALDO A PAGAR title; only negative ones get SALDO A FAVOR and parentheses.
        if (monedaSaldo.getSaldo().compareTo(new BigDecimal(0)) >= 0) {
            saldoText.setText(saldo);
            saldoTitle.setText("SALDO A PAGAR:");

        } else {
            saldoText.setText("(" + saldo + ")");
            saldoTitle.setText("SALDO A FAVOR:");
        }

        LinearLayout linearLayout = (LinearLayout) mainLayout.findViewById(R.id.composicion_saldo_items_layout);
        // The new instance is not stored; it receives this block's nested items layout and this
        // currency's composition list.
        new ComposicionSaldoAdapter(context, linearLayout, composicionSaldos);

        container.addView(mainLayout);
    }

    private View inflateLayout(int layoutToInflate) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returned with no parent; buildView attaches it with container.addView.
        return inflater.inflate(layoutToInflate, null);
    }
}
