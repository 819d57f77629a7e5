/*
 * Contract for a single client's screen, extending BaseView. The caller reveals action buttons one
 * at a time, fills the client data, the group and the per-currency balances, and starts follow-up
 * screens by passing a Bundle. Choices of document type and currency go through popups that answer
 * on a listener.
 */
package com.obrerix.view;

import android.os.Bundle;
import android.view.View;

import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.io.File;
import java.util.Collection;
import java.util.List;

public interface ClientView extends BaseView {

	public Bundle getExtras();
    public void goBack();
    public void showFile(File file);
    /**
     * One show call per action button lets callers expose each action independently.
     */
    public void showCobroButton();
	public void showFacturaButton();
	public void showNCreditoButton();
	public void showTransaccionesButton();
	public void showPedidoButton();
	public void launchAddCobroPaso1Activity(Bundle b);
	public void launchAddActivityActivity(Bundle b);
	public void launchAddPedidoActivity(Bundle b);
	public void launchAddFacturaActivity(Bundle b);
	public void launchAddNotaCreditoActivity(Bundle b);
	public void launchTransaccionesActivity(Bundle b);
	public void launchTipoComprobantePopup(TipoComprobanteDialogListener listener,Collection<TipoComp> entities);
	public void launchArticleListActivity(Bundle b);
	/**
	 * This is the only launch method in this contract that also takes a request code.
	 */
	public void launchClientDetailsActivity(Bundle b, int requestCode);
	public void fillClientInformation(ClientForList cli);
	public void fillGrupoCliente(GrupoCliente grupoCliente);
	public void showComposicionSaldos(List<MonedaSaldo> monedaSaldos);
	public void showOrHideLayout(View container);
	/**
	 * Unlike the three Moneda popups below, this one lists SaldoMonedaCliente entries. All four
	 * also receive the TipoComp.
	 */
	public void launchTipoMonedaWithSaldoPopup(MonedaDialogListener listener,Collection<SaldoMonedaCliente> entities, TipoComp tipoComp);
	public void launchTipoMonedaFacturaPopup(MonedaDialogListener listener,Collection<Moneda> entities, TipoComp tipoComp);
	public void launchTipoMonedaNotaCreditoPopup(MonedaDialogListener listener,Collection<Moneda> entities, TipoComp tipoComp);
	public void launchTipoMonedaPedidoPopup(MonedaDialogListener listener,Collection<Moneda> entities, TipoComp tipoComp);
	public void launchTiposCobroPopup(TipoComprobanteDialogListener listener,Collection<TipoComp> entities);

}
