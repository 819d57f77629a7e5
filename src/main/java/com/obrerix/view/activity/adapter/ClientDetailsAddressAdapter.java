/*
 * Shows each Domicilio as one inflated address block in the client details container;
 * ClientDetailsAdaper calls buildView once for each address. buildView gives every label and value
 * text the light typeface. It then passes each field through the base class's
 * checkIfCanDisplayAttribute, which either fills the value or hides that row. The provincia row
 * goes through the same String check after the nested object is unwrapped.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Domicilio;

import java.util.Collection;

public class ClientDetailsAddressAdapter extends ClientDetailsAdaper<Domicilio> {

    public ClientDetailsAddressAdapter(Context context, LinearLayout container, Collection<Domicilio> addresses) {
        // The base constructor draws every address during this call, so any field this class set
        // after super would not yet be set when buildView runs.
        super(context, container, addresses);
    }

    @Override
    public View buildView(Domicilio domicilio) {
        // A fresh layout for each address, so every findViewById below stays inside this one
        // block.
        LinearLayout linearLayout = (LinearLayout) inflateLayout(R.layout.address_detail_layout);

        TextView streetNameLabel = (TextView) linearLayout.findViewById(R.id.street_name_label);
        // Labels are styled here but never hidden directly; only the row layouts passed to
        // checkIfCanDisplayAttribute get hidden.
        streetNameLabel.setTypeface(typeFaceMuseoSlab300);

        TextView streetNameText = (TextView) linearLayout.findViewById(R.id.street_name_text);
        streetNameText.setTypeface(typeFaceMuseoSlab300);

        TextView numberLabel = (TextView) linearLayout.findViewById(R.id.number_label);
        numberLabel.setTypeface(typeFaceMuseoSlab300);

        TextView numberText = (TextView) linearLayout.findViewById(R.id.number_text);
        numberText.setTypeface(typeFaceMuseoSlab300);

        TextView pisoLabel = (TextView) linearLayout.findViewById(R.id.piso_label);
        pisoLabel.setTypeface(typeFaceMuseoSlab300);

        TextView pisoText = (TextView) linearLayout.findViewById(R.id.piso_text);
        pisoText.setTypeface(typeFaceMuseoSlab300);

        TextView departmentLabel = (TextView) linearLayout.findViewById(R.id.department_label);
        departmentLabel.setTypeface(typeFaceMuseoSlab300);

        TextView departmentText = (TextView) linearLayout.findViewById(R.id.department_text);
        departmentText.setTypeface(typeFaceMuseoSlab300);

        TextView localidadLabel = (TextView) linearLayout.findViewById(R.id.localidad_label);
        localidadLabel.setTypeface(typeFaceMuseoSlab300);

        TextView localidadText = (TextView) linearLayout.findViewById(R.id.localidad_text);
        localidadText.setTypeface(typeFaceMuseoSlab300);

        TextView cpLabel = (TextView) linearLayout.findViewById(R.id.cp_label);
        cpLabel.setTypeface(typeFaceMuseoSlab300);

        TextView cpText = (TextView) linearLayout.findViewById(R.id.cp_text);
        cpText.setTypeface(typeFaceMuseoSlab300);

        TextView provinciaLabel = (TextView) linearLayout.findViewById(R.id.provincia_label);
        provinciaLabel.setTypeface(typeFaceMuseoSlab300);

        TextView provinciaText = (TextView) linearLayout.findViewById(R.id.provincia_text);
        provinciaText.setTypeface(typeFaceMuseoSlab300);

        LinearLayout streetNameLayout = (LinearLayout) linearLayout.findViewById(R.id.street_name_layout);
        // getCalle goes to the String overload, so a null, empty or literal "null" street hides
        // its row.
        checkIfCanDisplayAttribute(domicilio.getCalle(), streetNameLayout, streetNameText);

        LinearLayout numberLayout = (LinearLayout) linearLayout.findViewById(R.id.number_layout);
        // The overload is chosen by getNumero's declared type. If it is int, 0 hides the row; if
        // it is String, the empty and "null" text rules apply instead.
        checkIfCanDisplayAttribute(domicilio.getNumero(), numberLayout, numberText);

        LinearLayout pisoLayout = (LinearLayout) linearLayout.findViewById(R.id.piso_layout);
        checkIfCanDisplayAttribute(domicilio.getPiso(), pisoLayout, pisoText);

        LinearLayout departmentLayout = (LinearLayout) linearLayout.findViewById(R.id.department_layout);
        checkIfCanDisplayAttribute(domicilio.getDepartamento(), departmentLayout, departmentText);

        LinearLayout localidadLayout = (LinearLayout) linearLayout.findViewById(R.id.localidad_layout);
        checkIfCanDisplayAttribute(domicilio.getLocalidad(), localidadLayout, localidadText);

        LinearLayout cpLayout = (LinearLayout) linearLayout.findViewById(R.id.cp_layout);
        checkIfCanDisplayAttribute(domicilio.getCodigoPostal(), cpLayout, cpText);

        LinearLayout provinciaLayout = (LinearLayout) linearLayout.findViewById(R.id.provincia_layout);

        // Provincia is nested, so both it and its nombre are checked before the call. If either is
        // null, the row is hidden the same way as any other missing field.
        if (domicilio.getProvincia() != null &&
                domicilio.getProvincia().getNombre() != null) {

            checkIfCanDisplayAttribute(domicilio.getProvincia().getNombre(), provinciaLayout, provinciaText);
        } else {
            // The cast selects the String overload, because a bare null would be ambiguous between
            // the String, BigDecimal and Date overloads.
            checkIfCanDisplayAttribute((String) null, provinciaLayout, provinciaText);
        }

        // Returned with no parent; the base class's adapt appends it to the container.
        return linearLayout;
    }
}
