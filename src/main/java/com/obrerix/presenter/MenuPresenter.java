/*
 * Base presenter for menu screens, generic over MenuView so subclasses can use a richer view. It
 * routes drawer clicks to view navigation and, on each resume, starts a pending-transactions task
 * for the notification count. It also handles tenant switching, Bluetooth printer setup and
 * emailing a copy of the database. Import flow: onAccept opens a file browser, and the chosen file
 * returns through handleOnActivityResult. The file is checked by name, the live database file is
 * renamed with the "previous-" prefix, the chosen file is copied into its place, and the app
 * restarts. Permission results are routed through handleOnRequestPermissionsResult.
 */
package com.obrerix.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.domain.manager.configuration.SynchronizationUtil;
import com.obrerix.domain.manager.util.BackupManager;
import com.obrerix.presenter.task.GetPendingTransactionsQuantityTask;
import com.obrerix.presenter.task.listener.GetPendingTransactionsQuantityTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.view.MenuView;
import com.obrerix.view.dialog.ConfigurePrinterDialog;
import com.obrerix.view.dialog.IConfigurePrinterDialogSelected;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MenuPresenter<T extends MenuView> extends BasePresenter<T> implements GetStoragePermissionsDialogListener, GetPendingTransactionsQuantityTaskListener,
        GenericDialogWithOkAndCancelButtonListener, IConfigurePrinterDialogSelected {

    /**
     * Request and result codes that handleOnActivityResult requires before importing a database.
     */
    public static final int IMPORT_DB_REQUEST_CODE = 1500;
    public static final int IMPORT_DB_RESULT_CODE = Activity.RESULT_OK;
    /**
     * Inserted between the directory and the file name, so dir/app.db is kept as
     * dir/previous-app.db.
     */
    private static final String PREVIOUS_DB_NAME = "/previous-";
    /**
     * Only this permission request code is handled in handleOnRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1010;
    private static final int BT_PERMISSION_REQUEST_CODE = 1020;

    public MenuPresenter(Context context, T menuView) {
        super(context, menuView);
    }

    @Override
    public void onResume() {
        super.onResume();
        verifyPendingNotifications();
    }

    protected void getPendingTransactionQuantities(Object filter) {
        // Both variants pass false as the last flag, unlike verifyPendingNotifications, which
        // passes true.
        GetPendingTransactionsQuantityTask getPendingTransactionsQuantityTask = (filter != null) ? new GetPendingTransactionsQuantityTask(context, this, filter,
                                                                                                                                        false)
                : new GetPendingTransactionsQuantityTask(context, this, false);
        getPendingTransactionsQuantityTask.execute();
    }

    public void handleOnBackPressed() {
        // Back first closes an open drawer; the app closes only when the drawer is already shut.
        if (view.isNavigationDrawerOpen()) {
            view.closeNavigationDrawer();
        } else {
            view.closeApplication();
        }
    }

    @Override
    public void handleClick(View view) {
        // The parameter named view shadows the field, so the MenuView is reached through this.view
        // in every branch.
        switch (view.getId()) {
            case R.id.accounts_button:
                this.view.showHideAccountsLayout();
                break;
            case R.id.articles_button:
                this.view.launchArticlesActivity();
                break;
            case R.id.change_data_button:
                verifyPendingTransactions();
                break;
            case R.id.clients_button:
                this.view.launchClientsActivity();
                break;
            case R.id.configure_printer_button:
                launchConfigurePrinterActivity();
                break;
            case R.id.notifications_button:
                this.view.launchNotificationsActivity();
                break;
            case R.id.quit_button:
                this.view.logoutFromApplication();
                break;
            case R.id.reports_button:
                this.view.launchReportsActivity();
                break;
            case R.id.send_info_button:
                sendDatabaseToEmail();
                break;
            case R.id.syncronize_button:
                this.view.launchSyncronizationActivity();
                break;
            case R.id.tenant_account_item:
                handleChangeAccount(view);
                break;
            case R.id.transactions_button:
                this.view.launchTransactionsActivity();
                break;
            case R.id.vencimientos_button:
                this.view.launchVencimientosActivity();
                break;
            default:
                break;
        }
    }

    private void launchConfigurePrinterActivity() {
        // Returns without any action while Bluetooth permissions are missing.
        if (!(view.hasBTPermissions(BT_PERMISSION_REQUEST_CODE))) {
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            view.requestBTEnable();
        } else {
            ConfigurePrinterDialog configurePrinterDialog = new ConfigurePrinterDialog(this);
            configurePrinterDialog.setContext(context);
            // The cast requires the presenter to have been built with an AppCompatActivity
            // context.
            configurePrinterDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
            view.closeNavigationDrawer();
        }
    }

    @Override
    public void OnPrinterDeviceSelected(BluetoothDeviceData device) {
        view.setPrinterName();
    }

    @Override
    public void onGrantStoragePermissionsSelected() {
        this.view.launchPermissionsActivity();
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // data.getData() is checked only after both codes match, because of the short-circuit
        // evaluation.
        if ((requestCode == IMPORT_DB_REQUEST_CODE) && (resultCode == IMPORT_DB_RESULT_CODE) && (data.getData() != null)) {
            renameCurrentDBWithImportedDB(data);
        }
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            handleResultOfStoragePermission(permissions, grantResults);
        }
    }

    @Override
    public void setNotificacionesPendientes(int cant) {
        view.showNotifications(cant);
    }

    /**
     * In this class the quantities are ignored, so the change_data_button click has no visible
     * effect here.
     */
    @Override
    public void onPendingTransactionsQuantityReturned(Map<String, Integer> pendingTransactionsQuantity) {
        // Does nothing
    }

    @Override
    public void onAccept(String text) {
        // Opens the file browser, which starts the database import that returns in
        // handleOnActivityResult.
        openFileExplorerToSelectDatabase();
    }

    @Override
    public void onNoAccept(String text) {
        //considered empty
    }

    private void handleResultOfStoragePermission(String[] permissions, int[] grantResults) {
        // For each denied entry the permissions dialog is shown once, so two denials open it
        // twice; empty arrays show nothing.
        if ((permissions.length > 0) && (grantResults.length > 0)) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    view.showDialogGetStoragePermissions(this);
                }
            }
        }
    }

    private void sendDatabaseToEmail() {
        // A timestamp to the minute keeps successive export file names distinct.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String date = dateFormat.format(new Date());
        String username = AppConfiguration.getInstance(context).getUsername();
        String tenantCode = AppConfiguration.getInstance(context).getTenantCode();
        String appVersionName = ApplicationHelper.getApplicationVersionName(context);
        // The db_file_name resource receives tenant, user, app version and timestamp in that
        // order. validateDB later looks for the first three in an imported file's name.
        String dbFileName = String.format(getString(R.string.db_file_name), tenantCode, username, appVersionName, date);
        // Without storage permission the method ends silently. A permission result with this code
        // comes back through handleOnRequestPermissionsResult.
        if (view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)) {
            BackupManager backupManager = new BackupManager(context);
            File dBRealTimeFile = backupManager.getDatabaseFile(dbFileName);
            if (dBRealTimeFile != null) {
                renameDatabaseFileAndSendEmail(dBRealTimeFile);
            } else {
                view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.cannot_generate_db_file));
            }
        }
    }

    private void renameDatabaseFileAndSendEmail(File DbRealTimeFile) {
        // The email title uses a day-level date, unlike the minute-level timestamp in the file
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String date = dateFormat.format(new Date());
        String username = AppConfiguration.getInstance(context).getUsername();
        String tenantCode = AppConfiguration.getInstance(context).getTenantCode();
        String appVersionName = ApplicationHelper.getApplicationVersionName(context);
        String emailTitle = String.format(getString(R.string.email_db_title), date, tenantCode, username, appVersionName);
        view.sendEmailWithDatabase(emailTitle, DbRealTimeFile);
    }

    private void handleChangeAccount(View view) {
        // Account switching is refused with a dialog while a synchronization is running.
        if ((!SynchronizationUtil.getInstance(context).isSyncing(context))) {
            // The item carries its tenant code as a view tag. The add-account item carries the
            // localized label instead, and a missing tag reaches handleTenantChange as null.
            String tenantCode = (String)view.getTag(R.id.tenant_code_in_item);
            if ((tenantCode != null) && (tenantCode.equals(getString(R.string.add_tenant_account)))) {
                handleTenantCreation();
            } else {
                handleTenantChange(tenantCode);
            }
        } else {
            this.view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.cannot_change_tenant_while_syncing));
        }
    }

    private void handleTenantCreation() {
        view.goToLoginForChangeTenant();
    }

    private void handleTenantChange(String tentantCode) {
        // The new active tenant is stored before preferences and crash parameters are reset and
        // before the clients screen opens.
        GeneralPreferences.getInstance(context).setActiveTenantCode(tentantCode);
        resetPreferences();
        resetCrashlyticsParams();
        view.launchClientsActivity();
    }

    private void verifyPendingTransactions() {
        GetPendingTransactionsQuantityTask getPendingTransactionsQuantityTask = new GetPendingTransactionsQuantityTask(context, this, false);
        getPendingTransactionsQuantityTask.execute();
    }

    private void verifyPendingNotifications() {
        // The true flag distinguishes this notification check from the pending-transactions check
        // in verifyPendingTransactions.
        GetPendingTransactionsQuantityTask getPendingTransactionsQuantityTask = new GetPendingTransactionsQuantityTask(context, this, true);
        getPendingTransactionsQuantityTask.execute();
    }

    private void openFileExplorerToSelectDatabase() {
        view.goToFileBrowser();
    }

    private void renameCurrentDBWithImportedDB(Intent data) {
        FileUtils fileUtils = new FileUtils(context);
        boolean isDBCopyOK = false;
        File selectedDB = fileUtils.getDBFileFromFileBrowser(data);
        // A missing file, a failed name check and a failed rename or copy each end with their own
        // dialog, and nothing is restarted.
        if ((selectedDB != null) && (selectedDB.exists())) {
            if (!validateDB(selectedDB)) {
                view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.incorrect_db));
                return;
            }
            DatabaseInteractor interactor = new DatabaseInteractor(context);
            // The database is opened only to learn its path and is closed before its file is
            // renamed.
            SQLiteDatabase db = interactor.getWritableDatabase();
            String dbPath = db.getPath();
            db.close();
            File actualDB = new File(dbPath);
            String dbName = actualDB.getName();
            // The rename happens before the copy, so if the copy fails the live database is left
            // only under the prefixed name.
            if (actualDB.renameTo(new File(actualDB.getParent() + PREVIOUS_DB_NAME + dbName))) {
                File newDB = new File(actualDB.getParent() + "/" + dbName);
                isDBCopyOK = FileUtils.copy(selectedDB, newDB);
                if (isDBCopyOK) {
                    restartApplication();
                } else {
                    view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.can_move_db));
                }
            } else {
                view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.can_move_db));
            }
        } else {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.db_not_found));
        }
    }

    private boolean validateDB(File selectedDB) {
        String tenantCode = AppConfiguration.getInstance(context).getTenantCode();
        String userName = AppConfiguration.getInstance(context).getUsername();
        String appVersionName = ApplicationHelper.getApplicationVersionName(context);
        boolean result = true;
        // These are plain substring checks on the file name: it must contain the current tenant
        // code, user name and app version anywhere.
        result &= selectedDB.getName().contains(tenantCode);
        result &= selectedDB.getName().contains(userName);
        result &= selectedDB.getName().contains(appVersionName);
        return result;
    }

    private void restartApplication() {
        // Restarting happens only after a successful copy, so the app reopens with the imported
        // file.
        view.restartApp();
    }
}
