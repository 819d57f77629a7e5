/*
 * Loads, counts and saves client records through ClienteDataAccess, and assembles each client with
 * its child records by calling sibling managers built on the same Context. Clients can be read by
 * numeric id through fillRelations, which also adds the VAT condition, discounts and taxes, or by
 * GUID through findForGUID. Separate unfiltered variants cover clients loaded from findAll. Saves
 * and deletes cascade to addresses, phones and emails one child at a time. Balances per currency
 * come from gathering due dates, on-account payments, payment orders, invoices and credit notes
 * from VencimientoManager and FacturaManager, then netting them in
 * calculateSaldoForVencimientosAndFacturas.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClienteDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClienteManager extends AbstractManager<Cliente> {

	public ClienteManager(Context ctx) {
		super(new ClienteDataAccess(ctx), ctx);
	}

	/**
	 * Builds the client data access from an existing BaseDataAccess rather than from the context.
	 * The context is still passed up, because the child managers created later use this.context.
	 */
	public ClienteManager(BaseDataAccess dataA, Context ctx) {
		super(new ClienteDataAccess(dataA), ctx);
	}

	public Collection<ClientForList> getClientsForList() throws DataException {
		return ((ClienteDataAccess) this.dataAccess).getClientsForList();
	}

	public IEntity findClientForList(Integer id) throws DataException {
		return ((ClienteDataAccess) this.dataAccess).findClientForList(id);
	}

	public IEntity findClientModelo(Integer id) throws DataException {
		return ((ClienteDataAccess) this.dataAccess).findClientModelo(id);
	}

	/**
	 * Returns null when no client has the GUID. A found client gets only addresses, phones and
	 * emails, looked up by GUID, without the VAT condition, discounts or taxes that fillRelations
	 * adds.
	 */
	public Cliente findForGUID(String guid) throws DataException {
		Cliente c = ((ClienteDataAccess) this.dataAccess).findForGUID(guid);
		if (c != null) {
			c = this.fillRelationsForGuid(c);
		}
		return c;
	}

	/**
	 * Overwrites the three child lists on c in place and returns the same instance. A fresh
	 * manager is created for each list on every call.
	 */
	private Cliente fillRelationsForGuid(Cliente c) throws DataException {
		DomicilioManager domicilioM = new DomicilioManager(this.context);
		c.setDomicilios(domicilioM.findDomiciliosByClientGuid(c
				.getClienteGUID()));
		TelefonoManager telefonoM = new TelefonoManager(this.context);
		c.setTelefonos(telefonoM.findTelefonoByClientGuid(c.getClienteGUID()));
		EmailManager emailM = new EmailManager(this.context);
		c.setEmails(emailM.findEmailByClientGuid(c.getClienteGUID()));
		return c;
	}

	public int getQuantity(Boolean incluirInactivos) throws DataException {
		return ((ClienteDataAccess) this.dataAccess)
				.getQuantity(incluirInactivos);
	}

	/**
	 * A client is deletable only when the data access counts no orders for it. For example, a
	 * count of 0 gives true, 3 gives false, and a negative count would also give true.
	 */
	public boolean canDeleteClient(String clienteId) throws DataException {
		return ((ClienteDataAccess) this.dataAccess)
				.getQuantityOfPedidosForClient(clienteId) <= 0;
	}

	/**
	 * Attaches children by numeric id in this order: addresses, phones, emails, the VAT condition,
	 * then discounts and taxes. The inherited relations from super.fillRelations are applied last,
	 * on the already filled client.
	 */
	@Override
	public Cliente fillRelations(Cliente c) throws DataException {
		ClientForList cfl = new ClientForList();
		cfl.setCliente(c);

		DomicilioManager domicilioM = new DomicilioManager(this.context);
		c.setDomicilios(domicilioM.findDomiciliosByClientId(c.getClienteId()));
		TelefonoManager telefonoM = new TelefonoManager(this.context);
		c.setTelefonos(telefonoM.findTelefonoByClientId(c.getClienteId()));
		EmailManager emailM = new EmailManager(this.context);
		c.setEmails(emailM.findEmailByClientId(c.getClienteId()));

		CondicionIVAManager ivam = new CondicionIVAManager(this.context);
		c.setCondicionIVA(ivam.find(c.getCondicionIVAId()));

		// Discounts and taxes are loaded only when the client has an id. The raw List casts adapt
		// whatever findByClientId returns to the setters.
		if (c.getClienteId() != null) {
			ClienteDescuentoManager cdm = new ClienteDescuentoManager(
					this.context);
			c.setDescuentos((List) cdm.findByClientId(c.getClienteId()));

			ClienteImpuestoManager cim = new ClienteImpuestoManager(this.context);
			c.setImpuestos((List) cim.findByClientId(c.getClienteId()));
		}
		return super.fillRelations(c);
	}

	/**
	 * Saves each address, phone and email through its own manager and skips any list that is null.
	 * If one save throws, the loop stops and the children saved before it stay saved.
	 */
	@Override
	public void saveRelations(Cliente entity) throws DataException {
		if (entity.getDomicilios() != null) {
			DomicilioManager dm = new DomicilioManager(this.context);
			for (Domicilio d : entity.getDomicilios()) {
				dm.save(d);
			}
		}
		if (entity.getTelefonos() != null) {
			TelefonoManager tm = new TelefonoManager(this.context);
			for (Telefono t : entity.getTelefonos()) {
				tm.save(t);
			}
		}
		if (entity.getEmails() != null) {
			EmailManager em = new EmailManager(this.context);
			for (Email e : entity.getEmails()) {
				em.save(e);
			}
		}
	}

	/**
	 * Deletes children in the same order saveRelations saves them and skips null lists. The
	 * boolean returned is whatever the inherited deleteRelations reports.
	 */
	@Override
	public boolean deleteRelations(Cliente entity) throws DataException {
		if (entity.getDomicilios() != null) {
			DomicilioManager dm = new DomicilioManager(this.context);
			for (Domicilio d : entity.getDomicilios()) {
				dm.delete(d);
			}
		}
		if (entity.getTelefonos() != null) {
			TelefonoManager tm = new TelefonoManager(this.context);
			for (Telefono t : entity.getTelefonos()) {
				tm.delete(t);
			}
		}
		if (entity.getEmails() != null) {
			EmailManager em = new EmailManager(this.context);
			for (Email e : entity.getEmails()) {
				em.delete(e);
			}
		}
		return super.deleteRelations(entity);
	}

	/**
	 * Takes every client the data access findAll returns, with no further filtering here, and
	 * attaches their children using the unfiltered lookups.
	 */
	public Collection<Cliente> findClientsNotSynchronized() throws DataException {
		return fillRelationsWithoutFilters(this.dataAccess.findAll());
	}

	/**
	 * Chooses a lookup per client: a non-null GUID loads children by GUID, and otherwise they are
	 * loaded by numeric id. Clients are updated in place and the same collection is returned, or
	 * null when given null.
	 */
	private Collection<Cliente> fillRelationsWithoutFilters(
			Collection<Cliente> clientes) throws DataException {
		if (clientes != null) {
			for (Cliente c : clientes) {
				if (c.getClienteGUID() != null) {
					fillRelationsForClientGuidWithoutFilters(c);
				} else {
					fillRelationsForClientIdWithoutFilters(c);
				}
			}
		}
		return clientes;
	}

	private void fillRelationsForClientIdWithoutFilters(Cliente c)
			throws DataException {
		DomicilioManager domicilioM = new DomicilioManager(this.context);
		c.setDomicilios(domicilioM
				.findDomiciliosByClientIdWithoutFilters(c.getClienteId()));
		TelefonoManager telefonoM = new TelefonoManager(this.context);
		c.setTelefonos(telefonoM
				.findTelefonoByClientIdWithoutFilters(c.getClienteId()));
		EmailManager emailM = new EmailManager(this.context);
		c.setEmails(emailM.findEmailByClientIdWithoutFilters(c.getClienteId()));
	}

	private void fillRelationsForClientGuidWithoutFilters(Cliente c)
			throws DataException {
		DomicilioManager domicilioM = new DomicilioManager(this.context);
		c.setDomicilios(domicilioM
				.findDomiciliosByClientGuidWithoutFilters(c.getClienteGUID()));
		TelefonoManager telefonoM = new TelefonoManager(this.context);
		c.setTelefonos(telefonoM
				.findTelefonoByClientGuidWithoutFilters(c.getClienteGUID()));
		EmailManager emailM = new EmailManager(this.context);
		c.setEmails(emailM.findEmailByClientGuidWithoutFilters(c
				.getClienteGUID()));
	}

	public void updateEntityId(Cliente entity, Integer newEntityId)
			throws DataException {
		((ClienteDataAccess) this.dataAccess)
				.updateEntityId(entity, newEntityId);
	}

	public void updateListaPrecioDefault(Integer clienteID,
			Integer nuevaListaPrecioId) throws DataException {
		((ClienteDataAccess) this.dataAccess).updateListaPrecioDefault(
				clienteID, nuevaListaPrecioId);
	}

	/**
	 * Produces one SaldoMonedaCliente per currency, in the iteration order of monedas. For each
	 * currency it gathers partial due dates, merges on-account collections and client payment
	 * orders into one cobros list, and looks up partial invoices and credit notes. Both recibo and
	 * monedas must be non-null.
	 */
	public List<SaldoMonedaCliente> getSaldosGroupByMonedaForClient(
			Integer clienteID, Collection<Moneda> monedas, TipoCompRecibo recibo)
			throws DataException {

		ArrayList<SaldoMonedaCliente> returnValue = new ArrayList<SaldoMonedaCliente>();
		// para cada moneda get Saldo
		VencimientoManager vencimientoManager = new VencimientoManager(
				this.context);
		FacturaManager facturaManager = new FacturaManager(this.context);
		for (Moneda moneda : monedas) {
			List<Vencimiento> vencimientos = vencimientoManager
					.findVencimientosParciales(clienteID, moneda.getMonedaId(),
							recibo.getEsSolicitudCobro(), recibo.getDivisionId());

			// Cobros a cuenta y ordenes de pago pendientes del cliente
			List<Vencimiento> cobros = new ArrayList<Vencimiento>();
			List<Vencimiento> list = vencimientoManager
					.findVencimientosCobroACuenta(clienteID,
							moneda.getMonedaId(),
							recibo.getEsSolicitudCobro(), recibo.getDivisionId());
			// A null or empty result is skipped rather than passed to addAll. cobros itself is
			// never null, because it is created before either lookup.
			if (list != null && list.size() > 0) {
				cobros.addAll(list);
			}
			list = vencimientoManager.findVencimientosOrdenPagoCliente(clienteID, moneda.getMonedaId(),
					recibo.getEsSolicitudCobro(), recibo.getDivisionId());
			if (list != null && list.size() > 0) {
				cobros.addAll(list);
			}

			List<Factura> facturas = facturaManager.findFacturasParciales(
					clienteID, moneda.getMonedaId(),
					recibo.getEsSolicitudCobro());
			List<Factura> notasCredito = facturaManager
					.findNotasCreditoParciales(clienteID, moneda.getMonedaId(),
							recibo.getEsSolicitudCobro());

			calculateSaldoForVencimientosAndFacturas(vencimientos, facturas,
					notasCredito, moneda, cobros, returnValue);

		}

		return returnValue;
	}

	/**
	 * Nets all amounts in the currency of origin. Due dates of class D, O or F add, R or C
	 * subtract, and any other class is ignored; every cobro subtracts, invoices add and credit
	 * notes subtract. The four branches differ only in which lists they read, and any list a
	 * branch skips is null or empty, so each branch gives the same sum. Example: dues D 100 and R
	 * 30, cobros 20, invoices 50 and credit notes 10 give 100 - 30 - 20 + 50 - 10 = 90. Each call
	 * appends exactly one entry, with zero when every list is empty.
	 */
	private void calculateSaldoForVencimientosAndFacturas(
			List<Vencimiento> vencimientos, List<Factura> facturas,
			List<Factura> notasCredito, Moneda moneda,
			List<Vencimiento> cobros,
			List<SaldoMonedaCliente> saldos) {

		if (vencimientos != null && vencimientos.size() > 0) {
			SaldoMonedaCliente smc = new SaldoMonedaCliente();
			smc.setMoneda(moneda);
			BigDecimal saldo = new BigDecimal(0);
			// vencimientos
			for (Vencimiento v : vencimientos) {
				// getClaseVencimiento must be non-null, because equals is called on it.
				if (v.getClaseVencimiento().equals("D")
						|| v.getClaseVencimiento().equals("O")
						|| v.getClaseVencimiento().equals("F")) {
					saldo = saldo.add(v.getSaldoMonOrigen());
				} else if (v.getClaseVencimiento().equals("R")
						|| v.getClaseVencimiento().equals("C")) {
					saldo = saldo.subtract(v.getSaldoMonOrigen());
				}
			}
			if (cobros != null) {
				for (Vencimiento v : cobros) {
					saldo = saldo.subtract(v.getSaldoMonOrigen());
				}
			}
			if (facturas != null && facturas.size() > 0) {
				for (Factura f : facturas) {
					saldo = saldo.add(f.getSaldoMonOrigen());
				}
			}
			if (notasCredito != null && notasCredito.size() > 0) {
				for (Factura f : notasCredito) {
					saldo = saldo.subtract(f.getSaldoMonOrigen());
				}
			}
			smc.setSaldo(saldo);
			saldos.add(smc);
		} else if (facturas != null && facturas.size() > 0) {
			SaldoMonedaCliente smc = new SaldoMonedaCliente();
			smc.setMoneda(moneda);
			BigDecimal saldo = new BigDecimal(0);
			// facturas
			if (cobros != null) {
				for (Vencimiento v : cobros) {
					saldo = saldo.subtract(v.getSaldoMonOrigen());
				}
			}
			if (facturas != null && facturas.size() > 0) {
				for (Factura f : facturas) {
					saldo = saldo.add(f.getSaldoMonOrigen());
				}
			}
			if (notasCredito != null && notasCredito.size() > 0) {
				for (Factura f : notasCredito) {
					saldo = saldo.subtract(f.getSaldoMonOrigen());
				}
			}
			smc.setSaldo(saldo);
			saldos.add(smc);
		} else if (notasCredito != null && notasCredito.size() > 0) {
			SaldoMonedaCliente smc = new SaldoMonedaCliente();
			smc.setMoneda(moneda);
			BigDecimal saldo = new BigDecimal(0);
			// notasCredito
			if (cobros != null) {
				for (Vencimiento v : cobros) {
					saldo = saldo.subtract(v.getSaldoMonOrigen());
				}
			}
			for (Factura f : notasCredito) {
				saldo = saldo.subtract(f.getSaldoMonOrigen());
			}
			smc.setSaldo(saldo);
			saldos.add(smc);
		} else {
			SaldoMonedaCliente smc = new SaldoMonedaCliente();
			smc.setMoneda(moneda);
			BigDecimal saldo = new BigDecimal(0);
			if (cobros != null) {
				for (Vencimiento v : cobros) {
					saldo = saldo.subtract(v.getSaldoMonOrigen());
				}
			}
			smc.setSaldo(saldo);
			saldos.add(smc);
		}

	}

	/**
	 * An Integer goes to the numeric-id query. Any other value is cast to String and treated as a
	 * GUID, so a non-String throws ClassCastException and null reaches the String overload.
	 */
	public Integer getQuantityForClient(Object clientId, boolean IncluirInactivos) throws DataException {
		// clientId puede ser el id numerico o el GUID del cliente
		if (clientId instanceof Integer)
			return ((ClienteDataAccess)this.dataAccess).getQuantityForClient((Integer) clientId, IncluirInactivos);
		else
			return ((ClienteDataAccess)this.dataAccess).getQuantityForClient((String) clientId, IncluirInactivos);
	}

	public boolean clientAppliesTaxForArticles(Integer clienteID) throws DataException {
		return ((ClienteDataAccess) this.dataAccess).clientAppliesTaxForArticles(clienteID);
	}


	/**
	 * Returns one less than the data access value; for example, 0 becomes -1 and 7 becomes 6.
	 */
	public int getNewIdForCreation() throws DataException {
		return ((ClienteDataAccess)this.dataAccess).getNewIdForCreation() - 1;
	}

	public List<ClientForFilter> findForFilter() {

		return ((ClienteDataAccess)this.dataAccess).findForFilter();
	}
}
