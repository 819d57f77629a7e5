/*
 * Client create/edit form. The caller fills spinners and general data, and adds blank or
 * pre-filled rows for emails, phones and addresses into containers it can read back. It pulls
 * typed values through getters and can ask before discarding changes through
 * DiscardClientModificationDialogListener.
 */
package com.obrerix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.Telefono;
import com.obrerix.view.dialog.listener.DiscardClientModificationDialogListener;

import java.util.Collection;

public interface CreateOrEditClientView extends BaseView {

    public void showGeneralInformation(Cliente cliente);
	public void hideCollapsables();
	public String getRazonSocial();
	public String getNombreComercial();
	public String getCUIT();
	public ListaPrecio getSelectedListaPrecio();
    /**
     * Returns an int, while getSelectedListaPrecio returns the ListaPrecio itself, so the two
     * selections are read in different forms.
     */
    public int getCondicionIVASelected();
	public LinearLayout getEmailsContainer();
	public LinearLayout getPhonesContainer();
	public LinearLayout getAddressesContainer();
	public void setCondicionIVAsSpinnerValues(Collection<CondicionIVA> condicionesIVA);
	public void setListaPrecioSpinnerValues(Collection<ListaPrecio> listasPrecio);
	public void showDiscardClientModificationsDialog(DiscardClientModificationDialogListener listener);
	public void setFocusNombreComercial();
	public void setFocusClaveTributaria();
	/**
	 * The plain add methods take only the choice lists. The ForEdition ones below also take the
	 * Email, Telefono or Domicilio to show.
	 */
	public void addEmailField(Collection<String> tiposEmail);
	public void addPhoneField(Collection<String> tiposTelefono);
	public void addAddressField(Collection<Provincia> provincias);
	/**
	 * Selection is by the integer codigo, not by a ListaPrecio instance.
	 */
	public void selectListaPrecioForClient(int listaPrecioCodigo);

	public void addEmailFieldForEdition(Email email, Collection<String> tiposEmail);
    public void addPhoneFieldForEdition(Telefono telefono, Collection<String> tiposTelefono);
	public void addAddressFieldForEdition(Domicilio domicilio, Collection<Provincia> provincias);

	/**
	 * Both take the View involved rather than an index.
	 */
	public void deleteField(View v);
	public void setContainerOnOff(View v);

	public Bundle getExtras();
    public void goBack();
}
