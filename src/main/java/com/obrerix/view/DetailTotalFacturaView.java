/*
 * Totals breakdown screen, filled in a single call from a FacturaForCalculation, plus extras and a
 * way back.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;

public interface DetailTotalFacturaView extends BaseView {

	public void fillTotalDetailInformation(FacturaForCalculation facturaForCalculation);
	public Bundle getExtras();
    public void goBack();
	
}
