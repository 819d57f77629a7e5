/*
 * Runs the screen that lists articles priced for an invoice being built and collects the ones the
 * user picks. On each resume it reads the caller's extras and starts an asynchronous article
 * search for the invoice's currency, price list, deposit and taxes. It also fills the rubro
 * filter. Tapping a row checks the line limit, may refuse articles without stock, and opens an
 * article popup. The popup reports back through saveArticle, which appends to an accumulated list
 * and shows a toast. Pressing home returns that whole list to the caller under ARTICULOS.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.RubroManager;
import com.obrerix.presenter.task.FindFacturaArticlesByMonedaTask;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.AddArticleToFacturaView;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddArticleToFacturaPresenter extends ArticleListBasePresenter<AddArticleToFacturaView> implements AddArticlePopupDialogListener {
	/**
	 * Request code sent with the result bundle when the picked articles are returned.
	 */
	public static final int ARTICULOS_SELECCIONADO = 1001;

	// Parametros para recibir
	public static final String CAN_MODIFY_PRICE = "CAN_MODIFY_PRICE";
	/**
	 * Keys read from the caller's extras in loadExtrasAndFillLayout, together with
	 * CAN_MODIFY_PRICE.
	 */
	public static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
	public static final String FACTURA_FOR_CALCULATION = "FACTURA_FOR_CALCULATION";
	public static final String MAX_RENGLONES = "MAX_RENGLONES";
	public static final String ARTICULOS_QUANTITY = "ARTICULOS_QUANTITY";

	// Parametros para devolver
	public static final String ARTICULOS = "ARTICULOS";
	public static final String INCREMENTAR = "INCREMENTAR";
	public static final String CARGAR_DESCUENTOS = "CARGAR_DESCUENTOS";

	/**
	 * Kept so onStop can cancel a search that is still running.
	 */
	private FindFacturaArticlesByMonedaTask findArticlesTask;

	private FacturaForCalculation facturaForCalculation;
	/**
	 * Starts true and becomes false only when permissions are denied; it is passed on to the
	 * article popup.
	 */
	private boolean hasPermissionToShowImages = true;

	/**
	 * Lines already on the invoice plus those picked here. It stays null until the extras are
	 * loaded, and while it is null row taps are ignored.
	 */
	private Integer previosArticulosQuantity;
	/**
	 * Line limit from the extras; a value of 0 means no limit is enforced.
	 */
	private Integer maxRenglones;

	/**
	 * Articles picked in this session, in pick order. The list is created on the first save and
	 * survives resumes, so its size is counted again when the extras are reloaded.
	 */
	private Collection<ArticleToAdd> articlesToAdd;
	private Integer clientId;
	private boolean canModifyPrice;
	private String currencySymbol;

	public AddArticleToFacturaPresenter(Context context, AddArticleToFacturaView view) {
		super(context, view);
		// Stock is shown in the list and read through the shared StockController.
		setShowStock(true);
		setStockHelper(StockController.getInstance());
	}

	@Override
	public boolean hasToHandlePermissions() {
		// Permissions are requested only when image display is enabled in the configuration.
		return ParameterConfiguration.getInstance(context).getPermitirImagenes();
	}

	@Override
	public List<String> permissionsToRequest() {
		List<String> list = new ArrayList<>();
		// From API 33 storage access is split into media permissions; older versions request the
		// external storage pair instead.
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
		// Re-runs the resume logic so the screen reloads with images turned off.
		onResume(); // para se tiver salvo, mantenha nao mostrando
	}

	@Override
	public void onResume() {
		super.onResume();
		loadExtrasAndFillLayout();
	}

	@Override
	public void onStop() {
		// Only a running search is cancelled; a finished or pending task is left as it is.
		if (findArticlesTask != null && findArticlesTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			findArticlesTask.cancel(true);
		}
	}

	@Override
	public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until the extras have set both counters.
		if (this.previosArticulosQuantity == null || this.maxRenglones == null)
			return;

		// With a limit of 10 and 10 lines counted, the dialog is shown and no popup opens. With a
		// limit of 0, any count passes.
		if (this.maxRenglones != 0 && this.previosArticulosQuantity >= this.maxRenglones) {
			showInformationDialog(getString(R.string.ERROR_QUANTITY));
		} else {
			launchPopupArticleActivity((ArticleForList) parent.getItemAtPosition(position));
		}
	}

	@Override
	public void noArticlesFound() {
		view.showNoArticlesForFilter();
	}

	@Override
	public void saveArticle(ArticleForDocument articuloSelected, BigDecimal quantity, BigDecimal unitPrice) {
		if (ParameterConfiguration.getInstance(context).getLimpiarFiltros()) {
			// Cleaning searchedit filter
			view.cleanSearchEdittext();
		}
		// Created lazily, so it is still null if nothing has been picked.
		if (this.articlesToAdd == null) {
			this.articlesToAdd = new ArrayList<>();
		}
		ArticleToAdd articleToAdd = new ArticleToAdd(articuloSelected, quantity, unitPrice);
		// Keeps the count in step for the next tap. For example, 9 becomes 10, and with a limit of
		// 10 the following tap is refused.
		if (this.previosArticulosQuantity == null) {
			this.previosArticulosQuantity = 1;
		} else {
			this.previosArticulosQuantity += 1;
		}
		// Add
		this.articlesToAdd.add(articleToAdd);
		// Lanza un mensaje "Articulo Anadido al comprobante"
		validateIfHasToWarnForNegativeStock(articuloSelected);
	}

	/**
	 * Builds the upper-cased "added" message. When the voucher configuration asks for stock
	 * warnings, it appends a notice if stock in the invoice's deposit is zero or less. A
	 * DataException drops only that notice, and the toast is still shown.
	 */
	private void validateIfHasToWarnForNegativeStock(ArticleForDocument articuloSelected) {
		String textoAMostrar = context.getResources().getString(R.string.article_added).toUpperCase();
		if (CurrentComprobanteConfig.getInstance(context).advertirSinStock()) {
			try {
				int depositoId = facturaForCalculation.getComprobante().getDepositoId();
				BigDecimal currentStock = StockController.getInstance().getCurrentStockForArticle(context, depositoId, articuloSelected.getArticleId());
				if (currentStock.compareTo(new BigDecimal(0)) <= 0) {
					textoAMostrar += "\n\nATENCION!\n" + getString(R.string.warning_stock_is_negative) + "\n";
				}
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		if (textoAMostrar.length() > 0) {
			final Toast toast = Toast.makeText(context, textoAMostrar, Toast.LENGTH_LONG);
			// From API 30 a text toast exposes no view, so the message is centred only on older
			// versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				TextView v = toast.getView().findViewById(android.R.id.message);
				if (v != null) {
					v.setGravity(Gravity.CENTER);
				}
			}
			toast.show();
		}
	}

	@Override
	public void showInformationDialog(String message) {
		view.showDialogWithAcceptButton(getString(R.string.information), message);
	}

	@Override
	public void onErrorObtainingArticuloClasificadores() {
		view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_obtaining_articulo_clasificadores_filters));
	}

	public void onOptionsItemSelected(int itemId) {
		switch (itemId) {
			// Home ends the screen by returning the collected articles rather than just going
			// back.
			case android.R.id.home:
				addArticlesToFactura();
				break;
			case R.id.action_sort:
				showSortArticlesDialog();
				break;
		}
	}

	public void addArticlesToFactura() {
		Bundle b = new Bundle();
		// The list is sent as a Serializable; it is null when no article was saved.
		b.putSerializable(ARTICULOS, (Serializable) this.articlesToAdd);
		view.sendArticleToFactura(b, ARTICULOS_SELECCIONADO);
	}

	private void loadExtrasAndFillLayout() {
		Bundle extras = view.getExtras();
		// Nothing is loaded unless the caller supplied CLIENTE_ID.
		if (extras != null && extras.containsKey("CLIENTE_ID")) {
			this.clientId = extras.getInt("CLIENTE_ID");
			// The search and the rubro filter start only when an invoice snapshot is present.
			// clientId is assigned first because the search uses it.
			if(extras.containsKey(FACTURA_FOR_CALCULATION)
					&& extras.getSerializable(FACTURA_FOR_CALCULATION) != null) {
				this.facturaForCalculation = (FacturaForCalculation) extras.getSerializable(FACTURA_FOR_CALCULATION);
				loadAllArticles(this.facturaForCalculation);
				loadRubrosForSpinner();
			}

			// getInt returns 0 when the key is missing, which turns off the line limit.
			this.maxRenglones = extras.getInt(MAX_RENGLONES);
			// For example, 3 lines on the invoice plus 2 picked earlier here gives 5, so a resume
			// does not lose the articles already picked.
			this.previosArticulosQuantity = extras.getInt(ARTICULOS_QUANTITY)
					+ (this.articlesToAdd == null ? 0 : this.articlesToAdd.size());

			ParameterConfiguration paramConfig = ParameterConfiguration.getInstance(context);
			// When filters are kept, the search text saved before the popup opened is put back.
			if (!paramConfig.getLimpiarFiltros()) {
				String searchedString = paramConfig.getLastSearchFilters();
				if (searchedString != null && searchedString.length() > 0) {
					view.setSearchText(searchedString);
				}
			}
			this.canModifyPrice = extras.getBoolean(CAN_MODIFY_PRICE);
			this.currencySymbol = extras.getString(CURRENCY_SYMBOL);
		}
	}

	private void loadAllArticles(FacturaForCalculation facturaForCalculation) {
		int monedaId = facturaForCalculation.getMonedaId();
		Collection<FacturaImpuesto> impuestos = facturaForCalculation.getImpuestos();
		// The search runs off the main thread and reports back to this presenter, for example
		// through noArticlesFound.
		findArticlesTask = new FindFacturaArticlesByMonedaTask(context, this, facturaForCalculation.getComprobante().getCotizacionListaPrecio(),
				monedaId, this.facturaForCalculation.getComprobante().getDepositoId(), impuestos, this.facturaForCalculation.getListaPrecioId(), this.clientId);
		findArticlesTask.execute();
	}

	private void launchPopupArticleActivity(ArticleForList selectedArticle) {
		int depositoId = this.facturaForCalculation.getComprobante().getDepositoId();

		// Me fijo que tipo de comprobante es. Porque si no es stock entonces es obligatorio el controla stock.
		boolean permitirSinStock = CurrentComprobanteConfig.getInstance(context).isPermitirSinStock();

		// Guardo el ultimo filtro utilizado, antes de abrir el popup.
		String searchedString = view.getSearchText();
		// Saving the filter here lets loadExtrasAndFillLayout restore it when the screen resumes.
		ParameterConfiguration.getInstance(context).setLastSearchFilters(searchedString);

		// Si es false, entonces se controla stock, valida.
		if (!permitirSinStock) {
			handleLaunchOfAddArticleTakingStock(depositoId, selectedArticle);
		} else {
			// Puede seleccionar lo que guste.
			launchPopupArticleWithoutStockControl(depositoId, selectedArticle);
		}
	}

	/**
	 * Articles with stock of zero or less are refused with a dialog. On a DataException the
	 * unexpected error dialog is shown and the popup does not open.
	 */
	private void handleLaunchOfAddArticleTakingStock(int depositoId, ArticleForList selectedArticle) {
		try {
			String searchedString = view.getSearchText();
			ParameterConfiguration.getInstance(context).setLastSearchFilters(searchedString);
			BigDecimal stockActual = StockController.getInstance().getCurrentStockForArticle(context, depositoId, selectedArticle.getArticuloId());
			// Stock of 0 or -2 is refused; 0.5 passes.
			if (stockActual.compareTo(new BigDecimal(0)) <= 0) {
				view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.cannot_add_article_without_stock));
				return;
			}
			launchPopupArticleWithoutStockControl(depositoId, selectedArticle);
		} catch (DataException e) {
			e.printStackTrace();
			view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.unexpected_error));
		}
	}

	private void launchPopupArticleWithoutStockControl(int depositoId, ArticleForList selectedArticle) {
		// This presenter is passed as the listener, so the popup's result comes back through
		// saveArticle.
		view.launchPopupArticleActivity(selectedArticle, this.facturaForCalculation.getComprobante().getCotizacionListaPrecio(),
				depositoId, this.clientId, this.facturaForCalculation.isClientAppliesTaxInArticles(),
				this.canModifyPrice, this.currencySymbol, this.facturaForCalculation, hasPermissionToShowImages, this);
	}

	private void loadRubrosForSpinner() {
		RubroManager rubroManager = new RubroManager(this.context);
		List<Rubro> rubros;
		try {
			rubros = rubroManager.findRubrosForFiltering();
			this.view.fillSpinnerWithRubros(rubros);
		} catch (DataException e) {
			// If the rubros cannot be loaded, a toast is shown and the screen closes.
			Toast.makeText(this.context, getString(R.string.error_while_getting_rubros), Toast.LENGTH_LONG).show();
			view.goBack();
		}
	}
}
