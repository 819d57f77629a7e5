package com.obrerix.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.view.ClientForList;

/** User steps shared by the collection, lists and reports job tests. */
class Docs2Steps {

	/** Taps the client with that trade name on the clients screen; returns the client screen. */
	static Activity openClient(Activity clients, String nombreComercial) {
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
		tap(client, R.id.cobro_button);
		tapDialogItem(client, R.id.tipo_comprobantes_container, 0);
		Activity step1 = tapDialogItem(client, R.id.monedas_container, 0);
		tapItem(step1, step1.findViewById(R.id.list_items_factura), 0);
		Activity valores = tap(step1, R.id.fab_next);
		tap(valores, R.id.button_add_valor_recibido);
		Activity valor = tap(valores, R.id.efectivo_button);
		type(valor, R.id.importe_cheque, importe);
		tap(valor, R.id.fab_save_valro_recibo);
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
}
