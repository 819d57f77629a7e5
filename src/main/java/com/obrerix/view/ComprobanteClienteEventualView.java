/*
 * Entry form for a ClienteEventualNoRegistrado. It fills the document-type, price-list and
 * province spinners, reads and writes the whole record through getDatos and setDatos, and moves
 * focus to a named field. It then either continues the flow or searches existing clients, in both
 * cases with a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.TipoDocumento;

import java.util.Collection;

public interface ComprobanteClienteEventualView extends BaseView {

	public Bundle getExtras();

	/**
	 * Takes a request code before the Bundle, the same order as launchClienteEventualActivity in
	 * ClientsView.
	 */
	public void launchClientsFound(int requestCode,Bundle bundle);

	public ClienteEventualNoRegistrado getDatos();
	public TipoDocumento getTipoDocumento();

	public void focusCalle();
	public void focusEmail();
	public void focusNroDocumento();
	public void focusRazonSocial();
	public void focusProvincia();
	public void focusListaPrecio();

	public void continueFlow(Bundle b);

    public void goBack();

	public void setEventualesCheckStatus(int status);

	public void setDatos(ClienteEventualNoRegistrado cliente);
	public void setTipoDocumentoSpinnerValues(Collection<TipoDocumento> tiposDocumento);
	public void setListaPrecioSpinnerValues(Collection<ListaPrecio> ListasPrecio);
	public void setProvinciasSpinnerValues(Collection<Provincia> provincias);

	public void ocultarListaPrecio();

}
