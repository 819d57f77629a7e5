/*
 * Renders invoice article discount lines as editable percentage fields. adaptViews walks the line
 * list, drops header lines marked isEsCabecera, and inflates one descuento_item for each remaining
 * line. It hides the plain value and shows an EditText prefilled with the line's percentage. Each
 * field is tagged with the discount id and starting percentage, wired to the shared editor-action
 * listener, enabled only when canModifyDiscounts is true, and watched against the line's maximum
 * percentage. Rows are appended to the inherited descuentosLayout.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.MaxPercentageWatcher;

import java.util.List;

/**
 * Factura Discounts Adapter to support a modifiable data.
 */
public class FacturaDescuentosEditableAdapter extends DescuentosAdapter {

    private List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglonList;
    private boolean canModifyDiscounts;
    private TextView.OnEditorActionListener onEditorActionlistener;

    public FacturaDescuentosEditableAdapter(Context context, LinearLayout discountsLayout,
                                            List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglonList,
                                            boolean canModifyDiscounts,
                                            TextView.OnEditorActionListener onEditorActionlistener) {
        super(context, discountsLayout);
        this.facturaArticuloDescuentoRenglonList = facturaArticuloDescuentoRenglonList;
        this.canModifyDiscounts = canModifyDiscounts;
        this.onEditorActionlistener = onEditorActionlistener;
    }

    @Override
    public void adaptViews() {
        // The list is iterated with no null check, so it must be non-null; an empty list adds no
        // rows. The layout is not cleared, so repeated calls append the rows again.
        buildClienteArticuloPorcentajeDescuentoViews();
    }

    private void buildClienteArticuloPorcentajeDescuentoViews() {
        for (FacturaArticuloDescuentoRenglon renglon : facturaArticuloDescuentoRenglonList) {
            // Header lines are left out here, so only article-level discounts can be edited
            // through this adapter.
            if (!renglon.isEsCabecera()) {
                buildClienteArticuloPorcentajeDescuentoView(renglon);
            }
        }
    }

    private void buildClienteArticuloPorcentajeDescuentoView(FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon) {
        LayoutInflater discountInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout_ attributes are ignored; the row is attached by
        // addView at the end.
        LinearLayout discountLayoutView = (LinearLayout) discountInflater.inflate(R.layout.descuento_item, null);
        TextView discountDescription = (TextView) discountLayoutView.findViewById(R.id.descuento_name);
        discountDescription.setTypeface(museoSlab300);
        discountDescription.setText(facturaArticuloDescuentoRenglon.getDescripcion());
        TextView discountValueToHidden = (TextView) discountLayoutView.findViewById(R.id.descuento_value);
        discountValueToHidden.setVisibility(View.GONE);
        EditText discountValue = (EditText) discountLayoutView.findViewById(R.id.descuento_editable_value);
        // Despite the descripcion key, this tag holds getDescuentoId, so a handler reading the
        // field must treat it as the id. The porcentaje tag keeps the starting value, which lets a
        // handler compare an edit against it.
        discountValue.setTag(R.id.cliente_articulo_descuento_relacionado_descripcion, facturaArticuloDescuentoRenglon.getDescuentoId());
        discountValue.setTag(R.id.cliente_articulo_descuento_relacionado_porcentaje, facturaArticuloDescuentoRenglon.getPorcentajeDescuento());
        discountValue.setVisibility(View.VISIBLE);
        discountValue.setTypeface(museoSlab300);
        discountValue.setText(DataConversionHelper.convertBigDecimalToString(facturaArticuloDescuentoRenglon.getPorcentajeDescuento()));
        discountValue.setOnEditorActionListener(onEditorActionlistener);
        // With canModifyDiscounts false, the percentage stays visible but cannot be changed.
        discountValue.setEnabled(canModifyDiscounts);
        // Added after setText, so the initial fill does not pass through the watcher. The
        // watcher's limit is the line's getPorcentageDescuentoMax value.
        discountValue.addTextChangedListener(new MaxPercentageWatcher(facturaArticuloDescuentoRenglon.getPorcentageDescuentoMax(), discountValue));
        descuentosLayout.addView(discountLayoutView);
    }
}
