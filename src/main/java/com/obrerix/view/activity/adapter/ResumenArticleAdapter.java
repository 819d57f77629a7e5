/*
 * Lists the articles of an order summary, one pedido_resumen_content_item_layout row per article,
 * showing the quantity, the name and the line total in the order's currency. The price column is
 * shown or hidden on every bind from the current comprobante configuration. The row background
 * alternates between white and light grey according to position.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;

import java.math.BigDecimal;
import java.util.List;

public class ResumenArticleAdapter extends BaseAdapter {

    private List<PedidoArticulo> pedidoArticulos;
    /**
     * When null, getView sets no line-total text.
     */
    private Moneda moneda;
    private Context context;
    /**
     * Set from the row position on each bind, so the shade follows position rather than the order
     * of getView calls.
     */
    private boolean whiteBackground = false;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    public ResumenArticleAdapter(List<PedidoArticulo> pedidoArticulos, Moneda moneda, Context context){
        this.pedidoArticulos = pedidoArticulos;
        this.moneda = moneda;
        this.context = context;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return pedidoArticulos.size();
    }

    @Override
    public Object getItem(int position) {
        return pedidoArticulos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pedido_resumen_content_item_layout, null);
        }

        TextView cantidadArticulo = (TextView) convertView.findViewById(R.id.article_quantity);
        cantidadArticulo.setTypeface(typeFaceMuseoSlab300);
        TextView articleName = (TextView) convertView.findViewById(R.id.article_name);
        articleName.setTypeface(typeFaceMuseoSlab300);
        TextView articleTotal = (TextView) convertView.findViewById(R.id.article_total);
        articleTotal.setTypeface(typeFaceMuseoSlab300);
        PedidoArticulo clientePedidoArticulo = (PedidoArticulo)getItem(position);

        // The quantity also goes under the name as "x " plus the quantity unless it equals one.
        // compareTo ignores scale, so 1.00 counts as one, while 2 gives the name, a line break and
        // "x 2".
        cantidadArticulo.setText(String.valueOf(clientePedidoArticulo.getCantidad()));
        String cantidadText = "x " + clientePedidoArticulo.getCantidad();
        String nombreArticulo = clientePedidoArticulo.getArticleForDocument().getArticleName();
        if(clientePedidoArticulo.getCantidad().compareTo(new BigDecimal(1)) != 0) {
            articleName.setText(nombreArticulo + "\n" + cantidadText);
        } else{
            articleName.setText(clientePedidoArticulo.getArticleForDocument().getArticleName());
        }
        // The line total comes from getPrecioTotalCdRenglonSi and is formatted by the currency
        // with two decimals.
        BigDecimal articlePrice = clientePedidoArticulo.getPrecioTotalCdRenglonSi();
        // Uses the same view id as articleTotal, so both variables refer to the same TextView.
        TextView articleValue = (TextView) convertView.findViewById(R.id.article_total);
        articleValue.setGravity(Gravity.TOP | Gravity.END);
        articleValue.setTypeface(typeFaceMuseoSlab300);
        // Read from the CurrentComprobanteConfig instance on each bind, so the column follows
        // whatever the configuration says when each row is drawn.
        articleValue.setVisibility(CurrentComprobanteConfig.getInstance(context).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        if(moneda != null) {
            articleValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(articlePrice));
        }

        // Odd positions are white and even ones light grey, so row 0 is grey and row 1 is white.
        whiteBackground = position % 2 != 0;
        if(whiteBackground){
            convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gris_claro));
        }
        whiteBackground = !whiteBackground;
        return convertView;
    }
}
