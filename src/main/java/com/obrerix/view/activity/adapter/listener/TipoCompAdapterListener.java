/*
 * Single-method callback contract that is handed a TipoComp instance.
 */
package com.obrerix.view.activity.adapter.listener;

import com.obrerix.common.entity.TipoComp;

public interface TipoCompAdapterListener {
	public void launchTipoMonedaPopup(TipoComp tipoComp);
}
