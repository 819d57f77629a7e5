package com.obrerix.jobs;

import static com.obrerix.AppDriver.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obrerix.AppDriver;
import com.obrerix.R;
import com.obrerix.common.entity.view.ClientForList;

import org.robolectric.Robolectric;

import java.util.List;

/** Steps the documents job tests share: taps through lists and popups as a seller would. */
class DocsJobsSupport {

	/** Taps the row of the list whose item satisfies the test, as AdapterView would. */
	static void tapRow(AdapterView<?> list, java.util.function.Predicate<Object> which) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (which.test(list.getAdapter().getItem(i))) {
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		throw new AssertionError("no such row in the list");
	}

	/** The dialog fragment shown last on the screen. */
	static DialogFragment shownDialog(Activity activity) {
		((AppCompatActivity) activity).getSupportFragmentManager().executePendingTransactions();
		List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--)
			if (fragments.get(i) instanceof DialogFragment)
				return (DialogFragment) fragments.get(i);
		throw new AssertionError("no dialog shown");
	}

	/** From the clients list, opens the client screen of the given client. */
	static Activity openClient(Activity clients, int clienteId) {
		ListView list = clients.findViewById(R.id.clients_list);
		tapRow(list, item -> ((ClientForList) item).getCliente().getClienteId() == clienteId);
		return AppDriver.start(shadowOf(clients).getNextStartedActivity());
	}

	/** The screen this one started, built as Android would, without following further. */
	static Activity next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started by " + activity.getClass().getSimpleName());
		try {
			Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			idle();
			return started;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
