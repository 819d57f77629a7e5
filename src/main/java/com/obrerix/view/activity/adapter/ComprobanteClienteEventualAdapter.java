/*
 * List adapter for occasional, unregistered clients. Each row shows up to four label and value
 * pairs: email, document number, legal name and trade name. A pair's container is hidden when its
 * value is empty, so a row shows only the fields that hold data. Labels use the 300-weight face
 * and values the 500-weight face. Every item reports id 0.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;

import java.util.List;

public class ComprobanteClienteEventualAdapter extends BaseAdapter {

    private Context context;
    private List<ClienteEventualNoRegistrado> items;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    public ComprobanteClienteEventualAdapter(Context context, List<ClienteEventualNoRegistrado> items){


        this.context = context;
        this.items = items;

        // The typefaces are loaded from assets once, when the adapter is built, and reused for
        // every row.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position indexes the caller's list directly, so the list must not shrink without the
        // list view being notified.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A layout is inflated only when the list has no recycled row to offer; otherwise the
            // old row is refilled.
            convertView = inflater.inflate(R.layout.cliente_eventual_item_layout, null);
        }

        // Rows are filled in place, so every container is made visible again before the checks.
        ClienteEventualNoRegistrado item = (ClienteEventualNoRegistrado) getItem(position);

        LinearLayout emailContainer = (LinearLayout)convertView.findViewById(R.id.email_text_container);
        LinearLayout documentoContainer = (LinearLayout)convertView.findViewById(R.id.documento_text_container);
        LinearLayout razonSocialContainer = (LinearLayout)convertView.findViewById(R.id.razon_social_text_container);
        LinearLayout nombreComercialContainer = (LinearLayout)convertView.findViewById(R.id.nombre_comercial_text_container);

        TextView email = (TextView)convertView.findViewById(R.id.email_text);
        TextView documento = (TextView)convertView.findViewById(R.id.documento_text);
        TextView razonSocial = (TextView)convertView.findViewById(R.id.razon_social_text);
        TextView nombreComercial = (TextView)convertView.findViewById(R.id.nombre_comercial_text);

        TextView emailLabel = (TextView)convertView.findViewById(R.id.email_label);
        TextView docunentoLabel = (TextView)convertView.findViewById(R.id.documento_label);
        TextView razonSocilaLabel = (TextView)convertView.findViewById(R.id.razon_social_label);
        TextView nombreComercialLabel = (TextView)convertView.findViewById(R.id.nombre_comercial_label);

        // Typefaces are reapplied on every call, so rows from the inflate path and recycled rows
        // look the same.
        emailLabel.setTypeface(typeFaceMuseoSlab300);
        docunentoLabel.setTypeface(typeFaceMuseoSlab300);
        razonSocilaLabel.setTypeface(typeFaceMuseoSlab300);
        nombreComercialLabel.setTypeface(typeFaceMuseoSlab300);

        email.setTypeface(typeFaceMuseoSlab500);
        documento.setTypeface(typeFaceMuseoSlab500);
        razonSocial.setTypeface(typeFaceMuseoSlab500);
        nombreComercial.setTypeface(typeFaceMuseoSlab500);

        emailContainer.setVisibility(View.VISIBLE);
        documentoContainer.setVisibility(View.VISIBLE);
        razonSocialContainer.setVisibility(View.VISIBLE);
        nombreComercialContainer.setVisibility(View.VISIBLE);
        // A value is written only when its length is above zero. Otherwise its whole container,
        // label included, is hidden. For example, an item with an empty email shows three pairs.
        if ( item.getEmail() != "" && item.getEmail().length() > 0)
            email.setText(item.getEmail());
        else
            emailContainer.setVisibility(View.GONE);

        // The document number follows the same rule: its text is set only when it holds
        // characters.
        if ( item.getNumeroDocumento() != "" && item.getNumeroDocumento().length() > 0)
            documento.setText(item.getNumeroDocumento());
        else
            documentoContainer.setVisibility(View.GONE);

        // A blank legal name hides its pair in the same way, leaving the other pairs in place.
        if ( item.getRazonSocial() != "" && item.getRazonSocial().length() > 0)
            razonSocial.setText(item.getRazonSocial());
        else
            razonSocialContainer.setVisibility(View.GONE);

        // The trade name is the last pair checked. With all four values empty, the row shows no
        // pairs at all.
        if ( item.getNombreComercial() != "" && item.getNombreComercial().length() > 0)
            nombreComercial.setText(item.getNombreComercial());
        else
            nombreComercialContainer.setVisibility(View.GONE);

        // The same row object is returned whether it was inflated or recycled.
        return (convertView);
    }
}
