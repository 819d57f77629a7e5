/*
 * Loads a client's invoices through GetFacturasACobrarTask, shows them, and hands the chosen one
 * back to the calling screen. The user can instead type an associated voucher by hand: type,
 * branch, number and issue date. Either path ends in view.sendOnItemSelected with code 4000, but
 * each uses different bundle keys. The client id and proforma flag come from the screen extras,
 * which are read once just before the first load. Touching the date field opens a date picker, and
 * saveFecha writes the chosen date back into the field remembered in dateViewForUpdate.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obrerix.R;
import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.sync.task.GetFacturasACobrarTask;
import com.obrerix.sync.task.listener.GetFacturasACobrarListener;
import com.obrerix.view.FacturaComprobanteAsociadoView;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacturaComprobanteAsociadoPresenter extends BasePresenter<FacturaComprobanteAsociadoView>
        implements DatePickerPopupDialogListener, GetFacturasACobrarListener {

    /**
     * Extra keys read by loadExtras. The client id must be stored as an int and the proforma flag
     * as a boolean.
     */
    public static final String CLIENTE_ID      = "CLIENTE_ID";
    public static final String ES_PROFORMA     = "ES_PROFORMA";

    private List<FacturaCabeceraDTO> data;
    private Integer clienteId;
    private Boolean esProforma;

    private GetFacturasACobrarTask getTask;

    /**
     * A single static formatter does both parsing and formatting of the date field, so text shown
     * and text read back use the same dd/MM/yyyy layout.
     */
    private static final SimpleDateFormat dateViewFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Set by showDatePickerForView before the dialog opens. saveFecha depends on that order,
     * because it writes into whatever field was stored here last.
     */
    private EditText dateViewForUpdate;

    private boolean loadExtras = true;

    public FacturaComprobanteAsociadoPresenter(Context context, FacturaComprobanteAsociadoView view) {
        super(context, view);
    }

    private void loadExtras() {
        // The guard makes the extras load once per presenter, so later resumes keep the values
        // already read. If there are no extras, clienteId and esProforma stay null and are passed
        // to the task as null.
        if(!this.loadExtras) return;
        this.loadExtras = false;
        Bundle extras = view.getExtras();
        if (extras != null) {
            this.clienteId      = extras.getInt(CLIENTE_ID);
            this.esProforma     = extras.getBoolean(ES_PROFORMA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load is attempted while no data has arrived and no live task is running, so a load
        // that failed or was cancelled in onStop is retried on later resumes.
        if(this.data == null && (getTask == null || getTask.isCancelled()
                || getTask.getStatus() == AsyncTask.Status.FINISHED)){
            // Extras are read here, just before the task is built, because the task needs
            // clienteId and esProforma.
            this.loadExtras();
            getTask = new GetFacturasACobrarTask(context, this.clienteId, this.esProforma, this);
            getTask.execute();
        }
    }

    @Override
    public void onStop() {
        // Only a running task is cancelled. Its isCancelled state then lets the next onResume
        // start a new load.
        if(getTask != null && getTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            getTask.cancel(true);
        }
    }

    //BEGIN - Implementacion de GetFacturasACobrarListener

    @Override
    public void getFacturasACobrarFinalizedOk(List<FacturaCabeceraDTO> data) {
        // Once data is kept, later onResume calls skip the reload.
        this.data = data;
        view.showComprobantes(this.data);
    }

    @Override
    public void getFacturasACobrarFinalizedError() {
        // data stays null, so the next onResume tries the load again.
        view.showComprobantesErrorMessage();
    }

    //END - Implementacion de GetFacturasACobrarListener

    //region Implementacion de metodos de BasePresenter
    public void onOptionItemSelected(int id){
        switch(id){
            case android.R.id.home:
                this.view.goBack();
                break;
            case R.id.action_ok:
                this.validateDataAndContinue();
                break;
        }
    }

    @Override
    public void handleClick(View view){
        super.handleClick(view);
        switch (view.getId()){
            case R.id.fab_next:
                this.validateDataAndContinue();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: type, number, branch, then date. The first missing one
     * shows its own dialog and stops, so only one message appears at a time.
     */
    private void validateDataAndContinue() {
        Integer comprobanteAsociadoTipo = this.view.getTipo();
        if(comprobanteAsociadoTipo == null){
            this.view.showDialogWithAcceptButton(this.getString(R.string.atention), this.context.getResources().getString(R.string.seleccione_tipo_comprobante));
            return;
        }

        String comprobantePrefijo = this.view.getComprobanteNumero();
        if(comprobantePrefijo == null || comprobantePrefijo.length() <= 0){
            this.view.showDialogWithAcceptButton(this.getString(R.string.atention), this.context.getResources().getString(R.string.seleccione_comrprobante_numero));
            return;
        }

        String comprobanteSucursal = this.view.getComprobanteSucursal();
        if(comprobanteSucursal == null || comprobanteSucursal.length() <= 0){
            this.view.showDialogWithAcceptButton(this.getString(R.string.atention), this.context.getResources().getString(R.string.seleccione_comprobante_sucursal));
            return;
        }

        Date fecha = this.view.getFecha();
        if(fecha == null){
            this.view.showDialogWithAcceptButton(this.getString(R.string.atention), this.context.getResources().getString(R.string.seleccione_fecha_emision));
            return;
        }

        // The id is empty because nothing was picked from the list. The number is built as
        // branch-number, so branch "0001" and number "00001234" become "0001-00001234".
        this.doSelect("", comprobanteAsociadoTipo, comprobanteSucursal+"-"+comprobantePrefijo, fecha);
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds FacturaCabeceraDTO items.
        FacturaCabeceraDTO item = (FacturaCabeceraDTO)parent.getItemAtPosition(position);
        this.selectItem(item);
    }

    public void selectItem(FacturaCabeceraDTO item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("COMPROBANTE_ASOCIADO", item);
        // Uses the same code 4000 as doSelect, so the receiver tells the two paths apart by key:
        // COMPROBANTE_ASOCIADO here, COMPROBANTE_ASOCIADO_SELECCIONADO_* there.
        this.view.sendOnItemSelected(bundle, 4000);
    }

    private void doSelect(String id, Integer tipo, String nroComprobante, Date fecha) {
        Bundle bundle = new Bundle();
        bundle.putString("COMPROBANTE_ASOCIADO_SELECCIONADO_ID", id);
        bundle.putInt("COMPROBANTE_ASOCIADO_SELECCIONADO_TIPO", tipo);
        bundle.putString("COMPROBANTE_ASOCIADO_SELECCIONADO_NRO", nroComprobante);
        bundle.putSerializable("COMPROBANTE_ASOCIADO_SELECCIONADO_FECHA", fecha);
        this.view.sendOnItemSelected(bundle, 4000);
    }

    @Override
    public boolean handleOnTouch(View v, MotionEvent event) {
        // Only a finger lift opens the picker. The method returns true for every event, so all
        // touches on watched views count as handled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()){
                case R.id.comprobante_fecha:
                    this.showDatePickerForView((EditText)v);
                    break;
            }
        }
        return true;
    }
    //endregion

    private void showDatePickerForView(EditText editText){
        // Empty or unparseable text makes the picker start on the current date.
        Date date = this.castStringToDateFromView(editText.getText().toString().trim());
        this.dateViewForUpdate = editText;
        this.view.launchDatePickerDialog(this, date);
    }

    //region Implementacion de metodos de DatePickerPopupDialogListener
    @Override
    public void saveFecha(Date date) {
        this.dateViewForUpdate.setText(this.castDateToStringForView(date));
    }

    @Override
    public Date getFecha() {
        return null;
    }
    //endregion

    private Date castStringToDateFromView(String value){
        try {
            // SimpleDateFormat is lenient by default, so a day such as 32 rolls into the next
            // month instead of failing.
            return dateViewFormat.parse(value);
        } catch (ParseException ex) {
            return new Date();
        }
    }

    private String castDateToStringForView(Date value){
        return dateViewFormat.format(value);
    }
}
