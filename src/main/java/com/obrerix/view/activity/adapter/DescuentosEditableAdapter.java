/*
 * Appends one editable discount row for each non-header order-line discount into the shared
 * layout. Each row shows the description, hides the static value label, and exposes an EditText
 * that is prefilled with the current percentage. The EditText is enabled only when modification is
 * allowed and is capped by a MaxPercentageWatcher using that discount's maximum. The discount id
 * and the original percentage are stored as tags on the EditText, so the editor-action listener
 * can tell which discount and which starting value a change belongs to.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.MaxPercentageWatcher;

import java.util.List;

public class DescuentosEditableAdapter extends DescuentosAdapter {
    private List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglonList;
    private boolean canModifyDiscounts;
    private TextView.OnEditorActionListener onEditorActionlistener;

    public DescuentosEditableAdapter(Context context, LinearLayout descuentosLayout,
                                     List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglonList,
                                     boolean canModifyDiscounts,
                                     TextView.OnEditorActionListener onEditorActionlistener) {
        super(context, descuentosLayout);
        this.pedidoArticuloDescuentoRenglonList = pedidoArticuloDescuentoRenglonList;
        this.canModifyDiscounts = canModifyDiscounts;
        this.onEditorActionlistener = onEditorActionlistener;
    }

    @Override
    public void adaptViews() {
        buildClienteArticuloPorcentajeDescuentoViews();
    }

    /**
     * Header entries, those where isEsCabecera() is true, are skipped. The list must be non-null,
     * since it is iterated directly.
     */
    private void buildClienteArticuloPorcentajeDescuentoViews() {
        for (PedidoArticuloDescuentoRenglon p : pedidoArticuloDescuentoRenglonList) {
            if (!p.isEsCabecera()) buildClienteArticuloPorcentajeDescuentoView(p);
        }
    }

    /**
     * Rows are appended and never cleared here, so calling adapt() again on the same layout adds
     * duplicates unless the caller empties it first.
     */
    private void buildClienteArticuloPorcentajeDescuentoView(PedidoArticuloDescuentoRenglon p) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout clienteArticuloPorcentajeDescuentoView = (LinearLayout) inflater.inflate(R.layout.descuento_item, null);
        TextView clienteArticuloPorcentajeDescuentoName = (TextView) clienteArticuloPorcentajeDescuentoView.findViewById(R.id.descuento_name);
        clienteArticuloPorcentajeDescuentoName.setTypeface(museoSlab300);
        clienteArticuloPorcentajeDescuentoName.setText(p.getDescripcion());

        TextView clienteArticuloPorcentajeDescuentoValue = (TextView) clienteArticuloPorcentajeDescuentoView.findViewById(R.id.descuento_value);
        // The read-only value label is hidden so the row shows only the editable field.
        clienteArticuloPorcentajeDescuentoValue.setVisibility(View.GONE);

        EditText descuentoEditableValue = (EditText) clienteArticuloPorcentajeDescuentoView.findViewById(R.id.descuento_editable_value);
        // The discount id is boxed as an Integer under the tag key
        // cliente_articulo_descuento_relacionado_descripcion, and the original percentage goes
        // under the matching porcentaje key.
        descuentoEditableValue.setTag(R.id.cliente_articulo_descuento_relacionado_descripcion, Integer.valueOf(p.getDescuentoId()));
        descuentoEditableValue.setTag(R.id.cliente_articulo_descuento_relacionado_porcentaje, p.getPorcentajeDescuento());
        descuentoEditableValue.setVisibility(View.VISIBLE);
        descuentoEditableValue.setTypeface(museoSlab300);
        descuentoEditableValue.setText(DataConversionHelper.convertBigDecimalToString(p.getPorcentajeDescuento()));
        descuentoEditableValue.setOnEditorActionListener(onEditorActionlistener);
        // The field is still populated when editing is disallowed; it is only disabled.
        descuentoEditableValue.setEnabled(this.canModifyDiscounts);
        // Each row gets its own watcher bound to that row's maximum percentage and EditText.
        descuentoEditableValue.addTextChangedListener(new MaxPercentageWatcher(p.getPorcentajeDescuentoMax(), descuentoEditableValue));

        descuentosLayout.addView(clienteArticuloPorcentajeDescuentoView);
    }
}
