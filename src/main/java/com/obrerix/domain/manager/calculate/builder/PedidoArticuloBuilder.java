/*
 * Builds one order line (PedidoArticulo) step by step, filling its undiscounted, discounted and
 * taxed amounts, each in the base figure and in an ML figure obtained by multiplying by
 * tipoCambio. The calls depend on one another: pedidoArticulo or articleForDocument creates the
 * calculator that descuentos needs; cantidad must precede precios or preciosEdited; those set
 * PrecioTotalSdSI, which descuentos starts from; and descuentos sets PrecioTotalCdSI, the base
 * impuestos taxes. Each of descuentos and impuestos has one overload that creates new discount or
 * tax entries on the line and one that recomputes amounts on entries the caller passes in.
 */
package com.obrerix.domain.manager.calculate.builder;

import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.calculate.pedidos.PedidoArticuloCalculator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PedidoArticuloBuilder {

	/**
	 * The line being filled in; a fresh instance from the no-argument constructor unless
	 * pedidoArticulo(p) replaces it.
	 */
	private PedidoArticulo pedidoArticulo;
	/**
	 * Null until pedidoArticulo or articleForDocument is called, so with aplicaDescuentos true
	 * either descuentos overload needs one of those calls first.
	 */
	private PedidoArticuloCalculator pedidoArticuloCalculator;
	
	public PedidoArticuloBuilder(){
		pedidoArticulo=new PedidoArticulo();
	}
	
	public PedidoArticuloBuilder pedidoArticulo(PedidoArticulo p){
		pedidoArticulo=p;
		// The calculator is rebuilt around the new line so its results refer to this instance and
		// not to the one it replaced.
		pedidoArticuloCalculator = new PedidoArticuloCalculator(pedidoArticulo);
		return this;
	}
	
	public PedidoArticuloBuilder articleForDocument(ArticleForDocument a){
		pedidoArticulo.setArticleForDocument(a);
		pedidoArticulo.setUnidadMedidaId(a.getMeasurementUnitId());
		pedidoArticuloCalculator = new PedidoArticuloCalculator(pedidoArticulo);
		return this;
	}
	
	public PedidoArticuloBuilder pedidoGUID(String pGUID){
		pedidoArticulo.setPedidoGUID(pGUID);
		return this;
	}
	
	/**
	 * Must be set before precios or preciosEdited, which multiply the unit price by it.
	 */
	public PedidoArticuloBuilder cantidad(BigDecimal c){
		pedidoArticulo.setCantidad(c);
		return this;
	}
	
	public PedidoArticuloBuilder articuloId(Integer a){
		pedidoArticulo.setArticuloId(a);
		return this;
	}
		
	/**
	 * Creates discount entries: up to three from the client-article slots, then one per header
	 * discount, cascading each amount on what remains after the previous one.
	 */
	public PedidoArticuloBuilder descuentos(BigDecimal tipoCambio,ClienteArticuloDescuento clienteArticuloDescuento, List<PedidoDescuento> descuentosCabecera, boolean aplicaDescuentos) throws ParseException{
    	if(aplicaDescuentos){ 
			 if(clienteArticuloDescuento!=null){
		    	 // A slot is used only when both its description and its percentage are non-null;
		    	 // the slots are independent, so if only slots 2 and 3 are filled the entries get
		    	 // application orders 2 and 3.
		    	 if(clienteArticuloDescuento.getDescuentoDescripcion1()!=null && clienteArticuloDescuento.getDescuentoPorcentaje1()!=null){
			    	 PedidoArticuloDescuentoRenglon pad=new PedidoArticuloDescuentoRenglon();
			    	 pad.setDescuentoId(1);
			    	 pad.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion1());
			    	 pad.setOrdenAplicacion(1);
			    	 // The order and line GUIDs are copied as they stand, so pedidoGUID must be
			    	 // called first; this builder never sets PedidoArticuloGUID, so it comes from
			    	 // the line passed to pedidoArticulo or from its constructor.
			    	 pad.setPedidoGUID(pedidoArticulo.getPedidoGUID());
			    	 pad.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
			    	 pad.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje1());
			    	 pad.setPorcentajeDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje1Maximo());
			    	 pad.setEsCabecera(false);
			    	 pad.setPedidoArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
			    	 pedidoArticulo.addPedidoArticuloDescuentoRenglon(pad);
		    	 }
		    	 if(clienteArticuloDescuento.getDescuentoDescripcion2()!=null && clienteArticuloDescuento.getDescuentoPorcentaje2()!=null){
			    	 PedidoArticuloDescuentoRenglon pad=new PedidoArticuloDescuentoRenglon();
			    	 pad.setDescuentoId(2);
			    	 pad.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion2());
			    	 pad.setOrdenAplicacion(2);
			    	 pad.setPedidoGUID(pedidoArticulo.getPedidoGUID());
			    	 pad.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
			    	 pad.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje2());
			    	 pad.setPorcentajeDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje2Maximo());
			    	 pad.setEsCabecera(false);
			    	 pad.setPedidoArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
			    	 pedidoArticulo.addPedidoArticuloDescuentoRenglon(pad);
		    	 }
		    	 if(clienteArticuloDescuento.getDescuentoDescripcion3()!=null && clienteArticuloDescuento.getDescuentoPorcentaje3()!=null){
			    	 PedidoArticuloDescuentoRenglon pad=new PedidoArticuloDescuentoRenglon();
			    	 pad.setDescuentoId(3);
			    	 pad.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion3());
			    	 pad.setOrdenAplicacion(3);
			    	 pad.setPedidoGUID(pedidoArticulo.getPedidoGUID());
			    	 pad.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
			    	 pad.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje3());
			    	 pad.setPorcentajeDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje3Maximo());
			    	 pad.setEsCabecera(false);
			    	 pad.setPedidoArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
			    	 pedidoArticulo.addPedidoArticuloDescuentoRenglon(pad);
		    	 }
			 }
			 // Every entry already on the line is recomputed here, not only the ones just added;
			 // header entries for this call are not added yet, so only line-level discounts
			 // cascade from PrecioTotalSdSI. If the calculator returns 10 on a base of 100, the
			 // next entry's base is 90.
			 if(pedidoArticulo.getDescuentosRenglon()!=null){
			 	 BigDecimal base=pedidoArticulo.getPrecioTotalSdSI();
			 	 for(PedidoArticuloDescuentoRenglon dc: pedidoArticulo.getDescuentosRenglon()){
			 		dc.setMontoBaseDescuento(base);
			 		BigDecimal descuento=this.pedidoArticuloCalculator.getDiscountForPrice(base, dc);
			 		dc.setMontoDescuento(descuento);
			 		base=base.subtract(descuento);
			 	 }
			 }
			 
			 
			 // Read before the header entries are appended below, so this total reflects only
			 // line-level discounts.
			 BigDecimal cdRenglones=pedidoArticuloCalculator.getPriceWithRenglonDiscounts();
			 pedidoArticulo.setPrecioTotalCdRenglonSi(cdRenglones);
			 pedidoArticulo.setPrecioTotalCdRenglonSiML(tipoCambio.multiply(cdRenglones).setScale(4, BigDecimal.ROUND_HALF_UP));
			 
			 
			 // Header discounts cascade from the line-discounted total; each becomes a new entry
			 // flagged esCabecera, and the remainder after the last one is PrecioTotalCdSI.
			 BigDecimal cd=pedidoArticulo.getPrecioTotalCdRenglonSi();
			 if(descuentosCabecera!=null){
				 for(PedidoDescuento pde:descuentosCabecera){
			    	 PedidoArticuloDescuentoRenglon pad=new PedidoArticuloDescuentoRenglon();
			    	 pad.setDescuentoId(pde.getDescuentoId());
			    	 pad.setPedidoGUID(pde.getPedidoGUID());
			    	 pad.setPorcentajeDescuento(pde.getPorcentajeDescuento());
			    	 pad.setMontoBaseDescuento(cd);
			    	 // The amount comes from the PedidoDescuento itself, while the new entry only
			    	 // stores the resulting base and amount.
			    	 BigDecimal descuento=this.pedidoArticuloCalculator.getDiscountForPrice(cd, pde);			    	 
			    	 pad.setMontoDescuento(descuento);

			    	 pad.setDescripcion(pde.getDescripcion());
			    	 pad.setOrdenAplicacion(pde.getOrdenAplicacion());
			    	 pad.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
			    	 pad.setPorcentajeDescuentoMax(pde.getPorcentajeDescuentoMaximo());
			    	 pad.setPedidoArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
			    	 pad.setEsCabecera(true);
			    	 pedidoArticulo.addPedidoArticuloDescuentoRenglon(pad);
			    	 cd=cd.subtract(pad.getMontoDescuento());
				 }
			 }
	    	 pedidoArticulo.setPrecioTotalCdSI(cd);
	    	 pedidoArticulo.setPrecioTotalCdSiML(tipoCambio.multiply(cd).setScale(4, BigDecimal.ROUND_HALF_UP));
	     }else{ 
	    	 pedidoArticulo.setPrecioTotalCdRenglonSi(pedidoArticulo.getPrecioTotalSdSI());
			 pedidoArticulo.setPrecioTotalCdRenglonSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalSdSI()).setScale(4, BigDecimal.ROUND_HALF_UP));
	    	 pedidoArticulo.setPrecioTotalCdSI(pedidoArticulo.getPrecioTotalSdSI());
	    	 pedidoArticulo.setPrecioTotalCdSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalSdSI()).setScale(4, BigDecimal.ROUND_HALF_UP));
	     }
    	 
    	 
    	 
    	 return this;
	}
	
	/**
	 * Recomputes amounts on entries already on the line instead of creating them: the passed lists
	 * give the order, and entries are located by equals.
	 */
	public PedidoArticuloBuilder descuentos(BigDecimal tipoCambio,List<PedidoArticuloDescuentoRenglon> descuentosRenglon, List<PedidoDescuento> descuentosCabecera, boolean aplicaDescuentos) throws ParseException{
    	if(aplicaDescuentos){ 
			 if(descuentosRenglon!=null){
			 	 BigDecimal base=pedidoArticulo.getPrecioTotalSdSI();
			 	 for(PedidoArticuloDescuentoRenglon dRenglon: descuentosRenglon){
			 		 // Header entries in this list are skipped here; they are handled by the
			 		 // header pass below.
			 		 if(!dRenglon.isEsCabecera()){
			 			// The line's own discount list is iterated directly, so it must be
			 			// non-null whenever a non-header entry is passed; if several entries on
			 			// the line are equal to one passed entry, each of them reduces the base.
			 			for(PedidoArticuloDescuentoRenglon dc: pedidoArticulo.getDescuentosRenglon()){
			 				if(dRenglon.equals(dc)){
					 			dc.setMontoBaseDescuento(base);
						 		BigDecimal descuento=this.pedidoArticuloCalculator.getDiscountForPrice(base, dc);
						 		dc.setMontoDescuento(descuento);
						 		base=base.subtract(descuento);			 					
			 				}
			 			}
			 		 }
			 	 }
			 	 
			 	 
				 BigDecimal cdRenglones=pedidoArticuloCalculator.getPriceWithRenglonDiscounts();
				 pedidoArticulo.setPrecioTotalCdRenglonSi(cdRenglones);
				 pedidoArticulo.setPrecioTotalCdRenglonSiML(tipoCambio.multiply(cdRenglones).setScale(4, BigDecimal.ROUND_HALF_UP));
				 
			 }else{ 
		    	 // Multiplying by one leaves the value unchanged; only the rescale to four
		    	 // decimals has an effect.
		    	 pedidoArticulo.setPrecioTotalCdRenglonSi(pedidoArticulo.getPrecioTotalSdSI().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP));
				 pedidoArticulo.setPrecioTotalCdRenglonSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalSdSI()).setScale(4, BigDecimal.ROUND_HALF_UP));
			}
			 
			if (descuentosCabecera != null) {
				// Header entries cascade from the line-discounted total just stored, so the
				// line-level pass must run first.
				BigDecimal base = pedidoArticulo.getPrecioTotalCdRenglonSi();
				 	 
				for (PedidoDescuento dCabecera : descuentosCabecera) {
					for (PedidoArticuloDescuentoRenglon dc : pedidoArticulo.getDescuentosRenglon()) {
						// An entry is updated only when it is flagged as header and its equals
						// returns true for the header discount; the percentage is refreshed from
						// the header as well.
						if (dc.isEsCabecera() && dc.equals(dCabecera)) {
							dc.setMontoBaseDescuento(base);
							BigDecimal descuento = this.pedidoArticuloCalculator.getDiscountForPrice(base, dCabecera);

							dc.setPorcentajeDescuento(dCabecera.getPorcentajeDescuento());
							dc.setMontoDescuento(descuento);
							base = base.subtract(descuento);
						}
					}
				}

	    	 pedidoArticulo.setPrecioTotalCdSI(base);
	    	 pedidoArticulo.setPrecioTotalCdSiML(tipoCambio.multiply(base).setScale(4, BigDecimal.ROUND_HALF_UP));
			}else{ 
		    	 // With no header list the final total is the line-discounted total rescaled to
		    	 // four decimals.
		    	 pedidoArticulo.setPrecioTotalCdSI(pedidoArticulo.getPrecioTotalCdRenglonSi().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP));
		    	 pedidoArticulo.setPrecioTotalCdSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalCdRenglonSi()).setScale(4, BigDecimal.ROUND_HALF_UP));
		     }
	     }else{ 
	    	 // Discounts off: every discounted total equals PrecioTotalSdSI, rescaled to four
	    	 // decimals, and entries are not touched.
	    	 pedidoArticulo.setPrecioTotalCdRenglonSi(pedidoArticulo.getPrecioTotalSdSI().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP));
			 pedidoArticulo.setPrecioTotalCdRenglonSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalSdSI()).setScale(4, BigDecimal.ROUND_HALF_UP));
	    	 pedidoArticulo.setPrecioTotalCdSI(pedidoArticulo.getPrecioTotalCdRenglonSi().multiply(new BigDecimal(1)).setScale(4, BigDecimal.ROUND_HALF_UP));
	    	 pedidoArticulo.setPrecioTotalCdSiML(tipoCambio.multiply(pedidoArticulo.getPrecioTotalCdRenglonSi()).setScale(4, BigDecimal.ROUND_HALF_UP));
	     }
    	 
    	 return this;
	}
	 
	
	/**
	 * Adds one tax entry per article tax whose validity covers today, but only when taxes are
	 * active, prices include taxes and the collection is non-null; otherwise the line is
	 * unchanged.
	 */
	public PedidoArticuloBuilder impuestos(Collection<ImpuestoArticulo> ii, boolean preciosIncluyenImpuestos, boolean impuestosActivos){
    	 if(impuestosActivos)
        	 if(preciosIncluyenImpuestos)
            	 if(ii!=null)          		 
	    	     	 for(ImpuestoArticulo ci:ii){
	    	     		Date start;
	    	     		Date end;
	    	     		PedidoArticuloImpuesto pii=new PedidoArticuloImpuesto();
	    	     		
	    	     		// Both validity ends are reduced to midnight so they compare by day with
	    	     		// today: a start of yesterday 15:00 becomes yesterday's midnight and
	    	     		// qualifies, and an end of today 08:00 becomes today's midnight, equals
	    	     		// the current date and also qualifies.
	    	     		start=handleDate(ci.getFechaVigenciaInicio());
	    	     		end=handleDate(ci.getFechaVigenciaFin());

	    	     		// handleDate strips the time, so these comparisons are made by calendar day.
	    	     		Date currentDate = handleDate(new Date());
	         		    
	    	     		// only taxes whose validity period includes the current date; a missing date leaves that end open
	    	     		if((start==null||start.before(currentDate)||start.equals(currentDate))&&
	    	     		   (end==null||end.after(currentDate)||end.equals(currentDate))){
		    	     		pii.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
		    	     		pii.setPedidoGUID(pedidoArticulo.getPedidoGUID());
		    	     		pii.setCategoriaImpuestoId(ci.getCategoriaImpuestoId());
		    	     		// Rate and taxable factor are copied from the category, so every
		    	     		// article tax must carry a non-null category.
		    	     		pii.setTasa(ci.getCategoriaImpuesto().getTasa()); 
		    	     		pii.setFactorMontoimponible(ci.getCategoriaImpuesto().getFactorMontoImponible()); 
		    	       		pii.setCategoriaImpuesto(ci.getCategoriaImpuesto());
		    	       		
		    	            
		    	       		// The taxed base is the final discounted total, so descuentos must run
		    	       		// before this.
		    	       		BigDecimal base_ML=pedidoArticulo.getPrecioTotalCdSiML();
		    	     		BigDecimal base=pedidoArticulo.getPrecioTotalCdSI();
		    	       		
		    	       		pii.setImporteGravadoMonLocal(base_ML);
		    	       		pii.setImporteGravadoMonOrigen(base);
		    	       		// The tax is computed separately on each base instead of converting
		    	       		// one result by tipoCambio, so each amount follows from its own
		    	       		// rounded base.
		    	       		pii.setImpuestoMonLocal(ImpuestoCalculator.applyTaxOrReturnZero(base_ML, pii.getCategoriaImpuesto()));
		    	       		pii.setImpuestoMonOrigen(ImpuestoCalculator.applyTaxOrReturnZero(base, pii.getCategoriaImpuesto()));
		    	            
		    	     		pedidoArticulo.addPedidoArticuloImpuesto(pii);	    	     			    	       		
	    	     		}
	    	     	}
    	 
    	 return this;
     }
	 
	 // Strips the time part of the date: midnight of that day in the default time zone. Null stays null.
	 public Date handleDate(Date stringDate){
        // A new formatter per call, so no formatter state is shared between calls.
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        if(stringDate==null)
            return null;
        try {
            return sdf.parse(sdf.format(stringDate));
        } catch (ParseException e) {
            // If the round trip fails to parse, the date comes back with its time, and the day
            // comparisons in impuestos then also compare hours.
            return stringDate;
        }
			
	 }
    
    /**
     * Recomputes taxed bases and amounts on the passed tax entries from the current discounted
     * totals; no validity-date filter is applied and nothing is added to the line.
     */
    public PedidoArticuloBuilder impuestos(List<PedidoArticuloImpuesto> ii, boolean preciosIncluyenImpuestos, boolean impuestosActivos){
   	 if(impuestosActivos)
       	 if(preciosIncluyenImpuestos)
           	 if(ii!=null)          		 
	    	     	 for(PedidoArticuloImpuesto pii:ii){
	    	     		
		    	       	// Every entry receives the same base, since each tax is applied to the
		    	       	// whole discounted total rather than to the result of a previous tax.
		    	       	BigDecimal base_ML=pedidoArticulo.getPrecioTotalCdSiML();
		    	       	BigDecimal base=pedidoArticulo.getPrecioTotalCdSI();
		    	       		
		    	       	pii.setImporteGravadoMonLocal(base_ML);
		    	       	pii.setImporteGravadoMonOrigen(base);
		    	       	pii.setImpuestoMonLocal(ImpuestoCalculator.applyTaxOrReturnZero(base_ML, pii.getCategoriaImpuesto()));
		    	       	pii.setImpuestoMonOrigen(ImpuestoCalculator.applyTaxOrReturnZero(base, pii.getCategoriaImpuesto()));
		    	       		
	    	     	}
   	 
   	 return this;
    }
	public PedidoArticuloBuilder precios(BigDecimal tipoCambio,BigDecimal precioMaximo,BigDecimal precioProveedor,BigDecimal unidadMedidaId){
		// PrecioOriginal is precioMaximo times the unidadMedidaId argument, rounded HALF_UP to
		// four decimals.
		BigDecimal precioOriginal=precioMaximo.multiply(unidadMedidaId);
		precioOriginal=precioOriginal.setScale(4, BigDecimal.ROUND_HALF_UP);
		
		// The unit price and its ML value are stored unscaled, unlike in preciosEdited.
		BigDecimal precioUnitario=precioProveedor;
		BigDecimal precioUnitario_ML=tipoCambio.multiply(precioUnitario);
		
		BigDecimal precioOriginal_ML=tipoCambio.multiply(precioOriginal);
		
		pedidoArticulo.setPrecioUnitario(precioUnitario);
		pedidoArticulo.setPrecioUnitarioML(precioUnitario_ML);
		
		pedidoArticulo.setPrecioOriginal(precioOriginal);
		pedidoArticulo.setPrecioOriginalML(precioOriginal_ML);
		
		// Total rounded HALF_UP to two decimals: a unit price of 12.345 and a quantity of 3 give
		// 37.035, stored as 37.04. With tipoCambio 17.5 the ML total on the next line is 37.04 ×
		// 17.5 = 648.2000.
		pedidoArticulo.setPrecioTotalSdSI(precioUnitario.multiply(pedidoArticulo.getCantidad()).setScale(2, BigDecimal.ROUND_HALF_UP));
		pedidoArticulo.setPrecioTotalSdSiML(pedidoArticulo.getPrecioTotalSdSI().multiply(tipoCambio).setScale(4, BigDecimal.ROUND_HALF_UP));
		
		return this;
	}
	
	/**
	 * Like precios but for a price entered directly: PrecioOriginal is left untouched and the unit
	 * ML value is rounded to four decimals.
	 */
	public PedidoArticuloBuilder preciosEdited(BigDecimal tipoCambio,BigDecimal precio){
		BigDecimal precioUnitario=precio;
		BigDecimal precioUnitario_ML=tipoCambio.multiply(precioUnitario).setScale(4, BigDecimal.ROUND_HALF_UP);
		
		pedidoArticulo.setPrecioUnitario(precioUnitario);
		pedidoArticulo.setPrecioUnitarioML(precioUnitario_ML);
		
		pedidoArticulo.setPrecioTotalSdSI(precioUnitario.multiply(pedidoArticulo.getCantidad()).setScale(2, BigDecimal.ROUND_HALF_UP));
		pedidoArticulo.setPrecioTotalSdSiML(pedidoArticulo.getPrecioTotalSdSI().multiply(tipoCambio).setScale(4, BigDecimal.ROUND_HALF_UP));
		
		return this;
	}
	
	/**
	 * Returns the builder's own instance, not a copy, so later builder calls still change the
	 * returned line.
	 */
	public PedidoArticulo build(){
		return pedidoArticulo;
	}

	public PedidoArticuloBuilder ordenDeIngreso(int ordenDeIngreso) {
		this.pedidoArticulo.setOrdenDeIngreso(ordenDeIngreso);
		return this;
	}

}
