/*
 * Dialog for editing the quantity and unit price of one order line before it is handed back to a
 * listener. The caller sets the context, line, listener, client, price list, price permission,
 * currency symbol and image permission before showing it. onCreateDialog and onCreateView fill the
 * fields from the line and link the unit price to an alternative-unit price. onResume then fetches
 * the full article, whose callback refreshes the name, units, quantity watcher, barcode, stock and
 * image. Accepting checks the quantity against stock, passes the values to the listener and
 * closes; closing any other way repeats the stock call with the line's stored quantity.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.application.GlideApp;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.task.GetArticleForDocumentTask;
import com.obrerix.presenter.task.listener.GetArticleForDocumentTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.presenter.util.stock.StockPedidoController;
import com.obrerix.view.activity.ArticleActivity;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.dialog.listener.EditArticlePopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;

public class EditArticlePopupDialog extends DialogFragment implements View.OnClickListener,
		GetArticleForDocumentTaskListener {

	/**
	 * Used as the price text when the price field is blank, and as the one quantity text
	 * validateData rejects outright; only the exact text "0" matches, so "0.00" goes on to the
	 * stock check.
	 */
	private static final String ZERO = "0";

	/**
	 * Must be set through setContext before showing; every later step uses it for assets,
	 * configuration singletons, the stock controller and image loading.
	 */
	private Context context;

	private EditArticlePopupDialogListener listener;

	private EditText quantity;
	/**
	 * Kept so that each article callback can remove the previous quantity watcher before adding a
	 * new one, instead of stacking watchers on repeated resumes.
	 */
	private DecimalWatcher quantityWatcher;
	private EditText precioUnitario;
	private TextView stockText;
	private TextView articleDetailsText;
	private TextView titleText;
	
	private TextView articleCodeBarText;
	private LinearLayout articleCodeBarContainer;
	
	private TextView unidadesText;
	private TextView unidadesTextAlt;
	
	private TextView currencySymbolText;
	private TextView currencySymbolTextAlt;
	
	/**
	 * Must be set before onCreateView, which reads its quantity, name, unit, price and article
	 * without null checks.
	 */
	private PedidoArticulo pedidoArticulo;
	private ImageView articleImage;

	/**
	 * When false, onCreateView disables both price fields, so it must be set before the view is
	 * created.
	 */
	private boolean canModifyPrice;
	private String currencySymbol;

	/**
	 * Worked out once in onCreateDialog; a later change to hasPermissionsToShowImages has no
	 * effect on an already created dialog.
	 */
	private boolean showImage;
	private boolean hasPermissionsToShowImages;
	// Set while one price field is updated from the other, so the resulting change event is skipped
	private boolean ignoreChange = false;
	/**
	 * True only when prices are shown, the alternative unit id is above zero and the conversion
	 * factor is above zero; otherwise recalculatePrecio leaves both fields alone.
	 */
	private boolean calcularAlternativo = false;

	private LinearLayout priceLayoutAlt;
	private EditText precioUnitarioAlt;
	
	protected Typeface typeFaceMuseoSlab300;
	protected Typeface typeFaceMuseoSlab500;
	protected Typeface typeFaceMuseoSlab700;

	private boolean acceptedClicked = false;
	
	private ArticleImageFileManager articleImageFileManager;

	/**
	 * Passed with clientId to the article task started on every resume.
	 */
	private Integer listaPrecioId;
	
	/**
	 * Empty public constructor for the fragment framework; all state comes from setters, so an
	 * instance the system rebuilds has none of it and closes in onCreate.
	 */
	public EditArticlePopupDialog() {
	}

	/**
	 * Also passed to putInt in goToArticleDetails, which unboxes it, so it must be non-null before
	 * the details link is used.
	 */
	private Integer clientId;

	public Integer getClientId() {
		return clientId;
	}

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public EditArticlePopupDialogListener getListener() {
		return listener;
	}

	public void setListener(EditArticlePopupDialogListener listener) {
		this.listener = listener;
	}

	public void setPedidoArticulo(PedidoArticulo pedidoArticulo) {
		this.pedidoArticulo = pedidoArticulo;
	}

	public Integer getListaPrecioId() {
		return listaPrecioId;
	}

	public void setListaPrecioId(Integer listaPrecioId) {
		this.listaPrecioId = listaPrecioId;
	}

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system (rotation, process restore) without its setters: it closes.
		if (context == null) {
			dismiss();
		}
	}
	
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState){

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature has to run before the window gets any content, which is why it is done on
		// the freshly built dialog here.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
		typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
		typeFaceMuseoSlab700 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_700.ttf");

		// All three must hold: a big screen, the app parameter allowing images, and the permission
		// flag set by the caller.
		showImage = ApplicationHelper.isBigScreen(context) && ParameterConfiguration.getInstance(context).getPermitirImagenes() && hasPermissionsToShowImages;
		articleImageFileManager = new ArticleImageFileManager(context);
		
		return dialog;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LinearLayout popupLayout;
		
		// Both layouts are searched for the same ids below, so each must define every one of them.
		if (ApplicationHelper.isTabletScreen(context))
			popupLayout = (LinearLayout) inflater.inflate(R.layout.article_popup_screen_content_layout_big, null);
		else
			popupLayout = (LinearLayout) inflater.inflate(R.layout.article_popup_screen_content_layout, null);
		
		quantity = (EditText) popupLayout.findViewById(R.id.numbers);
		quantity.setTypeface(typeFaceMuseoSlab500);
		quantity.setText(pedidoArticulo.getCantidad().toString());
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open as soon as the view is built, so the quantity can be typed
		// at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);    	

		titleText = (TextView) popupLayout.findViewById(R.id.article_name);
		titleText.setTypeface(typeFaceMuseoSlab700);
		
		articleCodeBarContainer = (LinearLayout) popupLayout.findViewById(R.id.article_code_bar_container);
		articleCodeBarText = (TextView) popupLayout.findViewById(R.id.article_code_bar);
		
		titleText.setText(pedidoArticulo.getNombre());
		unidadesText = (TextView) popupLayout.findViewById(R.id.unidades_text);
		unidadesText.setTypeface(typeFaceMuseoSlab300);
		
		currencySymbolText= (TextView) popupLayout.findViewById(R.id.currency_symbol);
		currencySymbolText.setText(currencySymbol);
		currencySymbolText.setTypeface(typeFaceMuseoSlab500);
		
		precioUnitario = (EditText) popupLayout.findViewById(R.id.precio_unitario);
		precioUnitario.setTypeface(typeFaceMuseoSlab500);
		priceLayoutAlt = (LinearLayout) popupLayout.findViewById(R.id.unit_price_alt_layout);
		
		unidadesTextAlt = (TextView) popupLayout.findViewById(R.id.unidades_alt_text);
		unidadesTextAlt.setTypeface(typeFaceMuseoSlab300);
		
		currencySymbolTextAlt= (TextView) popupLayout.findViewById(R.id.currency_alt_symbol);
		currencySymbolTextAlt.setText(currencySymbol);
		currencySymbolTextAlt.setTypeface(typeFaceMuseoSlab500);
		
		precioUnitarioAlt = (EditText) popupLayout.findViewById(R.id.precio_alt_unitario);
		precioUnitarioAlt.setTypeface(typeFaceMuseoSlab500);
		  
		
		if(!canModifyPrice){
			precioUnitario.setEnabled(false);
			precioUnitario.setTextColor(context.getResources().getColor(R.color.text_color));
			
			precioUnitarioAlt.setEnabled(false);
			precioUnitarioAlt.setTextColor(context.getResources().getColor(R.color.text_color));
		}

		unidadesText.setText(pedidoArticulo.getDescripcionUnidadMedida());
		unidadesTextAlt.setText(pedidoArticulo.getDescripcionUnidadMedida());
		
		// Shown as is in the main field and, multiplied by the factor, in the alternative field: a
		// price of 2.5 with a factor of 12 gives 30.
		BigDecimal currentUnitPrice = pedidoArticulo.getPrecioUnitario();

		precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(currentUnitPrice));
		
		// This override does not call the base afterTextChanged; it only forwards the text to
		// recalculatePrecio as a main-field change.
		precioUnitario.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, this.precioUnitario){
			@Override public void afterTextChanged(Editable t) {
				recalculatePrecio(false, t.toString());
			}
		});

		// The alternative field is filled and watched whenever a factor exists, but made visible
		// only under the stricter test below, so a zero factor leaves it filled yet hidden.
		if(pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa()!=null){
			
			BigDecimal  newUnitPrice = currentUnitPrice.multiply(pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa());
			
			precioUnitarioAlt.setText(CurrencyFormatter.toStringWithFourDecimals(newUnitPrice));

			precioUnitarioAlt.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS, this.precioUnitarioAlt){
				@Override public void afterTextChanged(Editable t) {
					recalculatePrecio(true, t.toString());
				}
			});
		}

		stockText = (TextView) popupLayout.findViewById(R.id.stock_value);		
		stockText.setTypeface(typeFaceMuseoSlab300);

		if (!CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido()) {
			stockText.setVisibility(View.GONE);
		}

		articleImage = (ImageView) popupLayout.findViewById(R.id.article_image);
		articleDetailsText = (TextView) popupLayout.findViewById(R.id.article_details_text);

		articleDetailsText.setOnClickListener(this);

		Button addToPedidoButton = (Button) popupLayout.findViewById(R.id.button_aceptar);
		addToPedidoButton.setOnClickListener(this);
		
		LinearLayout priceLayout = (LinearLayout) popupLayout.findViewById(R.id.unit_price_layout);
		priceLayout.setVisibility(CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios() ? View.VISIBLE : View.GONE);
		
		// The same test decides calcularAlternativo, so a hidden alternative field also stops the
		// two prices from being linked.
		if(CurrentComprobanteConfig.getInstance(getContext()).isMuestraPrecios() && pedidoArticulo.getUnidadMedidaIdAlt() >0 && pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa()!=null && pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa().compareTo(new BigDecimal(0)) >0){
			calcularAlternativo= true;
			priceLayoutAlt.setVisibility(View.VISIBLE);
			
		}else{
			calcularAlternativo= false;
			priceLayoutAlt.setVisibility(View.GONE);
		}
		
		
		return popupLayout;
	}

	
	/**
	 * Keeps both price fields consistent: inverse true means the alternative field changed and its
	 * value is divided by the factor, false means the main field changed and its value is
	 * multiplied by it. Each result is rounded half-up to four decimals and written into the other
	 * field.
	 */
	private void recalculatePrecio(boolean inverse, String text){
		
		
		// The setText calls below fire the other field's watcher at once; this flag swallows that
		// single echo and clears itself, so the fields do not keep updating each other.
		if(ignoreChange){
			ignoreChange = false;
			return;
		}
		
		ignoreChange = false;
		
		if(text ==null){
			return;
		}
		
		// A cleared field leaves the other price as it was.
		if(text.trim().length() <=0){
			return;
		}
		
		if(!calcularAlternativo){
			return;
		}
		
		if(pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa()==null){
			return;
		}

		if( pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa().compareTo(new BigDecimal(0)) <=0){
			return;
		}
		
		
		try {
			if(inverse){
				
				// Example: alternative price 10 with factor 3 gives 10 / 3 = 3.3333 in the main
				// field.
				BigDecimal  newUnitPrice = DataConversionHelper.convertStringToBigDecimal(text).divide(pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa(), 4, BigDecimal.ROUND_HALF_UP).setScale(4, BigDecimal.ROUND_HALF_UP);
				
				ignoreChange = true;
				precioUnitario.setText(CurrencyFormatter.toStringWithFourDecimals(newUnitPrice));
				
			}else{
				
				// Example: main price 2.5 with factor 12 gives 30.0000 in the alternative field.
				BigDecimal  newUnitPrice = DataConversionHelper.convertStringToBigDecimal(text).multiply(pedidoArticulo.getArticleForDocument().getFactorConversionUMAlternativa()).setScale(4, BigDecimal.ROUND_HALF_UP);
				
				ignoreChange = true;
				precioUnitarioAlt.setText(CurrencyFormatter.toStringWithFourDecimals(newUnitPrice));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override 
	public void onResume(){
		super.onResume();
		// Runs on every resume, so returning from the article details screen fetches the article
		// again and reruns the callback.
		launchGetCompleteArticleTask();

	}
	
	private void launchGetCompleteArticleTask(){
		GetArticleForDocumentTask listTask = new GetArticleForDocumentTask(context, this, clientId, pedidoArticulo.getArticuloId() ,listaPrecioId);
		listTask.execute();
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        	case R.id.article_details_text:
        		goToArticleDetails();
        		break;
        	case R.id.button_aceptar:
        		handleRetrieveArticle();
        		break;
        } 
	}

	/**
	 * Opens the article screen with the article and client ids under these keys; the dialog stays
	 * open behind it.
	 */
	private void goToArticleDetails(){
		Bundle bundle = new Bundle();
		bundle.putInt("ARTICULO_SELECCIONADO_ID", pedidoArticulo.getArticuloId());
		bundle.putInt("CLIENT_ID", clientId);
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtras(bundle); 
		startActivity(intent);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// validateData may already have called handleAdditionToPedido with the typed quantity;
		// when the dialog closes without accepting, the call is repeated with the line's stored
		// quantity. Its errors are only printed, and super.onDismiss runs in every case.
		if (!acceptedClicked) {
			try {
				StockPedidoController.getInstance().handleAdditionToPedido(context, pedidoArticulo.getArticuloId(), pedidoArticulo.getCantidad());
			} catch (DataException e) {
				e.printStackTrace();
			}			
		}
		super.onDismiss(dialog);
	}
	
	/**
	 * Works in two stages: a validation failure shows the message and keeps the dialog open; a
	 * failure while returning the values is also recorded with Crashlytics before the message is
	 * shown.
	 */
	private void handleRetrieveArticle(){
		
			try {
				validateData();
			} catch (Exception e) {
				listener.showInformationDialog(e.getMessage());
				return;
			}

			try {
				// Set before returnArticle, whose dismiss() triggers onDismiss, so that onDismiss
				// skips the restore. If returnArticle throws, the flag is cleared again so a later
				// close still restores.
				acceptedClicked = true;
				returnArticle();	
			} catch (Exception e) {
				acceptedClicked = false;
				FirebaseCrashlytics.getInstance().recordException(e);
				
				listener.showInformationDialog(e.getMessage());
			}
		
	}
	
	
	/**
	 * The quantity has no blank fallback because validateData has already rejected an empty
	 * quantity; a blank price becomes zero.
	 */
	private void returnArticle() throws ParseException {
		
		String cantidadTexto = quantity.getText().toString().trim();

		String precioTexto = (precioUnitario.getText() != null && precioUnitario.getText().toString().trim().length() >0 ) ? precioUnitario.getText().toString().trim() : ZERO;
		
		BigDecimal cantidadAgregar = DataConversionHelper.convertStringToBigDecimal(cantidadTexto);

		BigDecimal precioAgregar =  DataConversionHelper.convertStringToBigDecimal(precioTexto);

		// The listener gets the original line plus the new quantity and price; the dialog itself
		// never writes them into pedidoArticulo.
		listener.editArticle(pedidoArticulo, cantidadAgregar, precioAgregar);
		
		// This dismiss reaches onDismiss with acceptedClicked already true, so the stored-quantity
		// call there is skipped.
		dismiss();
		
	}

	/**
	 * Rejects an empty or "0" quantity, then asks the stock controller whether that quantity can
	 * be added; a false answer becomes a message. A parse failure also ends up as the message
	 * shown by handleRetrieveArticle.
	 */
	private void validateData() throws Exception {
		
		if (quantity.getText() == null || quantity.getText().toString().trim().length() <=0 || quantity.getText().toString().trim().equals(ZERO)) {
			throw new RuntimeException(getResources().getString(R.string.invalid_quantity));
		}

		BigDecimal cantidad = DataConversionHelper.convertStringToBigDecimal(quantity.getText().toString().trim());
		
		if (!StockPedidoController.getInstance().handleAdditionToPedido(context, pedidoArticulo.getArticuloId(), cantidad)) {
			throw new RuntimeException(getString(R.string.cannot_add_article_quantity_without_stock));
		}
		
	}

	public void setCanModifyPrice(boolean canModifyPrice) {
		this.canModifyPrice = canModifyPrice;
	}
	
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	
	@Override
	public void onCompleteArticleForDocumentFound(ArticleForDocument article) {		
		
		// Replaces the name and unit texts that onCreateView took from the line with the fetched
		// article's values.
		titleText.setText(article.getArticleName());
		unidadesText.setText(article.getMeasurementUnitDescription());
		unidadesTextAlt.setText(article.getMeasurementUnitDescriptionAlt());
		
		if (quantityWatcher != null) {
			quantity.removeTextChangedListener(quantityWatcher);
		}
		// Built from the article's measurement-unit decimal count and the quantity length limit,
		// so it only exists once the article has been fetched.
		quantityWatcher = new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_QUANTITIES, article.getMeasurementUnitDecimals().intValue(), this.quantity);
		quantity.addTextChangedListener(quantityWatcher);

		// The barcode row is shown only for a non-empty value that is not the literal text "null".
		if(pedidoArticulo!=null && article.getArticleCodigoBarra()!=null && article.getArticleCodigoBarra().length() >0 && article.getArticleCodigoBarra().compareTo("null") !=0){
			articleCodeBarContainer.setVisibility(View.VISIBLE);
			articleCodeBarText.setText(article.getArticleCodigoBarra());
		}else{
			articleCodeBarContainer.setVisibility(View.GONE);
		}
		
		try {
			// The stock is formatted with the unit's decimals, then non-breaking spaces and dots
			// are removed: a formatted "1.234" is shown as "1234".
			BigDecimal currentStock = StockPedidoController.getInstance().getCurrentStockForArticle(context, article.getArticleId().intValue());
			String currentStockFormated = DataConversionHelper.convertBigDecimalToStringCustomFormat(article.getMeasurementUnitDecimals(), currentStock);
			currentStockFormated = currentStockFormated.replace("\u00a0", ""); 
			currentStockFormated = currentStockFormated.replace(".", "");
			
			stockText.setText(currentStockFormated);
			
		} catch (DataException e) {
			// A stock failure only shows a message; the image below still loads.
			listener.showInformationDialog(getString(R.string.cannot_retreive_stock));
		}

		if (showImage) {
			articleImage.setVisibility(View.VISIBLE);
			try {
				// The signature ties the cached image to the article's last update date, so a new
				// date makes Glide load the file again; the placeholder is used while loading, for
				// a null file and on error, and any exception is ignored.
				GlideApp.with(context).load(articleImageFileManager.getArticleBigImageFile(article.getArticleId())).
						signature(new ObjectKey(article.getLastUpdateDate())).
						placeholder(R.mipmap.ic_article_placeholder).
						fallback(R.mipmap.ic_article_placeholder)
		                .error(R.mipmap.ic_article_placeholder).into(articleImage);
			} catch (Exception e) {
			}
		}
		  
	}
	
	@Override
	public void onCompleteArticleForDocumentFindError() {
	}

	/**
	 * Must be called before onCreateDialog, where showImage is worked out.
	 */
	public void setHasPermissionsToShowImages(boolean hasReadPermissions) {
		this.hasPermissionsToShowImages = hasReadPermissions;
	}

}
