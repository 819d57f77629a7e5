/*
 * Turns a list of order discounts into editable rows inside a given LinearLayout. adaptViews walks
 * the list and skips entries that lack a description or a percentage. For each remaining entry it
 * inflates a descuento_item, hides the plain value and shows an EditText prefilled with the
 * percentage. Each field carries the discount's description and starting percentage as view tags
 * and shares one editor-action listener. It is enabled only when canModifyDiscounts is true, and
 * rows are appended to the inherited descuentosLayout in list order.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.MaxPercentageWatcher;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter to support Descuentos Pedido that can be edited
 */
public class DescuentosEditablePedidoClienteAdapter extends DescuentosAdapter {

    private List<PedidoDescuento> pedidoDescuentos;
    private boolean canModifyDiscounts;
    private TextView.OnEditorActionListener listener;

    public DescuentosEditablePedidoClienteAdapter(Context context, LinearLayout discountsLayout, List<PedidoDescuento> pedidoDescuentos,
                                                  boolean canModifyDiscounts, TextView.OnEditorActionListener listener) {
        super(context, discountsLayout);
        this.pedidoDescuentos = pedidoDescuentos;
        this.canModifyDiscounts = canModifyDiscounts;
        this.listener = listener;
    }

    /**
     * A null list produces no rows. Nothing is removed from descuentosLayout first, so a second
     * call appends a second full set of rows.
     */
    @Override
    public void adaptViews() {
        if (pedidoDescuentos != null) {
            for (PedidoDescuento pedidoDescuento : pedidoDescuentos) {
                buildClientePedidoPorcentajeDescuentoViews(pedidoDescuento);
            }
        }
    }

    /**
     * Entries with a null description or a null percentage are skipped without any message. A null
     * maximum percentage is not checked here and goes to the watcher as it is.
     */
    private void buildClientePedidoPorcentajeDescuentoViews(PedidoDescuento pedidoDescuento) {
        if (pedidoDescuento.getDescripcion() != null
                && pedidoDescuento.getPorcentajeDescuento() != null) {
            buildClientePedidoPorcentajeDescuentoView(pedidoDescuento.getDescripcion(),
                    pedidoDescuento.getPorcentajeDescuento(), pedidoDescuento.getPorcentajeDescuentoMaximo());
        }
    }

    private void buildClientePedidoPorcentajeDescuentoView(String descripcion, BigDecimal porcentajeDescuento,
                                                           BigDecimal porcentajeDescuentoMaximo) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout_ attributes of the descuento_item root;
        // the row is attached to descuentosLayout later by addView.
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        discountDescription.setText(descripcion);
        // The item layout holds both a plain value and an editable one. This adapter hides the
        // plain TextView and shows only the EditText.
        TextView discountValueToHidden = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValueToHidden.setVisibility(View.GONE);
        EditText discountValue = (EditText) discountLayoutView.findViewById(R.id.descuento_editable_value);
        // The tags let a handler that receives only this EditText, such as the editor-action
        // listener, recover which discount it edits and the percentage it started with.
        discountValue.setTag(R.id.pedido_descuento_relacionado_descripcion, descripcion);
        discountValue.setTag(R.id.pedido_descuento_relacionado_porcentaje, porcentajeDescuento);
        discountValue.setVisibility(View.VISIBLE);
        discountValue.setTypeface(museoSlab300);
        discountValue.setText(DataConversionHelper.convertBigDecimalToString(porcentajeDescuento));
        discountValue.setOnEditorActionListener(listener);
        // When canModifyDiscounts is false the percentage is still shown, but the field cannot be
        // edited.
        discountValue.setEnabled(canModifyDiscounts);
        // The watcher is added after setText, so filling in the initial percentage does not reach
        // it; only later edits do.
        discountValue.addTextChangedListener(new MaxPercentageWatcher(porcentajeDescuentoMaximo, discountValue));
        descuentosLayout.addView(discountLayoutView);
    }
}
