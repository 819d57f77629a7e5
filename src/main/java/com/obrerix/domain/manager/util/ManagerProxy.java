/*
 * Maps an entity class to a new instance of the manager that handles that entity, so code that
 * holds only a Class object and an Android Context can obtain an IManager for it. The static
 * method compares the given class with each known entity class in turn and builds the matching
 * manager with the caller's context. Nothing is cached, so every call creates a fresh manager. A
 * class without a branch yields null, so callers must check the result before using it.
 */
package com.obrerix.domain.manager.util;

import android.content.Context;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.entity.Cotizacion;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Deposito;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.common.entity.HistorialVenta;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.HojaRutaCliente;
import com.obrerix.common.entity.Impuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.Letra;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.common.entity.Pais;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.ServiciosHabilitados;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.entity.TipoRetencion;
import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.VendedorCliente;
import com.obrerix.common.entity.VendedorServicio;
import com.obrerix.domain.manager.IManager;
import com.obrerix.domain.manager.impl.ArticuloClasificadorManager;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ArticuloStockParaPedidosManager;
import com.obrerix.domain.manager.impl.BancoManager;
import com.obrerix.domain.manager.impl.CategoriaImpuestoManager;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.ClasificadorOpcionManager;
import com.obrerix.domain.manager.impl.ClienteArticuloDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.CondicionIVACategoriaImpuestoManager;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.CotizacionManager;
import com.obrerix.domain.manager.impl.CuentaBancariaManager;
import com.obrerix.domain.manager.impl.DepositoManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.FacturaArticuloDescuentoRenglonManager;
import com.obrerix.domain.manager.impl.FacturaArticuloImpuestoManager;
import com.obrerix.domain.manager.impl.FacturaArticuloManager;
import com.obrerix.domain.manager.impl.FacturaDescuentoManager;
import com.obrerix.domain.manager.impl.FacturaImpuestoManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.GrupoClienteDescuentoArticuloManager;
import com.obrerix.domain.manager.impl.GrupoClienteDescuentoManager;
import com.obrerix.domain.manager.impl.GrupoClienteManager;
import com.obrerix.domain.manager.impl.HistorialVentaManager;
import com.obrerix.domain.manager.impl.HojaRutaClienteManager;
import com.obrerix.domain.manager.impl.HojaRutaManager;
import com.obrerix.domain.manager.impl.ImpuestoArticuloManager;
import com.obrerix.domain.manager.impl.ImpuestoManager;
import com.obrerix.domain.manager.impl.LetraManager;
import com.obrerix.domain.manager.impl.ListaPrecioDetalleManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.NumeroCAIManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.PedidoArticuloDescuentoRenglonManager;
import com.obrerix.domain.manager.impl.PedidoArticuloImpuestoManager;
import com.obrerix.domain.manager.impl.PedidoArticuloManager;
import com.obrerix.domain.manager.impl.PedidoDescuentoManager;
import com.obrerix.domain.manager.impl.PedidoImpuestoManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ProvinciaManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.ReciboCobroManager;
import com.obrerix.domain.manager.impl.ReciboFacturaManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.ReciboValorChequeManager;
import com.obrerix.domain.manager.impl.ReciboValorManager;
import com.obrerix.domain.manager.impl.ReciboValorMercadoPagoManager;
import com.obrerix.domain.manager.impl.ReciboValorRetencionManager;
import com.obrerix.domain.manager.impl.ReciboValorTarjetaManager;
import com.obrerix.domain.manager.impl.ReciboValorTransferenciaManager;
import com.obrerix.domain.manager.impl.ReciboVencimientoManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.RubroManager;
import com.obrerix.domain.manager.impl.ServiciosHabilitadosManager;
import com.obrerix.domain.manager.impl.SynchronizationHistoryManager;
import com.obrerix.domain.manager.impl.TarjetaManager;
import com.obrerix.domain.manager.impl.TelefonoManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoCompMonedaManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.impl.TipoCompReciboManager;
import com.obrerix.domain.manager.impl.TipoDocumentoManager;
import com.obrerix.domain.manager.impl.TipoRetencionManager;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.domain.manager.impl.VencimientoManager;
import com.obrerix.domain.manager.impl.VendedorClienteManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.domain.manager.impl.VendedorServicioManager;

/**
 * Holds only static lookup logic and no state, so the same class passed with different contexts
 * gives independent managers that share nothing through this class.
 */
public class ManagerProxy {

    /**
     * Private so the class serves only as a holder for the static factory method and cannot be
     * instantiated.
     */
    private ManagerProxy() {
    }

    /**
     * Parameter clazz is a raw Class and is not checked for null, but a null argument matches no
     * branch and returns null. The context is handed unchanged to the chosen manager's
     * constructor.
     */
    public static IManager getManagerForClass(Class clazz, Context context) {
        // Stays null when no branch matches, which is the only way the method signals an
        // unsupported class.
        IManager manager = null;
        if (clazz == ClienteEventualNoRegistrado.class) {
            // Branches compare Class objects with ==, so only an exact class matches: a subclass
            // or an interface of a listed entity falls through to null. Each class appears in only
            // one branch, so the order of the chain changes only how many comparisons run before a
            // match, not the result.
            manager = new ClienteEventualNoRegistradoManager(context);
        } else if (clazz == TipoDocumento.class) {
            manager = new TipoDocumentoManager(context);
        } else if (clazz == CuentaBancaria.class) {
            manager = new CuentaBancariaManager(context);
        } else if (clazz == Tarjeta.class) {
            manager = new TarjetaManager(context);
        } else if (clazz == Articulo.class) {
            // Articulo and its related stock and classifier entities each have their own manager,
            // so asking for Articulo gives no manager for ArticuloStock rows; those need their own
            // lookup.
            manager = new ArticuloManager(context);
        } else if (clazz == ArticuloStock.class) {
            manager = new ArticuloStockManager(context);
        } else if (clazz == ArticuloClasificador.class) {
            manager = new ArticuloClasificadorManager(context);
        } else if (clazz == ArticuloStockParaPedidos.class) {
            manager = new ArticuloStockParaPedidosManager(context);
        } else if (clazz == Banco.class) {
            manager = new BancoManager(context);
        } else if (clazz == CategoriaImpuesto.class) {
            manager = new CategoriaImpuestoManager(context);
        } else if (clazz == CategoriaRetencion.class) {
            manager = new CategoriaRetencionManager(context);
        } else if (clazz == Cliente.class) {
            manager = new ClienteManager(context);
        } else if (clazz == ClienteArticuloDescuento.class) {
            manager = new ClienteArticuloDescuentoManager(context);
        } else if (clazz == ClienteDescuento.class) {
            manager = new ClienteDescuentoManager(context);
        } else if (clazz == ClienteImpuesto.class) {
            manager = new ClienteImpuestoManager(context);
        } else if (clazz == CondicionIVA.class) {
            manager = new CondicionIVAManager(context);
        } else if (clazz == CondicionIVACategoriaImpuesto.class) {
            manager = new CondicionIVACategoriaImpuestoManager(context);
        } else if (clazz == Cotizacion.class) {
            manager = new CotizacionManager(context);
        } else if (clazz == Deposito.class) {
            manager = new DepositoManager(context);
        } else if (clazz == Domicilio.class) {
            manager = new DomicilioManager(context);
        } else if (clazz == Email.class) {
            manager = new EmailManager(context);
        } else if (clazz == Empresa.class) {
            manager = new EmpresaManager(context);
        } else if (clazz == Factura.class) {
            // The Factura header and its line, line-discount, line-tax, discount and tax entities
            // map to separate managers, so code that handles a whole invoice must request one
            // manager per child class.
            manager = new FacturaManager(context);
        } else if (clazz == FacturaArticulo.class) {
            manager = new FacturaArticuloManager(context);
        } else if (clazz == FacturaArticuloDescuentoRenglon.class) {
            manager = new FacturaArticuloDescuentoRenglonManager(context);
        } else if (clazz == FacturaArticuloImpuesto.class) {
            manager = new FacturaArticuloImpuestoManager(context);
        } else if (clazz == FacturaDescuento.class) {
            manager = new FacturaDescuentoManager(context);
        } else if (clazz == FacturaImpuesto.class) {
            manager = new FacturaImpuestoManager(context);
        } else if (clazz == GrupoCliente.class) {
            manager = new GrupoClienteManager(context);
        } else if (clazz == GrupoClienteDescuento.class) {
            manager = new GrupoClienteDescuentoManager(context);
        } else if (clazz == GrupoClienteDescuentoArticulo.class) {
            manager = new GrupoClienteDescuentoArticuloManager(context);
        } else if (clazz == HistorialVenta.class) {
            manager = new HistorialVentaManager(context);
        } else if (clazz == HojaRuta.class) {
            manager = new HojaRutaManager(context);
        } else if (clazz == HojaRutaCliente.class) {
            manager = new HojaRutaClienteManager(context);
        } else if (clazz == Impuesto.class) {
            manager = new ImpuestoManager(context);
        } else if (clazz == ImpuestoArticulo.class) {
            manager = new ImpuestoArticuloManager(context);
        } else if (clazz == Letra.class) {
            manager = new LetraManager(context);
        } else if (clazz == ListaPrecio.class) {
            manager = new ListaPrecioManager(context);
        } else if (clazz == ListaPrecioDetalle.class) {
            manager = new ListaPrecioDetalleManager(context);
        } else if (clazz == Moneda.class) {
            manager = new MonedaManager(context);
        } else if (clazz == NumeradorComp.class) {
            // NumeradorCompManager is also constructed directly, without this factory, by
            // NumeradorForDocumentsManager.
            manager = new NumeradorCompManager(context);
        } else if (clazz == NumeroCAI.class) {
            manager = new NumeroCAIManager(context);
        } else if (clazz == Pais.class) {
            manager = new PaisManager(context);
        } else if (clazz == Pedido.class) {
            // As with Factura, the order header and each of its child tables are handled by
            // distinct manager classes.
            manager = new PedidoManager(context);
        } else if (clazz == PedidoArticulo.class) {
            manager = new PedidoArticuloManager(context);
        } else if (clazz == PedidoArticuloDescuentoRenglon.class) {
            manager = new PedidoArticuloDescuentoRenglonManager(context);
        } else if (clazz == PedidoArticuloImpuesto.class) {
            manager = new PedidoArticuloImpuestoManager(context);
        } else if (clazz == PedidoDescuento.class) {
            manager = new PedidoDescuentoManager(context);
        } else if (clazz == PedidoImpuesto.class) {
            manager = new PedidoImpuestoManager(context);
        } else if (clazz == Provincia.class) {
            manager = new ProvinciaManager(context);
        } else if (clazz == PuntosDeVenta.class) {
            manager = new PuntosDeVentaManager(context);
        } else if (clazz == Recibo.class) {
            // Recibo, ReciboValor and each payment-type valor class are separate branches; because
            // matching is exact, passing ReciboValorCheque.class returns the cheque manager and
            // never ReciboValorManager.
            manager = new ReciboManager(context);
        } else if (clazz == ReciboCobro.class) {
            manager = new ReciboCobroManager(context);
        } else if (clazz == ReciboFactura.class) {
            manager = new ReciboFacturaManager(context);
        } else if (clazz == ReciboValor.class) {
            manager = new ReciboValorManager(context);
        } else if (clazz == ReciboValorCheque.class) {
            manager = new ReciboValorChequeManager(context);
        } else if (clazz == ReciboValorMercadoPago.class) {
            manager = new ReciboValorMercadoPagoManager(context);
        } else if (clazz == ReciboValorTarjeta.class) {
            manager = new ReciboValorTarjetaManager(context);
        } else if (clazz == ReciboValorTransferencia.class) {
            manager = new ReciboValorTransferenciaManager(context);
        } else if (clazz == ReciboValorRetencion.class) {
            manager = new ReciboValorRetencionManager(context);
        } else if (clazz == ReciboVencimiento.class) {
            manager = new ReciboVencimientoManager(context);
        } else if (clazz == RegistroActividad.class) {
            manager = new RegistroActividadManager(context);
        } else if (clazz == Rubro.class) {
            manager = new RubroManager(context);
        } else if (clazz == ServiciosHabilitados.class) {
            manager = new ServiciosHabilitadosManager(context);
        } else if (clazz == SynchronizationHistory.class) {
            manager = new SynchronizationHistoryManager(context);
        } else if (clazz == Telefono.class) {
            manager = new TelefonoManager(context);
        } else if (clazz == TipoActividad.class) {
            manager = new TipoActividadManager(context);
        } else if (clazz == TipoComp.class) {
            // TipoComp and its per-document variants for billing, currency, orders and receipts
            // are distinct classes, and each needs its own branch to get a manager.
            manager = new TipoCompManager(context);
        } else if (clazz == TipoCompFacturacion.class) {
            manager = new TipoCompFacturacionManager(context);
        } else if (clazz == TipoCompMoneda.class) {
            manager = new TipoCompMonedaManager(context);
        } else if (clazz == TipoCompPedido.class) {
            manager = new TipoCompPedidoManager(context);
        } else if (clazz == TipoCompRecibo.class) {
            manager = new TipoCompReciboManager(context);
        } else if (clazz == TipoRetencion.class) {
            manager = new TipoRetencionManager(context);
        } else if (clazz == UnidadMedida.class) {
            manager = new UnidadMedidaManager(context);
        } else if (clazz == Vencimiento.class) {
            manager = new VencimientoManager(context);
        } else if (clazz == Vendedor.class) {
            manager = new VendedorManager(context);
        } else if (clazz == VendedorCliente.class) {
            manager = new VendedorClienteManager(context);
        } else if (clazz == VendedorServicio.class) {
            manager = new VendedorServicioManager(context);
        } else if (clazz == Clasificador.class) {
            // Clasificador and ClasificadorOpcion close the chain. A new entity can be added at
            // any point as long as its class is not already listed, because a second branch for
            // the same class could never be reached.
            manager = new ClasificadorManager(context);
        } else if (clazz == ClasificadorOpcion.class) {
            manager = new ClasificadorOpcionManager(context);
        }

        // Returns the new manager or null; this method does not decide how an unknown class is
        // handled.
        return manager;
    }
}
