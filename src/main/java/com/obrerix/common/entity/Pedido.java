/*
 * Models an order: header data (client, delivery address, currency, price list, point of sale,
 * dates, cancellation), its article lines, discounts, taxes and document classifiers, and totals
 * in two currencies. Jackson annotations map it to a JSON shape with capitalised names, with dates
 * and amounts going through the project serializers, while in-memory objects such as the Cliente,
 * Moneda and Domicilio are ignored. Taxes and classifiers reach JSON through filtering getters
 * rather than their raw fields. setClient copies the client's GUID and id into the order, and the
 * list helpers create their lists on first use.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Pedido extends Entity {

    /**
     * Each new instance gets a random UUID string, which is also the entity id through getId and
     * is written to JSON as PedidoId; setPedidoGuid or a JSON read replaces it.
     */
    @JsonProperty("PedidoId")
    private String pedidoGuid = UUID.randomUUID().toString();
    /**
     * Kept out of JSON; setClient fills it from the Cliente, and setClienteGUID can also set it
     * directly.
     */
    @JsonIgnore
    private String clienteGUID;

    @JsonProperty("Cotizacion")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacion;

    @JsonProperty("CotizacionListaPrecio")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacionListaPrecio;

    /**
     * Serialized as Articulos; getPedidoArticulos creates it on demand, and addEditedArticle swaps
     * in a new list rather than changing this one in place.
     */
    @JsonProperty("Articulos")
    private List<PedidoArticulo> pedidoArticulos;

    @JsonProperty("ClienteId")
    private int clienteId;

    @JsonProperty("DomicilioId")
    private int domicilioId;

    /**
     * Only domicilioId goes to JSON; this object and domicilioGuid live in memory only, and
     * nothing in the class keeps them in step with domicilioId.
     */
    @JsonIgnore
    private Domicilio domicilioEntrega;

    @JsonProperty("FechaEntrega")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaEntrega;

    @JsonProperty("FechaEmision")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaEmision;

    /**
     * Ignored as a field; JSON gets the filtered list from getPedidoImpuestosQueAplican under the
     * name Impuestos instead.
     */
    @JsonIgnore
    private List<PedidoImpuesto> pedidoImpuestos;

    @JsonProperty("Descuentos")
    private List<PedidoDescuento> pedidoDescuentos;

    @JsonProperty("Observaciones")
    private String observaciones;

    /**
     * Totals come in pairs: the MonLocal field is written with the _ML suffix and the MonOrigen
     * field without it. The setters store values as given, and no method here computes them or
     * checks them against the lines.
     */
    @JsonProperty("TotalArticulos_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotArtMonLocal;

    @JsonProperty("TotalArticulos")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotArtMonOrigen;

    @JsonProperty("TotalDescuentos_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotDescMonLocal;

    @JsonProperty("TotalDescuentos")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotDescMonOrigen;

    @JsonProperty("Total_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotMonLocal;

    @JsonProperty("Total")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotMonOrigen;

    @JsonProperty("TotalImpuestos_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotImpMonLocal;

    @JsonProperty("TotalImpuestos")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotImpMonOrigen;

    @JsonProperty("ListaPrecioId")
    private int listaPrecioId;

    @JsonProperty("AplicaDescuentos")
    private boolean aplicaDescuentos;

    /**
     * Integer number kept in memory only; the JSON Numero property comes from the String
     * numeroPedido instead.
     */
    @JsonIgnore
    private int numero;

    @JsonIgnore
    private boolean alreadySynchronized;

    @JsonProperty("Numero")
    private String numeroPedido;

    @JsonProperty("MonedaId")
    private int monedaId;

    /**
     * Only monedaId is serialized; this Moneda object is set and read on its own and is not
     * derived from the id.
     */
    @JsonIgnore
    private Moneda moneda;

    @JsonProperty("PuntoVentaId")
    private int puntoVentaId;

    @JsonProperty("TipoPedidoId")
    private int tipoPedidoId;

    @JsonProperty("UsuarioId")
    private int usuarioId;

    @JsonProperty("FechaAnulacion")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaAnulacion;

    @JsonProperty("MotivoAnulacion")
    private String motivoAnulacion;

    @JsonIgnore
    private List<ClasificadorDocumento> clasificadores;

    @JsonIgnore
    private String domicilioGuid;

    /**
     * Boxed so that null can mean not cancelled; isAnulado treats both null and 0 as not
     * cancelled.
     */
    @JsonProperty("AnulacionUsuarioId")
    private Integer anulacionUsuarioId;
    @JsonIgnore
    private boolean borrador;

    /**
     * Kept out of JSON. Setting it through setClient also updates clienteGUID and clienteId, and
     * getClientName, getClientCUIT and getCalculaImpuestosPorArticulo all read from it.
     */
    @JsonIgnore
    private Cliente client;
    /**
     * ClienteEventualNoRegistrado data goes to JSON twice, as an id string and as the whole
     * object, and nothing here keeps the two in step.
     */
    @JsonProperty("ClienteEventualNoRegistradoId")
    private String clienteEventualNoRegistradoId;

    @JsonProperty("ClienteEventualNoRegistrado")
    private ClienteEventualNoRegistrado clienteEventualNoRegistrado;

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public int getClienteId() {
        return clienteId;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public int getPuntoVentaId() {
        return puntoVentaId;
    }

    public void setPuntoVentaId(int puntoVentaId) {
        this.puntoVentaId = puntoVentaId;
    }

    public int getTipoPedidoId() {
        return tipoPedidoId;
    }

    public void setTipoPedidoId(int tipoPedidoId) {
        this.tipoPedidoId = tipoPedidoId;
    }

    public int getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        this.usuarioId = usuarioId;
    }

    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    public int getDomicilioId() {
        return domicilioId;
    }

    public void setDomicilioId(int domicilioId) {
        this.domicilioId = domicilioId;
    }

    public boolean getAplicaDescuentos() {
        return aplicaDescuentos;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setAplicaDescuentos(boolean aplicaDescuentos) {
        this.aplicaDescuentos = aplicaDescuentos;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Date getFechaEntrega() {
        return fechaEntrega;
    }

    public void setFechaEntrega(Date fechaEntrega) {
        this.fechaEntrega = fechaEntrega;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        // Non-null values pass through DataConversionHelper.getBigDecimalWithFourDecimalsQuantity
        // before they are stored; null is stored as null.
        this.cotizacion = cotizacion != null ? DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacion) : cotizacion;
    }

    public BigDecimal getCotizacionListaPrecio() {
        return cotizacionListaPrecio;
    }

    public void setCotizacionListaPrecio(BigDecimal cotizacionListaPrecio) {
        // Same handling as setCotizacion: non-null values go through the four-decimal helper and
        // null stays null.
        this.cotizacionListaPrecio = cotizacionListaPrecio != null ? DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacionListaPrecio) : cotizacionListaPrecio;
    }

    public BigDecimal getMontoTotArtMonLocal() {
        return montoTotArtMonLocal;
    }

    public void setMontoTotArtMonLocal(BigDecimal montoTotArtMonLocal) {
        this.montoTotArtMonLocal = montoTotArtMonLocal;
    }

    public BigDecimal getMontoTotArtMonOrigen() {
        return montoTotArtMonOrigen;
    }

    public void setMontoTotArtMonOrigen(BigDecimal montoTotArtMonOrigen) {
        this.montoTotArtMonOrigen = montoTotArtMonOrigen;
    }

    public BigDecimal getMontoTotDescMonLocal() {
        return montoTotDescMonLocal;
    }

    public void setMontoTotDescMonLocal(BigDecimal montoTotDescMonLocal) {
        this.montoTotDescMonLocal = montoTotDescMonLocal;
    }

    public BigDecimal getMontoTotDescMonOrigen() {
        return montoTotDescMonOrigen;
    }

    public void setMontoTotDescMonOrigen(BigDecimal montoTotDescMonOrigen) {
        this.montoTotDescMonOrigen = montoTotDescMonOrigen;
    }

    public BigDecimal getMontoTotMonLocal() {
        return montoTotMonLocal;
    }

    public void setMontoTotMonLocal(BigDecimal montoTotMonLocal) {
        this.montoTotMonLocal = montoTotMonLocal;
    }

    public BigDecimal getMontoTotMonOrigen() {
        return montoTotMonOrigen;
    }

    public void setMontoTotMonOrigen(BigDecimal montoTotMonOrigen) {
        this.montoTotMonOrigen = montoTotMonOrigen;
    }

    public BigDecimal getMontoTotImpMonLocal() {
        return montoTotImpMonLocal;
    }

    public void setMontoTotImpMonLocal(BigDecimal montoTotImpMonLocal) {
        this.montoTotImpMonLocal = montoTotImpMonLocal;
    }

    public BigDecimal getMontoTotImpMonOrigen() {
        return montoTotImpMonOrigen;
    }

    public void setMontoTotImpMonOrigen(BigDecimal montoTotImpMonOrigen) {
        this.montoTotImpMonOrigen = montoTotImpMonOrigen;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public boolean isAlreadySynchronized() {
        return alreadySynchronized;
    }

    public void setAlreadySynchronized(boolean alreadySynchronized) {
        this.alreadySynchronized = alreadySynchronized;
    }

    public Cliente getClient() {
        return client;
    }

    public void setClient(Cliente client) {
        this.client = client;
        // A null client clears the reference but leaves clienteGUID and clienteId holding their
        // earlier values.
        if (client != null) {
            clienteGUID = client.getClienteGUID();
            clienteId = client.getClienteId();
        }
    }

    @JsonIgnore
    public String getClientName() {
        return client.getNombreComercial();
    }

    @JsonIgnore
    public String getClientCUIT() {
        return client.getClaveTributaria();
    }

    public String getPedidoGuid() {
        return pedidoGuid;
    }

    public void setPedidoGuid(String pedidoGuid) {
        this.pedidoGuid = pedidoGuid;
    }

    public int getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(int listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public Date getFechaAnulacion() {
        return fechaAnulacion;
    }

    public void setFechaAnulacion(Date fechaAnulacion) {
        this.fechaAnulacion = fechaAnulacion;
    }

    public String getMotivoAnulacion() {
        return motivoAnulacion;
    }

    public void setMotivoAnulacion(String motivoAnulacion) {
        this.motivoAnulacion = motivoAnulacion;
    }

    public boolean isBorrador() {
        return borrador;
    }

    public void setBorrador(boolean borrador) {
        this.borrador = borrador;
    }

    public String getClienteGUID() {
        return clienteGUID;
    }

    public void setClienteGUID(String clienteGUID) {
        this.clienteGUID = clienteGUID;
    }

    public List<PedidoArticulo> getPedidoArticulos() {
        // Creates and stores an empty list when none exists, so callers can add to the returned
        // list and the additions are kept; unlike getPedidoDescuentos, it never returns null.
        if (pedidoArticulos == null)
            pedidoArticulos = new ArrayList<>();
        return pedidoArticulos;
    }

    public void setPedidoArticulos(List<PedidoArticulo> pedidoArticulos) {
        this.pedidoArticulos = pedidoArticulos;
    }

    /**
     * May return null until a discount is added or a list is set.
     */
    public List<PedidoDescuento> getPedidoDescuentos() {
        return pedidoDescuentos;
    }

    public void setPedidoDescuentos(List<PedidoDescuento> pedidoDescuentos) {
        this.pedidoDescuentos = pedidoDescuentos;
    }

    @JsonProperty("Impuestos")
    public List<PedidoImpuesto> getPedidoImpuestosQueAplican() {
        List<PedidoImpuesto> impuestos = new ArrayList<>();
        if (this.pedidoImpuestos != null) {
            for (PedidoImpuesto imp : pedidoImpuestos) {
                if (imp.getImpuestoMonOrigen() != null && imp.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) > 0) {
                    impuestos.add(imp);
                }
            }
        }
        return impuestos;
    }

    public List<PedidoImpuesto> getPedidoImpuestos() {
        return pedidoImpuestos;
    }

    public void setPedidoImpuestos(List<PedidoImpuesto> pedidoImpuestos) {
        this.pedidoImpuestos = pedidoImpuestos;
    }


    public void addPedidoDescuento(PedidoDescuento pedidoDescuento) {
        if (pedidoDescuentos == null) {
            pedidoDescuentos = new ArrayList<PedidoDescuento>();
        }

        pedidoDescuentos.add(pedidoDescuento);
    }
    public void addPedidoImpuesto(PedidoImpuesto pedidoImpuesto) {
        if (pedidoImpuestos == null) {
            pedidoImpuestos = new ArrayList<PedidoImpuesto>();
        }

        pedidoImpuestos.add(pedidoImpuesto);
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    /**
     * Replaces, by GUID, any existing line that matches the given article and keeps the order of
     * the rest. For lines A, B, C and an edited B' carrying B's GUID, the result is A, B', C; if
     * no GUID matches, the article is not added. The argument's GUID must be non-null, because
     * equals is called on it.
     */
    public void addEditedArticle(PedidoArticulo pedidoArticulo) {

        if (this.pedidoArticulos == null) {
            this.pedidoArticulos = new ArrayList<PedidoArticulo>();
        }

        List<PedidoArticulo> pedidoArticulosList = new ArrayList<PedidoArticulo>();
        if (this.pedidoArticulos != null) {
            for (PedidoArticulo pedidoArt : this.pedidoArticulos) {

                if (pedidoArticulo.getPedidoArticuloGUID().equals(pedidoArt.getPedidoArticuloGUID())) {
                    pedidoArticulosList.add(pedidoArticulo);
                } else {
                    pedidoArticulosList.add(pedidoArt);
                }
            }
        }

        // Assigns a fresh list, so a list obtained earlier from getPedidoArticulos no longer
        // reflects this order's lines.
        this.pedidoArticulos = pedidoArticulosList;
    }

    public void addArticle(PedidoArticulo pedidoArticulo) {

        if (pedidoArticulos == null)
            pedidoArticulos = new ArrayList<PedidoArticulo>();

        pedidoArticulos.add(pedidoArticulo);
    }

    /**
     * Appends the article to the lines, creating the list if needed, in the same steps as
     * addArticle; no discount is read or changed here.
     */
    public void editPedidoDiscounts(PedidoArticulo pedidoArticulo) {

        if (pedidoArticulos == null)
            pedidoArticulos = new ArrayList<PedidoArticulo>();

        pedidoArticulos.add(pedidoArticulo);

    }

    /**
     * Copies percentages onto existing discounts matched by description: each incoming discount
     * sets porcentajeDescuento on every stored discount with an equal descripcion. A null or empty
     * argument does nothing, and an incoming discount with no match is not added. With a non-empty
     * argument, the stored list must be non-null and each incoming description must be non-null.
     * Example: stored X at 5 and Y at 10, with incoming Y at 12, gives X at 5 and Y at 12.
     */
    public void editPedidoDescuento (List<PedidoDescuento> pedidoDescuentos){

        if(pedidoDescuentos != null && pedidoDescuentos.size() > 0){

            for(PedidoDescuento pd : pedidoDescuentos){

                for(PedidoDescuento descuento : this.pedidoDescuentos){

                    if(pd.getDescripcion().equals(descuento.getDescripcion())){
                        descuento.setPorcentajeDescuento(pd.getPorcentajeDescuento());
                    }

                }
            }
        }
    }

    @Override
    public Object getId() {
        return pedidoGuid;
    }

    public Domicilio getDomicilioEntrega() { return domicilioEntrega; }

    public void setDomicilioEntrega(Domicilio domicilioEntrega) { this.domicilioEntrega = domicilioEntrega; }

    /**
     * Creates an empty list first when none exists, so removing from a fresh order does nothing;
     * ArrayList.remove drops only the first element equal to the argument.
     */
    public void removePedidoImpuesto(PedidoImpuesto pedidoImpuesto) {
        if (pedidoImpuestos == null) {
            pedidoImpuestos = new ArrayList<PedidoImpuesto>();
        }
        pedidoImpuestos.remove(pedidoImpuesto);
    }




    /**
     * Delegates to client; returns false when no client is set.
     */
    public boolean getCalculaImpuestosPorArticulo() {
        return client != null && client.getCalculaImpuestosPorArticulo();
    }

    public String getDomicilioGuid() {
        return domicilioGuid;
    }

    public void setDomicilioGuid(String domicilioGuid) {
        this.domicilioGuid = domicilioGuid;
    }

    public Integer getAnulacionUsuarioId() {
        return anulacionUsuarioId;
    }

    public void setAnulacionUsuarioId(Integer anulacionUsuarioId) {
        this.anulacionUsuarioId = anulacionUsuarioId;
    }

    /**
     * Sorts the stored list in place with Collections.sort, which is stable, and does nothing when
     * there is no list. The order set here decides which line getNewOrdenDeIngreso reads.
     */
    public void orderArticles(Comparator<PedidoArticulo> comparator) {
        if (pedidoArticulos != null) {
            Collections.sort(pedidoArticulos, comparator);
        }
    }

    /**
     * Returns the last line's ordenDeIngreso plus one, not the highest value in the list, so the
     * result depends on the current order of the lines. Lines with 1, 2, 5 give 6, lines with 5, 2
     * give 3, and no lines give 0.
     */
    public int getNewOrdenDeIngreso() {
        int newOrdenDeIngreso = 0;

        if (pedidoArticulos == null || pedidoArticulos.size() <= 0) return 0;

        PedidoArticulo articulo = pedidoArticulos.get(pedidoArticulos.size() - 1);

        newOrdenDeIngreso = articulo.getOrdenDeIngreso() + 1;

        return newOrdenDeIngreso;
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return clasificadores;
    }

    public void setClasificadores(List<ClasificadorDocumento> clasificadores) {
        this.clasificadores = clasificadores;
    }

    @JsonProperty("Clasificadores")
    public List<ClasificadorDocumento> getFinalClasificadores() {
        List<ClasificadorDocumento> clasificadores = new ArrayList<>();
        if(this.clasificadores != null && !this.clasificadores.isEmpty()){
            for(ClasificadorDocumento clasificadorDocumento : this.clasificadores){
                if(clasificadorDocumento.getValorIngresado() != null && clasificadorDocumento.getValorIngresadoCodigo() != null && !clasificadorDocumento.getValorIngresado().equals("FAKE_CLASIFICADOR_CODIGO")){
                    clasificadores.add(clasificadorDocumento);
                }
            }
        }

        return clasificadores;
    }

    /**
     * Decided only by the cancelling user id: null or 0 means not cancelled, and any other value,
     * such as 7, means cancelled. fechaAnulacion and motivoAnulacion are not consulted, and the
     * comparison with 0 unboxes the Integer only after the null check.
     */
    public boolean isAnulado() {
        return getAnulacionUsuarioId() != null && getAnulacionUsuarioId() != 0;
    }

    public String getClienteEventualNoRegistradoId() {
        return clienteEventualNoRegistradoId;
    }

    public void setClienteEventualNoRegistradoId(String clienteEventualNoRegistradoId) {
        this.clienteEventualNoRegistradoId = clienteEventualNoRegistradoId;
    }

    public ClienteEventualNoRegistrado getClienteEventualNoRegistrado() {
        return clienteEventualNoRegistrado;
    }

    public void setClienteEventualNoRegistrado(ClienteEventualNoRegistrado clienteEventualNoRegistrado) {
        this.clienteEventualNoRegistrado = clienteEventualNoRegistrado;
    }
}
