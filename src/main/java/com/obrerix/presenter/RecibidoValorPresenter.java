/*
 * Drives the screen where one received value of a collection is entered or edited: cash, cheque,
 * withholding, card, transfer or ReciboValorMercadoPago. Boolean flags pick which one. On every
 * resume, loadExtras reads the launch bundle, takes either a stored ReciboValor to edit or flags
 * for a new value, and takes the CobroForCalculation. It fills the spinners, prefills the screen
 * and builds the ValorRecibidoForCalculation. Saving runs through validateDataAndContinue. It
 * fetches two exchange rates and hands off to the create method of the selected type. That method
 * validates the fields, builds or edits the entity, adds it to the cobro, persists it with the
 * type's manager and closes the screen. The edit entities, the flags and cobroForCalculation are
 * shared state that those steps read and update in turn.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.R;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.common.exception.ValidationException;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.domain.manager.calculate.ReciboCalculator;
import com.obrerix.domain.manager.calculate.ValorRecibidoForCalculation;
import com.obrerix.domain.manager.calculate.util.CotizacionConverter;
import com.obrerix.domain.manager.impl.BancoManager;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.CuentaBancariaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.ReciboValorChequeManager;
import com.obrerix.domain.manager.impl.ReciboValorManager;
import com.obrerix.domain.manager.impl.ReciboValorMercadoPagoManager;
import com.obrerix.domain.manager.impl.ReciboValorRetencionManager;
import com.obrerix.domain.manager.impl.ReciboValorTarjetaManager;
import com.obrerix.domain.manager.impl.ReciboValorTransferenciaManager;
import com.obrerix.domain.manager.impl.TarjetaManager;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;
import com.obrerix.presenter.util.validator.CountryFieldValidator;
import com.obrerix.presenter.util.validator.CountryFieldValidatorFactory;
import com.obrerix.view.RecibidoValorView;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements DatePickerPopupDialogListener so the shared date picker calls back saveFecha and
 * getFecha, which route to one of three date fields through fechaSeleccionar.
 */
public class RecibidoValorPresenter extends BasePresenter<RecibidoValorView> implements DatePickerPopupDialogListener {

	/**
	 * The generic ReciboValor being edited, or the cash value built by createEfectivo.
	 * fillAndAdaptScreenToValorRecibidoSelected sets it for every edited type, and each
	 * type-specific row is loaded by its guid.
	 */
	private ReciboValor reciboValorForEdit;
	/**
	 * Loaded when editing, or created lazily in handleClick before the email list opens, so
	 * onActivityResult always has an entity to store the chosen email in.
	 */
	private ReciboValorMercadoPago reciboValorForEditMercadoPago;
	private ReciboValorCheque reciboValorForEditCheque;
	private ReciboValorTransferencia reciboValorForEditTransferencia;
	private ReciboValorRetencion reciboValorForEditRetencion;
	private ReciboValorTarjeta reciboValorForEditTarjeta;
	/**
	 * Exactly one flag is expected to be true. They are set in loadExtras, from the edited value's
	 * medio de pago code or from the bundle booleans. validateDataAndContinue checks them in the
	 * order cheque, efectivo, retencion, tarjeta, transferencia, mercado pago, and only the first
	 * true one is saved.
	 */
	private boolean isCheque;
	private boolean isEfectivo;
	private boolean isRetencion;
	private boolean isTransferencia;
	private boolean isTarjeta;
	private boolean isMercadoPago;
	/**
	 * Mirrors the third-party cheque checkbox through handleOnCheckedChanged and is handed to
	 * newCheque and editCheque. validateDataForCheque reads the checkbox directly instead of this
	 * field.
	 */
	private boolean esChequeTerceros;
	/**
	 * Rebuilt from cobroForCalculation at the end of every loadExtras. All newX and editX calls go
	 * through it, so it must exist before any save.
	 */
	private ValorRecibidoForCalculation valorRecibidoForCalculation;
	private CobroForCalculation cobroForCalculation;
	/**
	 * Generated once, on the first loadExtras, and reused on later resumes. A value created after
	 * returning from the date picker or the email list therefore keeps the same uid.
	 */
	private String _newUid;
	/**
	 * Set to false once the moneda spinner has been filled, by onResume or by an edited value
	 * filling the screen. After that, onResume no longer refills the moneda spinner, which would
	 * reset it to the collection's moneda and lose the selected moneda.
	 */
	private boolean canLoadMonedas = true;
	/**
	 * Working cheque for the current save. loadExtras creates it as a placeholder so
	 * handleOnItemClick has somewhere to store the picked bank. newCheque then replaces it with
	 * the built cheque. When editing, it is pointed at reciboValorForEditCheque.
	 */
	private ReciboValorCheque reciboValorCheque;
	/**
	 * "C" targets the cheque date, "A" the accreditation date and "R" the withholding certificate
	 * date. It stays empty until a date button is pressed, and in that state saveFecha does
	 * nothing and getFecha returns null.
	 */
	private String fechaSeleccionar = "";	

	public RecibidoValorPresenter(Context context, RecibidoValorView view) {
		super(context, view);
	}

	/**
	 * loadExtras runs on every resume, including after the date picker or the email list. The
	 * moneda spinner is filled only on the first pass, or not at all if an edited value already
	 * filled it.
	 */
	public void onResume(){
		super.onResume();
		loadExtras();
		if(canLoadMonedas) {
			loadMonedasForSpinner();
			canLoadMonedas = false;
		}
	}
	
	/**
	 * The home arrow leaves without saving. The toolbar OK action saves exactly like the floating
	 * save button.
	 */
	public void onOptionItemSelected(int id) {
		switch (id) 
		{
			case android.R.id.home:
				view.goBack();
				break;				
			case R.id.action_ok:
				validateDataAndContinue(_newUid);
				break;
		}
	}
	
	/**
	 * Only the cheque path reads the stored value.
	 */
	public void handleOnCheckedChanged(CompoundButton buttonView, boolean isChecked){
		esChequeTerceros = isChecked;
	}
	
	/**
	 * Returning from the email list: the selected address goes into the ReciboValorMercadoPago
	 * entity and onto the screen. The returned list replaces the cobro's emails, so the next
	 * launch shows any addresses added there.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == FacturaPresenter.EMAIL_SELECTED && data != null) {
			Bundle bundle = data.getExtras();
			String email = bundle.getString("EMAIL_SELECCIONADO");
			cobroForCalculation.setEmails((List) bundle.getSerializable("EMAILS"));
			reciboValorForEditMercadoPago.setUsuarioMercado(email);
			view.setMercadoPagoEmail(email);
		}
	}

	/**
	 * Each of the three date buttons records which field it owns before opening the shared picker.
	 * The picker's callbacks depend on that tag.
	 */
	public void handleClick(View v){
		switch (v.getId()) {
		case R.id.fab_save_valro_recibo:
			validateDataAndContinue(_newUid);	
			break;
		case R.id.button_fecha_cheque:
			fechaSeleccionar = "C";
			view.launchDatePickerPopup(this);
			break;
		case R.id.button_fecha_acreditacion:
			fechaSeleccionar = "A";
			view.launchDatePickerPopup(this);
			break;
		case R.id.certificado_fecha:
			fechaSeleccionar = "R";
			view.launchDatePickerPopup(this);
			break;
		// The cliente id, the known emails and the current selection travel to the email list. The
		// presencial switch is copied onto the entity first, so the entity carries the switch
		// state while the other activity is open.
		case R.id.email_mercadopago_value:
			Bundle bundle = new Bundle();
			bundle.putInt("CLIENTE_ID", cobroForCalculation.getCliente().getClienteId());
			bundle.putSerializable("EMAILS", (Serializable)cobroForCalculation.getEmails());
			if(reciboValorForEditMercadoPago == null)
				reciboValorForEditMercadoPago = new ReciboValorMercadoPago(UUID.randomUUID().toString());
			reciboValorForEditMercadoPago.setPagoPresencial(view.getMercadoPagoPresencial());
			bundle.putString("EMAIL_SELECCIONADO", reciboValorForEditMercadoPago.getUsuarioMercado());
			view.launchEmailsListActivity(FacturaPresenter.EMAIL_SELECTED, bundle);
			break;
		default:
			break;
		}		
	}

	/**
	 * Writes the picked date into the field whose button opened the picker. An unrecognised tag
	 * ignores the date.
	 */
	@Override
	public void saveFecha(Date date) {
		if(fechaSeleccionar == "C")
			view.fillFechaCheque(date);
		else if (fechaSeleccionar == "R")
			view.fillFechaRetencion(date);
		else if (fechaSeleccionar == "A")
			view.fillFechaAcreditacion(date);
	}

	/**
	 * Supplies the picker's starting date from the same field it will later fill.
	 */
	@Override
	public Date getFecha() {
		if(fechaSeleccionar == "C")
			return view.getFechaCheque();
		else if (fechaSeleccionar == "R")
			return view.getFechaRetencion();
		else if (fechaSeleccionar == "A")
			return view.getFechaAcreditacion();
		else
			return null;
	}
	
	/**
	 * Spinner selections cascade. A new moneda refreshes the currency symbol and, for transfers,
	 * reloads the bank accounts, which are filtered by moneda. A new card type switches the view
	 * mode and reloads cards of that type and their cuotas. A new card reloads the cuotas up to
	 * that card's maximum.
	 */
	public void handleItemSelected(AdapterView<?> parent, View view, int position, long id) throws DataException {
		
		switch (parent.getId()) {
		
		case R.id.moneda_spinner:
			Moneda moneda = this.view.getMonedaSelected();
			this.view.fillSimboloMonedaSelected(moneda);
			if(isTransferencia)
				loadCuentaBancariaForSpinner();
			break;
		
		case R.id.tipo_tarjeta_value:
			String tipo = this.view.getTipoTarjeta();
			this.view.setTipoTarjetaMode(tipo);
			loadTarjetaForSpinner();
			loadCuotasForSpinner();
			break;
			
		case R.id.tarjeta_spinner:
			Tarjeta tarjeta = this.view.getTarjetaSelected();
			this.view.fillTarjetaSelected(tarjeta);
			loadCuotasForSpinner();			
			break;
		}
	}
	
	/**
	 * Autocomplete picks are copied onto the entities, because validation and saving read the bank
	 * or account id from the entity rather than from the typed text. For cheques, both the edit
	 * entity and the working cheque get the bank, so hasErrorBanco sees it in either mode.
	 */
	public void handleOnItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		if(isCheque){
			if(reciboValorForEditCheque != null){
				reciboValorForEditCheque.setBancoId(((Banco)parent.getItemAtPosition(position)).getBancoId());
				reciboValorForEditCheque.setBanco(((Banco)parent.getItemAtPosition(position)).getDescripcion());
			}
			if(reciboValorCheque != null){
				reciboValorCheque.setBancoId(((Banco)parent.getItemAtPosition(position)).getBancoId());
				reciboValorCheque.setBanco(((Banco)parent.getItemAtPosition(position)).getDescripcion());
			}
		}		
		
		if(isTransferencia){
			if(reciboValorForEditTransferencia != null){
				reciboValorForEditTransferencia.setCuentaBancariaId(((CuentaBancaria)parent.getItemAtPosition(position)).getCuentaBancariaId());
				reciboValorForEditTransferencia.setCuentaBancaria(((CuentaBancaria)parent.getItemAtPosition(position)).getNombre());
			}
		}
		
	}
	
	/**
	 * Obtiene todos los bancos para cargar el spinner.
	 * @throws DataException 
	 */
	private void loadBancoForSpinner() throws DataException{
		
		// A null or empty result leaves the spinner as it was.
		BancoManager manager = new BancoManager(this.context);
		Collection<Banco> bancos = manager.findAllActive();		
		
		if((bancos != null) && (bancos.size() > 0)) {
            this.view.fillSpinnerWithBancos(bancos);
        }
	}
	
	/**
	 * Obtiene las tarjetas activas del tipo seleccionado para cargar el spinner.
	 * @throws DataException 
	 */
	private void loadTarjetaForSpinner() throws DataException{
		// Cards are filtered by the type currently selected in the view, so the type spinner must
		// be filled first.
		String tipoTarjeta = view.getTipoTarjeta();
		TarjetaManager manager = new TarjetaManager(this.context);
		Collection<Tarjeta> tarjetas = manager.findAllActive(tipoTarjeta);
		
		if((tarjetas != null) && (tarjetas.size() > 0)) {
            this.view.fillSpinnerWithTarjetas(tarjetas);
        }
	}
	
	/**
	 * With no moneda selected, the filter id passed to findAllActive is null.
	 */
	private void loadCuentaBancariaForSpinner() throws DataException{		
		
		Moneda moneda = this.view.getMonedaSelected();
		Integer idMoneda = null;
		
		if(moneda != null)
			idMoneda = moneda.getMonedaId();
		
		CuentaBancariaManager manager = new CuentaBancariaManager(this.context);
		Collection<CuentaBancaria> cuentas = manager.findAllActive(idMoneda);
	
		if((cuentas != null) && (cuentas.size() > 0)) {
			this.view.fillSpinnerWithCuentasBancarias(cuentas);
		}
	}
	
	/**
	 * Both rates are fetched before any validation, so a missing rate stops the save and no field
	 * errors are shown. Validation failures arrive as com.obrerix DataException and are shown with
	 * their joined messages. Parse errors and anything else are logged and shown as a generic
	 * dialog.
	 */
	private void validateDataAndContinue(String newUid){
		try {
			CotizacionConverter converter = new CotizacionConverter(this.context, 
					ParameterConfiguration.getInstance(context).getMonedaLocalId());
			BigDecimal cotizacion = getCotizacion(converter);
			BigDecimal cotizacionELocal = getCotizacionALocal(converter);
			if(isCheque)
				createCheque(newUid, cotizacion, cotizacionELocal);
			else if(isEfectivo)
				createEfectivo(newUid, cotizacion, cotizacionELocal);
			else if(isRetencion)
				createRetencion(newUid, cotizacion, cotizacionELocal);
			else if(isTarjeta)
				createTarjetas(newUid, cotizacion, cotizacionELocal);
			else if(isTransferencia)
				createTransferencia(newUid, cotizacion, cotizacionELocal);
			else if (isMercadoPago)
				createMercadoPago(newUid, cotizacion, cotizacionELocal);
		}
		catch (CotizacionIsZeroException e) {
			Toast.makeText(context, getString(R.string.cotizacion_not_exists), Toast.LENGTH_LONG).show();
		} catch (com.obrerix.common.exception.DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					e.getMessage());
        }  catch (ParseException e) {
        	ExceptionLogger.get().logException(e);
        	this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.unexpected_error));			
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_validating_data));			
		}
	}	
	
	/**
	 * Rate from the selected moneda to the cobro's moneda. A null rate and a zero rate are both
	 * reported as CotizacionIsZeroException.
	 */
	private BigDecimal getCotizacion(CotizacionConverter converter) throws Exception {
		BigDecimal cotizacion = converter.obtenerCotizacion(view.getMonedaSelected().getMonedaId(), 
				cobroForCalculation.getMonedaId());
		
		if(cotizacion == null)
			throw new CotizacionIsZeroException();
		
		// compareTo is used instead of equals because BigDecimal.equals is scale-sensitive. With
		// compareTo, 0.00 counts as zero just like 0.
		if(cotizacion.compareTo(new BigDecimal(0)) == 0)
			throw new CotizacionIsZeroException();
		
		return cotizacion;
	}
	
	/**
	 * Rate from the selected moneda to the local moneda from ParameterConfiguration. Unlike the
	 * cobro rate, it is passed through the four-decimal helper before use.
	 */
	private BigDecimal getCotizacionALocal(CotizacionConverter converter) throws Exception {
		int monedaLocal= ParameterConfiguration.getInstance(context).getMonedaLocalId();
		BigDecimal cotizacionALocal = converter.obtenerCotizacion(view.getMonedaSelected().getMonedaId(),monedaLocal);
		if(cotizacionALocal == null || cotizacionALocal.compareTo(new BigDecimal(0)) == 0)
			throw new CotizacionIsZeroException();
		
		cotizacionALocal = DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacionALocal);
		return cotizacionALocal;
	}

	/**
	 * Unlike the other loaders, an empty category list is reported to the user, because a
	 * withholding cannot be validated without a category.
	 */
	private void loadCategoriaRetencionForSpinner() throws DataException { 
		
		CategoriaRetencionManager manager = new CategoriaRetencionManager(this.context);
		Collection<CategoriaRetencion> categorias = manager.findAllEnabled();
		
		if((categorias != null) && (categorias.size() > 0)) 
			this.view.fillSpinnerWithCategoriaRetencion(categorias);		
		else
			view.showDialogWithAcceptButton(getString(R.string.atention),
					getString(R.string.does_not_have_categoria_retencion));
	}
	
	private void loadTiposTarjetasForSpinner() throws DataException { 
		this.view.fillSpinnerWithTiposTarjetas();	
	}
	
	/**
	 * With no card selected, the maximum is 0, and that is passed on to the view as is.
	 */
	private void loadCuotasForSpinner() throws DataException {
		Tarjeta tarjeta = view.getTarjetaSelected();
		int cuotaMax = 0;
		
		if(tarjeta != null)
			cuotaMax = tarjeta.getCantdadMaximaCuotas().intValue();
		
		view.fillSpinnerWithCuotas(cuotaMax);
	}
	
	/**
	 * After validation, an existing card entity is edited in place and a new one is built with
	 * newUid. Either way it is added to the cobro and persisted. Because the new entity is kept in
	 * the field, a second save after a failed persist takes the edit branch instead of building
	 * another.
	 */
	private void createTarjetas(String newUid, BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException, com.obrerix.common.exception.DataException {
		
		validateDataForTarjetas();
		
		String importe = view.getImporteText();
		Moneda moneda = view.getMonedaSelected();
		int mondeaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		Tarjeta tarjeta = view.getTarjetaSelected();
		String tipoTarjeta = view.getTipoTarjeta();
		String cupon = view.getCupon();
		Integer cuotas = view.getCuotas();
		String nroLote = view.getNumeroLote();
		String referencia = view.getReferencia();
		
		// The edit call receives the Moneda object, while the create call below receives only its
		// id.
		if(reciboValorForEditTarjeta != null){
			valorRecibidoForCalculation.editTarjeta(reciboValorForEditTarjeta, importe, moneda, 
					mondeaLocal, cotizacion, cotizacionALocal, tipoTarjeta, cuotas, cupon, tarjeta, nroLote, referencia);
			cobroForCalculation.addReciboValor(reciboValorForEditTarjeta);
		}
		else {
			reciboValorForEditTarjeta = valorRecibidoForCalculation.newTarjeta(newUid, importe, 
					moneda.getMonedaId(), mondeaLocal, cotizacion, cotizacionALocal, tipoTarjeta, 
					cuotas, cupon, tarjeta, nroLote, referencia);
			cobroForCalculation.addReciboValor(reciboValorForEditTarjeta);		
		}
		
		saveReciboTarjetaAndGoBack(reciboValorForEditTarjeta);
	}
	
	/**
	 * The account name and id come from the transfer entity, filled by handleOnItemClick or by
	 * loading the edited value. The account text typed in the view is not used here.
	 */
	private void createTransferencia(String newUid, BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException, Exception {
		
		validateDataForTransferencia();
		
		String importe = view.getImporteText();
		Moneda moneda = view.getMonedaSelected();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		String cuenta = reciboValorForEditTransferencia.getCuentaBancaria();
		Integer cuentaId = reciboValorForEditTransferencia.getCuentaBancariaId();
		Date fechaAcreditacion = view.getFechaAcreditacion();
		String obs = view.getObservacion();
		
		if(reciboValorForEditTransferencia != null){			
			valorRecibidoForCalculation.editTransferencia(reciboValorForEditTransferencia, importe, moneda, 
					monedaLocal, cotizacion, cotizacionALocal, fechaAcreditacion, cuenta, cuentaId, obs);
			cobroForCalculation.addReciboValor(reciboValorForEditTransferencia);
		}
		else {
			reciboValorForEditTransferencia = valorRecibidoForCalculation.newTransferencia(newUid, importe, 
					moneda.getMonedaId(), monedaLocal, cotizacion, cotizacionALocal, 
					fechaAcreditacion, cuenta, cuentaId, obs);
			cobroForCalculation.addReciboValor(reciboValorForEditTransferencia);		
		}
		
		saveReciboTransferenciaAndGoBack(reciboValorForEditTransferencia);
	}
	
	/**
	 * If the user already opened the email list, handleClick created the entity. The edit branch
	 * then runs even for a new value, and the entity keeps its random uid rather than newUid.
	 */
	private void createMercadoPago(String newUid, BigDecimal cotizacion, BigDecimal cotizacionALocal) throws ParseException, com.obrerix.common.exception.DataException {
		validateDataForMercadoPago();
		
		String importe = view.getImporteText();
		Moneda moneda = view.getMonedaSelected();
		String email = view.getMercadoPagoEmail();
		String enlacePago = view.getMercadoPagoTX();
		Boolean ventaPresencial = view.getMercadoPagoPresencial();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		
		if(reciboValorForEditMercadoPago != null){
			valorRecibidoForCalculation.editMercadoPago(reciboValorForEditMercadoPago, importe, moneda, 
					monedaLocal, cotizacion, cotizacionALocal, email, enlacePago, ventaPresencial);
			cobroForCalculation.addReciboValor(reciboValorForEditMercadoPago);
		}
		else{
			reciboValorForEditMercadoPago = valorRecibidoForCalculation.newMercadoPago(newUid, importe, moneda.getMonedaId(), monedaLocal, cotizacion, cotizacionALocal, email, enlacePago, ventaPresencial);
			cobroForCalculation.addReciboValor(reciboValorForEditMercadoPago);
			
		}
		saveReciboMercadoPagoAndGoBack(reciboValorForEditMercadoPago);
	}

	/**
	 * editRetencion and newRetencion take their arguments in a different order from the other
	 * types: certificate number and date come before the moneda.
	 */
	private void createRetencion(String newUid, BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException, 
			com.obrerix.common.exception.DataException {
		
		validateDataForRetencion();
		
		String importe = view.getImporteText();
		Moneda moneda = view.getMonedaSelected();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		String nroCertificado = view.getNroCertificado();
		Date fecha = view.getFechaRetencion();
		CategoriaRetencion categoria = view.getCategoriaRetencion();
		
		if(reciboValorForEditRetencion != null){			
			valorRecibidoForCalculation.editRetencion(reciboValorForEditRetencion, importe, nroCertificado, 
					fecha, moneda, monedaLocal, categoria, cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorForEditRetencion);
		}
		else {
			reciboValorForEditRetencion = valorRecibidoForCalculation.newRetencion(newUid, importe, nroCertificado, 
						fecha, moneda.getMonedaId(), monedaLocal, categoria, cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorForEditRetencion);		
		}

		saveReciboValorRetencionAndGoBack(reciboValorForEditRetencion);
	}
		
	/**
	 * Cash has no type-specific row, so the generic ReciboValor is built and saved through
	 * ReciboValorManager.
	 */
	private void createEfectivo(String newUid, BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException, 
			com.obrerix.common.exception.DataException {
		
		validateDataForEfectivo();
		
		String importe = view.getImporteText();	
		Moneda moneda = view.getMonedaSelected();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		
		if(reciboValorForEdit != null){
			valorRecibidoForCalculation.editEfectivo(reciboValorForEdit, importe, moneda, 
					monedaLocal, cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorForEdit);
		}
		else {
			reciboValorForEdit = valorRecibidoForCalculation.newEfectivo(newUid, importe, moneda.getMonedaId(), 
				monedaLocal, cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorForEdit);
		}
		
		saveReciboValorAndGoBack(reciboValorForEdit);
	}	
	
	/**
	 * When editing, the working cheque is aliased to the edit entity, so editReciboValorCheque
	 * mutates the stored cheque. Otherwise newCheque replaces the placeholder after reading the
	 * bank it carries.
	 */
	private void createCheque(String newUid, BigDecimal cotizacion, BigDecimal cotizacionALocal) throws Exception {
		
		validateDataForCheque();
		
		if(reciboValorForEditCheque != null) {
			reciboValorCheque = reciboValorForEditCheque;
			editReciboValorCheque(cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorCheque);
		}
		else {
			newCheque(newUid, cotizacion, cotizacionALocal);
			cobroForCalculation.addReciboValor(reciboValorCheque);
		}
		
		saveReciboChequeAndGoBack(reciboValorCheque);
	}
	
	/**
	 * Bank name and id come from the working cheque, set by autocomplete or by loading. The
	 * remaining fields come from the view.
	 */
	private void editReciboValorCheque(BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException {
		
		String importe = view.getImporteText();
		String nroCheque = view.getNroCheque();
		Date fecha = view.getFechaCheque();
		Moneda moneda = view.getMonedaSelected();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		String banco = reciboValorCheque.getBanco();
		Integer bancoId = reciboValorCheque.getBancoId();
		String cuit = view.getCuit();
		Integer sucursal = view.getNroSucursal();
		
		valorRecibidoForCalculation.editCheque(reciboValorCheque, importe, nroCheque, cuit, 
				sucursal, fecha, banco, bancoId, moneda, monedaLocal, cotizacion, 
				cotizacionALocal, esChequeTerceros);
	}
	
	/**
	 * The screen closes only after a successful save. On DataException it stays open with a
	 * dialog, so the user can retry with the entity still held in the field. A null value skips
	 * the save but still closes.
	 */
	private void saveReciboValorAndGoBack(ReciboValor reciboValorForEdit) {
		try {
			ReciboValorManager manager = new ReciboValorManager(context);						
			if(reciboValorForEdit != null)
				manager.save(reciboValorForEdit);
			
			view.goBack();
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_saving_valor_recibido));
		}
	}	
	
	/**
	 * Same save-then-close contract, with a withholding-specific error message.
	 */
	private void saveReciboValorRetencionAndGoBack(ReciboValorRetencion reciboValorRetencion) {
		try {
			ReciboValorRetencionManager manager = new ReciboValorRetencionManager(context);						
			if(reciboValorRetencion != null)
				manager.save(reciboValorRetencion);
			
			view.goBack();
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_saving_retencion));
		}
	}	
	
	/**
	 * Same save-then-close contract, through ReciboValorChequeManager.
	 */
	private void saveReciboChequeAndGoBack(ReciboValorCheque reciboValorCheque) {
		try {
			ReciboValorChequeManager manager = new ReciboValorChequeManager(context);						
			if(reciboValorCheque != null)
				manager.save(reciboValorCheque);
			
			view.goBack();
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_saving_cheque));
		}
	}		
	
	/**
	 * Same save-then-close contract, through ReciboValorTarjetaManager.
	 */
	private void saveReciboTarjetaAndGoBack(ReciboValorTarjeta reciboValorTarjeta) {
		try {
			ReciboValorTarjetaManager manager = new ReciboValorTarjetaManager(context);						
			if(reciboValorTarjeta != null)
				manager.save(reciboValorTarjeta);
			
			view.goBack();
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_saving_tarjeta));
		}
	}
	
	/**
	 * Same save-then-close contract, through ReciboValorTransferenciaManager.
	 */
	private void saveReciboTransferenciaAndGoBack(ReciboValorTransferencia reciboValorTransferencia) {
		try {
			ReciboValorTransferenciaManager manager = new ReciboValorTransferenciaManager(context);						
			if(reciboValorTransferencia != null)
				manager.save(reciboValorTransferencia);
			
			view.goBack();
		} catch (DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention), 
					getString(R.string.error_while_saving_transferencia));
		}
	}

	/**
	 * Same save-then-close contract. It reuses the generic received-value error message.
	 */
	private void saveReciboMercadoPagoAndGoBack(ReciboValorMercadoPago reciboValorMercadoPago) {
		try{
			ReciboValorMercadoPagoManager manager = new ReciboValorMercadoPagoManager(context);
			if(reciboValorMercadoPago != null)
				manager.save(reciboValorMercadoPago);

			view.goBack();
		}catch(DataException e) {
			this.view.showDialogWithAcceptButton(getString(R.string.atention),
					getString(R.string.error_while_saving_valor_recibido));
		}
	}
	
	/**
	 * Each validator appends one line per problem and throws once at the end, so the user sees
	 * every error together. Any non-blank buffer means failure.
	 */
	private void validateDataForEfectivo() throws com.obrerix.common.exception.DataException {
		StringBuilder errors = new StringBuilder();
		validateImporte(errors);
		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}

	/**
	 * A presencial payment needs the transaction text and a remote one needs the email. Only null
	 * is tested, so what counts as missing depends on what the view returns for an empty field.
	 */
	private void validateDataForMercadoPago() throws com.obrerix.common.exception.DataException {
		StringBuilder errors = new StringBuilder();
		String importe = view.getImporteText();
		String email = view.getMercadoPagoEmail();
		String tx = view.getMercadoPagoTX();
		boolean pagoPresencial = view.getMercadoPagoPresencial();
		validateImporte(errors);

		if(pagoPresencial){
			if(tx == null)
				errors.append(String.format("%s\n", getString(R.string.ingrese_tx_mercadopago)));
		}else{
			if(email== null)
				errors.append(String.format("%s\n", getString(R.string.ingrese_email_mercadopago)));
		}

		if(importe == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_importe)));

		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}

	/**
	 * For the "Crédito" type, cuotas must be at least 1. For any type, cuotas above the card
	 * maximum are rejected. For example, a card with a maximum of 12 and cuotas of 18 gives
	 * compareTo < 0, which produces maxima_cantidad_cuotas_superada.
	 */
	private void validateDataForTarjetas() throws com.obrerix.common.exception.DataException {
		StringBuilder errors = new StringBuilder();
		String tipoTarjeta = view.getTipoTarjeta();
		String importe = view.getImporteText();	
		String cupon = view.getCupon();
		Integer cuotas = view.getCuotas();
		Tarjeta tarjeta = view.getTarjetaSelected();
		
		if((tipoTarjeta.equals("Crédito")) && 
				((cuotas == null) || (cuotas.compareTo(1) < 0)))
			errors.append(String.format("%s\n", getString(R.string.ingrese_cuotas)));
		
		if(tarjeta == null)
			errors.append(String.format("%s\n", getString(R.string.seleccionar_tarjeta)));
		else {
			if((cuotas != null) && 
					(tarjeta.getCantdadMaximaCuotas().compareTo(cuotas) < 0))
				errors.append(String.format("%s\n", getString(R.string.maxima_cantidad_cuotas_superada)));
		}
		
		validateImporte(errors);
		
		if(cupon == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_cupon)));
		
		if(importe == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_importe)));
		
		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}
	
	/**
	 * The moneda check runs only when the account passes. The stored account, found by the
	 * entity's id, must share the selected moneda. For example, an account in moneda 2 with moneda
	 * 1 selected adds no_concide_moneda.
	 */
	private void validateDataForTransferencia() throws Exception {
		StringBuilder errors = new StringBuilder();
		validateImporte(errors);

		Date fecha = view.getFechaAcreditacion();
		String cuenta = view.getCuentaBancaria();
		
		if(fecha == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_fecha_acreditacion)));
		
		if(hasErrorCuentaBancaria(cuenta)) 
			errors.append(String.format("%s\n", getString(R.string.invald_cuenta_bancaria)));		
		else {
			Moneda moneda = this.view.getMonedaSelected();			
			if(moneda != null){
				CuentaBancariaManager manager = new CuentaBancariaManager(this.context);
				CuentaBancaria cuentaBancaria = manager.find(reciboValorForEditTransferencia.getCuentaBancariaId());
				if(!cuentaBancaria.getMonedaId().equals(moneda.getMonedaId()))
					errors.append(String.format("%s\n", getString(R.string.no_concide_moneda)));
			}
		}		
		
		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}
	
	/**
	 * Null text, text that DataConversionHelper cannot parse, and any value at or below zero all
	 * add the same ingrese_importe message. For example, "0" parses to 0 and is rejected.
	 */
	private void validateImporte(StringBuilder errors) {
		String importe = view.getImporteText();	
		
		if(importe == null) 
			errors.append(String.format("%s\n", getString(R.string.ingrese_importe)));	
		else {
			try {
				BigDecimal valor = DataConversionHelper.convertStringToBigDecimal(importe);
				if(valor.compareTo(new BigDecimal(0)) <= 0)
					errors.append(String.format("%s\n", getString(R.string.ingrese_importe)));
			} catch (ParseException e) {
				errors.append(String.format("%s\n", getString(R.string.ingrese_importe)));
			}
		}
	}

	/**
	 * The tax-id validator comes from the configured country. Duplicate cheque numbers are looked
	 * up by number, bank id and branch. That lookup runs only when those three inputs are present
	 * and the bank passes hasErrorBanco.
	 */
	private void validateDataForCheque() throws Exception {
		StringBuilder errors = new StringBuilder();
		
		CountryFieldValidator validator = CountryFieldValidatorFactory.getValidatorForCountry(
				ParameterConfiguration.getInstance(context).getNombrePais());
		
		view.getImporteText();
		String nroCheque = view.getNroCheque();
		Integer sucursal = view.getNroSucursal();
		Date fechaCheque = view.getFechaCheque();
		String banco = view.getBanco();
		String cuitCheque = view.getCuit();
		boolean isChecked = view.getChequeTerceroCheck().isChecked();
		
		ReciboValorChequeManager manager = new ReciboValorChequeManager(context);
		// Valor de un recibo no anulado que ya usa el mismo numero de cheque
		ReciboValor reciboValorUtilizado = null;
		
		if((sucursal != null) && (nroCheque != null) && (nroCheque.trim().length() != 0) 
				&& !(hasErrorBanco(banco))){
			ReciboValorCheque cheque = manager.findByNumeroCheque(nroCheque,
					reciboValorCheque.getBancoId(), sucursal);
			// A matching cheque counts as used when its recibo is not found or is not annulled.
			// Cheques of annulled recibos may be reused.
			if (cheque != null) {
				ReciboValorManager recValorManagerManager = new ReciboValorManager(context);
				ReciboValor reciboValor = recValorManagerManager.find(cheque.getReciboValorGuid());
				Recibo recibo = (new ReciboManager(context)).find(reciboValor.getReciboGuid());
				if ((recibo == null)|| (!recibo.isAnulado()))
					reciboValorUtilizado = reciboValor;
			}
		}
				
		// Aliasing before the duplicate check means an edited cheque is compared by its own recibo
		// guid.
		if(this.reciboValorForEditCheque != null)
			reciboValorCheque = this.reciboValorForEditCheque;
		
		try {
			// The tax id is validated when one was typed or when the third-party checkbox is
			// ticked. A third-party cheque with an empty tax id therefore still goes through the
			// validator.
			if((cuitCheque != null && cuitCheque.length() > 0) || isChecked)
				validator.validateClaveTributaria(cuitCheque);			
		} catch (ValidationException e) {
			errors.append(e.getMessage());
			errors.append("\n");
		}

		validateImporte(errors);
		
		// A number made only of zeros is rejected. For example, "000" becomes three spaces after
		// replace, trims to empty, and adds ingrese_nro_cheque.
		if((nroCheque == null) || (nroCheque.trim().length() == 0) 
				|| (nroCheque.replace('0', ' ').trim().length() == 0))
			errors.append(String.format("%s\n", getString(R.string.ingrese_nro_cheque)));
		
		if((sucursal == null) || (sucursal <= 0)) 
			errors.append(String.format("%s\n", getString(R.string.ingrese_nro_sucursal)));
		
		// The duplicate error applies only when the used number belongs to a different recibo than
		// the cheque being saved.
		if (reciboValorUtilizado != null && (!reciboValorUtilizado.getReciboGuid()
				.equals(reciboValorCheque.getReciboGuid()))) 
			errors.append(String.format("%s\n", getString(R.string.nro_cheque_utilizado)));
		
		if(fechaCheque == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_fecha_cheque)));
		
		if (hasErrorBanco(banco) )
			errors.append(String.format("%s\n", getString(R.string.invalid_banco)));
			
		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}	
	
	/**
	 * Beyond the amount, a withholding needs a certificate date, a certificate number and a
	 * category.
	 */
	private void validateDataForRetencion() throws com.obrerix.common.exception.DataException {
		StringBuilder errors = new StringBuilder();
		validateImporte(errors);
				
		if(view.getFechaRetencion() == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_fecha_retencion)));
		if(view.getNroCertificado() == null)
			errors.append(String.format("%s\n", getString(R.string.ingrese_nro_certificado)));
		if(view.getCategoriaRetencion() == null)
			errors.append(String.format("%s\n", getString(R.string.must_select_categoria_retencion)));
			
		if(errors.toString().trim().length() > 0)
			throw new com.obrerix.common.exception.DataException(errors.toString());
	}	
	
	/**
	 * Reads the bank from the placeholder before overwriting the field with the built cheque. The
	 * result is stored in reciboValorCheque and also returned.
	 */
	private ReciboValorCheque newCheque(String newUid, BigDecimal cotizacion, 
			BigDecimal cotizacionALocal) throws ParseException {
		
		String importe = view.getImporteText();
		String nrocheque = view.getNroCheque();
		Date fechaCheque = view.getFechaCheque();		
		Moneda moneda = view.getMonedaSelected();
		String cuit = view.getCuit();
		Integer nroSucursal = view.getNroSucursal();
		int monedaLocal = ParameterConfiguration.getInstance(context).getMonedaLocalId();
		String banco = reciboValorCheque.getBanco();
		Integer bancoId = reciboValorCheque.getBancoId();		
		
		reciboValorCheque = valorRecibidoForCalculation.newCheque(newUid, importe, nrocheque, 
				fechaCheque, banco, cuit, nroSucursal, bancoId, esChequeTerceros, 
				moneda.getMonedaId(), monedaLocal, cotizacion, cotizacionALocal);
		
		return reciboValorCheque;
	}
	
	/**
	 * When a transfer entity exists, the result depends only on its id and name, and the typed
	 * text is ignored. loadExtras creates that entity for every transfer. Otherwise the text must
	 * be non-blank and match an account name.
	 */
	public boolean hasErrorCuentaBancaria(String cuentaBancaria) throws DataException {
		boolean result = false;	
		
		if(reciboValorForEditTransferencia != null)
			result = reciboValorForEditTransferencia.getCuentaBancariaId() == null
					|| reciboValorForEditTransferencia.getCuentaBancaria() == null;
		else if ((cuentaBancaria == null) || (cuentaBancaria.trim().length() == 0) 
				|| !(new CuentaBancariaManager(this.context)).existsWithNameLike(cuentaBancaria)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fails when the working cheque has no bank id, when the typed text is blank, or when no bank
	 * name matches the text. For example, picking a bank and then editing the text to something
	 * unmatched fails even though the id is still set.
	 */
	public boolean hasErrorBanco(String banco) throws DataException {
		boolean result = false;		
		if ((reciboValorCheque.getBancoId() == null) 
				|| ((reciboValorCheque.getBanco() == null) && (banco == null)) || 
				(banco == null) || (banco.trim().length() == 0) 
				|| !(new BancoManager(this.context)).existsWithNameLike(banco)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Selects the cobro's moneda after filling, so cobroForCalculation must already be set.
	 * onResume guarantees this by calling loadExtras first. A lookup failure closes the screen.
	 */
	private void loadMonedasForSpinner() {
		MonedaManager manager;
		try {
			manager = new MonedaManager(this.context);
			Collection<Moneda> monedas = manager.findAll();
			if((monedas != null) && (monedas.size() > 0)) {
				this.view.fillSpinnerWithMonedas(monedas);
				view.setMonedaSpinner(cobroForCalculation.getMoneda());
			}
		} catch (DataException e) {
			Toast.makeText(context, getString(R.string.error_while_getting_monedas),  Toast.LENGTH_LONG).show();
			view.goBack();			
		}
	}

	/**
	 * Runs on every resume. The "RECIBO_VALOR_TO_EDIT" key switches to edit mode. Its absence
	 * means a new value, typed by the boolean extras. With no extras at all, nothing is loaded and
	 * valorRecibidoForCalculation stays null.
	 */
	private void loadExtras(){
		Bundle extras = view.getExtras();
		try{
			if(_newUid == null || _newUid == "")
				_newUid = UUID.randomUUID().toString();	
			
			if(extras != null){
				if(extras.containsKey("RECIBO_VALOR_TO_EDIT")){
					ReciboValor pae = (ReciboValor)extras.getSerializable("RECIBO_VALOR_TO_EDIT");
					// The medio de pago code sets the flags: "C" cheque, "E" efectivo, "R"
					// retencion, "X" tarjeta, "T" transferencia, and either "ML" or "MP" for
					// mercado pago. A null value or a null code leaves the previous flags
					// unchanged.
					if((pae!=null) && (pae.getMedioPago() != null)){
						isCheque = pae.getMedioPago().equals("C");
						isEfectivo = pae.getMedioPago().equals("E");
						isRetencion = pae.getMedioPago().equals("R");
						isTarjeta = pae.getMedioPago().equals("X");
						isTransferencia =pae.getMedioPago().equals("T");
						isMercadoPago = (pae.getMedioPago().equals("ML") || pae.getMedioPago().equals("MP"));
					}
					
					if(isCheque){
						// In edit mode, a fresh placeholder is created on every resume, unlike the
						// new-value branch, which keeps an existing one.
						reciboValorCheque = new ReciboValorCheque(UUID.randomUUID().toString());
						loadBancoForSpinner();
					}
					
					if(isTarjeta){
						loadTiposTarjetasForSpinner();
						loadTarjetaForSpinner();
						loadCuotasForSpinner();
					}
					
					if(isTransferencia){
						
						if(reciboValorForEditTransferencia == null)
							reciboValorForEditTransferencia = new ReciboValorTransferencia(UUID.randomUUID().toString());
						
						loadCuentaBancariaForSpinner();
					}
					
					if(isRetencion)
						loadCategoriaRetencionForSpinner();
					
					// The cobro must be read before the fill call, because loadMonedasForSpinner
					// inside it selects the cobro's moneda. Each resume in edit mode reloads the
					// stored rows and refills the fields with their saved values.
					cobroForCalculation = (CobroForCalculation)extras.getSerializable("COBRO_FOR_CALCULATION");
					fillAndAdaptScreenToValorRecibidoSelected(pae, isCheque, isEfectivo, isRetencion, isTransferencia, isTarjeta, isMercadoPago);
					
				}
				else{
					isCheque = extras.getBoolean("CHEQUE");
					isEfectivo = extras.getBoolean("EFECTIVO");
					isRetencion = extras.getBoolean("RETENCION");
					isTarjeta = extras.getBoolean("TARJETA");
					isTransferencia = extras.getBoolean("TRANSFERENCIA");
					isMercadoPago = extras.getBoolean("MERCADOPAGO");
					cobroForCalculation = (CobroForCalculation)extras.getSerializable("COBRO_FOR_CALCULATION");
					
					// For a new value, existing working entities survive resumes, so a bank or
					// account picked before opening the date picker is kept.
					if(isCheque){
						if(reciboValorCheque == null)
							reciboValorCheque = new ReciboValorCheque(UUID.randomUUID().toString());
						loadBancoForSpinner();
					}
					
					if(isTarjeta){
						loadTiposTarjetasForSpinner();
						loadTarjetaForSpinner();
						loadCuotasForSpinner();
					}
					
					if(isTransferencia){
						if(reciboValorForEditTransferencia == null)
							reciboValorForEditTransferencia = new ReciboValorTransferencia(UUID.randomUUID().toString());
						
						loadCuentaBancariaForSpinner();
					}
					
					if(isRetencion)
						loadCategoriaRetencionForSpinner();
					
					view.adaptScreenToValorRecibidoSelected(isCheque, isEfectivo, isRetencion,
							isTransferencia, isTarjeta, isMercadoPago);
					// Only new values get the amount prefilled. Edited values show their stored
					// amount instead.
					showPendingAmount();
				}
				
				// Rebuilt after the cobro is read, so it always wraps the bundle's current
				// CobroForCalculation.
				valorRecibidoForCalculation = new ValorRecibidoForCalculation(cobroForCalculation, context);
				changeTextHintsForCountry();
			}
		} catch (DataException e) {
			Toast.makeText(context, getString(R.string.error_while_getting_information_for_valor_recibido),  Toast.LENGTH_LONG).show();
			view.goBack();				
		}
	}
	
	/**
	 * The country name is compared case-insensitively against "URUGUAY", and the tax-id label
	 * switches to RUT.
	 */
	private void changeTextHintsForCountry() {
		if(ParameterConfiguration.getInstance(context).getNombrePais() != null){
			if(ParameterConfiguration.getInstance(context).getNombrePais().equalsIgnoreCase("URUGUAY"))
				view.showRUTInsteadOfCuit();
		}
		
	}

	/**
	 * Prefills only when the amount is null or exactly "0.00". total is what the cobro's values
	 * already cover, and totalAbonado is the recibo total in the original moneda. For a total of
	 * 1000: nothing covered gives 1000.00, 600 covered gives 400.00, and 1200 covered gives 0.00
	 * instead of a negative amount.
	 */
	private void showPendingAmount() {
		if((view.getImporteText() == null) || (view.getImporteText().equals("0.00"))) {
			BigDecimal total = new ReciboCalculator(cobroForCalculation, context)
							.calculateTotalAbonadoForCobro();			
			BigDecimal totalAbonado = cobroForCalculation.getRecibo().getMontoTotMonOrigen();						
			BigDecimal pendiente = totalAbonado.subtract(total);
			
			if((total != null) && (total.compareTo(new BigDecimal(0)) == 0))
				view.setImporteValue(DataConversionHelper.convertBigDecimalToString(2, 
						totalAbonado));
			else if(pendiente.compareTo(new BigDecimal(0)) < 0)
				view.setImporteValue(DataConversionHelper.convertBigDecimalToString(2, 
						new BigDecimal(0).setScale(2, RoundingMode.HALF_UP)));
			else
				view.setImporteValue(DataConversionHelper.convertBigDecimalToString(2, 
						pendiente));
		}		
	}

	/**
	 * The spinners are filled before the matching values are selected. Clearing canLoadMonedas
	 * stops onResume from resetting the moneda. Each branch loads the type-specific row by the
	 * same guid, and configureWithReciboValor then applies the generic value's fields to it.
	 */
	private void fillAndAdaptScreenToValorRecibidoSelected(ReciboValor pae, boolean isCheque, 
			boolean isEfectivo, boolean isRetencion, boolean isTransferencia,
			boolean isTarjeta, boolean isMercadoPago) throws DataException {
		
		reciboValorForEdit = pae;
		loadMonedasForSpinner();
		canLoadMonedas = false;
		MonedaManager monedaManager = new MonedaManager(this.context);
		Moneda moneda = monedaManager.find(pae.getMonedaId());		
		view.adaptScreenToValorRecibidoSelected(isCheque, isEfectivo, isRetencion,
				isTransferencia, isTarjeta, isMercadoPago);
		if(isCheque){
			ReciboValorChequeManager manager = new ReciboValorChequeManager(context);
			reciboValorForEditCheque = manager.find(reciboValorForEdit.getReciboValorGuid());
			reciboValorForEditCheque.configureWithReciboValor(reciboValorForEdit);
			loadBancoForSpinner();
			view.setCuit(reciboValorForEditCheque.getCuit());
			view.setNroSucursal(reciboValorForEditCheque.getNumeroSucursal());
			view.setImporteValue(DataConversionHelper.convertBigDecimalToString(2, 
						reciboValorForEditCheque.getMontoMonValor()));
			view.setChequeTerceroCheck(reciboValorForEditCheque.getEsChequeTerceros());
			view.setFechaCheque(reciboValorForEditCheque.getFecha());
			view.setNroCheque(reciboValorForEditCheque.getNumero());
			view.setMonedaSpinner(moneda);
			// The bank name and id are written back onto the entity so hasErrorBanco passes
			// without the user picking the bank again.
			BancoManager bancoManager = new BancoManager(this.context);
			Banco banco = bancoManager.find(reciboValorForEditCheque.getBancoId());
			if (banco != null) {
				view.setBanco(banco);
				reciboValorForEditCheque.setBanco(banco.getDescripcion());
				reciboValorForEditCheque.setBancoId(banco.getBancoId());
			}
		}
		else if (isEfectivo){
			String importeSTR = DataConversionHelper.convertBigDecimalToString(2, 
					this.reciboValorForEdit.getMontoMonValor());
			view.setImporteValue(importeSTR);
			view.setMonedaSpinner(moneda);
		}else if (isMercadoPago){
			// The entity is fetched only when missing. Because the Android framework delivers
			// onActivityResult before onResume, an email chosen in the list is kept on the entity
			// and shown.
			if(reciboValorForEditMercadoPago == null) {
				ReciboValorMercadoPagoManager manager = new ReciboValorMercadoPagoManager(context);
				reciboValorForEditMercadoPago = manager.find(reciboValorForEdit.getReciboValorGuid());
			}
			reciboValorForEditMercadoPago.configureWithReciboValor(reciboValorForEdit);
			view.setMercadoPagoEmail(reciboValorForEditMercadoPago.getUsuarioMercado());
			view.setMercadoPagoTX(reciboValorForEditMercadoPago.getLinkPago());
			view.setMercadoPagoPresencial(reciboValorForEditMercadoPago.getPagoPresencial());
			String importeSTR = DataConversionHelper.convertBigDecimalToString(2,
					this.reciboValorForEdit.getMontoMonValor());
			view.setImporteValue(importeSTR);
			view.setMonedaSpinner(moneda);
		}else if (isTransferencia){
			// Accounts are loaded first so setCuentaBancaria can select the stored account. The
			// account name is refreshed from the account table.
			loadCuentaBancariaForSpinner();
			ReciboValorTransferenciaManager manager = new ReciboValorTransferenciaManager(context);
			reciboValorForEditTransferencia = manager.find(reciboValorForEdit.getReciboValorGuid());
			reciboValorForEditTransferencia.configureWithReciboValor(reciboValorForEdit);
			String importeSTR = DataConversionHelper.convertBigDecimalToString(2, 
					reciboValorForEdit.getMontoMonValor());
			view.setImporteValue(importeSTR);
			view.setMonedaSpinner(moneda);
			view.setFechaAcreditacion(reciboValorForEditTransferencia.getFechaAcreditacion());
			view.setObservacion(reciboValorForEditTransferencia.getObservacion());
			CuentaBancariaManager cuentaBANCmanager = new CuentaBancariaManager(this.context);
			CuentaBancaria cuenta = cuentaBANCmanager.find(reciboValorForEditTransferencia.getCuentaBancariaId());
			if (cuenta != null) {
				view.setCuentaBancaria(cuenta);
				reciboValorForEditTransferencia.setCuentaBancaria(cuenta.getNombre());
			}
		}else if (isTarjeta){
			ReciboValorTarjetaManager manager = new ReciboValorTarjetaManager(context);
			reciboValorForEditTarjeta = manager.find(reciboValorForEdit.getReciboValorGuid());
			reciboValorForEditTarjeta.configureWithReciboValor(reciboValorForEdit);
			
			String importeSTR = DataConversionHelper.convertBigDecimalToString(2, 
					reciboValorForEdit.getMontoMonValor());
			
			view.setImporteValue(importeSTR);
			view.setMonedaSpinner(moneda);
			view.setCupon(reciboValorForEditTarjeta.getCupon());
			view.setReferencia(reciboValorForEditTarjeta.getReferencia());
			view.setNumeroLote(reciboValorForEditTarjeta.getNumeroLote());
			// Order matters: the type is set before the cards of that type are loaded, and the
			// card is selected before the cuotas are rebuilt. The stored cuotas can only be
			// selected once the spinner reflects that card's maximum.
			loadTiposTarjetasForSpinner();
			view.setTipoTarjeta(reciboValorForEditTarjeta.getTipoTarjeta());
			loadTarjetaForSpinner();
			TarjetaManager tarjetaManager = new TarjetaManager(this.context);
			Tarjeta tarjeta = tarjetaManager.find(reciboValorForEditTarjeta.getTarjetaId());
			if (tarjeta != null)
				view.setTarjetaSpinner(tarjeta);			
			
			loadCuotasForSpinner();
			view.setCuotas(reciboValorForEditTarjeta.getCuotas());
		}else if (isRetencion){
			ReciboValorRetencionManager manager = new ReciboValorRetencionManager(context);
			reciboValorForEditRetencion = manager.find(reciboValorForEdit.getReciboValorGuid());
			reciboValorForEditRetencion.configureWithReciboValor(reciboValorForEdit);
			view.setMonedaSpinner(moneda);
			view.setImporteValue(DataConversionHelper.convertBigDecimalToString(2, 
					reciboValorForEditRetencion.getMontoMonValor()));
			view.setNroCertificadoValue(reciboValorForEditRetencion.getNumero());
			view.setFechaRetencionValue(reciboValorForEditRetencion.getFecha());
		}
	}

}
