package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Clase que provee un adapter para utilizar en el panel de consulta de articulos de factura
 * 
 *
 */
public class ArticlesFacturaAdapter extends BaseAdapter implements View.OnLongClickListener{

	/**
	 * Rows are re-sorted with facturaArticuloOrdenDeIngresoAscComparator after every add or edit.
	 * Removals keep the current order.
	 */
	private List<FacturaArticulo> articulos;
	private Context context;
	private InteractionController interactionController;
	protected Typeface typeFaceMuseoSlab300, typeFaceMuseoSlab500, typeFaceMuseoSlab700;
	private Moneda moneda;
	
	public ArticlesFacturaAdapter(final Context context, InteractionController interactionController, Moneda moneda) {
		super();
		this.context = context;
		this.interactionController = interactionController;
		this.articulos = new ArrayList<FacturaArticulo>();
		this.moneda = moneda;
		
		// Fonts are loaded once per adapter, so getView reuses the same Typeface objects for every
		// row.
		this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf"); 
		this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
		this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
	}
	
	/**
	 * Adds elements to data set
	 * @param clientes
	 */
	public void add(List<FacturaArticulo> clientes){
		this.articulos.addAll(clientes);
		// Sorting the whole list after the add keeps entry order even when the new items arrive
		// out of order.
		Collections.sort(this.articulos,FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
		this.notifyDataSetInvalidated();
	}

	/**
	 * Adds element to data set
	 * @param cliente
	 */
	public void add(final FacturaArticulo cliente){
		this.articulos.add(cliente);
		Collections.sort(this.articulos,FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Replaces every item whose GUID matches the edited one and keeps the rest; the edited item's
	 * GUID must be non-null. With no match the list is unchanged, so this never adds a new item.
	 */
	public void addEditedArticle(final FacturaArticulo cliente){
		List<FacturaArticulo> articulosAux = new ArrayList<FacturaArticulo>();
		if (this.articulos!=null){
			for (FacturaArticulo facturaArticulo : this.articulos){
				//se localiza el articulo al que corresponde el editado
				if (cliente.getFacturaArticuloGuid().equals(facturaArticulo.getFacturaArticuloGuid())){
					articulosAux.add(cliente);
				} else {
					articulosAux.add(facturaArticulo);
				}
			}
		}
		this.articulos = articulosAux;
		Collections.sort(this.articulos,FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
		this.notifyDataSetInvalidated();
	}

	/**
	 * Removes element from data set
	 * @param cliente
	 */
	public void removeArticle(final FacturaArticulo cliente) {
		this.articulos.remove(cliente);
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Removes all elements from data set
	 */
	public void removeAllArticles() {
		this.articulos.clear();
		this.notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		return this.articulos.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.articulos.get(position);
	}

	@Override
	public long getItemId(final int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Rows are recycled, so each visibility touched here is set on every call, whatever the
	 * previous item showed.
	 */
	@Override
	public View getView(final int position, View row, final ViewGroup parent) {
		if (row == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.articulos_items_layout, null);
		}

		final FacturaArticulo articulo = (FacturaArticulo) this.getItem(position);
		
		//se guardan los datos en el layout para luego consultarlos al hacer clic sobre la vista y a partir de ellos construir un item de detalle de venta
		row.setTag(R.id.article_in_view, articulo);
		row.setTag(R.id.quantity_for_article_in_view, articulo.getCantidad());
		
		final TextView articleNameTextView = (TextView) row.findViewById(R.id.article_name);
		articleNameTextView.setTypeface(this.typeFaceMuseoSlab500);
		
		
		
		final String quantitySymbol = String.format(this.context.getResources().getString(R.string.articleQuantity),articulo.getCantidad(),articulo.getSimboloUnidadMedida());
		
		articleNameTextView.setText(String.format(this.context.getResources().getString(R.string.article_name_with_code), articulo.getArticleForDocument().getArticleCode(), articulo.getArticleForDocument().getArticleName()));
		
		final TextView articleQuantity = (TextView) row.findViewById(R.id.article_quantity);
		articleQuantity.setTypeface(this.typeFaceMuseoSlab500);
		articleQuantity.setText(quantitySymbol);

		final TextView unitPrice = (TextView) row.findViewById(R.id.unit_price);
		unitPrice.setTypeface(this.typeFaceMuseoSlab300);

		final TextView totalPrice = (TextView) row.findViewById(R.id.total_price);
		totalPrice.setTypeface(this.typeFaceMuseoSlab300);
		
		final TextView totalCdPrice = (TextView) row.findViewById(R.id.total_cd_price);
		totalCdPrice.setTypeface(this.typeFaceMuseoSlab500);
		
		final String unitPriceStr = CurrencyFormatter.toStringWithTwoDecimals(articulo.getPrecioUniConImpNoDiscriminablesOrigen());
		final String totalPriceStr = CurrencyFormatter.toStringWithTwoDecimals(articulo.getPrecioTotalSdSIConImpNoDiscriminado());
		final String totalPriceCdStr = CurrencyFormatter.toStringWithTwoDecimals(articulo.getPrecioTotalCdRenglonConImpNoDiscriminados());
		
		
		unitPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),unitPriceStr));
		totalPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),totalPriceStr));
		totalCdPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),totalPriceCdStr));
		
		// This only sets the starting visibility from the comprobante setting. The checks below
		// may hide totalPrice and unitPrice, and set articleQuantity.
		unitPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
		totalPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
		totalCdPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
		
		// Se verifica si no se aplico descuentos
		if(articulo.getPrecioTotalSdSIConImpNoDiscriminado().equals(articulo.getPrecioTotalCdRenglonConImpNoDiscriminados())){
			// BigDecimal.equals also compares scale, so 5.0 and 5.00 count as different here. The
			// formatted-text check below runs afterwards and decides the final state anyway.
			totalPrice.setVisibility(View.GONE);
		}

		// Si el precio final es diferente, significa que el detalle tiene
		// descuentos aplicados por lo tanto se debe alterar la vista para
		// mostrar apropiadamente los precios. Si son iguales, me oculta el
		// precio no descontado debajo
		if (totalPriceStr.compareTo(totalPriceCdStr) == 0) {
			// The formatted strings are compared, so the decision matches exactly what the two
			// price views display.
			totalPrice.setVisibility(View.GONE);
		} else {
			totalPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);

			// se realiza tachado del precio sin descuentos
			final int flag = totalPrice.getPaintFlags();
			// OR-ing keeps any paint flags already on the view and only adds strike-through.
			final int newFlag = flag | Paint.STRIKE_THRU_TEXT_FLAG;
			totalPrice.setPaintFlags(newFlag);

		}

		//si la cantida de articulos es distinto de 1, se muestra tambien el precio unitario
		if( articulo.getCantidad().compareTo(new BigDecimal(1)) != 0){
			// compareTo ignores scale, so a quantity of 1.000 hides the unit price and quantity. A
			// quantity of 2 or 0.5 shows the quantity, and the unit price when prices are shown.
			unitPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
			articleQuantity.setVisibility(View.VISIBLE);
		} else {
			unitPrice.setVisibility(View.GONE);
			articleQuantity.setVisibility(View.GONE);
		}
		
		// The controller receives the row with the article and quantity tags set above.
		row.setOnLongClickListener(this);
		
		return row;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click, so no regular click follows it.
		interactionController.handleOnLongClick(v);
		return true;
	}
}
