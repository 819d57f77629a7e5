/*
 * Screen for choosing a date range and generating reports, where the activity stays a passive view
 * of ReportsPresenter. Touches on the two date fields, button clicks and permission results are
 * all forwarded to the presenter. The presenter then calls back to open the date picker, read or
 * fill the dates, toggle the busy state, check or request storage permission and open the finished
 * PDF. bindViews must run before bindListeners and configureViewsWithFont, because both use the
 * four view fields it assigns.
 */
package com.obrerix.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.presenter.ReportsPresenter;
import com.obrerix.view.ReportsView;
import com.obrerix.view.dialog.DatePickerPopupDialog;
import com.obrerix.view.dialog.GetStoragePermissionsDialog;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;
import java.util.Date;

public class ReportsActivity extends MenuActivity<ReportsPresenter> implements ReportsView, View.OnTouchListener {

    // Variables de clase
    private EditText fechaDesdeText;
    private EditText fechaHastaText;
    private Button buttonReporteActividades;
    private Button buttonReporteCobros;

    /**
     * Método OnCreate de la clase
     *
     * @param savedInstanceState Instancia de estado salvado
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Llamadas al padre y establecer el layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_layout);
    }

    /**
     * Método que se encarga de capturar el evento de haber presionado en algúno de los permisos requeridos
     *
     * @param requestCode  Código del request
     * @param permissions  Permisos seleccionados
     * @param grantResults Resultados de cada permiso
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Permission requests made in hasStoragePermissions come back here with the same
        // requestCode, so the presenter can resume the pending report or explain the denial.
        presenter.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Método que se encarga de configurar el presenter para que tenga referencia a la vista
     */
    @Override
    public void configurePresenter() {
        // Se configura el presenter con la vista actual
        presenter = new ReportsPresenter(this, this);
    }

    /**
     * Método que se encarga de configurar la action bar de la clase
     */
    @Override
    public void configureActionBar() {

        // Obtención de la actionbar
        toolbar = findViewById(R.id.actionbar_toolbar);

        // Seteo del título
        TextView titleText = toolbar.findViewById(R.id.actionbar_title);
        titleText.setText(getResources().getString(R.string.reports));
        titleText.setTypeface(this.typeFaceMuseoSlab500);
        // toolbar is a field inherited from MenuActivity, not a local. Unlike the detail screens,
        // no home-as-up indicator is set.
        setSupportActionBar(toolbar);
    }

    /**
     * Método que se encarga de obtener referencia a todos los views necesarios de la clase
     */
    @Override
    public void bindViews() {

        this.fechaDesdeText = findViewById(R.id.fecha_desde_text);
        this.fechaHastaText = findViewById(R.id.fecha_hasta_text);
        this.buttonReporteActividades = findViewById(R.id.button_reporte_actividades);
        this.buttonReporteCobros = findViewById(R.id.button_reporte_cobros);
    }

    /**
     * Método que se encarga de vincular todos los listeners necesarios
     */
    @Override
    public void bindListeners() {

        // The date fields use touch rather than click listeners, so the presenter sees the raw
        // MotionEvent before the EditText does.
        this.fechaDesdeText.setOnTouchListener(this);
        this.fechaHastaText.setOnTouchListener(this);
        // Passing this works because the activity inherits an OnClickListener implementation
        // through MenuActivity; both buttons share that one handler.
        this.buttonReporteActividades.setOnClickListener(this);
        this.buttonReporteCobros.setOnClickListener(this);
    }

    /**
     * Método que se encarga de establecer la fuente del texto en los views
     */
    @Override
    public void configureViewsWithFont() {

        // Edits
        ((TextView) findViewById(R.id.text_label_desde)).setTypeface(this.typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.text_label_hasta)).setTypeface(this.typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.generating_report_text)).setTypeface(this.typeFaceMuseoSlab300);

        this.fechaDesdeText.setTypeface((this.typeFaceMuseoSlab300));
        this.fechaHastaText.setTypeface((this.typeFaceMuseoSlab300));

        // Botones
        this.buttonReporteActividades.setTypeface(this.typeFaceMuseoSlab700);
        this.buttonReporteCobros.setTypeface(this.typeFaceMuseoSlab700);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Returning true consumes the event, so the EditText's own handling, such as focusing and
        // opening the keyboard, is skipped.
        return presenter.handleOnTouch(view, motionEvent);
    }

    @Override
    public void launchDatePickerDialog(DatePickerPopupDialogListener listener, Date dateToShow) {

        DatePickerPopupDialog dialog = new DatePickerPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setDateToShow(dateToShow);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public String getDateFrom() {

        // Gives the field's current text as shown, or null if the EditText has no text; the
        // presenter must parse and validate the format itself.
        return this.fechaDesdeText.getText() != null ? this.fechaDesdeText.getText().toString() : null;
    }

    @Override
    public String getDateTo() {

        return this.fechaHastaText.getText() != null ? this.fechaHastaText.getText().toString() : null;
    }

    @Override
    public void showGeneratingReport() {

        // Disabling every input while a report is built prevents a second request or a date change
        // mid-generation. hideGeneratingReport undoes exactly these five changes.
        this.buttonReporteCobros.setEnabled(false);
        this.buttonReporteActividades.setEnabled(false);
        this.fechaHastaText.setEnabled(false);
        this.fechaDesdeText.setEnabled(false);
        findViewById(R.id.generating_report_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGeneratingReport() {

        this.buttonReporteCobros.setEnabled(true);
        this.buttonReporteActividades.setEnabled(true);
        this.fechaHastaText.setEnabled(true);
        this.fechaDesdeText.setEnabled(true);
        findViewById(R.id.generating_report_progress).setVisibility(View.GONE);
    }

    @Override
    public void openReportFile(File reportFile) {

        try {
            Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException, which this catch does not handle.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider", reportFile);
            pdfViewIntent.setDataAndType(uri, "application/pdf");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the content URI
            // without any storage permission of its own.
            pdfViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(pdfViewIntent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle ACTION_VIEW for application/pdf.
            showDialogWithAcceptButton(getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public void fillDates(String dateFrom, String dateTo) {

        this.fechaDesdeText.setText(dateFrom);
        this.fechaHastaText.setText(dateTo);
    }

    @Override
    public boolean hasStoragePermissions(int requestCode) {

        boolean hasPermissions = true;
        Integer buildVersion = Build.VERSION.SDK_INT;

        // Sólo en estas versiones de Android se piden permisos de escritura
        if (buildVersion >= Build.VERSION_CODES.M && buildVersion < Build.VERSION_CODES.TIRAMISU) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // false means a request is now pending; the caller should wait for
                // onRequestPermissionsResult rather than retry immediately.
                hasPermissions = false;
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                this.requestPermissions(permissions, requestCode);
            }
        }

        return hasPermissions;
    }

    @Override
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener) {

        // Se muestra el dialogo
        GetStoragePermissionsDialog dialog = new GetStoragePermissionsDialog();
        dialog.setListener(getStoragePermissionsDialogListener);
        dialog.setContext(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state is
        // saved, for example from a permission callback. The trade-off is that the dialog may not
        // be restored after recreation.
        getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
    }

    @Override
    public void launchPermissionsActivity() {

        // Opens this app's system details page, the only place the user can grant a permission
        // once further runtime requests are no longer shown.
        Intent permissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        permissionsIntent.setData(uri);
        startActivity(permissionsIntent);
    }

    @Override
    public void openOptions() {

    }
}
