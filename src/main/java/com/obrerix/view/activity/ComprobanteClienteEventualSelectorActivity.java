/*
 * Shows a list of candidate one-off customers and returns the chosen one to the activity that
 * started it. bindViews and bindListeners wire the ListView to this activity, row clicks go to
 * ComprobanteClienteEventualSelectorPresenter, and sendOnItemSelected finishes with the
 * presenter's bundle and result code. showItems either installs a
 * ComprobanteClienteEventualAdapter or hides the list when there is nothing to show. Many other
 * methods are empty bodies that fill inherited or interface contracts.
 */
package com.obrerix.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.presenter.ComprobanteClienteEventualSelectorPresenter;
import com.obrerix.view.ComprobanteClienteEventualSelectorView;
import com.obrerix.view.activity.adapter.ComprobanteClienteEventualAdapter;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;
import java.util.List;

public class ComprobanteClienteEventualSelectorActivity extends BaseActivity<ComprobanteClienteEventualSelectorPresenter>
				implements ComprobanteClienteEventualSelectorView, OnItemClickListener {
	
	/**
	 * Shared constants: two integer codes and two bundle keys, public so other classes can use
	 * them when exchanging data with this screen.
	 */
	public static final int CLIENTE_SELECCIONADO_REQUEST = 8000;
	public static final int CLIENTE_SELECCIONADO_REQUEST_OK = 8001;

	public static final String CLIENTES = "CLIENTES";
	public static final String CLIENTE_SELECCIONADO = "CLIENTE_SELECCIONADO";
	
	// Views

	private ListView itemsList;
	@SuppressWarnings("unused")
	private Toolbar toolbar;
	
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must contain the items_list and toolbar ids used in bindViews and
		// configureActionBar.
		this.setContentView(R.layout.send_email_selector_layout);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.empty_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.presenter.onOptionsItemSelected(item.getItemId());
		// Unlike the form screen, this also passes the item on to the superclass, whose return
		// value becomes the answer.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void goBack() {
		// Finishing without setResult gives the caller the default RESULT_CANCELED with no data.
		this.finish();
	}

	// Activity
	
	@Override
	public void configurePresenter() {
		this.presenter = new ComprobanteClienteEventualSelectorPresenter(this, this);
	}
	

	@Override
	public void bindNavigationDrawerViews() {

	}
	
	@Override
	public void configureViewsWithFont() {

	}
	
	@Override
	public void configureNavigationDrawer() {
		
	}
	
	@Override
	public void configureActionBar() {
		this.toolbar = (Toolbar) this.findViewById(R.id.actionbar_toolbar);
        TextView toolbarText = (TextView) this.toolbar.findViewById(R.id.actionbar_title);
        toolbarText.setText(this.getResources().getString(R.string.clients));
        toolbarText.setTypeface(this.typeFaceMuseoSlab500);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true); //show or hide the default home button
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button); //set your own icon
	}
	
	@Override
	public void bindNavigationDrawerListeners() {
		
	}

	@Override
	public void onBackPressed() {
		// The back key finishes directly without involving the presenter, with the same cancelled
		// result as goBack.
		this.finish();
	}

	@Override
	public void showHideAccountsLayout() {

	}

	@Override
	public void openOptions() {

	}

	@Override
	public void bindViews() {
		this.itemsList = (ListView) this.findViewById(R.id.items_list);
	}


	@Override
	public void bindListeners() {
		this.itemsList.setOnItemClickListener(this);
	}

	@Override
	public Bundle getExtras() {
		// Guarded against a null intent, so the presenter may receive null extras.
		return this.getIntent() != null ? this.getIntent().getExtras() : null;
	}

	@Override
	public boolean hasBTPermissions(int requestCode) {
		// Returns true only when both Bluetooth permissions are granted. Otherwise it requests
		// both and returns false, and the user's answer arrives later through the permission
		// callback under requestCode.
		int bluetoothScan = this.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
		int bluetoothConnect = this.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);

		if (bluetoothScan == PermissionChecker.PERMISSION_GRANTED
				&& bluetoothConnect == PermissionChecker.PERMISSION_GRANTED) {
			return true;
		}

		this.requestPermissions(new String[]{
				Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT
		}, requestCode);

		return false;
	}

	// View

	@Override
	public void sendEmailWithDatabase(String adapter, File file) {

	}

	@Override
	public void showItems(List<ClienteEventualNoRegistrado> items) {
		// A null or empty list only hides the ListView; no other view is shown in its place.
		if (items != null && !items.isEmpty()) {
			this.showList(items);
		} else {
			this.hideListAndShowNoVencimientos();
		}
	}


	@Override
	public void sendOnItemSelected(Bundle bundle, Integer result) {
		// The presenter picks the result code and bundle; finish then delivers them to the
		// starting activity's onActivityResult.
		Intent intent = new Intent();
		intent.putExtras(bundle);
		this.setResult(result, intent);
		this.finish();
	}

	@Override
	public boolean isNavigationDrawerOpen() {
		return false;
	}


	public void launchArticlesActivity() {
		
	}
	
	
	public void launchVencimientosActivity() {
		
	}


	public void launchSyncronizationActivity() {
		
	}

	
	public void launchTransactionsActivity() {
		
	}
	
	
	public void launchClientsActivity() {
		
	}

	
	public void launchReportsActivity() {
		
	}

	
	public void launchNotificationsActivity() {
		
	}

	
	public void launchPermissionsActivity() {
		
	}


	@Override
	public void closeApplication() {
		
	}
    
    
    public void restartApp() {
        
    }

	@Override
	public void setPrinterName() {

	}

	@Override
	public void showNotifications(int alertCount) {
		
	}
	
	public void closeNavigationDrawer() {
		
	}

	@Override
	public void goToLoginForChangeTenant() {
		
	}

	@Override
	public void goToFileBrowser() {
	
	}

	@Override
	public void logoutFromApplication() {
		
	}
	
	private void showList(List<ClienteEventualNoRegistrado> items) {
		this.itemsList.setVisibility(View.VISIBLE);
		// A new adapter is created on each call, replacing any rows shown before.
		ComprobanteClienteEventualAdapter adapter = new ComprobanteClienteEventualAdapter(this, items);
		this.itemsList.setAdapter(adapter);
	}
	
	private void hideListAndShowNoVencimientos() {
		this.itemsList.setVisibility(View.GONE);
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> list, View row, int position, long id) {
		this.presenter.handleOnItemClick(list, row, position, id);
	}


	@Override
	public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {

	}

	@Override
	public void requestBTEnable() {

	}

	@Override
	public boolean hasStoragePermissions(int requestCode) {
		// Always reports no storage permission and never asks for it.
		return false;
	}
	
}
