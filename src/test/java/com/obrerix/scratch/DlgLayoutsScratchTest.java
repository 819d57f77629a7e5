package com.obrerix.scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.Moneda;
import com.obrerix.view.dialog.*;
import com.obrerix.view.dialog.listener.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DlgLayoutsScratchTest {

    AppCompatActivity act;
    final List<String> calls = new ArrayList<>();

    @Before
    public void host() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        act = c.setup().get();
    }

    View show(DialogFragment f, String name) throws Exception {
        f.show(act.getSupportFragmentManager(), name);
        act.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = f.getDialog();
        assertNotNull(name, d);
        assertTrue(name, d.isShowing());
        View root = d.getWindow().getDecorView();
        shot(root, name);
        return f.getView();
    }

    void shot(View root, String name) throws Exception {
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) {
            int ws = View.MeasureSpec.makeMeasureSpec(320 * 2, View.MeasureSpec.AT_MOST);
            int hs = View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST);
            root.measure(ws, hs);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            w = root.getWidth(); h = root.getHeight();
        }
        Bitmap b = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(b);
        cv.drawColor(Color.DKGRAY);
        root.draw(cv);
        try (FileOutputStream o = new FileOutputStream("/tmp/dlgwork/shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void confirmationAndMessageDialogs() throws Exception {
        GenericDialogWithOkAndCancelButton g = new GenericDialogWithOkAndCancelButton();
        g.setContext(act); g.setTitleString("Título"); g.setMessageString("¿Seguro?"); g.setAction("X");
        g.setListener(new GenericDialogWithOkAndCancelButtonListener() {
            public void onAccept(String a) { calls.add("accept " + a); }
            public void onNoAccept(String a) { calls.add("no " + a); }
        });
        View v = show(g, "generic_ok_cancel");
        assertEquals(act.getString(R.string.dlg_accept), text(v, R.id.button_ok));
        assertEquals(act.getString(R.string.dlg_cancel), text(v, R.id.button_cancel));
        v.findViewById(R.id.button_ok).performClick();
        assertEquals(Arrays.asList("accept X"), calls);

        GenericDialogWithOkButton ok = new GenericDialogWithOkButton();
        ok.setContext(act); ok.setTitleString("Aviso"); ok.setMessageString("Listo");
        v = show(ok, "generic_ok");
        assertEquals("Listo", text(v, R.id.message));

        ErrorDialog e = new ErrorDialog();
        e.setMessages(Arrays.asList("uno", "dos"));
        v = show(e, "error");
        assertEquals("uno\ndos", text(v, R.id.messages));

        EnableGPSDialog gps = new EnableGPSDialog();
        gps.setListener(new EnableGPSDialogListener() {
            public void enableGPSSelected() { calls.add("gps"); }
            public void dontWantToEnableGPS() { calls.add("nogps"); }
        });
        v = show(gps, "enable_gps");
        v.findViewById(R.id.button_no).performClick();
        assertTrue(calls.contains("nogps"));

        SureToForceSyncDialog sync = new SureToForceSyncDialog();
        sync.setContext(act);
        v = show(sync, "sure_force_sync");
        assertEquals(act.getString(R.string.sure_to_force_sync_message), text(v, R.id.message));

        AnulationReasonDialog an = new AnulationReasonDialog();
        an.setContext(act);
        show(an, "anulation");
        SendEmailSelectorDialog em = new SendEmailSelectorDialog();
        em.setContext(act);
        show(em, "send_email");
        show(new PermissionDialog(), "permission");
        show(new ErrorInConfigurationDialog(), "error_config");
    }

    @Test
    public void optionAndPickerDialogs() throws Exception {
        ValoresRecibidosOptionsDialog vr = new ValoresRecibidosOptionsDialog();
        vr.setContext(act); vr.setMercadoPagoHabilitado(true); vr.setQuantityOfBancos(1);
        vr.setQuantityOfTarjetas(0); vr.setQuantityOfCuentasBancarias(1); vr.setQuantityOfCategoriaRetencion(1);
        View v = show(vr, "valores_recibidos_options");
        assertEquals(View.GONE, v.findViewById(R.id.tarjeta_button).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.cheque_button).getVisibility());

        List<Moneda> monedas = new ArrayList<>();
        for (int i = 1; i <= 3; i++) { Moneda m = new Moneda(); m.setMonedaId(i); m.setDescripcion("Moneda " + i); m.setSimbolo("$"); monedas.add(m); }
        MonedaDialog md = new MonedaDialog();
        md.setContext(act); md.setMonedas(monedas);
        v = show(md, "moneda");
        ListView lv = v.findViewById(R.id.monedas_container);
        assertEquals(3, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Moneda 2", text(row, R.id.tipo_moneda_text));

        List<HojaRuta> hojas = new ArrayList<>();
        for (int i = 1; i <= 12; i++) { HojaRuta h = new HojaRuta(); h.setHojaRutaId(i); h.setDescripcion("Recorrido " + i); hojas.add(h); }
        HojasRutaDialog hr = new HojasRutaDialog();
        hr.setContext(act); hr.setEntities(hojas);
        hr.setListener(new HojaRutaDialogListener() {
            public void onHojaRutaItemSelected(com.obrerix.common.IEntity e) { calls.add("hoja"); }
            public void discardFiltersForHojasRuta() { calls.add("all"); }
        });
        v = show(hr, "hojas_ruta");
        v.findViewById(R.id.layout_select_all).performClick();
        assertTrue(calls.contains("all"));

        DatePickerPopupDialog dp = new DatePickerPopupDialog();
        dp.setContext(act); dp.setDateToShow(new java.util.Date());
        show(dp, "datepicker");

        PrinterModeDialog pm = new PrinterModeDialog(null, false);
        pm.setContext(act);
        show(pm, "printer_mode");
    }
}
