/*
 * Base activity for screens that share a navigation drawer: it passes drawer taps and system
 * callbacks to the presenter and carries out what the presenter asks for. On each resume it finds
 * the drawer views, makes itself the click listener of each option, and fills the tenant, user and
 * version labels. It collapses the account list on pause and whenever the drawer is closed through
 * closeNavigationDrawer. Apart from articles, the drawer choices do not open a screen here; they
 * set a result code and finish, and the calling activity acts on that code.
 */
package com.obrerix.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimeren.android.ui.mvp.presenter.QPresenter;
import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.presenter.ActivitiesLauncherPresenter;
import com.obrerix.presenter.MenuPresenter;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.MenuView;
import com.obrerix.view.activity.adapter.TenantAccountsAdapter;
import com.obrerix.view.dialog.GetStoragePermissionsDialog;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.nikartm.support.ImageBadgeView;

/**
 * onBackPressed, onActivityResult and onRequestPermissionsResult cast the presenter to
 * MenuPresenter, so a subclass whose presenter is not one fails with ClassCastException in those
 * callbacks.
 */
public abstract class MenuActivity<T extends QPresenter> extends BaseActivity<T> implements MenuView,
		View.OnClickListener {

	protected LinearLayout navigationDrawer;
	/**
	 * Opens and closes the account list; unlike the other options it gets no drawer tag.
	 */
	private LinearLayout accountsButton;
	/**
	 * Container rebuilt from the saved tenant list on every bind; it is shown or hidden as a unit.
	 */
	private LinearLayout accountsLayout;
	protected DrawerLayout drawerLayout;
	protected Toolbar toolbar;
	/**
	 * Notifications option; stays null when the layout lacks it, and then showNotifications does
	 * nothing.
	 */
	private LinearLayout optionN;
	/**
	 * Badge icon, looked up only when the notifications option exists.
	 */
	private ImageBadgeView optionIcon;
	
	/**
	 * super is not called, so the activity closes on Back only if the presenter makes it do so.
	 */
	@Override
	public void onBackPressed() {
		((MenuPresenter) presenter).handleOnBackPressed();
	}

	// ACTIVITY LIFECYCLE METHODS
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Views are rebound on every resume so the drawer shows preferences changed while another
	 * screen was in front, such as a new printer name. The order matters: the listeners use
	 * accountsButton found by the binding step, and configureNavigationDrawer needs drawerLayout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bindNavigationDrawerViews();
		bindNavigationDrawerListeners();
		configureNavigationDrawer();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Collapsing here means the account list is closed when the user comes back.
		hideAccountsLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Besides general results, this also delivers the Bluetooth request (code 1) and the
		// file-picker result (IMPORT_DB_REQUEST_CODE) to the presenter.
		super.onActivityResult(requestCode, resultCode, data);
		((MenuPresenter) presenter).handleOnActivityResult(requestCode, resultCode, data);
	}
	// END ACTIVITY LIFECYCLE METHODS

	@Override
	public boolean hasBTPermissions(int REQUEST_BT_CODE) {
		// Below Android 12 (API 31) the scan and connect runtime permissions do not exist, so it
		// returns true without asking. From 12 on it returns true only if both are already
		// granted. Otherwise it starts the system request under REQUEST_BT_CODE and returns false,
		// and the answer arrives later in onRequestPermissionsResult. Any exception is reported as
		// false.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				int btscanpermission = checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
				int btconectionpermission = checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
				if (btscanpermission != PackageManager.PERMISSION_GRANTED || btconectionpermission != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BT_CODE);
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void requestBTEnable() {
		// The user's answer comes back through onActivityResult with request code 1.
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		((MenuPresenter) presenter).handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void configureNavigationDrawer() {
		// Ties the toolbar's menu button to the drawer; app_name serves as both the open and the
		// close accessibility description.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};

		drawerLayout.setDrawerListener(mDrawerToggle);
		// syncState sets the toggle icon to match the drawer's current state. Because this runs on
		// every resume, each call installs a new toggle in place of the previous listener.
		mDrawerToggle.syncState();

		String tenantCode = AppConfiguration.getInstance(this).getTenantCode();
		TextView textView = (TextView) findViewById(R.id.tenant_name_text);
		
		// The header labels are null-checked because a subclass layout may omit them.
		if (textView != null) {
			textView.setText(tenantCode.toUpperCase());
		}
		String userName = AppConfiguration.getInstance(this).getUserNameForDisplay();
		TextView userNameText = (TextView) findViewById(R.id.user_name_text);
		if (userNameText != null) {
			userNameText.setText(userName);
		}
		((TextView)findViewById(R.id.version_text)).setText(String.format(getResources().getString(R.string.version),
				ApplicationHelper.getApplicationVersionName(this)));
	}

	@Override
	public void closeNavigationDrawer() {
		// Also collapses the account list, so the drawer opens with it collapsed next time.
		drawerLayout.closeDrawer(Gravity.LEFT);
		hideAccountsLayout();
	}

	@Override
	public void bindNavigationDrawerViews() {
		// drawerLayout, accountsButton and accountsLayout are used later without null checks
		// (listener binding, isNavigationDrawerOpen, showHideAccountsLayout), so a layout using
		// this class must contain them.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationDrawer = (LinearLayout) findViewById(R.id.nav_drawer);
		accountsButton = (LinearLayout) findViewById(R.id.accounts_button);
		accountsLayout = (LinearLayout) findViewById(R.id.accounts_layout);

		TextView textView = (TextView) findViewById(R.id.tenant_name_text);
		if (textView != null) {
			// Typefaces come from the base activity; each label is optional and is skipped when
			// absent.
			textView.setTypeface(typeFaceMuseoSlab700);
		}
		TextView userNameText = (TextView) findViewById(R.id.user_name_text);
		if(userNameText != null){
			userNameText.setTypeface(typeFaceMuseoSlab500);
		}
		
		TextView clientsTextButton = (TextView) findViewById(R.id.clients_text_button);
		if (clientsTextButton != null) {
			clientsTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView transactionsTextButton = (TextView) findViewById(R.id.transactions_text_button);
		if (transactionsTextButton != null) {
			transactionsTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView articlesTextButton = (TextView) findViewById(R.id.articles_text_button);
		if (articlesTextButton != null) {
			articlesTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView vencimientosTextButton = (TextView) findViewById(R.id.vencimientos_text_button);
		if (vencimientosTextButton != null) {
			vencimientosTextButton.setTypeface(typeFaceMuseoSlab300);
		}

		TextView syncronizeTextButton = (TextView) findViewById(R.id.syncronize_text_button);
		if (syncronizeTextButton != null) {
			syncronizeTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView reportsTextButton = (TextView) findViewById(R.id.reports_text_button);
		if (reportsTextButton != null) {
			reportsTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView sendInfoTextButton = (TextView) findViewById(R.id.send_info_text_button);
		if(sendInfoTextButton != null){
			sendInfoTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView configurePrinterTextButton = (TextView) findViewById(R.id.configure_printer_text_button);
		if (configurePrinterTextButton != null) {
			configurePrinterTextButton.setTypeface(typeFaceMuseoSlab300);
			// A saved printer name replaces the option's layout text; when it is null or empty,
			// the layout text stays.
			String printerName = GeneralPreferences.getInstance(this).getPrinterName();
			if(printerName != null && printerName.length() > 0) {
				configurePrinterTextButton.setText(printerName);
			}
		}
		TextView changeDataTextButton = (TextView) findViewById(R.id.change_data_text_button);
		if (changeDataTextButton != null) {
			changeDataTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		TextView quitTextButton = (TextView) findViewById(R.id.quit_text_button);
		if (quitTextButton != null) {
			quitTextButton.setTypeface(typeFaceMuseoSlab300);
		}
		
		// Rebuilt on every bind, so tenants added or removed since the last resume show up.
		handleFillOfAccountsLayout();
	}

	@Override
	public void showNotifications(int cantidad){
		if(optionN!=null){
			// The option becomes visible only here; listener binding hides it until a count
			// arrives.
			optionN.setVisibility(View.VISIBLE);
			// A count of 0 clears and hides the badge with padding 1; any other count, e.g. 3,
			// shows "3" with padding 4.
			if(cantidad==0) {
				optionIcon.setShowCounter(false);
				optionIcon.setBadgePadding(1);
				optionIcon.clearBadge();
				optionIcon.visibleBadge(false);
			}
			else {
				optionIcon.visibleBadge(true);
				optionIcon.setShowCounter(true);
				optionIcon.setBadgeValue(cantidad);
				optionIcon.setBadgePadding(4);
			}
		}
	}

	@Override
	public void bindNavigationDrawerListeners() {
		accountsButton.setOnClickListener(MenuActivity.this);

		LinearLayout clientsButton = (LinearLayout) findViewById(R.id.clients_button);
		if (clientsButton != null) {
			// Every drawer option gets the same navigation_drawer_option tag, which gives the
			// presenter's handleClick a common marker for drawer options.
			clientsButton.setTag(R.id.navigation_drawer_option);
			clientsButton.setOnClickListener(MenuActivity.this);
		}
		optionN = (LinearLayout)findViewById(R.id.notifications_button);
		if (optionN != null) {
			optionIcon = (ImageBadgeView)findViewById(R.id.ibv_icon2);
			optionN.setTag(R.id.navigation_drawer_option);
			optionN.setOnClickListener(MenuActivity.this);
			optionN.setVisibility(View.GONE);
		}
		LinearLayout transactionsButton = (LinearLayout) findViewById(R.id.transactions_button);
		if (transactionsButton != null) {
			transactionsButton.setTag(R.id.navigation_drawer_option);
			transactionsButton.setOnClickListener(MenuActivity.this);
		}
		
		LinearLayout articlesButton = (LinearLayout) findViewById(R.id.articles_button);
		if (articlesButton != null) {
			articlesButton.setTag(R.id.navigation_drawer_option);
			articlesButton.setOnClickListener(MenuActivity.this);
		}
		LinearLayout vencimientosButton = (LinearLayout) findViewById(R.id.vencimientos_button);
		if (vencimientosButton != null) {
			vencimientosButton.setTag(R.id.navigation_drawer_option);
			vencimientosButton.setOnClickListener(MenuActivity.this);
		}

		LinearLayout syncronizeButton = (LinearLayout) findViewById(R.id.syncronize_button);
		if (syncronizeButton != null) {
			syncronizeButton.setTag(R.id.navigation_drawer_option);
			syncronizeButton.setOnClickListener(MenuActivity.this);
		}
		
		LinearLayout reportsButton = (LinearLayout) findViewById(R.id.reports_button);
		if (reportsButton != null) {
			reportsButton.setTag(R.id.navigation_drawer_option);
			reportsButton.setOnClickListener(MenuActivity.this);
		}
		
		LinearLayout sendInfoButton = (LinearLayout)findViewById(R.id.send_info_button);
		if(sendInfoButton != null){
			sendInfoButton.setTag(R.id.navigation_drawer_option);
			sendInfoButton.setOnClickListener(MenuActivity.this);
		}
		LinearLayout configurePrinterButton = (LinearLayout) findViewById(R.id.configure_printer_button);
		if (configurePrinterButton != null) {
			configurePrinterButton.setTag(R.id.navigation_drawer_option);
			configurePrinterButton.setOnClickListener(MenuActivity.this);
		}
		LinearLayout changeDataButton = (LinearLayout) findViewById(R.id.change_data_button);
		if (changeDataButton != null) {
			// This option is always hidden, though its listener is still attached.
			changeDataButton.setVisibility(View.GONE);
			changeDataButton.setTag(R.id.navigation_drawer_option);
			changeDataButton.setOnClickListener(MenuActivity.this);
		}
		LinearLayout quitButton = (LinearLayout) findViewById(R.id.quit_button);
		if (quitButton != null) {
			quitButton.setTag(R.id.navigation_drawer_option);
			quitButton.setOnClickListener(MenuActivity.this);
		}
	}

	@Override
	public boolean isNavigationDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	@Override
	public void onClick(View view) {
		// Every click, drawer or not, is handled by the presenter.
		presenter.handleClick(view);
	}

	@Override
	public void launchArticlesActivity() {
		Bundle bundle = new Bundle();
		// This is the only option that opens a screen directly; this activity stays beneath it in
		// the back stack.
		bundle.putBoolean("SHOW_NAV_DRAWER", false);
		Intent startIntent = new Intent(this, ArticleListActivity.class);
		startIntent.putExtras(bundle);
		startActivity(startIntent);
	}

	@Override
	public void launchClientsActivity() {
		// Sets a result code for the activity that started this one and finishes. The code reaches
		// that activity only if it started this one for a result.
		setResult(ActivitiesLauncherPresenter.LAUNCH_CLIENTS_ACTIVITY_RESULT_CODE);
		finish();
	}

	@Override
	public void launchVencimientosActivity() {
		setResult(ActivitiesLauncherPresenter.LAUNCH_VENCIMIENTOS_ACTIVITY_RESULT_CODE);
		finish();
	}
	
	@Override
	public void launchNotificationsActivity() {
		setResult(ActivitiesLauncherPresenter.LAUNCH_NOTIFICATIONS_ACTIVITY_RESULT_CODE);
		finish();
	}
	
	@Override
	public void launchSyncronizationActivity() {
		setResult(ActivitiesLauncherPresenter.LAUNCH_SYNC_ACTIVITY_RESULT_CODE);
		finish();
	}

	@Override
	public void launchTransactionsActivity() {
		setResult(ActivitiesLauncherPresenter.LAUNCH_TRANSACTIONS_ACTIVITY_RESULT_CODE);
		finish();
	}

	@Override
	public void launchReportsActivity() {
		setResult(ActivitiesLauncherPresenter.LAUNCH_REPORTS_ACTIVITY_RESULT_CODE);
		finish();
	}
	
	/**
	 * Nothing is cleared here; logging out, changing tenant and closing are left to whoever
	 * receives the result code.
	 */
	@Override
	public void logoutFromApplication() {
		setResult(ActivitiesLauncherPresenter.LOGOUT_RESULT_CODE);
		finish();
	}

	@Override
	public void goToLoginForChangeTenant() {
		setResult(ActivitiesLauncherPresenter.CHANGE_TENANT_CODE);
		finish();
	}

	@Override
	public void closeApplication() {
		setResult(ActivitiesLauncherPresenter.CLOSE_APPLICATION_RESULT_CODE);
		finish();
	}

	@Override
	public void sendEmailWithDatabase(String subject, File database) {
		Uri uri = null;
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email.
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "recipient1@example.com", "recipient2@example.com", "recipient3@example.com"});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		// The file is shared as a content URI with read access granted to the receiving app.
		// getUriForFile throws IllegalArgumentException if the file is outside the paths the
		// provider declares.
		uri = FileProvider.getUriForFile(this,"com.brimeren.obrerix.file.provider", database);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// The chooser lets the user pick the app; when no app can handle the send, a toast is
			// shown instead.
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.enviar_email)));
			Log.i("llego","llego");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, getResources().getString(R.string.does_not_have_any_email_application), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checked only from API 23 (runtime permissions) through 32. Outside that range it returns
	 * true without asking. When it returns false, the request has been started and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	@Override
	public boolean hasStoragePermissions(int REQUEST_WE_CODE) {
		boolean hasWritePermission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				hasWritePermission = false;
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WE_CODE);
			}
		}
		return hasWritePermission;
	}

	@Override
	public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {
		GetStoragePermissionsDialog mDialog = new GetStoragePermissionsDialog();
		mDialog.setListener(listener);
		mDialog.setContext(this);

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(mDialog, "dialog");
		// Committing with state loss allowed keeps this from throwing after onSaveInstanceState,
		// but the dialog can then be dropped if the activity is recreated.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void launchPermissionsActivity() {
		// Opens this app's page in system settings, where the user can change its permissions.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void showHideAccountsLayout() {
		// Toggles the list; the arrow points up while it is open and down while it is closed.
		if (accountsLayout.getVisibility() == View.VISIBLE) {
			hideAccountsLayout();
		} else {
			ImageView arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
			arrowIcon.setImageResource(R.mipmap.ic_arrow_up);
			accountsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The null checks let this run from onPause and closeNavigationDrawer even when the layout
	 * lacks these views.
	 */
	private void hideAccountsLayout() {
		ImageView arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
		if (accountsLayout != null && arrowIcon != null) {
			arrowIcon.setImageResource(R.mipmap.ic_arrow_down);
			accountsLayout.setVisibility(View.GONE);
		}
	}

	private void handleFillOfAccountsLayout() {
		// Cleared first, so repeated binds do not add duplicate rows.
		cleanAccountsLayout();
		List<String> tenantCodes = GeneralPreferences.getInstance(this).getAvailableTenantCodes();
		List<String> tenantAccounts = new ArrayList<>(tenantCodes);
		// The list is a copy, so the stored list is not changed. remove drops only the first
		// match. For example, saved codes [A, B, C] with B active give the rows A, C and then the
		// add-account entry.
		tenantAccounts.remove(GeneralPreferences.getInstance(this).getActiveTenantCode());
		tenantAccounts.add(getString(R.string.add_tenant_account));
		TenantAccountsAdapter tenantAccountsAdapter = new TenantAccountsAdapter(this, this, accountsLayout, tenantAccounts);
		tenantAccountsAdapter.adapt();
	}

	private void cleanAccountsLayout() {
		if (accountsLayout != null) {
			accountsLayout.removeAllViews();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void goToFileBrowser(){
		Intent intent;
		// Up to API 19 it uses the document picker with any MIME type; above that, a content
		// picker filtered to application/octet-stream. The chosen file comes back to the presenter
		// under IMPORT_DB_REQUEST_CODE.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("application/octet-stream");
		}
		startActivityForResult(intent, MenuPresenter.IMPORT_DB_REQUEST_CODE);
	}

	@Override
	public void restartApp() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP closes any activities above the launch activity if it is already in the task.
		// This activity is not finished here.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void setPrinterName() {
		TextView configurePrinterTextButton = (TextView) findViewById(R.id.configure_printer_text_button);
		if (configurePrinterTextButton != null) {
			configurePrinterTextButton.setTypeface(typeFaceMuseoSlab300);
			String printerName = GeneralPreferences.getInstance(this).getPrinterName();
			if(printerName != null && printerName.length() > 0) {
				configurePrinterTextButton.setText(printerName);
			}
		}
	}

}
