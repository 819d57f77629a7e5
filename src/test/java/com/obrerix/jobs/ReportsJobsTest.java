package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.report.PDFGenerator;
import com.obrerix.view.activity.ReportsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

	// Today's collections report lists the new receipt; the route report leaves out client edits
	@Test
	public void reportsOfTodaysCollectionsAndVisits() throws Exception {
		AppDriver.startServer();
		AppDriver.loginAndSync();
		Activity clients = SellerSteps.reopenApp();
		SellerSteps.cobroEnEfectivo(SellerSteps.openClient(clients, "Almacén Don Pepe"), "46300");
		clientEdited(clients, 102);

		Activity reports = SellerSteps.drawer(clients, R.id.reports_button);
		assertEquals(ReportsActivity.class, reports.getClass());
		String cobros = pdfText(reports, SellerSteps.tapForOutsideIntent(reports, R.id.button_reporte_cobros));
		assertTrue(cobros, cobros.contains("0005-00000289 RC Almacén Don Pepe 46.300,00"));
		assertTrue(cobros, cobros.contains("Total a rendir ($) 46.300,00"));
		String actividades = pdfText(reports, SellerSteps.tapForOutsideIntent(reports, R.id.button_reporte_actividades));
		assertTrue(actividades, actividades.contains("C00101"));
		assertFalse(actividades, actividades.contains("C00102"));
	}

	// A report that starts a new page through the base class's pageBreak gets its text on two pages
	@Test
	public void pageBreakStartsANewPage() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File pdf = new PDFGenerator(ctx) {
			@Override
			protected void generateFiles(Document document, PdfWriter writer, PdfContentByte canvas) {
				writeText("uno", canvas, 50, 800);
				pageBreak(document);
				writeText("dos", canvas, 50, 800);
			}

			@Override
			protected String getReportFileName() {
				return "dos-paginas";
			}
		}.generate(ctx);
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(2, reader.getNumberOfPages());
		assertEquals("dos", PdfTextExtractor.getTextFromPage(reader, 2));
	}

	// "enviar información" copies the database under a name telling tenant, user and version and
	// hands it to a mail app
	@Test
	public void sendDatabaseByEmail() throws Exception {
		AppDriver.startServer();
		AppDriver.loginAndSync();
		Activity clients = SellerSteps.reopenApp();

		Intent chooser = SellerSteps.tapForOutsideIntent(clients, R.id.send_info_button);

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("DEMO - vendedor"));
		String name = ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
		assertTrue(name, name.startsWith("obrerix_DEMO_vendedor_") && name.endsWith(".db"));
		File copy = new File(new File(clients.getExternalFilesDir(null), "obrerix_db"), name);
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor clientes = db.rawQuery("SELECT COUNT(*) FROM Cliente", null)) {
			clientes.moveToFirst();
			assertEquals(6, clientes.getInt(0));
		}
	}

	// Importing a database file is not tested: its drawer button is always GONE and the dialog
	// that would open the file picker is never raised, so no user can reach it.

	/** The record the client edit screen leaves when the seller changes a client's data. */
	private static void clientEdited(Activity activity, int clienteId) throws Exception {
		RegistroActividad registro = new RegistroActividad();
		registro.setActividadGUID(UUID.randomUUID().toString());
		registro.setEntidadId(String.valueOf(clienteId));
		registro.setClienteId(String.valueOf(clienteId));
		registro.setUsuarioId(AppConfiguration.getInstance(activity).getUsuarioId());
		registro.setClaseActividadId(new TipoActividadManager(activity).findActividadByCodigoSistema("ACTUALCLIE").getTipoActividadId());
		registro.setClaseEntidad('C');
		registro.setPosicionGPS(" ");
		registro.setReferencia(" ");
		registro.setObservaciones(" ");
		registro.setFecha(new Date());
		new RegistroActividadManager(activity).save(registro);
	}

	/** The text of the PDF the screen asked a viewer to open. */
	private static String pdfText(Activity activity, Intent view) throws Exception {
		assertEquals("application/pdf", view.getType());
		File file = new File(new File(activity.getExternalFilesDir(null), "obrerix"), view.getData().getLastPathSegment());
		PdfReader reader = new PdfReader(file.getPath());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		reader.close();
		return text.toString();
	}
}
