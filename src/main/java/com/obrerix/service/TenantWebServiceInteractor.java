/*
 * Wraps each remote endpoint in one method that assembles a WebServiceParameters set, calls the
 * inherited executeWebService with an endpoint path and a deserializer chosen for that endpoint,
 * and returns the resulting WSResponse unchanged. The login, registration, password,
 * sync-registration, notification, stock-online and invoice-lookup calls build a fresh local
 * parameter set for each request. The save and paged download methods instead reuse the instance
 * field parameters, which carries the token, an optional lastSyncDate and the most recent json or
 * pageNumber from one call to the next. Those methods add no token themselves, so it reaches them
 * only if obtenerToken succeeded or prepareParametersForSync ran first. Each paged download method
 * is annotated with the entity classes it covers and a SyncWSDownloadOrder position running from
 * -1 to 36.
 */
package com.obrerix.service;

import com.brimeren.service.web.WebServiceParameters;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.HojaRutaCliente;
import com.obrerix.common.entity.Impuesto;
import com.obrerix.common.entity.Letra;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.Moneda;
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
import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.service.annotation.CheckEntities;
import com.obrerix.service.annotation.SyncWSDownloadOrder;
import com.obrerix.service.deserializer.impl.ArticuloClasificadorDeserializer;
import com.obrerix.service.deserializer.impl.ArticuloStockDeserializer;
import com.obrerix.service.deserializer.impl.ArticuloStockParaPedidosDeserializer;
import com.obrerix.service.deserializer.impl.ArticuloWSDeserializer;
import com.obrerix.service.deserializer.impl.BancoDeserializer;
import com.obrerix.service.deserializer.impl.CategoriaRetencionDeserializer;
import com.obrerix.service.deserializer.impl.ClasificadorDeserializer;
import com.obrerix.service.deserializer.impl.ClienteDeserializer;
import com.obrerix.service.deserializer.impl.ClienteEventualNoRegistradoDeserializer;
import com.obrerix.service.deserializer.impl.CondicionIVACategoriaImpuestoDeserializer;
import com.obrerix.service.deserializer.impl.CondicionIVADeserializer;
import com.obrerix.service.deserializer.impl.CuentaBancariaDeserializer;
import com.obrerix.service.deserializer.impl.EmpresaDeserializer;
import com.obrerix.service.deserializer.impl.FacturaCabeceraDTODeserializer;
import com.obrerix.service.deserializer.impl.GrupoClienteDeserializer;
import com.obrerix.service.deserializer.impl.HojaRutaDeserializer;
import com.obrerix.service.deserializer.impl.ImpuestoDeserializer;
import com.obrerix.service.deserializer.impl.LetraDeserializer;
import com.obrerix.service.deserializer.impl.ListaPrecioDeserializer;
import com.obrerix.service.deserializer.impl.MonedaDeserializer;
import com.obrerix.service.deserializer.impl.NotificacionDeserializer;
import com.obrerix.service.deserializer.impl.NumeradorComprobanteDeserializer;
import com.obrerix.service.deserializer.impl.NumeroCAIDeserializer;
import com.obrerix.service.deserializer.impl.ObtenerTokenUTCDeserializer;
import com.obrerix.service.deserializer.impl.PaisDeserializer;
import com.obrerix.service.deserializer.impl.ParametroDeserializer;
import com.obrerix.service.deserializer.impl.ProvinciaDeserializer;
import com.obrerix.service.deserializer.impl.PuntosDeVentaDeserializer;
import com.obrerix.service.deserializer.impl.RegistrarSincronizacionDeserializer;
import com.obrerix.service.deserializer.impl.RegistrateUserDeserializer;
import com.obrerix.service.deserializer.impl.RubroDeserializer;
import com.obrerix.service.deserializer.impl.SaveActividadDeserializer;
import com.obrerix.service.deserializer.impl.SaveClienteDeserializer;
import com.obrerix.service.deserializer.impl.SaveDomicilioDeserializer;
import com.obrerix.service.deserializer.impl.SaveEmailDeserializer;
import com.obrerix.service.deserializer.impl.SaveFacturaDeserializer;
import com.obrerix.service.deserializer.impl.SaveNumeradorDeserializer;
import com.obrerix.service.deserializer.impl.SavePedidoDeserializer;
import com.obrerix.service.deserializer.impl.SaveReciboDeserializer;
import com.obrerix.service.deserializer.impl.SaveTelefonoDeserializer;
import com.obrerix.service.deserializer.impl.StockOnlineDeserializer;
import com.obrerix.service.deserializer.impl.TarjetaDeserializer;
import com.obrerix.service.deserializer.impl.TipoActividadDeserializer;
import com.obrerix.service.deserializer.impl.TipoCompFacturacionDeserializer;
import com.obrerix.service.deserializer.impl.TipoCompMonedaDeserializer;
import com.obrerix.service.deserializer.impl.TipoCompPedidoDeserializer;
import com.obrerix.service.deserializer.impl.TipoCompReciboDeserializer;
import com.obrerix.service.deserializer.impl.TipoComprobanteDeserializer;
import com.obrerix.service.deserializer.impl.TipoDocumentoDeserializer;
import com.obrerix.service.deserializer.impl.TipoRetencionDeserializer;
import com.obrerix.service.deserializer.impl.UnidadMedidaDeserializer;
import com.obrerix.service.deserializer.impl.UsuarioProgramaDeserializer;
import com.obrerix.service.deserializer.impl.ValidarClaveUsuarioDeserializer;
import com.obrerix.service.deserializer.impl.VencimientoDeserializer;
import com.obrerix.service.deserializer.impl.VendedorClienteDeserializer;
import com.obrerix.service.deserializer.impl.VendedorDeserializer;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Web Service Interactor for ALL Webservice calls to servers
 */
public class TenantWebServiceInteractor extends BaseJSONServiceInteractor {

	/**
	 * Endpoint paths passed as the first argument of executeWebService; within this class each
	 * constant is read by exactly one method. ARTICULOS_URL holds the ArticuloPaginado path, so
	 * its name does not match its value.
	 */
	public static final String OBTENER_TOKEN_URL = "/ObtenerTokenUTCConNotification";
	public static final String VALIDAR_CLAVE_USUARIO_URL = "/ValidarClaveUsuario";
	public static final String CAMBIAR_CLAVE_URL = "/CambiarClave";
	public static final String REGISTRATE_USER_URL = "/RegistrateUser";
	public static final String REGISTRAR_SINCRONIZACION = "/RegistrarSincronizacion";
	public static final String NOTIFICACION_URL = "/Notificacion";
	public static final String ARTICULOS_URL = "/ArticuloPaginado";
	public static final String USUARIO_PROGRAMA_URL = "/UsuarioPrograma";
	public static final String SAVE_CLIENTE = "/SaveCliente";
	public static final String SAVE_DOMICILIO = "/SaveDomicilio";
	public static final String SAVE_EMAIL = "/SaveEmail";
	public static final String SAVE_TELEFONO = "/SaveTelefono";
	public static final String SAVE_PEDIDO_URL = "/SavePedido";
	public static final String SAVE_RECIBO = "/SaveRecibo";
	public static final String SAVE_NUMERADOR = "/SaveNumerador";
	public static final String SAVE_REGISTRO_ACTIVIDAD_URL = "/SaveActividad";
	public static final String SAVE_FACTURA_URL = "/SaveFactura";
	public static final String GET_FACTURAS_A_COBRAR_URL = "/GetFacturasACobrar";
	public static final String CLIENTE_URL = "/Cliente";
	public static final String ARTICULOS_STOCK_URL = "/ArticuloStock";
	public static final String STOCK_ONLINE_URL = "/GetStockOnline";
	public static final String PARAMETRO_URL = "/Parametro";
	public static final String CLIENTE_EVENTUAL_NOREGIS_URL = "/ClienteEventualNoRegistrado";

	/**
	 * Every path in this group is read by one of the paged download methods that take a pageNumber
	 * and send the shared parameters field.
	 */
	public static final String CONDICION_IVA_URL = "/CondicionIVA";
	public static final String EMPRESA_Y_LOGO_URL = "/EmpresaYLogo";
	public static final String HOJA_RUTA_URL = "/HojaRuta";
	public static final String IMPUESTO_URL = "/Impuesto";
	public static final String LETRA_URL = "/Letra";
	public static final String LISTA_PRECIO_URL = "/ListaPrecio";
	public static final String MONEDA_URL = "/Moneda";
	public static final String NUMERADOR_COMPROBANTE_URL = "/NumeradorComprobante";
	public static final String NUMERO_CAI_URL = "/NumeroCAI";
	public static final String PAIS_URL = "/Pais";
	public static final String PROVINCIA_URL = "/Provincia";
	public static final String PUNTOS_DE_VENTA_URL = "/PuntosDeVenta";
	public static final String RUBRO_URL = "/Rubro";
	public static final String TIPO_ACTIVIDAD_URL = "/TipoActividad";
	public static final String TIPO_COMP_FACTURACION_URL = "/TipoCompFacturacion";
	public static final String TIPO_COMP_MONEDA_URL = "/TipoCompMoneda";
	public static final String TIPO_COMP_PEDIDO_URL = "/TipoCompPedido";
	public static final String TIPO_COMP_RECIBO_URL = "/TipoCompRecibo";
	public static final String TIPO_COMPROBANTE_URL = "/TipoComprobante";
	public static final String TIPO_DOCUMENTO_URL = "/TipoDocumento";
	public static final String UNIDAD_MEDIDA_URL = "/UnidadMedida";
	public static final String VENCIMIENTO_URL = "/Vencimiento";
	public static final String VENDEDOR_CLIENTE_URL = "/VendedorCliente";
	public static final String VENDEDOR_URL = "/Vendedor";
	public static final String CATEGORIA_RETENCION_URL = "/CategoriaRetencion";
	public static final String TIPO_RETENCION_URL = "/TipoRetencion";
	public static final String BANCO_URL = "/Banco";
	public static final String CONDICION_IVA_CATEGORIA_IMPUESTO_URL = "/CondicionIVACategoriaImpuesto";
	public static final String GRUPO_CLIENTE_URL = "/GrupoCliente";
	public static final String CLASIFICADOR_URL = "/Clasificador";
	public static final String ARTICULOS_STOCK_PARA_PEDIDOS_URL = "/ArticuloStockParaPedidos";
	public static final String ARTICULO_CLASIFICADOR_URL = "/ArticuloClasificador";
	public static final String TARJETA_URL = "/Tarjeta";
	public static final String CUENTABANCARIA_URL = "/CuentaBancaria";

	/**
	 * Shared request state for the save, parameter and download calls; it is empty after
	 * construction and collects the keys token, lastSyncDate, json and pageNumber. obtenerToken
	 * replaces the whole object on success, so anything added before a login is dropped.
	 */
	private WebServiceParameters parameters = new WebServiceParameters();

	public TenantWebServiceInteractor() {
		super();
	}

	/**
	 * The base URL goes to the base class; both constructors leave the shared parameters field
	 * empty.
	 */
	public TenantWebServiceInteractor(String baseUrl) {
		super(baseUrl);
	}

	/**
	 * Puts a token obtained elsewhere into the shared set. Unlike obtenerToken, this keeps every
	 * entry already present and does not remove an earlier token first.
	 */
	public void prepareParametersForSync(String token) {
		parameters.addParam("token", token);
	}

	/**
	 * Adds lastSyncDate to the shared set, so every later save and download request carries it.
	 * Unlike the json and pageNumber writers, this does not remove an earlier value first.
	 */
	public void addParameterLastSyncDate(String lastSyncDate) {
		parameters.addParam("lastSyncDate", lastSyncDate);
	}
	
	/**
	 * Takes lastSyncDate out of the shared set; this is the only method that removes that key.
	 */
	public void removeParameterLastSyncDate(){
		parameters.removeParam("lastSyncDate");
	}

	/**
	 * Logs in and seeds the shared set with the token returned by the server. The parameters built
	 * here are a local variable that shadows the field, so the credentials never enter the shared
	 * state.
	 */
	public WSResponse obtenerToken(String tenant, String nombreUsuario, String password, String dispositivoId,
			String appVersion, String notificationToken) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("tenant", tenant);
		parameters.addParam("nombreUsuario", nombreUsuario);
		parameters.addParam("password", password);
		parameters.addParam("dispositivoId", dispositivoId);
		parameters.addParam("appVersion", appVersion);
		parameters.addParam("notificationToken", notificationToken);
		// The response is checked for null before success() is called, so a null result from
		// executeWebService is returned as is without touching the shared set.
		WSResponse response = executeWebService(OBTENER_TOKEN_URL, parameters, new ObtenerTokenUTCDeserializer());
		if (response != null && response.success()) {
			// On success the shared set is rebuilt from scratch and holds only the new token,
			// discarding any lastSyncDate, json or pageNumber left from earlier calls. The object
			// response is cast to ObtenerTokenWS to read the token.
			this.parameters = new WebServiceParameters();
			this.parameters.addParam("token", ((ObtenerTokenWS) response.getObjectResponse()).getToken());
		}
		return response;
	}

	/**
	 * Sends the registration request with a local parameter set, so the shared token state is
	 * neither read nor changed.
	 */
	public WSResponse registrateUser(String tenant, String nombreUsuario, String password, String dispositivoId,
			String versionAndroid, String descripcionDispositivo, boolean cambiarDispositivo) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("tenant", tenant);
		parameters.addParam("nombreUsuario", nombreUsuario);
		parameters.addParam("password", password);
		parameters.addParam("dispositivoId", dispositivoId);
		parameters.addParam("versionAndroid", versionAndroid);
		parameters.addParam("descripcionDispositivo", descripcionDispositivo);
		// The boolean is sent as its string form, for example false becomes "false".
		parameters.addParam("cambiarDispositivo", String.valueOf(cambiarDispositivo));
		return executeWebService(REGISTRATE_USER_URL, parameters, new RegistrateUserDeserializer());
	}

	/**
	 * Needs only tenant and user name; no token or password is sent, and the shared set is not
	 * touched.
	 */
	public WSResponse validarClaveUsuario(String tenant, String nombreUsuario) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("tenant", tenant);
		parameters.addParam("nombreUsuario", nombreUsuario);
		return executeWebService(VALIDAR_CLAVE_USUARIO_URL, parameters, new ValidarClaveUsuarioDeserializer());
	}

	/**
	 * Takes the token as an argument instead of reading the shared set, and parses the reply with
	 * the same deserializer type as validarClaveUsuario.
	 */
	public WSResponse cambiarClave(String token, String clave) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("token", token);
		parameters.addParam("clave", clave);
		return executeWebService(CAMBIAR_CLAVE_URL, parameters, new ValidarClaveUsuarioDeserializer());
	}

	/**
	 * Reports a sync run using its own local parameters. Numbers and booleans become strings, so
	 * numero 5 and resultado true are sent as "5" and "true".
	 */
	public WSResponse registrarSincronizacion(String token, String dispositivoId, int numero, boolean resultado)
			throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("token", token);
		parameters.addParam("dispositivoId", dispositivoId);
		parameters.addParam("numero", String.valueOf(numero));
		parameters.addParam("resultado", String.valueOf(resultado));
		return executeWebService(REGISTRAR_SINCRONIZACION, parameters, new RegistrarSincronizacionDeserializer());
	}

	/**
	 * Passes lastSyncDate explicitly in a local set, independent of any lastSyncDate held in the
	 * shared field.
	 */
	public WSResponse getNotificaciones(String token, String lastSyncDate) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("token", token);
		parameters.addParam("lastSyncDate", lastSyncDate);
		return executeWebService(NOTIFICACION_URL, parameters, new NotificacionDeserializer());
	}

	/**
	 * Asks for the live stock of one article. articuloId and stockInApp go to addParam overloads
	 * for int and BigDecimal instead of being turned into strings here.
	 */
	public WSResponse getStockOnline(String token, int articuloId, BigDecimal stockInApp) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("token", token);
		parameters.addParam("articuloId", articuloId);
		parameters.addParam("stockInApp", stockInApp);
		return executeWebService(STOCK_ONLINE_URL, parameters, new StockOnlineDeserializer());
	}

	/**
	 * Both wrapper arguments are unboxed or converted directly, so a null clienteId or esProforma
	 * throws NullPointerException before any request is built.
	 */
	public WSResponse getFacturasACobrar(String token, Integer clienteId, Boolean esProforma) throws IOException {
		WebServiceParameters parameters = new WebServiceParameters();
		parameters.addParam("token", token);
		parameters.addParam("clienteId", clienteId.intValue());
		parameters.addParam("esProforma", esProforma.toString());
		return executeWebService(GET_FACTURAS_A_COBRAR_URL, parameters, new FacturaCabeceraDTODeserializer());
	}

	/**
	 * Each save method follows the same pattern: drop the previous json entry from the shared set,
	 * add the new document, then post with the token and any lastSyncDate already there. Removing
	 * the key before adding it means the request does not depend on how addParam treats a key that
	 * is already present.
	 */
	public WSResponse saveCliente(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_CLIENTE, parameters, new SaveClienteDeserializer());
	}

	/**
	 * Same shared-set json replacement as saveCliente, posted to the SaveDomicilio path.
	 */
	public WSResponse saveDomicilio(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_DOMICILIO, parameters, new SaveDomicilioDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveEmail path with its own deserializer.
	 */
	public WSResponse saveEmail(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_EMAIL, parameters, new SaveEmailDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveTelefono path.
	 */
	public WSResponse saveTelefono(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_TELEFONO, parameters, new SaveTelefonoDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SavePedido path.
	 */
	public WSResponse savePedido(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_PEDIDO_URL, parameters, new SavePedidoDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveRecibo path.
	 */
	public WSResponse saveRecibo(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_RECIBO, parameters, new SaveReciboDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveNumerador path.
	 */
	public WSResponse saveNumerador(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_NUMERADOR, parameters, new SaveNumeradorDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveActividad path.
	 */
	public WSResponse saveActividad(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_REGISTRO_ACTIVIDAD_URL, parameters, new SaveActividadDeserializer());
	}

	/**
	 * Same shared-set json replacement, posted to the SaveFactura path. The json entry stays in
	 * the shared set after the call returns.
	 */
	public WSResponse saveFactura(String json) throws IOException {
		parameters.removeParam("json");
		parameters.addParam("json", json);
		return executeWebService(SAVE_FACTURA_URL, parameters, new SaveFacturaDeserializer());
	}

	/**
	 * Sends the shared set exactly as it stands, so any json, pageNumber or lastSyncDate left by
	 * earlier calls goes along with the token.
	 */
	public WSResponse getParametro() throws IOException {
		return executeWebService(PARAMETRO_URL, parameters, new ParametroDeserializer());
	}

	/**
	 * Like getParametro, this adds nothing and sends whatever the shared set currently holds.
	 */
	public WSResponse getUsuarioPrograma() throws IOException {
		return executeWebService(USUARIO_PROGRAMA_URL, parameters, new UsuarioProgramaDeserializer());
	}

	/**
	 * Lowest download position (-1). Every paged method removes and re-adds pageNumber in the
	 * shared set; for example getArticulos(3) sends the token, any lastSyncDate and pageNumber
	 * "3". A null pageNumber throws NullPointerException from toString before any request.
	 */
	@CheckEntities(entitiesToCheck = { ClienteEventualNoRegistrado.class })
	@SyncWSDownloadOrder(order = -1)
	public WSResponse getClienteEventualNoRegistrado(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CLIENTE_EVENTUAL_NOREGIS_URL, parameters,
				new ClienteEventualNoRegistradoDeserializer());
	}

	/**
	 * Position 0, covering Articulo; it uses the ArticuloPaginado path.
	 */
	@CheckEntities(entitiesToCheck = { Articulo.class })
	@SyncWSDownloadOrder(order = 0)
	public WSResponse getArticulos(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(ARTICULOS_URL, parameters, new ArticuloWSDeserializer());
	}

	/**
	 * Position 1 and one of the methods marked both partialSync and postUpload; it covers
	 * ArticuloStock.
	 */
	@CheckEntities(entitiesToCheck = { ArticuloStock.class })
	@SyncWSDownloadOrder(order = 1, partialSync = true, postUpload = true)
	public WSResponse getArticulosStock(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(ARTICULOS_STOCK_URL, parameters, new ArticuloStockDeserializer());
	}

	/**
	 * Position 2, covering Cliente, with the same pageNumber replacement on the shared set.
	 */
	@CheckEntities(entitiesToCheck = { Cliente.class })
	@SyncWSDownloadOrder(order = 2)
	public WSResponse getCliente(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CLIENTE_URL, parameters, new ClienteDeserializer());
	}

	/**
	 * Position 3, covering CondicionIVA.
	 */
	@CheckEntities(entitiesToCheck = { CondicionIVA.class })
	@SyncWSDownloadOrder(order = 3)
	public WSResponse getCondicionIVA(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CONDICION_IVA_URL, parameters, new CondicionIVADeserializer());
	}

	/**
	 * Position 4; the Empresa entity is filled from the EmpresaYLogo path.
	 */
	@CheckEntities(entitiesToCheck = { Empresa.class })
	@SyncWSDownloadOrder(order = 4)
	public WSResponse getEmpresaYLogo(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(EMPRESA_Y_LOGO_URL, parameters, new EmpresaDeserializer());
	}

	/**
	 * Position 5 lists two entity classes, HojaRuta and HojaRutaCliente, although a single
	 * endpoint and deserializer serve them.
	 */
	@CheckEntities(entitiesToCheck = { HojaRuta.class, HojaRutaCliente.class })
	@SyncWSDownloadOrder(order = 5)
	public WSResponse getHojaRuta(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(HOJA_RUTA_URL, parameters, new HojaRutaDeserializer());
	}

	/**
	 * Position 6 lists Impuesto and CategoriaImpuesto, both read through one ImpuestoDeserializer.
	 */
	@CheckEntities(entitiesToCheck = { Impuesto.class, CategoriaImpuesto.class })
	@SyncWSDownloadOrder(order = 6)
	public WSResponse getImpuesto(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(IMPUESTO_URL, parameters, new ImpuestoDeserializer());
	}

	/**
	 * Position 7, covering Letra.
	 */
	@CheckEntities(entitiesToCheck = { Letra.class })
	@SyncWSDownloadOrder(order = 7)
	public WSResponse getLetra(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(LETRA_URL, parameters, new LetraDeserializer());
	}

	/**
	 * Position 8 is marked partialSync and lists ListaPrecio together with ListaPrecioDetalle for
	 * one endpoint.
	 */
	@CheckEntities(entitiesToCheck = { ListaPrecio.class, ListaPrecioDetalle.class })
	@SyncWSDownloadOrder(order = 8, partialSync = true)
	public WSResponse getListaPrecio(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(LISTA_PRECIO_URL, parameters, new ListaPrecioDeserializer());
	}

	/**
	 * Position 9, covering Moneda and marked partialSync but not postUpload.
	 */
	@CheckEntities(entitiesToCheck = { Moneda.class })
	@SyncWSDownloadOrder(order = 9, partialSync = true)
	public WSResponse getMoneda(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(MONEDA_URL, parameters, new MonedaDeserializer());
	}

	/**
	 * Position 10 is marked postUpload but not partialSync; it covers NumeradorComp.
	 */
	@CheckEntities(entitiesToCheck = { NumeradorComp.class })
	@SyncWSDownloadOrder(order = 10, postUpload = true)
	public WSResponse getNumeradorComprobante(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(NUMERADOR_COMPROBANTE_URL, parameters, new NumeradorComprobanteDeserializer());
	}

	/**
	 * Position 11, covering NumeroCAI.
	 */
	@CheckEntities(entitiesToCheck = { NumeroCAI.class })
	@SyncWSDownloadOrder(order = 11)
	public WSResponse getNumeroCAI(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(NUMERO_CAI_URL, parameters, new NumeroCAIDeserializer());
	}

	/**
	 * Position 12, covering Pais.
	 */
	@CheckEntities(entitiesToCheck = { Pais.class })
	@SyncWSDownloadOrder(order = 12)
	public WSResponse getPais(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(PAIS_URL, parameters, new PaisDeserializer());
	}

	/**
	 * Position 13, covering Provincia.
	 */
	@CheckEntities(entitiesToCheck = { Provincia.class })
	@SyncWSDownloadOrder(order = 13)
	public WSResponse getProvincia(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(PROVINCIA_URL, parameters, new ProvinciaDeserializer());
	}

	/**
	 * Position 14, covering PuntosDeVenta.
	 */
	@CheckEntities(entitiesToCheck = { PuntosDeVenta.class })
	@SyncWSDownloadOrder(order = 14)
	public WSResponse getPuntosDeVenta(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(PUNTOS_DE_VENTA_URL, parameters, new PuntosDeVentaDeserializer());
	}

	/**
	 * Position 15, covering Rubro.
	 */
	@CheckEntities(entitiesToCheck = { Rubro.class })
	@SyncWSDownloadOrder(order = 15)
	public WSResponse getRubro(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(RUBRO_URL, parameters, new RubroDeserializer());
	}

	/**
	 * Position 16, covering TipoActividad.
	 */
	@CheckEntities(entitiesToCheck = { TipoActividad.class })
	@SyncWSDownloadOrder(order = 16)
	public WSResponse getTipoActividad(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_ACTIVIDAD_URL, parameters, new TipoActividadDeserializer());
	}

	/**
	 * Position 17, covering TipoCompFacturacion.
	 */
	@CheckEntities(entitiesToCheck = { TipoCompFacturacion.class })
	@SyncWSDownloadOrder(order = 17)
	public WSResponse getTipoCompFacturacion(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_COMP_FACTURACION_URL, parameters, new TipoCompFacturacionDeserializer());
	}

	/**
	 * Position 18, covering TipoCompMoneda.
	 */
	@CheckEntities(entitiesToCheck = { TipoCompMoneda.class })
	@SyncWSDownloadOrder(order = 18)
	public WSResponse getTipoCompMoneda(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_COMP_MONEDA_URL, parameters, new TipoCompMonedaDeserializer());
	}

	/**
	 * Position 19, covering TipoCompPedido.
	 */
	@CheckEntities(entitiesToCheck = { TipoCompPedido.class })
	@SyncWSDownloadOrder(order = 19)
	public WSResponse getTipoCompPedido(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_COMP_PEDIDO_URL, parameters, new TipoCompPedidoDeserializer());
	}

	/**
	 * Position 20, covering TipoCompRecibo.
	 */
	@CheckEntities(entitiesToCheck = { TipoCompRecibo.class })
	@SyncWSDownloadOrder(order = 20)
	public WSResponse getTipoCompRecibo(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_COMP_RECIBO_URL, parameters, new TipoCompReciboDeserializer());
	}

	/**
	 * Position 21; the entity listed is TipoComp, fetched from the TipoComprobante path.
	 */
	@CheckEntities(entitiesToCheck = { TipoComp.class })
	@SyncWSDownloadOrder(order = 21)
	public WSResponse getTipoComprobante(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_COMPROBANTE_URL, parameters, new TipoComprobanteDeserializer());
	}

	/**
	 * Position 22, covering UnidadMedida.
	 */
	@CheckEntities(entitiesToCheck = { UnidadMedida.class })
	@SyncWSDownloadOrder(order = 22)
	public WSResponse getUnidadMedida(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(UNIDAD_MEDIDA_URL, parameters, new UnidadMedidaDeserializer());
	}

	/**
	 * Position 23 is marked both partialSync and postUpload, the same pair of flags as positions 1
	 * and 32.
	 */
	@CheckEntities(entitiesToCheck = { Vencimiento.class })
	@SyncWSDownloadOrder(order = 23, partialSync = true, postUpload = true)
	public WSResponse getVencimiento(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(VENCIMIENTO_URL, parameters, new VencimientoDeserializer());
	}

	/**
	 * Position 24, covering Vendedor.
	 */
	@CheckEntities(entitiesToCheck = { Vendedor.class })
	@SyncWSDownloadOrder(order = 24)
	public WSResponse getVendedor(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(VENDEDOR_URL, parameters, new VendedorDeserializer());
	}

	/**
	 * Position 25, covering VendedorCliente.
	 */
	@CheckEntities(entitiesToCheck = { VendedorCliente.class })
	@SyncWSDownloadOrder(order = 25)
	public WSResponse getVendedorCliente(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(VENDEDOR_CLIENTE_URL, parameters, new VendedorClienteDeserializer());
	}

	/**
	 * Position 26, covering CategoriaRetencion.
	 */
	@CheckEntities(entitiesToCheck = { CategoriaRetencion.class })
	@SyncWSDownloadOrder(order = 26)
	public WSResponse getCategoriaRetencion(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CATEGORIA_RETENCION_URL, parameters, new CategoriaRetencionDeserializer());
	}

	/**
	 * Position 27, covering TipoRetencion.
	 */
	@CheckEntities(entitiesToCheck = { TipoRetencion.class })
	@SyncWSDownloadOrder(order = 27)
	public WSResponse getTipoRetencion(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_RETENCION_URL, parameters, new TipoRetencionDeserializer());
	}

	/**
	 * Position 28, covering Banco.
	 */
	@CheckEntities(entitiesToCheck = { Banco.class })
	@SyncWSDownloadOrder(order = 28)
	public WSResponse getBanco(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(BANCO_URL, parameters, new BancoDeserializer());
	}

	/**
	 * Position 29, covering CondicionIVACategoriaImpuesto.
	 */
	@CheckEntities(entitiesToCheck = { CondicionIVACategoriaImpuesto.class })
	@SyncWSDownloadOrder(order = 29)
	public WSResponse getCondicionIVACategoriaImpuesto(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CONDICION_IVA_CATEGORIA_IMPUESTO_URL, parameters,
				new CondicionIVACategoriaImpuestoDeserializer());
	}
	
	/**
	 * Position 30 lists three entity classes, GrupoCliente, GrupoClienteDescuento and
	 * GrupoClienteDescuentoArticulo, for one endpoint.
	 */
	@CheckEntities(entitiesToCheck = {GrupoCliente.class, GrupoClienteDescuento.class, GrupoClienteDescuentoArticulo.class})
	@SyncWSDownloadOrder(order = 30)
	public WSResponse getGrupoCliente(Integer pageNumber) throws IOException{
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(GRUPO_CLIENTE_URL, parameters, new GrupoClienteDeserializer());
	}

	/**
	 * Position 31, covering Clasificador.
	 */
	@CheckEntities(entitiesToCheck = { Clasificador.class })
	@SyncWSDownloadOrder(order = 31)
	public WSResponse getClasificador(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CLASIFICADOR_URL, parameters, new ClasificadorDeserializer());
	}
	
	/**
	 * Position 32 is marked both partialSync and postUpload and covers ArticuloStockParaPedidos.
	 */
	@CheckEntities(entitiesToCheck = { ArticuloStockParaPedidos.class })
	@SyncWSDownloadOrder(order = 32, partialSync = true, postUpload = true)
	public WSResponse getArticuloStockParaPedido(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(ARTICULOS_STOCK_PARA_PEDIDOS_URL, parameters, new ArticuloStockParaPedidosDeserializer());
	}
	
	/**
	 * Position 33, covering ArticuloClasificador.
	 */
	@CheckEntities(entitiesToCheck = { ArticuloClasificador.class })
	@SyncWSDownloadOrder(order = 33)
	public WSResponse getArticuloClasificador(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(ARTICULO_CLASIFICADOR_URL, parameters, new ArticuloClasificadorDeserializer());
	}
	
	/**
	 * Position 34, covering Tarjeta.
	 */
	@CheckEntities(entitiesToCheck = { Tarjeta.class })
	@SyncWSDownloadOrder(order = 34)
	public WSResponse getTarjeta(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TARJETA_URL, parameters, new TarjetaDeserializer());
	}
	
	/**
	 * Position 35, covering CuentaBancaria.
	 */
	@CheckEntities(entitiesToCheck = { CuentaBancaria.class })
	@SyncWSDownloadOrder(order = 35)
	public WSResponse getCuentaBancaria(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(CUENTABANCARIA_URL, parameters, new CuentaBancariaDeserializer());
	}
	
	/**
	 * Highest download position (36). It reads TIPO_DOCUMENTO_URL from the first constant group,
	 * like every other download path, and follows the same pageNumber pattern.
	 */
	@CheckEntities(entitiesToCheck = { TipoDocumento.class })
	@SyncWSDownloadOrder(order = 36)
	public WSResponse getTipoDocumento(Integer pageNumber) throws IOException {
		parameters.removeParam("pageNumber");
		parameters.addParam("pageNumber", pageNumber.toString());
		return executeWebService(TIPO_DOCUMENTO_URL, parameters, new TipoDocumentoDeserializer());
	}

}
