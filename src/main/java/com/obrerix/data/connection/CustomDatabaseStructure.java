/*
 * Builds a database schema as a list of CREATE TABLE statements, held by the parent
 * DatabaseStructure through its tables accessors. The constructor calls super(), installs a new
 * list, then appends one statement per table, so the list keeps the order in which they are
 * written here. Tables link only through matching id or GUID columns, with no REFERENCES clauses.
 * Amounts, rates, factors and dates are mostly TEXT, while ids and flags are INTEGER. No statement
 * runs here; whatever reads getTables() decides when and how they run.
 */
package com.obrerix.data.connection;

import java.util.ArrayList;

/**
 * The class adds no fields or methods of its own. All of its content is the constructor, which
 * fills the inherited table list.
 */
public class CustomDatabaseStructure extends DatabaseStructure {

    /**
     * Each new instance builds and owns its own list, so changes to one instance's list do not
     * affect another.
     */
    public CustomDatabaseStructure() {
        super();
        // The fresh list replaces any list the superclass constructor set, so statements placed
        // there are dropped. It must come before the adds below, because each add goes through
        // getTables() and appends to whatever list is installed at that moment.
        setTables(new ArrayList<>());
        // Each statement is a plain CREATE TABLE without IF NOT EXISTS, so running one against a
        // store that already has that table raises an error. Articulo points to UnidadMedida and
        // Rubro only through unidadMedidaId and rubroId. The alternative unit factor is kept as
        // TEXT, so readers must parse it.
        getTables().add("CREATE TABLE Articulo (articuloId INTEGER PRIMARY KEY, unidadMedidaId INTEGER, codigo TEXT, nombre TEXT, codigoDeBarra TEXT, descripcion TEXT, rubroId INTEGER, habilitado INTEGER, unidadMedidaAlternativaId INTEGER, factorConversionUMAlternativa TEXT);");
        // Tax categories are tied to articles by date: fechaVigenciaInicio and fechaVigenciaFin
        // are TEXT, and any comparison between them depends on the string format the writer uses.
        getTables().add("CREATE TABLE ImpuestoArticulo (idImpuestoArticulo INTEGER PRIMARY KEY, categoriaImpuestoId INTEGER, articuloId INTEGER, fechaVigenciaFin TEXT, fechaVigenciaInicio TEXT);");
        getTables().add("CREATE TABLE Rubro (rubroId INTEGER PRIMARY KEY, codigo TEXT, nombre TEXT, descripcion TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE UnidadMedida (unidadMedidaId INTEGER PRIMARY KEY, nombre TEXT, descripcion TEXT, habilitado INTEGER, codigo TEXT, simbolo TEXT);");
        // Cliente carries both clienteGUID and the integer key clienteId. Only clienteId is
        // declared unique, so the schema accepts two rows with the same GUID. The synchronized
        // column also appears on RegistroActividad, Factura, Pedido and Recibo.
        getTables().add("CREATE TABLE Cliente (clienteGUID TEXT, clienteId INTEGER PRIMARY KEY, modificable INTEGER, condicionIVAId INTEGER, tipoDocumentoId  INTEGER, listaPreciosDefectoId INTEGER, nombreComercial TEXT, razonSocial TEXT, claveTributaria TEXT, calculaImpuestosPorArticulo INTEGER, aplicaDescuentosCabecera INTEGER, habilitado INTEGER, baseAplicacionDescuento TEXT, synchronized INTEGER);");
        getTables().add("CREATE TABLE ClienteDescuento (idClienteDescuento INTEGER PRIMARY KEY, clienteId INTEGER, descuentoId INTEGER, ordenAplicacion INTEGER, porcentajeDescuento TEXT, descripcion TEXT);");
        // Per-article discounts have exactly three fixed description and percentage pairs. A
        // fourth discount would need a new column, not a new row.
        getTables().add("CREATE TABLE ClienteArticuloDescuento (clienteArticuloDescuentoId INTEGER PRIMARY KEY, clienteId INTEGER, articuloId INTEGER, nombre TEXT, descuentoDescripcion1 TEXT, descuentoDescripcion2 TEXT, descuentoDescripcion3 TEXT, descuentoPorcentaje1 TEXT, descuentoPorcentaje2 TEXT, descuentoPorcentaje3 TEXT, fechaVigenciaDesde TEXT, fechaVigenciaHasta TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE ClienteImpuesto (idClienteImpuesto INTEGER PRIMARY KEY, clienteId INTEGER, categoriaImpuestoId INTEGER, fechaInicioVigencia TEXT, fechaFinVigencia TEXT);");
        getTables().add("CREATE TABLE Domicilio (domicilioId INTEGER PRIMARY KEY, clienteId INTEGER, calle TEXT, numero INTEGER, piso INTEGER, departamento TEXT, principal INTEGER, esUtilizable INTEGER, localidad TEXT, provinciaId INTEGER);");
        getTables().add("CREATE TABLE Email (emailId INTEGER PRIMARY KEY, clienteId INTEGER, tipoEmail TEXT, predeterminado INTEGER, email TEXT, descripcion TEXT);");
        getTables().add("CREATE TABLE HistorialVenta (historialVentaId INTEGER PRIMARY KEY, articuloId INTEGER, clienteId INTEGER, fecha TEXT, cantidad INTEGER, monedaId INTEGER, precioTotalCImp TEXT, precioTotalSImp TEXT, precioUnitarioSImp TEXT, unidadMedidaId INTEGER);");
        // RegistroActividad is keyed by the TEXT actividadGUID, and its clienteId is declared
        // TEXT, while Cliente declares clienteId as INTEGER. Joins between the two compare values
        // of different declared types.
        getTables().add("CREATE TABLE RegistroActividad (actividadGUID TEXT PRIMARY KEY, clienteId TEXT, usuarioId INTEGER, claseActividadId INTEGER, claseEntidad TEXT, fecha TEXT, entidadId INTEGER, observaciones TEXT, posicionGPS TEXT, programaId INTEGER, referencia TEXT, synchronized INTEGER);");
        getTables().add("CREATE TABLE Telefono (telefonoId INTEGER PRIMARY KEY, clienteId INTEGER, numero TEXT, tipoTelefono TEXT, descripcion TEXT);");
        getTables().add("CREATE TABLE TipoActividad (tipoActividadId INTEGER PRIMARY KEY, nombre TEXT, descripcion TEXT, habilitado INTEGER, tipoSistema INTEGER, codigoSistema TEXT, icono TEXT);");
        getTables().add("CREATE TABLE ArticuloStock (idArticuloStock INTEGER PRIMARY KEY, articuloId INTEGER, depositoId INTEGER, stockActual TEXT);");
        // The key column is condicionId, and CondicionIVAComprobante and
        // ClienteEventualNoRegistrado refer to it by that name, while Cliente refers to the same
        // kind of value as condicionIVAId.
        getTables().add("CREATE TABLE CondicionIVA (condicionId INTEGER PRIMARY KEY, descripcion TEXT, habilitado INTEGER, tipoCompFacturaId INTEGER, tipoCompFacturaProformaId INTEGER, tipoCompNotaCreditoId INTEGER, tipoCompNotaCreditoProformaId INTEGER, limiteTopeFacturacion TEXT, ImporteMinimoParaCtrlDeDocConsFinal TEXT, EsConsumidorFinal INTEGER, clienteModeloId INTEGER, permitirClientesEventuales INTEGER, tipoDocumentoId INTEGER);");
        getTables().add("CREATE TABLE CondicionIVAComprobante (idCondicionIVAComprobante INTEGER PRIMARY KEY, condicionId INTEGER, tipoCompId INTEGER, claseComp TEXT);");
        getTables().add("CREATE TABLE Cotizacion (idCotizacion INTEGER PRIMARY KEY, monedaDestinoId INTEGER, monedaOrigenId INTEGER, fechaCotizacion TEXT, factorConversion TEXT);");
        getTables().add("CREATE TABLE Deposito (depositoId INTEGER PRIMARY KEY, descripcion TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE Empresa (empresaId INTEGER PRIMARY KEY, CUIT TEXT, domicilioLegal TEXT, nombreComercial TEXT, paisId INTEGER, razonSocial TEXT);");
        getTables().add("CREATE TABLE Letra (codigo TEXT PRIMARY KEY, descripcion TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE Moneda (monedaId INTEGER PRIMARY KEY, codigo TEXT, descripcion TEXT, habilitado INTEGER, simbolo TEXT);");
        // NumeradorComp keeps ultimoNumero for each numerator row. NumeroCAI rows attach to it
        // through numeradorId and carry a numeroDesde to numeroHasta range and an expiry date.
        getTables().add("CREATE TABLE NumeradorComp (numeradorId INTEGER PRIMARY KEY, habilitado INTEGER, puntoVentaId INTEGER, tipoCompId INTEGER, ultimoNumero INTEGER);");
        getTables().add("CREATE TABLE NumeroCAI (idNumeradorCAI INTEGER PRIMARY KEY, numeradorId INTEGER, numeroCAI INTEGER, fechaVencimiento TEXT, numeroDesde INTEGER, numeroHasta INTEGER, habilitado INTEGER);");
        getTables().add("CREATE TABLE Pais (paisId INTEGER PRIMARY KEY, codigo TEXT, nombre TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE Provincia (provinciaId INTEGER PRIMARY KEY, paisId INTEGER, codigo TEXT, nombre TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE PuntosDeVenta (puntoDeVentaId INTEGER PRIMARY KEY, descripcion TEXT, habilitado INTEGER, numeroPuntoDeVenta INTEGER, puntoVentaWeb INTEGER);");
        getTables().add("CREATE TABLE ServiciosHabilitados (idServicioHabilitado INTEGER PRIMARY KEY, servicioCodigo TEXT);");
        getTables().add("CREATE TABLE TipoComp (tipoCompId INTEGER PRIMARY KEY, codigo TEXT, nombre TEXT, claseComprobante TEXT, habilitado INTEGER, EsComprobanteElectronico INTEGER);");
        // TipoCompPedido, TipoCompFacturacion and TipoCompRecibo each use tipoCompId itself as the
        // primary key. A TipoComp row can therefore have at most one settings row in each of these
        // tables.
        getTables().add("CREATE TABLE TipoCompPedido (tipoCompId INTEGER PRIMARY KEY, aplicaDescuentos INTEGER, esPresupuesto INTEGER, modificaPrecios INTEGER, muestraPrecios INTEGER, ingresoAutomaticoDescuento INTEGER, listaPrecioId INTEGER);");
        getTables().add("CREATE TABLE TipoCompFacturacion (tipoCompId INTEGER PRIMARY KEY, actualizaStock INTEGER, exigeCobroSimultaneo INTEGER, aplicaDescuentos INTEGER, claseGenerica TEXT, esProforma INTEGER, conImpuestos INTEGER, letraId TEXT, modificaPrecios INTEGER, signo TEXT, aplicaArticulosNegativos INTEGER, listaPrecioId INTEGER);");
        getTables().add("CREATE TABLE TipoCompMoneda (idTipoCompMoneda INTEGER PRIMARY KEY, tipoCompId INTEGER, monedaId INTEGER);");
        getTables().add("CREATE TABLE TipoCompRecibo (tipoCompId INTEGER PRIMARY KEY, esSolicitudCobro INTEGER, divisionId INTEGER);");
        getTables().add("CREATE TABLE CategoriaImpuesto (categoriaImpuestoId INTEGER PRIMARY KEY, impuestoId INTEGER, fechaVigenciaFin TEXT, fechaVigenciaInicio TEXT, factorMontoImponible TEXT, importeMinCalculo TEXT, importeMinImpuesto TEXT, tasa TEXT, clase TEXT, nombre TEXT, utilizable INTEGER, comportamientoTazaCero TEXT);");
        // Factura uses an integer key and also stores facturaGUID. Amounts come in MonLocal and
        // MonOrigen pairs, with cotizacion on the same row, so both currencies are stored rather
        // than derived on read.
        getTables().add("CREATE TABLE Factura (facturaGUID TEXT, facturaId INTEGER PRIMARY KEY, synchronized INTEGER, tipoCompId INTEGER, clienteId INTEGER, puntoVentaId INTEGER, domicilioId INTEGER, listaPrecioId INTEGER, monedaId INTEGER, CAI TEXT, CAIFechaVencimiento TEXT, CAIRangoDesde TEXT, CAIRangoHasta TEXT, cotizacion TEXT, esElectronico INTEGER, esHistorico INTEGER, esProforma INTEGER, fechaEmision TEXT, fechaAnulacion TEXT, fechaImpresion TEXT, fechaSincronizacion TEXT, montoImpMonLocal TEXT, montoImpMonOrigen TEXT, montoTotArtMonLocal TEXT, montoTotArtMonOrigen TEXT, montoTotDescMonLocal TEXT, montoTotDescMonOrigen TEXT, montoTotMonLocal TEXT, montoTotMonOrigen TEXT, numero TEXT, saldoMonLocal TEXT, saldoMonOrigen TEXT, clase TEXT, motivoAnulacion TEXT, observaciones TEXT, emails TEXT, cae TEXT, caeFechaVencimiento TEXT, observacionesAutorizacion TEXT, estadoComprobanteElectronico TEXT, comprobanteAsociadoId TEXT, comprobanteTipo INTEGER, comprobanteAsociadoNumero TEXT, comprobanteAsociadoFechaEmision TEXT, clienteEventualNoRegistradoId TEXT);");
        // Invoice child rows store both facturaGUID and facturaId, so they can be matched to their
        // invoice by either column. The schema does not check that the two columns agree.
        // FacturaArticulo declares cantidad as INTEGER.
        getTables().add("CREATE TABLE FacturaArticulo (facturaArticuloGUID TEXT, facturaGUID TEXT, facturaArticuloId INTEGER PRIMARY KEY, articuloId INTEGER, facturaId INTEGER, unidadMedidaId INTEGER, precioTotSImpMonOrigen TEXT, precioTotSImpMonLocal TEXT, precioUniMonOrigen TEXT, precioUniMonLocal TEXT, precioUniOriginalMonLocal TEXT, precioUniOriginalMonOrigen TEXT, cantidad INTEGER);");
        getTables().add("CREATE TABLE FacturaDescuento (facturaDescuentoGUID TEXT, facturaGUID TEXT, idFacturaDescuento INTEGER PRIMARY KEY, facturaId INTEGER, ordenAplicacion INTEGER, montoBaseDescuento TEXT, montoDescuento TEXT, porcentajeDescuento TEXT);");
        getTables().add("CREATE TABLE FacturaImpuesto (facturaImpuestoGUID TEXT, facturaGUID TEXT, idFacturaImpuesto INTEGER PRIMARY KEY, categoriaImpuestoId INTEGER, facturaId INTEGER, monedaId INTEGER, importeGravadoMonLocal TEXT, importeGravadoMonOrigen TEXT, impuestoMonLocal TEXT, impuestoMonOrigen TEXT, factorConversionMontoImponible TEXT, tasa TEXT, cotizacion TEXT);");
        getTables().add("CREATE TABLE FacturaImpuestoArticulo (facturaImpuestoArticuloGUID TEXT, facturaGUID TEXT, idFacturaImpuestoArticulo INTEGER PRIMARY KEY, categoriaImpuestoId INTEGER, facturaArticuloId INTEGER, facturaId INTEGER, importeGravadoMonLocal TEXT, importeGravadoMonOrigen TEXT, impuestoMonLocal TEXT, impuestoMonOrigen TEXT, factorMontoImponible TEXT, tasa TEXT);");
        getTables().add("CREATE TABLE Impuesto (impuestoId INTEGER PRIMARY KEY, nombre TEXT, utilizable INTEGER);");
        getTables().add("CREATE TABLE ListaPrecio (listaPrecioId INTEGER PRIMARY KEY, monedaId INTEGER, fechaModificion TEXT, descripcion TEXT);");
        getTables().add("CREATE TABLE ListaPrecioDetalle (detalleListaPrecioId INTEGER PRIMARY KEY, articuloId INTEGER, listaPrecioId INTEGER, precio TEXT, utilizable INTEGER);");
        // Unlike Factura, Pedido is keyed by the TEXT pedidoGUID. Its child tables below link back
        // only through pedidoGUID, with no integer order id. Both numeroPedido TEXT and numero
        // INTEGER exist on the same row.
        getTables().add("CREATE TABLE Pedido (pedidoGUID TEXT PRIMARY KEY, synchronized INTEGER, numeroPedido TEXT, numero INTEGER, clienteId INTEGER, clienteGUID TEXT, puntoVentaId INTEGER, tipoPedidoId INTEGER, usuarioId INTEGER, monedaId INTEGER, domicilioId INTEGER, aplicaDescuentos INTEGER, fechaEmision TEXT, fechaEntrega TEXT, cotizacion TEXT, montoTotArtMonLocal TEXT, montoTotArtMonOrigen TEXT, montoTotDescMonLocal TEXT, montoTotDescMonOrigen TEXT, montoTotMonLocal TEXT, montoTotMonOrigen TEXT, montoTotImpMonLocal TEXT, montoTotImpMonOrigen TEXT, observaciones TEXT, listaPrecioId INTEGER, fechaAnulacion TEXT, motivoAnulacion TEXT, borrador INTEGER, clienteEventualNoRegistradoId TEXT);");
        // PedidoArticulo declares cantidad as TEXT, while FacturaArticulo declares it INTEGER, so
        // code that copies quantities between orders and invoices crosses declared types.
        getTables().add("CREATE TABLE PedidoArticulo (pedidoArticuloGUID TEXT PRIMARY KEY, pedidoGUID TEXT, articuloId INTEGER, unidadMedidaId INTEGER, cantidad TEXT, precioOriginalML TEXT, precioUnitarioML TEXT, precioTotalSdSiML TEXT, precioTotalCdSiML TEXT, precioUnitario TEXT, precioOriginal TEXT, precioTotalSdSI TEXT, precioTotalCdSI TEXT, precioTotalCdRenglonSiML TEXT, precioTotalCdRenglonSi TEXT, fechaEntrega TEXT);");
        getTables().add("CREATE TABLE PedidoArticuloImpuesto (pedidoArticuloImpuestoGUID TEXT PRIMARY KEY, pedidoGUID TEXT, pedidoArticuloGUID TEXT, categoriaImpuestoId INTEGER, factorMontoimponible TEXT, importeGravadoMonLocal TEXT, importeGravadoMonOrigen TEXT, impuestoMonLocal TEXT, impuestoMonOrigen TEXT, tasa TEXT);");
        getTables().add("CREATE TABLE PedidoDescuento (pedidoDescuentoGUID TEXT PRIMARY KEY, pedidoGUID TEXT, ordenAplicacion INTEGER, descripcion TEXT, montoBaseDescuento TEXT, montoDescuento TEXT, porcentajeDescuento TEXT);");
        getTables().add("CREATE TABLE PedidoImpuesto (pedidoImpuestoGUID TEXT PRIMARY KEY, pedidoGUID TEXT, categoriaImpuestoId INTEGER, esImpuestoCliente INTEGER, factorMontoImponible TEXT, importeGravadoMonLocal TEXT, importeGravadoMonOrigen TEXT, impuestoMonLocal TEXT, impuestoMonOrigen TEXT, tasa TEXT);");
        // Row-level order discounts reference both the line, through pedidoArticuloGUID, and the
        // order, through pedidoGUID. ordenAplicacion gives the position of each discount in the
        // sequence.
        getTables().add("CREATE TABLE PedidoArticuloDescuentoRenglon (pedidoArticuloDescuentoRenglonGUID TEXT PRIMARY KEY, pedidoArticuloGUID TEXT, pedidoGUID TEXT, ordenAplicacion INTEGER, descripcion TEXT, montoBaseDescuento TEXT, montoDescuento TEXT, porcentajeDescuento TEXT);");
        // Recibo follows the same pattern as Factura: an integer key plus reciboGUID. Its child
        // tables below also carry both reciboGUID and reciboId.
        getTables().add("CREATE TABLE Recibo (reciboGUID TEXT, reciboId INTEGER PRIMARY KEY, synchronized INTEGER, clienteId INTEGER, monedaId INTEGER, puntoVentaId INTEGER, numero TEXT, tipoReciboId INTEGER, esSolicitudCobro INTEGER, historico INTEGER, fechaCobro TEXT, cotizacion TEXT, montoPagoCuentaMonLocal TEXT, montoPagoCuentaMonOrigen TEXT, montoTotMonLocal TEXT, montoTotMonOrigen TEXT, fechaAnulacion TEXT, observaciones TEXT, motivoAnulacion TEXT, clienteEventualNoRegistradoId TEXT, esElectronico INTEGER, facturaOrigenAsociado TEXT);");
        getTables().add("CREATE TABLE ReciboFactura (reciboFacturaGUID TEXT, reciboGUID TEXT, idReciboFactura INTEGER PRIMARY KEY, reciboId INTEGER, facturaId INTEGER, montoCanceladoMonLocal TEXT, montoCanceladoMonOrigen TEXT);");
        getTables().add("CREATE TABLE ReciboValor (reciboValorGUID TEXT, reciboGUID TEXT, idReciboValor INTEGER PRIMARY KEY, reciboId INTEGER, valorRecibidoId INTEGER, cotizacion TEXT, medioPago TEXT, monedaValor TEXT, montoMonRecibo TEXT, montoMonValor TEXT, montoMonLocal TEXT);");
        // Cheque rows link to their receipt through reciboGUID and reciboId, and to the payment
        // value through reciboValorGUID and valorRecibidoId.
        getTables().add("CREATE TABLE ReciboValorCheque (reciboValorChequeGUID TEXT, reciboGUID TEXT, reciboValorGUID TEXT, idReciboValorCheque INTEGER PRIMARY KEY, reciboId INTEGER, valorRecibidoId INTEGER, banco TEXT, numero TEXT, fecha TEXT, esChequeTerceros INTEGER);");
        getTables().add("CREATE TABLE ReciboVencimiento (reciboVencimientoGUID TEXT, reciboGUID TEXT, idReciboVencimiento INTEGER PRIMARY KEY, reciboId INTEGER, vencimientoId INTEGER, montoCanceladoMonLocal TEXT, montoCanceladoMonOrigen TEXT);");
        // Vencimiento has only an integer key, with no GUID. ReciboVencimiento rows reach it
        // through vencimientoId, and saldo and monto columns again come in local and origin
        // currency pairs.
        getTables().add("CREATE TABLE Vencimiento (vencimientoId INTEGER PRIMARY KEY, clienteId INTEGER, monedaId INTEGER, puntoVentaId INTEGER, esProforma INTEGER, fechaEmision TEXT, fechaVencimiento TEXT, claseVencimiento TEXT, numeroComprobante INTEGER, numeroCuota INTEGER, cotizacion TEXT, saldoMonLocal TEXT, saldoMonOrigen TEXT, montoTotMonOrigen TEXT, montoTotMonLocal TEXT, signo TEXT, divisionId INTEGER);");
        getTables().add("CREATE TABLE HojaRuta (hojaRutaId INTEGER PRIMARY KEY, usuarioId INTEGER, descripcion TEXT);");
        getTables().add("CREATE TABLE HojaRutaCliente (idHojaRutaCliente INTEGER PRIMARY KEY, hojaRutaId INTEGER, clienteId INTEGER, domicilioId INTEGER, orden INTEGER);");
        // Vendedor is keyed by usuarioId, the same column name used in HojaRuta, VendedorCliente,
        // VendedorServicio, Pedido and RegistroActividad.
        getTables().add("CREATE TABLE Vendedor (usuarioId INTEGER PRIMARY KEY, depositoId INTEGER, puntoVentaId INTEGER, modificaPrecios INTEGER, porcentajeModificacionDescuesto TEXT, nombre TEXT, puedeAnularRecibo INTEGER, administrarNuevosClientes INTEGER);");
        getTables().add("CREATE TABLE VendedorCliente (idVendedorCliente INTEGER PRIMARY KEY, clienteId INTEGER, usuarioId INTEGER);");
        // VendedorServicio is keyed by a TEXT id, while ServiciosHabilitados uses an INTEGER key.
        // Both hold servicioCodigo as TEXT.
        getTables().add("CREATE TABLE VendedorServicio (idVendedorServicio TEXT PRIMARY KEY, servicioCodigo TEXT, usuarioId INTEGER);");

        // Each SynchronizationHistory row stores a date, a download status and an upload status as
        // INTEGERs, plus the text log for each direction.
        getTables().add("CREATE TABLE SynchronizationHistory (syncId INTEGER PRIMARY KEY, syncDate TEXT, downloadStatus INTEGER, uploadStatus INTEGER, downloadLog TEXT, uploadLog TEXT);");
        // expiracion is the only column in this schema declared DATE. Every other date or time
        // column is TEXT.
        getTables().add("CREATE TABLE Notificacion (notificacionId TEXT PRIMARY KEY, mensaje TEXT, subMensaje TEXT, expiracion DATE, tipo TEXT, estado TEXT, comprobante TEXT, datos TEXT, fecha TEXT);");
        // The MercadoPago, card and transfer payment tables each have their own GUID key and link
        // back only through valorRecibidoId. They carry no reciboGUID, unlike ReciboValorCheque.
        getTables().add("CREATE TABLE ReciboValorMercadoPago (reciboValorMercadoPagoGuid TEXT PRIMARY KEY, valorRecibidoId INTEGER, usuarioMercado TEXT, pagoPresencial INTEGER);");
        getTables().add("CREATE TABLE ReciboValorTarjeta (reciboValorTarjetaGuid TEXT PRIMARY KEY, valorRecibidoId INTEGER, tipo TEXT, codAutorizacion TEXT, codSeguridad TEXT, cuotas INTEGER, cupon TEXT, tarjetaId INTEGER, referencia TEXT, numeroLote INTEGER);");
        getTables().add("CREATE TABLE ReciboValorTransferencia (reciboValorTransferenciaGuid TEXT PRIMARY KEY, valorRecibidoId INTEGER, fechaAcreditacion TEXT, cuentaBancariaId INTEGER, observacion TEXT);");

        // CuentaBancaria rows are reached from ReciboValorTransferencia through cuentaBancariaId.
        // Tarjeta rows are reached from ReciboValorTarjeta through tarjetaId.
        getTables().add("CREATE TABLE CuentaBancaria (cuentaBancariaId INTEGER PRIMARY KEY, bancoId INTEGER, nombre TEXT,  monedaId INTEGER, numeroCuenta TEXT,  cbu TEXT, habilitado INTEGER);");
        getTables().add("CREATE TABLE Tarjeta (tarjetaId INTEGER PRIMARY KEY, nombre TEXT, cantdadMaximaCuotas INTEGER, habilitado INTEGER, tipo TEXT);");

        // ClienteEventualNoRegistrado is keyed by the TEXT identificadorUnicoId. Factura, Pedido
        // and Recibo hold a TEXT clienteEventualNoRegistradoId alongside their integer clienteId.
        // This table tracks its own state in alreadySynchronized rather than a synchronized
        // column.
        getTables().add("CREATE TABLE ClienteEventualNoRegistrado (identificadorUnicoId TEXT PRIMARY KEY, esClienteEventual INTEGER, nombreComercial TEXT, razonSocial TEXT, tipoDocumentoId  INTEGER, numeroDocumento INTEGER, condicionId INTEGER, calle TEXT, numero INTEGER, piso TEXT, departamento TEXT, localidad TEXT, codigoPostal TEXT, paisId INTEGER, provinciaId INTEGER, telefono TEXT, email TEXT, alreadySynchronized INTEGER, esHistorico INTEGER, registrarCliente TEXT);");
        getTables().add("CREATE TABLE TipoDocumento (tipoDocumentoId INTEGER PRIMARY KEY, codigo TEXT, nombre TEXT, habilitado INTEGER);");

        // FacturaImpuestoEventual links to the invoice only through facturaGUID. It stores
        // descripcion, clase and tasa on the row instead of a categoriaImpuestoId, so reading it
        // does not need CategoriaImpuesto.
        getTables().add("CREATE TABLE FacturaImpuestoEventual (facturaImpuestoGUID TEXT PRIMARY KEY, facturaGUID TEXT, descripcion TEXT, clase TEXT, tasa TEXT, importeGravadoMonedaOrigen TEXT, importeGravadoMonedaLocal TEXT, impuestoMonedaOrigen TEXT, impuestoMonedaLocal TEXT);");
    }
}
