/*
 * Writes the payload of one web-service response into the local database through per-entity
 * manager objects and reports how each batch went to a SynchronizationListener. storeResponse
 * opens one BaseDataAccess connection, picks a private store method from the response's method
 * name, and closes the connection in a finally block once that method returns or throws. Most
 * store methods keep going after a single item fails, count successes and failures, report them
 * through one of the showInfoMessageFromSynchronization overloads, and only then rethrow a
 * SyncStoreException carrying the last failure's message. The listener is kept in a static field
 * that storeResponse sets before any store method runs.
 */
package com.obrerix.domain.manager.util;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.entity.Cotizacion;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.Letra;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.common.entity.NotificacionEstadoEnum;
import com.obrerix.common.entity.NotificacionTipoEnum;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.common.entity.Pais;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.Tarjeta;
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
import com.obrerix.common.entity.ws.ArticuloWS;
import com.obrerix.common.entity.ws.ClienteWS;
import com.obrerix.common.entity.ws.GrupoClienteDescuentoWS;
import com.obrerix.common.entity.ws.GrupoClienteWS;
import com.obrerix.common.entity.ws.HojaRutaWS;
import com.obrerix.common.entity.ws.ImpuestoWS;
import com.obrerix.common.entity.ws.ListaPrecioWS;
import com.obrerix.common.entity.ws.MonedaWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.exception.FileException;
import com.obrerix.common.exception.SyncStoreException;
import com.obrerix.data.access.BaseDataAccess;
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
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.GrupoClienteDescuentoArticuloManager;
import com.obrerix.domain.manager.impl.GrupoClienteDescuentoManager;
import com.obrerix.domain.manager.impl.GrupoClienteManager;
import com.obrerix.domain.manager.impl.HojaRutaClienteManager;
import com.obrerix.domain.manager.impl.HojaRutaManager;
import com.obrerix.domain.manager.impl.ImpuestoArticuloManager;
import com.obrerix.domain.manager.impl.ImpuestoManager;
import com.obrerix.domain.manager.impl.LetraManager;
import com.obrerix.domain.manager.impl.ListaPrecioDetalleManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.NotificacionManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.NumeroCAIManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.ProvinciaManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.RubroManager;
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
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * All members are static, so the class holds no per-call state apart from the listener field.
 * Every store method gets the open BaseDataAccess and the Context from storeResponse and builds
 * its own managers on that same connection.
 */
public class DataStoreHelper {
    /**
     * Holds the listener passed to the latest storeResponse call. Store methods read this field
     * instead of taking the listener as a parameter, so it must be assigned before dispatch, which
     * is the first thing storeResponse does. A later call replaces it for every helper that runs
     * afterwards.
     */
    private static SynchronizationListener listener;

    /**
     * Entry point for one response. The payload from getObjectResponse is routed by exact,
     * case-sensitive method name. Any exception from a store method propagates to the caller only
     * after the connection is closed. Items written before the failure stay written, because each
     * store method handles its items one by one and throws only at its end.
     */
    public static void storeResponse(WSResponse wSResponse, Context context, SynchronizationListener synchronizationListener) throws Exception {
        listener = synchronizationListener;
        // One BaseDataAccess is created per response and shared by every manager the chosen store
        // method builds. startConnection is called before the switch so that all those managers
        // use an open connection.
        BaseDataAccess baseDataAccess = new BaseDataAccess(context);
        baseDataAccess.startConnection();
        try {
        // Dispatch the response payload to its store method according to the invoked service
        switch (wSResponse.getMethodName()) {
            // Both service names share one handler, so their payloads must have the same
            // list-of-Notificacion shape. That handler starts by deleting all notifications, so
            // each of these responses replaces the whole stored set.
            case "/Notificacion":
            case "/RegistrarSincronizacion":
                // The payload is cast without a type check. A service name whose payload has a
                // different shape fails here with ClassCastException, or later when the store
                // method reads the list elements as its expected type.
                storeNotificacion((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ArticuloPaginado":
                // This is the only handler that also receives the invocation date of the service
                // call. storeArticulos stamps that date on every article it saves.
                storeArticulos((List) wSResponse.getObjectResponse(), wSResponse.getMethodInvokationDate(), context, baseDataAccess);
                break;
            case "/Tarjeta":
                storeTarjetas((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/CuentaBancaria":
                storeCuentasBancaria((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ArticuloClasificador":
                storeArticuloClasificadores((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ArticuloStock":
                storeArticulosStock((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ArticuloStockParaPedidos":
                storeArticulosStockParaPedidos((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Cliente":
                storeCliente((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/CondicionIVA":
                storeCondicionIVA((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/EmpresaYLogo":
                // This payload is a single Empresa object, not a list. storeEmpresa tolerates null
                // and then does nothing, not even report a message.
                storeEmpresa((Empresa) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/HojaRuta":
                storeHojaRuta((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Impuesto":
                storeImpuesto((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Letra":
                storeLetra((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ListaPrecio":
                storeListaPrecio((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Moneda":
                storeMoneda((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/NumeradorComprobante":
                storeNumeradorComprobante((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/NumeroCAI":
                storeNumeroCAI((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Pais":
                storePais((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Provincia":
                storeProvincia((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/PuntosDeVenta":
                // This payload is a single PuntosDeVenta. Its handler replaces the stored set with
                // this one entry.
                storePuntosDeVenta((PuntosDeVenta) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Rubro":
                storeRubro((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoActividad":
                storeTipoActividad((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoCompFacturacion":
                storeTipoCompFacturacion((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoCompMoneda":
                storeTipoCompMoneda((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoCompPedido":
                storeTipoCompPedido((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoCompRecibo":
                storeTipoCompRecibo((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoComprobante":
                storeTipoComprobante((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/UnidadMedida":
                storeUnidadMedida((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Vencimiento":
                storeVencimiento((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Vendedor":
                // This payload is a single Vendedor. Its handler both passes it to the listener
                // and replaces the stored vendedor rows with it.
                storeVendedor((Vendedor) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/VendedorCliente":
                storeVendedorCliente((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/CategoriaRetencion":
                storeCategoriaRetencion((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoRetencion":
                storeTipoRetencion((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/TipoDocumento":
                storeTipoDocumento((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/ClienteEventualNoRegistrado":
                storeClienteEventualNoRegistrado((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Banco":
                storeBanco((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/CondicionIVACategoriaImpuesto":
                storeCondicionIVACategoriaImpuesto((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/GrupoCliente":
                storeGrupoCliente((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            case "/Clasificador":
                storeClasificador((List) wSResponse.getObjectResponse(), context, baseDataAccess);
                break;
            // An unrecognised method name stores nothing and reports nothing, but the connection
            // opened above is still closed by the finally block.
            default:
                break;
        }
        } finally {
            // Closing in finally makes sure the connection is released both after a normal
            // dispatch and when a store method throws its SyncStoreException.
            baseDataAccess.closeConnection();
        }
    }

    /**
     * Saves each classifier link independently, so one failing item does not stop the rest. With
     * 10 items where items 3 and 7 throw, 8 are saved, the listener gets "Articulo Clasificadores
     * (8 OK - 2 CON ERROR)", and the exception from item 7 is rethrown. Most of the list-based
     * store methods below follow this same save, count, report, then rethrow sequence.
     */
    private static void storeArticuloClasificadores(List<ArticuloClasificador> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        // Only one failure is kept. Each later failure overwrites it, so the caller sees the
        // message of the last failed item only.
        SyncStoreException syncStoreException = null;
        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(baseDataAccess, context);
        // i counts successful saves and i2 counts failed ones. Both go to the count-based
        // reporting helper, which stays silent when both are zero, as with an empty list.
        int i = 0;
        int i2 = 0;
        for (ArticuloClasificador articuloClasificador : list) {
            try {
                articuloClasificadorManager.save(articuloClasificador);
                i++;
            } catch (Exception ex) {
                // The original exception is reduced to its message, so its type and stack trace
                // are not passed on to the caller.
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        // Reporting comes before the throw, so the listener learns the counts even when the method
        // ends with an exception.
        showInfoMessageFromSynchronization(listener, "Articulo Clasificadores", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to CondicionIVACategoriaImpuesto rows.
     */
    private static void storeCondicionIVACategoriaImpuesto(List<CondicionIVACategoriaImpuesto> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        CondicionIVACategoriaImpuestoManager condicionIVACategoriaImpuestoManager = new CondicionIVACategoriaImpuestoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (CondicionIVACategoriaImpuesto condicionIVACategoriaImpuesto : list) {
            try {
                condicionIVACategoriaImpuestoManager.save(condicionIVACategoriaImpuesto);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Condicion IVA Categoria Impuesto", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Banco rows.
     */
    private static void storeBanco(List<Banco> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        BancoManager bancoManager = new BancoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Banco banco : list) {
            try {
                bancoManager.save(banco);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Bancos", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Replaces the whole stored vendedor-cliente set with the received list instead of merging
     * item by item. No success count is kept, and only a failure is reported.
     */
    private static void storeVendedorCliente(List<VendedorCliente> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        VendedorClienteManager vendedorClienteManager = new VendedorClienteManager(baseDataAccess, context);
        // An empty list skips both the delete and the insert, so the previously stored links stay
        // in place. Only a non-empty list replaces them.
        if (list.size() > 0) {
            try {
                // deleteAll runs first so that links missing from the new list do not survive. If
                // createAllNotExists then fails, the rows already deleted are not restored here.
                vendedorClienteManager.deleteAll();
                vendedorClienteManager.createAllNotExists(list);
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
        }
        // The boolean reporting helper only speaks on failure. A successful replacement produces
        // no message for this entity.
        showInfoMessageFromSynchronization(listener, "Vendedor-Cliente", syncStoreException == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Stores the single Vendedor by deleting every stored vendedor row and creating this one, so
     * at most the received one is left by this method.
     */
    private static void storeVendedor(Vendedor vendedor, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        // The listener receives the vendedor before any database work, so it gets the data even if
        // the delete or create below fails. This line needs listener to be non-null.
        listener.storeVendedorInformation(vendedor);
        VendedorManager vendedorManager = new VendedorManager(baseDataAccess, context);
        try {
            // deleteAll and then create keeps the table to the one received row. If create fails
            // after the delete succeeds, the table is left without a vendedor row.
            vendedorManager.deleteAll();
            vendedorManager.create(vendedor);
        } catch (Exception ex) {
            syncStoreException = new SyncStoreException(ex.getMessage());
        }
        showInfoMessageFromSynchronization(listener, "Vendedor", syncStoreException == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Stores or removes each Vencimiento depending on whether it is historic and whether some
     * recibo still uses it. Only saves add to the success count.
     */
    private static void storeVencimiento(List<Vencimiento> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        VencimientoManager vencimientoManager = new VencimientoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Vencimiento vencimiento : list) {
            try {
                // A non-historic item is always saved. A historic one is saved only while
                // vencimientoIsInSomeRecibo reports a link to a recibo. For example, a historic
                // item linked to a recibo is saved and counted, while a historic unlinked item
                // goes to the delete branch.
                if (!vencimiento.isEsHistorico() || vencimientoManager.vencimientoIsInSomeRecibo(vencimiento)) {
                    vencimientoManager.save(vencimiento);
                    i++;
                } else {
                    // A delete is counted neither as a success nor as a failure. With 3 items
                    // where one is deleted and two are saved, the message reads "Vencimientos
                    // (2)".
                    vencimientoManager.delete(vencimiento);
                }
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Vencimientos", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Replaces every stored notification with the received list and updates matching facturas for
     * electronic-voucher results. It tolerates a null list and a null listener, which the other
     * store methods do not check for.
     */
    private static void storeNotificacion(List<Notificacion> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException;
        NotificacionManager notificacionManager = new NotificacionManager(baseDataAccess, context);
        int i = 0;
        int i2;
        try {
            // The clear runs before any insert, so the stored set ends up equal to the received
            // list. If it fails, the inserts below still run on top of whatever rows remain.
            notificacionManager.deleteAll();
            syncStoreException = null;
            i2 = 0;
        } catch (Exception ex) {
            // A failed clear counts as one error, so the failure total starts at 1 before any
            // notification is processed. The exception kept here is replaced by any later item
            // failure.
            syncStoreException = new SyncStoreException(ex.getMessage());
            i2 = 1;
        }
        // A null payload only clears the table, which leaves no notifications stored.
        if (list != null) {
            for (Notificacion notificacion : list) {
                try {
                    notificacionManager.create(notificacion);
                    // The factura update runs after the notification is created. If the update
                    // throws, the notification stays stored but is counted in the failure total
                    // rather than the success total.
                    updateNotificacionDatos(baseDataAccess, context, notificacion);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            }
        }
        // This is the only store method that checks the listener for null. The other store methods
        // pass it to the reporting helpers without that check.
        if (listener != null) {
            showInfoMessageFromSynchronization(listener, "Notificaciones", i, i2);
        }
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Copies the outcome of an electronic-voucher notification onto the factura it refers to.
     * Other notification types and states are left alone. Exceptions from the lookup, from index
     * access or from save propagate to storeNotificacion, which counts the notification as failed.
     */
    private static void updateNotificacionDatos(BaseDataAccess baseDataAccess, Context context, Notificacion notificacion) throws DataException {
        NotificacionTipoEnum tipo = notificacion.getTipo();
        NotificacionEstadoEnum estado = notificacion.getEstado();
        String datos = notificacion.getDatos();
        // All three conditions must hold: the type is COMPROBANTE_ELECTRONICO, datos is not null,
        // and the state is AUTORIZADO or RECHAZADO. Any other combination returns without touching
        // a factura.
        if (tipo == NotificacionTipoEnum.COMPROBANTE_ELECTRONICO && datos != null && (estado == NotificacionEstadoEnum.COMPROBANTE_AUTORIZADO || estado == NotificacionEstadoEnum.COMPROBANTE_RECHAZADO)) {
            FacturaManager facturaManager = new FacturaManager(baseDataAccess, context);
            // The comprobante text is split on the literal pipe, and the second field is the
            // factura key. For "X|123" the lookup is find("123"). A text without a pipe yields a
            // one-element array, so index 1 throws ArrayIndexOutOfBoundsException.
            Factura find = facturaManager.find(notificacion.getComprobante().split("\\|")[1]);
            // A missing factura is skipped silently, and the notification still counts as stored.
            if (find != null) {
                // String.split drops trailing empty fields, so "A|B|" becomes two parts, not
                // three. In the authorized branch, split[2] would then throw.
                String[] split = datos.split("\\|");
                if (estado == NotificacionEstadoEnum.COMPROBANTE_AUTORIZADO) {
                    // For an authorized voucher, datos carries three pipe-separated fields in
                    // order: number, cae, and cae expiry. "A|B|C" sets numero A, cae B and expiry
                    // C.
                    find.setNumero(split[0]);
                    find.setCae(split[1]);
                    find.setCaeFechaVencimiento(split[2]);
                    find.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.AUTORIZADO);
                } else {
                    // For a rejected voucher, only the first datos field is used, as the
                    // authorization remarks. Number and cae are left unchanged.
                    find.setObservacionesAutorizacion(split[0]);
                    find.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.RECHAZADO);
                }
                // The factura is saved once, after both branches, on the same connection as the
                // notifications.
                facturaManager.save(find);
            }
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to UnidadMedida rows.
     */
    private static void storeUnidadMedida(List<UnidadMedida> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (UnidadMedida unidadMedida : list) {
            try {
                unidadMedidaManager.save(unidadMedida);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Unidad Medida", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to TipoComp rows. Its report label is "Tipo
     * Comprobante".
     */
    private static void storeTipoComprobante(List<TipoComp> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoCompManager tipoCompManager = new TipoCompManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoComp tipoComp : list) {
            try {
                tipoCompManager.save(tipoComp);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Comprobante", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to TipoCompRecibo rows.
     */
    private static void storeTipoCompRecibo(List<TipoCompRecibo> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoCompReciboManager tipoCompReciboManager = new TipoCompReciboManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoCompRecibo tipoCompRecibo : list) {
            try {
                tipoCompReciboManager.save(tipoCompRecibo);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Comprobante Recibo", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to TipoCompPedido rows.
     */
    private static void storeTipoCompPedido(List<TipoCompPedido> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoCompPedidoManager tipoCompPedidoManager = new TipoCompPedidoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoCompPedido tipoCompPedido : list) {
            try {
                tipoCompPedidoManager.save(tipoCompPedido);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Comprobante Pedido", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Before saving each TipoCompMoneda, this removes any stored row with the same tipo-comp id
     * and the same moneda id. The received item then takes the place of that pair instead of
     * sitting beside it.
     */
    private static void storeTipoCompMoneda(List<TipoCompMoneda> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoCompMonedaManager tipoCompMonedaManager = new TipoCompMonedaManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoCompMoneda tipoCompMoneda : list) {
            try {
                // The lookup uses only the tipo-comp id. The moneda match is then filtered in
                // memory, so all stored monedas of that tipo-comp are loaded for each received
                // item.
                Collection<TipoCompMoneda> findTipoCompMonedaByTipoCompId = tipoCompMonedaManager.findTipoCompMonedaByTipoCompId(tipoCompMoneda.getTipoCompId());
                if (findTipoCompMonedaByTipoCompId != null && findTipoCompMonedaByTipoCompId.size() > 0) {
                    for (TipoCompMoneda tipoCompMoneda2 : findTipoCompMonedaByTipoCompId) {
                        // equals is called on the stored row's moneda id, so both ids must be
                        // non-null objects that compare by value for the match to work.
                        if (tipoCompMoneda2.getMonedaId().equals(tipoCompMoneda.getMonedaId())) {
                            try {
                                // A failed delete is swallowed and not counted. The save below
                                // still runs, and could then collide with the row that was not
                                // removed.
                                tipoCompMonedaManager.delete(tipoCompMoneda2);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                try {
                    // The save has its own try, so a save failure is counted in the failure total.
                    // Delete problems above do not affect the counts.
                    tipoCompMonedaManager.save(tipoCompMoneda);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            } catch (Exception ex) {
                // This catch is reached only when the lookup or the moneda comparison throws. It
                // keeps the exception but increments neither counter, so such items are missing
                // from both totals in the report.
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Comprobante Moneda", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to TipoCompFacturacion rows.
     */
    private static void storeTipoCompFacturacion(List<TipoCompFacturacion> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoCompFacturacionManager tipoCompFacturacionManager = new TipoCompFacturacionManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoCompFacturacion tipoCompFacturacion : list) {
            try {
                tipoCompFacturacionManager.save(tipoCompFacturacion);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Comprobante Facturacion", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to TipoActividad rows.
     */
    private static void storeTipoActividad(List<TipoActividad> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TipoActividadManager tipoActividadManager = new TipoActividadManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (TipoActividad tipoActividad : list) {
            try {
                tipoActividadManager.save(tipoActividad);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tipo Actividad", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Rubro rows.
     */
    private static void storeRubro(List<Rubro> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        RubroManager rubroManager = new RubroManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Rubro rubro : list) {
            try {
                rubroManager.save(rubro);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Rubro", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Replaces all stored puntos de venta with the single received object. The delete and create
     * share one try, so a failure of either is reported as "Punto de Venta (ERROR)" and rethrown.
     */
    private static void storePuntosDeVenta(PuntosDeVenta puntosDeVenta, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        PuntosDeVentaManager puntosDeVentaManager = new PuntosDeVentaManager(baseDataAccess, context);
        try {
            puntosDeVentaManager.deleteAll();
            puntosDeVentaManager.create(puntosDeVenta);
        } catch (Exception ex) {
            syncStoreException = new SyncStoreException(ex.getMessage());
        }
        showInfoMessageFromSynchronization(listener, "Punto de Venta", syncStoreException == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Tarjeta rows.
     */
    private static void storeTarjetas(List<Tarjeta> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        TarjetaManager tarjetaManager = new TarjetaManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Tarjeta tarjeta : list) {
            try {
                tarjetaManager.save(tarjeta);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Tarjetas", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to CuentaBancaria rows.
     */
    private static void storeCuentasBancaria(List<CuentaBancaria> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        CuentaBancariaManager cuentaBancariaManager = new CuentaBancariaManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (CuentaBancaria cuentaBancaria : list) {
            try {
                cuentaBancariaManager.save(cuentaBancaria);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Cuentas bancarias", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Provincia rows.
     */
    private static void storeProvincia(List<Provincia> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        ProvinciaManager provinciaManager = new ProvinciaManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Provincia provincia : list) {
            try {
                provinciaManager.save(provincia);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Provincia", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Pais rows.
     */
    private static void storePais(List<Pais> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        PaisManager paisManager = new PaisManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Pais pais : list) {
            try {
                paisManager.save(pais);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Paises", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same counting sequence as the other list methods, but each NumeroCAI goes through the
     * manager's syncronize method instead of save.
     */
    private static void storeNumeroCAI(List<NumeroCAI> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        NumeroCAIManager numeroCAIManager = new NumeroCAIManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (NumeroCAI numeroCAI : list) {
            try {
                numeroCAIManager.syncronize(numeroCAI);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Numero CAI", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to NumeradorComp rows.
     */
    private static void storeNumeradorComprobante(List<NumeradorComp> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        NumeradorCompManager numeradorCompManager = new NumeradorCompManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (NumeradorComp numeradorComp : list) {
            try {
                numeradorCompManager.save(numeradorComp);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Numerador Comprobante", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Each MonedaWS carries one moneda and an optional list of cotizaciones. Monedas and
     * cotizaciones are counted separately, with i/i2 for monedas and i3/i4 for cotizaciones, and
     * reported as two lines.
     */
    private static void storeMoneda(List<MonedaWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        MonedaManager monedaManager = new MonedaManager(baseDataAccess, context);
        CotizacionManager cotizacionManager = new CotizacionManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        for (MonedaWS monedaWS : list) {
            try {
                monedaManager.save(monedaWS.getMoneda());
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            // Cotizaciones are saved even when their moneda failed to save. A null list is
            // skipped, and the moneda alone is counted.
            if (monedaWS.getCotizaciones() != null) {
                for (Cotizacion cotizacion : monedaWS.getCotizaciones()) {
                    try {
                        cotizacionManager.save(cotizacion);
                        i3++;
                    } catch (Exception ex) {
                        syncStoreException = new SyncStoreException(ex.getMessage());
                        i4++;
                    }
                }
            }
        }
        // Both lines share a single kept exception, so the one rethrown is whichever failure,
        // moneda or cotizacion, happened last.
        showInfoMessageFromSynchronization(listener, "Monedas", i, i2);
        showInfoMessageFromSynchronization(listener, "Cotizaciones", i3, i4);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Rebuilds each price list by deleting the list and its detail rows, then creating both again
     * from the received data. Header and detail failures are tracked in separate exception slots.
     */
    private static void storeListaPrecio(List<ListaPrecioWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        ListaPrecioManager listaPrecioManager = new ListaPrecioManager(baseDataAccess, context);
        ListaPrecioDetalleManager listaPrecioDetalleManager = new ListaPrecioDetalleManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (ListaPrecioWS listaPrecioWS : list) {
            try {
                // The delete step is best-effort. Any failure here, including one on the first
                // call, is swallowed, so the create below still runs.
                listaPrecioManager.delete(listaPrecioWS.getListaPrecio());
                listaPrecioDetalleManager.deleteForListaPrecio(listaPrecioWS.getListaPrecio().getListaPrecioId());
            } catch (Exception e) {
            }
            try {
                // Only header creation feeds the counts. With 4 lists where one create fails, the
                // report is "Lista Precio (3 OK - 1 CON ERROR)".
                listaPrecioManager.create(listaPrecioWS.getListaPrecio());
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            // Details are inserted even when the header create failed. A detail failure is kept in
            // its own slot but does not change the counts.
            if (listaPrecioWS.getListaPrecioDetalles() != null) {
                try {
                    listaPrecioDetalleManager.createAllNotExists(listaPrecioWS.getListaPrecioDetalles());
                } catch (Exception ex) {
                    syncStoreException2 = new SyncStoreException(ex.getMessage());
                }
            }
        }
        // Only the header counts are reported. A header failure is thrown first, so a detail
        // failure reaches the caller only when every header was created.
        showInfoMessageFromSynchronization(listener, "Lista Precio", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Same per-item save-and-count sequence, applied to Letra rows.
     */
    private static void storeLetra(List<Letra> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        LetraManager letraManager = new LetraManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (Letra letra : list) {
            try {
                letraManager.save(letra);
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Letras", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Saves each impuesto, clears its stored categories, and saves the received categories.
     * Impuestos and categories get separate counts, report lines and exception slots.
     */
    private static void storeImpuesto(List<ImpuestoWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        ImpuestoManager impuestoManager = new ImpuestoManager(baseDataAccess, context);
        CategoriaImpuestoManager categoriaImpuestoManager = new CategoriaImpuestoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        for (ImpuestoWS impuestoWS : list) {
            try {
                impuestoManager.save(impuestoWS.getImpuesto());
                // The success count goes up before the category delete. If that delete then
                // throws, the same impuesto is counted once as a success and once as a failure.
                // For example, 3 impuestos with one such delete failure report "(3 OK - 1 CON
                // ERROR)".
                i++;
                // Categories are cleared only after the impuesto saved. A received category list
                // then replaces the stored one instead of adding to it.
                categoriaImpuestoManager.deleteAllForImpuesto(impuestoWS.getImpuesto().getImpuestoId());
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            // Categories are saved one by one even if their impuesto failed. A null category list
            // leaves the stored categories deleted, if that delete succeeded.
            if (impuestoWS.getCategoriaImpuestos() != null) {
                for (CategoriaImpuesto categoriaImpuesto : impuestoWS.getCategoriaImpuestos()) {
                    try {
                        categoriaImpuestoManager.save(categoriaImpuesto);
                        i3++;
                    } catch (Exception ex) {
                        syncStoreException2 = new SyncStoreException(ex.getMessage());
                        i4++;
                    }
                }
            }
        }
        showInfoMessageFromSynchronization(listener, "Impuestos", i, i2);
        showInfoMessageFromSynchronization(listener, "Categorias", i3, i4);
        // An impuesto failure takes priority. A category failure is thrown only when no
        // impuesto-level failure occurred.
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Saves each hoja de ruta after clearing its stored clients, then inserts the received
     * clients. Hoja and client failures are kept apart.
     */
    private static void storeHojaRuta(List<HojaRutaWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        HojaRutaManager hojaRutaManager = new HojaRutaManager(baseDataAccess, context);
        HojaRutaClienteManager hojaRutaClienteManager = new HojaRutaClienteManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (HojaRutaWS hojaRutaWS : list) {
            try {
                // The client links are deleted before the hoja is saved. A save failure still
                // leaves that hoja's clients removed, and the client insert below runs regardless.
                hojaRutaClienteManager.deleteAllForHojaRuta(hojaRutaWS.getHojaRuta().getHojaRutaId());
                hojaRutaManager.save(hojaRutaWS.getHojaRuta());
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            if (hojaRutaWS.getHojaRutaCliente() != null) {
                try {
                    // The client list is inserted as one batch. A failure anywhere in the batch is
                    // kept but not counted, because only hoja saves feed the report.
                    hojaRutaClienteManager.createAllNotExists(hojaRutaWS.getHojaRutaCliente());
                } catch (Exception ex) {
                    syncStoreException2 = new SyncStoreException(ex.getMessage());
                }
            }
        }
        showInfoMessageFromSynchronization(listener, "Hoja de Ruta", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Replaces the stored empresa with the received one.
     */
    private static void storeEmpresa(Empresa empresa, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        // A null empresa skips everything, including the report, so the method returns without a
        // message or an exception.
        if (empresa != null) {
            EmpresaManager empresaManager = new EmpresaManager(baseDataAccess, context);
            try {
                empresaManager.deleteAll();
                empresaManager.create(empresa);
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
            showInfoMessageFromSynchronization(listener, "Empresa", syncStoreException == null);
        }
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Saves each CondicionIVA and, when it carries a model client, stores that client through the
     * full client path. A client failure marks the condicion as failed even though the condicion
     * row itself was saved.
     */
    private static void storeCondicionIVA(List<CondicionIVA> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        CondicionIVAManager condicionIVAManager = new CondicionIVAManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        for (CondicionIVA condicionIVA : list) {
            try {
                condicionIVAManager.save(condicionIVA);
                // The model client is wrapped in a one-element list so it can reuse storeCliente,
                // which also rebuilds its child rows.
                if (condicionIVA.getClienteModelo() != null) {
                    List<ClienteWS> arrayList = new ArrayList<>();
                    arrayList.add(condicionIVA.getClienteModelo());
                    // storeCliente reports its own "Cliente" line through the listener. When it
                    // throws, the catch below counts this condicion as failed, and the increment
                    // after it is skipped.
                    storeCliente(arrayList, context, baseDataAccess);
                }
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
        }
        showInfoMessageFromSynchronization(listener, "Condicion IVA", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Saves each client and rebuilds all six of its child collections: descuentos, domicilios,
     * emails, impuestos, telefonos and articulo descuentos. Seven exception slots let each part
     * fail on its own without stopping the others.
     */
    private static void storeCliente(List<ClienteWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        ClienteManager clienteManager = new ClienteManager(baseDataAccess, context);
        ClienteDescuentoManager clienteDescuentoManager = new ClienteDescuentoManager(baseDataAccess, context);
        DomicilioManager domicilioManager = new DomicilioManager(baseDataAccess, context);
        EmailManager emailManager = new EmailManager(baseDataAccess, context);
        TelefonoManager telefonoManager = new TelefonoManager(baseDataAccess, context);
        ClienteImpuestoManager clienteImpuestoManager = new ClienteImpuestoManager(baseDataAccess, context);
        ClienteArticuloDescuentoManager clienteArticuloDescuentoManager = new ClienteArticuloDescuentoManager(baseDataAccess, context);
        int i = 0;
        int i2 = 0;
        // Slot one covers both the client save and the child deletes. Slots two to seven each
        // cover one child collection, and they are rethrown in declaration order at the end.
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        SyncStoreException syncStoreException3 = null;
        SyncStoreException syncStoreException4 = null;
        SyncStoreException syncStoreException5 = null;
        SyncStoreException syncStoreException6 = null;
        SyncStoreException syncStoreException7 = null;
        for (ClienteWS clienteWS : list) {
            try {
                // Only this save feeds the counts. Child failures are kept but never show up in
                // the "Cliente" totals.
                clienteManager.save(clienteWS.getCliente());
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            try {
                // The child deletes run even when the client save failed. getClienteId is read
                // again here, so a null cliente throws and lands in slot one.
                int intValue = clienteWS.getCliente().getClienteId();
                clienteDescuentoManager.deleteAllForClient(intValue);
                domicilioManager.deleteAllForClient(intValue);
                emailManager.deleteAllForClient(intValue);
                clienteImpuestoManager.deleteAllForClient(intValue);
                telefonoManager.deleteAllForClient(intValue);
                clienteArticuloDescuentoManager.deleteAllForClient(intValue);
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
            // Each child collection is recreated only when it is non-null and non-empty. A client
            // sent with no descuentos, for example, ends with none stored, because the deletes
            // above already removed the previous ones.
            if (clienteWS.getClienteDescuentos() != null && clienteWS.getClienteDescuentos().size() > 0) {
                try {
                    clienteDescuentoManager.createAllNotExists(clienteWS.getClienteDescuentos());
                } catch (Exception ex) {
                    syncStoreException2 = new SyncStoreException(ex.getMessage());
                }
            }
            if (clienteWS.getDomicilios() != null && clienteWS.getDomicilios().size() > 0) {
                try {
                    domicilioManager.createAllNotExists(clienteWS.getDomicilios());
                } catch (Exception ex) {
                    syncStoreException3 = new SyncStoreException(ex.getMessage());
                }
            }
            if (clienteWS.getEmails() != null && clienteWS.getEmails().size() > 0) {
                try {
                    emailManager.createAllNotExists(clienteWS.getEmails());
                } catch (Exception ex) {
                    syncStoreException4 = new SyncStoreException(ex.getMessage());
                }
            }
            if (clienteWS.getImpuestos() != null && clienteWS.getImpuestos().size() > 0) {
                try {
                    clienteImpuestoManager.createAllNotExists(clienteWS.getImpuestos());
                } catch (Exception ex) {
                    syncStoreException5 = new SyncStoreException(ex.getMessage());
                }
            }
            if (clienteWS.getTelefonos() != null && clienteWS.getTelefonos().size() > 0) {
                try {
                    telefonoManager.createAllNotExists(clienteWS.getTelefonos());
                } catch (Exception ex) {
                    syncStoreException6 = new SyncStoreException(ex.getMessage());
                }
            }
            if (clienteWS.getClienteArticuloDescuentos() != null && clienteWS.getClienteArticuloDescuentos().size() > 0) {
                try {
                    clienteArticuloDescuentoManager.createAllNotExists(clienteWS.getClienteArticuloDescuentos());
                } catch (Exception ex) {
                    syncStoreException7 = new SyncStoreException(ex.getMessage());
                }
            }
        }
        // The reported totals count client saves only. With 5 clients where one save and one email
        // insert fail, the report is "Cliente (4 OK - 1 CON ERROR)", and the save failure is the
        // one thrown.
        showInfoMessageFromSynchronization(listener, "Cliente", i, i2);
        // Only the first non-null slot, in this order, reaches the caller. Failures in the later
        // slots are dropped whenever an earlier slot also failed.
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
        if (syncStoreException3 != null) {
            throw syncStoreException3;
        }
        if (syncStoreException4 != null) {
            throw syncStoreException4;
        }
        if (syncStoreException5 != null) {
            throw syncStoreException5;
        }
        if (syncStoreException6 != null) {
            throw syncStoreException6;
        }
        if (syncStoreException7 != null) {
            throw syncStoreException7;
        }
    }

    /**
     * Replaces the stored stock rows with the received list, but only when the list is non-empty.
     * An empty list keeps the previous stock. Only a failure produces a report line.
     */
    private static void storeArticulosStock(List<ArticuloStock> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        // This check also means an empty list creates no manager and touches no table.
        if (list.size() > 0) {
            ArticuloStockManager articuloStockManager = new ArticuloStockManager(baseDataAccess, context);
            try {
                articuloStockManager.deleteAll();
                articuloStockManager.createAllNotExists(list);
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
        }
        showInfoMessageFromSynchronization(listener, "Articulo Stock", syncStoreException == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Same replace-when-non-empty sequence as storeArticulosStock, applied to
     * ArticuloStockParaPedidos rows.
     */
    private static void storeArticulosStockParaPedidos(List<ArticuloStockParaPedidos> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        if (list.size() > 0) {
            ArticuloStockParaPedidosManager articuloStockParaPedidosManager = new ArticuloStockParaPedidosManager(baseDataAccess, context);
            try {
                articuloStockParaPedidosManager.deleteAll();
                articuloStockParaPedidosManager.createAllNotExists(list);
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
            }
        }
        showInfoMessageFromSynchronization(listener, "Articulo Stock para Pedidos", syncStoreException == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
    }

    /**
     * Saves each article stamped with the service invocation date, stores its images as files, and
     * rebuilds its tax links. Image errors only produce a message and never fail the sync.
     */
    private static void storeArticulos(List<ArticuloWS> list, String str, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        ArticuloManager articuloManager = new ArticuloManager(baseDataAccess, context);
        ImpuestoArticuloManager impuestoArticuloManager = new ImpuestoArticuloManager(baseDataAccess, context);
        ArticleImageFileManager articleImageFileManager = new ArticleImageFileManager(context);
        int i = 0;
        int i2 = 0;
        for (ArticuloWS articuloWS : list) {
            try {
                // The date is set on the article before saving, so every article in this page gets
                // the same invocation date passed in from storeResponse.
                articuloWS.getArticulo().setLastUpdateDate(str);
                articuloManager.save(articuloWS.getArticulo());
                // The tax links are deleted only after a successful save. The success count is
                // incremented after the delete, so a delete failure counts the article as failed.
                impuestoArticuloManager.deleteForArticulo(articuloWS.getArticulo().getArticuloId());
                i++;
            } catch (Exception ex) {
                syncStoreException = new SyncStoreException(ex.getMessage());
                i2++;
            }
            try {
                // Images are stored even when the article save failed, because this call sits in
                // its own try.
                articleImageFileManager.storeArticleImages(articuloWS.getArticulo());
            } catch (FileException e) {
                // Only FileException is caught here. It yields one plain message naming the
                // article, with no ERROR tag and no effect on the counts or on what is thrown.
                showInfoMessageFromSynchronization(listener, String.format("No se pudieron almacenar las imagenes del art\u00edculo %s", articuloWS.getArticulo().getNombre()));
            }
            // Tax links are inserted as one batch per article. A null list leaves the article
            // without links if the delete above ran.
            if (articuloWS.getImpuestosArticulo() != null) {
                try {
                    impuestoArticuloManager.createAllNotExists(articuloWS.getImpuestosArticulo());
                } catch (Exception ex) {
                    syncStoreException2 = new SyncStoreException(ex.getMessage());
                }
            }
        }
        showInfoMessageFromSynchronization(listener, "Articulo", i, i2);
        // Tax-link failures appear only as an ERROR line, and are thrown after any article-level
        // failure.
        showInfoMessageFromSynchronization(listener, "Articulo Impuesto", syncStoreException2 == null);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Same per-item save-and-count sequence, except that a null list returns at once with no
     * report and no exception.
     */
    private static void storeTipoRetencion(List<TipoRetencion> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        if (list != null) {
            SyncStoreException syncStoreException = null;
            TipoRetencionManager tipoRetencionManager = new TipoRetencionManager(baseDataAccess, context);
            int i = 0;
            int i2 = 0;
            for (TipoRetencion tipoRetencion : list) {
                try {
                    tipoRetencionManager.save(tipoRetencion);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            }
            showInfoMessageFromSynchronization(listener, "Tipos Retencion", i, i2);
            if (syncStoreException != null) {
                throw syncStoreException;
            }
        }
    }

    /**
     * Null-tolerant per-item save-and-count sequence, applied to TipoDocumento rows.
     */
    private static void storeTipoDocumento(List<TipoDocumento> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        if (list != null) {
            SyncStoreException syncStoreException = null;
            TipoDocumentoManager tipoDocumentoManager = new TipoDocumentoManager(baseDataAccess, context);
            int i = 0;
            int i2 = 0;
            for (TipoDocumento tipoDocumento : list) {
                try {
                    tipoDocumentoManager.save(tipoDocumento);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            }
            showInfoMessageFromSynchronization(listener, "Tipos Documento", i, i2);
            if (syncStoreException != null) {
                throw syncStoreException;
            }
        }
    }

    /**
     * Null-tolerant per-item save-and-count sequence, applied to ClienteEventualNoRegistrado rows.
     * Its report label is "Eventuales".
     */
    private static void storeClienteEventualNoRegistrado(List<ClienteEventualNoRegistrado> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        if (list != null) {
            SyncStoreException syncStoreException = null;
            ClienteEventualNoRegistradoManager clienteEventualNoRegistradoManager = new ClienteEventualNoRegistradoManager(baseDataAccess, context);
            int i = 0;
            int i2 = 0;
            for (ClienteEventualNoRegistrado clienteEventualNoRegistrado : list) {
                try {
                    clienteEventualNoRegistradoManager.save(clienteEventualNoRegistrado);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            }
            showInfoMessageFromSynchronization(listener, "Eventuales", i, i2);
            if (syncStoreException != null) {
                throw syncStoreException;
            }
        }
    }

    /**
     * Null-tolerant per-item save-and-count sequence, applied to CategoriaRetencion rows.
     */
    private static void storeCategoriaRetencion(List<CategoriaRetencion> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        if (list != null) {
            SyncStoreException syncStoreException = null;
            CategoriaRetencionManager categoriaRetencionManager = new CategoriaRetencionManager(baseDataAccess, context);
            int i = 0;
            int i2 = 0;
            for (CategoriaRetencion categoriaRetencion : list) {
                try {
                    categoriaRetencionManager.save(categoriaRetencion);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
            }
            showInfoMessageFromSynchronization(listener, "Categorias Retencion", i, i2);
            if (syncStoreException != null) {
                throw syncStoreException;
            }
        }
    }

    /**
     * Stores client groups together with their nested descuentos and the articulo entries of each
     * descuento. Group failures are counted, while descuento and articulo failures are only
     * flagged.
     */
    private static void storeGrupoCliente(List<GrupoClienteWS> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        SyncStoreException syncStoreException3 = null;
        int i = 0;
        int i2 = 0;
        // A null or empty list skips all work. It still reaches the three report calls, where zero
        // counts and null slots produce no output.
        if (list != null && !list.isEmpty()) {
            GrupoClienteManager grupoClienteManager = new GrupoClienteManager(baseDataAccess, context);
            GrupoClienteDescuentoManager grupoClienteDescuentoManager = new GrupoClienteDescuentoManager(baseDataAccess, context);
            GrupoClienteDescuentoArticuloManager grupoClienteDescuentoArticuloManager = new GrupoClienteDescuentoArticuloManager(baseDataAccess, context);
            for (GrupoClienteWS grupoClienteWS : list) {
                try {
                    // The group is deleted and then written with saveNotExists. Existing
                    // descuentos are not deleted here, and they rely on saveNotExists as well.
                    grupoClienteManager.delete(grupoClienteWS.getGrupoCliente());
                    grupoClienteManager.saveNotExists(grupoClienteWS.getGrupoCliente());
                    i++;
                } catch (Exception ex) {
                    syncStoreException3 = new SyncStoreException(ex.getMessage());
                    i2++;
                }
                if (grupoClienteWS.getGrupoClienteDescuentoWSList() != null && !grupoClienteWS.getGrupoClienteDescuentoWSList().isEmpty()) {
                    for (GrupoClienteDescuentoWS grupoClienteDescuentoWS : grupoClienteWS.getGrupoClienteDescuentoWSList()) {
                        try {
                            // The articulo entries are inserted only after their descuento's save
                            // succeeded. A descuento failure skips its articulos, and that failure
                            // goes to slot one instead of slot two.
                            grupoClienteDescuentoManager.saveNotExists(grupoClienteDescuentoWS.getGrupoClienteDescuento());
                            if (grupoClienteDescuentoWS.getGrupoClienteDescuentoArticuloList() != null && !grupoClienteDescuentoWS.getGrupoClienteDescuentoArticuloList().isEmpty()) {
                                try {
                                    grupoClienteDescuentoArticuloManager.createAllNotExists(grupoClienteDescuentoWS.getGrupoClienteDescuentoArticuloList());
                                } catch (Exception ex) {
                                    syncStoreException2 = new SyncStoreException(ex.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            syncStoreException = new SyncStoreException(ex.getMessage());
                        }
                    }
                }
            }
        }
        // The counts line covers only groups. The two boolean lines appear only when a descuento
        // or articulo failure happened.
        showInfoMessageFromSynchronization(listener, "Grupos Cliente", i, i2);
        showInfoMessageFromSynchronization(listener, "Grupos Cliente descuentos", syncStoreException == null);
        showInfoMessageFromSynchronization(listener, "Grupos Cliente descuentos en articulos", syncStoreException2 == null);
        // Throw priority is group, then descuento, then articulo, which differs from the
        // declaration order of the slots.
        if (syncStoreException3 != null) {
            throw syncStoreException3;
        }
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Stores each clasificador by deleting it and writing it back with saveNotExists, then writes
     * each of its opciones with saveNotExists. Only clasificador writes are counted.
     */
    private static void storeClasificador(List<Clasificador> list, Context context, BaseDataAccess baseDataAccess) throws SyncStoreException {
        SyncStoreException syncStoreException = null;
        SyncStoreException syncStoreException2 = null;
        int i = 0;
        int i2 = 0;
        if (list != null && !list.isEmpty()) {
            ClasificadorManager clasificadorManager = new ClasificadorManager(baseDataAccess, context);
            ClasificadorOpcionManager clasificadorOpcionManager = new ClasificadorOpcionManager(baseDataAccess, context);
            for (Clasificador clasificador : list) {
                try {
                    clasificadorManager.delete(clasificador);
                    clasificadorManager.saveNotExists(clasificador);
                    i++;
                } catch (Exception ex) {
                    syncStoreException = new SyncStoreException(ex.getMessage());
                    i2++;
                }
                // Opciones are written even when their clasificador failed. A failed opcion is
                // kept in the second slot, which is thrown only when no clasificador failed.
                if (clasificador.getClasificadorOpciones() != null && !clasificador.getClasificadorOpciones().isEmpty()) {
                    for (ClasificadorOpcion clasificadorOpcion : clasificador.getClasificadorOpciones()) {
                        try {
                            clasificadorOpcionManager.saveNotExists(clasificadorOpcion);
                        } catch (Exception ex) {
                            syncStoreException2 = new SyncStoreException(ex.getMessage());
                        }
                    }
                }
            }
        }
        showInfoMessageFromSynchronization(listener, "Clasificadores", i, i2);
        if (syncStoreException != null) {
            throw syncStoreException;
        }
        if (syncStoreException2 != null) {
            throw syncStoreException2;
        }
    }

    /**
     * Reports a batch as counts. For example, ("Rubro", 7, 0) sends "Rubro (7)", and ("Rubro", 5,
     * 2) sends "Rubro (5 OK - 2 CON ERROR)". Each text ends with a newline, and both boolean
     * arguments passed to the listener are false.
     */
    private static void showInfoMessageFromSynchronization(SynchronizationListener synchronizationListener, String str, int i, int i2) {
        // An empty batch sends nothing. This also means a null listener is never touched when
        // nothing was processed.
        if (i + i2 == 0) {
            return;
        }
        if (i2 > 0) {
            synchronizationListener.showInfoMessageFromSynchronization(String.format("%s (%s OK - %s CON ERROR)\n", str, String.valueOf(i), String.valueOf(i2)), false, false);
        } else {
            synchronizationListener.showInfoMessageFromSynchronization(String.format("%s (%s)\n", str, String.valueOf(i)), false, false);
        }
    }

    /**
     * Reports only failure. With z false it sends "<label> (ERROR)", and with z true it stays
     * silent, so callers pass "no exception recorded" as z.
     */
    private static void showInfoMessageFromSynchronization(SynchronizationListener synchronizationListener, String str, boolean z) {
        if (z) {
            return;
        }
        synchronizationListener.showInfoMessageFromSynchronization(String.format("%s (%s)\n", str, "ERROR"), false, false);
    }

    /**
     * Sends the text as-is with a trailing newline and the same two false flags. storeArticulos
     * uses it for image errors.
     */
    private static void showInfoMessageFromSynchronization(SynchronizationListener synchronizationListener, String str) {
        synchronizationListener.showInfoMessageFromSynchronization(String.format("%s\n", str), false, false);
    }
}
