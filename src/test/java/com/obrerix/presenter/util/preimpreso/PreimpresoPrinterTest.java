/*
 * Prints an invoice through PreimpresoPrinter and checks the bytes that reach a TCP listener on
 * loopback port 9100. The test writes the printer host setting and saves the master data rows
 * matching the invoice's ids. It then builds a one-line invoice in memory and reads the last
 * connection the listener recorded. The listener thread is started before and closed after each
 * test, and it collects each connection's full content into a synchronized list that the test
 * polls.
 */
package com.obrerix.presenter.util.preimpreso;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Letra;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pais;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.LetraManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pre-printed form printer is found through the LAN_PRINTER_HOST setting; a listener on
 * 127.0.0.1:9100 stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreimpresoPrinterTest {

    /**
     * Bound to loopback on 9100, where the printing code connects for the host in the setting.
     */
    private ServerSocket printer;
    /**
     * Synchronized because the listener thread adds while the test thread reads the size and
     * elements.
     */
    private final List<byte[]> jobs = Collections.synchronizedList(new ArrayList<byte[]>());
    private Thread printerThread;

    @Before
    public void startPrinter() throws Exception {
        // Backlog of 5; if the port is already taken the constructor throws and the test fails
        // before it runs.
        printer = new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"));
        printerThread = new Thread(() -> {
            try {
                // Connections are handled one at a time: each is read to end of stream, which
                // comes when the client closes its side, and then closed by try-with-resources.
                while (true) {
                    try (Socket job = printer.accept()) {
                        jobs.add(readAll(job.getInputStream()));
                    }
                }
            } catch (java.io.IOException closed) {
                // the listener was closed
            }
        });
        printerThread.start();
    }

    @After
    public void stopPrinter() throws Exception {
        // Closing the socket makes the blocked accept throw, ending the thread; join waits up to 2
        // seconds for it.
        printer.close();
        printerThread.join(2000);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        // Reads 1024-byte chunks until read returns -1: a 2,500-byte job arrives as 1024, 1024 and
        // 452 bytes.
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    @Test
    public void invoiceIsPrintedOnTheHostOfTheSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before the preferences instance is
        // rebuilt.
        context.getSharedPreferences("GeneralPreferences", Context.MODE_PRIVATE).edit()
                .putString("LAN_PRINTER_HOST", "127.0.0.1").commit();
        // GeneralPreferences keeps one instance per process; let it read the file again.
        Field instance = GeneralPreferences.class.getDeclaredField("_selfInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stored rows match the ids the invoice uses: type 5, unit 3, letter A, and a company
        // pointing at country 1.
        storeMasterData(context);

        new PreimpresoPrinter(context, factura()).printInvoice();

        // The listener runs on its own thread, so the test polls for up to 5 seconds until two
        // connections have been recorded.
        long until = System.currentTimeMillis() + 5000;
        while (jobs.size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // The first connection is the probe of ScanPrinter, the second one the print job.
        String job = new String(jobs.get(jobs.size() - 1), "ISO-8859-1");
        // The job must open and close with fixed control sequences and contain the invoice number,
        // a client line made of id and name, the client's tax key after "CUIT:", and the article
        // code followed by its name.
        assertTrue(job.startsWith("\u001B@\u0012"));
        assertTrue(job.contains("0001-00000042"));
        assertTrue(job.contains("SRES.: 77 - Ferreteria El Tornillo"));
        assertTrue(job.contains("CUIT: 30-71234567-8"));
        assertTrue(job.contains("TORN-8 Tornillo 8mm"));
        assertTrue(job.endsWith("\f\u001B@"));
    }

    private static void storeMasterData(Context context) throws Exception {
        Pais pais = new Pais();
        pais.setPaisId(1);
        pais.setCodigo("AR");
        pais.setNombre("Argentina");
        pais.setHabilitado(true);
        new PaisManager(context).save(pais);

        Empresa empresa = new Empresa();
        empresa.setEmpresaId(1);
        empresa.setCUIT("30-11111111-1");
        empresa.setRazonSocial("Distribuidora Sur SA");
        empresa.setNombreComercial("Distribuidora Sur");
        empresa.setDomicilioLegal("Mitre 100");
        empresa.setPaisId(1);
        new EmpresaManager(context).save(empresa);

        Letra letra = new Letra();
        letra.setCodigo("A");
        letra.setDescripcion("Factura A");
        letra.setHabilitado(true);
        new LetraManager(context).save(letra);

        TipoComp tipoComp = new TipoComp();
        // Type 5 is used by both the TipoCompFacturacion row and the invoice, and is not
        // electronic.
        tipoComp.setTipoCompId(5);
        tipoComp.setCodigo("FCA");
        tipoComp.setNombre("Factura A");
        tipoComp.setClaseComprobante("F");
        tipoComp.setHabilitado(true);
        tipoComp.setCodigoNumerico(1);
        tipoComp.setEsComprobanteElectronico(false);
        new TipoCompManager(context).save(tipoComp);

        TipoCompFacturacion tipoCompFacturacion = new TipoCompFacturacion();
        tipoCompFacturacion.setTipoCompId(5);
        tipoCompFacturacion.setLetraId("A");
        tipoCompFacturacion.setConImpuestos(true);
        tipoCompFacturacion.setSigno("+");
        new TipoCompFacturacionManager(context).save(tipoCompFacturacion);

        UnidadMedida unidad = new UnidadMedida();
        unidad.setUnidadMedidaId(3);
        unidad.setCodigo("UN");
        unidad.setNombre("Unidad");
        unidad.setSimbolo("un");
        unidad.setDecimales(0);
        unidad.setHabilitado(true);
        new UnidadMedidaManager(context).save(unidad);
    }

    /**
     * One line of 10 units at 12.5 gives 125, the value of both line totals and of the invoice
     * total, since discriminated taxes are zero.
     */
    private static Factura factura() {
        CondicionIVA condicionIVA = new CondicionIVA();
        condicionIVA.setDescripcion("Responsable Inscripto");

        Cliente cliente = new Cliente();
        cliente.setClienteId(77);
        cliente.setNombreComercial("Ferreteria El Tornillo");
        cliente.setClaveTributaria("30-71234567-8");
        cliente.setCondicionIVA(condicionIVA);

        ArticleForDocument articulo = new ArticleForDocument();
        articulo.setArticleCode("TORN-8");
        articulo.setArticleName("Tornillo 8mm");
        articulo.setMeasurementUnitSymbol("un");

        FacturaArticulo linea = new FacturaArticulo();
        linea.setArticleForDocument(articulo);
        linea.setUnidadMedidaId(3);
        linea.setCantidad(new BigDecimal("10"));
        linea.setPrecioUniConImpNoDiscriminablesOrigen(new BigDecimal("12.5"));
        linea.setPrecioTotalSdSIConImpNoDiscriminado(new BigDecimal("125"));
        linea.setPrecioTotalCdRenglonConImpNoDiscriminados(new BigDecimal("125"));
        List<FacturaArticulo> lineas = new ArrayList<>();
        lineas.add(linea);

        Moneda moneda = new Moneda();
        moneda.setDescripcion("Pesos");

        Factura factura = new Factura();
        factura.setTipoCompId(5);
        factura.setNumero("0001-00000042");
        factura.setClient(cliente);
        factura.setFechaEmision(new Date());
        factura.setMoneda(moneda);
        factura.setFacturaArticulos(lineas);
        factura.setMontoImpDiscriminados(BigDecimal.ZERO);
        factura.setMontoTotMonOrigen(new BigDecimal("125"));
        return factura;
    }
}
