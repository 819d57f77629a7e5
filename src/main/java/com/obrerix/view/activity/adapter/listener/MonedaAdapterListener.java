/*
 * Single-method callback contract that is handed a Moneda instance.
 */
package com.obrerix.view.activity.adapter.listener;

import com.obrerix.common.entity.Moneda;

public interface MonedaAdapterListener {
	public void launchAddPedidoActivity(Moneda moneda);
}
