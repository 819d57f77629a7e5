/*
 * Exercises the managers and DataStoreHelper directly against a freshly configured tenant
 * database, with no screens and no server. Before each test, setUp names tenant "T1", clears the
 * static DatabaseConfigurator and configures the database, in that order. Each test then writes
 * entities through one manager and reads them back through the same or a related manager. The
 * private builders produce entities whose ids line up across tables: addresses belong to client 10
 * and province 3, and price details belong to list 5.
 */
package com.obrerix.data;

import android.app.Application;
import android.content.Context;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.ws.ListaPrecioWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.GrupoClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ListaPrecioDetalleManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.ProvinciaManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.util.DataStoreHelper;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.presenter.util.DBConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer as the app uses it: managers over the tenant database that DBConfigHelper sets up
 * (base tables plus the upgrade scripts). The plain Application keeps the app's start-up (Firebase)
 * out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    /**
     * Robolectric's application for the current test, passed to every manager and helper.
     */
    private Context context;

    /**
     * Runs before each test, so every test starts from its own newly configured database.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The tenant code is set before configuring, because configureDatabase works on the active
        // tenant's database.
        GeneralPreferences.getInstance(context).setActiveTenantCode("T1");
        // Resets the static configurator first, so configuration state left by an earlier test in
        // the same JVM is not reused.
        DatabaseConfigurator.clear();
        DBConfigHelper.configureDatabase(context);
    }

    /**
     * Province 3 is stored first so that the addresses' province id resolves to "Cordoba" when the
     * main address is read back.
     */
    @Test
    public void clienteWithDomiciliosIsSavedFoundUpdatedAndDeleted() throws Exception {
        Provincia provincia = new Provincia();
        provincia.setProvinciaId(3);
        provincia.setPaisId(1);
        provincia.setNombre("Cordoba");
        provincia.setHabilitado(true);
        new ProvinciaManager(context).save(provincia);

        Cliente cliente = new Cliente();
        cliente.setClienteId(10);
        cliente.setClienteGUID("guid-10");
        cliente.setRazonSocial("Ferreteria Sur");
        cliente.setGrupoId(4);
        cliente.setHabilitado(true);
        // Two addresses: 101 is marked main and 102 is not, so findMainAddressForClient(10) must
        // pick "San Martin".
        cliente.setDomicilios(new ArrayList<>(Arrays.asList(domicilio(101, "San Martin", true), domicilio(102, "Belgrano", false))));
        ClienteManager clienteManager = new ClienteManager(context);
        clienteManager.save(cliente);

        Cliente found = clienteManager.find(10);
        assertEquals("Ferreteria Sur", found.getRazonSocial());
        assertEquals(Integer.valueOf(4), found.getGrupoId());
        assertEquals(2, found.getDomicilios().size());
        Domicilio principal = new DomicilioManager(context).findMainAddressForClient(10);
        assertEquals("San Martin", principal.getCalle());
        assertEquals("Cordoba", principal.getProvincia().getNombre());

        // Changes a client field and a nested address field on the found object, then saves again,
        // so one save must persist both.
        found.setRazonSocial("Ferreteria Norte");
        found.getDomicilios().get(1).setCalle("Mitre");
        clienteManager.save(found);
        Cliente updated = clienteManager.find(10);
        assertEquals("Ferreteria Norte", updated.getRazonSocial());
        // A count of 1 after the second save shows that saving an existing id updates the row
        // rather than adding one.
        assertEquals(1, clienteManager.countAll());
        assertEquals("Mitre", new DomicilioManager(context).find(102).getCalle());

        // Deleting the client also removes both of its addresses, which the two null lookups below
        // check.
        clienteManager.delete(updated);
        assertNull(clienteManager.find(10));
        assertNull(new DomicilioManager(context).find(101));
        assertNull(new DomicilioManager(context).find(102));
    }

    @Test
    public void groupDiscountsOfAClientComeThroughTheJoinOnItsGroup() throws Exception {
        Cliente cliente = new Cliente();
        cliente.setClienteId(20);
        cliente.setGrupoId(7);
        new ClienteManager(context).save(cliente);
        GrupoClienteDescuentoManager manager = new GrupoClienteDescuentoManager(context);
        manager.save(grupoDescuento(1, 7, true));
        manager.save(grupoDescuento(2, 7, false));
        manager.save(grupoDescuento(3, 8, true));

        List<GrupoClienteDescuento> descuentos = manager.findForClient(20);

        assertEquals(1, descuentos.size());
        assertEquals(Integer.valueOf(1), descuentos.get(0).getGrupoClienteDescuentoId());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // the stored value may come back as 12.50 or 12.5.
        assertEquals(0, new BigDecimal("12.5").compareTo(descuentos.get(0).getDescuento1Porcentaje()));
    }

    @Test
    public void recibosAreFoundBetweenDatesWithTheirStoredAmounts() throws Exception {
        ReciboManager manager = new ReciboManager(context);
        manager.save(recibo("r-1", date(2024, Calendar.MARCH, 1, 9), "1500.75"));
        manager.save(recibo("r-2", date(2024, Calendar.MARCH, 10, 18), "20.10"));
        manager.save(recibo("r-3", date(2024, Calendar.APRIL, 2, 8), "99"));

        List<Recibo> recibos = manager.getRecibosInTimeInterval(date(2024, Calendar.MARCH, 1, 0), date(2024, Calendar.MARCH, 31, 23));

        assertEquals(2, recibos.size());
        assertEquals("r-1", recibos.get(0).getReciboGuid());
        assertEquals("r-2", recibos.get(1).getReciboGuid());
        assertEquals(date(2024, Calendar.MARCH, 10, 18), recibos.get(1).getFechaCobro());
        // This check uses equals, so the amount must come back with its scale as well: 20.10 with
        // scale 2, not 20.1.
        assertEquals(new BigDecimal("20.10"), recibos.get(1).getMontoTotMonLocal());
        assertEquals(new BigDecimal("1.2345"), recibos.get(1).getCotizacion());
    }

    @Test
    public void downloadedPriceListReplacesTheStoredOneOnTheSyncConnection() throws Exception {
        DataStoreHelper.storeResponse(listaPrecioResponse("10.50", "3.3333"), context, new NoOpListener());
        DataStoreHelper.storeResponse(listaPrecioResponse("11.25", "0.0001"), context, new NoOpListener());

        assertNotNull(new ListaPrecioManager(context).find(5));
        Collection<ListaPrecioDetalle> detalles = new ListaPrecioDetalleManager(context).findByListaPrecio(5);
        assertEquals(2, detalles.size());
        List<BigDecimal> precios = new ArrayList<>();
        for (ListaPrecioDetalle detalle : detalles) {
            precios.add(detalle.getPrecio());
        }
        // The list is the failure message, so a mismatch shows the prices that were actually
        // stored. contains uses BigDecimal.equals, so 0.0001 must keep its scale of 4.
        assertTrue(precios.toString(), precios.contains(new BigDecimal("11.25")) && precios.contains(new BigDecimal("0.0001")));
    }

    /**
     * Every address is built for client 10 and province 3, matching the client and province saved
     * in the first test.
     */
    private static Domicilio domicilio(int id, String calle, boolean principal) {
        Domicilio domicilio = new Domicilio();
        domicilio.setDomicilioId(id);
        domicilio.setClienteId(10);
        domicilio.setCalle(calle);
        domicilio.setPrincipal(principal);
        domicilio.setEsUtilizable(true);
        domicilio.setProvinciaId(3);
        return domicilio;
    }

    private static GrupoClienteDescuento grupoDescuento(int id, int grupoId, boolean habilitado) {
        GrupoClienteDescuento descuento = new GrupoClienteDescuento();
        descuento.setGrupoClienteDescuentoId(id);
        descuento.setGrupoClienteId(grupoId);
        descuento.setDescuento1Porcentaje(new BigDecimal("12.5"));
        // The start date is 86,400,000 ms (one day) before the current time.
        descuento.setFechaVigenciaDesde(new Date(System.currentTimeMillis() - 86400000L));
        descuento.setHabilitado(habilitado);
        return descuento;
    }

    private static Recibo recibo(String guid, Date fechaCobro, String monto) {
        Recibo recibo = new Recibo();
        recibo.setReciboGuid(guid);
        recibo.setFechaCobro(fechaCobro);
        recibo.setMontoTotMonLocal(new BigDecimal(monto));
        // The exchange rate is the same on every receipt, so it can be compared with 1.2345 for
        // whichever receipt is read.
        recibo.setCotizacion(new BigDecimal("1.2345"));
        return recibo;
    }

    /**
     * month uses Calendar's zero-based constants. Minutes are 0 and the default time zone applies,
     * so the same arguments always give the same Date.
     */
    private static Date date(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month, day, hour, 0).getTime();
    }

    /**
     * Builds the response that storeResponse receives: method name "/ListaPrecio" and one
     * ListaPrecioWS for list 5 (currency 1, enabled). Its details are 51 (article 100, precio1)
     * and 52 (article 101, precio2).
     */
    private static WSResponse listaPrecioResponse(String precio1, String precio2) {
        ListaPrecio listaPrecio = new ListaPrecio();
        listaPrecio.setListaPrecioId(5);
        listaPrecio.setMonedaId(1);
        listaPrecio.setHabilitado(true);
        ListaPrecioWS listaPrecioWS = new ListaPrecioWS();
        listaPrecioWS.setListaPrecio(listaPrecio);
        listaPrecioWS.setListaPrecioDetalles(Arrays.asList(detalle(51, 100, precio1), detalle(52, 101, precio2)));
        WSResponse response = new WSResponse();
        response.setMethodName("/ListaPrecio");
        response.setObjectResponse(new ArrayList<>(Arrays.asList(listaPrecioWS)));
        return response;
    }

    /**
     * Every detail belongs to list 5, so findByListaPrecio(5) sees all of them.
     */
    private static ListaPrecioDetalle detalle(int id, int articuloId, String precio) {
        ListaPrecioDetalle detalle = new ListaPrecioDetalle();
        detalle.setDetalleListaPrecioId(id);
        detalle.setArticuloId(articuloId);
        detalle.setListaPrecioId(5);
        detalle.setPrecio(new BigDecimal(precio));
        detalle.setUtilizable(true);
        return detalle;
    }

    /**
     * storeResponse takes a listener. This one ignores the seller information and the progress
     * messages, so storing has no side effects outside the database.
     */
    private static class NoOpListener implements SynchronizationListener {
        @Override
        public void storeVendedorInformation(Vendedor vendedor) {
        }

        @Override
        public void showInfoMessageFromSynchronization(String mensaje, boolean addProgress, boolean error) {
        }
    }
}
