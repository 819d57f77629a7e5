/*
 * Declares what a screen for entering one received payment value must offer: calls that fill
 * choice lists and fields from entities or single values, getters that read the user's entries
 * back, and calls that open a date picker or an email list. The caller drives the screen only
 * through these methods. The inputs shown are chosen with adaptScreenToValorRecibidoSelected,
 * whose six flags match those passed to ReciboValoresView.launchValorRecibidoScreen.
 */
package com.obrerix.view;

import android.os.Bundle;
import android.widget.CheckBox;

import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.util.Collection;
import java.util.Date;

public interface RecibidoValorView extends BaseView {
	public Bundle getExtras();
	public void goBack();
	
	public void fillSpinnerWithMonedas(Collection<Moneda> monedas);
	public void setMonedaSpinner(Moneda moneda);
	public void setTarjetaSpinner(Tarjeta tarjeta);
	public void setTipoTarjeta(String tipoTarjeta);
	
//	Fecha
	public void fillFechaRetencion(Date fecha);
	public void fillSpinnerWithCategoriaRetencion(Collection<CategoriaRetencion> items);
	/**
	 * Takes a primitive count to build the installment choices, while setCuotas and getCuotas use
	 * Integer, so under the language those two can carry null and this one cannot.
	 */
	public void fillSpinnerWithCuotas(int cuotas);
	public void setCuotas(Integer cuotas);
	public void fillSpinnerWithTiposTarjetas();
	public void fillSpinnerWithTarjetas(Collection<Tarjeta> tarjetas);
//	empiezan efectivo
	public void fillSimboloMonedaSelected(Moneda moneda);
	public void setImporteValue(String importe);
	public void setNroCertificadoValue(String nroCertificado);
//	empieza cheque
	public void fillSpinnerWithBancos(Collection<Banco> bancos);
	public void setBanco(Banco banco);
	public void setNroCheque(String nro);
	public void setNroSucursal(Integer nro);
	public void fillFechaCheque(Date fecha);
	public void setFechaCheque(Date fecha);
	public void setCuit(String cuit);
	public void setChequeTerceroCheck(boolean check);
//	empieza tarjeta de debito
	public void fillSpinnerWithCuentasBancarias(Collection<CuentaBancaria> CuentaBancarias);
	public void setCuentaBancaria(CuentaBancaria cuentaBancaria);
	public void setReferencia(String referencia);
	public void fillFechaAcreditacion(Date fecha);
	public void setCupon(String cupon);
	public void setNumeroLote(String numero);
	public void setFechaRetencionValue(Date fecha);
	
//	get view values
	public Moneda getMonedaSelected();
	public Tarjeta getTarjetaSelected();
	public void fillTarjetaSelected(Tarjeta tarjeta);
	public String getTipoTarjeta();
	public Date getFechaRetencion();
	public CategoriaRetencion getCategoriaRetencion();
	public Integer getCuotas();
	public Date getFechaCheque();
	public String getMercadoPagoTX();
	public void setMercadoPagoTX(String mercadoPagoTX);
	public String getMercadoPagoEmail();
	public void setMercadoPagoEmail(String mercadoPagoEmail);
	public Boolean getMercadoPagoPresencial();
	public void setMercadoPagoPresencial(Boolean mercadoPagoPresencial);
//	views
	public void adaptScreenToValorRecibidoSelected(boolean enableCheque, boolean enableTarjeta, boolean enableDeposito, boolean enableRetenciones, boolean enableMercadoPago, boolean enableCupon);
	public String getImporteText();
	public String getNroCertificado();
//	en caso de ser cheque
	public String getBanco();
	/**
	 * Hands out the CheckBox widget itself instead of a boolean, so a caller can read or change
	 * its state directly, alongside setChequeTerceroCheck.
	 */
	public CheckBox getChequeTerceroCheck();
	public String getNroCheque();
	public Integer getNroSucursal();
	public String getCuit();
	public void showRUTInsteadOfCuit();
	public String getCuentaBancaria();
	public String getReferencia();
	public Date getFechaAcreditacion();
	public void setFechaAcreditacion(Date fechaAcreditacion);
	public String getCupon();
	public String getNumeroLote();
	public String getObservacion();
	public void setObservacion(String observacion);
	public void setTipoTarjetaMode(String modo);
	/**
	 * Returns nothing; the chosen date reaches the caller only through the given listener.
	 */
	public void launchDatePickerPopup(DatePickerPopupDialogListener listener);

    public void launchEmailsListActivity(int requestCode, Bundle bundle);
}
