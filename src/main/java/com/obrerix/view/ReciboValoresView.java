/*
 * Declares the screen where a receipt's selected due items and invoices are set against the values
 * received. It fills lists and totals, opens option, edit, delete, price and confirmation dialogs,
 * and moves forward or back. The dialogs return nothing and hand their outcome to a listener type
 * of their own, so the caller's reaction lives in that listener rather than after the call.
 * Amounts arrive either as BigDecimal or as text the caller has already formatted.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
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
import java.util.Collection;

public interface ReciboValoresView extends DocumentView {
    public Bundle getExtras();
    /**
     * Takes the paid amount as BigDecimal, while fillTotalSection and fillCotizacion take text the
     * caller has already formatted.
     */
    public void fillAbonadoValue(Moneda monedaSistema, BigDecimal abonado);
    /**
     * Items arrive as IEntity, so one list can mix Vencimiento and Factura objects;
     * removeVencimientoOrFactura likewise takes an IEntity.
     */
    public void fillVencimientosAndFacturas(Collection<IEntity> data, Moneda monedaSistema);
    public void fillValoresRecibidos(Collection<ReciboValor> valoresRecibidos, Moneda monedaSistema);
    public void fillTotalSection(String texto);
    public void fillCotizacion(String cotizacion);
    void goBack();
    void goBackToFactura(Bundle extras, int resultCode);
    void launchPopupToEditVencimiento(Vencimiento vencimiento, VencimientosOptionsDialogListener listener);
    void launchPopupToEditFactura(Factura factura, FacturaOptionsDialogListener listener);
    void launchPopupToEditReciboValor(ReciboValor reciboValor, ReciboValorOptionsDialogListener listener);
    void goToEditValorRecibidoScreen(Bundle extras);
    public void removeVencimientoOrFactura(IEntity factura);
    void launchAIngresarPopup(AIngresarPopupDialogListener listener, String valor, Moneda monedaSistema);
    public void launchResumenCobro(Bundle extras);
    void showSaveCobroACuentaDialogWithOkAndCancelButtons(String titulo, String mensaje, SaveCobroACuentaDialogWithAcceptAndCancelButtonListener listener);
    void showSaveCobroDialogWithOkAndCancelButtons(String titulo, String mensaje, SaveCobroDialogWithAcceptAndCancelButtonsListener listener);
    public void showDialogToGoBack(String mensaje, String titulo, DialogToGoBackSecureQuestionListener listener);
    public void showDialogToDeleteVencimiento(String mensaje, String titulo, Vencimiento factura, DialogToDeleteVencimientoListener dialogListener);
    public void showDialogToDeleteFactura(String mensaje, String titulo, Factura factura, DialogToDeleteFacturaListener dialogListener);
    public void showDialogToDeleteReciboValor(String mensaje, String titulo, ReciboValor reciboValor, DialogToDeleteReciboValorListener dialogListener);
    public void showDialogToEnableGPS(EnableGPSDialogListener listener);
    public void launchSettingsActivityForGPS();
    public void launchObservationsActivity(int cobroObservaciones, Bundle extras);
    public void launchDatosAdicionalesActivity(Bundle extras, int cobroDatosAdicionales);
    /**
     * Receives counts of the values already entered, by kind, along with whether a CUIT is
     * present, the list position and an edit flag. Because edicion is a boxed Boolean, it can be
     * null under the language, and unboxing it without a check would throw.
     */
    public void launchValoresRecibidosOptions(ValoresRecibidosOptionsDialogListener listener, int cantCheques, int cantTarjetasCredito, int cantDepositosPrecargados, int cantRetencionesEfectivo, boolean hayCuit, int cantEfectivo, int posicion, Boolean edicion);
    void showComments(String texto);
    public void goBackToClientScreen();
    /**
     * Takes the same six flags, in the same order, as
     * RecibidoValorView.adaptScreenToValorRecibidoSelected, plus a CobroForCalculation. Keeping
     * that order aligned matters because all six are booleans and a swap would still compile.
     */
    void launchValorRecibidoScreen(boolean enableCheque, boolean enableTarjeta, boolean enableDeposito, boolean enableRetenciones, boolean enableMercadoPago, boolean enableCupon, CobroForCalculation cobro);
    void hideMoreOptions();
    void removeReciboValor(ReciboValor reciboValor);
    void collapseValoresRecibidos();
    void collapseComprobantes();
    void addEditedVencimientoToList(Vencimiento vencimiento, Moneda monedaDelSistema);
    void addEditedFacturaToList(Factura factura, Moneda monedaDelSistema);
	void hideDatosAdicionalesControl();
    /**
     * Overloaded with the next method: Java picks the Factura or Vencimiento version at compile
     * time from the declared type of the first argument, and each version pairs with its own
     * listener type.
     */
    void launchModifyPrecioPopup(Factura factura, Moneda monedaSistema, EditTotalFacturaPopupDialogListener listener);
    void launchModifyPrecioPopup(Vencimiento vencimiento, Moneda monedaSistema, EditTotalVencimientoPopupDialogListener listener);
	void invalidateValoresRecibidosAdapter();


}
