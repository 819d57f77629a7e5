/*
 * Wraps a Factura that is being built or edited and presents it to calculation code as a
 * comprobante, together with the client, an optional unregistered occasional client, the billing
 * type and an email list. The first constructor builds a new invoice. It resolves the price list,
 * fetches exchange rates, fills the header, loads the currency and delivery address, and then
 * copies the client's discounts and currently valid taxes onto it. The second constructor wraps an
 * existing invoice and, for proformas, refreshes its rates. Articles are added or rebuilt through
 * FacturaArticuloBuilder, which reads the invoice's rates, discounts and taxes as they stand at
 * that moment. Most getters delegate to the wrapped Factura, so changes are shared with anyone
 * else holding that object.
 */
package com.obrerix.domain.manager.calculate.facturas;

import android.content.Context;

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
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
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

public class FacturaForCalculation extends DocumentForCalculation implements Serializable, _IComprobanteForCalculation {

    private Factura factura;
    /**
     * Kept here rather than on the invoice, and passed to every exchange-rate lookup.
     */
    private int monedaLocalId;

    private TipoCompFacturacion tipoCompFacturacion;
    private List<Email> emails;
    /**
     * Copied once from the client at construction; later changes to the client are not seen.
     */
    private boolean clientAppliesTaxInArticles;
    /**
     * Stays null for a registered client; when set, no emails are fetched.
     */
    private ClienteEventualNoRegistrado eventual;
    private Cliente cliente;

    /**
     * tipoCompFacturacion, tipoComp, cliente and puntoDeVenta are dereferenced unconditionally, so
     * they must be non-null. monedaFactura may be null, in which case the invoice's currency id is
     * left unset.
     */
    public FacturaForCalculation(Cliente cliente, ClienteEventualNoRegistrado clienteEventual, Moneda monedaFactura, TipoComp tipoComp, TipoCompFacturacion tipoCompFacturacion, PuntosDeVenta puntoDeVenta, int monedaLocalId, int depositoId, Context context) throws Exception {
        this.monedaLocalId = monedaLocalId;
        this.cliente = cliente;
        this.eventual = clienteEventual;
        factura = new Factura();
        if(monedaFactura != null) {
            factura.setMonedaId(monedaFactura.getMonedaId());
        }

        ListaPrecio listaPrecio;
        // Price list precedence: a billing type with a list id greater than 0 wins and is written
        // into the passed Cliente as its default. Otherwise a registered client uses its own list.
        // Otherwise the occasional client's list is used, and it is also written into the Cliente.
        if(tipoCompFacturacion.getListaPrecioId() != null && tipoCompFacturacion.getListaPrecioId() > 0) {
            cliente.setListaPreciosDefectoId(tipoCompFacturacion.getListaPrecioId());

            listaPrecio = findListaPrecio(context, tipoCompFacturacion.getListaPrecioId());
            // The emails field is still unset inside the constructor, so this lookup always runs.
            if(emails == null) {
                emails = findEmails(context, cliente);
            }
        } else if(clienteEventual == null) {
            listaPrecio = findListaPrecioByClient(context, cliente);
            if(emails == null) {
                emails = findEmails(context, cliente);
            }
        } else {
            listaPrecio = findListaPrecio(context, clienteEventual.getListaPrecioId());
            // The occasional client takes the registered client's IVA condition and gets an empty
            // email list, so getDefaultEmail returns null for it.
            this.eventual.setCondicionId(this.cliente.getCondicionIVAId());
            cliente.setListaPreciosDefectoId(clienteEventual.getListaPrecioId());
            this.emails = new ArrayList<>();
        }

        // The rates relate three currencies: the invoice's, the price list's and the local one.
        // listaPrecio must have been found here, or this line fails.
        Cotizaciones cotizaciones = getCotizaciones(context, factura.getMonedaId(), listaPrecio.getMonedaId(), monedaLocalId);

        factura.setCotizacion(cotizaciones.getCotizacion());
        factura.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());

        if(tipoCompFacturacion != null) {
            factura.setTipoCompId(tipoCompFacturacion.getTipoCompId());
        }
        factura.setPuntoVentaId(puntoDeVenta.getPuntoDeVentaId());

        validateNumeroCAI(context, factura);

        this.tipoCompFacturacion = tipoCompFacturacion;
        factura.setClienteId(cliente.getClienteId());
        factura.setClient(cliente);
        factura.setAplicaDescuentos(tipoCompFacturacion.getAplicaDescuentos());
        factura.setEsProforma(tipoCompFacturacion.getEsProforma());

        // Electronic receipts start as pending. All others carry no electronic state.
        factura.setEsElectronico(tipoComp.getEsComprobanteElectronico());
        if(tipoComp.getEsComprobanteElectronico()) {
            factura.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.PENDIENTE);
        }else{
            factura.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.SIN_ESTADO);
        }
        factura.setFechaEmision(new Date());
        factura.setDepositoId(depositoId);
        factura.setClase('F');
        // This is replaced further down by the id of the resolved price list, so the billing-type
        // or client list decides the stored id.
        factura.setListaPrecioId(cliente.getListaPreciosDefectoId());

        // Only a registered client supplies a delivery address id. The address lookup below runs
        // in both cases.
        if(clienteEventual == null) {
            factura.setDomicilioId(cliente.getDomicilioPrincipalId());
        }

        factura.setAlreadySynchronized(false);
        NumeroCAIForDocumentsManager.setNumeroCAIToFactura(context,factura);

        Moneda moneda;
        MonedaManager monedaManager = new MonedaManager(context);
        moneda = monedaManager.find(factura.getMonedaId());
        factura.setMoneda(moneda);

        Domicilio domicilio;
        DomicilioManager domicilioManager = new DomicilioManager(context);
        domicilio = domicilioManager.find(factura.getDomicilioId());
        factura.setDomicilioEntrega(domicilio);
        factura.setListaPrecioId(listaPrecio.getListaPrecioId());
        // A new invoice starts with zero balance in both the origin and the local currency.
        factura.setSaldoMonOrigen(new BigDecimal(0));
        factura.setSaldoMonLocal(new BigDecimal(0));

        // Discounts must be added after setAplicaDescuentos above, because addFacturaDescuentos
        // returns early when that flag is false. A tax whose category is missing throws here and
        // aborts the whole construction.
        this.clientAppliesTaxInArticles = cliente.getCalculaImpuestosPorArticulo();
        addFacturaDescuentos(context, cliente);
        addFacturaImpuestos(context, cliente);
    }

    public FacturaForCalculation(Context context, Cliente cliente, Factura originalFactura, int monedaLocalId, boolean forProforma) throws DataException {
        // The invoice is set first, because the proforma branch below reads and writes it through
        // the field.
        setFactura(originalFactura);

        TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(context);
        // The billing type is reloaded from the invoice's stored type id rather than passed in.
        TipoCompFacturacion tipoCompFacturacion = tipoCompFacturacionManager.find(originalFactura.getTipoCompId());
        this.tipoCompFacturacion = tipoCompFacturacion;
        this.clientAppliesTaxInArticles = cliente.getCalculaImpuestosPorArticulo();

        if(originalFactura.getClienteEventualNoRegistrado() != null) {
            this.eventual = originalFactura.getClienteEventualNoRegistrado();
        }

        this.cliente = cliente;
        if(this.eventual == null) {
            if(this.emails == null) {
                this.emails = findEmails(context, cliente);
            }
        } else {
            // As in the other constructor, the occasional client inherits the passed client's IVA
            // condition and gets no emails.
            this.eventual.setCondicionId(this.cliente.getCondicionIVAId());
            this.emails = new ArrayList<>();
        }
        this.monedaLocalId = monedaLocalId;
        if (forProforma) {
            // The price list comes from the client stored on the invoice, not from the cliente
            // parameter. Only the two rates are refreshed; the articles are not rebuilt here.
            ListaPrecio listaPrecioPedido = findListaPrecioByClient(context, originalFactura.getClient());
            Cotizaciones currentCotizaciones = getCotizaciones(context, factura.getMonedaId(), listaPrecioPedido.getMonedaId(), monedaLocalId);
            factura.setCotizacion(currentCotizaciones.getCotizacion());
            factura.setCotizacionListaPrecio(currentCotizaciones.getCotizacionListaPrecio());

            validateNumeroCAI(context, factura);
        }
    }

    private List<Email> findEmails(Context context, Cliente client) throws DataException {
        EmailManager emailManager = new EmailManager(context);
        return emailManager.findEmailByClientId(client.getClienteId());
    }

    @Override
    public Collection<FacturaImpuestoEventual> getImpuestosEventuales(){
        // Occasional taxes live only on the invoice; this class keeps no copy.
        return factura.getFacturaImpuestosEventuales();
    }

    public void setFacturaImpuestosEventuales(List<FacturaImpuestoEventual> impuestosEventuales){
        factura.setFacturaImpuestosEventuales(impuestosEventuales);
    }

    public List<Email> getEmails() {
        return emails;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public Email getDefaultEmail() {
        // The loop does not stop at the first match, so when several emails are flagged default,
        // the last one in list order is returned. It returns null when none is flagged. The list
        // must be non-null, so a null passed to setEmails would break this method.
        Email emailDefault = null;
        for (Email email : this.emails) {
            if(email.getPredeterminado()) {
                emailDefault = email;
            }
        }
        return  emailDefault;
    }

    @Override
    public Factura getComprobante() {
        return factura;
    }

    public int getListaPrecioId() {
        return factura.getListaPrecioId();
    }

    public void setFactura(Factura originalFactura) {
        this.factura = originalFactura;
    }

    @Override
    public List<FacturaArticulo> getArticulos() {
        // Returns null only when no invoice has been set.
        return factura != null ? factura.getFacturaArticulos() : null;
    }

    public void setUsuarioId(int usuarioId) {
        factura.setUsuarioId(usuarioId);
    }

    public int getTipoCompFacturaId() {
        return factura.getTipoCompId();
    }

    public FacturaArticulo addArticulo(Context context, ArticleForDocument article, BigDecimal cantidad, BigDecimal priceOriginal, boolean isNewArticle) throws Exception {
        // The invoice's articles are sorted by ascending entry order before the new entry order is
        // taken from the invoice. The built article is appended at the end.
        factura.orderArticles(FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);

        int newOrdenDeIngreso = factura.getNewOrdenDeIngreso();

        FacturaArticuloBuilder builder = new FacturaArticuloBuilder();
        // Prices use the invoice's two rates, the caller's original price and the article's
        // price-list price, and they see the invoice taxes present at this moment. Discounts
        // combine the client-article discount with the invoice discounts, under the invoice's
        // apply-discounts flag. Taxes use the article's own taxes and the billing type's rule for
        // non-discriminated taxes.
        FacturaArticulo fa = builder.articleForDocument(article)
                .tipoCompFacturacion(this.tipoCompFacturacion)
                .condicionIVACliente(getCondicionCliente())
                .facturaGUID(this.factura.getFacturaGuid())
                .cantidad(cantidad)
                .ordenDeIngreso(newOrdenDeIngreso)
                .precios(context,
                        this.factura.getCotizacion(),
                        this.factura.getCotizacionListaPrecio(),
                        priceOriginal,
                        article.getPriceListPrice(),
                        getImpuestos(),
                        this.clientAppliesTaxInArticles)
                .descuentos(this.factura.getCotizacion(),
                        article.getClienteArticuloDescuento(),
                        this.factura.getFacturaDescuentos(),
                        this.factura.getAplicaDescuentos())
                .impuestos(
                        article.getArticleTaxes(),
                        this.factura.getCalculaImpuestosPorArticulo(),
                        this.tipoCompFacturacion.getIncluyeImpuestosNoDiscriminablesEnPrecio(),
                        isNewArticle)
                .articuloId(article.getArticleId())
                .build();

        this.getComprobante().addArticle(fa);
        return fa;
    }

    public FacturaArticulo incrementar(int articuloId, BigDecimal cantidad) throws Exception {
        // Only the first article with a matching id is changed. For example, a quantity of 2 plus
        // 3 gives 5. Nothing else on the article is recalculated here. Returns null when no
        // article matches.
        for(FacturaArticulo fa : this.getComprobante().getFacturaArticulos()){
            if(fa.getArticuloId() == articuloId){
                fa.setCantidad(fa.getCantidad().add(cantidad));
                return fa;
            }
        }
        return null;
    }

    public Moneda getMoneda() {
        return factura.getMoneda();
    }

    public Domicilio getDomicilioEntrega() {
        return factura.getDomicilioEntrega();
    }

    /*
            Recalculo los precios de cada FacturaArticulo cuando
            se modifican los descuentos de la factura
         */
    public void editFacturaDiscounts(List<FacturaDescuento> facturaDescuentosFormEditted, boolean isNewArticle) {
        // Inside the loop, the edited list is stored on the invoice once per article. Each article
        // is then rebuilt with its own line discounts and the edited list passed directly. Only
        // the discount and tax steps of the builder run.
        List<FacturaArticulo> facturasBeforeUpdated;
        // With no articles, only the edited discounts are stored. Nothing happens when the edited
        // list is null. A ParseException
        // on one article is printed, and the loop goes on with the next.
        if(getArticulos() != null && getArticulos().size() > 0){
            facturasBeforeUpdated = getArticulos();
            for(FacturaArticulo nextFacturaArticulo : facturasBeforeUpdated) {
                if(facturaDescuentosFormEditted != null) {
                    try {
                        factura.editFacturaDescuento(facturaDescuentosFormEditted);
                        new FacturaArticuloBuilder().facturaArticulo(nextFacturaArticulo)
                                .descuentos(this.factura.getCotizacion(),
                                        nextFacturaArticulo.getDescuentosRenglon(),
                                        facturaDescuentosFormEditted,
                                        this.factura.getAplicaDescuentos())
                                .impuestos(
                                        this.factura.getCalculaImpuestosPorArticulo(),
                                        isNewArticle)
                                .build();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if(facturaDescuentosFormEditted != null) {
            factura.editFacturaDescuento(facturaDescuentosFormEditted);
        }
    }

    public TipoCompFacturacion getTipoCompFacturacion() {
        return tipoCompFacturacion;
    }

    @Override
    public BigDecimal getMontoTotArtMonOrigen() {
        return factura.getMontoTotArtMonOrigen();
    }

    @Override
    public BigDecimal getMontoTotDescMonOrigen() {
        return factura.getMontoTotDescMonOrigen();
    }

    public BigDecimal getMontoTotMonOrigen() {
        return factura.getMontoTotMonOrigen();
    }

    @Override
    public BigDecimal getMontoTotImpMonOrigen() {
        return factura.getMontoImpMonOrigen();
    }

    @Override
    public BigDecimal getMontoImpuestosEventuales() {
        return factura.getMontoImpEventuales();
    }

    /**
     * Only articles whose guid equals uuid and that already hold a line discount list are touched.
     * Each match is rebuilt with the current invoice discounts. The list is supplied by the
     * caller, and each article's guid must be non-null, since equals is called on it.
     */
    public void editFacturaArticuloDiscounts(String uuid, List<FacturaArticulo> facturasBeforeUpdated, List<FacturaArticuloDescuentoRenglon> facturaDescuentosRenglonFormEditted, boolean isNewArticle) {
        if(facturasBeforeUpdated != null) {
            for (FacturaArticulo nextFacturaArticulo : facturasBeforeUpdated) {
                if (nextFacturaArticulo.getFacturaArticuloGuid().equals(uuid) && nextFacturaArticulo.getDescuentosRenglon() != null) {
                    try {
                        nextFacturaArticulo.editFacturaDescuentoRenglon(facturaDescuentosRenglonFormEditted);
                        new FacturaArticuloBuilder().facturaArticulo(nextFacturaArticulo)
                                .descuentos(this.factura.getCotizacion(),
                                        nextFacturaArticulo.getDescuentosRenglon(),
                                        getFacturaDescuentos(),
                                        this.factura.getAplicaDescuentos())
                                .impuestos(
                                        this.factura.getCalculaImpuestosPorArticulo(),
                                        isNewArticle)
                                .build();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public FacturaArticulo addEditedArticle(Context context, FacturaArticulo fa, BigDecimal cantidad, BigDecimal priceOriginal, boolean isNewArticle) throws Exception {
        FacturaArticuloBuilder builder = new FacturaArticuloBuilder();
        // The builder starts from the existing article. The reference price is that article's
        // original unit price in the origin currency, and no new entry order or article tax list
        // is passed. The invoice then receives the result through addEditedArticle rather than
        // addArticle.
        FacturaArticulo newFa = builder.facturaArticulo(fa)
                .tipoCompFacturacion(this.tipoCompFacturacion)
                .condicionIVACliente(getCondicionCliente())
                .facturaGUID(this.factura.getFacturaGuid())
                .cantidad(cantidad)
                .precios(context,
                        this.factura.getCotizacion(),
                        this.factura.getCotizacionListaPrecio(),
                        priceOriginal,
                        fa.getPrecioUniOriginalMonOrigen(),
                        getImpuestos(),
                        this.clientAppliesTaxInArticles)
                .descuentos(this.factura.getCotizacion(),
                        fa.getDescuentosRenglon(),
                        this.factura.getFacturaDescuentos(),
                        this.factura.getAplicaDescuentos())
                .impuestos(
                        this.factura.getCalculaImpuestosPorArticulo(),
                        isNewArticle)
                .build();

        this.factura.addEditedArticle(newFa);
        return newFa;
    }

    public void removeArticle(FacturaArticulo fa){
        // List.remove drops only the first element equal to fa. The same list is then set back on
        // the invoice.
        List<FacturaArticulo> facturaArticulos = factura.getFacturaArticulos();
        facturaArticulos.remove(fa);
        factura.setFacturaArticulos(facturaArticulos);
    }

    public int getMonedaId() {
        return factura.getMonedaId();
    }

    public int getMonedaLocalId() {
        return monedaLocalId;
    }

    public boolean isClientAppliesTaxInArticles() {
        return this.clientAppliesTaxInArticles;
    }

    public ClienteEventualNoRegistrado getEventual() {
        return eventual;
    }

    public void setEventual(ClienteEventualNoRegistrado eventual) {
        this.eventual = eventual;
    }

    @Override
    public Collection<FacturaImpuesto> getImpuestos() {
        return factura.getFacturaImpuestos();
    }

    @Override
    public List<FacturaDescuento> getFacturaDescuentos() {
        return factura.getFacturaDescuentos();
    }

    @Override
    public void removeImpuesto(FacturaImpuesto impuesto) {
        factura.removeFacturaImpuesto(impuesto);
    }

    @Override
    public void addImpuesto(FacturaImpuesto impuesto) {
        factura.addFacturaImpuesto(impuesto);
    }

    private void addFacturaImpuestos(Context context, Cliente cliente) throws Exception {
        ClienteImpuestoManager clienteImpuestoManager = new ClienteImpuestoManager(context);
        // Client taxes are copied one by one. An exception on any one of them stops the rest.
        Collection<ClienteImpuesto> clienteImpuestos = clienteImpuestoManager.findByClientId(cliente.getClienteId());

        if (clienteImpuestos != null) {
            for (ClienteImpuesto clienteImpuesto : clienteImpuestos) {
                addFacturaImpuesto(clienteImpuesto);
            }
        }
    }

    private void addFacturaImpuesto(ClienteImpuesto clienteImpuesto) throws Exception {
        if(clienteImpuesto == null) {
            return;
        }

        FacturaImpuesto facturaImpuesto = new FacturaImpuesto();

        Date fechaInicioVigencia = handleDate(clienteImpuesto.getFechaInicioVigencia());
        Date fechaFinVigencia = handleDate(clienteImpuesto.getFechaFinVigencia());

        // All three dates are cut to midnight so the window below compares whole days.
        Date currentDate = handleDate(new Date());

        // Only taxes valid today (or without end date) are applied
        if(fechaFinVigencia != null) {
            // The window is inclusive at both ends: a tax ending today still applies, while one
            // that ended yesterday or starts tomorrow is skipped. A tax with no end date is
            // applied without checking its start date.
            if(!((fechaInicioVigencia.before(currentDate) || fechaInicioVigencia.equals(currentDate)) && (fechaFinVigencia.after(currentDate) || fechaFinVigencia.equals(currentDate)))) {
                return;
            }
        }

        facturaImpuesto.setFacturaGuid(getComprobante().getFacturaGuid());
        facturaImpuesto.setCategoriaImpuestoId(clienteImpuesto.getCategoriaImpuestoId());
        facturaImpuesto.setFacturaImpuestoGuid(UUID.randomUUID().toString());
        // Client taxes are marked as client-owned and as not included in the non-discriminated
        // price.
        facturaImpuesto.setIncluyePrecioNoDiscriminado(false);
        facturaImpuesto.setEsImpuestoCliente(true);

        CategoriaImpuesto categoriaImpuesto = clienteImpuesto.getCategoriaImpuesto();
        facturaImpuesto.setCategoriaImpuesto(categoriaImpuesto);

        // The check comes after the category has been stored on the new tax. The throw then
        // discards it before it reaches the invoice.
        if(categoriaImpuesto == null) {
            String exceptionMessage = "CATEGORIA IMPUSTO NULL CategoriaImpuestoId: " + clienteImpuesto.getCategoriaImpuestoId() + "  cliente: " + clienteImpuesto.getClienteId();
            throw new Exception(exceptionMessage);
        }

        facturaImpuesto.setTasa(categoriaImpuesto.getTasa());
        facturaImpuesto.setFactorConversionMontoImponible(categoriaImpuesto.getFactorMontoImponible());

        // An entry equal to one already on the invoice is not added twice.
        if(factura.getFacturaImpuestos() == null || !factura.getFacturaImpuestos().contains(facturaImpuesto)) {
            factura.addFacturaImpuesto(facturaImpuesto);
        }
    }

    // Strips the time part of the date
    private Date handleDate(Date dateValue) throws ParseException {
        // A null date gives null. Formatting to day/month/year and parsing back gives midnight of
        // that day in the default time zone, with the time dropped. The catch block rethrows the
        // same exception.
        Date date = null;
        if (dateValue != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateFormated = dateFormat.format(dateValue);

            try {
                date = dateFormat.parse(dateFormated);
            } catch (ParseException e) {
                throw e;
            }
        }
        return date;
    }

    private void addFacturaDescuento(ClienteDescuento clienteDescuento) {
        // Each copied discount gets a fresh guid and is tied to this invoice. The application
        // order and both the percentage and its maximum come from the client discount.
        FacturaDescuento facturaDescuento = new FacturaDescuento();
        facturaDescuento.setDescuentoId(clienteDescuento.getDescuentoId());
        facturaDescuento.setFacturaGuid(this.getComprobante().getFacturaGuid());
        facturaDescuento.setDescripcion(clienteDescuento.getDescripcion());
        facturaDescuento.setFacturaDescuentoGuid(UUID.randomUUID().toString());
        facturaDescuento.setOrdenAplicacion(clienteDescuento.getOrdenAplicacion());
        facturaDescuento.setPorcentajeDescuento(clienteDescuento.getPorcentajeDescuento());
        facturaDescuento.setPorcentajeDescuentoMax(clienteDescuento.getPorcentajeDescuentoMaximo());
        factura.addFacturaDescuento(facturaDescuento);
    }

    private void addFacturaDescuentos(Context context, Cliente cliente) throws Exception {

        // This reads the flag set from the billing type, so it must run after the flag is set.
        if(!factura.getAplicaDescuentos()) {
            return;
        }

        ClienteDescuentoManager clienteDescuentoManager = new ClienteDescuentoManager(context);

        Collection<ClienteDescuento> clienteDescuentos = clienteDescuentoManager.findByClientId(cliente.getClienteId());

        if (clienteDescuentos != null) {
            for (ClienteDescuento clienteDescuento : clienteDescuentos) {
                addFacturaDescuento(clienteDescuento);
            }
        }
    }

    public Integer getCondicionClienteId() {
        // Reads the client stored on the invoice, which in the second constructor may differ from
        // the cliente parameter.
        return factura.getClient().getCondicionIVAId();
    }

    public BigDecimal getMontoImpDiscriminados(){
        return factura.getMontoImpDiscriminados();
    }

    public BigDecimal getMontoImpNoDiscriminados(){
        return factura.getMontoImpNoDiscriminados();
    }

    public CondicionIVA getCondicionCliente() {
        return factura.getClient().getCondicionIVA();
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return factura.getClasificadores();
    }

    public void setClasificadores(List<ClasificadorDocumento> clasificadores) {
        factura.setClasificadores(clasificadores);
    }

    public String getFacturaGuid() {
        return factura.getFacturaGuid();
    }

    public String getEmailCompleted(){
        // The invoice keeps its emails as a single string, apart from the Email list held in this
        // class.
        return this.factura.getEmails();
    }

    public void setEmailCompleted(String emailCompleted){
        this.factura.setEmails(emailCompleted);
    }

    public Cliente getCliente(){
        // Returns the client passed to the constructor, not the invoice's own client.
        return cliente;
    }
}
