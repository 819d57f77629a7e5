package com.obrerix.scratch_glueui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.*;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.impl.*;
import com.obrerix.presenter.util.DBConfigHelper;
import com.obrerix.view.activity.PedidoResumenActivity;
import com.obrerix.view.activity.PedidosListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlueUiScratchTest {

    @Test
    public void listOpensSummary() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GeneralPreferences.getInstance(ctx).setActiveTenantCode("T1");
        ctx.getSharedPreferences("AppConfig-T1", 0).edit().putInt("USUARIO_ID", 1).commit();
        ctx.getSharedPreferences("Parameter-T1", 0).edit().putInt("MONEDA_LOCAL_ID", 1).commit();
        DatabaseConfigurator.clear();
        DBConfigHelper.configureDatabase(ctx);

        Moneda m = new Moneda(); m.setMonedaId(1); m.setCodigo("ARS"); m.setDescripcion("Peso"); m.setSimbolo("$"); m.setHabilitado(true);
        new MonedaManager(ctx).save(m);
        ListaPrecio lp = new ListaPrecio(); lp.setListaPrecioId(1); lp.setMonedaId(1); lp.setHabilitado(true);
        new ListaPrecioManager(ctx).save(lp);
        Cliente cliente = new Cliente(); cliente.setClienteId(101); cliente.setClienteGUID("g101");
        cliente.setNombreComercial("Almacen Don Pepe"); cliente.setRazonSocial("Perez"); cliente.setClaveTributaria("20-28456123-7");
        cliente.setListaPreciosDefectoId(1); cliente.setHabilitado(true);
        new ClienteManager(ctx).save(cliente);
        TipoComp tc = new TipoComp(); tc.setTipoCompId(5); tc.setCodigo("NP"); tc.setNombre("Nota de Pedido"); tc.setClaseComprobante("P"); tc.setHabilitado(true);
        new TipoCompManager(ctx).save(tc);
        TipoCompPedido tcp = new TipoCompPedido(); tcp.setTipoCompId(5); tcp.setEsPresupuesto(false); tcp.setAplicaDescuentos(true);
        tcp.setModificaPrecios(false); tcp.setMuestraPrecios(true); tcp.setPermitirRepetirArticulos(false); tcp.setConImpuestos(true);
        tcp.setMostrarStock(true); tcp.setPermitirSinStock(true); tcp.setAdvertirStockNegativo(true); tcp.setIngresoAutomaticoDescuento(false);
        new TipoCompPedidoManager(ctx).save(tcp);
        Vendedor v = new Vendedor(); v.setUsuarioId(1); v.setModificaPrecios(false); v.setModificaDescuentos(true); v.setPuntoVentaId(2); v.setDepositoId(2); v.setPuedeAnularRecibo(true);
        new VendedorManager(ctx).save(v);

        Pedido p = new Pedido();
        String guid = UUID.randomUUID().toString();
        p.setPedidoGuid(guid);
        p.setClient(new ClienteManager(ctx).find(101));
        p.setTipoPedidoId(5);
        p.setMonedaId(1);
        p.setPuntoVentaId(2);
        p.setUsuarioId(1);
        p.setListaPrecioId(1);
        p.setNumero(12);
        p.setNumeroPedido("0002-00000012");
        p.setFechaEmision(new Date());
        p.setCotizacion(BigDecimal.ONE);
        p.setCotizacionListaPrecio(BigDecimal.ONE);
        BigDecimal total = new BigDecimal("242.00");
        p.setMontoTotArtMonOrigen(new BigDecimal("200.00")); p.setMontoTotArtMonLocal(new BigDecimal("200.00"));
        p.setMontoTotDescMonOrigen(BigDecimal.ZERO); p.setMontoTotDescMonLocal(BigDecimal.ZERO);
        p.setMontoTotImpMonOrigen(new BigDecimal("42.00")); p.setMontoTotImpMonLocal(new BigDecimal("42.00"));
        p.setMontoTotMonOrigen(total); p.setMontoTotMonLocal(total);
        PedidoArticulo pa = new PedidoArticulo();
        pa.setPedidoArticuloGUID(UUID.randomUUID().toString());
        pa.setPedidoGUID(guid);
        pa.setArticuloId(7);
        pa.setCantidad(new BigDecimal("2"));
        BigDecimal u = new BigDecimal("100.00"), t = new BigDecimal("200.00");
        pa.setPrecioUnitario(u); pa.setPrecioUnitarioML(u); pa.setPrecioOriginal(u); pa.setPrecioOriginalML(u);
        pa.setPrecioTotalSdSI(t); pa.setPrecioTotalSdSiML(t); pa.setPrecioTotalCdSI(t); pa.setPrecioTotalCdSiML(t);
        pa.setPrecioTotalCdRenglonSi(t); pa.setPrecioTotalCdRenglonSiML(t);
        p.setPedidoArticulos(new ArrayList<>(Collections.singletonList(pa)));
        new PedidoManager(ctx).save(p);

        Intent listIntent = new Intent(ctx, PedidosListActivity.class);
        listIntent.putExtra("CLIENTE_ID", 101);
        Activity list = Robolectric.buildActivity(PedidosListActivity.class, listIntent).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("LIST:\n" + AppDriver.visibleTexts(list));
        ListView lv = list.findViewById(R.id.list_pedidos);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); next = shadowOf(list).getNextStartedActivity(); }
        assertNotNull(next);
        assertEquals(PedidoResumenActivity.class.getName(), next.getComponent().getClassName());
        Activity resumen = Robolectric.buildActivity(PedidoResumenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RESUMEN:\n" + AppDriver.visibleTexts(resumen));
        System.out.println("finishing? " + resumen.isFinishing());
        // menu
        android.view.Menu menu = shadowOf(resumen).getOptionsMenu();
        System.out.println("menu " + (menu == null ? null : menu.size()));
        // taxes popup
        resumen.findViewById(R.id.impuestos_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("frags " + ((androidx.appcompat.app.AppCompatActivity) resumen).getSupportFragmentManager().getFragments());
        resumen.findViewById(R.id.datos_adicionales_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("next " + shadowOf(resumen).getNextStartedActivity());
        assertFalse(resumen.isFinishing());
    }
}
