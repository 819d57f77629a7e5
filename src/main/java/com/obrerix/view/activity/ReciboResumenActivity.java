/*
 * Shows a read-only summary of one receipt: client name and tax key, receipt number, an annulled
 * stamp, the payment on account, the applied documents, the received values, and optional extra
 * data and comments. The activity is a passive view. Every click, menu action, permission result
 * and activity result goes to ReciboResumenPresenter, which calls back into the view methods here
 * to fill the screen, toggle sections, open dialogs and launch other screens. bindViews must run
 * before configureViewsWithFont, bindListeners or any fill method, because those dereference the
 * fields it assigns. The presenter also supplies the menu resource and decides which items are
 * visible.
 */
package com.obrerix.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.common.entity.Recibo;
import com.obrerix.presenter.ReciboResumenPresenter;
import com.obrerix.view.ReciboResumenView;
import com.obrerix.view.activity.adapter.CobrosAdapter;
import com.obrerix.view.activity.adapter.ResumenValoresRecibidosAdapter;
import com.obrerix.view.dialog.AnulationReasonDialog;
import com.obrerix.view.dialog.GetStoragePermissionsDialog;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;
import java.math.BigDecimal;

public class ReciboResumenActivity extends BaseActivity<ReciboResumenPresenter> implements ReciboResumenView, View.OnClickListener, View.OnLongClickListener {

    private TextView clientName;
    private TextView nroRecibo;
    private TextView clientCuit;
    private ImageView imageAnulado;

    private LinearLayout cobroACuentaContainer;
    private TextView cobroACuentaText;
    private TextView cobroACuentaValue;

    private LinearLayout comprobantes;
    private TextView comprobantesTitle;
    private LinearLayout comprobantesCollapser;
    private LinearLayout comprobantesContainer;
    private ImageView comprobantesCollapserIndicator;

    private LinearLayout valoresRecibidosContainer;
    private LinearLayout valoresRecibidosCollapser;
    private TextView valoresRecibidosTitle;
    private ImageView valoresRecibidosCollapserIndicator;

    private View datosAdicionalesLayout;
    private TextView datosAdicionalesButton;

    private View commentsLayout;
    private TextView commentsText;

    /**
     * Both adapters are built on the first fillScreenWithRecibo call and reused on later calls.
     */
    private CobrosAdapter cobrosAdapter;
    private ResumenValoresRecibidosAdapter valoresRecibidosAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resumen_recibo_layout);
    }

    @Override
    public void configureViewsWithFont() {
        clientName.setTypeface(typeFaceMuseoSlab500);
        nroRecibo.setTypeface(typeFaceMuseoSlab300);
        clientCuit.setTypeface(typeFaceMuseoSlab300);
        comprobantesTitle.setTypeface(typeFaceMuseoSlab300);
        valoresRecibidosTitle.setTypeface(typeFaceMuseoSlab300);
        cobroACuentaText.setTypeface(typeFaceMuseoSlab300);
        cobroACuentaValue.setTypeface(typeFaceMuseoSlab300);
        datosAdicionalesButton.setTypeface(typeFaceMuseoSlab700);
    }

    @Override
    public void configurePresenter() {
        presenter = new ReciboResumenPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The presenter supplies the menu resource id, so the menu is not fixed by this activity.
        inflater.inflate(presenter.getMenu(), menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after every invalidateOptionsMenu call, for example from
        // setComprobanteElectronico, so the presenter can show or hide items for the current
        // receipt.
        presenter.handleMenuOptionsVisibility(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every item id, including home/up, and super still runs afterwards, so
        // the base activity's own handling is kept.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openOptions() {
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.recibo));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        clientName = (TextView)findViewById(R.id.client_name);
        nroRecibo = (TextView)findViewById(R.id.recibo_nro);
        clientCuit = (TextView)findViewById(R.id.client_cuit);
        comprobantes = (LinearLayout) findViewById(R.id.comprobantes);
        comprobantesTitle = (TextView) findViewById(R.id.comprobantes_text);
        valoresRecibidosTitle = (TextView) findViewById(R.id.valores_recibidos_text);
        cobroACuentaText = (TextView) findViewById(R.id.cobro_a_cuenta);
        cobroACuentaValue = (TextView) findViewById(R.id.cobro_a_cuenta_value);
        cobroACuentaContainer = (LinearLayout) findViewById(R.id.cobro_cuenta_button);
        comprobantesCollapser = (LinearLayout) findViewById(R.id.comprobantes_collapser);
        valoresRecibidosCollapser = (LinearLayout) findViewById(R.id.valores_recibidos_collapser);
        comprobantesContainer = (LinearLayout) findViewById(R.id.container_items_comprobantes);
        valoresRecibidosContainer = (LinearLayout) findViewById(R.id.valores_recibidos_container);
        valoresRecibidosCollapserIndicator = (ImageView) findViewById(R.id.arrow_valores_recibidos);
        comprobantesCollapserIndicator = (ImageView) findViewById(R.id.arrow_comprobantes);
        imageAnulado = (ImageView)findViewById(R.id.anulado_image);
        datosAdicionalesLayout = findViewById(R.id.datos_adicionales_layout);
        datosAdicionalesButton = (TextView) findViewById(R.id.datos_adicionales_button);
        commentsLayout = findViewById(R.id.comments_layout);
        commentsText = (TextView) findViewById(R.id.comments_text);
    }

    @Override
    public void bindListeners() {
        comprobantesCollapser.setOnClickListener(this);
        valoresRecibidosCollapser.setOnClickListener(this);
        datosAdicionalesButton.setOnClickListener(this);
        // The comments layout is null-checked here, so a layout without that view id still gets
        // the other listeners bound.
        if (commentsLayout != null) {
            this.commentsLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // All clickable sections go through one handler, and the presenter tells them apart by the
        // view passed in.
        presenter.handleClick(view);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed, so normal click handling continues.
        return false;
    }

    public Bundle getExtras() {
        return getIntent().getExtras();
    }


    @Override
    public void fillScreenWithRecibo(Recibo recibo) {

        // The annulled stamp appears only when both the annulment date and the reason are set, and
        // nothing here hides it again once shown.
        if(recibo.getFechaAnulacion() != null && recibo.getMotivoAnulacion() != null){
            imageAnulado.setVisibility(View.VISIBLE);
        }
        clientName.setText(recibo.getCliente().getNombreComercial());
        clientCuit.setText(recibo.getCliente().getClaveTributaria());
        nroRecibo.setText(recibo.getNumero());
        // The payment on account is shown only when it is strictly positive. Null, 0 or a negative
        // amount hides the whole row, while a value such as 150 is formatted by the receipt's
        // currency object with two decimals.
        if (recibo.getCobroCuentaMonOrigen() != null && recibo.getCobroCuentaMonOrigen().compareTo(new BigDecimal(0)) > 0){
            cobroACuentaValue.setText(recibo.getMoneda().addCurrencyToNumberWithTwoDecimals(recibo.getCobroCuentaMonOrigen()));
        } else {
            cobroACuentaContainer.setVisibility(View.GONE);
        }
        // The documents section is hidden when there are no cobros, yet the adapter below is still
        // created and run with that same null or empty list.
        if (recibo.getCobros() == null || recibo.getCobros().size() == 0){
            comprobantes.setVisibility(View.GONE);
        }
        // Adapters are created once, so a repeat call reuses the existing instance and only reruns
        // adapt and invalidate.
        if (cobrosAdapter == null) {
            cobrosAdapter = new CobrosAdapter(this, comprobantesContainer, recibo.getCobros(), recibo.getMoneda(), this);
        }
        cobrosAdapter.adapt();
        cobrosAdapter.invalidate();
        if (valoresRecibidosAdapter == null){
            valoresRecibidosAdapter = new ResumenValoresRecibidosAdapter(this, valoresRecibidosContainer, recibo.getValores(), recibo.getMoneda(), this);
        }
        valoresRecibidosAdapter.adapt();
        valoresRecibidosAdapter.invalidate();
        // The extra-data button and its layout are hidden together when there are no final
        // classifiers, and null and empty are treated alike.
        if (recibo.getFinalClasificadores() == null || recibo.getFinalClasificadores().isEmpty()) {
            datosAdicionalesButton.setVisibility(View.GONE);
            datosAdicionalesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void collapseValoresRecibidos() {
        // Toggles between VISIBLE and GONE, and any other state such as INVISIBLE becomes VISIBLE.
        // The arrow follows the new state: up when collapsed, down when expanded.
        valoresRecibidosContainer.setVisibility(valoresRecibidosContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        valoresRecibidosCollapserIndicator.setImageResource(valoresRecibidosContainer.getVisibility() == View.GONE ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
    }

    @Override
    public void collapseComprobantes() {
        // Uses the same toggle as collapseValoresRecibidos, applied to the documents container and
        // its arrow.
        comprobantesContainer.setVisibility(comprobantesContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        comprobantesCollapserIndicator.setImageResource(comprobantesContainer.getVisibility() == View.GONE ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
    }

    @Override
    public void goBack() {
        // Result code 1000 is handed back to the activity that started this one before it closes.
        setResult(1000);
        finish();
    }

    @Override
    public void launchAnulationReasonDialog(TextDialogListener listener) {
        // The dialog reports the entered reason through the listener the presenter supplies, and
        // it is shown without a fragment tag.
        AnulationReasonDialog dialog = new AnulationReasonDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showComments(String comments) {
        // Non-empty text fills the comments view. Null or empty text hides the whole layout, and a
        // GONE view also stops receiving clicks.
        if (comments != null && !comments.isEmpty()){
            commentsText.setText(comments);
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasStoragePermissions(int requestCode) {
        boolean result = true;
        Integer versionAPI = android.os.Build.VERSION.SDK_INT;
        // The runtime check only happens on API 23 through 32. Below 23, and from 33 on, the
        // method returns true without checking anything. For example, on API 30 with the
        // permission denied it returns false and fires a request whose answer arrives in
        // onRequestPermissionsResult.
        if (versionAPI >= android.os.Build.VERSION_CODES.M && versionAPI < android.os.Build.VERSION_CODES.TIRAMISU) {
            result = false;
            String[] permisos = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int leerExternalStoragePermis = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (leerExternalStoragePermis == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
                this.requestPermissions(permisos, requestCode);
            }
        }
        return result;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The result is forwarded unchanged, so the presenter receives the same requestCode it
        // passed to hasStoragePermissions.
        presenter.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openPedidoReport(File file) {

        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider the app declares, and the file must lie
            // under that provider's configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException, which is not caught here.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider", file);
            browserIntent.setDataAndType(uri, "application/pdf");
            // The read grant lets the receiving PDF viewer open the content URI even though the
            // file belongs to this app.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            showDialogWithAcceptButton(
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener) {
        GetStoragePermissionsDialog getStoragePermissionsDialog = new GetStoragePermissionsDialog();
        getStoragePermissionsDialog.setListener(listener);
        getStoragePermissionsDialog.setContext(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of the dialog not being restored later.
        getSupportFragmentManager().beginTransaction().add(getStoragePermissionsDialog, "dialog").commitAllowingStateLoss();
    }

    @Override
    public void launchPermissionsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the system settings screen open on this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void launchObservationsActivity(Bundle extras) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(extras);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the synchronization screen started in launchSyncronization come back here
        // with the code the caller chose.
        presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startDatosAdicionalesActivity(Bundle bundle) {
        Intent intent = new Intent(this, DatosAdicionalesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setComprobanteElectronico(boolean esComprobanteElectronico) {
        // The flag itself is not kept. Invalidating the menu makes onPrepareOptionsMenu run again,
        // so the presenter can recompute which items are visible.
        invalidateOptionsMenu();
    }

    @Override
    public void launchSyncronization(int code, Bundle extras) {
        Intent intent = new Intent(this, SynchronizationComprobanteActivity.class);
        intent.putExtras(extras);
        // The screen is started for a result, so its outcome comes back through onActivityResult
        // to the presenter.
        startActivityForResult(intent, code);
    }
}
