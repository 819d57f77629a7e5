/*
 * Supplies the rows of a client list. Each row shows the client's name with its ERP code in the
 * 700-weight face, a visited indicator, and the main address when one exists. Rows are recycled: a
 * layout is inflated only when convertView is null. The indicator and address visibility are set
 * explicitly on every call, so a reused row does not keep the previous client's state. Item ids
 * are simply positions.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.view.ClientForList;

import java.util.ArrayList;
import java.util.Collection;

public class ClientsAdapter extends BaseAdapter {

    private Collection<ClientForList> clientes;

    private Context context;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public ClientsAdapter(Collection<ClientForList> clientes,Context context) {

        this.clientes = clientes;
        this.context = context;
        // Both typefaces are loaded from assets once per adapter rather than once per row.
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return clientes.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem casts the collection, so the collection passed to the constructor must be an
        // ArrayList at runtime.
        return ((ArrayList<ClientForList>)clientes).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.clients_list_item,null);
        }

        TextView nameText = (TextView)convertView.findViewById(R.id.client_name);
        nameText.setTypeface(typeFaceMuseoSlab700);
        TextView addressText = (TextView)convertView.findViewById(R.id.client_address);
        addressText.setTypeface(typeFaceMuseoSlab300);
        ClientForList item = (ClientForList) getItem(position);

        // For a null item, or one without a client, the row is returned with only typefaces
        // applied and no text written.
        if ( item == null )
            return convertView;
        if ( item.getCliente() == null)
            return convertView;

        nameText.setText(item.getCliente().getClientNameWithERPCode());
        ImageView clientVisited = (ImageView)convertView.findViewById(R.id.client_visited);

        // Visibility is set in both directions because a recycled row may come from a client with
        // the opposite state.
        if ( !item.getHasActivity() ) {
            clientVisited.setVisibility(View.GONE);
        } else {
            clientVisited.setVisibility(View.VISIBLE);
        }

        // The address line is shown only when the address is non-null, is not the literal text
        // "null", and is not empty. For example, "null" or "" hides the line.
        if ( item.getMainAddress() != null && !item.getMainAddress().equals("null") && item.getMainAddress().length() > 0 ) {
            addressText.setText(item.getMainAddress());
            addressText.setVisibility(View.VISIBLE);
        }else {
            addressText.setVisibility(View.GONE);
        }

        return (convertView);
    }

}
