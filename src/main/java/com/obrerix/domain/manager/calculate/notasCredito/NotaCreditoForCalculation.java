/*
 * Wraps a credit note (a Factura) so it can be priced and totalled. One constructor adopts an
 * existing note and can recompute its exchange rates. The other builds a new note from a client,
 * currency, document type and point of sale, then copies in the client's discounts and currently
 * valid taxes. Almost all state lives in the wrapped Factura, and the getters mostly delegate to
 * it. Article lines are created or rebuilt through FacturaArticuloBuilder from the note's rates,
 * discounts and taxes. A line therefore reflects the discount and tax lists present when it is
 * built, and the edit methods rebuild lines after those lists change.
 */
package com.obrerix.domain.manager.calculate.notasCredito;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.calculate.Cotizaciones;
import com.obrerix.domain.manager.calculate.DocumentForCalculation;
import com.obrerix.domain.manager.calculate._IComprobanteForCalculation;
import com.obrerix.domain.manager.calculate.builder.FacturaArticuloBuilder;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.util.NumeroCAIForDocumentsManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Serves the calculation interface by delegating totals, taxes, discounts and lines to the held
 * Factura. Only the document type, the tax-per-article flag, the email list, the selection flag
 * and the eventual client are kept here.
 */
public class NotaCreditoForCalculation extends DocumentForCalculation implements Serializable, _IComprobanteForCalculation {

    /**
     * The credit note itself. Nearly every method reads or writes through it, so a constructor
     * must set it before any other call.
     */
    private Factura factura;
    /**
     * Document type settings: whether discounts apply, proforma status, an optional price list,
     * and whether non-discriminated taxes are included in prices when lines are built.
     */
    private TipoCompFacturacion tipoCompFacturacion;
    /**
     * Copied from the client at construction and passed to every line price calculation. Later
     * changes to the client object are not seen.
     */
    private boolean clientAppliesTaxInArticles;
    /**
     * Client emails loaded at construction; getDefaultEmail scans this list.
     */
    private List<Email> emails;
    /**
     * Kept for callers only; nothing in this class reads it.
     */
    private boolean comprobanteAsociadoSeleccionado = false;
    private ClienteEventualNoRegistrado eventual;


    /**
     * Adopts an existing note and looks up its document type by the note's type id. When
     * changeMonedaByNC is true, both exchange rates are recomputed. The rates run between the
     * note's currency and the currency of the price list of the client stored on the note, with
     * userPriceGain. validateNumeroCAI is then run on the updated note.
     */
    public NotaCreditoForCalculation(final Context context, Cliente cliente, Factura notaCredito, final int userPriceGain, final boolean changeMonedaByNC) throws DataException {
        setFactura(notaCredito);
        tipoCompFacturacion = new TipoCompFacturacionManager(context)
                .find(notaCredito.getTipoCompId());
        clientAppliesTaxInArticles = cliente.getCalculaImpuestosPorArticulo();
        if (this.emails == null) {
            this.emails = findEmails(context, cliente);
        }
        if (changeMonedaByNC) {
            // The price list is resolved from the client already attached to the note, not from
            // the cliente argument.
            ListaPrecio listaPrecio = findListaPrecioByClient(context, this.factura.getClient());
            final Cotizaciones cotizaciones = getCotizaciones(context,
                    Integer.valueOf(this.factura.getMonedaId()),
                    listaPrecio.getMonedaId(),
                    Integer.valueOf(userPriceGain));
            this.factura.setCotizacion(cotizaciones.getCotizacion());
            this.factura.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());
            validateNumeroCAI(context, this.factura);
        }
    }

    /**
     * Builds a new note, and the order of steps matters. The currency id is set before rates are
     * fetched, and the point of sale before validateNumeroCAI. aplicaDescuentos is set before
     * discounts are copied, because that copy reads the flag. Client taxes are added last, using
     * each tax's validity dates.
     */
    public NotaCreditoForCalculation(Cliente cliente, Moneda moneda,
                                     final TipoComp tipoComp,
                                     TipoCompFacturacion tipoCompFacturacion,
                                     PuntosDeVenta puntosDeVenta,
                                     int userPriceGain,
                                     final int depositoId,
                                     final Context context) throws Exception {
        factura = new Factura();
        if (moneda != null) {
            this.factura.setMonedaId(moneda.getMonedaId());
        }
        if (this.emails == null) {
            this.emails = findEmails(context, cliente);
        }
        ListaPrecio listaPrecio;
        // A document type list id above zero overrides the client's list. A null or zero id falls
        // back to the client's default price list.
        final boolean usaListaPrecoTipoComprobante = tipoCompFacturacion.getListaPrecioId() != null && tipoCompFacturacion.getListaPrecioId() > 0;
        if (usaListaPrecoTipoComprobante){
            // Overwrites the client's default list id. The same client object is later stored on
            // the note, so it carries the document type's list.
            cliente.setListaPreciosDefectoId(tipoCompFacturacion.getListaPrecioId());
            listaPrecio = findListaPrecio(context, tipoCompFacturacion.getListaPrecioId());
        } else {
            listaPrecio = findListaPrecioByClient(context, cliente);
        }
        // The rates link the note's currency to the price list's currency. Both are stored on the
        // note and reused by every line price calculation.
        final Cotizaciones cotizaciones = getCotizaciones(context,
                Integer.valueOf(this.factura.getMonedaId()),
                listaPrecio.getMonedaId(),
                Integer.valueOf(userPriceGain));
        this.factura.setCotizacion(cotizaciones.getCotizacion());
        this.factura.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());
        if (tipoCompFacturacion != null) {
            this.factura.setTipoCompId(tipoCompFacturacion.getTipoCompId());
        }
        this.factura.setPuntoVentaId(puntosDeVenta.getPuntoDeVentaId());
        validateNumeroCAI(context, factura);
        this.tipoCompFacturacion = tipoCompFacturacion;
        this.factura.setClienteId(cliente.getClienteId());
        this.factura.setClient(cliente);
        this.factura.setAplicaDescuentos(tipoCompFacturacion.getAplicaDescuentos());
        this.factura.setEsProforma(tipoCompFacturacion.getEsProforma());
        this.factura.setEsElectronico(tipoComp.getEsComprobanteElectronico());
        // Electronic documents start in the pending state; all others get no electronic state.
        if (tipoComp.getEsComprobanteElectronico()) {
            this.factura.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.PENDIENTE);
        } else {
            this.factura.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.SIN_ESTADO);
        }

        this.factura.setFechaEmision(new Date());
        this.factura.setDepositoId(depositoId);
        this.factura.setClase('N');
        this.factura.setFechaEmision(new Date());
        // This list id is provisional. Further down it is replaced by the id of the price list
        // resolved above.
        if (tipoCompFacturacion.getListaPrecioId() != null) {
            this.factura.setListaPrecioId(tipoCompFacturacion.getListaPrecioId());
        } else {
            this.factura.setListaPrecioId(cliente.getListaPreciosDefectoId());
        }

        // Uses the client's main address, which is then loaded below as the full delivery
        // Domicilio.
        this.factura.setDomicilioId(cliente.getDomicilioPrincipalId());
        this.factura.setAlreadySynchronized(false);
        NumeroCAIForDocumentsManager.setNumeroCAIToFactura(context, factura);

        Moneda monedaComprobante = new MonedaManager(context).find(this.factura.getMonedaId());
        this.factura.setMoneda(monedaComprobante);
        final Domicilio domicilioEntrega = new DomicilioManager(context).find(this.factura.getDomicilioId());
        this.factura.setDomicilioEntrega(domicilioEntrega);
        this.factura.setListaPrecioId(listaPrecio.getListaPrecioId());
        // A new note starts with zero balance in both origin and local currency.
        this.factura.setSaldoMonOrigen(new BigDecimal(0));
        this.factura.setSaldoMonLocal(new BigDecimal(0));
        clientAppliesTaxInArticles = cliente.getCalculaImpuestosPorArticulo();
        // Client discounts are copied only when the document type applies discounts.
        addFacturaDescuentos(context, cliente);
        addFacturaImpuestos(context, cliente);
    }

    private List<Email> findEmails(Context context, Cliente cliente) throws DataException {
        return new EmailManager(context).findEmailByClientId(cliente.getClienteId());
    }

    @Override
    public Collection<FacturaImpuestoEventual> getImpuestosEventuales() {
        return this.factura.getFacturaImpuestosEventuales();
    }

    public void setFacturaImpuestosEventuales(List<FacturaImpuestoEventual> facturaImpuestosEventuales) {
        this.factura.setFacturaImpuestosEventuales(facturaImpuestosEventuales);
    }

    public List<Email> getEmails() {
        return emails;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    /**
     * Scans the whole list, so if several emails are marked default the last one wins. Returns
     * null when none is marked.
     */
    public Email getDefaultEmail() {
        Email defaultEmail = null;
        for (Email email : emails) {
            if (email.getPredeterminado())
                defaultEmail = email;
        }
        return defaultEmail;
    }

    @Override
    public Factura getComprobante() {
        return factura;
    }

    public Integer getListaPrecioId() {
        return factura.getListaPrecioId();
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }

    @Override
    public List<FacturaArticulo> getArticulos() {
        // Returns null instead of failing when no note is held.
        return this.factura != null ? this.factura.getFacturaArticulos() : null;
    }

    public void setUsuarioId(int usuarioId) {
        factura.setUsuarioId(usuarioId);
    }

    public int getTipoCompFacturaId() {
        return this.factura.getTipoCompId();
    }

    /**
     * Builds a new line in several steps. It sets the quantity, then a unit price from the given
     * price and the article's price-list price, converted with the note's two rates. It adds the
     * article's client discount and the note's current document discounts, used only if the note
     * allows discounts. It adds the article's taxes, then appends the line to the note.
     */
    public FacturaArticulo addArticulo(Context context, ArticleForDocument articleForDocument, BigDecimal cantidad, BigDecimal precio, boolean isFromSelectPriceList) throws Exception {
        final FacturaArticuloBuilder facturaArticuloBuilder = new FacturaArticuloBuilder();
        FacturaArticulo facturaArticulo = facturaArticuloBuilder
                .articleForDocument(articleForDocument)
                .tipoCompFacturacion(this.tipoCompFacturacion)
                .condicionIVACliente(getCondicionCliente())
                .facturaGUID(this.factura.getFacturaGuid())
                .cantidad(cantidad)
                .precios(context, this.factura.getCotizacion(), this.factura.getCotizacionListaPrecio(), precio, articleForDocument.getPriceListPrice(), getImpuestos(), clientAppliesTaxInArticles)
                .descuentos(this.factura.getCotizacion(),
                        articleForDocument.getClienteArticuloDescuento(),
                        this.factura.getFacturaDescuentos(),
                        this.factura.getAplicaDescuentos())
                .impuestos(articleForDocument.getArticleTaxes(),
                        this.factura.getCalculaImpuestosPorArticulo(),
                        this.tipoCompFacturacion.getIncluyeImpuestosNoDiscriminablesEnPrecio(),
                        isFromSelectPriceList)
                .articuloId(articleForDocument.getArticleId())
                .build();
        getComprobante().addArticle(facturaArticulo);
        return facturaArticulo;
    }

    /**
     * Adds value to the quantity of the first line with that article id; for example, a quantity
     * of 2 with value 1 becomes 3. Returns that line, or null if no line matches. Only the
     * quantity changes here; prices and taxes are not rebuilt.
     */
    public FacturaArticulo incrementar(int articuloId, BigDecimal value) throws Exception {
        FacturaArticulo facturaArticuloAux = null;
        for (FacturaArticulo facturaArticulo : getComprobante().getFacturaArticulos()) {
            if (facturaArticulo.getArticuloId() == articuloId){
                BigDecimal newValue = facturaArticulo.getCantidad().add(value);
                facturaArticulo.setCantidad(newValue);
                facturaArticuloAux = facturaArticulo;
                break;
            }
        }
        return facturaArticuloAux;
    }

    public Moneda getMoneda() {
        return this.factura.getMoneda();
    }

    public Domicilio getDomicilioEntrega() {
        return this.factura.getDomicilioEntrega();
    }

    /**
     * With no articles, only the document discounts are replaced. Each line's discounts and
     * taxes are then rebuilt against the new list.
     */
    public void editFacturaDiscounts(List<FacturaDescuento> facturaDescuentos, boolean isFromSelectPriceList) {
        if (getArticulos() != null && getArticulos().size() > 0){
            for (FacturaArticulo facturaArticulo: getArticulos()) {
                if (facturaDescuentos != null)
                    try {
                        // Runs on every pass: the note's discount list is replaced again, then
                        // this line is rebuilt in place with its own line discounts and the new
                        // document list. A ParseException is printed and the loop moves on to the
                        // next line.
                        factura.editFacturaDescuento(facturaDescuentos);
                        FacturaArticuloBuilder facturaArticuloBuilder = new FacturaArticuloBuilder();
                        facturaArticuloBuilder
                                .facturaArticulo(facturaArticulo)
                                .descuentos(factura.getCotizacion(),
                                        facturaArticulo.getDescuentosRenglon(),
                                        facturaDescuentos,
                                        this.factura.getAplicaDescuentos())
                                .impuestos(this.factura.getCalculaImpuestosPorArticulo(),
                                        isFromSelectPriceList)
                                .build();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
            }
        } else if (facturaDescuentos != null) {
            factura.editFacturaDescuento(facturaDescuentos);
        }
    }

    public TipoCompFacturacion getTipoCompFacturacion() {
        return tipoCompFacturacion;
    }

    @Override
    public BigDecimal getMontoTotArtMonOrigen() {
        return this.factura.getMontoTotArtMonOrigen();
    }

    @Override
    public BigDecimal getMontoTotDescMonOrigen() {
        return this.factura.getMontoTotDescMonOrigen();
    }

    public BigDecimal getMontoTotMonOrigen() {
        return this.factura.getMontoTotMonOrigen();
    }

    @Override
    public BigDecimal getMontoTotImpMonOrigen() {
        return this.factura.getMontoImpMonOrigen();
    }

    @Override
    public BigDecimal getMontoImpuestosEventuales() {
        return this.factura.getMontoImpEventuales();
    }

    /**
     * Changes only the line whose GUID matches and that already has a line-discount list. That
     * line's discounts are replaced, then its discounts and taxes are recomputed against the
     * note's current document discounts. The search runs over the list passed in, and a
     * ParseException is printed and skipped.
     */
    public void editFacturaArticuloDiscounts(String facturaArticuloGuid, List<FacturaArticulo> facturaArticulos, List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentosRenglon, boolean isFromSelectPriceList) {
        if (facturaArticulos != null)
            for (FacturaArticulo facturaArticulo: facturaArticulos) {
                if (facturaArticulo.getFacturaArticuloGuid().equals(facturaArticuloGuid)
                        && facturaArticulo.getDescuentosRenglon() != null)
                    try {
                        facturaArticulo.editFacturaDescuentoRenglon(facturaArticuloDescuentosRenglon);
                        FacturaArticuloBuilder facturaArticuloBuilder = new FacturaArticuloBuilder();
                        facturaArticuloBuilder
                                .facturaArticulo(facturaArticulo)
                                .descuentos(factura.getCotizacion(),
                                        facturaArticulo.getDescuentosRenglon(),
                                        getFacturaDescuentos(),
                                        this.factura.getAplicaDescuentos())
                                .impuestos(this.factura.getCalculaImpuestosPorArticulo(),
                                        isFromSelectPriceList)
                                .build();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
            }
    }

    /**
     * Recomputes an existing line with the same steps as addArticulo, with two differences. The
     * base price is the line's stored original origin-currency price instead of a price-list
     * price. Taxes are recomputed from the line itself rather than from article tax data. The
     * note's addEditedArticle stores the result.
     */
    public FacturaArticulo addEditedArticle(Context context, FacturaArticulo facturaArticuloEdited, BigDecimal cantidad, BigDecimal precio, boolean isFromSelectPriceList) throws Exception {
        final FacturaArticuloBuilder facturaArticuloBuilder = new FacturaArticuloBuilder();
        FacturaArticulo facturaArticulo = facturaArticuloBuilder
                .facturaArticulo(facturaArticuloEdited)
                .tipoCompFacturacion(this.tipoCompFacturacion)
                .condicionIVACliente(getCondicionCliente())
                .facturaGUID(this.factura.getFacturaGuid())
                .cantidad(cantidad)
                .precios(context, this.factura.getCotizacion(), this.factura.getCotizacionListaPrecio(), precio, facturaArticuloEdited.getPrecioUniOriginalMonOrigen(), getImpuestos(), clientAppliesTaxInArticles)
                .descuentos(this.factura.getCotizacion(), facturaArticuloEdited.getDescuentosRenglon(), this.factura.getFacturaDescuentos(), this.factura.getAplicaDescuentos())
                .impuestos(this.factura.getCalculaImpuestosPorArticulo(),
                        isFromSelectPriceList)
                .build();
        factura.addEditedArticle(facturaArticulo);
        return facturaArticulo;
    }

    /**
     * Removes the first element equal to the given line, then stores the list back on the note.
     */
    public void removeArticle(FacturaArticulo facturaArticulo) {
        List<FacturaArticulo> lista = factura.getFacturaArticulos();
        lista.remove(facturaArticulo);
        factura.setFacturaArticulos(lista);
    }

    public int getMonedaId() {
        return this.factura.getMonedaId();
    }

    @Override
    public Collection<FacturaImpuesto> getImpuestos() {
        return this.factura.getFacturaImpuestos();
    }

    @Override
    public List<FacturaDescuento> getFacturaDescuentos() {
        return this.factura.getFacturaDescuentos();
    }

    @Override
    public void removeImpuesto(FacturaImpuesto facturaImpuesto) {
        factura.removeFacturaImpuesto(facturaImpuesto);
    }

    @Override
    public void addImpuesto(FacturaImpuesto facturaImpuesto) {
        factura.addFacturaImpuesto(facturaImpuesto);
    }

    /**
     * Loads the client's taxes and converts each one into a note tax. A null result adds nothing.
     */
    private void addFacturaImpuestos(Context context, Cliente cliente) throws Exception {
        final Collection<ClienteImpuesto> clienteImpuestos = new ClienteImpuestoManager(context).findByClientId(cliente.getClienteId());
        if (clienteImpuestos != null)
            for(ClienteImpuesto clienteImpuesto: clienteImpuestos) {
                addFacturaImpuesto(clienteImpuesto);
        }
    }

    /**
     * Creates a client tax entry for the note with a fresh GUID. It is marked as a client tax and
     * as not included in the price. The rate and the taxable-amount factor come from its tax
     * category.
     */
    private void addFacturaImpuesto(ClienteImpuesto clienteImpuesto) throws ParseException {
        if (clienteImpuesto != null){
            FacturaImpuesto facturaImpuesto = new FacturaImpuesto();
            Date fechaInicioVigencia = handleDate(clienteImpuesto.getFechaInicioVigencia());
            Date fechaFinVigencia = handleDate(clienteImpuesto.getFechaFinVigencia());
            Date today = handleDate(new Date());
            // Only taxes without end date or valid today are applied
            if (fechaFinVigencia == null
                    || (fechaInicioVigencia.before(today) || fechaInicioVigencia.equals(today))
                    && (fechaFinVigencia.after(today) || fechaFinVigencia.equals(today))) {
                // Reached when the tax has no end date, in which case the start date is not
                // checked. Also reached when today lies between start and end, both inclusive. For
                // example, a tax ending today still applies, because handleDate drops the time of
                // day before comparing.
                facturaImpuesto.setFacturaGuid(getComprobante().getFacturaGuid());
                facturaImpuesto.setCategoriaImpuestoId(clienteImpuesto.getCategoriaImpuestoId());
                facturaImpuesto.setFacturaImpuestoGuid(UUID.randomUUID().toString());
                facturaImpuesto.setIncluyePrecioNoDiscriminado(false);
                facturaImpuesto.setEsImpuestoCliente(true);

                CategoriaImpuesto categoriaImpuesto = clienteImpuesto.getCategoriaImpuesto();
                facturaImpuesto.setCategoriaImpuesto(categoriaImpuesto);

                if (categoriaImpuesto != null) {
                    facturaImpuesto.setTasa(categoriaImpuesto.getTasa());
                    facturaImpuesto.setFactorConversionMontoImponible(categoriaImpuesto.getFactorMontoImponible());
                } else {
                    // Without a category there is no rate, so the tax is skipped and its category
                    // and client ids are logged to Crashlytics.
                    String log = "CATEGORIA IMPUSTO NULL CategoriaImpuestoId: " + clienteImpuesto.getCategoriaImpuestoId() +
                            "  cliente: " + clienteImpuesto.getClienteId();
                    FirebaseCrashlytics.getInstance().log(log);
                    return;
                }

                // Adds the tax only when no equal entry is already present, as decided by
                // FacturaImpuesto's equality.
                if (factura.getFacturaImpuestos() == null || !factura.getFacturaImpuestos().contains(facturaImpuesto))
                    factura.addFacturaImpuesto(facturaImpuesto);
            }
        }
    }

    /**
     * Drops the time of day by formatting with dd/MM/yyyy and parsing back, which gives midnight
     * of the same day in the default time zone. An afternoon timestamp and midnight of that day
     * therefore compare equal. A null date gives null.
     */
    private Date handleDate(Date date) throws ParseException {
        Date parse = null;
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String format = simpleDateFormat.format(date);
            try {
                parse = simpleDateFormat.parse(format);
            } catch (ParseException e) {
                throw e;
            }
        }
        return parse;
    }

    /**
     * Copies a client discount into a note discount with a new GUID. It keeps the discount id,
     * description, order of application, percentage and maximum percentage.
     */
    private void addFacturaDescuento(ClienteDescuento clienteDescuento) {
        FacturaDescuento facturaDescuento = new FacturaDescuento();
        facturaDescuento.setDescuentoId(clienteDescuento.getDescuentoId());
        facturaDescuento.setFacturaGuid(getComprobante().getFacturaGuid());
        facturaDescuento.setDescripcion(clienteDescuento.getDescripcion());
        facturaDescuento.setFacturaDescuentoGuid(UUID.randomUUID().toString());
        facturaDescuento.setOrdenAplicacion(clienteDescuento.getOrdenAplicacion());
        facturaDescuento.setPorcentajeDescuento(clienteDescuento.getPorcentajeDescuento());
        facturaDescuento.setPorcentajeDescuentoMax(clienteDescuento.getPorcentajeDescuentoMaximo());
        factura.addFacturaDescuento(facturaDescuento);
    }

    private void addFacturaDescuentos(Context context, Cliente cliente) throws Exception {
        if (factura.getAplicaDescuentos()) {
            final Collection<ClienteDescuento> clienteDescuentos = new ClienteDescuentoManager(context).findByClientId(cliente.getClienteId());
            if (clienteDescuentos != null)
                for (ClienteDescuento clienteDescuento : clienteDescuentos) {
                    addFacturaDescuento(clienteDescuento);
                }
        }
    }

    /**
     * Read from the client attached to the note, not from a copy kept here.
     */
    public Integer getCondicionClienteId() {
        return factura.getClient().getCondicionIVAId();
    }

    public BigDecimal getMontoImpDiscriminados() {
        return factura.getMontoImpDiscriminados();
    }

    public BigDecimal getMontoImpNoDiscriminados() {
        return factura.getMontoImpNoDiscriminados();
    }

    /**
     * This IVA condition is what addArticulo and addEditedArticle pass to the line builder.
     */
    public CondicionIVA getCondicionCliente() {
        return this.factura.getClient().getCondicionIVA();
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return this.factura.getClasificadores();
    }

    public void setClasificadores(ArrayList<ClasificadorDocumento> clasificadores) {
        this.factura.setClasificadores(clasificadores);
    }

    public String getNotaCreditoGuid() {
        return factura.getFacturaGuid();
    }

    public boolean isClientAppliesTaxInArticles() {
        return clientAppliesTaxInArticles;
    }

    /**
     * The note's emails as a single string, kept apart from the Email entity list held in this
     * class.
     */
    public String getEmailCompleted() {
        return this.factura.getEmails();
    }

    public void setEmailCompleted(String emailsCompleted) {
        this.factura.setEmails(emailsCompleted);
    }

    public void setComprobanteAsociadoSeleccionado(boolean value) {
        this.comprobanteAsociadoSeleccionado = value;
    }

    public boolean getComprobanteAsociadoSeleccionado() {
        return comprobanteAsociadoSeleccionado;
    }

    /**
     * Stored only for callers; no calculation here uses it.
     */
    public ClienteEventualNoRegistrado getEventual() {
        return eventual;
    }

    public void setEventual(ClienteEventualNoRegistrado eventual) {
        this.eventual = eventual;
    }
}
