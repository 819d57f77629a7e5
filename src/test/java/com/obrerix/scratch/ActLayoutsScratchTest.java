package com.obrerix.scratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.brimeren.android.ui.mvp.view.QNavigationDrawerView;
import com.brimeren.android.ui.mvp.view.QView;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;

import static org.robolectric.Shadows.shadowOf;

/** Scratch check (not part of the project): every activity inflates its layout and binds its views. */
@RunWith(RobolectricTestRunner.class)
public class ActLayoutsScratchTest {
    static final String[][] ACTS = {
        {"ActivitiesLauncher", "activities_launcher_hint"},
        {"ActivitiesListActivity", "activities_layout"},
        {"AddActivityActivity", "add_activity_screen_layout"},
        {"AddArticleToFacturaActivity", "add_article_screen_layout"},
        {"AddArticleToFacturaCBActivity", "add_article_cb_screen_layout"},
        {"AddArticleToNotaCreditoActivity", "add_article_screen_layout"},
        {"AddArticleToNotaCreditoCBActivity", "add_article_cb_screen_layout"},
        {"AddArticleToPedidoActivity", "add_article_screen_layout"},
        {"AddArticleToPedidoCBActivity", "add_article_cb_screen_layout"},
        {"ArticleActivity", "article_screen_layout"},
        {"ArticleListActivity", "articles_layout"},
        {"ChangePasswordActivity", "change_password_layout"},
        {"ClientActivity", "cliente_screen_layout"},
        {"ClientDetailActivity", "client_detail_screen_layout"},
        {"ClientsActivity", "clientes_layout"},
        {"ComprobanteClienteEventualActivity", "comprobante_cliente_eventual_layout"},
        {"ComprobanteClienteEventualSelectorActivity", "send_email_selector_layout"},
        {"CreateOrEditClientActivity", "create_or_edit_client_layout"},
        {"DatosAdicionalesActivity", "datos_adicionales_layout"},
        {"DetailTotalFacturaActivity", "total_detail_factura_screen_layout"},
        {"DetailTotalPedidoActivity", "total_detail_screen_layout"},
        {"FacturaActivity", "factura_screen_layout"},
        {"FacturaComprobanteAsociadoActivity", "facura_screen_comprobante_asociado_layout"},
        {"FacturaImpuestosActivity", "factura_impuestos_layout"},
        {"FacturaResumenActivity", "factura_resumen_layout"},
        {"FacturaResumenElectronicaActivity", "factura_resumen_electronica_layout"},
        {"FacturaValoresActivity", "factura_valores_layout"},
        {"FacturasListActivity", "facturas_layout"},
        {"ForgotPasswordActivity", "forgot_password_screen_layout"},
        {"LoginActivity", "login_layout"},
        {"MustLoginActivity", "must_login_layout"},
        {"NotaCreditoActivity", "factura_screen_layout"},
        {"NotaCreditoListActivity", "facturas_layout"},
        {"NotaCreditoResumenActivity", "factura_resumen_layout"},
        {"NotificationsActivity", "notifications_layout"},
        {"ObservationsActivity", "observations_layout"},
        {"PedidoActivity", "pedido_screen_layout"},
        {"RecibidoValorActivity", "valor_recibido_screen_layout"},
        {"ReciboResumenActivity", "resumen_recibo_layout"},
        {"ReciboStep1Activity", "nuevo_cobro_paso1_layout"},
        {"ReciboValoresActivity", "nuevo_cobro_paso2_layout"},
        {"RecibosListActivity", "recibos_layout"},
        {"ReportsActivity", "reports_layout"},
        {"SendEmailSelectorActivity", "send_email_selector_layout"},
        {"SplashScreenActivity", "splash_screen_layout"},
        {"SynchronizationActivity", "synchronization_screen_layout"},
        {"SynchronizationComprobanteActivity", "synchronization_comprobante_screen_layout"},
        {"SynchronizationFirstActivity", "synchronization_first_layout"},
        {"SynchronizationsActivity", "synchronizations_screen_layout"},
        {"TransactionActivity", "transactions_screen_layout"},
        {"VencimientosActivity", "vencimientos_layout"},
    };

    static String trace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        String[] lines = sw.toString().split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(lines.length, 14); i++) sb.append("      ").append(lines[i]).append("\n");
        return sb.toString();
    }

    @Test
    public void everyActivityBindsItsViews() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        GeneralPreferences.getInstance(ctx).setActiveTenantCode("demo");
        AppConfiguration.getInstance(ctx).setTenantCode("demo");
        AppConfiguration.getInstance(ctx).setUserNameForDisplay("Vendedor Demo");
        StringBuilder report = new StringBuilder();
        for (String[] a : ACTS) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.obrerix.view.activity." + a[0]);
            int layout = ctx.getResources().getIdentifier(a[1], "layout", ctx.getPackageName());
            String bind = "OK", life = "OK", create = "OK";
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(ctx, cls));
            try { c.create(); } catch (Throwable t) { create = "FAIL\n" + trace(t); }
            Activity act = c.get();
            try {
                if (!create.equals("OK")) act.setContentView(layout);
                QView v = (QView) act;
                v.configureActionBar();
                v.bindViews();
                v.bindListeners();
                act.getClass().getMethod("configureViewsWithFont").invoke(act);
                if (act instanceof QNavigationDrawerView) {
                    ((QNavigationDrawerView) act).bindNavigationDrawerViews();
                    ((QNavigationDrawerView) act).bindNavigationDrawerListeners();
                    ((QNavigationDrawerView) act).configureNavigationDrawer();
                }
            } catch (Throwable t) {
                Throwable r = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                bind = "FAIL\n" + trace(r);
            }
            if (create.equals("OK")) {
                try { c.start().postCreate(null).resume().visible(); shadowOf(Looper.getMainLooper()).idle(); }
                catch (Throwable t) { life = "FAIL\n" + trace(t); }
            } else life = "skipped";
            report.append(a[0]).append(" [").append(a[1]).append("] bind=").append(bind)
                  .append(" create=").append(create).append(" lifecycle=").append(life).append("\n");
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/actlayouts/robo-report.txt"), report.toString().getBytes());
    }

    static String run(Class<? extends Activity> cls, android.os.Bundle b, String what) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent i = new Intent(ctx, cls);
        if (b != null) i.putExtras(b);
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return what + " OK " + c.get().isFinishing() + "\n";
        } catch (Throwable t) { return what + " FAIL\n" + trace(t); }
    }

    @Test
    public void withExtras() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        GeneralPreferences.getInstance(ctx).setActiveTenantCode("demo");
        AppConfiguration.getInstance(ctx).setTenantCode("demo");
        StringBuilder r = new StringBuilder();
        android.os.Bundle b = new android.os.Bundle();
        b.putBoolean("EDITABLE_OBSERVATIONS", false); b.putString("OBSERVATIONS", "");
        r.append(run(com.obrerix.view.activity.ObservationsActivity.class, b, "Observations(readonly,empty)"));
        b = new android.os.Bundle(); b.putBoolean("EDITABLE_OBSERVATIONS", true); b.putString("OBSERVATIONS", "hola");
        r.append(run(com.obrerix.view.activity.ObservationsActivity.class, b, "Observations(editable)"));
        b = new android.os.Bundle(); b.putBoolean("SYNC", true); b.putBoolean("FORCE_SYNC", true); b.putBoolean("COMPLETE_SYNC", false);
        r.append(run(com.obrerix.view.activity.SynchronizationActivity.class, b, "Synchronization(sync)"));
        b = new android.os.Bundle(); b.putInt("TIPO_COMPROBANTE", 1);
        r.append(run(com.obrerix.view.activity.SynchronizationComprobanteActivity.class, b, "SynchronizationComprobante"));
        // drawer: quit option finishes with 1060
        ActivityController<com.obrerix.view.activity.ClientsActivity> cc = Robolectric.buildActivity(com.obrerix.view.activity.ClientsActivity.class).setup();
        com.obrerix.view.activity.ClientsActivity ca = cc.get();
        ca.findViewById(com.obrerix.R.id.accounts_button).performClick();
        r.append("accounts layout visible after click: " + (ca.findViewById(com.obrerix.R.id.accounts_layout).getVisibility() == View.VISIBLE) + "\n");
        ca.findViewById(com.obrerix.R.id.quit_button).performClick();
        r.append("quit -> finishing=" + ca.isFinishing() + " result=" + shadowOf(ca).getResultCode() + "\n");
        ActivityController<com.obrerix.view.activity.ClientsActivity> cc2 = Robolectric.buildActivity(com.obrerix.view.activity.ClientsActivity.class).setup();
        cc2.get().findViewById(com.obrerix.R.id.fab_add_only).performClick();
        Intent next = shadowOf(cc2.get()).getNextStartedActivity();
        r.append("fab_add_only -> " + (next == null ? null : next.getComponent().getClassName()) + "\n");
        ActivityController<com.obrerix.view.activity.TransactionActivity> tc = Robolectric.buildActivity(com.obrerix.view.activity.TransactionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        r.append("transactions pedido text='" + ((android.widget.TextView) tc.get().findViewById(com.obrerix.R.id.transactions_pedido_text)).getText() + "'\n");
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/actlayouts/robo-report2.txt"), r.toString().getBytes());
    }
}
