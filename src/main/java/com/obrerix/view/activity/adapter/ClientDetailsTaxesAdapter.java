/*
 * Builds one row per ClienteImpuesto showing the tax name, its rate, and the start and end of its
 * validity. Every label and value text view first gets the 300-weight typeface. Each value then
 * goes through checkIfCanDisplayAttribute with its row container. When the tax category is absent,
 * the row still renders: the description falls back to a fixed message carrying the category id,
 * and the rate falls back to zero.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.ClienteImpuesto;

import java.math.BigDecimal;
import java.util.Collection;

public class ClientDetailsTaxesAdapter extends ClientDetailsAdaper<ClienteImpuesto> {

    public ClientDetailsTaxesAdapter(Context context, LinearLayout container, Collection<ClienteImpuesto> items) {
        super(context, container, items);
    }

    @Override
    public View buildView(ClienteImpuesto item) {

        LinearLayout layout = (LinearLayout)inflateLayout(R.layout.impuesto_detail_layout);

        //operaciones comunes
        TextView descriptionLabel = (TextView) layout.findViewById(R.id.tax_description_label);
        descriptionLabel.setTypeface(typeFaceMuseoSlab300);

        TextView descriptionText = (TextView)layout.findViewById(R.id.tax_description_text);
        descriptionText.setTypeface(typeFaceMuseoSlab300);

        TextView tasaLabel = (TextView) layout.findViewById(R.id.tax_tasa_label);
        tasaLabel.setTypeface(typeFaceMuseoSlab300);

        TextView tasaText = (TextView)layout.findViewById(R.id.tax_tasa_text);
        tasaText.setTypeface(typeFaceMuseoSlab300);

        TextView validFrom = (TextView) layout.findViewById(R.id.tax_valid_from_label);
        validFrom.setTypeface(typeFaceMuseoSlab300);

        TextView validFromText = (TextView)layout.findViewById(R.id.tax_valid_from_text);
        validFromText.setTypeface(typeFaceMuseoSlab300);

        TextView validTo = (TextView) layout.findViewById(R.id.tax_valid_to_label);
        validTo.setTypeface(typeFaceMuseoSlab300);

        TextView validTodText = (TextView)layout.findViewById(R.id.tax_valid_to_text);
        validTodText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout descriptionLayout = (LinearLayout) layout.findViewById(R.id.tax_description_layout);
        // The category object can be missing even when the item carries a category id, so both
        // fields are chosen from it or from the fallback.
        CategoriaImpuesto impuesto = item.getCategoriaImpuesto();
        // In the fallback, the message text is joined directly to the id with no separator. For
        // example, id 7 gives "IMPUESTO NO ECNONTRADO7".
        if (impuesto != null) {
           checkIfCanDisplayAttribute(impuesto.getNombre(), descriptionLayout, descriptionText);
           // The rate row is looked up separately in each branch. Both branches fill the same
           // tax_tasa_layout.
           LinearLayout layoutTasa = (LinearLayout) layout.findViewById(R.id.tax_tasa_layout);
           checkIfCanDisplayAttribute(impuesto.getTasa(), layoutTasa, tasaText);
        }else {
            //no encontre la categoria del impuesto, por eso muestro el mensaje con su ID
            checkIfCanDisplayAttribute("IMPUESTO NO ECNONTRADO"+item.getCategoriaImpuestoId(),descriptionLayout,descriptionText);
            LinearLayout layoutTasa = (LinearLayout) layout.findViewById(R.id.tax_tasa_layout);
            // A zero BigDecimal takes the place of the rate, so the rate row is filled the same
            // way as when a category exists.
            checkIfCanDisplayAttribute(new BigDecimal(0), layoutTasa, tasaText);
        }



        LinearLayout linearLayoutValidFrom = (LinearLayout) layout.findViewById(R.id.tax_valid_from_layout);
        // The helper receives a String, a BigDecimal and the validity getters' values across these
        // calls, so it must accept values of differing types.
        checkIfCanDisplayAttribute(item.getFechaInicioVigencia(), linearLayoutValidFrom, validFromText);

        LinearLayout linearLayoutValidTo = (LinearLayout) layout.findViewById(R.id.tax_valid_to_layout);
        checkIfCanDisplayAttribute(item.getFechaFinVigencia(), linearLayoutValidTo, validTodText);

        return(layout);
    }
}
