/*
 * Shows a checkable list whose entries wrap either a Factura or a Vencimiento, held in the
 * checkableEntities field inherited from CheckableBaseAdapter along with the listener.
 * changeCheckStatus flips the checked flag of the entries matching a given entity, and getView
 * dispatches each row by the wrapped type to one of two builders that fill the same
 * nuevo_cobro_paso1_factura_item layout. Because both kinds share recycled views, each builder
 * resets colors, typefaces and visibility that the other may have changed. Vencimientos of class
 * "R" and "O" are shown greyed with no checkbox, and changeCheckStatus does not toggle them.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.view.activity.adapter.listener.CheckableAdapterListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class FacturasCheckableAdapter extends CheckableBaseAdapter {

    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    /**
     * Formats every balance shown, through addCurrencyToNumberWithTwoDecimals.
     */
    private Moneda moneda;


    public FacturasCheckableAdapter(Context context, Collection<CheckableEntity> facturas, Moneda moneda, CheckableAdapterListener adapterListener) {
        // The base constructor gets null for the entities and the list is assigned right after to
        // the inherited field; getView casts it to ArrayList, so the collection passed must be
        // one.
        super(null, adapterListener);
        this.checkableEntities = facturas;
        this.context = context;
        this.moneda = moneda;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
    }

    @Override
    protected void changeCheckStatus(IEntity entity) {
        // Every entry is scanned rather than stopping at the first match, so all entries with the
        // same id or guid are toggled together; vencimientos match on getVencimientoId, facturas
        // on equal getFacturaGuid, and an entity of any other type matches nothing.
        for (CheckableEntity checkableEntity : checkableEntities) {
            IEntity entityFromIterator = checkableEntity.getEntity();

            if (entityFromIterator instanceof Vencimiento && entity instanceof Vencimiento &&
                    ((Vencimiento) entityFromIterator).getVencimientoId() == ((Vencimiento) entity).getVencimientoId()) {
                Vencimiento vencimiento = (Vencimiento) entityFromIterator;

                // Vencimientos of class "R" and "O" cannot be checked
                if (!vencimiento.getClaseVencimiento().equals("R") && !vencimiento.getClaseVencimiento().equals("O")) {
                    // Toggles rather than sets, so calling twice for the same entity returns it to
                    // its previous state.
                    checkableEntity.setChecked(!checkableEntity.isChecked());
                }
            } else if (entityFromIterator instanceof Factura && entity instanceof Factura &&
                    ((Factura) entityFromIterator).getFacturaGuid().equals(((Factura) entity).getFacturaGuid())) {
                checkableEntity.setChecked(!checkableEntity.isChecked());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        if (itemView == null) {
            LayoutInflater i = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = i.inflate(R.layout.nuevo_cobro_paso1_factura_item, null);
        }

        // The position indexes the list directly through an ArrayList cast.
        CheckableEntity entity = (CheckableEntity) ((ArrayList) checkableEntities).get(position);

        // Any entry that is not a Vencimiento is treated as a Factura and cast as such in
        // buildViewForFactura.
        if (entity.getEntity() instanceof Vencimiento) {
            buildViewForVencimiento(entity, itemView);
        } else {
            buildViewForFactura(entity, itemView);
        }

        return itemView;
    }

    private void buildViewForFactura(CheckableEntity entity, View itemView) {
        TextView facturaClassText = (TextView) itemView.findViewById(R.id.factura_class_text);
        // The class text color is reset because a Vencimiento row that used this view before may
        // have left it orange or in the hint color.
        facturaClassText.setTextColor(context.getResources().getColor(R.color.text_color));
        TextView facturaFechaEmisionText = (TextView) itemView.findViewById(R.id.factura_fecha_emision_text);
        TextView facturaFechaText = (TextView) itemView.findViewById(R.id.factura_fecha_text);
        TextView facturaSaldoText = (TextView) itemView.findViewById(R.id.factura_saldo_text);
        CheckBox facturaCheckbox = (CheckBox) itemView.findViewById(R.id.factura_checkbox);

        facturaClassText.setTypeface(typeFaceMuseoSlab300);
        facturaFechaEmisionText.setTypeface(typeFaceMuseoSlab300);
        facturaFechaText.setTypeface(typeFaceMuseoSlab500);
        facturaSaldoText.setTypeface(typeFaceMuseoSlab500);
        facturaSaldoText.setTextColor(context.getResources().getColor(R.color.text_color));
        // Checkbox and date are shown again since the "R" and "O" vencimiento rows hide them on a
        // shared recycled view.
        facturaCheckbox.setVisibility(View.VISIBLE);
        facturaFechaText.setVisibility(View.VISIBLE);
        facturaCheckbox.setChecked(entity.isChecked());

        Factura factura = (Factura) entity.getEntity();

        // Classes 'F' and 'O' print as an invoice with the plain balance; any other class uses the
        // credit note string and wraps the balance in saldo_nota_credito. getLetra must be
        // non-null for every class.
        if (factura.getClase() == 'F') {
            facturaClassText.setText(String.format(context.getResources().getString(R.string.factura_upper_not_formatted), factura.getLetra().getCodigo(), factura.getNumero()));
            facturaSaldoText.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen()));
        } else if (factura.getClase() == 'O') {
            facturaClassText.setText(String.format(context.getResources().getString(R.string.factura_upper_not_formatted), factura.getLetra().getCodigo(), factura.getNumero()));
            facturaSaldoText.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen()));
        } else {
            facturaClassText.setText(String.format(context.getResources().getString(R.string.notacredito_upper_not_formatted), factura.getLetra().getCodigo(), factura.getNumero()));
            facturaSaldoText.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen())));
        }

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        if (factura.getFechaEmision() != null) {
            facturaFechaText.setText(df.format(factura.getFechaEmision()));
        }

        // Facturas carry their emission date in the date field above, so the separate emission
        // line is hidden.
        facturaFechaEmisionText.setVisibility(View.GONE);
    }

    private void buildViewForVencimiento(CheckableEntity entity, View itemView) {
        TextView facturaClassText = (TextView) itemView.findViewById(R.id.factura_class_text);
        TextView facturaFechaText = (TextView) itemView.findViewById(R.id.factura_fecha_text);
        TextView facturaSaldoText = (TextView) itemView.findViewById(R.id.factura_saldo_text);
        TextView facturaFechaEmisionText = (TextView) itemView.findViewById(R.id.factura_fecha_emision_text);
        CheckBox facturaCheckbox = (CheckBox) itemView.findViewById(R.id.factura_checkbox);

        facturaClassText.setTypeface(typeFaceMuseoSlab300);
        facturaFechaEmisionText.setTypeface(typeFaceMuseoSlab300);
        facturaFechaText.setTypeface(typeFaceMuseoSlab500);
        facturaSaldoText.setTypeface(typeFaceMuseoSlab500);
        facturaSaldoText.setTextColor(context.getResources().getColor(R.color.text_color));

        facturaCheckbox.setVisibility(View.VISIBLE);
        facturaFechaText.setVisibility(View.VISIBLE);
        facturaCheckbox.setChecked(entity.isChecked());

        Vencimiento vencimiento = (Vencimiento) entity.getEntity();

        // A switch on a String compares with equals, so a null class throws NullPointerException;
        // a class other than the five cases sets neither reference nor balance.
        switch (vencimiento.getClaseVencimiento()) {
            // "F", "C" and "D" rows are selectable: normal style, reference in orange, balance in
            // its regular color; among them only "C" wraps its balance in the credit note format.
            case "F":
                enableTextView(facturaFechaText, false);
                enableTextView(facturaClassText, true);
                enableTextView(facturaSaldoText, false);
                setReferenciaERP(facturaClassText, vencimiento);

                facturaSaldoText.setText(moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen()));
                break;
            // "O" and "R" rows cannot be selected: checkbox and due date are hidden and texts turn
            // italic in the hint color, matching changeCheckStatus, which does not toggle these
            // classes; "R" also shows its balance in the credit note format.
            case "O":
                facturaCheckbox.setVisibility(View.GONE);
                facturaFechaText.setVisibility(View.GONE);
                disableTextView(facturaFechaText);
                disableTextView(facturaClassText);
                disableTextView(facturaSaldoText);
                setReferenciaERP(facturaClassText, vencimiento);

                facturaSaldoText.setText(moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen()));
                break;

            case "C":
                enableTextView(facturaFechaText, false);
                enableTextView(facturaClassText, true);
                enableTextView(facturaSaldoText, false);
                setReferenciaERP(facturaClassText, vencimiento);

                facturaSaldoText.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen())));
                break;

            case "D":
                enableTextView(facturaFechaText, false);
                enableTextView(facturaClassText, true);
                enableTextView(facturaSaldoText, false);
                setReferenciaERP(facturaClassText, vencimiento);

                facturaSaldoText.setText(moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen()));
                break;

            case "R":
                facturaCheckbox.setVisibility(View.GONE);
                facturaFechaText.setVisibility(View.GONE);
                disableTextView(facturaFechaText);
                disableTextView(facturaClassText);
                disableTextView(facturaSaldoText);
                setReferenciaERP(facturaClassText, vencimiento);

                facturaSaldoText.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen())));
                break;
        }

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // The due date prints as "Vto: " plus dd/MM/yyyy, or "Vto: --" when absent; for "O" and
        // "R" the text is set even though the view is hidden.
        if (vencimiento.getFechaVencimiento() != null) {
            facturaFechaText.setText("Vto: " + df.format(vencimiento.getFechaVencimiento()));
        } else {
            facturaFechaText.setText("Vto: --");
        }

        // Unlike facturas, a vencimiento shows its emission date on its own line, and only when it
        // has one.
        if (vencimiento.getFechaEmision() != null) {
            facturaFechaEmisionText.setVisibility(View.VISIBLE);
            facturaFechaEmisionText.setText(String.format(context.getResources().getString(R.string.fecha_emision_not_formatted), df.format(vencimiento.getFechaEmision())));
        } else {
            facturaFechaEmisionText.setVisibility(View.GONE);
        }
    }

    private void setReferenciaERP(TextView textView, Vencimiento vencimiento) {
        // The fallback label joins class and comprobante number with "--", e.g. class "D" and
        // number 42 give "D--42"; a non-null getReferenciaERP replaces it entirely.
        String referenciaERP = vencimiento.getClaseVencimiento() + "--" + vencimiento.getNumeroComprobante();

        if (vencimiento.getReferenciaERP() != null) {
            referenciaERP = vencimiento.getReferenciaERP();
        }

        textView.setText(referenciaERP);
    }

    private void disableTextView(TextView textView) {
        // A null typeface with a style selects the default family in that style, replacing the
        // Museo typeface that the builder set just before.
        textView.setTypeface(null, Typeface.ITALIC);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
    }

    private void enableTextView(TextView textView, boolean bold) {
        // Style NORMAL clears the italic a disabled row may have left, and also replaces the Museo
        // typeface with the default family; true for bold only sets the orange color, the weight
        // stays normal, and false keeps whatever color the view already has.
        textView.setTypeface(null, Typeface.NORMAL);

        if (bold) {
            textView.setTextColor(context.getResources().getColor(R.color.naranja_text_color));
        }
    }
}
