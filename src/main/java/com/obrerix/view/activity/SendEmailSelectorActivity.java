package com.obrerix.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.Email;
import com.obrerix.presenter.SendEmailSelectorPresenter;
import com.obrerix.view.SendEmailSelectorView;
import com.obrerix.view.activity.adapter.EmailsAdapter;
import com.obrerix.view.dialog.SendEmailSelectorDialog;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.util.List;

/**
 * Picker screen listing Email entries. The choice goes back to the caller through setResult, and
 * then the activity finishes. It implements the menu and navigation view contract, so most of
 * those callbacks do nothing here.
 */
public class SendEmailSelectorActivity extends BaseActivity<SendEmailSelectorPresenter> implements SendEmailSelectorView, AdapterView.OnItemClickListener {

    // Variables de la clase
    private Toolbar toolbar;
    private ListView itemsList;

    /**
     * Método OnCreate de la clase
     *
     * @param savedInstanceState Instancia de estado salvado
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Llamadas al padre y establecer el layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_email_selector_layout);
    }

    /**
     * Método que se encarga de configurar el presenter para que tenga referencia a la vista
     */
    @Override
    public void configurePresenter() {

        // Se configura el presenter con la vista actual
        this.presenter = new SendEmailSelectorPresenter(this, this);
    }

    /**
     * The drawer hooks are empty, and isNavigationDrawerOpen always returns false, so this screen
     * has no drawer behaviour.
     */
    @Override
    public void bindNavigationDrawerListeners() {

    }

    @Override
    public void bindNavigationDrawerViews() {

    }

    @Override
    public void configureNavigationDrawer() {

    }

    /**
     * Método que se encarga de configurar la action bar de la clase
     */
    @Override
    public void configureActionBar() {

        // Obtención de la actionbar
        this.toolbar = findViewById(R.id.actionbar_toolbar);

        // Seteo del titulo
        TextView titleText = this.toolbar.findViewById(R.id.actionbar_title);
        titleText.setText(getResources().getString(R.string.emails));
        titleText.setTypeface(this.typeFaceMuseoSlab500);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    /**
     * Método que se encarga de efectuar la acción de volver atras en la pila de pantallas
     */
    @Override
    public void goBack() {

        // The toolbar's up button and onBackPressed both go through selectItem, so both exits take
        // the same presenter path.
        this.presenter.selectItem();
    }

    /**
     * Método que se encarga de obtener referencia a todos los views necesarios de la clase
     */
    @Override
    public void bindViews() {

        this.itemsList = findViewById(R.id.items_list);
    }

    /**
     * Método que se encarga de vincular todos los listeners necesarios
     */
    @Override
    public void bindListeners() {
        this.itemsList.setOnItemClickListener(this);
    }

    @Override
    public void configureViewsWithFont() {

    }

    /**
     * Método que se encarga de obtener los extras del activity
     *
     * @return Extras del Intent
     */
    @Override
    public Bundle getExtras() {

        // Null when there is no Intent or when it carries no extras.
        return getIntent() != null ? getIntent().getExtras() : null;
    }

    /**
     * Método que se encarga de mostrar la lista de items
     *
     * @param itemsToShow Lista de items a mostrar
     */
    @Override
    public void showItems(List<Email> itemsToShow) {

        // Mostramos la lista
        if (itemsToShow != null && !itemsToShow.isEmpty()) {
            // A null list and an empty list are treated the same way: the list is hidden.
            showList(itemsToShow);
        } else {
            // No hay datos para mostrar
            hideListAndShowNoVencimientos();
        }
    }

    /**
     * Método que se encarga de capturar el evento de haber presionado sobre un item de la lista
     *
     * @param parent   ListView que invoca el evento
     * @param view     View seleccionado por el usuario
     * @param position Position del view seleccionado
     * @param id       Id del view seleccionado
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void sendEmailWithDatabase(String sendEmailAccount, File databaseFile) {
    }

    @Override
    public void requestBTEnable() {

    }

    @Override
    public void setPrinterName() {

    }

    @Override
    public void showNotifications(int notifications) {

    }

    @Override
    public void closeApplication() {

    }

    @Override
    public void restartApp() {

    }

    @Override
    public void openOptions() {

    }

    @Override
    public void logoutFromApplication() {

    }

    @Override
    public void closeNavigationDrawer() {

    }

    @Override
    public void launchPermissionsActivity() {

    }

    @Override
    public void launchSyncronizationActivity() {

    }

    @Override
    public boolean isNavigationDrawerOpen() {

        return false;
    }

    @Override
    public void launchClientsActivity() {

    }

    @Override
    public void launchVencimientosActivity() {
    }

    @Override
    public void launchTransactionsActivity() {

    }

    @Override
    public void launchArticlesActivity() {
    }

    @Override
    public void launchReportsActivity() {
    }

    @Override
    public void showHideAccountsLayout() {

    }

    @Override
    public void launchNotificationsActivity() {
    }

    /**
     * Método que se encarga de mostrar la tabla de items
     *
     * @param itemsToShow Items a mostrar en la tabla
     */
    private void showList(List<Email> itemsToShow) {

        // The list is made visible again because an earlier empty result may have hidden it. A
        // fresh adapter replaces any previous one.
        this.itemsList.setVisibility(View.VISIBLE);
        this.itemsList.setAdapter(new EmailsAdapter(this, itemsToShow));
    }

    /**
     * Método que se encarga de ocultar la tabla cuando no hay items
     */
    private void hideListAndShowNoVencimientos() {

        // Hide lista de items
        this.itemsList.setVisibility(View.GONE);
    }

    /**
     * Método que se encarga de capturar el evento de presionar las opciones del menu
     *
     * @param item Menu item seleccionado
     * @return Resultado de haber presionado el item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The presenter handles the item first, including the up button id. super's result is
        // returned.
        this.presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Método que se encarga de inflar las opciones del menu
     *
     * @param menu Menu a mostrar en el Activity
     * @return Resultado de haber inflado el menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true is what makes the inflated menu show.
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    /**
     * Método que se encarga de mostrar el dialogo que lanza el activity para escribir el texto de un email
     *
     * @param textDialogListener Listener del dialogo
     */
    @Override
    public void launchEmailTextDialog(TextDialogListener textDialogListener) {

        // Se efectúa la carga del dialogo
        SendEmailSelectorDialog dialog = new SendEmailSelectorDialog();
        dialog.setContext(this);
        dialog.setListener(textDialogListener);
        // A null tag means the dialog cannot be found later by tag.
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener) {

    }

    @Override
    public boolean hasStoragePermissions(int requestCode) {

        // Always returns false and requests nothing, so no onRequestPermissionsResult follows from
        // this call.
        return false;
    }

    @Override
    public boolean hasBTPermissions(int requestCode) {

        int permissionScan = checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
        int permissionConnect = checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);

        // Both permissions are requested together whenever either is missing. The answer comes
        // asynchronously with requestCode, so false means "asked", not "denied".
        if (permissionScan != PackageManager.PERMISSION_GRANTED || permissionConnect != PackageManager.PERMISSION_GRANTED) {

            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.BLUETOOTH_SCAN;
            permissions[1] = Manifest.permission.BLUETOOTH_CONNECT;
            this.requestPermissions(permissions, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Método que se encarga de devolver el item seleccionado
     */
    @Override
    public void sendOnItemSelected(Bundle extras, Integer requestCode) {

        // Creación del intent para devolver los resultados
        Intent returnIntent = new Intent();
        returnIntent.putExtras(extras);
        // The value named requestCode is passed as the result code, so the caller receives it as
        // resultCode in onActivityResult.
        setResult(requestCode, returnIntent);

        // setResult must come before finish for the caller to receive the Intent.
        finish();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back does not close the screen by itself. The screen closes only
        // through the presenter's path, such as sendOnItemSelected.
        this.presenter.selectItem();
    }

    @Override
    public void goToFileBrowser() {

    }

    @Override
    public void goToLoginForChangeTenant() {

    }
}
