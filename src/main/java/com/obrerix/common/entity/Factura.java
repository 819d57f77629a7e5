/*
 * Holds one billing document that Jackson turns into JSON: header identifiers, exchange rates,
 * dates, totals kept in both local and origin currency, and child lists of articles, taxes,
 * eventual taxes, discounts and classifiers. Identity comes from a random UUID string made when
 * the object is built; getId and equals both use it. Fields marked @JsonIgnore carry working
 * values that are never serialized, such as intermediate tax sums, the linked Cliente and Moneda,
 * and electronic-authorization results. Only the article list is created on first access by its
 * getter; the tax and discount lists stay null until an add method runs or a setter supplies them.
 * Edit helpers change these child lists in place, or replace a list with a rebuilt copy.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties
public class Factura extends Entity {
    /**
     * The two values the clase field is compared against; isFactura tests only for CLASE_FACTURA,
     * so any other char, including CLASE_NOTACREDITO and the unset default, counts as not a
     * factura.
     */
    public static final char CLASE_FACTURA = 'F';
    public static final char CLASE_NOTACREDITO = 'N';

    /**
     * Stored as tipoCompId but read and written in JSON under the key "TipoFacturaId".
     */
    @JsonProperty("TipoFacturaId")
    private int tipoCompId;
    @JsonProperty("ClienteId")
    private int clienteId;
    @JsonProperty("PuntoVentaId")
    private int puntoVentaId;
    @JsonProperty("DomicilioId")
    private int domicilioId;
    @JsonProperty("ListaPrecioId")
    private int listaPrecioId;
    @JsonProperty("MonedaId")
    private int monedaId;
    @JsonProperty("DepositoId")
    private int depositoId;
    @JsonProperty("UsuarioId")
    private int usuarioId;
    /**
     * Nullable on purpose: isAnulada treats both null and 0 as not annulled, so only a non-zero
     * user id marks the document as annulled.
     */
    @JsonProperty("AnulacionUsuarioId")
    private Integer anulacionUsuarioId;
    @JsonProperty("CAI")
    private String CAI;
    @JsonProperty("CAIFechaVencimiento")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date CAIFechaVencimiento;
    @JsonProperty("CAIRangoDesde")
    private String CAIRangoDesde;
    @JsonProperty("CAIRangoHasta")
    private String CAIRangoHasta;
    /**
     * Set through setCotizacion, which passes any non-null value through DataConversionHelper
     * before storing it; a field assigned directly would skip that step.
     */
    @JsonProperty("Cotizacion")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacion;
    @JsonProperty("CotizacionListaPrecio")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacionListaPrecio;
    @JsonProperty("EsElectronico")
    private boolean esElectronico;
    @JsonProperty("EsHistorico")
    private boolean esHistorico;
    @JsonProperty("EsProforma")
    private boolean esProforma;
    @JsonProperty("FechaAnulacion")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaAnulacion;
    @JsonProperty("FechaEmision")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaEmision;
    @JsonProperty("FechaImpresion")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaImpresion;
    /**
     * Each total comes as a pair: the "_ML" JSON key holds the local-currency amount and the plain
     * key holds the origin-currency amount; the two are set independently and nothing here keeps
     * them in step.
     */
    @JsonProperty("TotalImpuestos_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoImpMonLocal;
    @JsonProperty("TotalImpuestos")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoImpMonOrigen;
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
    @JsonProperty("Numero")
    private String numero;
    @JsonProperty("SaldoMonLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal saldoMonLocal;
    @JsonProperty("SaldoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal saldoMonOrigen;
    @JsonProperty("MotivoAnulacion")
    private String motivoAnulacion;
    @JsonProperty("Observaciones")
    private String observaciones;
    /**
     * Made fresh for every new instance, so two Factura objects built separately never compare
     * equal; loading a stored document must overwrite it through setFacturaGuid to keep its
     * identity.
     */
    @JsonProperty("FacturaId")
    private String facturaGuid = UUID.randomUUID().toString();
    @JsonProperty("AplicaDescuentos")
    private boolean aplicaDescuentos;
    /**
     * The only child list that getFacturaArticulos creates lazily; the tax, eventual tax and
     * discount lists may be null until filled.
     */
    @JsonProperty("Articulos")
    private List<FacturaArticulo> facturaArticulos;
    @JsonProperty("Impuestos")
    private List<FacturaImpuesto> facturaImpuestos;
    @JsonProperty("ImpuestosEventuales")
    private List<FacturaImpuestoEventual> facturaImpuestosEventuales;
    @JsonProperty("Descuentos")
    private List<FacturaDescuento> facturaDescuentos;
    /**
     * From here on the fields are excluded from JSON and only carry in-memory state: authorization
     * results, linked objects, the document class and intermediate tax amounts.
     */
    @JsonIgnore
    private String cae;
    @JsonIgnore
    private String caeFechaVencimiento;
    @JsonIgnore
    private boolean alreadySynchronized;
    @JsonIgnore
    private Moneda moneda;
    @JsonIgnore
    private Cliente client;
    @JsonIgnore
    private Domicilio domicilioEntrega;
    @JsonIgnore
    private List<ClasificadorDocumento> clasificadores;
    @JsonIgnore
    private char clase;
    /**
     * Intermediate sums with no internal logic here; whatever computes the invoice totals is
     * expected to fill them.
     */
    @JsonIgnore
    private BigDecimal montoTotArtConImpSinDiscriminarOrigen;
    @JsonIgnore
    private BigDecimal montoImpDiscriminados;
    @JsonIgnore
    private BigDecimal montoImpNoDiscriminados;
    @JsonIgnore
    private BigDecimal sumatoriaTasaDeImpuestos;
    @JsonIgnore
    private BigDecimal montoTotArtConImpSinDiscriminarLocal;
    @JsonIgnore
    private Letra letra;
    @JsonIgnore
    private FacturaEstadoComprobanteElectronico estadoComprobanteElectronico;

    @JsonProperty("Emails")
    private String emails;

    /**
     * Plain holder for an edited balance, kept apart from saldoMonLocal and saldoMonOrigen and
     * never serialized.
     */
    @JsonIgnore
    private BigDecimal saldoFacturaEdited;

    /**
     * These fields describe a linked document by id, type, number and issue date; each is optional
     * and can stay null.
     */
    @JsonProperty("ComprobanteAsociadoId")
    private String comprobanteAsociadoId;
    @JsonProperty("ComprobanteTipo")
    private Integer comprobanteTipo;
    @JsonProperty("ComprobanteAsociadoNumero")
    private String comprobanteAsociadoNumero;
    @JsonProperty("ComprobanteAsociadoFechaEmision")
    @JsonSerialize( using = JsonDateSerializer.class )
    private Date comprobanteAsociadoFechaEmision;
    @JsonProperty("ClienteEventualNoRegistradoId")
    private String clienteEventualNoRegistradoId;


    public int getTipoCompId() {
        return tipoCompId;
    }

    public void setTipoCompId(int tipoCompId) {
        this.tipoCompId = tipoCompId;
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

    public int getDomicilioId() {
        return domicilioId;
    }

    public void setDomicilioId(int domicilioId) {
        this.domicilioId = domicilioId;
    }

    public int getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(int listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    @JsonIgnore
    public String getCAI() {
        return CAI;
    }

    public void setCAI(String cai) {
        CAI = cai;
    }

    @JsonIgnore
    public Date getCAIFechaVencimiento() {
        return CAIFechaVencimiento;
    }

    public void setCAIFechaVencimiento(Date CAIFechaVencimiento) {
        this.CAIFechaVencimiento = CAIFechaVencimiento;
    }

    @JsonIgnore
    public String getCAIRangoDesde() {
        return CAIRangoDesde;
    }

    public void setCAIRangoDesde(String CAIRangoDesde) {
        this.CAIRangoDesde = CAIRangoDesde;
    }

    @JsonIgnore
    public String getCAIRangoHasta() {
        return CAIRangoHasta;
    }

    public void setCAIRangoHasta(String CAIRangoHasta) {
        this.CAIRangoHasta = CAIRangoHasta;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        // A null rate is stored as null; only non-null values go through the DataConversionHelper
        // conversion.
        if(cotizacion != null){
            this.cotizacion = DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacion);
        }else{
            this.cotizacion = cotizacion;
        }
    }

    public boolean getEsElectronico() {
        return esElectronico;
    }

    public void setEsElectronico(boolean esElectronico) {
        this.esElectronico = esElectronico;
    }

    public boolean getEsHistorico() {
        return esHistorico;
    }

    public void setEsHistorico(boolean esHistorico) {
        this.esHistorico = esHistorico;
    }

    public boolean getEsProforma() {
        return esProforma;
    }

    public void setEsProforma(boolean esProforma) {
        this.esProforma = esProforma;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Date getFechaAnulacion() {
        return fechaAnulacion;
    }

    public void setFechaAnulacion(Date fechaAnulacion) {
        this.fechaAnulacion = fechaAnulacion;
    }

    public Date getFechaImpresion() {
        return fechaImpresion;
    }

    public void setFechaImpresion(Date fechaImpresion) {
        this.fechaImpresion = fechaImpresion;
    }

    public BigDecimal getMontoImpMonLocal() {
        return montoImpMonLocal;
    }

    public void setMontoImpMonLocal(BigDecimal montoImpMonLocal) {
        this.montoImpMonLocal = montoImpMonLocal;
    }

    public BigDecimal getMontoImpMonOrigen() {
        return montoImpMonOrigen;
    }

    public void setMontoImpMonOrigen(BigDecimal montoImpMonOrigen) {
        this.montoImpMonOrigen = montoImpMonOrigen;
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

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public BigDecimal getSaldoMonLocal() {
        return saldoMonLocal;
    }

    public void setSaldoMonLocal(BigDecimal saldoMonLocal) {
        this.saldoMonLocal = saldoMonLocal;
    }

    public BigDecimal getSaldoMonOrigen() {
        return saldoMonOrigen;
    }

    public void setSaldoMonOrigen(BigDecimal saldoMonOrigen) {
        this.saldoMonOrigen = saldoMonOrigen;
    }

    @JsonIgnore
    public char getClase() {
        return clase;
    }

    public void setClase(char clase) {
        this.clase = clase;
    }

    @JsonProperty("Clase")
    public char getClaseWS() {
        return clase;
    }

    public String getMotivoAnulacion() {
        return motivoAnulacion;
    }

    public void setMotivoAnulacion(String motivoAnulacion) {
        this.motivoAnulacion = motivoAnulacion;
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

    public String getFacturaGuid() {
        return facturaGuid;
    }

    public void setFacturaGuid(String facturaGuid) {
        this.facturaGuid = facturaGuid;
    }

    /**
     * Entity identity is the GUID string, the same value equals compares.
     */
    @Override
    public Object getId() {
        return facturaGuid;
    }

    public BigDecimal getCotizacionListaPrecio(){
        return cotizacionListaPrecio;
    }

    /**
     * Same handling as setCotizacion: null is stored as is, any other value passes through
     * DataConversionHelper.
     */
    public void setCotizacionListaPrecio(BigDecimal cotizacionListaPrecio){
        if(cotizacionListaPrecio != null){
            this.cotizacionListaPrecio = DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacionListaPrecio);
        }else{
            this.cotizacionListaPrecio = cotizacionListaPrecio;
        }
    }

    public boolean getAplicaDescuentos() {
        return aplicaDescuentos;
    }

    public void setAplicaDescuentos(boolean aplicaDescuentos) {
        this.aplicaDescuentos = aplicaDescuentos;
    }


    public Cliente getClient() {
        return client;
    }

    /**
     * Also copies the client's id into clienteId so the serialized "ClienteId" follows the linked
     * object; passing null clears the link but leaves the previous clienteId unchanged.
     */
    public void setClient(Cliente client) {
        this.client = client;
        if(client != null){
            this.clienteId = client.getClienteId();
        }
    }

    /**
     * Uses the linked client's commercial name; with no client set it returns the literal
     * "MODIFICAR" rather than null, so callers always get a displayable string.
     */
    public String getClientName(){
        if(getClient() != null){
            return getClient().getNombreComercial();
        }
        return "MODIFICAR";
    }

    /**
     * Creates and stores an empty list on the first call, so the returned list is the live backing
     * list and items added to it become part of the invoice.
     */
    public List<FacturaArticulo> getFacturaArticulos() {
        if(facturaArticulos == null){
            facturaArticulos = new ArrayList<>();
        }
        return facturaArticulos;
    }

    public void setFacturaArticulos(List<FacturaArticulo> facturaArticulos) {
        this.facturaArticulos = facturaArticulos;
    }

    /**
     * Unlike getFacturaArticulos this can return null when no discounts were ever set or added.
     */
    public List<FacturaDescuento> getFacturaDescuentos() {
        return facturaDescuentos;
    }

    public void setFacturaDescuentos(List<FacturaDescuento> facturaDescuentos) {
        this.facturaDescuentos = facturaDescuentos;
    }

    public Integer getAnulacionUsuarioId() {
        return anulacionUsuarioId;
    }

    public void setAnulacionUsuarioId(Integer anulacionUsuarioId) {
        this.anulacionUsuarioId = anulacionUsuarioId;
    }

    /**
     * Follows the linked client's setting; with no client set it falls back to false.
     */
    public boolean getCalculaImpuestosPorArticulo(){
        if(this.client != null){
            return client.getCalculaImpuestosPorArticulo();
        }

        return false;
    }

    /**
     * Creates the list if needed, then appends; duplicates are not checked, so adding the same
     * article twice keeps both entries.
     */
    public void addArticle(FacturaArticulo facturaArticulo){
        if(this.facturaArticulos == null){
            this.facturaArticulos = new ArrayList<>();
        }
        this.facturaArticulos.add(facturaArticulo);
    }

    /**
     * Updates existing discounts only: for each incoming entry, every current discount whose
     * description equals it gets its percentage. Incoming entries with no match are ignored and
     * nothing is added or removed. Example: current "Pronto pago" 5% and incoming "Pronto pago" 8%
     * leave one entry at 8%. A null or empty argument does nothing.
     */
    public void editFacturaDescuento(List<FacturaDescuento> descuentoList){
        if(descuentoList != null && descuentoList.size() > 0){
            for(FacturaDescuento facturaDescuentoTemp : descuentoList){
                for(FacturaDescuento facturaDescuento : this.facturaDescuentos){
                    if(facturaDescuentoTemp.getDescripcion().equals(facturaDescuento.getDescripcion())){
                        facturaDescuento.setPorcentajeDescuento(facturaDescuentoTemp.getPorcentajeDescuento());
                    }
                }
            }
        }
    }

    /**
     * Replaces, never appends: the list is rebuilt so any article sharing the argument's GUID is
     * swapped for the argument while order is kept. Example: [A, B, C] with B' carrying B's GUID
     * becomes [A, B', C]. With no match the contents stay the same but a new list instance is
     * stored, so a list taken earlier from getFacturaArticulos is no longer the invoice's list.
     */
    public void addEditedArticle(FacturaArticulo facturaArticulo){
        if(this.facturaArticulos == null){
            this.facturaArticulos = new ArrayList<>();
        }
        List<FacturaArticulo> editedList = new ArrayList<>();
        if(this.facturaArticulos != null){
            for(FacturaArticulo article : this.facturaArticulos){
                if(facturaArticulo.getFacturaArticuloGuid().equals(article.getFacturaArticuloGuid())){
                    editedList.add(facturaArticulo);
                }else{
                    editedList.add(article);
                }
            }
        }

        this.facturaArticulos = editedList;
    }

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    public void setFacturaImpuestos(List<FacturaImpuesto> facturaImpuestos) {
        this.facturaImpuestos = facturaImpuestos;
    }

    /**
     * Returns the stored list itself, typed as Collection; it is null until setFacturaImpuestos or
     * addFacturaImpuesto runs.
     */
    public Collection<FacturaImpuesto> getFacturaImpuestos() {
        return this.facturaImpuestos;
    }


    public void setFacturaImpuestosEventuales(List<FacturaImpuestoEventual> facturaImpuestosEventuales) {
        this.facturaImpuestosEventuales = facturaImpuestosEventuales;
    }

    public Collection<FacturaImpuestoEventual> getFacturaImpuestosEventuales() {
        return this.facturaImpuestosEventuales;
    }

    /**
     * Adds up the origin-currency amount of every eventual tax, starting from zero, so a null or
     * empty list gives 0. Example: eventual taxes of 10.50 and 2.25 give 12.75. This is computed
     * on each call and not stored.
     */
    public BigDecimal getMontoImpEventuales(){
        BigDecimal montoTotalEventuales = new BigDecimal(0);
        if(this.facturaImpuestosEventuales != null){
            for(FacturaImpuestoEventual impuestoEventual : this.facturaImpuestosEventuales){
                montoTotalEventuales = montoTotalEventuales.add(impuestoEventual.getImpuestoMonedaOrigen());
            }
        }
        return montoTotalEventuales;
    }

    public Domicilio getDomicilioEntrega() {
        return domicilioEntrega;
    }

    public void setDomicilioEntrega(Domicilio domicilioEntrega) {
        this.domicilioEntrega = domicilioEntrega;
    }

    /**
     * Creates the list on first use, then appends with no duplicate check.
     */
    public void addFacturaImpuesto(FacturaImpuesto facturaImpuesto){
        if(this.facturaImpuestos == null){
            this.facturaImpuestos = new ArrayList<>();
        }

        this.facturaImpuestos.add(facturaImpuesto);
    }

    /**
     * Removes the first element equal to the argument according to FacturaImpuesto.equals; a null
     * list is first replaced by an empty one, so afterwards getFacturaImpuestos is never null.
     */
    public void removeFacturaImpuesto(FacturaImpuesto facturaImpuesto){
        if(this.facturaImpuestos == null){
            this.facturaImpuestos = new ArrayList<>();
        }

        this.facturaImpuestos.remove(facturaImpuesto);
    }

    public int getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        this.usuarioId = usuarioId;
    }

    public int getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(int depositoId) {
        this.depositoId = depositoId;
    }

    /**
     * Creates the discount list on first use, then appends; editFacturaDescuento later matches
     * these entries by description.
     */
    public void addFacturaDescuento(FacturaDescuento facturaDescuento){
        if(this.facturaDescuentos == null){
            this.facturaDescuentos = new ArrayList<>();
        }
        this.facturaDescuentos.add(facturaDescuento);
    }

    public BigDecimal getMontoTotArtConImpSinDiscriminarOrigen() {
        return montoTotArtConImpSinDiscriminarOrigen;
    }

    public void setMontoTotArtConImpSinDiscriminarOrigen(BigDecimal montoTotArtConImpSinDiscriminarOrigen) {
        this.montoTotArtConImpSinDiscriminarOrigen = montoTotArtConImpSinDiscriminarOrigen;
    }

    public BigDecimal getMontoImpDiscriminados() {
        return montoImpDiscriminados;
    }

    public void setMontoImpDiscriminados(BigDecimal montoImpDiscriminados) {
        this.montoImpDiscriminados = montoImpDiscriminados;
    }

    public BigDecimal getMontoImpNoDiscriminados() {
        return montoImpNoDiscriminados;
    }

    public void setMontoImpNoDiscriminados(BigDecimal montoImpNoDiscriminados) {
        this.montoImpNoDiscriminados = montoImpNoDiscriminados;
    }

    public BigDecimal getSumatoriaTasaDeImpuestos() {
        return sumatoriaTasaDeImpuestos;
    }

    public void setSumatoriaTasaDeImpuestos(BigDecimal sumatoriaTasaDeImpuestos) {
        this.sumatoriaTasaDeImpuestos = sumatoriaTasaDeImpuestos;
    }

    public BigDecimal getMontoTotArtConImpSinDiscriminarLocal() {
        return montoTotArtConImpSinDiscriminarLocal;
    }

    public void setMontoTotArtConImpSinDiscriminarLocal(BigDecimal montoTotArtConImpSinDiscriminarLocal) {
        this.montoTotArtConImpSinDiscriminarLocal = montoTotArtConImpSinDiscriminarLocal;
    }

    public Letra getLetra() {
        return letra;
    }

    public void setLetra(Letra letra) {
        this.letra = letra;
    }

    public BigDecimal getSaldoFacturaEdited() {
        return saldoFacturaEdited;
    }

    public void setSaldoFacturaEdited(BigDecimal saldoFacturaEdited) {
        this.saldoFacturaEdited = saldoFacturaEdited;
    }

    /**
     * Two invoices are equal when their GUID strings match, whatever their other fields hold; any
     * object that is not a Factura is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Factura){
            return ((Factura) obj).getFacturaGuid().equals(this.facturaGuid);
        }
        return false;
    }

    @JsonIgnore
    public boolean isFactura() {
        return getClase() == CLASE_FACTURA;
    }

    /**
     * Sorts the article list in place with the given comparator; a null list is left null.
     * Collections.sort is stable, so articles that compare equal keep their current order.
     */
    public void orderArticles(Comparator<FacturaArticulo> comparator) {
        if (facturaArticulos != null) {
            Collections.sort(facturaArticulos, comparator);
        }
    }

    /**
     * Returns the next entry order as the last list element's order plus one, or 0 when there are
     * no articles. Example: the last article has order 4, so the result is 5. It reads the last
     * element by position, so the result is the highest order only when the list is in entry
     * order.
     */
    public int getNewOrdenDeIngreso() {
        int orden = 0;
        if (facturaArticulos != null && facturaArticulos.size() > 0) {
            FacturaArticulo facturaArticulo = facturaArticulos.get(facturaArticulos.size() - 1);
            orden = facturaArticulo.getOrdenDeIngreso() + 1;
        }
        return orden;
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return clasificadores;
    }

    public void setClasificadores(List<ClasificadorDocumento> clasificadores) {
        this.clasificadores = clasificadores;
    }

    /**
     * The serialized "Clasificadores" value: a new list holding only the classifiers that report
     * themselves valid. It is never null; with no classifiers it is empty. The raw list from
     * getClasificadores stays unfiltered and is not serialized.
     */
    @JsonProperty("Clasificadores")
    public List<ClasificadorDocumento> getFinalClasificadores(){
        List<ClasificadorDocumento> clasificadoresList = new ArrayList<>();
        if(this.clasificadores != null && !this.clasificadores.isEmpty()){
            for(ClasificadorDocumento classif : this.clasificadores){
                if(classif.isValidClasificadorDocumento()){
                    clasificadoresList.add(classif);
                }
            }
        }

        return clasificadoresList;
    }

    /**
     * Annulment is taken from the annulling user id alone; fechaAnulacion and motivoAnulacion play
     * no part in this test.
     */
    public boolean isAnulada() {
        return anulacionUsuarioId != null && anulacionUsuarioId != 0;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getCae() {
        return cae;
    }

    public void setCae(String cae) {
        this.cae = cae;
    }

    /**
     * Stored as a String, unlike the Date used for CAIFechaVencimiento, and never serialized.
     */
    public String getCaeFechaVencimiento() {
        return caeFechaVencimiento;
    }

    public void setCaeFechaVencimiento(String caeFechaVencimiento) {
        this.caeFechaVencimiento = caeFechaVencimiento;
    }

    /**
     * Excluded from JSON like the other authorization fields, even though it is declared here
     * among the accessors instead of with the other fields.
     */
    @JsonIgnore
    private String observacionesAutorizacion;

    public String getObservacionesAutorizacion() {
        return observacionesAutorizacion;
    }

    public void setObservacionesAutorizacion(String observacionesAutorizacion) {
        this.observacionesAutorizacion = observacionesAutorizacion;
    }

    public FacturaEstadoComprobanteElectronico getEstadoComprobanteElectronico() {
        return estadoComprobanteElectronico;
    }

    public void setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico estadoComprobanteElectronico) {
        this.estadoComprobanteElectronico = estadoComprobanteElectronico;
    }

    public String getComprobanteAsociadoId() {
        return comprobanteAsociadoId;
    }

    public void setComprobanteAsociadoId(String comprobanteAsociadoId) {
        this.comprobanteAsociadoId = comprobanteAsociadoId;
    }

    public Integer getComprobanteTipo() {
        return comprobanteTipo;
    }

    public void setComprobanteTipo(Integer comprobanteTipo) {
        this.comprobanteTipo = comprobanteTipo;
    }

    public String getComprobanteAsociadoNumero() {
        return comprobanteAsociadoNumero;
    }

    public void setComprobanteAsociadoNumero(String comprobanteAsociadoNumero) {
        this.comprobanteAsociadoNumero = comprobanteAsociadoNumero;
    }

    public Date getComprobanteAsociadoFechaEmision() {
        return comprobanteAsociadoFechaEmision;
    }

    public void setComprobanteAsociadoFechaEmision(Date comprobanteAsociadoFechaEmision) {
        this.comprobanteAsociadoFechaEmision = comprobanteAsociadoFechaEmision;
    }

    public String getClienteEventualNoRegistradoId() {
        return clienteEventualNoRegistradoId;
    }

    public void setClienteEventualNoRegistradoId(String clienteEventualNoRegistradoId) {
        this.clienteEventualNoRegistradoId = clienteEventualNoRegistradoId;
    }

    /**
     * Serialized as a nested object under "ClienteEventualNoRegistrado", alongside the separate id
     * field clienteEventualNoRegistradoId; neither setter updates the other.
     */
    @JsonProperty("ClienteEventualNoRegistrado")
    private ClienteEventualNoRegistrado clienteEventualNoRegistrado;

    public ClienteEventualNoRegistrado getClienteEventualNoRegistrado() {
        return clienteEventualNoRegistrado;
    }

    public void setClienteEventualNoRegistrado(ClienteEventualNoRegistrado clienteEventualNoRegistrado) {
        this.clienteEventualNoRegistrado = clienteEventualNoRegistrado;
    }
}
