/*
 * Shows each ClienteDescuento as an inflated block with a description row and two percentage rows,
 * built through ClientDetailsAdaper's buildView callback. Every text gets the light typeface. Each
 * value then goes through checkIfCanDisplayAttribute, which fills its row or hides it.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteDescuento;

import java.util.Collection;

public class ClientDetailsDiscountsAdapter extends ClientDetailsAdaper<ClienteDescuento> {

    public ClientDetailsDiscountsAdapter(Context context, LinearLayout container, Collection<ClienteDescuento> clientsDiscounts) {
        // Every discount block is built and added to the container inside this super call.
        super(context, container, clientsDiscounts);
    }

    @Override
    public View buildView(ClienteDescuento clienteDescuento) {
        LinearLayout linearLayout = (LinearLayout) inflateLayout(R.layout.discount_detail_layout);

        TextView discountLabel = (TextView) linearLayout.findViewById(R.id.discount_description_label);
        discountLabel.setTypeface(typeFaceMuseoSlab300);

        TextView discountText = (TextView) linearLayout.findViewById(R.id.discount_description_text);
        discountText.setTypeface(typeFaceMuseoSlab300);

        TextView discountPercentageLabel = (TextView) linearLayout.findViewById(R.id.discount_percentage_label);
        discountPercentageLabel.setTypeface(typeFaceMuseoSlab300);

        TextView discountPercentageText = (TextView) linearLayout.findViewById(R.id.discount_percentage_text);
        discountPercentageText.setTypeface(typeFaceMuseoSlab300);

        TextView discountPercentageMaxLabel = (TextView) linearLayout.findViewById(R.id.discount_percentage_max_label);
        discountPercentageMaxLabel.setTypeface(typeFaceMuseoSlab300);

        TextView discountPercentageMaxText = (TextView) linearLayout.findViewById(R.id.discount_percentage_max_text);
        discountPercentageMaxText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout discountDescriptionLayout = (LinearLayout) linearLayout.findViewById(R.id.discount_description_layout);
        // Description uses the String test, so null, empty or literal "null" hides its row.
        checkIfCanDisplayAttribute(clienteDescuento.getDescripcion(), discountDescriptionLayout, discountText);

        LinearLayout discountPercentageLayout = (LinearLayout) linearLayout.findViewById(R.id.discount_percentage_layout);
        // The overload follows the getter's type. If the type is BigDecimal, the value prints as a
        // percentage with two decimals and only null hides it, so a 0 discount still shows; if it
        // is int, 0 hides the row.
        checkIfCanDisplayAttribute(clienteDescuento.getPorcentajeDescuento(), discountPercentageLayout, discountPercentageText);

        LinearLayout discountPercentageMaxLayout = (LinearLayout) linearLayout.findViewById(R.id.discount_percentage_max_layout);
        // Checked on its own, so the maximum row can be hidden while the discount row shows, or
        // the other way round.
        checkIfCanDisplayAttribute(clienteDescuento.getPorcentajeDescuentoMaximo(), discountPercentageMaxLayout, discountPercentageMaxText);

        return linearLayout;
    }

}
