/*
 * Totals breakdown screen, filled in a single call from a PedidoForCalculation, plus extras and a
 * way back.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;

public interface DetailTotalPedidoView extends BaseView {

	public void fillTotalDetailInformation(PedidoForCalculation pedidoForCalculation);
	public Bundle getExtras();
    public void goBack();
	
}
