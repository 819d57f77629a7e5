/*
 * Represents one line of an order: an article with its unit, quantity, prices and totals in two
 * parallel sets (plain and _ML), plus its taxes and its discounts. Jackson serializes the line
 * using the names in the annotations, with custom serializers for amounts and dates. A random GUID
 * created with each instance is the line's identity for getId, equals and hashCode. Name, code and
 * unit text are read from an attached ArticleForDocument, which must be set before those getters
 * are called. Serializing the discounts renumbers the header discounts, and the percentage helpers
 * work from the stored totals and discount amounts.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;
import com.obrerix.common.util.DateHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PedidoArticulo extends Entity {
	@JsonProperty("ArticuloId")
	private int articuloId;

	@JsonProperty("UnidadMedidaId")
	private int unidadMedidaId;
	private int unidadMedidaIdAlt;

	@JsonProperty("Cantidad")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal cantidad;

	/**
	 * Kept out of JSON as a field; it is written as "Impuestos" through
	 * getPedidoArticuloImpuestosQueAplican, which filters it.
	 */
	@JsonIgnore
	private List<PedidoArticuloImpuesto> impuestos;

	@JsonProperty("PrecioOriginal")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioOriginal;
	@JsonProperty("Total_SD_SI")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalSdSI;
	@JsonProperty("Total_CD_SI")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalCdSI;
	@JsonProperty("Total_CDRenglon_SI")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalCdRenglonSi;
	@JsonProperty("PrecioUnitario")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioUnitario;

	@JsonProperty("FechaEntrega")
	@JsonSerialize(using = JsonDateSerializer.class)
	private Date fechaEntrega;
	
	@JsonProperty("PrecioOriginal_ML")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioOriginalML;
	@JsonProperty("Total_SD_SI_ML")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalSdSiML;
	@JsonProperty("Total_CD_SI_ML")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalCdSiML;
	@JsonProperty("Total_CDRenglon_SI_ML")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioTotalCdRenglonSiML;
	@JsonProperty("PrecioUnitario_ML")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal precioUnitarioML;
	
	@JsonIgnore
	private ArticleForDocument articleForDocument;
	
	//Descuentos de Renglon
	@JsonIgnore
	private List<PedidoArticuloDescuentoRenglon> descuentosRenglon;

	/**
	 * Generated once per instance and used for identity; replacing it through the setter changes
	 * equals and hashCode, so a line held in a hash-based collection must not have it changed.
	 */
	@JsonIgnore
	private String pedidoArticuloGUID= UUID.randomUUID().toString();

	@JsonIgnore
	private String pedidoGUID;

	private boolean selected;

	@JsonIgnore
	private int ordenDeIngreso;


	@JsonIgnore
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public Object getId() {
		return pedidoArticuloGUID;
	}

	public int getArticuloId() {
		return articuloId;
	}

	public void setArticuloId(int articuloId) {
		this.articuloId = articuloId;
	}

	public int getUnidadMedidaId() {
		return unidadMedidaId;
	}

	public void setUnidadMedidaId(int unidadMedidaId) {
		this.unidadMedidaId = unidadMedidaId;
	}

	/**
	 * Reads the alternate unit from the attached article rather than from a stored value, so it
	 * throws NullPointerException when articleForDocument is null.
	 */
	public int getUnidadMedidaIdAlt() {
		return getArticleForDocument().getMeasurementUnitIdAlt();
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}
	
	@JsonProperty("Impuestos")
	//Solo los impuestos con monto de origen distinto de 0
	public List<PedidoArticuloImpuesto> getPedidoArticuloImpuestosQueAplican(){
		List<PedidoArticuloImpuesto> ret= new ArrayList<PedidoArticuloImpuesto>();
		if(impuestos!=null){
			for(PedidoArticuloImpuesto pedidoImpuesto:impuestos){
				// abs keeps negative amounts, and compareTo ignores scale, so 0 and 0.00 are both
				// dropped.
				if(pedidoImpuesto.getImpuestoMonOrigen()!=null && pedidoImpuesto.getImpuestoMonOrigen().abs().compareTo(new BigDecimal(0)) >0){
					ret.add(pedidoImpuesto);
				}
			}
		}
		return ret;
	}
	public List<PedidoArticuloImpuesto> getImpuestos() {
		return impuestos;
	}
	public void setImpuestos(List<PedidoArticuloImpuesto> impuestos) {
		this.impuestos = impuestos;
	}

	public ArticleForDocument getArticleForDocument() {
		return articleForDocument;
	}

	public void setArticleForDocument(ArticleForDocument articleForDocument) {
		this.articleForDocument = articleForDocument;
	}

	public String getPedidoArticuloGUID() {
		return pedidoArticuloGUID;
	}
	
	public void setPedidoArticuloGUID(String pedidoArticuloGUID) {
		this.pedidoArticuloGUID = pedidoArticuloGUID;
	}
	
	public String getPedidoGUID() {
		return pedidoGUID;
	}
	
	public void setPedidoGUID(String pedidoGUID) {
		this.pedidoGUID = pedidoGUID;
	}

	public BigDecimal getPrecioOriginalML() {
		return precioOriginalML;
	}

	public void setPrecioOriginalML(BigDecimal precioOriginalML) {
		this.precioOriginalML = precioOriginalML;
	}

	public BigDecimal getPrecioUnitarioML() {
		return precioUnitarioML;
	}

	public void setPrecioUnitarioML(BigDecimal precioUnitarioML) {
		this.precioUnitarioML = precioUnitarioML;
	}

	public BigDecimal getPrecioTotalSdSiML() {
		return precioTotalSdSiML;
	}

	public void setPrecioTotalSdSiML(BigDecimal precioTotalSdSiML) {
		this.precioTotalSdSiML = precioTotalSdSiML;
	}

	public BigDecimal getPrecioTotalCdSiML() {
		return precioTotalCdSiML;
	}

	public void setPrecioTotalCdSiML(BigDecimal precioTotalCdSiML) {
		this.precioTotalCdSiML = precioTotalCdSiML;
	}

	public BigDecimal getPrecioUnitario() {
		return precioUnitario;
	}

	public void setPrecioUnitario(BigDecimal precioUnitario) {
		this.precioUnitario = precioUnitario;
	}

	public BigDecimal getPrecioOriginal() {
		return precioOriginal;
	}

	public void setPrecioOriginal(BigDecimal precioOriginal) {
		this.precioOriginal = precioOriginal;
	}

	public BigDecimal getPrecioTotalSdSI() {
		return precioTotalSdSI;
	}

	public void setPrecioTotalSdSI(BigDecimal precioTotalSdSI) {
		this.precioTotalSdSI = precioTotalSdSI;
	}

	public BigDecimal getPrecioTotalCdSI() {
		return precioTotalCdSI;
	}

	public void setPrecioTotalCdSI(BigDecimal precioTotalCdSI) {
		this.precioTotalCdSI = precioTotalCdSI;
	}

	public Date getFechaEntrega() {
		return fechaEntrega;
	}

	public void setFechaEntrega(Date fechaEntrega) {
		this.fechaEntrega = fechaEntrega;
	}

	public BigDecimal getPrecioTotalCdRenglonSiML() {
		return precioTotalCdRenglonSiML;
	}

	public void setPrecioTotalCdRenglonSiML(BigDecimal precioTotalCdRenglonSiML) {
		this.precioTotalCdRenglonSiML = precioTotalCdRenglonSiML;
	}

	public BigDecimal getPrecioTotalCdRenglonSi() {
		return precioTotalCdRenglonSi;
	}

	public void setPrecioTotalCdRenglonSi(BigDecimal precioTotalCdRenglonSi) {
		this.precioTotalCdRenglonSi = precioTotalCdRenglonSi;
	}

	@JsonProperty("Descuentos")
	public List<PedidoArticuloDescuentoRenglon> getDescuentosRenglonJson(){
		//Los descuentos de cabecera se ordenan despues de los de renglon
		if(descuentosRenglon != null){
			int ordenAplicacion =  findLastArticuloDescuentoRenglonOrdenAplicacion();
			for(PedidoArticuloDescuentoRenglon pedArtDescRenJson: descuentosRenglon){
				if(pedArtDescRenJson.isEsCabecera()){
					ordenAplicacion++;
					pedArtDescRenJson.setOrdenAplicacion(ordenAplicacion);
				}

			}
		}

			
		return descuentosRenglon;
	}
	
	@JsonIgnore
	private int findLastArticuloDescuentoRenglonOrdenAplicacion(){
		int lastIndexUsed = 0;
		for(PedidoArticuloDescuentoRenglon paDesRen : descuentosRenglon){
			if(!paDesRen.isEsCabecera())
				lastIndexUsed++;
		}
		return lastIndexUsed;
	}

	public List<PedidoArticuloDescuentoRenglon> getDescuentosRenglon() {
		return descuentosRenglon;
	}

	public void setDescuentosRenglon(List<PedidoArticuloDescuentoRenglon> descuentosRenglon) {
		this.descuentosRenglon = descuentosRenglon;
	}

	/**
	 * Creates the list on first use so callers can add without initializing it.
	 */
	public void addPedidoArticuloDescuentoRenglon(PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon){
		if(descuentosRenglon==null){
			this.descuentosRenglon= new ArrayList<PedidoArticuloDescuentoRenglon>();
		}
		this.descuentosRenglon.add(pedidoArticuloDescuentoRenglon);
	}

	/**
	 * Creates the tax list on first use.
	 */
	public void addPedidoArticuloImpuesto(PedidoArticuloImpuesto pedidoArticuloImpuesto){
		if(impuestos==null){
			this.impuestos= new ArrayList<PedidoArticuloImpuesto>();
		}
		this.impuestos.add(pedidoArticuloImpuesto);
	}

	/**
	 * Like the other article-based getters, throws NullPointerException when articleForDocument is
	 * not set.
	 */
	public String getNombre(){
		return articleForDocument.getArticleName();
	}

	@Override
	public String getCode(){
		return articleForDocument.getArticleCode();
	}
	
	public String getSimboloUnidadMedida(){
		return articleForDocument.getMeasurementUnitSymbol();
	}

	/**
	 * Matches entries by descuentoId and copies only the percentage; header and line entries alike
	 * are updated, every entry sharing an id is changed, and amounts are not recomputed here. A
	 * null or empty list on either side leaves everything as is.
	 */
	public void editPedidoDescuentoRenglon(List<PedidoArticuloDescuentoRenglon> pedidosDescuentos) {
		if(pedidosDescuentos!=null && pedidosDescuentos.size()>0){
			if(descuentosRenglon!=null && descuentosRenglon.size()>0){
				for(PedidoArticuloDescuentoRenglon descuentoCabecera: pedidosDescuentos){
					for(PedidoArticuloDescuentoRenglon descuentoPedido: descuentosRenglon){
						if(descuentoCabecera.getDescuentoId() == descuentoPedido.getDescuentoId()){
							descuentoPedido.setPorcentajeDescuento(descuentoCabecera.getPorcentajeDescuento());
						}
					}
				}
			}
		}
	}

	/**
	 * Matches by position, not by id: the n-th non-header discount takes the percentage of the
	 * n-th input entry, and header discounts are skipped. Example: [line, header, line] with
	 * inputs [10, 20] sets the lines to 10 and 20. The input must have at least as many entries as
	 * there are non-header discounts, or get throws IndexOutOfBoundsException.
	 */
	public void editPedidoDescuentoRenglonMassive(List<PedidoArticuloDescuentoRenglon> pedidosDescuentos){
		if(pedidosDescuentos!=null && pedidosDescuentos.size()>0){
			if(descuentosRenglon!=null && descuentosRenglon.size()>0){
				int counter = 0;
				for(PedidoArticuloDescuentoRenglon descuentoPedido: descuentosRenglon) {
					if(!descuentoPedido.isEsCabecera()) {
						descuentoPedido.setPorcentajeDescuento(pedidosDescuentos.get(counter).getPorcentajeDescuento());
						counter++;
					}
				}
			}
		}
	}

	public int getOrdenDeIngreso() {
		return ordenDeIngreso;
	}

	public void setOrdenDeIngreso(int ordenDeIngreso) {
		this.ordenDeIngreso = ordenDeIngreso;
	}

	@Override
	public boolean equals(Object o) {		
		// Two lines are equal only when their GUIDs match, consistent with hashCode below.
		if(o instanceof PedidoArticulo){
			if(pedidoArticuloGUID.equals(((PedidoArticulo)o).getPedidoArticuloGUID()))
				return true;
		}
		return false;
	}
	
	@Override
	public int hashCode(){
		return pedidoArticuloGUID.hashCode();
	}

	public String getDescripcionUnidadMedida() {
		return articleForDocument.getMeasurementUnitDescription();
	}

	@JsonIgnore
	public boolean isCorrectFechaDeEntrega(){
		//Sin fecha de entrega se considera correcta
		if( fechaEntrega != null ) {
			return DateHelper.dateIsAfterNowCompareWithoutHours(DateHelper.getDayMonthAndYear(fechaEntrega));
		}
		return true;
	}

	/**
	 * Drops every tax with the same category id as the given order tax and installs a new list, so
	 * references to the old list keep the removed entries. Null impuestos is left untouched.
	 */
	public void removeImpuestoArticuloRelatedWithImpuesto(PedidoImpuesto impuesto) {
		if(this.impuestos != null){
			List<PedidoArticuloImpuesto> impuestosArtNew = new ArrayList<>();
			for(PedidoArticuloImpuesto impArt: this.impuestos){
				if(impArt.getCategoriaImpuestoId() != impuesto.getCategoriaImpuestoId())
					impuestosArtNew.add(impArt);
			}
			setImpuestos(impuestosArtNew);
		}
	}

	/**
	 * Expresses the applied discount as a percentage of the total before discounts. No discount
	 * gives 0, a zero total after line discounts gives 100, and a zero pre-discount total gives 0.
	 * Otherwise amount*100 is divided by that total, rounded HALF_UP to the scale of the product:
	 * 25.00 off 200.00 gives 2500.00/200.00 = 12.50. precioTotalCdRenglonSi must be set when there
	 * is a discount, or compareTo throws NullPointerException.
	 */
	public BigDecimal getDiscountsPercentageSum(boolean isPedido){
		BigDecimal dePorAplicados = getDescuentosAplicados(isPedido);
		if(dePorAplicados.compareTo(BigDecimal.ZERO) != 0){
			if(getPrecioTotalCdRenglonSi().compareTo(BigDecimal.ZERO)==0){
				return new BigDecimal(100);
			}else{
				if(getPrecioTotalSdSI().compareTo(BigDecimal.ZERO) != 0){
					BigDecimal percentage = dePorAplicados.multiply(new BigDecimal(100));
					percentage = percentage.divide(getPrecioTotalSdSI(), RoundingMode.HALF_UP);
					return percentage;
				}else{
					return new BigDecimal(0);
				}
				
				
			}
		}else{
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Sums montoDescuento over the discounts, skipping header ones when isPedido is true. A null
	 * isPedido throws NullPointerException on unboxing once there is at least one discount, and
	 * each montoDescuento must be non-null.
	 */
	public BigDecimal getDescuentosAplicados(Boolean isPedido){
		BigDecimal dePor = new BigDecimal(0);
		if(descuentosRenglon!=null){
			for(PedidoArticuloDescuentoRenglon descAux: descuentosRenglon){
				if(isPedido && descAux.isEsCabecera())
					continue;
				dePor= dePor.add(descAux.getMontoDescuento());
			}
			return dePor;
		}
		else
			return new BigDecimal(0);
	}
}
