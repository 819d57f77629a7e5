/*
 * Search screen for a related invoice. The caller reads the tipo, sucursal, numero and fecha
 * filters, and shows the FacturaCabeceraDTO results or an error message. It can open a date picker
 * and sends the selected item back with its position.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.util.Date;
import java.util.List;

public interface FacturaComprobanteAsociadoView extends BaseView {

	public Bundle getExtras();
	public void sendOnItemSelected(Bundle b, Integer position);
	public void showComprobantes(List<FacturaCabeceraDTO> comprobantes);
	public Integer getTipo();
	public String getComprobanteSucursal();
	public String getComprobanteNumero();
	public Date getFecha();
	public void launchDatePickerDialog(DatePickerPopupDialogListener listener,Date fechaVencimiento);
    public void showComprobantesErrorMessage();
    public void goBack();
	
}
