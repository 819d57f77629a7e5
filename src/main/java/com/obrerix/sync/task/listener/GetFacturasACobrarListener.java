/*
 * Two-outcome callback: success delivers a list of FacturaCabeceraDTO headers, and failure carries
 * no detail.
 */
package com.obrerix.sync.task.listener;

import com.obrerix.common.entity.ws.FacturaCabeceraDTO;

import java.util.List;

public interface GetFacturasACobrarListener {

	public void getFacturasACobrarFinalizedOk(List<FacturaCabeceraDTO> facturas);
	public void getFacturasACobrarFinalizedError();
	
}
