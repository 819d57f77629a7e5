/*
 * Runs a barcode-only article list for a credit note, where a tapped article is added at once
 * without a popup. On resume it reads the client id and credit-note snapshot from the extras and
 * starts the same asynchronous article search used for invoices. A tap loads the full article for
 * the client and price list. It then calls saveArticle with quantity 1 and the list price, which
 * returns a result bundle to the caller straight away, one article per result.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.FindFacturaArticlesByMonedaTask;
import com.obrerix.view.AddArticleToNotaCreditoView;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddArticleToNotaCreditoCBPresenter extends ArticleListBasePresenter<AddArticleToNotaCreditoView> implements AddArticlePopupDialogListener {

	/**
	 * Kept so onStop can cancel a search that is still running.
	 */
	private FindFacturaArticlesByMonedaTask findArticlesTask;
	private NotaCreditoForCalculation notaCreditoForCalculation;
	private Integer clientId;

	public AddArticleToNotaCreditoCBPresenter(Context context, AddArticleToNotaCreditoView view){
		super(context, view);
		// Stock is shown only when the voucher configuration asks for it, and no stock helper is
		// set.
		setShowStock(CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido());
		setStockHelper(null);
		// Restricts the list to barcode lookup.
		setSoloCodigoBarras(true);
	}

	@Override
	public boolean hasToHandlePermissions() {
		return ParameterConfiguration.getInstance(context).getPermitirImagenes();
	}

	@Override
	public List<String> permissionsToRequest() {
		List<String> list = new ArrayList<>();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			list.add(Manifest.permission.READ_MEDIA_IMAGES);
			list.add(Manifest.permission.READ_MEDIA_VIDEO);
		} else {
			list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		return list;
	}

	@Override
	public void permissionsDenied() {
		hasPermissionToShowImages = false;
		onResume(); // para se tiver salvo, mantenha nao mostrando
	}

	@Override
	public void onResume() {
		super.onResume();
		loadExtrasAndFillLayout();
	}

	@Override
	public void onStop() {
		// Only a running search is cancelled; other states are left alone.
		if (findArticlesTask != null && findArticlesTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			findArticlesTask.cancel(true);
		}
	}

	@Override
	public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id){
		// Each tap adds the article directly, with no line limit or stock check.
		addArticleToComprobante((ArticleForList) parent.getItemAtPosition(position));
	}

	public void addArticleToComprobante(ArticleForList selectedItem){
		ArticleForDocument articuloSelected;
		// Obtengo el articulo completo
		try {
			ArticuloManager articuloManager = new ArticuloManager(context);
			// Relies on clientId and the snapshot set in loadExtrasAndFillLayout; the full article
			// carries the list price used below.
			articuloSelected = articuloManager.findArticleForDocument(selectedItem.getArticuloId(), this.clientId, this.notaCreditoForCalculation.getListaPrecioId());
			// Lo agrego al comprobante
			saveArticle(articuloSelected,new BigDecimal(1), articuloSelected.getPriceListPrice());
		} catch (DataException e) {
			// A lookup failure shows its message and nothing is sent to the caller.
			showInformationDialog(e.getMessage());
		}
	}

	@Override
	public void noArticlesFound() {
		view.showNoArticlesForFilter();
	}

	@Override
	public void showInformationDialog(String message) {
		view.showDialogWithAcceptButton(getString(R.string.information), message);
	}

	public void onOptionsItemSelected(int itemId){
		switch(itemId){
			// Home just leaves, because each article was already returned when it was tapped.
			case android.R.id.home : view.goBack(); break;
			case R.id.action_sort  : showSortArticlesDialog(); break;
		}
	}

	@Override
	public void saveArticle(ArticleForDocument articuloSelected, BigDecimal quantity, BigDecimal unitPrice){
		// The snapshot travels back with the article, quantity and price, so the caller receives
		// all four in one bundle.
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARTICULO", articuloSelected);
		bundle.putSerializable("CANTIDAD_POR_ARTICULO", quantity);
		bundle.putSerializable("PRECIO_UNITARIO", unitPrice);
		bundle.putSerializable("NOTACREDITO_FOR_CALCULATION", this.notaCreditoForCalculation);
		bundle.putBoolean("INCREMENTAR", true);
		// Uses the request code of AddArticleToNotaCreditoPresenter, so the caller handles this
		// result the same way as that screen's selection.
		this.view.sendArticleToFactura(bundle, AddArticleToNotaCreditoPresenter.ARTICULO_SELECCIONADO);
	}

	@Override
	public void onErrorObtainingArticuloClasificadores() {
		view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_obtaining_articulo_clasificadores_filters));
	}

	private void loadExtrasAndFillLayout(){
		Bundle bundle = view.getExtras();
		// Nothing loads without CLIENTE_ID, and the search starts only when a credit-note snapshot
		// is present.
		if (bundle != null && bundle.containsKey("CLIENTE_ID")) {
			this.clientId = bundle.getInt("CLIENTE_ID");
			if(bundle.containsKey("NOTACREDITO_FOR_CALCULATION")
					&& bundle.getSerializable("NOTACREDITO_FOR_CALCULATION") != null) {
				this.notaCreditoForCalculation = (NotaCreditoForCalculation) bundle.getSerializable("NOTACREDITO_FOR_CALCULATION");
				loadAllArticles(this.notaCreditoForCalculation);
			}
		}
	}

	private void loadAllArticles(NotaCreditoForCalculation notaCreditoForCalculation) {
		int monedaId = notaCreditoForCalculation.getMonedaId();
		Collection<FacturaImpuesto> impuestos = notaCreditoForCalculation.getImpuestos();
		// The cotización, deposit and price list come from the credit-note snapshot, so prices
		// match its currency.
		findArticlesTask = new FindFacturaArticlesByMonedaTask(context, this, notaCreditoForCalculation.getComprobante().getCotizacionListaPrecio(),
				monedaId, notaCreditoForCalculation.getComprobante().getDepositoId(), impuestos, this.notaCreditoForCalculation.getListaPrecioId(), this.clientId);
		findArticlesTask.execute();
	}

	/**
	 * Returns the first entry whose article id equals the selected one, or null when there is none
	 * or the collection is empty.
	 */
	private ArticleToAdd contains(Collection<ArticleToAdd> aAgregar, ArticleForDocument articuloSeleccionado){
		for (ArticleToAdd articleAux : aAgregar){
			if (articleAux.getArticleForDocument().getArticleId().equals(articuloSeleccionado.getArticleId())){
				return articleAux;
			}
		}
		return null;
	}

}
