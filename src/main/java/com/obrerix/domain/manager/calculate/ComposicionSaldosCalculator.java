/*
 * Builds a client's balance breakdown grouped by currency. It gathers four kinds of open items
 * that have no relations loaded: due dates, invoices, credit notes and receipts. The invoice,
 * credit-note and receipt lookups are limited to items not yet synchronized. Items with a zero
 * balance are dropped. Each remaining item goes into the MonedaSaldo that matches its currency
 * symbol, and only after every item is grouped is each currency's balance recalculated from its
 * parts.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.VencimientoManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ComposicionSaldosCalculator {

	private Integer clienteId;

	public ComposicionSaldosCalculator(Integer clientId) {
		this.clienteId = clientId;
	}

	/**
	 * Any exception from the four lookups is swallowed and returns null, so callers have to tell
	 * null (failure) apart from an empty list (nothing owed).
	 */
	public List<MonedaSaldo> getComposicionSaldos(Context ctx) {

		VencimientoManager vto = new VencimientoManager(ctx);
		FacturaManager fact = new FacturaManager(ctx);
		ReciboManager rec = new ReciboManager(ctx);

		try {

			List<ComposicionSaldo> factUnpaid = fact
					.findAllWithoutRelationsForClientNotSynchronized(clienteId);

			List<ComposicionSaldo> notasCreditoUnpaid = fact
					.findAllNotaCreditoWithoutRelationsForClientNotSynchronized(clienteId);

			List<ComposicionSaldo> vencimientosUnpaid = vto
					.findAllWithoutRelationsForClient(clienteId);

			List<ComposicionSaldo> recibosUnpaid = rec
					.findAllWithoutRelationsForClientNotSynchronized(clienteId);

			return groupVencimientosAndFacturasByMoneda(
					vencimientosUnpaid, factUnpaid, notasCreditoUnpaid,
					recibosUnpaid);
		} catch (Exception e) {
			return null;
		}
	}

	private List<MonedaSaldo> groupVencimientosAndFacturasByMoneda(
			List<ComposicionSaldo> vencimientos,
			List<ComposicionSaldo> facturas,
			List<ComposicionSaldo> notasCredito, List<ComposicionSaldo> recibos) {

		ArrayList<MonedaSaldo> maped = new ArrayList<MonedaSaldo>();

		// Currency groups are created in the order their symbol first appears, with due dates
		// first, then invoices, credit notes and receipts, and that order is the order of the
		// returned list.
		updateMap(maped, vencimientos);
		updateMap(maped, facturas);
		updateMap(maped, notasCredito);
		updateMap(maped, recibos);

		calculateSaldosForMoneda(maped);

		return maped;
	}

	private void calculateSaldosForMoneda(List<MonedaSaldo> moneda) {

		if (moneda != null && moneda.size() > 0) {
			for (MonedaSaldo ms : moneda) {
				for (ComposicionSaldo cs : ms.getComposicionSaldos()) {
					// Feeds each component's description and balance into its currency group. This
					// runs once per component, after all four lists have been merged.
					ms.recalculateSaldo(cs.getDescripcionComposicionSaldo(),
							cs.getSaldo());
				}
			}
		}
	}

	private void updateMap(List<MonedaSaldo> moneda,
			List<ComposicionSaldo> notasCredito) {
		if (notasCredito != null && notasCredito.size() > 0) {
			for (ComposicionSaldo comp : notasCredito) {

				// Si el saldo recibido es menor que cero o mayor que cero se
				// toma, en otro caso se ignora.
				if (comp.getSaldo().compareTo(new BigDecimal(0)) > 0
						|| comp.getSaldo().compareTo(new BigDecimal(0)) < 0) {
					// A new MonedaSaldo that holds only the symbol serves as the lookup key for
					// contains and indexOf, so grouping depends on how MonedaSaldo equality treats
					// the symbol. For example, USD 100 and USD -30 end up in one group.
					MonedaSaldo ms = new MonedaSaldo();
					ms.setMonedaSimbolo(comp.getSimboloMoneda());

					if (!moneda.contains(ms)) {
						ms.addComposicionSaldo(comp);
						moneda.add(ms);
					} else {// Existe
						MonedaSaldo se = moneda.get(moneda.indexOf(ms));
						se.addComposicionSaldo(comp);
					}
				}
			}

		}
	}

}
