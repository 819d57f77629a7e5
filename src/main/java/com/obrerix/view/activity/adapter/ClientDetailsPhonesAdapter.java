/*
 * Builds one inflated row per Telefono showing its number, description and type, and opens the
 * phone dialer when the number row is tapped. buildView stores the number as a tag on the number
 * row and registers this adapter as that row's click listener. onClick reads the number back under
 * the same tag key, so R.id.phone_for_click must match in both places. The dialer only opens on
 * devices that report telephony; on others the tap does nothing.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Telefono;

import java.util.Collection;

public class ClientDetailsPhonesAdapter extends ClientDetailsAdaper<Telefono> implements View.OnClickListener {


    public ClientDetailsPhonesAdapter(Context context, LinearLayout container, Collection<Telefono> items) {
        super(context, container, items);
    }

    @Override
    public View buildView(Telefono item) {

        LinearLayout layout = (LinearLayout)inflateLayout(R.layout.phone_detail_layout);

        TextView phoneNumberText = (TextView)(layout.findViewById(R.id.phone_text));
        phoneNumberText.setTypeface(typeFaceMuseoSlab300);
        TextView phoneDescription = (TextView)layout.findViewById(R.id.phone_description_text);
        phoneDescription.setTypeface(typeFaceMuseoSlab300);
        TextView phoneType = (TextView)layout.findViewById(R.id.phone_type_text);
        phoneType.setTypeface(typeFaceMuseoSlab300);

        LinearLayout phoneNumberLayout = (LinearLayout)layout.findViewById(R.id.phone_layout);
        // Each value is handed to checkIfCanDisplayAttribute together with its row container and
        // the text view that should show it.
        checkIfCanDisplayAttribute(item.getNumero(),phoneNumberLayout,phoneNumberText);
        // The number travels on the view itself, so a single listener (this adapter) can serve
        // every row without keeping a reference to the item.
        phoneNumberLayout.setTag(R.id.phone_for_click,item.getNumero());
        phoneNumberLayout.setOnClickListener(this);

        LinearLayout descriptionLayout = (LinearLayout)layout.findViewById(R.id.phone_description_layout);
        checkIfCanDisplayAttribute(item.getDescripcion(),descriptionLayout,phoneDescription);

        LinearLayout typeLayout = (LinearLayout)layout.findViewById(R.id.phone_type_layout);
        // The type row shows the text that Telefono.getPhoneDescription maps from the type code,
        // not the raw code.
        checkIfCanDisplayAttribute(Telefono.getPhoneDescription(item.getTipoTelefono()),typeLayout,phoneType);
        return(layout);
    }

    @Override
    public void onClick(View v) {

        //verifico si tiene capacidad de hacer llamadas para levantar el dialer si el uusario seleccion un telefono
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // el dispositivo tiene capacidad
            String num = (String)v.getTag(R.id.phone_for_click);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(String.format("tel: %s",num)));
            context.startActivity(callIntent);
        }

    }
}
