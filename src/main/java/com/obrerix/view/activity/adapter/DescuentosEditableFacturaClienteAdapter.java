/*
 * Appends one editable discount row per invoice discount into the shared layout, using the same
 * descuento_item layout and tag-plus-watcher pattern as the order-line variant. A null list adds
 * nothing, and entries missing a description or a percentage are skipped. Each EditText is tagged
 * with its description and original percentage, so the editor-action listener can identify the
 * discount and its starting value. Editing is enabled only when allowed, and input is capped by a
 * MaxPercentageWatcher that receives the entry's maximum percentage.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.MaxPercentageWatcher;

import java.math.BigDecimal;
import java.util.List;

public class DescuentosEditableFacturaClienteAdapter extends DescuentosAdapter {
    private List<FacturaDescuento> facturaDescuentos;
    private boolean canModifyDiscounts;
    private TextView.OnEditorActionListener listener;

    public DescuentosEditableFacturaClienteAdapter(Context context, LinearLayout descuentosMainLayout, List<FacturaDescuento> facturaDescuentos, boolean canModifyDiscounts, TextView.OnEditorActionListener listener) {
        super(context, descuentosMainLayout);
        this.facturaDescuentos = facturaDescuentos;
        this.canModifyDiscounts = canModifyDiscounts;
        this.listener = listener;
    }

    @Override
    public void adaptViews() {
        // A null list is tolerated and produces no rows. Rows are appended without clearing the
        // layout, so repeated calls duplicate them.
        if (facturaDescuentos != null) {
            for (FacturaDescuento f : facturaDescuentos) {
                buildClienteFacturaPorcentajeDescuentoViews(f);
            }
        }
    }

    private void buildClienteFacturaPorcentajeDescuentoViews(FacturaDescuento facturaDescuento) {
        // Both the description and the percentage are required, since they feed the label, the
        // tags and the initial text. The maximum is passed through even when it is null.
        if (facturaDescuento.getDescripcion() != null && facturaDescuento.getPorcentajeDescuento() != null)
            buildClienteFacturaPorcentajeDescuentoView(facturaDescuento.getDescripcion(), facturaDescuento.getPorcentajeDescuento(), facturaDescuento.getPorcentajeDescuentoMax());
    }

    private void buildClienteFacturaPorcentajeDescuentoView(String descripcion, BigDecimal porcentajeDescuento, BigDecimal porcentajeDescuentoMax) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout facturaPorcentajeDescuentoView = (LinearLayout) inflater.inflate(R.layout.descuento_item, null);
        TextView clientePorcentajeDescuentoName = (TextView) facturaPorcentajeDescuentoView.findViewById(R.id.descuento_name);
        clientePorcentajeDescuentoName.setTypeface(museoSlab300);
        clientePorcentajeDescuentoName.setText(descripcion);

        TextView clientePorcentajeDescuentoValue = (TextView) facturaPorcentajeDescuentoView.findViewById(R.id.descuento_value);
        // The static value label is hidden so that only the editable field is visible.
        clientePorcentajeDescuentoValue.setVisibility(View.GONE);

        EditText descuentoEditableValue = (EditText) facturaPorcentajeDescuentoView.findViewById(R.id.descuento_editable_value);
        // This variant tags the description string rather than an id, so descriptions are what
        // tell the rows apart.
        descuentoEditableValue.setTag(R.id.factura_descuento_relacionado_descripcion, descripcion);
        descuentoEditableValue.setTag(R.id.factura_descuento_relacionado_porcentaje, porcentajeDescuento);
        descuentoEditableValue.setVisibility(View.VISIBLE);
        descuentoEditableValue.setTypeface(museoSlab300);
        descuentoEditableValue.setText(DataConversionHelper.convertBigDecimalToString(porcentajeDescuento));
        descuentoEditableValue.setOnEditorActionListener(listener);
        // When editing is not allowed the field still shows the percentage but cannot be changed.
        descuentoEditableValue.setEnabled(this.canModifyDiscounts);
        descuentoEditableValue.addTextChangedListener(new MaxPercentageWatcher(porcentajeDescuentoMax, descuentoEditableValue));

        descuentosLayout.addView(facturaPorcentajeDescuentoView);
    }
}
