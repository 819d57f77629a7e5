/*
 * STAND-IN for the two remote servers the app synchronizes with, which cannot be had here: the SaaS
 * lookup service (GetInstanceURLByTenantCode) and the tenant's mobile integration service (login,
 * token, downloads, uploads, notifications, online queries).
 * Not part of the app: a small HTTP server on 127.0.0.1 that answers every call from the tenant data
 * in stubs/stubserver/tenant.json and from what the app uploads (kept in memory only).
 *
 * Start: java -cp <classes>:<jackson jars> stubserver.SyncServer [port (0 = free port)] [data file]
 * In-process: SyncServer server = SyncServer.start(0); server.getSaasUrl(); ...; server.stop();
 */
package stubserver;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves both the SaaS lookup and the tenant service from one loopback HttpServer: atenderHttp
 * routes each request by path prefix, parses the form body and runs the call while holding the
 * server's lock, and each service call answers a Result/Messages/Data object. Apart from
 * RegistrateUser and ObtenerTokenUTCConNotification, a tenant call must carry a token that
 * obtenerToken issued and mapped to the user row. Downloads page the rows of datos after filtering
 * them by lastSyncDate, user and point of sale. Uploads are merged into that same datos tree and
 * kept in recibidos, so later downloads, online queries and the summary see them. Receipts and
 * credit notes lower balances, orders and invoices can move stock, and electronic invoices add
 * notifications that the user gets back from Notificacion or RegistrarSincronizacion.
 */
public class SyncServer {

    public static final String DATOS_POR_DEFECTO = "stubs/stubserver/tenant.json";

    private static final Pattern FECHA = Pattern.compile("\\((-?\\d+)\\)");
    private static final long DIA = 24L * 60 * 60 * 1000;

    private final ObjectMapper mapper = new ObjectMapper();
    /** Tenant data; uploads are merged into it. */
    private final ObjectNode datos;
    private final String tenantCode;
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    /** Every accepted upload per method, e.g. "SaveFactura" -> list of the app's JSON bodies. */
    private final Map<String, List<JsonNode>> recibidos = new LinkedHashMap<>();
    private final List<ObjectNode> notificaciones = new ArrayList<>();
    private final List<String> sincronizaciones = new ArrayList<>();
    private HttpServer http;

    private SyncServer(ObjectNode datos) {
        // Pure ASCII answers: the app decodes them with the platform charset.
        mapper.getFactory().configure(JsonWriteFeature.ESCAPE_NON_ASCII.mappedFeature(), true);
        this.datos = datos;
        this.tenantCode = datos.path("TenantCode").asText();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final SyncServer server = start(port, args.length > 1 ? args[1] : DATOS_POR_DEFECTO);
        System.out.println("Servidor de sincronización (reemplazo) escuchando en " + server.getBaseUrl());
        System.out.println("  SaaS URL (URL_GET_INSTANCE_URL_BY_TENANT_CODE): " + server.getSaasUrl());
        System.out.println("  Tenant URL: " + server.getTenantUrl());
        System.out.println("  Empresa " + server.getTenantCode() + ", usuario vendedor / clave 1234");
        System.out.println("  Resumen: GET " + server.getBaseUrl() + "/summary (también al terminar)");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(server.summary())));
    }

    public static SyncServer start(int port) throws IOException {
        return start(port, DATOS_POR_DEFECTO);
    }

    public static SyncServer start(int port, String dataFile) throws IOException {
        SyncServer server = new SyncServer((ObjectNode) new ObjectMapper().readTree(new File(dataFile)));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::atenderHttp);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Value for URL_GET_INSTANCE_URL_BY_TENANT_CODE. */
    public String getSaasUrl() {
        return getBaseUrl() + "/saas";
    }

    /** What GetInstanceURLByTenantCode answers (TENANT_SYNC_URL). */
    public String getTenantUrl() {
        return getBaseUrl() + "/tenant/" + tenantCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    // ------------------------------------------------------------------ HTTP

    private void atenderHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] respuesta;
        String tipo = "application/json; charset=utf-8";
        try {
            if (path.equals("/summary")) {
                respuesta = summary().getBytes(StandardCharsets.UTF_8);
                tipo = "text/plain; charset=utf-8";
            } else if (path.startsWith("/saas/") || path.startsWith("/tenant/" + tenantCode + "/")) {
                String metodo = path.substring(path.lastIndexOf('/') + 1);
                Map<String, String> params = leerFormulario(ex);
                ObjectNode r;
                synchronized (this) {
                    r = path.startsWith("/saas/") ? atenderSaas(metodo, params) : atenderTenant(metodo, params);
                }
                System.out.println("POST " + path + " -> " + (r.path("Result").asBoolean() ? "OK" : "ERROR " + r.path("Messages")));
                respuesta = mapper.writeValueAsBytes(r);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            respuesta = mapper.writeValueAsBytes(fallo(null, "Error del servidor: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, respuesta.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(respuesta);
        }
    }

    private Map<String, String> leerFormulario(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Charset charset = StandardCharsets.ISO_8859_1;
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            charset = Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim());
        }
        String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> params = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            if (!par.isEmpty()) {
                int i = par.indexOf('=');
                String clave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), charset);
                params.put(clave, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), charset));
            }
        }
        return params;
    }

    private ObjectNode respuesta(boolean result, Object data, String mensaje) {
        ObjectNode r = mapper.createObjectNode();
        r.put("Result", result);
        if (mensaje == null) {
            r.putNull("Messages");
        } else {
            r.putArray("Messages").add(mensaje);
        }
        r.set("Data", mapper.valueToTree(data));
        return r;
    }

    private ObjectNode ok(Object data) {
        return respuesta(true, data, null);
    }

    private ObjectNode fallo(String codigo, String mensaje) {
        return respuesta(false, codigo, mensaje);
    }

    // ------------------------------------------------------------------ SaaS and session

    private ObjectNode atenderSaas(String metodo, Map<String, String> p) {
        if (!metodo.equals("GetInstanceURLByTenantCode")) {
            return fallo(null, "Método desconocido: " + metodo);
        }
        if (!tenantCode.equalsIgnoreCase(p.getOrDefault("tenantCode", "").trim())) {
            return fallo(null, "No existe una empresa con el código " + p.get("tenantCode"));
        }
        return ok(getTenantUrl());
    }

    private ObjectNode atenderTenant(String metodo, Map<String, String> p) throws Exception {
        if (metodo.equals("RegistrateUser")) {
            return registrarUsuario(p);
        }
        if (metodo.equals("ObtenerTokenUTCConNotification")) {
            return obtenerToken(p);
        }
        ObjectNode usuario = tokens.get(p.get("token"));
        if (usuario == null) {
            return fallo(null, "Token inválido o vencido.");
        }
        switch (metodo) {
            case "CambiarClave":
                if (p.getOrDefault("clave", "").isEmpty()) {
                    return fallo(null, "La clave nueva no puede estar vacía.");
                }
                usuario.put("Clave", p.get("clave"));
                usuario.put("ClaveVencida", false);
                return ok(true);
            case "RegistrarSincronizacion":
                sincronizaciones.add(usuario.path("NombreUsuario").asText() + " n° " + p.get("numero") + " resultado " + p.get("resultado") + " " + ahora());
                return ok(notificacionesDe(usuario, 0));
            case "Notificacion":
                return ok(notificacionesDe(usuario, fechaSync(p.get("lastSyncDate"))));
            case "GetStockOnline":
                return stockOnline(Integer.parseInt(p.get("articuloId")), decimal(mapper.getNodeFactory().textNode(p.get("stockInApp"))));
            case "GetFacturasACobrar":
                return facturasACobrar(Integer.parseInt(p.get("clienteId")), Boolean.parseBoolean(p.get("esProforma")));
            case "Vendedor":
                return ok(usuario.get("Vendedor"));
            case "UsuarioPrograma":
                return ok(usuario.get("Programas"));
            case "PuntosDeVenta":
                return ok(buscar(datos.path("PuntosDeVenta"), "PuntoDeVentaId", puntoVenta(usuario)));
            case "SaveCliente":
            case "SaveDomicilio":
            case "SaveEmail":
            case "SaveTelefono":
            case "SaveActividad":
            case "SavePedido":
            case "SaveFactura":
            case "SaveRecibo":
            case "SaveNumerador":
                return guardar(metodo, mapper.readTree(p.get("json")), usuario);
            default:
                return descargar(metodo, p, usuario);
        }
    }

    private ObjectNode registrarUsuario(Map<String, String> p) {
        ObjectNode usuario = validarUsuario(p);
        if (usuario.has("Result")) {
            return usuario;
        }
        if (usuario.path("ClaveVencida").asBoolean()) {
            return fallo("PASSWORD_EXPIRED", "La clave está vencida; debe cambiarla.");
        }
        String dispositivo = usuario.path("DispositivoId").asText("");
        if (!dispositivo.isEmpty() && !dispositivo.equals(p.get("dispositivoId")) && !"true".equals(p.get("cambiarDispositivo"))) {
            return fallo("INVALID_DEVICE", "El usuario está registrado en otro dispositivo.");
        }
        usuario.put("DispositivoId", p.get("dispositivoId"));
        usuario.put("DescripcionDispositivo", p.get("descripcionDispositivo"));
        usuario.put("VersionApp", p.get("versionAndroid"));
        return ok(p.get("dispositivoId"));
    }

    private ObjectNode obtenerToken(Map<String, String> p) {
        ObjectNode usuario = validarUsuario(p);
        if (usuario.has("Result")) {
            return usuario;
        }
        String dispositivo = usuario.path("DispositivoId").asText("");
        if (!dispositivo.isEmpty() && !dispositivo.equals(p.get("dispositivoId"))) {
            return fallo("INVALID_DEVICE", "El dispositivo no está registrado para el usuario.");
        }
        usuario.put("NotificationToken", p.get("notificationToken"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, usuario);
        ObjectNode data = mapper.createObjectNode();
        data.put("Token", token);
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        data.put("ServerUTCDate", utc.format(new Date()));
        return ok(data);
    }

    /** The user row, or a failure answer (which has a "Result" key). */
    private ObjectNode validarUsuario(Map<String, String> p) {
        if (!tenantCode.equalsIgnoreCase(p.getOrDefault("tenant", "").trim())) {
            return fallo("TENANT_INVALID", "El código de empresa no es válido.");
        }
        for (JsonNode u : datos.path("Usuarios")) {
            if (u.path("NombreUsuario").asText().equalsIgnoreCase(p.getOrDefault("nombreUsuario", "").trim())) {
                if (!u.path("Habilitado").asBoolean()) {
                    return fallo("USER_DISABLED", "El usuario está deshabilitado.");
                }
                if (!u.path("Clave").asText().equals(p.get("password"))) {
                    return fallo("PASSWORD_INVALID", "La clave es incorrecta.");
                }
                return (ObjectNode) u;
            }
        }
        return fallo("USER_INVALID", "El usuario no existe.");
    }

    // ------------------------------------------------------------------ downloads

    private ObjectNode descargar(String metodo, Map<String, String> p, ObjectNode usuario) {
        JsonNode fuente = datos.path("Descargas").get(metodo);
        if (fuente == null) {
            return fallo(null, "Método desconocido: " + metodo);
        }
        if (!fuente.isArray()) {
            return ok(fuente);
        }
        long desde = fechaSync(p.get("lastSyncDate"));
        List<JsonNode> filas = new ArrayList<>();
        for (JsonNode fila : fuente) {
            if (fila.has("FechaModificacion") && millis(fila.get("FechaModificacion")) < desde) {
                continue;
            }
            if (fila.has("UsuarioId") && fila.path("UsuarioId").asInt() != usuario.path("UsuarioId").asInt()) {
                continue;
            }
            if (metodo.equals("NumeradorComprobante") && fila.path("PuntoVentaId").asInt() != puntoVenta(usuario)) {
                continue;
            }
            if (metodo.equals("CondicionIVA") && fila.has("ClienteModeloId")) {
                fila = fila.deepCopy();
                ((ObjectNode) fila).set("ClienteModelo", buscar(lista("Cliente"), "ClienteId", fila.path("ClienteModeloId").asInt()));
            }
            filas.add(fila);
        }
        // The app replaces the whole stock and seller-client tables with each answer, so these go in one page.
        int tamanio = metodo.startsWith("ArticuloStock") || metodo.equals("VendedorCliente") ? Math.max(1, filas.size()) : datos.path("TamanioPagina").asInt(50);
        int pagina = Integer.parseInt(p.getOrDefault("pageNumber", "0"));
        int paginas = Math.max(1, (filas.size() + tamanio - 1) / tamanio);
        ObjectNode r = ok(filas.subList(Math.min(filas.size(), pagina * tamanio), Math.min(filas.size(), (pagina + 1) * tamanio)));
        r.put("TotalPages", paginas);
        return r;
    }

    /** lastSyncDate (yyyyMMddHHmmss, UTC) in millis; 0 when absent. */
    private static long fechaSync(String lastSyncDate) {
        if (lastSyncDate == null || lastSyncDate.isEmpty()) {
            return 0;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(lastSyncDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ uploads

    private ObjectNode guardar(String metodo, JsonNode json, ObjectNode usuario) {
        ObjectNode r;
        switch (metodo) {
            case "SaveCliente":
                r = guardarCliente(json, usuario);
                break;
            case "SaveDomicilio":
                r = guardarHijo(json, "Domicilios", "DomicilioId", false,
                        "Calle", "Numero", "Piso", "Departamento", "Principal", "EsUtilizable", "Localidad", "ProvinciaId", "CodigoPostal");
                break;
            case "SaveEmail":
                r = guardarHijo(json, "Emails", "EmailId", true, "TipoEmail", "Predeterminado", "EmailAddress", "Descripcion");
                break;
            case "SaveTelefono":
                r = guardarHijo(json, "Telefonos", "TelefonoId", true, "Numero", "TipoTelefono", "Descripcion");
                break;
            case "SaveActividad":
                if (buscar(lista("TipoActividad"), "TipoActividadId", json.path("TipoActividadId").asInt()) == null) {
                    return fallo(null, "Tipo de actividad inexistente: " + json.path("TipoActividadId"));
                }
                r = ok(String.valueOf(recibidos.getOrDefault(metodo, new ArrayList<>()).size() + 1));
                break;
            case "SaveNumerador":
                r = guardarNumeradores(json);
                break;
            default:
                return guardarComprobante(metodo, (ObjectNode) json, usuario);
        }
        if (r.path("Result").asBoolean()) {
            recibidos.computeIfAbsent(metodo, k -> new ArrayList<>()).add(json);
        }
        return r;
    }

    private ObjectNode guardarCliente(JsonNode json, ObjectNode usuario) {
        if (buscar(lista("CondicionIVA"), "CondicionId", json.path("CondicionIVAId").asInt()) == null) {
            return fallo(null, "Condición de IVA inexistente: " + json.path("CondicionIVAId"));
        }
        ObjectNode cliente = buscar(lista("Cliente"), "ClienteId", json.path("ClienteId").asInt());
        if (cliente == null) {
            cliente = nuevoCliente(usuario);
        }
        copiar(cliente, json, "GrupoId", "TipoDocumentoId", "CondicionIVAId", "ListaPreciosDefectoId", "NombreComercial", "RazonSocial",
                "ClaveTributaria", "ErrorSaldos", "CalculaImpuestosPorArticulo", "AplicaDescuentosCabecera");
        cliente.put("FechaModificacion", fecha(System.currentTimeMillis()));
        return ok(cliente.path("ClienteId").asText());
    }

    private ObjectNode nuevoCliente(ObjectNode usuario) {
        int id = maximo(lista("Cliente"), "ClienteId") + 1;
        ObjectNode cliente = lista("Cliente").addObject();
        cliente.put("ClienteId", id);
        cliente.put("CodigoCliente", String.format("C%05d", id));
        cliente.put("NombreComercial", "");
        cliente.put("RazonSocial", "");
        cliente.put("ClaveTributaria", "");
        cliente.put("Habilitado", true);
        cliente.put("FechaBaja", "");
        cliente.put("Estado", (int) 'A');
        cliente.put("ErrorSaldos", false);
        cliente.put("CalculaImpuestosPorArticulo", false);
        cliente.put("AplicaDescuentosCabecera", true);
        cliente.putArray("Domicilios");
        cliente.putArray("Telefonos");
        cliente.putArray("Emails");
        cliente.put("FechaModificacion", fecha(System.currentTimeMillis()));
        ObjectNode vc = lista("VendedorCliente").addObject();
        vc.put("UsuarioId", usuario.path("UsuarioId").asInt());
        vc.put("ClienteId", id);
        return cliente;
    }

    /** Address, email or phone of a client: new rows get the next id, disabled ones are removed and answered 0. */
    private ObjectNode guardarHijo(JsonNode json, String coleccion, String claveId, boolean bajaSiDeshabilitado, String... campos) {
        ObjectNode cliente = buscar(lista("Cliente"), "ClienteId", json.path("ClienteId").asInt());
        if (cliente == null) {
            return fallo(null, "Cliente inexistente: " + json.path("ClienteId"));
        }
        cliente.put("FechaModificacion", fecha(System.currentTimeMillis()));
        ArrayNode filas = cliente.withArray(coleccion);
        ObjectNode fila = buscar(filas, claveId, json.path(claveId).asInt());
        if (bajaSiDeshabilitado && !json.path("Habilitado").asBoolean(true)) {
            if (fila != null) {
                filas.remove(indice(filas, fila));
            }
            return ok("0");
        }
        if (fila == null) {
            int id = 0;
            for (JsonNode c : lista("Cliente")) {
                id = Math.max(id, maximo(c.path(coleccion), claveId));
            }
            fila = filas.addObject();
            fila.put(claveId, id + 1);
            fila.setAll(nuevoHijo(coleccion));
        }
        copiar(fila, json, campos);
        if (fila.path("Principal").asBoolean() || fila.path("Predeterminado").asBoolean()) {
            for (JsonNode otra : filas) {
                if (otra != fila) {
                    ((ObjectNode) otra).put(fila.has("Principal") ? "Principal" : "Predeterminado", false);
                }
            }
        }
        return ok(fila.path(claveId).asText());
    }

    private ObjectNode guardarNumeradores(JsonNode json) {
        int n = 0;
        for (JsonNode enviado : json.path("Numeradores")) {
            ObjectNode numerador = buscar(lista("NumeradorComprobante"), "NumeradorId", enviado.path("NumeradorId").asInt());
            if (numerador == null) {
                return fallo(null, "Numerador inexistente: " + enviado.path("NumeradorId"));
            }
            numerador.put("UltimoNumero", Math.max(numerador.path("UltimoNumero").asInt(), enviado.path("UltimoNumero").asInt()));
            if (enviado.hasNonNull("CantidadImpresiones")) {
                numerador.set("CantidadImpresiones", enviado.get("CantidadImpresiones"));
            }
            numerador.put("FechaModificacion", fecha(System.currentTimeMillis()));
            n++;
        }
        return ok(String.valueOf(n));
    }

    /** SavePedido, SaveFactura, SaveRecibo: answered "<id>|<numero>" plus "|cliente|domicilio|email" when a walk-in customer is registered. */
    private ObjectNode guardarComprobante(String metodo, ObjectNode doc, ObjectNode usuario) {
        String clase = metodo.substring(4);
        String claveId = clase + "Id";
        String claveTipo = "Tipo" + clase + "Id";
        String id = doc.path(claveId).asText();
        ObjectNode tipo = buscar(lista(clase.equals("Pedido") ? "TipoCompPedido" : clase.equals("Factura") ? "TipoCompFacturacion" : "TipoCompRecibo"),
                "TipoCompId", doc.path(claveTipo).asInt());
        if (tipo == null) {
            return fallo(null, "Tipo de comprobante inexistente: " + doc.path(claveTipo));
        }
        JsonNode eventual = doc.path("ClienteEventualNoRegistrado");
        ObjectNode cliente = buscar(lista("Cliente"), "ClienteId", doc.path("ClienteId").asInt());
        if (cliente == null && !eventual.isObject()) {
            return fallo(null, "Cliente inexistente: " + doc.path("ClienteId"));
        }
        for (JsonNode anterior : recibidos.getOrDefault(metodo, new ArrayList<>())) {
            if (anterior.path(claveId).asText().equals(id)) {
                // Sent again (the app did not get the first answer): same answer, nothing applied twice.
                return ok(anterior.path("_Respuesta").asText());
            }
        }
        String respuesta = id + "|" + doc.path("Numero").asText();
        if (eventual.isObject() && eventual.path("RegistrarCliente").asBoolean()) {
            cliente = registrarEventual(eventual, doc.path("ListaPrecioId").asInt(), usuario);
            doc.put("ClienteId", cliente.path("ClienteId").asInt());
            respuesta += "|" + cliente.path("ClienteId").asInt() + "|" + cliente.path("Domicilios").path(0).path("DomicilioId").asInt()
                    + "|" + cliente.path("Emails").path(0).path("EmailId").asInt(0);
        } else if (eventual.isObject()) {
            ArrayNode eventuales = lista("ClienteEventualNoRegistrado");
            int i = indice(eventuales, buscar(eventuales, "IdentificadorUnicoId", eventual.path("IdentificadorUnicoId").asText()));
            ObjectNode copia = eventual.deepCopy();
            copia.remove("RegistrarCliente");
            if (i >= 0) {
                eventuales.set(i, copia);
            } else {
                eventuales.add(copia);
            }
        }
        doc.put("_Respuesta", respuesta);
        recibidos.computeIfAbsent(metodo, x -> new ArrayList<>()).add(doc);
        if (clase.equals("Pedido") && !tipo.path("EsPresupuesto").asBoolean()) {
            moverStock("ArticuloStockParaPedidos", doc, -1, null);
        } else if (clase.equals("Factura")) {
            guardarFactura(doc, tipo, cliente, usuario);
        } else if (clase.equals("Recibo")) {
            for (JsonNode cobro : doc.path("ReciboCobroMobileDTO")) {
                BigDecimal monto = decimal(cobro.path("MontoCanceladoMoneda")).signum() != 0 ? decimal(cobro.path("MontoCanceladoMoneda")) : decimal(cobro.path("MontoCancelado"));
                cancelar(cobro.path("VencimientoId").asInt() > 0 ? cobro.path("VencimientoId").asText() : cobro.path("FacturaId").asText(),
                        monto, decimal(cobro.path("MontoCancelado_ML")));
            }
        }
        return ok(respuesta);
    }

    private ObjectNode registrarEventual(JsonNode eventual, int listaPrecioId, ObjectNode usuario) {
        ObjectNode cliente = nuevoCliente(usuario);
        ObjectNode condicion = buscar(lista("CondicionIVA"), "CondicionId", eventual.path("CondicionId").asInt());
        ObjectNode modelo = condicion == null ? null : buscar(lista("Cliente"), "ClienteId", condicion.path("ClienteModeloId").asInt());
        copiar(cliente, eventual, "TipoDocumentoId", "NombreComercial", "RazonSocial");
        cliente.put("CondicionIVAId", eventual.path("CondicionId").asInt());
        cliente.put("ClaveTributaria", eventual.path("NumeroDocumento").asText(""));
        cliente.put("ListaPreciosDefectoId", listaPrecioId > 0 ? listaPrecioId
                : modelo != null ? modelo.path("ListaPreciosDefectoId").asInt() : lista("ListaPrecio").path(0).path("ListaPrecioId").asInt());
        int domicilio = 0;
        int email = 0;
        for (JsonNode c : lista("Cliente")) {
            domicilio = Math.max(domicilio, maximo(c.path("Domicilios"), "DomicilioId"));
            email = Math.max(email, maximo(c.path("Emails"), "EmailId"));
        }
        ObjectNode d = cliente.withArray("Domicilios").addObject();
        d.put("DomicilioId", domicilio + 1);
        d.setAll(nuevoHijo("Domicilios"));
        copiar(d, eventual, "Calle", "Numero", "Piso", "Departamento", "Localidad", "CodigoPostal", "ProvinciaId");
        d.put("Principal", true);
        if (!eventual.path("Email").asText("").isEmpty()) {
            ObjectNode e = cliente.withArray("Emails").addObject();
            e.put("EmailId", email + 1);
            e.put("EmailAddress", eventual.path("Email").asText());
            e.put("TipoEmail", "P");
            e.put("Predeterminado", true);
            e.put("Descripcion", "");
        }
        if (!eventual.path("Telefono").asText("").isEmpty()) {
            int telefono = 0;
            for (JsonNode c : lista("Cliente")) {
                telefono = Math.max(telefono, maximo(c.path("Telefonos"), "TelefonoId"));
            }
            ObjectNode t = cliente.withArray("Telefonos").addObject();
            t.put("TelefonoId", telefono + 1);
            t.put("Numero", eventual.path("Telefono").asText());
            t.put("TipoTelefono", "D");
            t.put("Descripcion", "");
        }
        return cliente;
    }

    /** Stock, balance of an associated invoice, and the electronic authorization (notification). */
    private void guardarFactura(ObjectNode factura, ObjectNode tipo, ObjectNode cliente, ObjectNode usuario) {
        boolean notaCredito = tipo.path("Signo").asInt() == '-';
        if (tipo.path("ActualizaStock").asBoolean()) {
            moverStock("ArticuloStock", factura, notaCredito ? 1 : -1,
                    factura.path("DepositoId").asInt() > 0 ? factura.path("DepositoId").asInt() : usuario.path("Vendedor").path("DepositoId").asInt());
        }
        if (notaCredito && factura.hasNonNull("ComprobanteAsociadoId")) {
            cancelar(factura.path("ComprobanteAsociadoId").asText(), decimal(factura.path("Total")), decimal(factura.path("Total_ML")));
        }
        ObjectNode tipoComp = buscar(lista("TipoComprobante"), "TipoCompId", tipo.path("TipoCompId").asInt());
        if (!factura.path("EsElectronico").asBoolean() && !tipoComp.path("EsComprobanteElectronico").asBoolean()) {
            return;
        }
        String nombre = tipoComp.path("Nombre").asText();
        ObjectNode n = mapper.createObjectNode();
        n.put("NotificacionId", UUID.randomUUID().toString());
        n.put("Tipo", "C");
        n.put("Comprobante", tipoComp.path("Codigo").asText() + "|" + factura.path("FacturaId").asText());
        JsonNode receptor = cliente != null ? cliente : factura.path("ClienteEventualNoRegistrado");
        n.put("SubMensaje", receptor.path("RazonSocial").asText(""));
        long ahora = System.currentTimeMillis();
        String cuit = receptor.path(cliente != null ? "ClaveTributaria" : "NumeroDocumento").asText("").replaceAll("\\D", "");
        if (tipo.path("LetraId").asText().equals("A") && cuit.length() != 11) {
            n.put("Estado", "R");
            n.put("Mensaje", nombre + " rechazada");
            n.put("Datos", "Observación 10015: el receptor de un comprobante A debe informar CUIT.");
        } else {
            ObjectNode numerador = null;
            for (JsonNode x : lista("NumeradorComprobante")) {
                if (x.path("TipoCompId").asInt() == tipo.path("TipoCompId").asInt() && x.path("PuntoVentaId").asInt() == factura.path("PuntoVentaId").asInt()) {
                    numerador = (ObjectNode) x;
                }
            }
            int numero = numerador == null ? 1 : numerador.path("UltimoNumero").asInt();
            if (numerador != null) {
                numerador.put("UltimoNumero", numero + 1);
            }
            int pv = buscar(datos.path("PuntosDeVenta"), "PuntoDeVentaId", factura.path("PuntoVentaId").asInt()).path("NumeroPuntoDeVenta").asInt();
            String numeroCompleto = String.format("%04d-%08d", pv, numero);
            SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy");
            n.put("Estado", "A");
            n.put("Mensaje", nombre + " " + numeroCompleto + " autorizada");
            n.put("Datos", numeroCompleto + "|" + String.format("75%04d%08d", pv, numero) + "|" + dia.format(new Date(ahora + 10 * DIA)));
            factura.put("Numero", numeroCompleto);
        }
        n.put("Expiracion", fecha(ahora + 7 * DIA));
        n.put("Fecha", fecha(ahora));
        n.put("_UsuarioId", usuario.path("UsuarioId").asInt());
        notificaciones.add(n);
    }

    /** The user's notifications not yet expired, issued since the given millis. */
    private List<ObjectNode> notificacionesDe(ObjectNode usuario, long desde) {
        List<ObjectNode> lista = new ArrayList<>();
        for (ObjectNode n : notificaciones) {
            if (n.path("_UsuarioId").asInt() == usuario.path("UsuarioId").asInt() && millis(n.get("Expiracion")) > System.currentTimeMillis()
                    && millis(n.get("Fecha")) >= desde) {
                ObjectNode copia = n.deepCopy();
                copia.remove("_UsuarioId");
                lista.add(copia);
            }
        }
        return lista;
    }

    /** Adds signo * Cantidad of each line to the stock list (deposito null = first row of the article). */
    private void moverStock(String listaStock, JsonNode doc, int signo, Integer deposito) {
        for (JsonNode linea : doc.path("Articulos")) {
            for (JsonNode fila : lista(listaStock)) {
                if (fila.path("ArticuloId").asInt() == linea.path("ArticuloId").asInt() && (deposito == null || fila.path("DepositoId").asInt() == deposito)) {
                    BigDecimal stock = decimal(fila.get("StockActual")).add(decimal(linea.path("Cantidad")).multiply(BigDecimal.valueOf(signo)));
                    ((ObjectNode) fila).put("StockActual", stock.setScale(4, RoundingMode.HALF_UP).toPlainString());
                    break;
                }
            }
        }
    }

    /** Lowers the balance of a vencimiento (by id) or of an uploaded invoice (by FacturaId); a settled vencimiento becomes historic. */
    private void cancelar(String id, BigDecimal monto, BigDecimal montoLocal) {
        for (JsonNode v : lista("Vencimiento")) {
            if (v.path("VencimientoId").asText().equals(id)) {
                ObjectNode venc = (ObjectNode) v;
                BigDecimal saldo = decimal(venc.get("SaldoMonOrigen")).subtract(monto).max(BigDecimal.ZERO);
                venc.put("SaldoMonOrigen", saldo.setScale(4, RoundingMode.HALF_UP).toPlainString());
                venc.put("SaldoMonLocal", decimal(venc.get("SaldoMonLocal")).subtract(montoLocal).max(BigDecimal.ZERO).setScale(4, RoundingMode.HALF_UP).toPlainString());
                venc.put("EsHistorico", saldo.signum() == 0);
                return;
            }
        }
        for (JsonNode f : recibidos.getOrDefault("SaveFactura", new ArrayList<>())) {
            if (f.path("FacturaId").asText().equals(id)) {
                ((ObjectNode) f).put("SaldoMonOrigen", decimal(f.get("SaldoMonOrigen")).subtract(monto).max(BigDecimal.ZERO).toPlainString());
                return;
            }
        }
    }

    // ------------------------------------------------------------------ online queries

    private ObjectNode stockOnline(int articuloId, BigDecimal stockInApp) {
        ObjectNode articulo = buscar(lista("ArticuloPaginado"), "ArticuloId", articuloId);
        if (articulo == null) {
            return fallo(null, "Artículo inexistente: " + articuloId);
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(html(articulo.path("Codigo").asText() + " - " + articulo.path("Nombre").asText()))
                .append("</h3><table border=\"1\" cellpadding=\"4\"><tr><th>Depósito</th><th>Stock</th></tr>");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode fila : lista("ArticuloStock")) {
            if (fila.path("ArticuloId").asInt() == articuloId) {
                BigDecimal stock = decimal(fila.get("StockActual"));
                total = total.add(stock);
                JsonNode deposito = buscar(datos.path("Depositos"), "DepositoId", fila.path("DepositoId").asInt());
                html.append("<tr><td>").append(html(deposito == null ? "Depósito " + fila.path("DepositoId").asInt() : deposito.path("Nombre").asText()))
                        .append("</td><td align=\"right\">").append(cantidad(stock)).append("</td></tr>");
            }
        }
        html.append("<tr><th>Total</th><th align=\"right\">").append(cantidad(total)).append("</th></tr>");
        html.append("<tr><td>En el dispositivo</td><td align=\"right\">").append(cantidad(stockInApp)).append("</td></tr>");
        ObjectNode data = mapper.createObjectNode();
        data.put("Html", html.append("</table></body></html>").toString());
        return ok(data);
    }

    private ObjectNode facturasACobrar(int clienteId, boolean esProforma) {
        List<ObjectNode> lista = new ArrayList<>();
        for (JsonNode v : lista("Vencimiento")) {
            if (v.path("ClienteId").asInt() == clienteId && v.path("ClaseVencimiento").asText().equals("F") && v.path("EsProforma").asBoolean() == esProforma
                    && !v.path("EsHistorico").asBoolean() && decimal(v.get("SaldoMonOrigen")).signum() > 0) {
                lista.add(cabecera(v.path("VencimientoId").asText(), "Factura", v.get("FechaEmision"), v.path("MonedaId").asInt(),
                        v.path("ReferenciaERP").asText(), v.get("Total")));
            }
        }
        for (JsonNode f : recibidos.getOrDefault("SaveFactura", new ArrayList<>())) {
            if (f.path("ClienteId").asInt() == clienteId && f.path("Clase").asText().equals("F") && f.path("EsProforma").asBoolean() == esProforma
                    && !f.hasNonNull("FechaAnulacion") && decimal(f.get("SaldoMonOrigen")).signum() > 0) {
                lista.add(cabecera(f.path("FacturaId").asText(),
                        buscar(lista("TipoComprobante"), "TipoCompId", f.path("TipoFacturaId").asInt()).path("Nombre").asText(),
                        f.get("FechaEmision"), f.path("MonedaId").asInt(), f.path("Numero").asText(), f.get("Total")));
            }
        }
        return ok(lista);
    }

    private ObjectNode cabecera(String id, String tipo, JsonNode fechaEmision, int monedaId, String numero, JsonNode total) {
        ObjectNode c = mapper.createObjectNode();
        c.put("FacturaId", id);
        c.put("Tipo", tipo);
        c.put("FechaEmision", fecha(millis(fechaEmision)));
        c.put("MonedaSimbolo", buscar(lista("Moneda"), "MonedaId", monedaId).path("Simbolo").asText());
        c.put("Numero", numero);
        c.put("Total", decimal(total));
        return c;
    }

    // ------------------------------------------------------------------ summary

    public synchronized String summary() {
        StringBuilder s = new StringBuilder("Servidor de sincronización (reemplazo) ").append(getTenantUrl()).append('\n');
        for (JsonNode u : datos.path("Usuarios")) {
            s.append("  usuario ").append(u.path("NombreUsuario").asText()).append(": dispositivo ").append(u.path("DispositivoId").asText("-"))
                    .append(u.path("ClaveVencida").asBoolean() ? ", clave vencida" : "")
                    .append(u.path("NotificationToken").asText("").isEmpty() ? "" : ", push " + u.path("NotificationToken").asText()).append('\n');
        }
        s.append("  tokens emitidos: ").append(tokens.size()).append(", sincronizaciones registradas: ").append(sincronizaciones.size()).append('\n');
        for (String sync : sincronizaciones) {
            s.append("    ").append(sync).append('\n');
        }
        for (Map.Entry<String, List<JsonNode>> e : recibidos.entrySet()) {
            s.append("  ").append(e.getKey()).append(": ").append(e.getValue().size()).append('\n');
            for (JsonNode j : e.getValue()) {
                s.append("    ").append(describir(e.getKey(), j)).append('\n');
            }
        }
        s.append("  clientes: ").append(lista("Cliente").size()).append(", notificaciones: ").append(notificaciones.size()).append('\n');
        for (ObjectNode n : notificaciones) {
            s.append("    ").append(n.path("Estado").asText()).append(' ').append(n.path("Mensaje").asText()).append(" (").append(n.path("Datos").asText()).append(")\n");
        }
        for (JsonNode n : lista("NumeradorComprobante")) {
            s.append("  numerador ").append(n.path("NumeradorId").asInt()).append(" (tipo ").append(n.path("TipoCompId").asInt()).append(", pv ")
                    .append(n.path("PuntoVentaId").asInt()).append("): último ").append(n.path("UltimoNumero").asInt()).append('\n');
        }
        return s.toString();
    }

    private String describir(String metodo, JsonNode j) {
        switch (metodo) {
            case "SaveCliente":
                return j.path("RazonSocial").asText() + " (" + j.path("ClaveTributaria").asText() + ")";
            case "SaveDomicilio":
                return "cliente " + j.path("ClienteId").asText() + ": " + j.path("Calle").asText() + " " + j.path("Numero").asText() + ", " + j.path("Localidad").asText();
            case "SaveEmail":
                return "cliente " + j.path("ClienteId").asText() + ": " + j.path("EmailAddress").asText();
            case "SaveTelefono":
                return "cliente " + j.path("ClienteId").asText() + ": " + j.path("Numero").asText();
            case "SaveActividad":
                return "tipo " + j.path("TipoActividadId").asText() + ", cliente " + j.path("ClienteId").asText() + ": " + j.path("Observaciones").asText("")
                        + " " + j.path("Referencia").asText("");
            case "SaveNumerador":
                return j.path("Numeradores").toString();
            default:
                return j.path("Numero").asText() + ", cliente " + j.path("ClienteId").asText()
                        + ", total " + (metodo.equals("SaveRecibo") ? j.path("TotalPago").asText() : j.path("Total").asText())
                        + (j.has("SaldoMonOrigen") ? ", saldo " + j.path("SaldoMonOrigen").asText() : "");
        }
    }

    // ------------------------------------------------------------------ helpers

    private ArrayNode lista(String metodo) {
        return (ArrayNode) datos.path("Descargas").get(metodo);
    }

    /** Copies the fields the app sent with a value. */
    private static void copiar(ObjectNode destino, JsonNode origen, String... campos) {
        for (String campo : campos) {
            if (origen.hasNonNull(campo)) {
                destino.set(campo, origen.get(campo));
            }
        }
    }

    /** Keys the app's Cliente deserializer requires on a new address, email or phone. */
    private ObjectNode nuevoHijo(String coleccion) {
        ObjectNode fila = mapper.createObjectNode();
        if (coleccion.equals("Domicilios")) {
            fila.put("Calle", "").put("Numero", 0).put("Localidad", "").put("Principal", false).put("EsUtilizable", true);
        } else if (coleccion.equals("Emails")) {
            fila.put("EmailAddress", "").put("TipoEmail", "L").put("Predeterminado", false).put("Descripcion", "");
        } else {
            fila.put("Numero", "").put("TipoTelefono", "A").put("Descripcion", "");
        }
        return fila;
    }

    private int puntoVenta(ObjectNode usuario) {
        return usuario.path("Vendedor").path("PuntoVentaId").asInt();
    }

    private static ObjectNode buscar(JsonNode filas, String clave, Object valor) {
        for (JsonNode fila : filas) {
            if (fila.path(clave).asText().equals(String.valueOf(valor))) {
                return (ObjectNode) fila;
            }
        }
        return null;
    }

    private static int indice(ArrayNode filas, JsonNode fila) {
        for (int i = 0; i < filas.size(); i++) {
            if (filas.get(i) == fila) {
                return i;
            }
        }
        return -1;
    }

    private static int maximo(JsonNode filas, String clave) {
        int max = 0;
        for (Iterator<JsonNode> it = filas.elements(); it.hasNext(); ) {
            max = Math.max(max, it.next().path(clave).asInt());
        }
        return max;
    }

    /** Millis of "/Date(n)/" (server) or "*DATESTART*(n)*DATEEND*" (app); 0 when absent. */
    private static long millis(JsonNode fecha) {
        Matcher m = FECHA.matcher(fecha == null ? "" : fecha.asText());
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static String fecha(long millis) {
        return "/Date(" + millis + ")/";
    }

    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static BigDecimal decimal(JsonNode valor) {
        try {
            return valor == null || valor.isNull() || valor.asText().isEmpty() ? BigDecimal.ZERO : new BigDecimal(valor.asText());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String cantidad(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String html(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
