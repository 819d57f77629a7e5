package com.obrerix.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.view.activity.ActivitiesLauncher;

import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

/** User steps shared by the collection, lists and reports job tests. */
class SellerSteps {

	/** The seller, already logged in, opens the app again; returns the clients screen. */
	static Activity reopenApp() {
		shown.clear();
		return AppDriver.launch();
	}

	/** Taps a navigation drawer item; the hub below opens the next menu screen. */
	static Activity drawer(Activity menuScreen, int buttonId) {
		menuScreen.findViewById(buttonId).performClick();
		return returnTo(last(ActivitiesLauncher.class), menuScreen);
	}

	/** Taps the client with that trade name on the clients screen; returns the client screen. */
	static Activity openClient(Activity clients, String nombreComercial) {
		if (!shown.contains(clients))
			shown.clear();
		AdapterView<?> list = clients.findViewById(R.id.clients_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((ClientForList) list.getAdapter().getItem(i)).getCliente().getNombreComercial().equals(nombreComercial))
				return tapItem(clients, list, i);
		throw new AssertionError(nombreComercial + " not listed");
	}

	/**
	 * From the client screen: "nuevo cobro", type RECIBO, pesos, ticks the first open due date,
	 * pays it in cash and confirms. Returns the screen shown after saving.
	 */
	static Activity cobroEnEfectivo(Activity client, String importe) {
		Activity valores = cobroPaso2(client);
		tap(valores, R.id.button_add_valor_recibido);
		Activity valor = tap(valores, R.id.efectivo_button);
		type(valor, R.id.importe_cheque, importe);
		tap(valor, R.id.fab_save_valro_recibo);
		return confirmarCobro(valores);
	}

	/** "Nuevo cobro", type RECIBO, pesos, the first open due date ticked; returns the values screen. */
	static Activity cobroPaso2(Activity client) {
		tap(client, R.id.cobro_button);
		tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		Activity step1 = tapDialogItem(client, R.id.monedas_container, 0);
		tapItem(step1, step1.findViewById(R.id.list_items_factura), 0);
		return tap(step1, R.id.fab_next);
	}

	/** "Nuevo pedido", type NOTA DE PEDIDO, pesos; returns the order screen. */
	static Activity nuevoPedido(Activity client) {
		tap(client, R.id.pedido_button);
		tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		return tapDialogItem(client, R.id.monedas_container, 0);
	}

	/** Adds the first listed article to the order in the given quantity. */
	static void agregarArticuloAlPedido(Activity pedido, String cantidad) {
		Activity add = tap(pedido, R.id.fab_add_articulo);
		tapItem(add, add.findViewById(R.id.article_list), 0);
		((TextView) dialog(add).getView().findViewById(R.id.numbers)).setText(cantidad);
		tap(add, R.id.button_aceptar);
		add.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		returnTo(pedido, add);
	}

	/** On the additional-data screen: picks the "turno de entrega" option and accepts. */
	static void elegirTurno(Activity documento, Activity datos, String turno) {
		ViewGroup controls = datos.findViewById(R.id.datos_adicionales_layout);
		Spinner turnos = controls.getChildAt(0).findViewById(R.id.value_spinner);
		for (int i = 0; i < turnos.getCount(); i++)
			if (turno.equals(((ClasificadorOpcion) turnos.getItemAtPosition(i)).getValor()))
				turnos.setSelection(i);
		shadowOf(datos).clickMenuItem(R.id.action_ok);
		returnTo(documento, datos);
	}

	/** Back on the values screen after entering a value: saves the receipt. */
	static Activity confirmarCobro(Activity valores) {
		resume(valores);
		tap(valores, R.id.fab_save);
		return tap(valores, R.id.button_ok);
	}

	static Activity tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null)
			view = dialog(activity).getView().findViewById(id);
		view.performClick();
		return AppDriver.settle(activity);
	}

	/** Taps the view and waits for the screen to hand an intent to another app. */
	static Intent tapForOutsideIntent(Activity activity, int id) {
		activity.findViewById(id).performClick();
		for (int i = 0; i < 2000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AppDriver.sleep();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	static Activity tapItem(Activity activity, AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return AppDriver.settle(activity);
	}

	/** Taps a row of the list shown by the topmost dialog. */
	static Activity tapDialogItem(Activity activity, int listId, int position) {
		return tapItem(activity, dialog(activity).getView().findViewById(listId), position);
	}

	/** The topmost dialog fragment the screen shows. */
	static DialogFragment dialog(Activity activity) {
		((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
		DialogFragment shown = null;
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
			if (fragment instanceof DialogFragment)
				shown = (DialogFragment) fragment;
		if (shown == null)
			throw new AssertionError("no dialog on " + activity.getClass().getSimpleName());
		return shown;
	}

	static String dialogTexts(Activity activity) {
		return AppDriver.visibleTextsOf(dialog(activity).getView());
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The screen finished with a result: hands it to the screen below, which comes back to the front. */
	static Activity returnTo(Activity below, Activity finished) {
		Intent data = shadowOf(finished).getResultIntent();
		shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
		return resume(below);
	}

	/** The screen on top closed; the one below comes back to the front. */
	static Activity resume(Activity below) {
		InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
		});
		shadowOf(Looper.getMainLooper()).idle();
		return AppDriver.settle(below);
	}

	/** The screens started so far in this test, in order. */
	static final List<Activity> shown = AppDriver.started;

	/** The last shown screen of that class. */
	static <T extends Activity> T last(Class<T> type) {
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)))
				return type.cast(shown.get(i));
		throw new AssertionError(type.getSimpleName() + " not shown");
	}
}
