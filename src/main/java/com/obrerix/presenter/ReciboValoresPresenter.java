/*
 * Drives the screen where a collection receipt is assembled from the selected vencimientos and
 * facturas and the payment values received against them. The first onResume reads a
 * CobroForCalculation from the screen extras, shows its documents and totals, and then loads any
 * stored received values. After every edit or deletion, totals are recomputed through
 * ReciboCalculator. Clicks, menu items and dialogs all call back into this presenter through the
 * listener interfaces it implements. Saving follows a fixed order: validateDataBeforeSave, then a
 * confirmation dialog, then a location request, then an optional activity record, then
 * SaveCobroTask, whose outcome returns through onCobroSaved or the error callbacks.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.domain.manager.calculate.ReciboCalculator;
import com.obrerix.domain.manager.impl.BancoManager;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.CuentaBancariaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.ReciboValorManager;
import com.obrerix.domain.manager.impl.TarjetaManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.presenter.task.SaveCobroTask;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.task.listener.SaveCobroTaskListener;
import com.obrerix.view.ReciboValoresView;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;
import com.obrerix.view.dialog.listener.DialogToDeleteFacturaListener;
import com.obrerix.view.dialog.listener.DialogToDeleteReciboValorListener;
import com.obrerix.view.dialog.listener.DialogToDeleteVencimientoListener;
import com.obrerix.view.dialog.listener.DialogToGoBackSecureQuestionListener;
import com.obrerix.view.dialog.listener.EditTotalFacturaPopupDialogListener;
import com.obrerix.view.dialog.listener.EditTotalVencimientoPopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FacturaOptionsDialogListener;
import com.obrerix.view.dialog.listener.ReciboValorOptionsDialogListener;
import com.obrerix.view.dialog.listener.SaveCobroACuentaDialogWithAcceptAndCancelButtonListener;
import com.obrerix.view.dialog.listener.SaveCobroDialogWithAcceptAndCancelButtonsListener;
import com.obrerix.view.dialog.listener.ValoresRecibidosOptionsDialogListener;
import com.obrerix.view.dialog.listener.VencimientosOptionsDialogListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Relies on context, view, getString, DATOS_ADICIONALES_REQUEST_CODE, validateClasificadores and
 * obtainLocationForNewActivity inherited from DocumentPresenter. The two protected overrides below
 * give that base class this receipt's clasificadores and comprobante type.
 */
public class ReciboValoresPresenter extends
        DocumentPresenter<ReciboValoresView> implements ValoresRecibidosOptionsDialogListener,EditTotalVencimientoPopupDialogListener,AIngresarPopupDialogListener,VencimientosOptionsDialogListener,SaveCobroDialogWithAcceptAndCancelButtonsListener,SaveCobroACuentaDialogWithAcceptAndCancelButtonListener,ReciboValorOptionsDialogListener,DialogToDeleteVencimientoListener,DialogToDeleteReciboValorListener,DialogToGoBackSecureQuestionListener,FacturaOptionsDialogListener,DialogToDeleteFacturaListener,EditTotalFacturaPopupDialogListener,ObtainLocationTaskListener,EnableGPSDialogListener,SaveCobroTaskListener {


    /**
     * Bundle keys shared with other screens. RECIBO_VALOR_TO_EDIT and COBRO_FOR_CALCULATION go
     * into the edit-value bundle, and COBRO_FOR_CALCULATION is also read from the incoming extras
     * and sent back to the factura screen. COBRO and COBRO_TERMINADO go to the summary screen, and
     * COBRO_FROM_FACTURA is read in loadExtras.
     */
    public static final String RECIBO_VALOR_TO_EDIT = "RECIBO_VALOR_TO_EDIT";
    public static final String COBRO_FOR_CALCULATION = "COBRO_FOR_CALCULATION";
    public static final String COBRO = "COBRO";
    public static final String COBRO_TERMINADO = "COBRO_TERMINADO";
    public static final String COBRO_FROM_FACTURA = "COBRO_FROM_FACTURA";

    /**
     * COBRO_TERMINADO_CODE is the code passed with goBackToFactura in addCobrosToFactura.
     */
    public static final int COBRO_TERMINADO_CODE = 1000;
    public static final int COBRO_PASO2_CODE = 1001;
    public static final int COBRO_DESCARTADO_CODE = 12231;

    /**
     * onActivityResult matches this code and also requires OBSERVATIONS_ADDED_RESULT_CODE, so
     * leaving the observations screen any other way keeps the current observations.
     */
    private static final int ADD_OBSERVATIONS_REQUEST_CODE = 2000;


    /**
     * Receipt state that nearly every method reads or changes: the recibo, selected documents,
     * received values, currency, exchange rate, on-account amount and clasificadores. It is
     * assigned only in loadExtras, so it is null until the first onResume and stays null if the
     * extras lack COBRO_FOR_CALCULATION.
     */
    private CobroForCalculation cobroForCalculation;
    /**
     * loadExtras clears this before doing anything else, so the extras are read once per presenter
     * instance, even when the user comes back from child screens.
     */
    private boolean loadExtras = true;
    /**
     * Cleared when a load finds stored values. It is set true again before opening the add-value
     * or edit-value screens, and when a load finds nothing, so the next onResume queries storage
     * again.
     */
    private boolean loadValoresRecibidos = true;
    /**
     * Taken from the COBRO_FROM_FACTURA extra when present, otherwise false.
     */
    private boolean fromFactura = false;
    /**
     * Built in onLocationObtained only when the activity-registration parameter is on; it is
     * handed to SaveCobroTask and stays null otherwise.
     */
    private RegistroActividad registroActividadNuevoCobro;



    public ReciboValoresPresenter(Context context, ReciboValoresView view) {
        super(context, view);
    }

    /**
     * Returns the live list held by the cobro; launchDatosAdicionalesActivity also reads it to
     * fill its bundle.
     */
    @Override
    protected List<ClasificadorDocumento> getClasificadoresInDocument() {
        return cobroForCalculation.getClasificadores();
    }

    /**
     * Used for the proforma lookup, the datos adicionales check and the datos adicionales bundle.
     */
    @Override
    protected Integer getTipoCompId(){
        return cobroForCalculation.getTipoCompId();
    }

    /**
     * Extras must load before the received values, because loadValoresRecibidos queries by the
     * recibo GUID taken from cobroForCalculation.
     */
    @Override
    public void onResume(){
        super.onResume();

        if (loadExtras)
            loadExtras();

        if (loadValoresRecibidos)
            loadValoresRecibidos();



    }

    /**
     * The value row carries its ReciboValor under R.id.recibo_valor_in_view. The document row may
     * carry either a Vencimiento or a Factura under one tag. The event is reported as consumed
     * even for ids not listed.
     */
    @Override
    public boolean handleOnLongClick(View v) {

        switch(v.getId()){
            case R.id.valor_recibido_item:
                ReciboValor reciboValor = (ReciboValor)v.getTag(R.id.recibo_valor_in_view);
                view.launchPopupToEditReciboValor(reciboValor,this);
                break;
            case R.id.vencimiento_item:
                launchPopupToEditVencimientoOrFactura(v);
                break;
            case R.id.cobro_cuenta_button:
                launchAIngresarPopup();
                break;
        }


        return true;
    }


    /**
     * action_ok takes the same validation path as fab_save. Home asks whether to discard the
     * receipt instead of leaving at once.
     */
    public void onOptionItemSelected(int id) {
        switch(id){
            case R.id.action_add_observations:
                launchAddObservationsActivity();
                break;
            case R.id.action_ok:
                validateDataBeforeSave();
                break;
            case android.R.id.home:
                view.showDialogToGoBack(context.getResources().getString(R.string.discard_changes_recibo), context.getResources().getString(R.string.atention), this);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch needs both the request code and the matching result code before it reads data's
     * extras.
     */
    public void onActivityResult(int requestCode,int resultCode, Intent data) {

        if (requestCode == ADD_OBSERVATIONS_REQUEST_CODE) {
            if (resultCode == ObservationsPresenter.OBSERVATIONS_ADDED_RESULT_CODE)
            addObservations(data.getExtras());
        } else  if (requestCode == DATOS_ADICIONALES_REQUEST_CODE && resultCode == DatosAdicionalesPresenter.DATOS_ADICIONALES_ADDED_RESULT_CODE) {
            addClasificadoresToDocument(data.getExtras());
        }
    }

    /**
     * The presenter passes itself as listener, so the user's answer arrives in enableGPSSelected
     * or dontWantToEnableGPS.
     */
    @Override
    protected void showDialogToEnableGPS() {
        view.showDialogToEnableGPS(this);
    }


    /**
     * Returning true makes this screen take part in the permission request for the list from
     * permissionsToRequest.
     */
    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }



    /**
     * The two floating "more" buttons also hide the expanded options after launching their screen.
     * Datos adicionales opened from a click gets a null error message.
     */
    @Override
    public void handleClick(View v){

        switch(v.getId()){
            case R.id.button_add_valor_recibido:
                validateConfigurationAndContinue();
                break;
            case R.id.comments_layout:
                launchAddObservationsActivity();
                break;
            case R.id.comprobantes_collapser:
                view.collapseComprobantes();
                break;
            case R.id.valores_recibidos_collapser:
                view.collapseValoresRecibidos();
                break;
            case R.id.datos_adicionales_button:
                launchDatosAdicionalesActivity(null);
                break;
            case R.id.fab_save:
                validateDataBeforeSave();
                break;
            case R.id.fab_adicionales:
                launchDatosAdicionalesActivity(null);
                view.hideMoreOptions();
                break;
            case R.id.fab_observaciones:
                launchAddObservationsActivity();
                view.hideMoreOptions();
                break;
            default:
                break;
        }
    }


    /**
     * Compares the paid total with the total including documents through BigDecimal.equals, which
     * also compares scale.
     */
    private boolean isSaldado() {
        ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation,context);
        return reciboCalculator.calculateTotalAbonadoForCobro().equals(reciboCalculator.calculateTotalCobroWithDocuments());
    }

    /**
     * Called by the vencimiento edit-total popup with the amount the user typed.
     */
    @Override
    public void saveValue(Vencimiento vencimiento, BigDecimal newValue) {
        editTotalVencimientoAndRecalculate(vencimiento, newValue);
    }

    /**
     * Called by the factura edit-total popup with the amount the user typed.
     */
    @Override
    public void saveValue(Factura factura, BigDecimal newValue) {
        editTotalFacturaAndRecalculate(factura, newValue);
    }

    /**
     * Shows the fixed invalid-amount message used for vencimiento edits.
     */
    @Override
    public void showInformationDialog() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.invalid_importe_for_vencimiento_1));
    }

    @Override
    public void showInformationDialog(String message) {
        view.showDialogWithAcceptButton(getString(R.string.atention), message);
    }

    /**
     * The typed text replaces the on-account amount, and the total is then recomputed and
     * repainted. A parse failure is only recorded in Crashlytics: the previous amount stays and
     * the user sees no message.
     */
    @Override
    public void saveAIngresarValue(String newValue) {
        try {
            cobroForCalculation.setCobroACuenta(DataConversionHelper.convertStringToBigDecimal(newValue));
            calculateTotalCobro();
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void launchModifyPrecioPopup(Vencimiento vencimiento) {
        // Passes the cobro's currency so the popup shows amounts in the receipt's money.
        view.launchModifyPrecioPopup(vencimiento,cobroForCalculation.getMoneda(),this);
    }

    @Override
    public void launchModifyPrecioPopup(Factura factura) {
        view.launchModifyPrecioPopup(factura, cobroForCalculation.getMoneda(), this);
    }

    @Override
    public void showConfirmationDialog(Factura factura) {
        view.showDialogToDeleteFactura(getString(R.string.atention), getString(R.string.confirm_delete_factura), factura, this);
    }

    /**
     * The bundle carries the value and the whole cobro. The reload flag is raised so the stored
     * values are reread when this screen resumes.
     */
    @Override
    public void launchEditValorRecibidoPopup(ReciboValor reciboValor){
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECIBO_VALOR_TO_EDIT,reciboValor);
        bundle.putSerializable(COBRO_FOR_CALCULATION, cobroForCalculation);

        loadValoresRecibidos = true;
        view.goToEditValorRecibidoScreen(bundle);
    }

    /**
     * The model is updated before the total is recomputed, because calculateTotalCobro reads the
     * cobro's current documents.
     */
    @Override
    public void removeVencimiento(Vencimiento vencimiento) {
        cobroForCalculation.removeVencimiento(vencimiento);
        view.removeVencimientoOrFactura(vencimiento);
        calculateTotalCobro();
    }

    @Override
    public void showConfirmationDeleteValorRecibidoDialog(ReciboValor reciboValor) {
        view.showDialogToDeleteReciboValor(getString(R.string.sure_to_delete_valor_recibido), getString(R.string.atention), reciboValor, this);
    }


    @Override
    public void showConfirmationDialog(Vencimiento vencimiento) {
        view.showDialogToDeleteVencimiento(getString(R.string.atention), getString(R.string.confirm_delete_vencimiento), vencimiento, this);
    }

    /**
     * The stored row is deleted first. If that throws DataException, the in-memory list, the view
     * and the paid total are left as they were and a message is shown. Otherwise the value leaves
     * the cobro and the view, and the paid total is repainted.
     */
    @Override
    public void removeReciboValor(ReciboValor reciboValor) {
        try {
            handleDeletionOfReciboValor(reciboValor);
            cobroForCalculation.removeReciboValor(reciboValor);
            view.removeReciboValor(reciboValor);
            calculateTotalAbonado();

        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.cannot_delete_recibo_valor));
        }

    }

    /**
     * Accepting the confirmation does not save immediately. A location is requested first, and
     * saving continues in onLocationObtained; onLocationCannotBeObtained ends the attempt with an
     * error.
     */
    @Override
    public void saveCobro() {
        obtainLocationForNewActivity(this);
    }

    /**
     * Undoes the excess that saveCobroACuenta added to the on-account amount. Example: the cobro
     * total is 100, 130 is paid and the amount on account is 30, so the excess is 30 and the
     * amount on account returns to 0. The result is then copied to the recibo in origin currency
     * with scale 2, and in local currency multiplied by the exchange rate with scale 4.
     */
    @Override
    public void onCancelSaveCobro() {
        BigDecimal totalAbonadoValue = new BigDecimal(0);
        if ((cobroForCalculation.getRecibosValor() != null) && (cobroForCalculation.getRecibosValor().size() > 0)){
            totalAbonadoValue = calculateTotalAbonado();
        }

        BigDecimal totalCobro = cobroForCalculation.getRecibo().getMontoTotMonOrigen();
        BigDecimal cobroACuenta = new BigDecimal(0);
        if (cobroForCalculation.getCobroACuenta() != null){
            cobroACuenta = cobroForCalculation.getCobroACuenta();
        }
            BigDecimal excedente = totalAbonadoValue.subtract(totalCobro);
            cobroACuenta = cobroACuenta.subtract(excedente);
            cobroForCalculation.setCobroACuenta(cobroACuenta);
        if (cobroForCalculation.getCobroACuenta() != null){
            cobroForCalculation.getRecibo().setCobroCuentaMonOrigen(cobroForCalculation.getCobroACuenta().setScale(2, RoundingMode.HALF_UP));
            cobroForCalculation.getRecibo().setCobroCuentaMonLocal(cobroForCalculation.getCobroACuenta().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, RoundingMode.HALF_UP));
        }
    }

    /**
     * Forwards the payment-type flags chosen in the options dialog together with the cobro being
     * built.
     */
    @Override
    public void launchValorRecibidoScreen(boolean isMercadoPago, boolean isMonedaLocal, boolean isAcopio,boolean isVale, boolean isProveedor, boolean isValesProveedor) {
        view.launchValorRecibidoScreen(isMercadoPago, isMonedaLocal, isAcopio, isVale, isProveedor, isValesProveedor, cobroForCalculation);
    }

    /**
     * Adds the paid excess to the existing on-account amount, with null counted as 0, and then
     * asks for confirmation. Example: the total is 100, 130 is paid and 5 is already on account,
     * giving 35. onCancelSaveCobro subtracts the same excess if the user declines.
     */
    @Override
    public void saveCobroACuenta() {
        BigDecimal totalAbonadoValue = new BigDecimal(0);

        if ((cobroForCalculation.getRecibosValor() != null) && (cobroForCalculation.getRecibosValor().size() > 0)){
            totalAbonadoValue = calculateTotalAbonado();
        }

        BigDecimal totalCobro = cobroForCalculation.getRecibo().getMontoTotMonOrigen();
        if (cobroForCalculation.getCobroACuenta() == null){
            cobroForCalculation.setCobroACuenta(new BigDecimal(0));
        }
        BigDecimal excedente = totalAbonadoValue.subtract(totalCobro);
        BigDecimal newCobroACuenta = cobroForCalculation.getCobroACuenta().add(excedente);
        cobroForCalculation.setCobroACuenta(newCobroACuenta);
        view.showSaveCobroDialogWithOkAndCancelButtons(getString(R.string.generar_cobro),getString(R.string.atention), this);
    }

    /**
     * Confirmed deletion from the vencimiento dialog.
     */
    @Override
    public void onDeleteVencimiento(Vencimiento vencimiento) {
        removeVencimiento(vencimiento);
    }

    /**
     * Confirmed deletion from the factura dialog.
     */
    @Override
    public void onDeleteFactura(Factura factura) {
        removeFactura(factura);
    }

    /**
     * Confirmed deletion from the value dialog; storage is updated before the list.
     */
    @Override
    public void onDeleteReciboValor(ReciboValor reciboValor) {
        removeReciboValor(reciboValor);
    }

    /**
     * The user chose to discard, so the screen closes without saving anything.
     */
    @Override
    public void onAcceptGoBack() {
        view.goBackToClientScreen();
    }

    /**
     * Both coarse and fine location are requested, because saving records a GPS position when one
     * is available.
     */
    @Override
    public List<String> permissionsToRequest() {
        List<String> permissionsRequested = new ArrayList<>();

        permissionsRequested.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsRequested.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return permissionsRequested;
    }

    /**
     * location is null when the user refused to enable GPS. The activity record is built only when
     * the registration parameter is on. If building it throws DataException, a toast is shown and
     * the save task is not started.
     */
    @Override
    public void onLocationObtained(Location location) {

        try {
            if (ParameterConfiguration.getInstance(context).getRegistrarActividades()){
                registroActividadNuevoCobro = createActivityNewCobro(location);
            }
            saveCobroWithLocationObtained();
        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_creating_activity), Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onLocationCannotBeObtained() {
        // Ends this save attempt; the user has to press save again.
        view.showDialogForErrors(null,getString(R.string.cannot_obtain_current_location));
    }

    @Override
    public void enableGPSSelected() {
        // Opens the system location settings so the user can turn GPS on.
        this.view.launchSettingsActivityForGPS();
    }

    @Override
    public void dontWantToEnableGPS() {
        // Declining GPS continues the save without a position, so the activity record gets no GPS
        // field.
        onLocationObtained(null);
    }

    @Override
    public void onCobroSaved() {
        // The summary screen receives the finished recibo and a flag marking the cobro as
        // complete. ASK_SYNC is false.
        Bundle data = new Bundle();
        data.putBoolean(COBRO_TERMINADO,true);
        data.putSerializable(COBRO, cobroForCalculation.getRecibo());
        data.putBoolean("ASK_SYNC",false);

        view.launchResumenCobro(data);
    }

    @Override
    public void onCatchedErrorWhileSavingCobro(String errorMessage) {
        // SaveCobroTask reports a failure with its own message text.
        view.showDialogWithAcceptButton(null,errorMessage);
    }

    @Override
    public void onErrorSavingCobro() {
        // SaveCobroTask reports a failure without a message, so a generic error text is shown.
        view.showDialogWithAcceptButton(null, getString(R.string.error_while_trying_to_save_cobro));
    }

    /**
     * Builds the audit record for a new receipt. The activity type is looked up by the system code
     * "RECIBO" and the record gets a new random GUID. The entity is the recibo GUID with class 'R'
     * and its number as the reference, the date is now, and the user comes from AppConfiguration.
     */
    private RegistroActividad createActivityNewCobro(Location location) throws DataException {
        TipoActividadManager tipoActividadManager = new TipoActividadManager(context);

        TipoActividad tipoActividad = tipoActividadManager.findActividadByCodigoSistema("RECIBO");

        RegistroActividad registroActividad = new RegistroActividad();

        registroActividad.setActividadGUID(UUID.randomUUID().toString());
        registroActividad.setClaseActividadId(tipoActividad.getTipoActividadId());
        registroActividad.setEntidadId(cobroForCalculation.getRecibo().getReciboGuid());
        registroActividad.setClaseEntidad('R');
        registroActividad.setReferencia(cobroForCalculation.getRecibo().getNumero());
        registroActividad.setFecha(new Date());
        registroActividad.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
        if (location != null){
            // Stored as "latitude;longitude", for example "-34.6;-58.4".
            registroActividad.setPosicionGPS(String.format("%s;%s",String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude())));
        }
        // The client GUID is preferred. Without one, the numeric client id is stored as text, for
        // example 42 becomes "42".
        if(null != cobroForCalculation.getRecibo().getCliente().getClienteGUID() ){
            registroActividad.setClienteId(cobroForCalculation.getRecibo().getCliente().getClienteGUID());
        }else{
            registroActividad.setClienteId(String.valueOf(cobroForCalculation.getRecibo().getCliente().getClienteId()));
        }

        return registroActividad;
    }

    /**
     * Same discard question as the home menu item, so back and up behave alike.
     */
    public void handleOnBackPressed() {
        view.showDialogToGoBack(context.getResources().getString(R.string.discard_changes_recibo), context.getResources().getString(R.string.atention), this);
    }

    /**
     * Rows without a tag are ignored. Any tag that is not a Vencimiento is treated as a Factura.
     */
    private void launchPopupToEditVencimientoOrFactura(View v) {
        if (v.getTag(R.id.vencimiento_in_view) != null) {
            if (v.getTag(R.id.vencimiento_in_view) instanceof Vencimiento) {
                Vencimiento vencimiento = (Vencimiento) v.getTag(R.id.vencimiento_in_view);
                view.launchPopupToEditVencimiento(vencimiento, this);
            } else {
                Factura factura = (Factura) v.getTag(R.id.vencimiento_in_view);
                view.launchPopupToEditFactura(factura, this);
            }
        }
    }

    /**
     * Same order as removeVencimiento: model, then view, then total.
     */
    private void removeFactura(Factura factura) {
        cobroForCalculation.removeFactura(factura);
        view.removeVencimientoOrFactura(factura);
        calculateTotalCobro();
    }

    private void saveCobroWithLocationObtained() {
        // The save runs in SaveCobroTask with this presenter as listener, so the outcome arrives
        // in onCobroSaved, onCatchedErrorWhileSavingCobro or onErrorSavingCobro.
        new SaveCobroTask(context, this, cobroForCalculation, registroActividadNuevoCobro, null).execute();
    }

    /**
     * Storage is touched only when a row with this GUID exists. A value not found there is removed
     * only from memory by the caller.
     */
    private void handleDeletionOfReciboValor(ReciboValor reciboValor) throws DataException {
        ReciboValorManager reciboValorManager = new ReciboValorManager(context);
        ReciboValor reciboValorFound = reciboValorManager.find(reciboValor.getReciboValorGuid());
        if (reciboValorFound != null){
            reciboValorManager.delete(reciboValor);
        }
    }


    /**
     * Runs three checks in order. First, clasificadores: a failure opens datos adicionales with
     * the error text. Second, payment-link rules. Third, the paid total against the cobro total,
     * which picks the dialog to show. It returns false for the first two blocks and for
     * exceptions, and true whenever it reaches the amount comparison, even when that comparison
     * shows a message.
     */
    private boolean validateDataBeforeSave(){
        try {
            validateClasificadores();
            } catch (Exception e) {
                try {
                    launchDatosAdicionalesActivity(e.getMessage());
                    return false;
                } catch (Exception exception) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), exception.getMessage());
                    return false;
                }

            }
        try {
            // With no received values the paid total stays 0 and the calculator is not called.
            BigDecimal totalAbonadoValue = new BigDecimal(0);
            if ((cobroForCalculation.getRecibosValor() != null) && (cobroForCalculation.getRecibosValor().size() > 0)){
                totalAbonadoValue = calculateTotalAbonado();
            }
            BigDecimal totalCobro = cobroForCalculation.getRecibo().getMontoTotMonOrigen();
            if (cobroForCalculation != null) {
                // Each value that is both MercadoPago and a payment link sets hasMercadoPago;
                // every other value sets hasMultipleMediosPago. For example, one link and one cash
                // value set both flags.
                boolean hasMercadoPago = false;
                boolean hasMultipleMediosPago = false;
                if (cobroForCalculation.getRecibo().getValores() != null) {
                    for (ReciboValor reciboValor : cobroForCalculation.getRecibo().getValores()) {
                        if (reciboValor.isMercadoPago() && reciboValor.isMercadoPagoLink()) {
                            hasMercadoPago = true;
                        } else {
                            hasMultipleMediosPago = true;
                        }
                    }
                }
                // Counts facturas plus vencimientos, treating a null list as empty.
                int cantidadDocumentos = 0;
                if (cobroForCalculation.getRecibo().getFacturas() != null) {
                    cantidadDocumentos += cobroForCalculation.getRecibo().getFacturas().size();
                }
                if (cobroForCalculation.getRecibo().getVencimientos() != null) {
                    cantidadDocumentos += cobroForCalculation.getRecibo().getVencimientos().size();
                }

                // Example: two documents paid with a link plus another value are rejected. With a
                // single document, that mix is rejected only when the paid total exceeds the cobro
                // total.
                if (cantidadDocumentos > 1 && hasMercadoPago && hasMultipleMediosPago) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.con_link_no_puede_cancelar_multples));
                    return false;
                } else if (cantidadDocumentos > 0 && totalAbonadoValue.compareTo(totalCobro) > 0 && hasMercadoPago && hasMultipleMediosPago) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.con_link_pago_y_otros_medios_solo_total));
                    return false;
                }
            }
            // Paid less than the total asks for the selected amount. Paid more sends the excess
            // plus any existing on-account amount to the on-account dialog: with a total of 100,
            // 130 paid and 5 already on account, that is 35. An exact match asks to generate the
            // cobro.
            if (totalAbonadoValue.compareTo(new BigDecimal(0)) > 0) {
                if (totalAbonadoValue.compareTo(totalCobro) < 0) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.abonar_monto_seleccionado));
                } else if (totalAbonadoValue.compareTo(totalCobro) > 0) {
                    BigDecimal excedente = totalAbonadoValue.subtract(totalCobro);
                    BigDecimal newCobroACuenta = excedente.add(cobroForCalculation.getCobroACuenta() != null ? cobroForCalculation.getCobroACuenta() : new BigDecimal(0));
                    recalculateCobroACuentaAndShowSaveCobroDialog(newCobroACuenta);
                } else {
                    view.showSaveCobroDialogWithOkAndCancelButtons(getString(R.string.generar_cobro), getString(R.string.atention), this);
                }
            } else {
                // With nothing paid, a total of zero or less is reported as invalid; otherwise the
                // user is asked to pay.
                if (totalCobro.compareTo(new BigDecimal(0)) <= 0) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.invalid_total_cobro));
                } else if (totalAbonadoValue.compareTo(new BigDecimal(0)) <= 0) {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.abonar_monto_seleccionado));
                }
            }

            return true;
        } catch (Exception e) {
            // Any runtime failure during the checks is shown using its message text.
            view.showDialogWithAcceptButton(getString(R.string.atention), e.getMessage());
            return false;
        }
    }

    /**
     * The parameter is used only in the message. The amount stored on the recibo is the paid total
     * minus the total with documents: 130 minus 100 gives 30 in origin currency, and with an
     * exchange rate of 2 it gives 60.0000 in local currency. calculateTotalAbonado also repaints
     * the paid total.
     */
    private void recalculateCobroACuentaAndShowSaveCobroDialog(BigDecimal excedente) {
        ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
        BigDecimal cobroACuenta=calculateTotalAbonado().subtract(reciboCalculator.calculateTotalCobroWithDocuments());
        if (cobroACuenta != null){
            cobroForCalculation.getRecibo().setCobroCuentaMonOrigen(cobroACuenta.setScale(2, RoundingMode.HALF_UP));
            cobroForCalculation.getRecibo().setCobroCuentaMonLocal(cobroACuenta.multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, RoundingMode.HALF_UP));
        }

        // The resource string is a format pattern that receives the excess amount.
        String message = String.format(getString(R.string.monto_total_menor_abonado), excedente);
        view.showSaveCobroACuentaDialogWithOkAndCancelButtons(message,getString(R.string.atention), this);
    }

    /**
     * The flag is cleared before the query. If stored values exist they replace the recibo's value
     * list and are drawn, and the paid total is refreshed. If none exist the flag goes back to
     * true so the next resume tries again. After a DataException the flag stays false.
     */
    private void loadValoresRecibidos() {
        try {

            loadValoresRecibidos = false;
            ReciboValorManager reciboValorManager = new ReciboValorManager(context);
            Collection<ReciboValor> valoresRecibidosFromDBPerRecibo = reciboValorManager.findForRecibo(cobroForCalculation.getRecibo().getReciboGuid());
            if ( valoresRecibidosFromDBPerRecibo != null && valoresRecibidosFromDBPerRecibo.size() > 0) {
                // The raw cast requires the returned collection to be a List.
                cobroForCalculation.getRecibo().setValores((List)valoresRecibidosFromDBPerRecibo);
                view.fillValoresRecibidos(cobroForCalculation.getRecibosValor(), cobroForCalculation.getMoneda());
                calculateTotalAbonado();
            } else {
                loadValoresRecibidos = true;
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_valores_recibidos));
        }
    }


    /**
     * The edited saldo is set on the passed object itself, then its row is redrawn and the total
     * recomputed.
     */
    private void editTotalVencimientoAndRecalculate(Vencimiento vencimiento, BigDecimal newValue) {
        Vencimiento editedVencimiento = addEditedVencimiento(vencimiento, newValue);
        view.addEditedVencimientoToList(editedVencimiento, cobroForCalculation.getMoneda());
        calculateTotalCobro();
    }

    /**
     * Same steps as the vencimiento edit, using the factura's edited saldo.
     */
    private void editTotalFacturaAndRecalculate(Factura factura, BigDecimal newValue) {
        Factura editedFactura = addEditedFactura(factura, newValue);
        view.addEditedFacturaToList(editedFactura, cobroForCalculation.getMoneda());
        calculateTotalCobro();
    }

    private Vencimiento addEditedVencimiento(Vencimiento vencimiento,
                                               BigDecimal newValue) {
        vencimiento.setSaldoVencimientoEdited(newValue);
        return vencimiento;
    }

    private Factura addEditedFactura(Factura factura,
                                     BigDecimal newValue) {
        factura.setSaldoFacturaEdited(newValue);
        return factura;
    }

    /**
     * Collects everything the payment-options dialog needs: counts of banks, withholding
     * categories, cards and accounts, the proforma flag, the number of values whose medio pago is
     * "ML", the number of documents, and the MercadoPago parameter. A DataException from any of
     * these lookups shows the withholding-category error text.
     */
    private void validateConfigurationAndContinue() {
        try {
            loadValoresRecibidos = true;
            int bancos= getQuantityOfBancos();
            int categoriaRetenciones = getQuantityOfCategoriaRetencionesConfigured();
            int tarjetas = getQuantityOfTarjetas();
            int cuentas = getQuantityOfCuentas();

            boolean isProforma = getIsProforma();

            Integer mercadoPago = 0;
            if (cobroForCalculation.getRecibosValor() != null) {
                for (ReciboValor reciboValor : cobroForCalculation.getRecibosValor()) {
                    if (reciboValor.getMedioPago().equals("ML")) {
                        mercadoPago++;
                    }
                }
            }
            // Both loops only count, so comprobantes equals the number of vencimientos plus
            // facturas.
            Integer comprobantes = 0;
            if (cobroForCalculation.getRecibo().getVencimientos() != null) {
                for (Vencimiento vencimiento : cobroForCalculation.getRecibo().getVencimientos()) {
                    comprobantes++;
                }
            }
            if (cobroForCalculation.getRecibo().getFacturas() != null) {
                for (Factura factura : cobroForCalculation.getRecibo().getFacturas()) {
                    comprobantes++;
                }
            }
            Boolean hayMercadoPagoConfigurado = ParameterConfiguration.getInstance(context).
                    getMercadoPagoHabilitado();

            view.launchValoresRecibidosOptions(this, categoriaRetenciones, tarjetas, cuentas,bancos,isProforma, mercadoPago, comprobantes, hayMercadoPagoConfigurado);
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_retreiving_categoria_retenciones));
        }
    }

    /**
     * Looks up the receipt comprobante type by this cobro's type id and returns its
     * solicitud-de-cobro flag.
     */
    private boolean getIsProforma() throws DataException {
        TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(context);
        return tipoCompReciboManager.find(getTipoCompId()).getEsSolicitudCobro();
    }

    private int getQuantityOfTarjetas() throws DataException {
        return new TarjetaManager(context).getQuantityOf();
    }

    private int getQuantityOfCuentas() throws DataException {
        return new CuentaBancariaManager(context).getQuantityOf();
    }

    private int getQuantityOfCategoriaRetencionesConfigured() throws DataException {
            return new CategoriaRetencionManager(context).getQuantityOfCategoriaRetencion();
    }

    private int getQuantityOfBancos() throws DataException {
        return new BancoManager(context).getQuantityOf();
    }


    /**
     * Runs once, because the flag is cleared first. If the extras are missing, nothing loads.
     * fromFactura is reset to false, then overridden only when the key is present. The documents,
     * observations and total are filled only when the cobro could be read.
     */
    private void loadExtras(){
        loadExtras = false;
        Bundle extras = view.getExtras();
        if (extras != null) {
            cobroForCalculation = (CobroForCalculation) extras.getSerializable(COBRO_FOR_CALCULATION);
            fromFactura = false;

            if (extras.containsKey(COBRO_FROM_FACTURA))
                fromFactura = extras.getBoolean(COBRO_FROM_FACTURA);

            if (cobroForCalculation != null) {
                validateIfHasToShowCotizacion();
                view.fillVencimientosAndFacturas(cobroForCalculation.getDocumentsForCobroSelected(), cobroForCalculation.getMoneda());
                view.showComments(cobroForCalculation.getRecibo().getObservaciones());
                calculateTotalCobro();
            }
            checkIfDocumentHasSomeDatoAdicional();

        }
    }

    private void validateIfHasToShowCotizacion() {
        // compareTo ignores scale, so a rate of 1.0000 still counts as 1 and shows nothing. Any
        // other rate is shown with four decimals in the local currency.
        if (cobroForCalculation.getCotizacion().compareTo(new BigDecimal(1)) != 0){
            int monedaLocalId = ParameterConfiguration.getInstance(context).getMonedaLocalId();
            MonedaManager monedaManager = new MonedaManager(context);
            Moneda monedaLocal = monedaManager.find(monedaLocalId);
            view.fillCotizacion(monedaLocal.addCurrencyToNumberWithFourDecimalsCustomFormat(cobroForCalculation.getCotizacion()));
        }
    }

    /**
     * Hides the datos adicionales control when the comprobante type defines none; a lookup error
     * only shows a message.
     */
    private void checkIfDocumentHasSomeDatoAdicional() {
        try {
            ClasificadorManager clasificadorManager = new ClasificadorManager(context);
            if (!clasificadorManager.tipoComprobanteHasSomeDatoAdicional(cobroForCalculation.getTipoCompId())){
                view.hideDatosAdicionalesControl();
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_datos_adicionales));

        }
    }

    /**
     * The calculator's return value is not used. The total is read back from the recibo's
     * montoTotMonOrigen and shown with two decimals in the cobro's currency.
     */
    private void calculateTotalCobro() {
        ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
        reciboCalculator.calculateTotalCobro();
        BigDecimal totalCobro = cobroForCalculation.getRecibo().getMontoTotMonOrigen();
        view.fillTotalSection(cobroForCalculation.getMoneda().addCurrencyToNumberWithTwoDecimals(totalCobro));
    }

    /**
     * The current on-account amount is pre-filled only when it is above zero. Zero, negative or
     * null opens the popup empty.
     */
    private void launchAIngresarPopup() {
        if (cobroForCalculation.getCobroACuenta() != null && cobroForCalculation.getCobroACuenta().compareTo(new BigDecimal(0)) > 0) {
            view.launchAIngresarPopup(this, cobroForCalculation.getCobroACuenta().toString(), cobroForCalculation.getMoneda());
        } else {
            view.launchAIngresarPopup(this, "", cobroForCalculation.getMoneda());
        }
    }

    /**
     * Repaints the paid total and returns it, so callers can compare it with the cobro total.
     */
    private BigDecimal calculateTotalAbonado() {
        ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
        BigDecimal totalAbonado=reciboCalculator.calculateTotalAbonadoForCobro();
        view.fillAbonadoValue(cobroForCalculation.getMoneda(), totalAbonado);
        return totalAbonado;
    }

    /**
     * The "OBSERVATIONS" key must match the one read back in addObservations.
     */
    private void launchAddObservationsActivity() {
        Bundle extra = new Bundle();
        extra.putString("OBSERVATIONS", cobroForCalculation.getRecibo().getObservaciones());
        view.launchObservationsActivity(ADD_OBSERVATIONS_REQUEST_CODE, extra);
    }

    /**
     * Reached only on OBSERVATIONS_ADDED_RESULT_CODE. Both the recibo and the visible comments get
     * the returned text.
     */
    private void addObservations(Bundle extras) {
        String observations = extras.getString("OBSERVATIONS");
        cobroForCalculation.getRecibo().setObservaciones(observations);
        view.showComments(observations);
    }


    /**
     * messageError is null for a normal open and carries the validation failure text when opened
     * from validateDataBeforeSave. The raw cast requires the clasificadores list to be an
     * ArrayList.
     */
    private void launchDatosAdicionalesActivity(String messageError) {
        List<ClasificadorDocumento> clasificadorDocumentoList = getClasificadoresInDocument();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLASIFICADORES_DOCUMENTO",(ArrayList)clasificadorDocumentoList);
        bundle.putBoolean("EDIT_MODE",true);
        bundle.putString("DOCUMENT_GUID",cobroForCalculation.getCobroGuid());
        bundle.putInt("TIPO_COMPROBANTE_ID",getTipoCompId());
        bundle.putString("MESSAGE_ERROR",messageError);
        view.launchDatosAdicionalesActivity(bundle,DATOS_ADICIONALES_REQUEST_CODE);
    }

    /**
     * The returned list replaces the cobro's clasificadores rather than merging with them.
     */
    private void addClasificadoresToDocument(Bundle extras) {
        ArrayList<ClasificadorDocumento> clasificadorDocumentoList = (ArrayList)extras.getSerializable("CLASIFICADORES_DOCUMENTO");
        cobroForCalculation.setClasificadores(clasificadorDocumentoList);
    }


    /**
     * Returns the whole cobro to the factura screen with COBRO_TERMINADO_CODE.
     */
    public void addCobrosToFactura(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(COBRO_FOR_CALCULATION,cobroForCalculation);
        view.goBackToFactura(bundle,COBRO_TERMINADO_CODE);
    }
}
