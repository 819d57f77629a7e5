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
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Clase que provee un adapter para utilizar en el panel de consulta de articulos de pedido
 * 
 *
 */
public class ArticlesPedidoAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener{

	/**
	 * Sorted like the factura list, plus a per-item selection flag that is cleared whenever the
	 * content changes.
	 */
	private List<PedidoArticulo> articulos;
	private Context context;
	private InteractionController interactionController;
	protected Typeface typeFaceMuseoSlab300, typeFaceMuseoSlab500, typeFaceMuseoSlab700;
	private Moneda moneda;
	
	public ArticlesPedidoAdapter(final Context context, InteractionController interactionController, Moneda moneda) {
		super();
		this.context = context;
		this.interactionController = interactionController;
		this.articulos = new ArrayList<PedidoArticulo>();
		this.moneda = moneda;
		
		this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf"); 
		this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
		this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
	}
	
	/**
	 * Adds elements to data set
	 * @param clientes
	 */
	public void add(List<PedidoArticulo> clientes) {
		// Any selection is cleared after each add, before the view is invalidated.
		this.articulos.addAll(clientes);
		Collections.sort(this.articulos,PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
		clearSelecteds();
		this.notifyDataSetInvalidated();
	}

	/**
	 * Adds element to data set
	 * @param cliente
	 */
	public void add(final PedidoArticulo cliente){
		this.articulos.add(cliente);
		Collections.sort(this.articulos,PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
		clearSelecteds();
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Replaces items by GUID as in the factura adapter; with no match the list is unchanged.
	 * Selection is cleared afterwards.
	 */
	public void addEditedArticle(final PedidoArticulo cliente){
		List<PedidoArticulo> articulosAux = new ArrayList<PedidoArticulo>();
		if (this.articulos!=null){
			for (PedidoArticulo pedidoArticulo: this.articulos){
				//se localiza el articulo al que corresponde el editado
				if (cliente.getPedidoArticuloGUID().equals(pedidoArticulo.getPedidoArticuloGUID())){
					articulosAux.add(cliente);
				} else {
					articulosAux.add(pedidoArticulo);
				}
			}
		}
		this.articulos = articulosAux;
		Collections.sort(this.articulos,PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
		clearSelecteds();
		this.notifyDataSetInvalidated();
	}

	/**
	 * Removes element from data set
	 * @param cliente
	 */
	public void removeArticle(final PedidoArticulo cliente) {
		// Selection is cleared before the item leaves the list, so the removed item also ends
		// unselected.
		clearSelecteds();
		this.articulos.remove(cliente);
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
	 * Rows are recycled, so the selection marker and each visibility are set on every call.
	 */
	@Override
	public View getView(final int position, View row, final ViewGroup parent) {
		if (row == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.articulos_items_layout, null);
		}

		final PedidoArticulo articulo = (PedidoArticulo) this.getItem(position);
		
		//se guardan los datos en el layout para luego consultarlos al hacer clic sobre la vista y a partir de ellos construir un item de detalle de venta
		row.setTag(R.id.article_in_view, articulo);
		row.setTag(R.id.quantity_for_article_in_view, articulo.getCantidad());
		
		final TextView articleNameTextView = (TextView) row.findViewById(R.id.article_name);
		articleNameTextView.setTypeface(this.typeFaceMuseoSlab500);
		
		final String quantitySymbol = String.format(this.context.getResources().getString(R.string.articleQuantity),articulo.getCantidad(),articulo.getSimboloUnidadMedida());
		
		articleNameTextView.setText(String.format(this.context.getResources().getString(R.string.article_name_with_code), articulo.getArticleForDocument().getArticleCode(), articulo.getArticleForDocument().getArticleName()));
		
		// Both branches are needed because a recycled row may still show the marker of another
		// item.
		if(articulo.isSelected()) {
			row.findViewById(R.id.articulo_is_selected).setVisibility(View.VISIBLE);
		}else{
			row.findViewById(R.id.articulo_is_selected).setVisibility(View.GONE);
		}
		
		final TextView articleQuantity = (TextView) row.findViewById(R.id.article_quantity);
		articleQuantity.setTypeface(this.typeFaceMuseoSlab500);
		articleQuantity.setText(quantitySymbol);

		final TextView unitPrice = (TextView) row.findViewById(R.id.unit_price);
		unitPrice.setTypeface(this.typeFaceMuseoSlab300);

		final TextView totalPrice = (TextView) row.findViewById(R.id.total_price);
		totalPrice.setTypeface(this.typeFaceMuseoSlab300);
		
		final TextView totalCdPrice = (TextView) row.findViewById(R.id.total_cd_price);
		totalCdPrice.setTypeface(this.typeFaceMuseoSlab500);
		
		//se usan 4 decimales para el precio para dar mayor granularidad en el precio
		final String unitPriceStr = CurrencyFormatter.toStringWithFourDecimals(articulo.getPrecioUnitario());
		final String totalPriceStr = CurrencyFormatter.toStringWithTwoDecimals(articulo.getPrecioTotalSdSI());
		final String totalPriceCdStr = CurrencyFormatter.toStringWithTwoDecimals(articulo.getPrecioTotalCdRenglonSi());
		
		
		unitPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),unitPriceStr));
		totalPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),totalPriceStr));
		totalCdPrice.setText(String.format(this.context.getResources().getString(R.string.price_for_article_unformatted),moneda.getSimbolo(),totalPriceCdStr));
		
		// This only sets the starting visibility from the comprobante setting. The checks below
		// may hide totalPrice and unitPrice, and set articleQuantity.
		unitPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
		totalPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
		totalCdPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);

		// Si el precio final es diferente, significa que el detalle tiene
		// descuentos aplicados por lo tanto se debe alterar la vista para
		// mostrar apropiadamente los precios. Si son iguales, me oculta el
		// precio no descontado debajo
		if (totalPriceStr.compareTo(totalPriceCdStr) == 0) {
			// The formatted strings are compared, so the decision matches the two-decimal text on
			// screen.
			totalPrice.setVisibility(View.GONE);
		} else {
			totalPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);

			// se realiza tachado del precio sin descuentos
			final int flag = totalPrice.getPaintFlags();
			// OR-ing keeps existing paint flags and only adds strike-through.
			final int newFlag = flag | Paint.STRIKE_THRU_TEXT_FLAG;
			totalPrice.setPaintFlags(newFlag);

		}

		//si la cantida de articulos es distinto de 1, se muestra tambien el precio unitario
		if( articulo.getCantidad().compareTo(new BigDecimal(1)) != 0){
			// compareTo ignores scale, so 1.000 hides the unit price while 2 or 0.5 shows it.
			unitPrice.setVisibility(CurrentComprobanteConfig.getInstance(this.context).isMuestraPrecios() ? View.VISIBLE:View.GONE);
			articleQuantity.setVisibility(View.VISIBLE);
		} else {
			unitPrice.setVisibility(View.GONE);
			articleQuantity.setVisibility(View.GONE);
		}
		
		row.setOnLongClickListener(this);
		// A short click toggles selection; a long click goes to the controller.
		row.setOnClickListener(this);
		
		return row;
	}
	
	/**
	 * Only resets the flags. Callers trigger the view refresh themselves.
	 */
	public void clearSelecteds() {
		if(this.articulos!=null) {
			for(PedidoArticulo a: this.articulos) {
				a.setSelected(false);
			}
		}
	}
	
	/**
	 * Returns a new list in adapter order. It is empty when nothing is selected and never null.
	 */
	public List<PedidoArticulo> getSelecteds() {
		List<PedidoArticulo> temp = new ArrayList<>();
		
		if(this.articulos!=null) {
			for(PedidoArticulo a: this.articulos) {
				if(a.isSelected()) {
					temp.add(a);
				}
			}
		}

		return temp;
	}
	
	/**
	 * Invalidating redraws every visible selection marker.
	 */
	public void selectAll() {
		
		for(PedidoArticulo a: this.articulos) {
			a.setSelected(true);
		}
		
		this.notifyDataSetInvalidated();
	}
	
	public void unselectAll() {
		
		for(PedidoArticulo a: this.articulos) {
			a.setSelected(false);
		}
		
		this.notifyDataSetInvalidated();
	}

	@Override
	public boolean onLongClick(View v) {
		interactionController.handleOnLongClick(v);
		return true;
	}

	@Override
	public void onClick(View v) {
		// The tag is set in getView, so this expects a row built by this adapter.
		PedidoArticulo pv = (PedidoArticulo)v.getTag(R.id.article_in_view);
		if(pv.isSelected()) {
			pv.setSelected(false);
		}else{
			pv.setSelected(true);
		}
		
		// The flag is toggled before the controller runs, so handleClick already sees the new
		// selection state.
		notifyDataSetChanged();
		
		interactionController.handleClick(v);
	}
}
