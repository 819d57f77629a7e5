/*
 * Runs the article catalog through its screens against a sync server that is started before each
 * test and stopped after it. Each test logs in and syncs through AppDriver and then opens the
 * article list, either from the drawer or from a client's screen. The test then types into the
 * search field, chooses a category (rubro) or taps rows, and reads what is shown back through the
 * list's adapter, dialogs and the exported PDF. Opening a client, tapping rows, waiting for a
 * started intent and reading a PDF come from ClientsJobsTest.
 */
package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.view.activity.ArticleActivity;
import com.obrerix.view.activity.ArticleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

	/**
	 * A new server for each test; setUp assigns it and tearDown stops it.
	 */
	private SyncServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A list that is not shown counts as showing no articles, even if its adapter still holds
	 * rows. Each item is read as an ArticleForList.
	 */
	static List<String> articleNames(ListView list) {
		List<String> names = new ArrayList<>();
		if (!list.isShown())
			return names;
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((ArticleForList) adapter.getItem(i)).getArticulo().getNombre());
		return names;
	}

	/**
	 * Returns -1 when the name is not among the rows shown.
	 */
	static int rowOf(ListView list, String nombre) {
		return articleNames(list).indexOf(nombre);
	}

	/** After login and sync, the seller opens "Artículos" from the drawer (ActivitiesLauncher's extras). */
	static Activity openCatalog() {
		AppDriver.loginAndSync();
		// SHOW_NAV_DRAWER set to true is the extra the drawer launch passes. The intent goes
		// through AppDriver.start rather than through a click on the drawer.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
				.putExtra("SHOW_NAV_DRAWER", true);
		return AppDriver.start(intent);
	}

	@Test
	public void catalogSearchRubroFilterAndOnlineStock() {
		Activity catalog = openCatalog();
		ListView list = catalog.findViewById(R.id.article_list);
		// After the sync, all 8 articles are listed.
		assertEquals(8, articleNames(list).size());

		((TextView) catalog.findViewById(R.id.search_text)).setText("cola");
		AppDriver.settle(catalog);
		assertEquals(List.of("Gaseosa cola 2,25 L"), articleNames(list));
		((TextView) catalog.findViewById(R.id.search_text)).setText("");
		AppDriver.settle(catalog);

		Spinner rubros = catalog.findViewById(R.id.article_rubro_spinner);
		// The "Almacén" category is found by name, because its position in the spinner depends on
		// the synced data.
		for (int i = 0; i < rubros.getCount(); i++)
			if ("Almacén".equals(((Rubro) rubros.getItemAtPosition(i)).getNombre()))
				rubros.setSelection(i);
		AppDriver.settle(catalog);
		assertEquals(List.of("Aceite de girasol 1,5 L", "Azúcar suelta", "Harina de trigo 000 1 kg", "Yerba mate 1 kg"), articleNames(list));

		// the stock button of a row asks the server for the stock in every deposit
		View row = list.getAdapter().getView(rowOf(list, "Yerba mate 1 kg"), null, list);
		row.findViewById(R.id.stock_text_button).performClick();
		AppDriver.settle(catalog);
		WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.stock_data_view);
		// The shadow records the data last passed to the WebView. Here that data is Base64, so it
		// is decoded as UTF-8 before the HTML is searched.
		String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("ALM-001 - Yerba mate 1 kg"));
		assertTrue(html, html.contains("<th>Total</th><th align=\"right\">380.00</th>"));
	}

	/** From the client's dashboard the seller opens "Artículos": the catalog for that client. */
	static Activity openClientCatalog(String nombreComercial) {
		Activity client = ClientsJobsTest.openClient(nombreComercial);
		client.findViewById(R.id.articulos_button).performClick();
		return AppDriver.settle(client);
	}

	@Test
	public void articleDetailShowsClientPriceDiscountAndTax() {
		Activity catalog = openClientCatalog("Supermercado La Esquina");
		ListView list = catalog.findViewById(R.id.article_list);
		ClientsJobsTest.tapRow(list, rowOf(list, "Yerba mate 1 kg"));
		Activity article = AppDriver.settle(catalog);
		assertEquals(ArticleActivity.class, article.getClass());
		String texts = AppDriver.visibleTexts(article);
		for (String shown : new String[] {"ALM-001", "Precio\n$3900.0000", "Precio con descuento\n$3744.00", "Acuerdo yerba\n$156.00",
				"IVA 21%\n$786.24"})
			assertTrue(shown + " in " + texts, texts.contains(shown));
	}

	@Test
	public void exportClientPriceListPdf() throws Exception {
		Activity catalog = openClientCatalog("Supermercado La Esquina");
		// the list as filtered on screen is what gets exported
		((TextView) catalog.findViewById(R.id.search_text)).setText("ga");
		AppDriver.settle(catalog);
		MenuItem export = ((Toolbar) catalog.findViewById(R.id.actionbar_toolbar)).getMenu().findItem(R.id.action_export_pdf);
		// The toolbar's menu item is passed to onOptionsItemSelected, just as a tap on the export
		// action would pass it.
		catalog.onOptionsItemSelected(export);
		// awaitStarted is used because the export ends in a view intent for the PDF, which settle
		// would not leave for the test to read.
		String text = ClientsJobsTest.pdfText(ClientsJobsTest.awaitStarted(catalog));
		assertTrue(text, text.contains("LISTA DE PRECIOS\n \nC00102 - Supermercado La Esquina"));
		// The PDF formats amounts with a period for thousands and a comma for decimals.
		assertTrue(text, text.contains("BEB-001 Agua mineral sin gas 2 L 850,00   783,28"));
		assertTrue(text, text.contains("BEB-002 Gaseosa cola 2,25 L 1.650,00   1.520,48"));
		assertFalse(text, text.contains("Yerba") || text.contains("Aceite"));
	}
}
