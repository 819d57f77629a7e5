/*
 * Lays out one row per received payment value (ReciboValor) directly inside a given LinearLayout,
 * without a list adapter. adapt appends a row for each entity, clear removes every child view, and
 * invalidate runs clear then adapt to rebuild from the current collection. Each row shows a
 * payment-method label and the amount in the receipt's currency. It also carries its entity as a
 * tag, so the shared long-click listener can tell which value was pressed.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.util.CurrencyFormatter;

import java.util.Collection;

public class ValoresRecibidosAdapter {

    private Context context;
    private Collection<ReciboValor> entities;
    private LinearLayout container;
    private Moneda moneda;
    private View.OnLongClickListener onLongClickListener;

    protected Typeface typeFaceMuseoSlab300;

    public ValoresRecibidosAdapter(Context context, LinearLayout container,  Collection<ReciboValor> entities, Moneda moneda, View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.container = container;
        this.entities = entities;
        this.moneda = moneda;
        this.onLongClickListener = onLongClickListener;

        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    /**
     * Appends without clearing, so two calls without clear in between show every value twice.
     */
    public void adapt() {

        if (entities != null && entities.size() > 0) {
            for (ReciboValor entity : entities) {
                View view = buildView(entity);
                container.addView(view);
            }
        }

    }

    public void invalidate() {
        clear();
        adapt();
    }

    public void clear() {
        container.removeAllViews();
    }

    private View buildView(ReciboValor entity) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every entity; nothing is reused.
        view = (LinearLayout) inflater.inflate(R.layout.valores_recibidos_item, null);

        TextView nombre = (TextView)view.findViewById(R.id.tipo_valor_name);
        TextView monto = (TextView)view.findViewById(R.id.tipo_valor_value);

        // A switch on a String throws NullPointerException when getMedioPago() is null; an
        // unlisted code such as "Z" leaves the layout's own text in the label.
        switch(entity.getMedioPago()) {
            case "T":
                nombre.setText("TRANSFERENCIA");
                break;
            case "E":
                // When the amount in the receipt currency differs from the amount in the value's
                // own currency, the latter is appended with two decimals, giving "EFECTIVO (" plus
                // that amount plus ")".
                nombre.setText(entity.getMontoMonRecibo().equals(entity.getMontoMonValor())? "EFECTIVO" : "EFECTIVO (" + CurrencyFormatter.toStringWithTwoDecimals(entity.getMontoMonValor()) + ")");
                break;
            case "R":
                nombre.setText("RETENCION");
                break;
            case "C":
                nombre.setText("CHEQUE");
                break;
            case "X":
                nombre.setText("TARJETA");
                break;
            case "MP":
                nombre.setText("MERCADOPAGO (PAGO PRESENCIAL)");
                break;
            case "ML":
                nombre.setText("MERCADOPAGO (LINK DE PAGO)");
                break;
            default:
                break;
        }
        monto.setText(moneda.addCurrencyToNumberWithTwoDecimals(entity.getMontoMonRecibo()));

        // Set type faces.
        nombre.setTypeface(typeFaceMuseoSlab300);
        monto.setTypeface(typeFaceMuseoSlab300);

        // Seteo el tag del entity y el listener.
        view.setTag(R.id.recibo_valor_in_view, entity);
        view.setOnLongClickListener(this.onLongClickListener);

        return view;
    }

    public void removeReciboValor(ReciboValor reciboValor) {
        // Leaves the container as it is; the row disappears only after invalidate rebuilds it.
        entities.remove(reciboValor);
    }
}
