package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obrerix.AppDriver;
import com.obrerix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

	@Test
	public void j39Explore() throws Exception {
		AppDriver.startServer();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		AppDriver.loginAndSync();
		Activity clients = Docs2Steps.reopenApp();
		Activity client = Docs2Steps.openClient(clients, "Almacén Don Pepe");
		Docs2Steps.cobroEnEfectivo(client, "46300");
		Activity reports = Docs2Steps.drawer(clients, R.id.reports_button);
		System.out.println("SCREEN " + reports.getClass() + "\n" + AppDriver.visibleTexts(reports));
		Intent view = Docs2Steps.tapForOutsideIntent(reports, R.id.button_reporte_cobros);
		System.out.println("INTENT " + view);
		if (view != null) {
			java.io.InputStream in = reports.getContentResolver().openInputStream(view.getData());
			com.itextpdf.text.pdf.PdfReader r = new com.itextpdf.text.pdf.PdfReader(in);
			for (int i = 1; i <= r.getNumberOfPages(); i++) System.out.println("PDF " + com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(r, i));
		}
		System.out.println("DIALOGS " + ((androidx.fragment.app.FragmentActivity) reports).getSupportFragmentManager().getFragments());
		view = Docs2Steps.tapForOutsideIntent(reports, R.id.button_reporte_actividades);
		System.out.println("INTENT " + view);
		if (view != null) {
			java.io.InputStream in = reports.getContentResolver().openInputStream(view.getData());
			com.itextpdf.text.pdf.PdfReader r = new com.itextpdf.text.pdf.PdfReader(in);
			for (int i = 1; i <= r.getNumberOfPages(); i++) System.out.println("PDF " + com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(r, i));
		}
	}
}
