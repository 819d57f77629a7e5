package com.obrerix.scratch_glueui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.*;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.impl.*;
import com.obrerix.presenter.task.RegisterTask;
import com.obrerix.presenter.task.listener.RegisterTaskListener;
import com.obrerix.sync.SynchronizationService;
import com.obrerix.view.activity.PedidoResumenActivity;
import com.obrerix.view.activity.PedidosListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.*;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class GlueUiScratchTest {
    boolean[] loggedIn = new boolean[2];

    @Test
    public void listOpensSummary() throws Exception {
        long t0 = System.currentTimeMillis();
        SyncServer server = AppDriver.startServer();
        Context ctx = ApplicationProvider.getApplicationContext();
        ctx.getSharedPreferences("GeneralPreferences", 0).edit().putString("INSTALLATION_ID", "dev-test").commit();
        RegisterTaskListener l = new RegisterTaskListener() {
            public void loginOk() { loggedIn[0] = true; loggedIn[1] = true; }
            public void loginError(List<String> m) { loggedIn[1] = true; }
            public void loginFailed() { loggedIn[1] = true; }
            public void onInvalidTenant() { loggedIn[1] = true; }
            public void onDisableUser() { loggedIn[1] = true; }
            public void onInvalidUser() { loggedIn[1] = true; }
            public void onInvalidPassword() { loggedIn[1] = true; }
            public void onUserHasToChangePassword() { loggedIn[1] = true; }
            public void onNoInternet() { loggedIn[1] = true; }
            public void onInvalidDevice() { loggedIn[1] = true; }
        };
        new RegisterTask(ctx, l, "vendedor", "1234", "DEMO", false, false, false).execute();
        for (int i = 0; i < 400 && !loggedIn[1]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        assertTrue(loggedIn[0]);
        Intent intent = new Intent(ctx, SynchronizationService.class);
        intent.putExtra(SynchronizationService.FORCE_SYNC, true);
        Robolectric.buildService(SynchronizationService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 9600 && !server.summary().contains("sincronizaciones registradas: 1"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        System.out.println("sync done " + (System.currentTimeMillis() - t0));

        Cliente cliente = new ClienteManager(ctx).find(101);
        ArticleForList art = new ArticuloManager(ctx).findArticlesForPedidoListByCliente(101, null).iterator().next();
        Pedido p = new Pedido();
        String guid = UUID.randomUUID().toString();
        p.setPedidoGuid(guid);
        p.setClient(cliente);
        p.setTipoPedidoId(5);
        p.setMonedaId(1);
        p.setPuntoVentaId(2);
        p.setUsuarioId(1);
        p.setListaPrecioId(cliente.getListaPreciosDefectoId());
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
        pa.setArticuloId(art.getArticuloId());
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
        System.out.println(AppDriver.visibleTexts(list));
        ListView lv = list.findViewById(R.id.list_pedidos);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); next = shadowOf(list).getNextStartedActivity(); }
        assertNotNull(next);
        assertEquals(PedidoResumenActivity.class.getName(), next.getComponent().getClassName());
        Activity resumen = Robolectric.buildActivity(PedidoResumenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(AppDriver.visibleTexts(resumen));
        System.out.println("finishing? " + resumen.isFinishing());
        server.stop();
    }
}
