/*
 * Wraps a Pedido so the calculation layer can build and edit it. The constructors either take an
 * existing order or create a new one, find its price list and exchange rates through the inherited
 * DocumentForCalculation helpers, and copy the client's discounts into it; only a new order also
 * gets the client's taxes. Articles are then added, edited and re-priced through
 * PedidoArticuloBuilder, which receives the order's exchange rate, order discounts, discount flag
 * and per-article tax flag on every call. Most getters and setters delegate straight to the
 * wrapped Pedido, which holds all state besides the client and unregistered-customer references.
 * ParseExceptions during article building are printed, not thrown.
 */
package com.obrerix.domain.manager.calculate.pedidos;

import android.content.Context;

import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.calculate.Cotizaciones;
import com.obrerix.common.util.DateHelper;
import com.obrerix.domain.manager.calculate.DocumentForCalculation;
import com.obrerix.domain.manager.calculate.builder.PedidoArticuloBuilder;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PedidoForCalculation extends DocumentForCalculation implements Serializable {

    /**
     * The wrapped order; the amount getters and most others read from it.
     */
    private Pedido pedido;
    /**
     * Unregistered customer; in the new-order constructor its price list is used unless the
     * document type names one.
     */
    private ClienteEventualNoRegistrado eventual;
    /**
     * In the first constructor this can differ from pedido.getClient(); getClienteDescuentos reads
     * the order's client, not this field.
     */
    private Cliente cliente;

    /**
     * Takes an existing order together with a separately given client. The price list used for the
     * rates comes from pedido.getClient(), while discounts are loaded for the cliente argument; no
     * client taxes are added. With loadCotizaciones false the order keeps the rates it already
     * carries.
     */
    public PedidoForCalculation(Context context, Cliente cliente, Pedido pedido, int cotizacionDef, boolean loadCotizaciones) throws Exception
    {
        setPedido(pedido);
        this.eventual = pedido.getClienteEventualNoRegistrado();
        this.cliente  = cliente;
        if(loadCotizaciones) {
            ListaPrecio listaPrecio = this.findListaPrecioByClient(context, pedido.getClient());
            Cotizaciones cotizaciones = this.getCotizaciones(context, this.pedido.getMonedaId(), listaPrecio.getMonedaId(), cotizacionDef);
            this.pedido.setCotizacion(cotizaciones.getCotizacion());
            this.pedido.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());
        }

        // Runs after the rates, and adds anything only when the order's discount flag is already
        // set.
        addPedidoDescuentos(context, this.cliente);
    }

    /**
     * Same as the constructor above, but it takes the client from the order and adds neither
     * discounts nor taxes.
     */
    public PedidoForCalculation(Context context, Pedido pedido, int cotizacionDef, boolean loadCotizaciones) throws Exception
    {
        this.setPedido(pedido);
        this.eventual = pedido.getClienteEventualNoRegistrado();
        this.cliente  = pedido.getClient();
        if(loadCotizaciones) {
            ListaPrecio listaPrecio = this.findListaPrecioByClient(context, pedido.getClient());
            Cotizaciones cotizaciones = this.getCotizaciones(context, this.pedido.getMonedaId(), listaPrecio.getMonedaId(), cotizacionDef);
            this.pedido.setCotizacion(cotizaciones.getCotizacion());
            this.pedido.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());
        }

    }

    /**
     * Builds a new order from scratch, in steps that later steps rely on. The currency goes on the
     * order before getCotizaciones. The client's default price list id is overwritten before it is
     * copied to the order. The discount flag from tipoCompPedido is set before addPedidoDescuentos
     * checks it. puntoDeVenta is dereferenced whatever its value, so it must not be null.
     */
    public PedidoForCalculation(Cliente cliente,ClienteEventualNoRegistrado eventual, Moneda moneda, TipoCompPedido tipoCompPedido, PuntosDeVenta puntoDeVenta, boolean borrador, int cotizacionDef, Context context) throws Exception {

        this.cliente = cliente;
        this.eventual = eventual;
        this.pedido = new Pedido();
        this.pedido.setBorrador(borrador);
        // A client with no numeric id is referenced by its GUID; getDomicilioEntrega later makes
        // the same choice.
        if(cliente.getClienteId() == null) {
            this.pedido.setClienteGUID(cliente.getClienteGUID());
        } else {
            this.pedido.setClienteId(cliente.getClienteId());
        }

        this.pedido.setClient(cliente);

        if(moneda != null){
            this.pedido.setMonedaId(moneda.getMonedaId());
            this.pedido.setMoneda(moneda);
        }

        ListaPrecio listaPrecio;
        // Price list order of choice: a positive list id on the document type wins, then the
        // unregistered customer's list, then the client's own. Example: a document type with list
        // id 0 plus an eventual customer means the eventual's list is used. In the first two
        // branches the id is also written into the client, which is where the order's list id is
        // read from further down.
        if (tipoCompPedido != null && tipoCompPedido.getListaPrecioId() != null && tipoCompPedido.getListaPrecioId() > 0) {
            cliente.setListaPreciosDefectoId(tipoCompPedido.getListaPrecioId());
            listaPrecio = findListaPrecio(context, tipoCompPedido.getListaPrecioId());
        } else {
            if (eventual == null) {
                listaPrecio = this.findListaPrecioByClient(context, cliente);
            } else {
                cliente.setListaPreciosDefectoId(eventual.getListaPrecioId());
                listaPrecio = findListaPrecio(context, eventual.getListaPrecioId());
            }
        }

        Cotizaciones cotizaciones = this.getCotizaciones(context, this.pedido.getMonedaId(), listaPrecio.getMonedaId(), cotizacionDef);
        this.pedido.setCotizacion(cotizaciones.getCotizacion());
        this.pedido.setCotizacionListaPrecio(cotizaciones.getCotizacionListaPrecio());

        if (tipoCompPedido != null){
            this.pedido.setTipoPedidoId(tipoCompPedido.getTipoCompId());
            this.pedido.setAplicaDescuentos(tipoCompPedido.getAplicaDescuentos());
        }

        // Both dates start as now; setFechaEntrega later compares each article's date against this
        // delivery date.
        this.pedido.setFechaEmision(new Date());
        this.pedido.setFechaEntrega(new Date());
        this.pedido.setListaPrecioId(cliente.getListaPreciosDefectoId());
        this.pedido.setPuntoVentaId(puntoDeVenta.getPuntoDeVentaId());
        this.pedido.setAlreadySynchronized(false);


        // Must run after the client id or GUID is on the order, since the address lookup reads
        // them.
        getDomicilioEntrega(context);

        addPedidoDescuentos(context, cliente);
        addPedidoImpuestos(context, cliente);

    }




    /**
     * Copies a client discount into a new order-level discount with a fresh random GUID. The copy
     * is linked by the order's GUID and keeps the client's application order, percentage and
     * maximum percentage. Nothing here checks for an existing entry with the same descuentoId.
     */
    public void addPedidoDescuento(ClienteDescuento clienteDescuento) {
        PedidoDescuento pedidoDescuento = new PedidoDescuento();
        pedidoDescuento.setDescuentoId(clienteDescuento.getDescuentoId());
        pedidoDescuento.setPedidoGUID(this.getComprobante().getPedidoGuid());
        pedidoDescuento.setDescripcion(clienteDescuento.getDescripcion());
        pedidoDescuento.setPedidoDescuentoGUID(UUID.randomUUID().toString());
        pedidoDescuento.setOrdenAplicacion(clienteDescuento.getOrdenAplicacion());
        pedidoDescuento.setPorcentajeDescuento(clienteDescuento.getPorcentajeDescuento());
        pedidoDescuento.setPorcentajeDescuentoMaximo(clienteDescuento.getPorcentajeDescuentoMaximo());
        pedido.addPedidoDescuento(pedidoDescuento);
    }

    /**
     * A null tax is ignored. The tax is added when it has no end date, or when start <= today <=
     * end by calendar day, with both ends inclusive.
     */
    public void addPedidoImpuesto(ClienteImpuesto clienteImpuesto){
        if(clienteImpuesto == null){
            return;
        }

        PedidoImpuesto pedidoImpuesto = new PedidoImpuesto();
        // handleDate strips the time, so these comparisons are made by calendar day.
        Date vigenciaInicio = handleDate(clienteImpuesto.getFechaInicioVigencia());
        Date vigenciaFin = handleDate(clienteImpuesto.getFechaFinVigencia());
        Date now = handleDate(new Date());
        // With no end date the tax applies whatever the start date, which is then not read.
        // Otherwise both ends count: with start on day 1, end on day 31 and today day 31,
        // equals(now) holds and the tax is added; on the next day it is skipped.
        if(vigenciaFin == null || ((vigenciaInicio.before(now) || vigenciaInicio.equals(now)) && (vigenciaFin.after(now) || vigenciaFin.equals(now)))){
            pedidoImpuesto.setPedidoGUID(this.getComprobante().getPedidoGuid());
            pedidoImpuesto.setCategoriaImpuestoId(clienteImpuesto.getCategoriaImpuestoId());
            pedidoImpuesto.setPedidoImpuestoGUID(UUID.randomUUID().toString());
            pedidoImpuesto.setCategoriaImpuesto(clienteImpuesto.getCategoriaImpuesto());
            pedidoImpuesto.setEsImpuestoCliente(true);
            pedidoImpuesto.setTasa(clienteImpuesto.getCategoriaImpuesto().getTasa());
            pedidoImpuesto.setFactorMontoImponible(clienteImpuesto.getCategoriaImpuesto().getFactorMontoImponible());
            this.pedido.addPedidoImpuesto(pedidoImpuesto);
            if(this.pedido.getPedidoImpuestos() == null ||  !this.pedido.getPedidoImpuestos().contains(pedidoImpuesto) ) {
                this.pedido.addPedidoImpuesto(pedidoImpuesto);
            }
        }
    }
    /**
     * Adds cantidadAdicional to the first article with this id and returns that article, or null
     * when none matches. Only the quantity changes; prices, discounts and totals are not
     * recomputed. The order's article list must not be null.
     */
    public PedidoArticulo incrementar(int articuloId, BigDecimal cantidadAdicional ) {
        PedidoArticulo pedidoArticulo=null;
        for(PedidoArticulo articulo:pedido.getPedidoArticulos())
        {
            if(articulo.getArticuloId()==articuloId) {
                    articulo.setCantidad(articulo.getCantidad().add(cantidadAdicional));
                    pedidoArticulo=articulo;
                    break;
            }
        }
        return pedidoArticulo;
    }

    public PedidoArticulo addArticulo(   ArticleForDocument articleForDocument,
                                         BigDecimal cantidad,
                                         BigDecimal priceMonedaDef,
                                         boolean    aplicarImpuestos

    )
    {
       // The articles are sorted ascending by entry order before getNewOrdenDeIngreso is asked for
       // the new article's number.
       pedido.orderArticles( PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
       int ordenDeIngreso    = pedido.getNewOrdenDeIngreso();
       PedidoArticulo result = null;
       try {
           // The builder gets both exchange rates with the default-currency price and the list
           // price, the client-article discount along with the order discounts and discount flag,
           // and the article taxes with the per-article tax flag. If build throws ParseException,
           // the article is neither dated nor added, and null is returned.
           result = new PedidoArticuloBuilder()
               .articleForDocument   ( articleForDocument)
               .pedidoGUID(pedido.getPedidoGuid())
               .cantidad             (cantidad)
               .ordenDeIngreso       (ordenDeIngreso)
               .precios              (pedido.getCotizacion(),
                                      pedido.getCotizacionListaPrecio(),
                                      priceMonedaDef,
                                      articleForDocument.getPriceListPrice()
                                      )
               .descuentos           (  pedido.getCotizacion(),
                                        articleForDocument.getClienteArticuloDescuento(),
                                        pedido.getPedidoDescuentos(),
                                        pedido.getAplicaDescuentos()

                                       )
               .impuestos             (articleForDocument.getArticleTaxes(),
                                       pedido.getCalculaImpuestosPorArticulo(),
                                       aplicarImpuestos
               )
               .articuloId(articleForDocument.getArticleId())
               .build();
               // The new article starts with the order's delivery date, so a later setFechaEntrega
               // moves it along with the order.
               result.setFechaEntrega(this.pedido.getFechaEntrega());
               this.getComprobante().addArticle(result);
       } catch (ParseException e) {
           e.printStackTrace();
       }
        return result;
    }

    /**
     * Rebuilds an existing article with a new quantity and a price given by the caller. It keeps
     * the article's current line discounts and taxes and applies the order's discounts, then hands
     * the article to the order as edited. On ParseException null is returned and the order is not
     * updated.
     */
    public PedidoArticulo addEditedArticle(PedidoArticulo pedidoArticulo, BigDecimal newQuantity, BigDecimal price, boolean aplicarImpuestos) {
        PedidoArticulo result = null;
        try {
            result = new PedidoArticuloBuilder()
                    .pedidoArticulo(pedidoArticulo)
                    .pedidoGUID(pedido.getPedidoGuid())
                    .cantidad(newQuantity)
                    .preciosEdited(pedido.getCotizacion(),  price)
                    .descuentos(pedido.getCotizacion(),
                            pedidoArticulo.getDescuentosRenglon(),
                            pedido.getPedidoDescuentos(),
                            pedido.getAplicaDescuentos())
                    .impuestos(pedidoArticulo.getImpuestos(),
                            pedido.getCalculaImpuestosPorArticulo(),
                            aplicarImpuestos)
                    .build();

            this.getComprobante().addEditedArticle(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Replaces the order discounts, then runs discounts and taxes again for every article, passing
     * the new list directly rather than reading it back from the order. With descuentos null
     * nothing is changed, neither the order list nor the articles. The value returned by build()
     * is ignored.
     */
    public void editPedidoDiscounts(List<PedidoDescuento> descuentos, boolean aplicarImpuestos){
        if (descuentos != null) {
            this.pedido.editPedidoDescuento(descuentos);
        }
        if(getArticulos() != null && getArticulos().size() > 0) {
            for(PedidoArticulo pedidoArticulo : getArticulos()) {
                if (descuentos != null) {
                    try {
                        new PedidoArticuloBuilder()
                                .pedidoArticulo(pedidoArticulo)
                                .descuentos(pedido.getCotizacion(),
                                        pedidoArticulo.getDescuentosRenglon(),
                                        descuentos,
                                        pedido.getAplicaDescuentos())
                                .impuestos(pedidoArticulo.getImpuestos(),
                                        pedido.getCalculaImpuestosPorArticulo(),
                                        aplicarImpuestos)
                                .build();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Applies the edited line discounts to every article in the given list whose GUID matches,
     * then recalculates it with the order's current discounts and flags. The list passed in is
     * searched, not the order's own. Articles whose line-discount list is null are skipped along
     * with their edits.
     */
    public void editPedidoArticuloDiscounts(String pedidoArticuloGUID, List<PedidoArticulo> articulos, List<PedidoArticuloDescuentoRenglon> editedArticleDiscounts, boolean aplicarImpuestos){
        if(articulos != null){
                for(PedidoArticulo pedidoArticulo : articulos) {
                    if(pedidoArticulo.getPedidoArticuloGUID().equals(pedidoArticuloGUID)) {
                        if (pedidoArticulo.getDescuentosRenglon() != null) {
                            try {
                                pedidoArticulo.editPedidoDescuentoRenglon(editedArticleDiscounts);
                                new PedidoArticuloBuilder()
                                        .pedidoArticulo(pedidoArticulo)
                                        .descuentos(pedido.getCotizacion(),
                                                pedidoArticulo.getDescuentosRenglon(),
                                                getPedidoDescuentos(),
                                                pedido.getAplicaDescuentos())
                                        .impuestos(pedidoArticulo.getImpuestos(),
                                                pedido.getCalculaImpuestosPorArticulo(),
                                                aplicarImpuestos)
                                        .build();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
        }
    }
    /**
     * Same flow as editPedidoArticuloDiscounts; the only difference is that
     * editPedidoDescuentoRenglonMassive is called on the matched article.
     */
    public void editPedidoArticuloDiscountsMassive(String pedidoArticuloGUID, List<PedidoArticulo> articulos, List<PedidoArticuloDescuentoRenglon> editedArticleDiscounts,  boolean aplicarImpuestos){
        if(articulos != null){
            for(PedidoArticulo pedidoArticulo : articulos) {
                if(pedidoArticulo.getPedidoArticuloGUID().equals(pedidoArticuloGUID)) {
                    if(pedidoArticulo.getDescuentosRenglon() != null) {
                        try {
                            pedidoArticulo.editPedidoDescuentoRenglonMassive(editedArticleDiscounts);
                            new PedidoArticuloBuilder()
                                    .pedidoArticulo(pedidoArticulo)
                                    .descuentos(pedido.getCotizacion(),
                                            pedidoArticulo.getDescuentosRenglon(),
                                            getPedidoDescuentos(),
                                            pedido.getAplicaDescuentos())
                                    .impuestos(pedidoArticulo.getImpuestos(),
                                            pedido.getCalculaImpuestosPorArticulo(),
                                            aplicarImpuestos)
                                    .build();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns midnight of the date's day in the default time zone; null stays null.
     */
    public Date handleDate(Date date) {
        if(date!= null) {
            // Formatting to day/month/year and parsing back drops the time: 14:35 on some day
            // becomes 00:00 of that day in the default time zone.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                return format.parse(format.format(date));
            } catch (ParseException e) {
                // If parsing fails, the original date with its time is returned, so comparisons by
                // day in addPedidoImpuesto would then include the time.
                return date;
            }
        }
        return date;
    }

    /**
     * Removes by equals from the order's list; totals are not recalculated here.
     */
    public void removeArticle(PedidoArticulo pedidoArticulo) {
        this.pedido.getPedidoArticulos().remove(pedidoArticulo);
    }
    /**
     * Calls changePedidoDiscount on every order discount with the same GUID and percentages; the
     * check for which entry changes happens inside PedidoDescuento.
     */
    public void changePedidoDiscount( String pedidoDescuentoGUID, BigDecimal newPercentage, BigDecimal maxPercentage ) {

        for(PedidoDescuento pedidoDescuento : getPedidoDescuentos()) {
            pedidoDescuento.changePedidoDiscount(pedidoDescuentoGUID,newPercentage,maxPercentage);
        }
    }

    public BigDecimal getMontoTotArtMonLocal() {
        return pedido.getMontoTotArtMonLocal();
    }

    public BigDecimal getMontoTotDescMonLocal() {
        return pedido.getMontoTotDescMonLocal();
    }

    public BigDecimal getMontoTotMonLocal() {
        return pedido.getMontoTotMonLocal();
    }

    public BigDecimal getMontoTotArtMonOrigen() {
        return pedido.getMontoTotArtMonOrigen();
    }

    public BigDecimal getMontoTotMonOrigen() {
        return pedido.getMontoTotMonOrigen();
    }

    public List<PedidoDescuento> getPedidoDescuentos() {
        return pedido.getPedidoDescuentos();
    }

    public List<PedidoArticulo> getArticulos() {
        // Returns null only when no order is wrapped.
        return pedido != null ? pedido.getPedidoArticulos() : null;
    }

    public List<ClienteDescuento> getClienteDescuentos() {
        // Reads the discounts of the order's client, not of the cliente field.
        return pedido.getClient().getDescuentos();
    }

    public List<PedidoImpuesto> getImpuestos() {
        return pedido.getPedidoImpuestos();
    }

    public Pedido getComprobante() {
        return this.pedido;
    }

    public int getListaPrecioId() {
        return this.pedido.getListaPrecioId();
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public Moneda getMoneda() {
        return pedido.getMoneda();
    }

    public int getMonedaId() {
        return pedido.getMonedaId();
    }

    public void setUsuarioId(int usuarioId) {
        pedido.setUsuarioId(usuarioId);
    }

    /**
     * Looks up the client's main address by GUID when the order has a client GUID, otherwise by
     * id, matching how the new-order constructor stored the client. The address is linked by its
     * GUID when it has one, otherwise by its id. If no main address is found, the order gets no
     * delivery address.
     */
    private void getDomicilioEntrega(Context context) throws Exception {
        DomicilioManager domicilioManager = new DomicilioManager(context);
        Domicilio domicilioEntrega = null;
        if(pedido.getClienteGUID() != null) {
            domicilioEntrega = domicilioManager.findMainAddressForClient(pedido.getClienteGUID());
        } else {
            domicilioEntrega = domicilioManager.findMainAddressForClient(pedido.getClienteId());
        }
        if (domicilioEntrega != null) {
            pedido.setDomicilioEntrega(domicilioEntrega);
            if(domicilioEntrega.getDomicilioGuid() != null) {
                pedido.setDomicilioGuid(domicilioEntrega.getDomicilioGuid());
            } else {
                pedido.setDomicilioId(domicilioEntrega.getDomicilioId());
            }
        }
    }

    public BigDecimal getMontoTotImpMonOrigen() {
        return this.pedido.getMontoTotImpMonOrigen();
    }

    /**
     * Each tax found for the client's numeric id goes through addPedidoImpuesto, so a null entry
     * or one outside its validity range is dropped.
     */
    private void addPedidoImpuestos(Context context, Cliente cliente) throws Exception {

            Collection<ClienteImpuesto> clienteImpuestos  = new ClienteImpuestoManager(context).findByClientId(cliente.getClienteId());
            if (clienteImpuestos != null) {
                for(ClienteImpuesto clienteImpuesto : clienteImpuestos) {
                    this.addPedidoImpuesto(clienteImpuesto);
                }
            }
    }

    /**
     * Nothing is loaded unless the order's discount flag is set, so callers must set that flag
     * first.
     */
    private void addPedidoDescuentos(Context context, Cliente cliente) throws Exception {
        if(this.pedido.getAplicaDescuentos() ) {
            Collection<ClienteDescuento> clienteDescuentos  = new ClienteDescuentoManager(context).findByClientId(cliente.getClienteId());
            if (clienteDescuentos != null) {
                for(ClienteDescuento clienteDescuento : clienteDescuentos) {
                    this.addPedidoDescuento(clienteDescuento);
                }
            }
        }
    }

    public Domicilio getDomicilioEntrega() {
        return pedido.getDomicilioEntrega();
    }

    /**
     * A null address is ignored. Only the numeric address id is set, while the lookup above
     * prefers the GUID.
     */
    public void setDomicilioEntrega(Domicilio domicilioEntrega) {
        if (domicilioEntrega!= null) {
            pedido.setDomicilioEntrega(domicilioEntrega);
            pedido.setDomicilioId(domicilioEntrega.getDomicilioId());
        }
    }

    public void addImpuesto(PedidoImpuesto pedidoImpuesto) {
        pedido.addPedidoImpuesto(pedidoImpuesto);
    }
    public void removeImpuesto(PedidoImpuesto pedidoImpuesto) {
        pedido.removePedidoImpuesto(pedidoImpuesto);
    }


    public BigDecimal getMontoTotDescMonOrigen() {
        return this.pedido.getMontoTotDescMonOrigen();
    }

    public void setMontoTotDescMonOrigen(BigDecimal montoTotalDescuentoMonedaOrigen) {
        this.pedido.setMontoTotDescMonOrigen(montoTotalDescuentoMonedaOrigen);
    }

    public int getTipoCompPedidoId () {
        return pedido.getTipoPedidoId();
    }

    public void setBorrador(boolean b) {
         pedido.setBorrador(b);
    }

    public List<ClasificadorDocumento> getClasificadores() {
        return pedido.getClasificadores();
    }

    public void setClasificadores(ArrayList<ClasificadorDocumento> clasificadores) {
            pedido.setClasificadores(clasificadores);
    }

    public String getPedidoGuid() {
        return pedido.getPedidoGuid();
    }

    public Date getFechaEntrega() {
        return pedido.getFechaEntrega();
    }

    /**
     * Articles whose delivery date equals the order's current date move to the new date; articles
     * with their own date keep it. The order's date is changed last because the comparison needs
     * the old value. Example: the order and article A on day 5, article B on day 8, new date day
     * 10; A and the order move to day 10, and B stays on day 8.
     */
    public void setFechaEntrega(Date fecha) {

        if(pedido.getPedidoArticulos()!= null && !pedido.getPedidoArticulos().isEmpty()) {
            for (PedidoArticulo pedidoArticulo : pedido.getPedidoArticulos()) {
                if(pedidoArticulo.getFechaEntrega().equals(pedido.getFechaEntrega())) {
                    pedidoArticulo.setFechaEntrega(fecha);
                }
            }
        }
        pedido.setFechaEntrega(fecha);
    }

    /**
     * A missing delivery date counts as correct. Otherwise the date, cut to day, month and year,
     * is checked against today by DateHelper, ignoring the time.
     */
    public boolean isCorrectFechaDeEntrega()
    {
        if (getFechaEntrega() != null) {
            return DateHelper.dateIsAfterNowCompareWithoutHours(DateHelper.getDayMonthAndYear(getFechaEntrega()));
        }
        else
        {
            return true;
        }
    }

    public ClienteEventualNoRegistrado getEventual() {
        return eventual;
    }

    public void setEventual(ClienteEventualNoRegistrado eventual) {
        this.eventual = eventual;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}
