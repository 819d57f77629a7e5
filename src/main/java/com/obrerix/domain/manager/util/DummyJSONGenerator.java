/*
 * Builds fixed sample objects and turns them into JSON strings with a new Jackson ObjectMapper on
 * each call. The order sample holds one line item that carries one tax and one line discount, plus
 * one order-level discount and one order tax. Every id and amount is 1, dates are the current
 * time, and each call draws a fresh random GUID, so no two outputs are identical. The two methods
 * share no state. They differ on failure: the order method returns null when serialization fails,
 * while the activity method throws.
 */
package com.obrerix.domain.manager.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.RegistroActividad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DummyJSONGenerator {
public static String dummyPedidoJson(){
	Pedido pedido = null;
	pedido = new Pedido();
	// Only the GUID and the dates change between calls. Every other field is a constant.
	pedido.setPedidoGuid(UUID.randomUUID().toString());	
	pedido.setNumeroPedido("123456");	
	pedido.setClienteId(1);
	pedido.setPuntoVentaId(1);
	pedido.setTipoPedidoId(1);
	pedido.setUsuarioId(1);	
	pedido.setMonedaId(1);		
	pedido.setDomicilioId(1);	
	pedido.setAplicaDescuentos(true);		
	// Jackson's default settings write a Date as a number of epoch milliseconds, not as a
	// formatted text date.
	pedido.setFechaEmision(new Date());		
	pedido.setFechaEntrega(new Date());		
	// BigDecimal.valueOf(1) has scale 0, so each amount is written as 1 and not as 1.00.
	pedido.setCotizacion(BigDecimal.valueOf(1));		
	pedido.setMontoTotArtMonLocal(BigDecimal.valueOf(1));		
	pedido.setMontoTotArtMonOrigen(BigDecimal.valueOf(1));		
	pedido.setMontoTotDescMonLocal(BigDecimal.valueOf(1));		
	pedido.setMontoTotDescMonOrigen(BigDecimal.valueOf(1));		
	pedido.setMontoTotMonLocal(BigDecimal.valueOf(1));		
	pedido.setMontoTotMonOrigen(BigDecimal.valueOf(1));		
	pedido.setMontoTotImpMonLocal(BigDecimal.valueOf(1));		
	pedido.setMontoTotImpMonOrigen(BigDecimal.valueOf(1));		
	pedido.setObservaciones("Observaciones");		
	pedido.setListaPrecioId(1);
	
	List<PedidoArticulo> pedidoArticulos = new ArrayList<PedidoArticulo>();
	PedidoArticulo pedidoArticulo = null;
	pedidoArticulo = new PedidoArticulo();
	pedidoArticulo.setArticuloId(1);	
	pedidoArticulo.setUnidadMedidaId(1);	
	pedidoArticulo.setCantidad(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioOriginalML(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioOriginal(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioUnitarioML(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalSdSiML(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalCdSiML(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioUnitario(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalSdSI(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalCdSI(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalCdRenglonSiML(BigDecimal.valueOf(1));	
	pedidoArticulo.setPrecioTotalCdRenglonSi(BigDecimal.valueOf(1));	
	pedidoArticulo.setFechaEntrega(new Date());	

	// The tax list and the discount list belong to this line item. They reach the output only
	// because they are set on it before it is added to the order's item list.
	List<PedidoArticuloImpuesto> impuestos = new ArrayList<PedidoArticuloImpuesto>();
	PedidoArticuloImpuesto pedidoArticuloImpuesto = null;
	pedidoArticuloImpuesto = new PedidoArticuloImpuesto();
	pedidoArticuloImpuesto.setCategoriaImpuestoId(1);
	pedidoArticuloImpuesto.setFactorMontoimponible(BigDecimal.valueOf(1));
	pedidoArticuloImpuesto.setImporteGravadoMonLocal(BigDecimal.valueOf(1));
	pedidoArticuloImpuesto.setImporteGravadoMonOrigen(BigDecimal.valueOf(1));
	pedidoArticuloImpuesto.setImpuestoMonLocal(BigDecimal.valueOf(1));
	pedidoArticuloImpuesto.setImpuestoMonOrigen(BigDecimal.valueOf(1));
	pedidoArticuloImpuesto.setTasa(BigDecimal.valueOf(1));
	impuestos.add(pedidoArticuloImpuesto);	
	pedidoArticulo.setImpuestos(impuestos);	
	
	List<PedidoArticuloDescuentoRenglon> descuentosRenglon = new ArrayList<PedidoArticuloDescuentoRenglon>();
	PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon = null;
	pedidoArticuloDescuentoRenglon = new PedidoArticuloDescuentoRenglon();
	pedidoArticuloDescuentoRenglon.setOrdenAplicacion(1);
	pedidoArticuloDescuentoRenglon.setDescripcion("Descripcion");
	pedidoArticuloDescuentoRenglon.setMontoDescuento(BigDecimal.valueOf(1));
	pedidoArticuloDescuentoRenglon.setMontoBaseDescuento(BigDecimal.valueOf(1));
	pedidoArticuloDescuentoRenglon.setPorcentajeDescuento(BigDecimal.valueOf(1));
	descuentosRenglon.add(pedidoArticuloDescuentoRenglon);	
	pedidoArticulo.setDescuentosRenglon(descuentosRenglon);	
	pedidoArticulos.add(pedidoArticulo);
	pedido.setPedidoArticulos(pedidoArticulos);
	
	
	// This discount applies to the whole order. It is kept separate from the per-line discount set
	// on the item above.
	List<PedidoDescuento> pedidoDescuentos = new ArrayList<PedidoDescuento>();
	PedidoDescuento pedidoDescuento = null;
	pedidoDescuento = new PedidoDescuento();
	pedidoDescuento.setOrdenAplicacion(1);
	pedidoDescuento.setDescripcion("Descripcion");
	pedidoDescuento.setMontoDescuento(BigDecimal.valueOf(1));
	pedidoDescuento.setMontoBaseDescuento(BigDecimal.valueOf(1));
	pedidoDescuento.setPorcentajeDescuento(BigDecimal.valueOf(1));
	pedidoDescuentos.add(pedidoDescuento);
	pedido.setPedidoDescuentos(pedidoDescuentos);
	
	
	// The order-level tax sets the client-tax flag and uses the setFactorMontoImponible spelling.
	// The line tax uses setFactorMontoimponible.
	List<PedidoImpuesto> pedidoImpuestos = new ArrayList<PedidoImpuesto>();
	PedidoImpuesto pedidoImpuesto = null;
	pedidoImpuesto = new PedidoImpuesto();
	pedidoImpuesto.setCategoriaImpuestoId(1);
	pedidoImpuesto.setEsImpuestoCliente(true);
	pedidoImpuesto.setFactorMontoImponible(BigDecimal.valueOf(1));
	pedidoImpuesto.setImporteGravadoMonLocal(BigDecimal.valueOf(1));
	pedidoImpuesto.setImporteGravadoMonOrigen(BigDecimal.valueOf(1));
	pedidoImpuesto.setImpuestoMonLocal(BigDecimal.valueOf(1));
	pedidoImpuesto.setImpuestoMonOrigen(BigDecimal.valueOf(1));
	pedidoImpuesto.setTasa(BigDecimal.valueOf(1));
	pedidoImpuestos.add(pedidoImpuesto);
	pedido.setPedidoImpuestos(pedidoImpuestos);
	// A JsonProcessingException is only printed, and control falls through to the null return.
	// Callers must check for null.
	try {
		return new ObjectMapper().writeValueAsString(pedido);
	} catch (JsonProcessingException e) {
		e.printStackTrace();
	}

	return null;
}
	

	/**
	 * Unlike the order sample, a serialization error here reaches the caller as a checked
	 * exception.
	 */
	public static String dummyActividad() throws JsonProcessingException {

		RegistroActividad registroActividad = new RegistroActividad();
		registroActividad.setActividadGUID(UUID.randomUUID().toString());
		// The client and entity ids are passed as the string "1". The user and program ids are
		// ints.
		registroActividad.setClienteId("1");
		registroActividad.setUsuarioId(1);
		registroActividad.setClaseEntidad('C');
		registroActividad.setFecha(new Date());
		registroActividad.setEntidadId("1");
		registroActividad.setObservaciones("Observaciones");
		// The position is one string holding two numbers separated by a semicolon.
		registroActividad.setPosicionGPS("-38.9898;-59.8989");
		registroActividad.setProgramaId(1);
		registroActividad.setReferencia("Referencia");
		return new ObjectMapper().writeValueAsString(registroActividad);
	}
}
