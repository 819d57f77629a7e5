/*
 * Drives a screen that shows and edits a document's additional data: one control per classifier
 * and, optionally, a delivery place. On the first onResume it reads the launch extras once. It
 * either renders a final list of ClasificadorDocumento as given, or loads the classifiers
 * configured for the receipt type and pairs each with any value already entered. In edit mode the
 * OK action reads every generated control back into ClasificadorDocumento objects and returns
 * them, with the selected delivery place, through the view. Outside edit mode, back, OK and the
 * discard dialog all leave without changes.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.view.DatosAdicionalesView;
import com.obrerix.view.dialog.listener.DiscardDatosAdicionalesDialogListener;
import com.obrerix.view.util.ClasificadorControlGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DatosAdicionalesPresenter extends BasePresenter<DatosAdicionalesView> implements DiscardDatosAdicionalesDialogListener {

    /**
     * Keys read from the launch extras in loadExtras; CLASIFICADORES_DOCUMENTO and
     * CURRENT_LUGAR_ENTREGA are also the keys of the result bundle built when saving.
     */
    public final static String EDIT_MODE = "EDIT_MODE";
    public final static String TIPO_COMPROBANTE_ID = "TIPO_COMPROBANTE_ID";
    public final static String DOCUMENT_GUID = "DOCUMENT_GUID";

    public final static String FINAL_CLASIFICADORES_DOCUMENTO = "FINAL_CLASIFICADORES_DOCUMENTO";
    public final static String CLASIFICADORES_DOCUMENTO = "CLASIFICADORES_DOCUMENTO";

    public final static String CURRENT_LUGAR_ENTREGA = "CURRENT_LUGAR_ENTREGA";
    public final static String FINAL_LUGAR_ENTREGA = "FINAL_LUGAR_ENTREGA";
    public final static String CLIENTE_DOMICILIOS = "CLIENTE_DOMICILIOS";
    public final static String SHOW_LUGAR_ENTREGA = "SHOW_LUGAR_ENTREGA";

    public final static String MESSAGE_ERROR = "MESSAGE_ERROR";

    /**
     * Result code passed along with the save bundle to goBackWithClasificadores.
     */
    public static final int DATOS_ADICIONALES_ADDED_RESULT_CODE = 99;

    /**
     * Read from EDIT_MODE, and false when that key is absent because Bundle.getBoolean defaults to
     * false; it decides whether controls are editable and whether OK returns data.
     */
    private boolean isEditMode;
    /**
     * Set only on the path that builds controls from the receipt type, and stays null on the
     * FINAL_CLASIFICADORES_DOCUMENTO path; it is stamped onto entries created for controls that
     * had no prior value.
     */
    private String documentGuid;
    private String messageError;

    /**
     * Lets loadExtras add the controls only once per presenter; without it each onResume would
     * append another full set of views to the container.
     */
    private boolean loadExtras = true;

    public DatosAdicionalesPresenter(Context context, DatosAdicionalesView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExtras();
    }

    @Override
    public void onDiscardDatosAdicionalesModificationsSelected() {
        view.goBackWithoutChanges();
    }

    /**
     * In edit mode, asks for confirmation only when the view shows some additional data; the
     * no-data state and every non-edit screen just leave without changes.
     */
    public void handleOnBackPressed() {
        if (isEditMode) {
            if (hasSomeDatoAdicional()) {
                view.showDialogDiscardDatosAdicionales(this);
            } else {
                view.goBackWithoutChanges();
            }
        } else {
            view.goBackWithoutChanges();
        }
    }

    /**
     * The toolbar home item goes through the same back flow as the device back key, R.id.action_ok
     * saves, and other ids are ignored.
     */
    public void onOptionsItemSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                handleOnBackPressed();
                break;
            case R.id.action_ok:
                handleDataSave();
                break;
        }
    }

    private void loadExtras() {

        if (loadExtras) {

            // Cleared before the extras are read, so later resumes skip this block even when the
            // extras turn out to be null.
            loadExtras = false;

            Bundle extras = view.getExtras();

            if (extras != null) {

                isEditMode = extras.getBoolean(EDIT_MODE);

                // The delivery place appears only when SHOW_LUGAR_ENTREGA is true. A non-null
                // FINAL_LUGAR_ENTREGA wins and is shown read-only; otherwise the client's
                // addresses are offered with CURRENT_LUGAR_ENTREGA preselected, and either of
                // those may be null.
                if (extras.containsKey(SHOW_LUGAR_ENTREGA) && extras.getBoolean(SHOW_LUGAR_ENTREGA)) {

                    if (extras.containsKey(FINAL_LUGAR_ENTREGA) && extras.getSerializable(FINAL_LUGAR_ENTREGA) != null) {
                        showLugarEntregaDisabled((Domicilio) extras.getSerializable(FINAL_LUGAR_ENTREGA));
                    } else {
                        showLugarEntregaOptions((ArrayList<Domicilio>) extras.getSerializable(CLIENTE_DOMICILIOS), (Domicilio) extras.getSerializable(CURRENT_LUGAR_ENTREGA));
                    }

                }

                // A non-null final list is rendered without touching the database; otherwise
                // classifiers are loaded for TIPO_COMPROBANTE_ID (0 if the key is missing, since
                // getInt defaults to 0) and matched against CLASIFICADORES_DOCUMENTO.
                if (extras.containsKey(FINAL_CLASIFICADORES_DOCUMENTO) && extras.getSerializable(FINAL_CLASIFICADORES_DOCUMENTO) != null) {
                    fillViewWithComprobantes((ArrayList<ClasificadorDocumento>) extras.getSerializable(FINAL_CLASIFICADORES_DOCUMENTO));
                } else {
                    int tipoComprobanteId = extras.getInt(TIPO_COMPROBANTE_ID);
                    ArrayList<ClasificadorDocumento> clasificadoresForDocument = (ArrayList<ClasificadorDocumento>) extras.getSerializable(CLASIFICADORES_DOCUMENTO);
                    documentGuid = extras.getString(DOCUMENT_GUID);
                    fillViewWithComprobantes(tipoComprobanteId, clasificadoresForDocument);
                }

                // A passed-in error message is shown as a long toast only when it is non-empty.
                if (extras.containsKey(MESSAGE_ERROR)) {
                    messageError = extras.getString(MESSAGE_ERROR);
                    if (messageError != null && messageError.length() > 0) {
                        Toast.makeText(context, messageError, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void showLugarEntregaOptions(ArrayList<Domicilio> domicilios, Domicilio selectedDomicilio) {
        view.showLugarEntregaDatoAdicional(domicilios, selectedDomicilio);
    }

    private void showLugarEntregaDisabled(Domicilio lugarEntregaSelected) {
        view.showLugarEntregaDatoAdicionalDisabled(lugarEntregaSelected);
    }

    /**
     * Rendering path for a final list: a null or empty list shows the no-classifier state instead
     * of controls.
     */
    private void fillViewWithComprobantes(ArrayList<ClasificadorDocumento> clasificadoresForDocument) {
        if (clasificadoresForDocument != null && !clasificadoresForDocument.isEmpty()) {
            fillViewWithPreviousData(clasificadoresForDocument);
        } else {
            view.showNoClasificadoresForDocument();
        }
    }

    /**
     * A DataException from the manager shows an error toast and closes the screen without changes;
     * a null or empty classifier collection shows the no-classifier state.
     */
    private void fillViewWithComprobantes(int tipoComprobanteId, ArrayList<ClasificadorDocumento> clasificadoresForDocument) {

        try {
            ClasificadorManager clasificadorManager = new ClasificadorManager(context);
            Collection<Clasificador> clasificadores = clasificadorManager.findClasificadoresForTipoComprobante(tipoComprobanteId);

            if (clasificadores != null && !clasificadores.isEmpty()) {
                fillViewWithComprobantesAndPreviousData(clasificadores, clasificadoresForDocument);

            } else {
                view.showNoClasificadoresForDocument();
            }

        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_getting_clasificadores), Toast.LENGTH_LONG).show();
            view.goBackWithoutChanges();
        }
    }

    /**
     * Builds one control per configured classifier, in the manager's order. Each control gets the
     * entered value whose code matches, or null when none matches, in which case the generator
     * builds it with no prior value.
     */
    private void fillViewWithComprobantesAndPreviousData(Collection<Clasificador> clasificadores, ArrayList<ClasificadorDocumento> clasificadoresForDocument) {

        for (Clasificador clasificador : clasificadores) {
            ClasificadorDocumento clasificadorDocumento = findClasificadorDocumentoByClasificador(clasificadoresForDocument, clasificador);
            View clasificadorView = ClasificadorControlGenerator.getControlForClasificador(context, isEditMode, clasificador, clasificadorDocumento);
            view.addClasificadorView(clasificadorView);
        }

    }

    /**
     * Entries failing isValidClasificadorDocumento are skipped, so the screen can show fewer
     * controls than the list has entries.
     */
    private void fillViewWithPreviousData(ArrayList<ClasificadorDocumento> clasificadoresForDocument) {

        for (ClasificadorDocumento clasificadorDocumento : clasificadoresForDocument) {
            if (clasificadorDocumento.isValidClasificadorDocumento()) {
                View clasificadorView = ClasificadorControlGenerator.getControlForClasificador(context, isEditMode, clasificadorDocumento);
                view.addClasificadorView(clasificadorView);
            }
        }
    }

    /**
     * Linear scan returning the first entry whose classifier code equals the classifier's code;
     * later duplicates are ignored, and a null or empty list yields null.
     */
    private ClasificadorDocumento findClasificadorDocumentoByClasificador(ArrayList<ClasificadorDocumento> clasificadoresForDocument, Clasificador clasificador) {

        if (clasificadoresForDocument != null && !clasificadoresForDocument.isEmpty()) {

            for (ClasificadorDocumento clasificadorDocumentoToCheck : clasificadoresForDocument) {
                if (clasificadorDocumentoToCheck.getClasificadorCodigo().equals(clasificador.getCodigo())) {
                    return clasificadorDocumentoToCheck;
                }
            }
        }

        return null;
    }

    /**
     * True unless the view is in its no-data state.
     */
    private boolean hasSomeDatoAdicional() {
        return !view.isDisplayingNoDatosAdicionales();
    }

    /**
     * Only edit mode sends data back; outside it OK behaves like leaving without changes.
     */
    private void handleDataSave() {
        if (isEditMode) {
            Bundle extras = buildExtrasForPreviousActivity();
            view.goBackWithClasificadores(extras, DATOS_ADICIONALES_ADDED_RESULT_CODE);

        } else {
            view.goBackWithoutChanges();
        }

    }

    /**
     * The classifier list is always put under CLASIFICADORES_DOCUMENTO. The delivery place is
     * added only when the view reports a selection. The ArrayList cast holds because
     * getClasificadoresForDocument builds an ArrayList.
     */
    private Bundle buildExtrasForPreviousActivity() {

        List<ClasificadorDocumento> clasificadorDocumentoList = getClasificadoresForDocument();
        Domicilio lugarEntregaSelected = getLugarEntregaSelected();

        Bundle extras = new Bundle();
        extras.putSerializable(CLASIFICADORES_DOCUMENTO, (ArrayList<ClasificadorDocumento>) clasificadorDocumentoList);
        if (lugarEntregaSelected != null) {
            extras.putSerializable(CURRENT_LUGAR_ENTREGA, lugarEntregaSelected);
        }

        return extras;
    }

    private Domicilio getLugarEntregaSelected() {
        return view.getLugarEntregaSelected();
    }

    /**
     * Walks the view's classifier container child by child in display order and adds one entry per
     * child. Every child must be a generated classifier control carrying the tags read in
     * getClasificadorDocumentoForClasificadorView.
     */
    private List<ClasificadorDocumento> getClasificadoresForDocument() {

        List<ClasificadorDocumento> clasificadorDocumentoList = new ArrayList<>();

        LinearLayout clasificadoresView = view.getClasificadoresView();

        for (int i = 0; i < clasificadoresView.getChildCount(); i++) {
            ClasificadorDocumento clasificadorDocumento = getClasificadorDocumentoForClasificadorView(clasificadoresView.getChildAt(i));
            clasificadorDocumentoList.add(clasificadorDocumento);
        }

        return clasificadorDocumentoList;
    }

    /**
     * The control's tags hold its Clasificador and, when a prior value existed, its
     * ClasificadorDocumento, which is then updated in place. Without one, a new entry is filled
     * from the classifier's name, code and value type plus documentGuid. In both cases the entered
     * code and value are overwritten from the control.
     */
    private ClasificadorDocumento getClasificadorDocumentoForClasificadorView(View clasificadorView) {
        Clasificador clasificador = (Clasificador) clasificadorView.getTag(R.id.clasificador_in_view);
        ClasificadorDocumento clasificadorDocumento = (ClasificadorDocumento) clasificadorView.getTag(R.id.clasificador_documento_in_view);
        if (clasificadorDocumento == null) {
            clasificadorDocumento = new ClasificadorDocumento();
            clasificadorDocumento.setClasificador(clasificador);
            clasificadorDocumento.setClasificadorNombre(clasificador.getNombre());
            clasificadorDocumento.setClasificadorCodigo(clasificador.getCodigo());
            clasificadorDocumento.setDocumentoGuid(documentGuid);
            clasificadorDocumento.setTipo(String.valueOf(clasificador.getTipoValor()));
        }
        clasificadorDocumento.setValorIngresadoCodigo(getValorIngresadoCodigoFromView(clasificadorView));
        clasificadorDocumento.setValorIngresado(getValorIngresadoFromView(clasificadorView));

        return clasificadorDocumento;
    }

    /**
     * A control with a spinner yields the selected option's code, or null when nothing is
     * selected; any other control is read as the trimmed text of its edit text.
     */
    private String getValorIngresadoCodigoFromView(View clasificadorView) {
        if (clasificadorView.findViewById(R.id.value_spinner) != null) {
            Spinner spinner = clasificadorView.findViewById(R.id.value_spinner);
            ClasificadorOpcion clasificadorOpcion = (ClasificadorOpcion) spinner.getSelectedItem();
            return clasificadorOpcion != null ? clasificadorOpcion.getCodigo() : null;
        } else {
            EditText inputControl = clasificadorView.findViewById(R.id.value_edit_text);
            return inputControl.getText().toString().trim();
        }
    }

    /**
     * Same lookup as getValorIngresadoCodigoFromView but returns the option's valor. For text
     * controls the code and value end up identical; input " 12 " stores "12" in both.
     */
    private String getValorIngresadoFromView(View clasificadorView) {
        if (clasificadorView.findViewById(R.id.value_spinner) != null) {
            Spinner spinner = clasificadorView.findViewById(R.id.value_spinner);
            ClasificadorOpcion clasificadorOpcion = (ClasificadorOpcion) spinner.getSelectedItem();
            return clasificadorOpcion != null ? clasificadorOpcion.getValor() : null;
        } else {
            EditText inputControl = clasificadorView.findViewById(R.id.value_edit_text);
            return inputControl.getText().toString().trim();
        }
    }

}
