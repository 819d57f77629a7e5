/*
 * Shows the list of past synchronizations and turns menu choices and list taps into launches of
 * the synchronization screen. Each resume reloads the history from SynchronizationHistoryManager
 * ordered by syncDate, plus the last successful download. Choosing an entry opens it for viewing,
 * the OK action starts a forced sync, and the force action first asks for confirmation and then
 * starts a complete forced sync. The bundles built here use SynchronizationPresenter's keys, which
 * that presenter reads in loadExtras.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.domain.manager.impl.SynchronizationHistoryManager;
import com.obrerix.view.SynchronizationsView;
import com.obrerix.view.dialog.listener.SureToForceSyncDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SynchronizationsPresenter extends MenuPresenter<SynchronizationsView> implements SureToForceSyncDialogListener
{

	public SynchronizationsPresenter(Context context,
                                     SynchronizationsView syncView) {
		super(context, syncView);
	}

    @Override
    public List<String> permissionsToRequest() {
        List<String> listOfPermission = new ArrayList<>();

        // Same split as elsewhere: per-media read permissions from API 33, the legacy storage pair
        // before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOfPermission.add(Manifest.permission.READ_MEDIA_IMAGES);
            listOfPermission.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            listOfPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listOfPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return listOfPermission;
    }

    @Override
	public void onResume() {
		super.onResume();
		this.showSynchronizations();
	}

	@Override
	public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id){
		// The adapter must hold SynchronizationHistory items, or this cast throws.
		SynchronizationHistory synchronization = (SynchronizationHistory)parent.getItemAtPosition(position);
		this.showSelectedSynchronization(synchronization);
	}

	public void onOptionItemSelected(int itemId) {
		switch (itemId) {
		case R.id.action_force_sync:
            forceSynchronize();
            break;
		case R.id.action_ok:
		    this.synchronize();
			break;
		default:
			break;
		}
	}

	private void forceSynchronize() {
        // Only asks for confirmation; the sync itself starts in onForceSyncSelected once the user
        // confirms.
        view.showDialogSureToForceSync(this);
	}

	@Override
	public void onForceSyncSelected() {
		Bundle args = new Bundle();
		// All three flags true; the Boolean values stored with putSerializable are read back by
		// getBoolean in SynchronizationPresenter.
		args.putSerializable(SynchronizationPresenter.SYNC,true);
		args.putSerializable(SynchronizationPresenter.FORCE_SYNC,true);
		args.putSerializable(SynchronizationPresenter.COMPLETE_SYNC,true);
        view.launchSynchronizationActivity(args);
	}

	private void synchronize() {
		Bundle args = new Bundle();
		args.putSerializable(SynchronizationPresenter.SYNC,true);
		args.putSerializable(SynchronizationPresenter.FORCE_SYNC,true);
		// Differs from the confirmed force path only in COMPLETE_SYNC being false.
		args.putSerializable(SynchronizationPresenter.COMPLETE_SYNC,false);
        view.launchSynchronizationActivity(args);
	}

	private void showSelectedSynchronization(SynchronizationHistory synchronization) {
		Bundle args = new Bundle();
		args.putSerializable(SynchronizationPresenter.SYNC_HISTORY, synchronization);
		// SYNC false makes the synchronization screen show this history instead of starting a
		// sync.
		args.putSerializable(SynchronizationPresenter.SYNC,false);
        view.launchSynchronizationActivity(args);
	}

	private void showSynchronizations() {
		SynchronizationHistoryManager synchronizationManager;
		try {
			synchronizationManager = new SynchronizationHistoryManager(this.context);
			// Gets all synchronizations ordered by sync date
			Collection<SynchronizationHistory> synchronizationsHistory = synchronizationManager
                    .findAllOrdered("syncDate");
            view.showSynchronizationsHistory(synchronizationsHistory);
            // The last successful download is fetched in its own try, so its failure is only
            // printed and the list already shown stays.
            try {
                SynchronizationHistory lastSynchronizationDownloadOk = synchronizationManager.findLastSyncDownloadOk();
                view.findLastSyncDownloadOk(lastSynchronizationDownloadOk);
            } catch (Exception e) {
                e.printStackTrace();
            }


		} catch (DataException ex) {
			// A DataException while creating the manager or reading the list shows a toast and
			// sends the user to the clients screen instead.
			Toast.makeText(this.context, this.getString(R.string.error_while_getting_synchronizations_info), Toast.LENGTH_LONG).show();
            view.launchClientsActivity();

		}

	}
}
