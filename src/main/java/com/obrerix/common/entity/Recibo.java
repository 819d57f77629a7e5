/*
 * A receipt entity that Jackson serializes for a web service. Fields tagged JsonProperty go out
 * under those names, while JsonIgnore fields stay local: the Cliente, Moneda, Factura and
 * Vencimiento objects and the sync flags. Payments received are held in valores as ReciboValor
 * entries, and what they settle is held in cobros as ReciboCobro entries, such as ReciboFactura
 * and ReciboVencimiento. The helpers that edit these lists build a new list and swap the field, so
 * a list taken earlier from a getter keeps its old contents. getFinalClasificadores, the sync
 * check and the void check derive their results from clasificadores, cobros and
 * anulacionUsuarioId.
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
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Recibo extends Entity {

    @JsonIgnore
    private Cliente cliente;

    /**
     * Only the client id is sent, as "ClienteId"; the Cliente object above is ignored by Jackson.
     */
    @JsonProperty("ClienteId")
    private int clienteId;

    @JsonIgnore
    private Moneda moneda;

    @JsonProperty("MonedaId")
    private int monedaId;

    @JsonProperty("PuntoVentaId")
    private int puntoVentaId;

    @JsonProperty("Numero")
    private String numero;

    @JsonProperty("TipoReciboId")
    private int tipoReciboId;

    @JsonProperty("EsSolicitudCobro")
    private boolean esSolicitudCobro;

    @JsonIgnore
    private boolean historico;

    /**
     * Each new Recibo gets a random UUID string as its identity, and getId returns it. It is sent
     * as "ReciboId", and setReciboGuid replaces it.
     */
    @JsonProperty("ReciboId")
    private String reciboGuid = UUID.randomUUID().toString();

    @JsonProperty("FechaCobro")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaCobro;

    @JsonProperty("FechaAnulacion")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date fechaAnulacion;

    @JsonProperty("MotivoAnulacion")
    private String motivoAnulacion;

    @JsonProperty("Cotizacion")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacion;

    /**
     * Amounts come in pairs, one in origin currency and one in local currency. The local one is
     * sent under the same name plus "_ML", for example "TotalPago" and "TotalPago_ML".
     */
    @JsonProperty("TotalPago")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoPagoCuentaMonOrigen;

    @JsonProperty("TotalPago_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoPagoCuentaMonLocal;

    @JsonProperty("Total")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotMonOrigen;

    @JsonProperty("Total_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoTotMonLocal;

    @JsonProperty("Observaciones")
    private String observaciones;

    /**
     * The unregistered client is sent both as a nested object and, through
     * clienteEventualNoRegistradoId, as a separate id.
     */
    @JsonProperty("ClienteEventualNoRegistrado")
    private ClienteEventualNoRegistrado clienteEventualNoRegistrado;

    @JsonProperty("ReciboValorMobileDTO")
    private List<ReciboValor> valores;

    @JsonProperty("ReciboCobroMobileDTO")
    private List<ReciboCobro> cobros;

    /**
     * The raw list is not serialized. What goes out as "Clasificadores" is the filtered list from
     * getFinalClasificadores.
     */
    @JsonIgnore
    private List<ClasificadorDocumento> clasificadores;

    @JsonProperty("CobroCuenta")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cobroCuentaMonOrigen;

    @JsonProperty("CobroCuenta_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cobroCuentaMonLocal;

    @JsonIgnore
    private List<Factura> facturas;

    @JsonIgnore
    private TipoComp tipoComprobante;

    @JsonProperty("ClienteEventualNoRegistradoId")
    private String clienteEventualNoRegistradoId;

    @JsonProperty("NumeroComprobante")
    private int numeroComprobante;

    @JsonProperty("EsElectronico")
    private boolean esElectronico;

    @JsonProperty("UsuarioId")
    private Integer usuarioId;

    @JsonProperty("AnulacionUsuarioId")
    private Integer anulacionUsuarioId;

    @JsonIgnore
    private String clienteGuid;
    /**
     * A local flag only. hasAllFacturasSynchronized reads the equivalent flag on each linked
     * Factura, not this one.
     */
    @JsonIgnore
    private boolean alreadySynchronized;

    @JsonIgnore
    private List<Vencimiento> vencimientos;

    @JsonIgnore
    private String facturaOrigenAsociado;

    public Recibo() {
    }

    @Override
    public Object getId() {
        return reciboGuid;
    }

    public int getClienteId() {
        return clienteId;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    public int getPuntoVentaId() {
        return puntoVentaId;
    }

    public void setPuntoVentaId(int puntoVentaId) {
        this.puntoVentaId = puntoVentaId;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public int getTipoReciboId() {
        return tipoReciboId;
    }

    public void setTipoReciboId(int tipoReciboId) {
        this.tipoReciboId = tipoReciboId;
    }

    public boolean getEsSolicitudCobro() {
        return esSolicitudCobro;
    }

    public void setEsSolicitudCobro(boolean esSolicitudCobro) {
        this.esSolicitudCobro = esSolicitudCobro;
    }

    public boolean getHistorico() {
        return historico;
    }

    public void setHistorico(boolean historico) {
        this.historico = historico;
    }

    public Date getFechaCobro() {
        return fechaCobro;
    }

    public void setFechaCobro(Date fechaCobro) {
        this.fechaCobro = fechaCobro;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacionNueva) {

        // A null rate is stored as null without calling the helper. Any other value is stored as
        // returned by DataConversionHelper.getBigDecimalWithFourDecimalsQuantity, so getCotizacion
        // may not return the same object that was passed in.
        cotizacion = cotizacionNueva == null ? cotizacionNueva : DataConversionHelper.getBigDecimalWithFourDecimalsQuantity(cotizacionNueva);
    }

    public BigDecimal getMontoPagoCuentaMonLocal() {
        return montoPagoCuentaMonLocal;
    }

    public void setMontoPagoCuentaMonLocal(BigDecimal montoPagoCuentaMonLocal) {
        this.montoPagoCuentaMonLocal = montoPagoCuentaMonLocal;
    }

    public BigDecimal getMontoPagoCuentaMonOrigen() {
        return montoPagoCuentaMonOrigen;
    }

    public void setMontoPagoCuentaMonOrigen(BigDecimal montoPagoCuentaMonOrigen) {
        this.montoPagoCuentaMonOrigen = montoPagoCuentaMonOrigen;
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

    public Date getFechaAnulacion() {
        return fechaAnulacion;
    }

    public void setFechaAnulacion(Date fechaAnulacion) {
        this.fechaAnulacion = fechaAnulacion;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getMotivoAnulacion() {
        return motivoAnulacion;
    }

    public void setMotivoAnulacion(String motivoAnulacion) {
        this.motivoAnulacion = motivoAnulacion;
    }

    public boolean isAlreadySynchronized() {
        return alreadySynchronized;
    }

    public void setAlreadySynchronized(boolean alreadySynchronized) {
        this.alreadySynchronized = alreadySynchronized;
    }

    public List<ReciboValor> getValores() {
        return valores;
    }

    public void setValores(List<ReciboValor> valores) {
        this.valores = valores;
    }

    public String getReciboGuid() {
        return reciboGuid;
    }

    public void setReciboGuid(String reciboGuid) {
        this.reciboGuid = reciboGuid;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    /**
     * Creates the list on first use and appends without looking for an entry with the same guid.
     * ReciboValor equality is by guid, so replacing an existing entry goes through
     * addEditedValorRecibido.
     */
    public void addReciboValor(ReciboValor valor) {
        if (valores == null)
            valores = new ArrayList<>();
        valores.add(valor);
    }

    public int getNumeroComprobante() {
        return numeroComprobante;
    }

    public void setNumeroComprobante(int numeroComprobante) {
        this.numeroComprobante = numeroComprobante;
    }

    public Integer getAnulacionUsuarioId() {
        return anulacionUsuarioId;
    }

    public void setAnulacionUsuarioId(Integer anulacionUsuarioId) {
        this.anulacionUsuarioId = anulacionUsuarioId;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public List<ReciboCobro> getCobros() {
        return cobros;
    }

    public void setCobros(List<ReciboCobro> cobros) {
        this.cobros = cobros;
    }

    /**
     * Replaces, at the same position, every entry whose guid equals valor's guid. For example, [A,
     * B, C] edited with B2, which shares B's guid, becomes [A, B2, C]. If no guid matches, valor
     * is not added and the contents stay the same. valor and its guid must be non-null, since
     * equals is called on that guid.
     */
    public void addEditedValorRecibido(ReciboValor valor) {
        if (valores == null)
            valores = new ArrayList<ReciboValor>();
        List<ReciboValor> newList = new ArrayList<ReciboValor>();
        if (valores != null) {

            for (ReciboValor ent : valores) {
                if (valor.getReciboValorGuid().equals(ent.getReciboValorGuid()))
                    newList.add(valor);
                else
                    newList.add(ent);
            }
        }
        // Swaps in the new list rather than mutating the old one, so lists already handed out by
        // getValores are unchanged.
        valores = newList;
    }

    public List<Vencimiento> getVencimientos() {
        return vencimientos;
    }

    public void setVencimientos(List<Vencimiento> vencimientos) {
        this.vencimientos = vencimientos;
    }

    public BigDecimal getCobroCuentaMonLocal() {
        return cobroCuentaMonLocal;
    }

    public void setCobroCuentaMonLocal(BigDecimal cobroCuentaMonLocal) {
        this.cobroCuentaMonLocal = cobroCuentaMonLocal;
    }

    public BigDecimal getCobroCuentaMonOrigen() {
        return cobroCuentaMonOrigen;
    }

    public void setCobroCuentaMonOrigen(BigDecimal cobroCuentaMonOrigen) {
        this.cobroCuentaMonOrigen = cobroCuentaMonOrigen;
    }

    public List<Factura> getFacturas() {
        return facturas;
    }

    public void setFacturas(List<Factura> facturas) {
        this.facturas = facturas;
    }

    public TipoComp getTipoComprobante() {
        return tipoComprobante;
    }

    public void setTipoComprobante(TipoComp tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return clasificadores;
    }

    public void setClasificadores(List<ClasificadorDocumento> clasificadores) {
        this.clasificadores = clasificadores;
    }

    /**
     * Jackson reads this getter for the "Clasificadores" property, so only entries passing
     * isValidClasificadorDocumento are sent. It returns a fresh list, which is empty rather than
     * null when clasificadores is null or empty.
     */
    @JsonProperty("Clasificadores")
    public List<ClasificadorDocumento> getFinalClasificadores() {
        List<ClasificadorDocumento> results = new ArrayList<>();
        if (clasificadores != null && !clasificadores.isEmpty()) {
            for (ClasificadorDocumento clas : clasificadores) {
                if (clas.isValidClasificadorDocumento()) {
                    results.add(clas);
                }
            }
        }
        return results;
    }

    /**
     * Drops each ReciboVencimiento whose vencimiento id matches the given one and keeps all other
     * cobros in their original order, including ReciboFactura entries. For example, cobros [V1,
     * F1, V2] with vencimiento 2 becomes [V1, F1]. When cobros is null nothing happens.
     */
    public void removeVencimiento(Vencimiento vencimiento) {
        if (cobros != null) {
            List<ReciboCobro> cobrosTemp = new ArrayList<>();
            for (ReciboCobro reciboCobro : cobros) {
                if (reciboCobro instanceof ReciboVencimiento) {
                    ReciboVencimiento vencimientoCobro = (ReciboVencimiento) reciboCobro;
                    if (vencimiento.getVencimientoId() != vencimientoCobro.getVencimientoId()) {
                        cobrosTemp.add(reciboCobro);
                    }
                } else {
                    cobrosTemp.add(reciboCobro);
                }
            }
            // Replaces the field with the rebuilt list, so a list obtained earlier from getCobros
            // still holds the removed entries.
            this.cobros = cobrosTemp;
        }
    }

    /**
     * Works like removeVencimiento but matches ReciboFactura entries by facturaGuid using equals,
     * so the given factura's guid must be non-null. Vencimiento entries and any other cobros are
     * kept.
     */
    public void removeFactura(Factura factura) {
        if (cobros != null) {
            List<ReciboCobro> cobrosTemp = new ArrayList<>();
            for (ReciboCobro reciboCobro : cobros) {
                if (reciboCobro instanceof ReciboFactura) {
                    ReciboFactura facturaCobro = (ReciboFactura) reciboCobro;
                    if (!factura.getFacturaGuid().equals(facturaCobro.getFacturaGuid())) {
                        cobrosTemp.add(reciboCobro);
                    }
                } else {
                    cobrosTemp.add(reciboCobro);
                }
            }
            this.cobros = cobrosTemp;
        }
    }

    public String getClienteGuid() {
        return clienteGuid;
    }

    public void setClienteGuid(String clienteGuid) {
        this.clienteGuid = clienteGuid;
    }

    /**
     * Returns true when cobros is null, is empty or contains no ReciboFactura. Otherwise it
     * returns the AND of isAlreadySynchronized over the Factura linked to each ReciboFactura.
     * Every ReciboFactura must have its Factura set, because getFactura's result is dereferenced.
     */
    public boolean hasAllFacturasSynchronized() {
        boolean hasAllFacturasSync = true;
        if (cobros != null && !cobros.isEmpty()) {
            for (ReciboCobro reciboCobro : cobros) {
                if (reciboCobro instanceof ReciboFactura) {
                    ReciboFactura facturaCobro = (ReciboFactura) reciboCobro;
                    Factura facturaTemp = facturaCobro.getFactura();
                    // Because & does not short-circuit, isAlreadySynchronized is called on every
                    // factura even after one returns false. With two facturas flagged true and
                    // false, the result is false.
                    hasAllFacturasSync = hasAllFacturasSync & facturaTemp.isAlreadySynchronized();
                }
            }
        }
        return hasAllFacturasSync;
    }

    public boolean isAnulado() {
        // Both null and 0 mean not voided; the receipt counts as voided only when this holds a
        // nonzero user id, such as 7. fechaAnulacion and motivoAnulacion are not consulted.
        return anulacionUsuarioId != null && anulacionUsuarioId != 0;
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

    public boolean isEsElectronico() {
        return esElectronico;
    }

    public void setEsElectronico(boolean esElectronico) {
        this.esElectronico = esElectronico;
    }

    public String getFacturaOrigenAsociado() {
        return facturaOrigenAsociado;
    }

    public void setFacturaOrigenAsociado(String facturaOrigenAsociado) {
        this.facturaOrigenAsociado = facturaOrigenAsociado;
    }
}
