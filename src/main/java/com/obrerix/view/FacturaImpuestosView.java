/*
 * Tax list editor: it sets and reads FacturaImpuestoEventual entries, checks them with validar and
 * sends a selection back with its position.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.FacturaImpuestoEventual;

import java.util.List;

public interface FacturaImpuestosView extends BaseView {

	public Bundle getExtras();
	public void sendOnItemSelected(Bundle b, Integer position);
	public void setImpuestos(List<FacturaImpuestoEventual> impuestos);
	public boolean validar();
	public List<FacturaImpuestoEventual> getImpuestos();
    public void goBack();

	
}
