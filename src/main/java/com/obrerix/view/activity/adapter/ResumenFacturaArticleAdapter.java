/*
 * Feeds a ListView with one row per invoice article, in list order. Each row is built from
 * pedido_resumen_content_item_layout. getView reuses the row the list hands back and sets the
 * font, texts, total visibility and background again on every call, so a recycled row shows the
 * current article and not the one it last held. Totals are formatted through the given Moneda, and
 * whether they show comes from CurrentComprobanteConfig.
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
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;

import java.math.BigDecimal;
import java.util.List;

/**
 * Summary rows of invoice articles with quantity, name and line total, alternating white and light
 * grey, like ResumenArticleAdapter does for orders.
 */
public class ResumenFacturaArticleAdapter extends BaseAdapter {

    private List<FacturaArticulo> facturaArticulos;
    private Moneda moneda;
    private Context context;
    private boolean whiteBackground = false;

    protected Typeface typeFaceMuseoSlab300;

    public ResumenFacturaArticleAdapter(List<FacturaArticulo> facturaArticulos, Moneda moneda, Context context) {
        this.facturaArticulos = facturaArticulos;
        this.moneda = moneda;
        this.context = context;
        // The font is loaded once per adapter and shared by every row, instead of being read from
        // assets in each getView.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    @Override
    public int getCount() {
        return facturaArticulos.size();
    }

    @Override
    public Object getItem(int position) {
        return facturaArticulos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order, not the article.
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
        // Top and end gravity keeps the total level with the first line when the name wraps to two
        // lines.
        articleTotal.setGravity(Gravity.TOP | Gravity.END);

        FacturaArticulo facturaArticulo = (FacturaArticulo) getItem(position);

        cantidadArticulo.setText(String.valueOf(facturaArticulo.getCantidad()));
        String nombreArticulo = facturaArticulo.getArticleForDocument().getArticleName();
        // A quantity other than one is repeated under the name, e.g. "Name\nx 2.5".
        if (facturaArticulo.getCantidad().compareTo(BigDecimal.ONE) != 0) {
            articleName.setText(nombreArticulo + "\n" + "x " + facturaArticulo.getCantidad());
        } else {
            articleName.setText(nombreArticulo);
        }

        // Visibility is set on every call because a recycled row keeps whatever it had before.
        articleTotal.setVisibility(CurrentComprobanteConfig.getInstance(context).isMuestraPrecios() ? View.VISIBLE : View.GONE);
        // The line total includes the non-discriminated taxes, as on the invoice screen.
        if (moneda != null) {
            articleTotal.setText(moneda.addCurrencyToNumberWithTwoDecimals(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados()));
        }

        // The colour depends only on position, so it stays stable as rows scroll and are recycled.
        // Position 0 is light grey, 1 is white, 2 is grey again.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gris_claro));
        }
        whiteBackground = !whiteBackground;
        return convertView;
    }
}
