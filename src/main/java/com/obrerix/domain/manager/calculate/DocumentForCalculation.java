/*
 * Base for documents being calculated. It supplies exchange-rate lookups, a CAI-number check and
 * price-list lookups, and subclasses call these while they are being set up. Each method builds
 * its own manager or converter from the given Context, and no state is kept between calls.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.calculate.Cotizaciones;
import com.obrerix.domain.manager.calculate.util.CotizacionConverter;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.util.NumeroCAIForDocumentsManager;
import com.obrerix.domain.manager.util.exception.CAINotExistsException;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class DocumentForCalculation implements Serializable {

	public DocumentForCalculation() {
		super();
	}

	/**
	 * Throws CAINotExistsException when the verification for this invoice reports no CAI number.
	 */
	public void validateNumeroCAI(Context context, Factura factura) throws DataException {
		if (!NumeroCAIForDocumentsManager.verifyIfCAIExist(context, factura)) {
			throw new CAINotExistsException();
		}
	}

	/**
	 * Returns two rates: the document currency against the operator currency, and the price-list
	 * currency against the document currency. A zero in either one throws
	 * CotizacionIsZeroException, so the result never holds a zero rate. Both rates come from one
	 * converter built for the operator currency.
	 */
	public Cotizaciones getCotizaciones(Context context,
			Integer monedaIdComprobante, Integer monedaIdCotizacion, Integer monedaOperador) throws DataException {
		
		CotizacionConverter converter = new CotizacionConverter(context, monedaOperador);
		
		BigDecimal cotizacion = converter.obtenerCotizacion(monedaIdComprobante, monedaOperador);
		
		BigDecimal cotizacionListaPrecio = converter.obtenerCotizacion(monedaIdCotizacion, monedaIdComprobante);
		
		if (cotizacion.compareTo(new BigDecimal(0)) == 0 ||
			cotizacionListaPrecio.compareTo(new BigDecimal(0)) == 0) {
			throw new CotizacionIsZeroException();
		}

		Cotizaciones c = new Cotizaciones();
		c.setCotizacion(cotizacion);
		c.setCotizacionListaPrecio(cotizacionListaPrecio);
		
		return c;
	}

	/**
	 * Works like the four-argument version but fetches only the document rate, so
	 * cotizacionListaPrecio is left unset on the result.
	 */
	public Cotizaciones getCotizaciones(Context context, Integer monedaIdComprobante, Integer monedaOperador) throws DataException {
		CotizacionConverter converter = new CotizacionConverter(context, monedaOperador);
		
		BigDecimal cotizacion = converter.obtenerCotizacion(monedaIdComprobante, monedaOperador);
		
		if (cotizacion.compareTo(new BigDecimal(0)) == 0) {
			throw new CotizacionIsZeroException();
		}

		Cotizaciones c = new Cotizaciones();
		c.setCotizacion(cotizacion);
		return c;
	}

	/**
	 * Looks up the client's default price list by its id. The client must be non-null.
	 */
	public ListaPrecio findListaPrecioByClient(Context ctx, Cliente client) {
		ListaPrecioManager listaManager = new ListaPrecioManager(ctx);
		return listaManager.find(client.getListaPreciosDefectoId());
	}

	public ListaPrecio findListaPrecio(Context ctx, int listaPrecioId) {
		ListaPrecioManager listaManager = new ListaPrecioManager(ctx);
		return listaManager.find(listaPrecioId);
	}

}
