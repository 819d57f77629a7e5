/*
 * Client list contract built on MenuView. It shows ClientForList rows or an empty-filter state, a
 * pending-items warning and a hoja de ruta filter. It starts client creation, a client's screen,
 * invoices, orders, sync and the ClienteEventual screen, with document type, currency and IVA
 * condition chosen in popups that answer on listeners.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.view.dialog.listener.CondicionIVADialogListener;
import com.obrerix.view.dialog.listener.HojaRutaDialogListener;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.util.Collection;

public interface ClientsView extends MenuView {

    public void showTitle(String title);
    public void showWarningPendientes(Integer cantidad);
    public void showClients(Collection<ClientForList> clients);
    public void showNoClientsForFilterText();
    /**
     * The hojas de ruta are passed in together with the listener that receives the pick.
     */
    public void showHojaRutaFilterDialog(Collection<HojaRuta> hojasRuta,HojaRutaDialogListener listener);
    public void showFilterForHojasRuta();
    public void launchCreateClientActivity();
    public void launchClientScreen(Bundle extrasForIntent);
    public void launchTipoComprobantePopup(TipoComprobanteDialogListener listener,Collection<TipoComp> tiposComp);
	public void launchCondicionIVADialog(Collection<CondicionIVA> condiciones,CondicionIVADialogListener listener);
	public void launchSyncNow(Bundle b);
	public void hideComprobantesEventuales();
	public void showComprobantesEventuales();
	public void hideOptions();
	public void launchTipoMonedaFacturaPopup(MonedaDialogListener listener,Collection<Moneda> entities, TipoComp tipoComp);
	public void launchTipoMonedaPedidoPopup(MonedaDialogListener listener,Collection<Moneda> entities, TipoComp tipoComp);
	public void launchAddFacturaActivity(Bundle b);
	public void launchAddPedidoActivity(Bundle b);
	/**
	 * The request code comes before the Bundle, unlike launchClientDetailsActivity in ClientView.
	 */
	public void launchClienteEventualActivity(int requestCode,Bundle b);
}
