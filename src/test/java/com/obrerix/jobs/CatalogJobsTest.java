package com.obrerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

	private SyncServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static List<String> articleNames(ListView list) {
		List<String> names = new ArrayList<>();
		if (!list.isShown())
			return names;
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((ArticleForList) adapter.getItem(i)).getArticulo().getNombre());
		return names;
	}

	static int rowOf(ListView list, String nombre) {
		return articleNames(list).indexOf(nombre);
	}

	/** After login and sync, the seller opens "Artículos" from the drawer (ActivitiesLauncher's extras). */
	static Activity openCatalog() {
		AppDriver.loginAndSync();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticleListActivity.class)
				.putExtra("SHOW_NAV_DRAWER", true);
		return AppDriver.start(intent);
	}

	// J22
	@Test
	public void catalogSearchRubroFilterAndOnlineStock() {
		Activity catalog = openCatalog();
		ListView list = catalog.findViewById(R.id.article_list);
		System.out.println("ARTS " + articleNames(list));
		assertEquals(8, articleNames(list).size());

		((TextView) catalog.findViewById(R.id.search_text)).setText("cola");
		AppDriver.settle(catalog);
		assertEquals(List.of("Gaseosa cola 2,25 L"), articleNames(list));
		((TextView) catalog.findViewById(R.id.search_text)).setText("");
		AppDriver.settle(catalog);

		Spinner rubros = catalog.findViewById(R.id.article_rubro_spinner);
		for (int i = 0; i < rubros.getCount(); i++)
			if ("Almacén".equals(((Rubro) rubros.getItemAtPosition(i)).getNombre()))
				rubros.setSelection(i);
		AppDriver.settle(catalog);
		System.out.println("ARTS " + articleNames(list));

		int row = rowOf(list, "Yerba mate 1 kg");
		android.view.View rowView = list.getAdapter().getView(row, null, list);
		System.out.println("ROW " + AppDriver.visibleTextsOf(rowView));
		rowView.findViewById(R.id.stock_text_button).performClick();
		AppDriver.settle(catalog);
		WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.stock_data_view);
		String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
		System.out.println("HTML " + html);
		assertTrue(html, html.contains("ALM-001 - Yerba mate 1 kg"));
	}
}
