/*
 * Drives the first step of building a receipt. On the first resume it reads the launch extras and
 * builds a CobroForCalculation for the client, currency and receipt type. It then either loads the
 * client's due dates and invoices in a background task or, when opened with a single invoice,
 * jumps straight to the second step. The user checks documents and may enter an amount to pay, and
 * each change recalculates the on-account amount kept in CobroForCalculation. Moving on copies the
 * checked documents into the receipt and hands the whole CobroForCalculation to the next screen in
 * a bundle.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.domain.manager.calculate.ReciboCalculator;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;
import com.obrerix.presenter.task.GetVencimientosAndFacturasTask;
import com.obrerix.presenter.task.listener.GetVencimientosAndFacturasTaskListener;
import com.obrerix.view.ReciboStep1View;
import com.obrerix.view.activity.adapter.util.CollectionsConverter;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as listener both for the document-loading task and for the amount popup, so results from
 * either arrive back here.
 */
public class ReciboStep1Presenter extends DocumentPresenter<ReciboStep1View> implements
        GetVencimientosAndFacturasTaskListener, AIngresarPopupDialogListener {

    /**
     * Extra keys read by loadExtras; CLIENTE_ID holds an int, while MONEDA and TIPO_COMPROBANTE
     * hold serializable entities.
     */
    public static final String CLIENTE_ID = "CLIENTE_ID";
    public static final String MONEDA = "MONEDA";
    public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    /**
     * When this extra holds a Factura, the document list is skipped and the receipt is built for
     * that one invoice.
     */
    public static final String FACTURA_PARCIAL_FROM_RESUMEN = "FACTURA_PARCIAL_FROM_RESUMEN";
    /**
     * Cleared before the extras are read, so the cobro is built on the first resume only; later
     * resumes, such as returning from the observations screen, keep the current state.
     */
    private boolean loadExtras = true;
    private Integer clienteId;
    private Cliente cliente;
    private Moneda moneda;
    private TipoCompRecibo tipoComp;
    /**
     * Null until initNewCobro succeeds; the handlers below dereference it without a check, so they
     * rely on that start having worked.
     */
    private CobroForCalculation cobroForCalculation;
    /**
     * Checkable wrappers around the loaded documents, passed both to the adapter and to
     * ReciboCalculator; stays null when no documents were loaded, which makes
     * onAIngresarValueComplete treat the whole amount as on account.
     */
    private Collection<CheckableEntity> vencimientosAndFacturasForSelection;
    /**
     * Request code that identifies the observations screen's result in handleOnActivityResult.
     */
    private static final int ADD_OBSERVATIONS_REQUEST_CODE = 1000;


    public ReciboStep1Presenter(Context context, ReciboStep1View view) {
        super(context, view);
    }


    /**
     * Both overrides read from cobroForCalculation, so they are valid only after initNewCobro has
     * built it.
     */
    @Override
    protected List<ClasificadorDocumento> getClasificadoresInDocument() {

        return this.cobroForCalculation.getClasificadores();
    }

    @Override
    protected Integer getTipoCompId() {

        return this.cobroForCalculation.getTipoCompId();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.loadExtras) {
            this.loadExtras();
        }
    }

    public void onOptionItemSelected(int itemId) {
        switch (itemId) {
            case R.id.action_add_observations:
                this.launchAddObservationsActivity();
                break;
            case android.R.id.home:
                view.goBack();
                break;
        }
    }

    @Override
    protected void showDialogToEnableGPS() {

    }

    @Override
    public void onNotFoundVencimientosAndFacturas() {

        // With no documents to choose from, step two opens directly; the selection is still read
        // from the list view.
        this.launchAddCobroStep2();
    }

    @Override
    public void fillVencimientosAndFacturas(List<IEntity> vencimientosAndFacturas) {
        // A null or empty result is handled the same way as the not-found callback.
        if (vencimientosAndFacturas != null && vencimientosAndFacturas.size() > 0) {

            // Vencimientos with no positive balance are dropped before wrapping, and the wrappers
            // are kept so later recalculations work on the same objects the adapter shows.
            this.vencimientosAndFacturasForSelection = CollectionsConverter.
                    convertToCheckeable(this.filterVencimientosWithSaldoMonOrigenMoreThan0(vencimientosAndFacturas));
            view.fillVencimientosAndFacturasAdapter(this.vencimientosAndFacturasForSelection,
                    this.cobroForCalculation.getMoneda());
        } else {
            this.onNotFoundVencimientosAndFacturas();
        }
    }

    @Override
    public void saveAIngresarValue(String aIngresarValue) {
        // The text shown is formatted from the stored value, after onAIngresarValueComplete has
        // parsed it.
        this.onAIngresarValueComplete(aIngresarValue);
        // A null stored value, as when no entry has parsed yet, blanks the field.
        BigDecimal valorAIngresar = this.cobroForCalculation.getValorAIngresar();
        this.view.setAIngresarValueText(valorAIngresar != null ? this.cobroForCalculation.getMoneda().
                addCurrencyToNumberWithTwoDecimals(valorAIngresar) : "");
    }

    public void handleOnClick(View view) {

        switch (view.getId()) {
            case R.id.a_ingresar_button:
                this.launchAIngresarPopup();
                break;
            case R.id.fab_next:
                this.validateDataAndContinue();
                break;
            case R.id.cobro_cuenta_container:
                // Tapping the on-account figure reopens the same popup prefilled with it; the
                // edited figure comes back through saveAIngresarValue and is stored as the amount
                // to enter, not directly as the on-account amount.
                this.view.launchAIngresarPopup(this, this.cobroForCalculation.getCobroACuenta().toString(),
                        this.cobroForCalculation.getMoneda());
                break;
        }
    }


    /**
     * Recalculates the balance over the wrapped documents via ReciboCalculator and keeps the
     * on-account container on screen and the cobroACuenta value in step with it.
     */
    public void checkUncheckEntity() {

        //VERIFICAR SALDO GENERADO
        ReciboCalculator calculator = new ReciboCalculator(this.cobroForCalculation, this.context);
        BigDecimal saldoResult = calculator.calculateSaldoVencimientosAndFacturasOnCheck(this.vencimientosAndFacturasForSelection);

        // Only a strictly positive balance becomes an on-account amount; zero or negative resets
        // it to 0, so a value from an earlier check is not carried into step two.
        if (saldoResult.compareTo(new BigDecimal(0)) > 0) {
            //SE GENER SALDO POSITIVO POR LO QUE SE DEBE
            //MANERA COBRO A CUENTA
            this.view.showCobroACuentaContainer();
            this.view.fillCobroACuentaValue(this.cobroForCalculation.getMoneda().
                    addCurrencyToNumberWithTwoDecimals(saldoResult));
            this.cobroForCalculation.setCobroACuenta(saldoResult);
        } else {
            if (this.cobroForCalculation.getValorAIngresar() != null &&
                    this.cobroForCalculation.getValorAIngresar().compareTo(new BigDecimal(0)) <= 0) {
                //EN CASO DE QUE HAYA INGRESADO AL MENOS UN VALOR EN EL A INGRESAR SE LIMPIA EL ERROR
                this.view.setAIngresarValueText("");
            }
            //EN CASO DE QUE SE GENERE SALDO NEGATIVO MANERA A CUENTA CERO
            this.view.hideCobroACuentaContainer();
            this.cobroForCalculation.setCobroACuenta(new BigDecimal(0));
        }
    }


    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {

        // The observations screen updates the receipt only when it reports
        // OBSERVATIONS_ADDED_RESULT_CODE; any other result leaves the current observations.
        if (requestCode == ADD_OBSERVATIONS_REQUEST_CODE) {
            if (resultCode == ObservationsPresenter.OBSERVATIONS_ADDED_RESULT_CODE) {
                this.addObservations(data.getExtras());
            }
        } else if (resultCode != 1001) {
            view.goBack();
        }
    }


    /**
     * Keeps every non-Vencimiento entity and only those Vencimientos whose saldoMonOrigen is above
     * zero; for saldos of 150, 0 and -20, only the 150 one survives.
     */
    private List<IEntity> filterVencimientosWithSaldoMonOrigenMoreThan0(List<IEntity> vencimientosAndFacturas) {

        List<IEntity> filtered = new ArrayList<IEntity>();
        for (IEntity entity : vencimientosAndFacturas) {

            if (entity instanceof Vencimiento) {
                if (((Vencimiento) entity).getSaldoMonOrigen().compareTo(new BigDecimal(0)) > 0) {
                    filtered.add(entity);
                }
            } else {
                filtered.add(entity);
            }
        }

        return filtered;
    }


    /**
     * Builds the CobroForCalculation from the fields loadExtras set, plus the local currency, the
     * user id used as vendedor, and the point of sale. If the constructor throws for a zero
     * exchange rate or a data error, a toast is shown, the screen closes, and cobroForCalculation
     * is not assigned, which callers test for null before going on.
     */
    private void initNewCobro() {

        ParameterConfiguration parameterConfiguration =
                ParameterConfiguration.getInstance(this.context);
        AppConfiguration appConfig = AppConfiguration.getInstance(this.context);
        int monLocalId = parameterConfiguration.getMonedaLocalId();
        int vendedorId = appConfig.getUsuarioId();
        PuntosDeVenta ptoVenta = this.findPuntoDeVenta();

        try {
            //INICIALIZAR OBJETO PARA CALCUCLAR VALORES DE UN COBRO
            this.cobroForCalculation = new CobroForCalculation(this.context,
                    this.moneda, this.tipoComp, ptoVenta, vendedorId, monLocalId, this.cliente);

            //CARGAR SI PUEDE ANULAR RECIBO
            this.setConfigForCurrentRecibo();

        } catch (CotizacionIsZeroException e) {
            Toast.makeText(this.context,
                    getString(R.string.cotizacion_not_exists), Toast.LENGTH_LONG).show();
            view.goBack();
        } catch (DataException e) {
            Toast.makeText(this.context,
                    getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Stores the puedeAnularRecibo flag of the vendedor from findVendedorCliente in the shared
     * CurrentComprobanteConfig, and fills tipoComp from the cobro's own type id when no type was
     * passed in.
     */
    private void setConfigForCurrentRecibo() {

        Vendedor vendedor = this.findVendedorCliente();
        if (this.tipoComp == null) {
            this.tipoComp = this.findTipoComprobanteRecibo(this.cobroForCalculation.getTipoCompId());
        }
        CurrentComprobanteConfig.getInstance(this.context).
                setPuedeAnularRecibo(vendedor.getPuedeAnularRecibo());
    }


    private void validateDataAndContinue() {

        // A failed check keeps the user on this screen with an alert instead of opening step two.
        if (this.validateData()) {
            this.launchAddCobroStep2();
        } else {
            view.showDialogWithAcceptButton(this.getString(R.string.atention),
                    this.context.getResources().getString(R.string.invalid_data_for_cobro_step1));
        }
    }

    /**
     * Splits the checked documents into vencimientos and facturas, creating one ReciboCobro per
     * document, and replaces the receipt's three lists; when the list returns null the receipt
     * keeps whatever lists it had. The whole CobroForCalculation travels to step two under the
     * COBRO_FOR_CALCULATION key.
     */
    private void launchAddCobroStep2() {

        Bundle bundle = new Bundle();

        // AGREGAR DATOS DE VENCIMIENTOS O FACTURAS SELECCIONADOS AL ENTITIY PARA CALCULOS
        List<IEntity> docsForCobroSelected = view.getCheckedItemsOfList();
        if (docsForCobroSelected != null) {

            List<ReciboCobro> cobros = new ArrayList<ReciboCobro>();
            List<Vencimiento> vencimientos = new ArrayList<Vencimiento>();
            List<Factura> facturas = new ArrayList<Factura>();

            for (IEntity doc : docsForCobroSelected) {
                if (doc instanceof Vencimiento) {
                    this.buildEntitiesForVencimientoSelected(doc, vencimientos, cobros);
                } else {
                    this.buildEntitiesForFacturaSelected(doc, facturas, cobros);
                }
            }
            //SETEAR DOCUMENTOS SELECCIONADOS PARA APLICAR COBRO
            this.cobroForCalculation.setDocumentsForCobroSelected(docsForCobroSelected);
            //SETEAR COBROS, VENCIMIENTOS Y FACTURAS EN EL RECIBO
            this.cobroForCalculation.getRecibo().setCobros(cobros);
            this.cobroForCalculation.getRecibo().setVencimientos(vencimientos);
            this.cobroForCalculation.getRecibo().setFacturas(facturas);
        }
        //SETEAR COMO EXTRA EL OBJETO INICIALIZADO
        bundle.putSerializable("COBRO_FOR_CALCULATION", this.cobroForCalculation);

        //LANZAR CONFIGURACION DEL COBRO CON TASK DE DATOS NECESARIOS
        view.goToCobroPaso2(bundle);
    }

    /**
     * Settles the invoice's full remaining saldoMonOrigen; the local-currency amount is that saldo
     * times the receipt's cotizacion, rounded half up to 4 decimals, so a saldo of 1.23456 at a
     * cotizacion of 1.0 gives 1.2346.
     */
    private void buildEntitiesForFacturaSelected(IEntity doc, List<Factura> facturas, List<ReciboCobro> cobros) {
        Factura factura = (Factura) doc;
        ReciboFactura reciboFactura = new ReciboFactura();
        reciboFactura.setMonedaId(this.cobroForCalculation.getMonedaId());
        reciboFactura.setMontoCanceladoMonOrigen(factura.getSaldoMonOrigen());
        reciboFactura.setMontoCanceladoMonLocal
                (factura.getSaldoMonOrigen().multiply(this.cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        reciboFactura.setMontoCanceladoMoneda(factura.getSaldoMonOrigen());
        reciboFactura.setReciboGuid(this.cobroForCalculation.getRecibo().getReciboGuid());
        reciboFactura.setClase(String.valueOf(factura.getClase()));
        reciboFactura.setFacturaGuid(factura.getFacturaGuid());
        reciboFactura.setFactura(factura);

        cobros.add(reciboFactura);
        facturas.add(factura);
    }

    /**
     * Works as for a factura, but the ReciboVencimiento also records the vencimiento id and takes
     * its claseVencimiento as is, instead of converting the clase to text.
     */
    private void buildEntitiesForVencimientoSelected(IEntity doc, List<Vencimiento> vencimientos, List<ReciboCobro> cobros) {
        Vencimiento vencimiento = (Vencimiento) doc;
        ReciboVencimiento reciboVencimiento = new ReciboVencimiento();
        reciboVencimiento.setMonedaId(this.cobroForCalculation.getMonedaId());
        reciboVencimiento.setMontoCanceladoMonOrigen(vencimiento.getSaldoMonOrigen());
        reciboVencimiento.setMontoCanceladoMonLocal
                (vencimiento.getSaldoMonOrigen().multiply(this.cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        reciboVencimiento.setMontoCanceladoMoneda(vencimiento.getSaldoMonOrigen());
        reciboVencimiento.setReciboGuid(this.cobroForCalculation.getRecibo().getReciboGuid());
        reciboVencimiento.setClase(vencimiento.getClaseVencimiento());
        reciboVencimiento.setVencimiento(vencimiento);
        reciboVencimiento.setVencimientoId(vencimiento.getVencimientoId());

        cobros.add(reciboVencimiento);
        vencimientos.add(vencimiento);
    }

    /**
     * Valid only when the total saldo of the checked documents, as ReciboCalculator computes it,
     * is zero or below; with nothing checked the total is taken as 0, so continuing without a
     * selection is allowed.
     */
    private boolean validateData() {

        ReciboCalculator calculator = new ReciboCalculator(this.cobroForCalculation, this.context);
        List<IEntity> documentsForCobroSelected = view.getCheckedItemsOfList();

        //VERIFICAR EL SALDO TOTAL DE LOS DOCUMENTOS SELECCIONADOS
        BigDecimal saldoTotalSelected;
        if (documentsForCobroSelected != null && documentsForCobroSelected.size() > 0) {
            saldoTotalSelected = calculator.calculateSaldoTotalSelected(documentsForCobroSelected);
        } else {
            saldoTotalSelected = new BigDecimal(0);
        }

        // ES VALIDO SI EL SALDO TOTAL ES MENOR O IGUAL A 0
        return saldoTotalSelected.compareTo(new BigDecimal(0)) <= 0;
    }


    /**
     * Reads the launch extras once. An invoice under FACTURA_PARCIAL_FROM_RESUMEN takes priority;
     * a COBRO_TERMINADO flag of true just closes the screen; otherwise the client, currency and
     * receipt type are read, and documents are loaded only if the cobro could be built. With no
     * extras, nothing is built.
     */
    private void loadExtras() {

        this.loadExtras = false;
        Bundle extras = this.view.getExtras();

        if (extras != null) {
            if (extras.containsKey(ReciboStep1Presenter.FACTURA_PARCIAL_FROM_RESUMEN)
                    && extras.getSerializable(ReciboStep1Presenter.FACTURA_PARCIAL_FROM_RESUMEN) != null) {

                this.initNewCobroWithFactura((Factura) extras.
                        getSerializable(ReciboStep1Presenter.FACTURA_PARCIAL_FROM_RESUMEN));
            } else if (extras.containsKey("COBRO_TERMINADO")) {

                if (extras.getBoolean("COBRO_TERMINADO") == true) {

                    this.view.goBack();
                }
            } else {
                this.clienteId = extras.getInt(CLIENTE_ID);
                this.moneda = (Moneda) extras.getSerializable(MONEDA);
                this.tipoComp = (TipoCompRecibo) extras.getSerializable(TIPO_COMPROBANTE);

                if (this.clienteId != null) {
                    this.cliente = this.findCliente(this.clienteId);
                }
                this.initNewCobro();
                if (this.cobroForCalculation != null) {
                    this.launchGetVencimientosAndFacturasTask();
                }
            }
        }
    }

    /**
     * Derives client and currency from the invoice itself. The receipt type is the one whose
     * esSolicitudCobro equals the invoice's esProforma; the loop keeps going, so the last match in
     * findAll order wins, and with no match tipoComp keeps its prior value. A failure listing
     * types only shows a toast, and the cobro is still built.
     */
    private void initNewCobroWithFactura(Factura factura) {

        this.clienteId = factura.getClienteId();
        this.cliente = this.findCliente(this.clienteId);

        this.moneda = new MonedaManager(this.context).find(factura.getMonedaId());
        try {
            List<TipoCompRecibo> tiposCompRecibo = new TipoCompReciboManager(this.context).findAll();

            for (TipoCompRecibo tipoCompRecibo : tiposCompRecibo) {
                if (factura.getEsProforma() == tipoCompRecibo.getEsSolicitudCobro().booleanValue()) {
                    this.tipoComp = tipoCompRecibo;
                }
            }
        } catch (DataException e) {
            Toast.makeText(this.context, getString(R.string.error_while_getting_tipo_comprobante_recibo), Toast.LENGTH_LONG).show();
        }

        this.initNewCobro();
        if (this.cobroForCalculation != null) {
            this.launchAddCobroStep2Direct(factura);
        }
    }


    /**
     * Works like launchAddCobroStep2 but for one invoice: no vencimientos list is set, and the
     * view is asked to finish this screen as it opens step two.
     */
    private void launchAddCobroStep2Direct(Factura factura) {

        Bundle bundle = new Bundle();

        // AGREGAR DATOS DE VENCIMIENTOS O FACTURAS SELECCIONADOS AL ENTITIY PARA CALCULOS
        List<IEntity> docsForCobroSelected = new ArrayList<IEntity>();

        List<ReciboCobro> cobros = new ArrayList<ReciboCobro>();
        List<Factura> facturas = new ArrayList<Factura>();

        this.buildEntitiesForFacturaSelected(factura, facturas, cobros);
        docsForCobroSelected.add(factura);

        //SETEAR DOCUMENTOS SELECCIONADOS PARA APLICAR COBRO
        this.cobroForCalculation.setDocumentsForCobroSelected(docsForCobroSelected);
        //SETEAR COBROS Y FACTURAS EN EL RECIBO
        this.cobroForCalculation.getRecibo().setCobros(cobros);
        this.cobroForCalculation.getRecibo().setFacturas(facturas);


        //SETEAR COMO EXTRA EL OBJETO INICIALIZADO
        bundle.putSerializable("COBRO_FOR_CALCULATION", this.cobroForCalculation);

        //LANZAR CONFIGURACION DEL COBRO CON TASK DE DATOS NECESARIOS
        view.goToCobroPaso2AndFinishActivity(bundle);
    }

    /**
     * Needs moneda to be non-null; the task answers through fillVencimientosAndFacturas or
     * onNotFoundVencimientosAndFacturas.
     */
    private void launchGetVencimientosAndFacturasTask() {

        GetVencimientosAndFacturasTask task = new GetVencimientosAndFacturasTask(this.context,
                this, this.clienteId, this.moneda.getMonedaId(), this.tipoComp);
        task.execute();
    }


    private void launchAIngresarPopup() {
        // Prefills the popup with the last stored amount, or leaves it empty before any entry.
        if (this.cobroForCalculation.getValorAIngresar() != null) {
            this.view.launchAIngresarPopup(this, this.cobroForCalculation.getValorAIngresar().toString(),
                    this.cobroForCalculation.getMoneda());
        } else {
            this.view.launchAIngresarPopup(this, "",
                    this.cobroForCalculation.getMoneda());
        }
    }

    /**
     * Parses the popup text, stores it as valorAIngresar, and derives cobroACuenta from it.
     */
    private void onAIngresarValueComplete(String aIngresar) {

        ReciboCalculator calculator = new ReciboCalculator(this.cobroForCalculation, this.context);

        BigDecimal aIngresarValue;

        // Unparseable input leaves the amount to enter and the cobro a cuenta unchanged.
        try {
            aIngresarValue = DataConversionHelper.convertStringToBigDecimal(aIngresar);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        this.cobroForCalculation.setValorAIngresar(aIngresarValue);

        BigDecimal savedACuentaValue = new BigDecimal(0);
        // With documents loaded, the value ReciboCalculator returns for them and the entered
        // amount becomes the on-account amount, and the adapter is refilled so the list shows the
        // new state.
        if (this.vencimientosAndFacturasForSelection != null) {

            BigDecimal cobroACuenta = calculator.calculateSaldoVencimientosAndFacturas(this.
                    vencimientosAndFacturasForSelection, aIngresarValue);

            view.fillVencimientosAndFacturasAdapter
                    (this.vencimientosAndFacturasForSelection, this.cobroForCalculation.getMoneda());

            this.view.fillCobroACuentaValue(this.cobroForCalculation.getMoneda().
                    addCurrencyToNumberWithTwoDecimals(cobroACuenta));
            // Only a positive remainder is kept; zero or negative stores 0 and hides the
            // container.
            if (cobroACuenta != null && cobroACuenta.compareTo(new BigDecimal(0)) > 0) {

                this.view.showCobroACuentaContainer();
                this.cobroForCalculation.setCobroACuenta(cobroACuenta);
            } else {
                this.view.hideCobroACuentaContainer();
                this.cobroForCalculation.setCobroACuenta(new BigDecimal(0));
            }
        } else {

            // With no documents to apply it to, the whole amount goes on account: entering 500
            // stores a cobroACuenta of 500.
            this.view.showCobroACuentaContainer();
            this.view.fillCobroACuentaValue(this.cobroForCalculation.getMoneda().
                    addCurrencyToNumberWithTwoDecimals(aIngresarValue));
            this.cobroForCalculation.setCobroACuenta(aIngresarValue);
        }
    }

    private void launchAddObservationsActivity() {
        // Passes the current observations so the screen opens with them.
        Bundle bundle = new Bundle();
        bundle.putString("OBSERVATIONS", this.cobroForCalculation.getRecibo().getObservaciones());
        view.launchObservationsActivity(ADD_OBSERVATIONS_REQUEST_CODE, bundle);
    }

    private void addObservations(Bundle extras) {
        // Overwrites the receipt's observations with the returned text, which is null if the
        // result bundle lacks the key.
        String observations = extras.getString("OBSERVATIONS");
        this.cobroForCalculation.getRecibo().setObservaciones(observations);
    }
}
