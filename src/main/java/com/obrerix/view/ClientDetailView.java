/*
 * Client detail contract on BaseView. The caller fills general data from both a Cliente and its
 * ClientForList row, then fills separate lists of emails, phones, taxes, discounts and addresses.
 * It can also show a file, open the edit screen with a Bundle, ask for delete confirmation through
 * SureToDeleteClienteDialogListener, and return a result code.
 */
package com.obrerix.view;

import android.os.Bundle;
import android.view.View;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.view.dialog.listener.SureToDeleteClienteDialogListener;

import java.io.File;
import java.util.List;

public interface ClientDetailView extends BaseView {

	public Bundle getExtras();
    public void goBack();
    public void showFile(File file);
    public void launchModifyClientActivity(Bundle extrasForIntent);
    public void goBackWithResult(int resultCode);
    public void fillGeneralInformation(Cliente cliente,ClientForList clientForList);
    public void fillEmailsInformation(List<Email> emails);
    public void fillPhonesInformation(List<Telefono> telefonos);
    public void fillTaxesInformation(List<ClienteImpuesto> impuestos);
    public void fillDiscountsInformation(List<ClienteDescuento> descuentos);
    public void fillAddressesInformation(List<Domicilio> domicilios);
    public void showDialogSureToDeleteClient(SureToDeleteClienteDialogListener listener);
    /**
     * Takes the container View whose visibility is switched, so a single method can serve any
     * collapsible section.
     */
    public void showOrHideLayout(View container);
	
}
