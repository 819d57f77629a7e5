/*
 * Runs TenantWebServiceInteractor against a JDK HttpServer on a free loopback port, so each call
 * goes over real HTTP and its reply comes back as a WSResponse. The server keys the canned JSON
 * replies and the decoded request bodies by the path after /tenant. Each test sets a reply before
 * its call and then checks what was sent. A token from prepareParametersForSync or from
 * obtenerToken is sent in the form body of the calls that follow. One test instead feeds a date
 * string straight through Gson with DateSerializer.
 */
package com.obrerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimeren.service.web.utils.DateSerializer;
import com.google.gson.GsonBuilder;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.entity.VendedorCliente;
import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.common.entity.ws.UsuarioProgramaWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server replies travel over HTTP from a local server through the interactor, as in a sync, and
 * come back as WSResponse objects.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantWebServiceInteractorTest {

    private HttpServer server;
    /**
     * Reply JSON keyed by request path with the /tenant prefix removed; each test fills it before
     * the call that uses it.
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * The last URL-decoded form body received on each path; a second call to the same path
     * overwrites it.
     */
    private final Map<String, String> requests = new HashMap<>();
    private TenantWebServiceInteractor interactor;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the interactor's URL is
        // built; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Removes the /tenant base carried by the interactor's URL, so /tenant/TipoDocumento
            // is keyed as /TipoDocumento.
            String path = exchange.getRequestURI().getPath().substring("/tenant".length());
            // The body is read and decoded as ISO-8859-1, so assertions can look for plain pairs
            // such as token=tok-1.
            requests.put(path, URLDecoder.decode(read(exchange.getRequestBody()), "ISO-8859-1"));
            // The reply is sent as UTF-8, and its exact byte length is given as the fixed content
            // length.
            byte[] body = replies.get(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        interactor = new TenantWebServiceInteractor("http://127.0.0.1:" + server.getAddress().getPort() + "/tenant");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 1 KB chunks and turns the bytes into text as ISO-8859-1,
     * which maps each byte to one character.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("ISO-8859-1");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listCallsBecomeEntitiesWithTheirPages() throws Exception {
        // This reply carries TotalPages and is read below as paginated; the VendedorCliente reply
        // has no TotalPages and is not.
        replies.put("/TipoDocumento", "{\"Result\":true,\"TotalPages\":2,\"Messages\":[],\"Data\":["
                + "{\"TipoDocumentoId\":80,\"Codigo\":\"CUIT\",\"Nombre\":\"C.U.I.T.\",\"Habilitado\":true},"
                + "{\"TipoDocumentoId\":96,\"Codigo\":\"DNI\",\"Nombre\":\"D.N.I.\",\"Habilitado\":false}]}");
        replies.put("/VendedorCliente", "{\"Result\":true,\"Messages\":null,\"Data\":[{\"ClienteId\":15,\"UsuarioId\":3}]}");
        // The token set here is sent by the list calls that follow, together with their page
        // number, in the form body.
        interactor.prepareParametersForSync("tok-1");

        WSResponse tipos = interactor.getTipoDocumento(0);

        assertTrue(tipos.success());
        assertEquals("/TipoDocumento", tipos.getMethodName());
        assertTrue(tipos.isPaginatedResponse());
        assertEquals(2, tipos.getTotalPages());
        assertTrue(requests.get("/TipoDocumento").contains("token=tok-1"));
        assertTrue(requests.get("/TipoDocumento").contains("pageNumber=0"));
        // getObjectResponse returns Object, so the list is cast; the JSON field TipoDocumentoId
        // ends up in getId.
        List<TipoDocumento> list = (List<TipoDocumento>) tipos.getObjectResponse();
        assertEquals(2, list.size());
        assertEquals(Integer.valueOf(80), list.get(0).getId());
        assertEquals("CUIT", list.get(0).getCodigo());
        assertEquals("C.U.I.T.", list.get(0).getNombre());
        assertTrue(list.get(0).getHabilitado());
        assertEquals("DNI", list.get(1).getCodigo());
        assertFalse(list.get(1).getHabilitado());

        WSResponse asignados = interactor.getVendedorCliente(1);

        assertFalse(asignados.isPaginatedResponse());
        VendedorCliente vendedorCliente = ((List<VendedorCliente>) asignados.getObjectResponse()).get(0);
        assertEquals(Integer.valueOf(15), vendedorCliente.getClienteId());
        assertEquals(Integer.valueOf(3), vendedorCliente.getUsuarioId());
        // The local key is given when the row is stored.
        assertNull(vendedorCliente.getId());
    }

    @Test
    public void objectCallGivesTheTokenThatLaterCallsSend() throws Exception {
        replies.put("/ObtenerTokenUTCConNotification", "{\"Result\":true,\"Messages\":null,"
                + "\"Data\":{\"Token\":\"tok-2\",\"ServerUTCDate\":\"20240305120000\"}}");
        replies.put("/UsuarioPrograma", "{\"Result\":true,\"Messages\":null,"
                + "\"Data\":[\"Home.Index\",\"Servicios.Pedido.Index\",\"VER_PRECIO_ARTICULO\"]}");

        // The interactor is new in each test and prepareParametersForSync is never called here, so
        // the token sent later (tok-2) can only come from this reply.
        WSResponse token = interactor.obtenerToken("DEMO", "juan", "secreto", "device-1", "1.0", null);

        assertTrue(token.success());
        ObtenerTokenWS tokenWS = (ObtenerTokenWS) token.getObjectResponse();
        assertEquals("tok-2", tokenWS.getToken());
        assertEquals("20240305120000", tokenWS.getServerUTCDate());

        WSResponse programas = interactor.getUsuarioPrograma();

        assertTrue(requests.get("/UsuarioPrograma").contains("token=tok-2"));
        assertEquals(Arrays.asList("Home.Index", "Servicios.Pedido.Index", "VER_PRECIO_ARTICULO"),
                ((UsuarioProgramaWS) programas.getObjectResponse()).getProgramas());
    }

    @Test
    public void dateTimeValueKeepsItsTimeOfDay() throws Exception {
        // The expected Date is parsed in the same default time zone, so the assertion holds only
        // if the hours, minutes and seconds survive the conversion.
        Date date = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create()
                .fromJson("\"2024-03-05 14:30:15\"", Date.class);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 14:30:15"), date);
    }

    @Test
    public void failedCallKeepsTheServerMessages() throws Exception {
        // A false Result with null Data still gives a response: success is false, the messages
        // keep their order and the object is null.
        replies.put("/CategoriaRetencion", "{\"Result\":false,\"Messages\":[\"Token vencido\",\"Reintente\"],\"Data\":null}");
        interactor.prepareParametersForSync("tok-3");

        WSResponse response = interactor.getCategoriaRetencion(0);

        assertFalse(response.success());
        assertEquals(Arrays.asList("Token vencido", "Reintente"), response.getMessages());
        assertNull(response.getObjectResponse());
    }
}
