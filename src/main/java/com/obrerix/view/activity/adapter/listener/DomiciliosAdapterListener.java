/*
 * Single-method callback contract that is handed a Domicilio instance.
 */
package com.obrerix.view.activity.adapter.listener;

import com.obrerix.common.entity.Domicilio;

public interface DomiciliosAdapterListener {
	public void changeLugarDeEntrega(Domicilio domicilio);
}
