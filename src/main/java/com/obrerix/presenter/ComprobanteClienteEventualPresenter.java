/*
 * Runs the form for a ClienteEventualNoRegistrado on a receipt. On the first resume it reads the
 * Cliente and an optional existing record from the view's extras, then fills the spinners and the
 * form. While the user types, it searches earlier records by email or document, one
 * FindClienteEventualTask at a time, and opens a selector screen when matches come back;
 * onActivityResult copies the chosen record into the form. validateDataAndContinue checks the
 * form, copies its fields onto eventual and passes it on through continueFlow. Extras must be
 * loaded before any search, because every search reads eventual.getCondicionId().
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.ProvinciaManager;
import com.obrerix.domain.manager.impl.TipoDocumentoManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.FindClienteEventualTask;
import com.obrerix.presenter.task.listener.FindClienteEventualTaskListener;
import com.obrerix.presenter.util.FieldsValidator;
import com.obrerix.presenter.util.validator.CountryFieldValidator;
import com.obrerix.presenter.util.validator.CountryFieldValidatorFactory;
import com.obrerix.view.ComprobanteClienteEventualView;
import com.obrerix.view.activity.ComprobanteClienteEventualSelectorActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class ComprobanteClienteEventualPresenter extends BasePresenter<ComprobanteClienteEventualView> implements FindClienteEventualTaskListener {
    public static final String CLIENTE_EVENTUAL = "CLIENTE_EVENTUAL";
    public static final String CLIENTE = "CLIENTE";

    private static final SimpleDateFormat dateViewFormat = new SimpleDateFormat("dd/MM/yyyy");

    private Cliente cliente;
    /**
     * Starts true and is cleared by the first loadExtras call, so later resumes (for example on
     * return from the selector) do not reload extras or overwrite what the form shows.
     */
    private boolean loadExtras = true;
    private boolean modoEdicion = false;

    /**
     * The record being built; it is seeded from cliente or taken from extras, replaced by the
     * selected match in onActivityResult, and filled from the form just before continueFlow.
     */
    public ClienteEventualNoRegistrado eventual = null;

    private FindClienteEventualTask findTask;
    /**
     * The last keys searched for; a search whose key matches these is not run again, so repeated
     * focus changes on an unchanged field start no new task.
     */
    private String ultimoBusquedaEmail = "";
    private TipoDocumento ultimoBusquedaTipo = null;
    private String ultimoBusquedaNumero = "";
    /**
     * Only buscarPor sets this to true, so a miss after an explicit search moves on to validation,
     * while a miss from a single-field search does nothing.
     */
    private boolean closeViewOnNotFound = false;

    public ComprobanteClienteEventualPresenter(Context context, ComprobanteClienteEventualView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both calls happen only on the first resume, because loadExtras clears the flag tested
        // here.
        if (loadExtras) {
            loadExtras();
            loadInfoToFillLayout();
        }

        // Checked on every resume, so the price-list control stays hidden in edit mode even after
        // returning from another screen.
        if (modoEdicion) {
            view.ocultarListaPrecio();
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * A still-running earlier search is cancelled before the new one starts, so the newest query
     * is the one meant to reach clientsFound or clientsNotFound.
     */
    private void executeTask(FindClienteEventualTask newTask) {
        if (findTask != null && findTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            findTask.cancel(true);
        }

        findTask = newTask;

        findTask.execute();
    }

    /**
     * Does nothing in edit mode or for a null, empty or unchanged email; for example, leaving the
     * field twice with the same address starts only one task.
     */
    public void buscarPorEmail(final String email) {
        if (modoEdicion) {
            return;
        }

        closeViewOnNotFound = false;
        if ((email != null) && (email.length() > 0) && (!email.equals(ultimoBusquedaEmail))) {
            ultimoBusquedaEmail = email;

            FindClienteEventualTask newTask = new FindClienteEventualTask(context, this, email, eventual.getCondicionId());

            executeTask(newTask);
        }
    }

    public void buscarPorNumeroDocumento(final TipoDocumento tipo, final String numero) {
        if (modoEdicion) {
            return;
        }

        closeViewOnNotFound = false;
        // A new search runs when the type differs from the last one (compared by reference) or the
        // number differs; numero is dereferenced only when the type is unchanged.
        if ((tipo != null) && ((ultimoBusquedaTipo != tipo) || (!numero.equals(ultimoBusquedaNumero)))) {
            ultimoBusquedaTipo = tipo;
            ultimoBusquedaNumero = numero;

            FindClienteEventualTask newTask = new FindClienteEventualTask(context, this, tipo, numero, eventual.getCondicionId());

            executeTask(newTask);
        }
    }

    /**
     * In edit mode it goes straight to validation. Otherwise a changed email takes priority, then
     * a changed document type or number, and if neither changed it validates at once, since no new
     * search is needed.
     */
    public void buscarPor(final String email, final TipoDocumento tipo, final String numero) {
        if (modoEdicion) {
            this.validateDataAndContinue();
            return;
        }

        closeViewOnNotFound = true;
        if ((email != null) && (email.length() > 0) && (!email.equals(ultimoBusquedaEmail))) {
            ultimoBusquedaEmail = email;

            FindClienteEventualTask newTask = new FindClienteEventualTask(context, this, email, eventual.getCondicionId());

            executeTask(newTask);
        } else if ((tipo != null) && ((ultimoBusquedaTipo != tipo) || (!numero.equals(ultimoBusquedaNumero)))) {
            ultimoBusquedaTipo = tipo;
            ultimoBusquedaNumero = numero;

            FindClienteEventualTask newTask = new FindClienteEventualTask(context, this, tipo, numero, eventual.getCondicionId());

            executeTask(newTask);
        } else {
            this.validateDataAndContinue();
        }
    }

    @Override
    public void clientsNotFound() {
        // Misses from the field-level searches are ignored; only a search started by buscarPor
        // continues to validation.
        if (closeViewOnNotFound) {
            this.validateDataAndContinue();
        }
    }

    @Override
    public void clientsFound(Collection<ClienteEventualNoRegistrado> coincidencias) {
        Bundle bundle = new Bundle();
        // The matches are stored under "CLIENTES", the key the selector presenter reads back as a
        // List.
        bundle.putSerializable("CLIENTES", (Serializable) coincidencias);

        view.launchClientsFound(ComprobanteClienteEventualSelectorActivity.CLIENTE_SELECCIONADO_REQUEST, bundle);
    }

    /**
     * Only the selector's OK result is handled. The chosen record replaces eventual as a whole, so
     * its own condition and price-list values win over those seeded from cliente. It is marked as
     * loaded from the database and not to be registered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ComprobanteClienteEventualSelectorActivity.CLIENTE_SELECCIONADO_REQUEST) {
            if (resultCode == ComprobanteClienteEventualSelectorActivity.CLIENTE_SELECCIONADO_REQUEST_OK) {
                eventual = (ClienteEventualNoRegistrado) data.getExtras().getSerializable("CLIENTE_SELECCIONADO");
                eventual.setRegistrarCliente(false);
                eventual.setFromDB(true);

                view.setDatos(eventual);
            }
        }
    }

    /**
     * Fills the form. Values 2 and 3 of the seller's administrarNuevosClientes are passed to the
     * view as the check status; 1 and any other value leave it alone. Document types are filtered
     * by the cliente's IVA condition. Any DataException shows a toast and closes the screen.
     */
    private void loadInfoToFillLayout() {
        try {
            final Vendedor vendedor = new VendedorManager(context).find(AppConfiguration.getInstance(context).getUsuarioId());
            if (!vendedor.getAdministrarNuevosClientes().equals(1)) {
                if (vendedor.getAdministrarNuevosClientes().equals(2)) {
                    view.setEventualesCheckStatus(2);
                } else if (vendedor.getAdministrarNuevosClientes().equals(3)) {
                    view.setEventualesCheckStatus(3);
                }
            }

            view.setListaPrecioSpinnerValues(new ListaPrecioManager(context).findHabilitadas());
            view.setTipoDocumentoSpinnerValues(new TipoDocumentoManager(context).findHabilitadas(cliente.getCondicionIVAId()));
            view.setProvinciasSpinnerValues(new ProvinciaManager(context).findAllEnabled());

            view.setDatos(eventual);
        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_getting_data_for_edit_client), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * The presence of the CLIENTE_EVENTUAL key selects edit mode with the record as given.
     * Otherwise a new record takes its condition from cliente's condicionIVAId and its price list
     * from the cliente's default. With no extras, eventual stays null.
     */
    private void loadExtras() {
        if (!loadExtras) {
            return;
        }

        loadExtras = false;

        Bundle extras = view.getExtras();

        if (extras != null) {
            if (extras.containsKey(CLIENTE_EVENTUAL)) {
                cliente = (Cliente) extras.getSerializable(CLIENTE);
                eventual = (ClienteEventualNoRegistrado) extras.getSerializable(CLIENTE_EVENTUAL);

                modoEdicion = true;
            } else {
                cliente = (Cliente) extras.getSerializable(CLIENTE);

                eventual = new ClienteEventualNoRegistrado();
                eventual.setCondicionId(cliente.getCondicionIVAId());
                eventual.setListaPrecioId(cliente.getListaPreciosDefectoId());

                modoEdicion = false;
            }
        }
    }

    public void onOptionItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            view.goBack();
        }
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);

        if (view.getId() == R.id.fab_next) {
            validateDataAndContinue();
        }
    }

    /**
     * Checks run in a fixed order; the first failure shows a dialog, usually focuses the field and
     * returns, so nothing is copied and the flow does not continue.
     */
    private void validateDataAndContinue() {
        ClienteEventualNoRegistrado data = view.getDatos();

        if ((data.getEmail() == null) || (data.getEmail() != null && data.getEmail().length() == 0)) {
            view.showDialogWithAcceptButton(getString(R.string.atention),
                                            context.getResources().getString(R.string.ingrese_email));
            view.focusEmail();
            return;
        }

        if ((data.getNombreComercial() == null) || (data.getNombreComercial() != null && data.getNombreComercial().length() == 0)) {
            view.showDialogWithAcceptButton(getString(R.string.atention),
                                            context.getResources().getString(R.string.ingrese_nombre_comercial));
            view.focusEmail();
            return;
        }

        // The price list is required from the form only when eventual has none; a new record
        // already carries the cliente's default, so this applies when that default was null.
        if (eventual.getListaPrecioId() == null) {
            if (data.getListaPrecioId() == null) {
                view.showDialogWithAcceptButton(getString(R.string.atention),
                                                context.getResources().getString(R.string.seleccione_lista_precios));
                view.focusListaPrecio();
                return;
            }

            eventual.setListaPrecioId(data.getListaPrecioId());
        }

        if (data.getProvinciaId() == null) {
            view.showDialogWithAcceptButton(getString(R.string.atention),
                                            context.getResources().getString(R.string.seleccione_provincia));
            view.focusProvincia();
            return;
        }

        // The country validator is resolved from the configured country name and is used only for
        // the tax-key check below.
        final String pais = ParameterConfiguration.getInstance(context).getNombrePais();
        final CountryFieldValidator validator = CountryFieldValidatorFactory.getValidatorForCountry(pais);

        // When the customer is to be registered, a document type, a document number, a razón
        // social and a street are also required.
        if (data.getRegistrarCliente()) {
            if (data.getTipoDocumentoId() == null) {
                view.showDialogWithAcceptButton(getString(R.string.atention),
                                                context.getResources().getString(R.string.ingrese_nro_documento));
                return;
            }

            if ((data.getNumeroDocumento() == null) || (data.getNumeroDocumento() != null && data.getNumeroDocumento().length() == 0)) {
                view.showDialogWithAcceptButton(getString(R.string.atention),
                                                context.getResources().getString(R.string.ingrese_nro_documento));
                view.focusNroDocumento();
                return;
            }

            // A blank razón social takes the nombre comercial, which the check above has already
            // required to be non-empty.
            if ((data.getRazonSocial() == null) || (data.getRazonSocial() != null && data.getRazonSocial().length() == 0)) {
                if (data.getNombreComercial() != null) {
                    data.setRazonSocial(data.getNombreComercial());
                }
            }

            if ((data.getRazonSocial() == null) || (data.getRazonSocial() != null && data.getRazonSocial().length() == 0)) {
                if (data.getNombreComercial() != null) {
                    view.showDialogWithAcceptButton(getString(R.string.atention),
                                                    context.getResources().getString(R.string.ingrese_rason_social));
                }

                view.focusRazonSocial();
                return;
            }

            if ((data.getCalle() == null) || (data.getCalle() != null && data.getCalle().length() == 0)) {
                view.showDialogWithAcceptButton(getString(R.string.atention),
                                                context.getResources().getString(R.string.ingrese_calle));
                view.focusCalle();
                return;
            }
        }

        // This check runs whenever a number and a type are present, whether or not the customer is
        // being registered.
        if ((data.getNumeroDocumento() != null) && (data.getNumeroDocumento().length() > 0) && (data.getTipoDocumentoId() != null) ) {
            TipoDocumento tipo = view.getTipoDocumento();

            // Only types with code "80" or "86" are checked, and any exception from the validator
            // counts as an invalid number.
            if (tipo.getCodigo().equals("80") || tipo.getCodigo().equals("86")) {
                try {
                    validator.validateClaveTributaria(data.getNumeroDocumento());
                } catch (Exception e) {
                    view.showDialogWithAcceptButton(getString(R.string.atention),
                                                    context.getResources().getString(R.string.invalid_cuit));
                    view.focusNroDocumento();
                    return;
                }
            }
        }

        if ((data.getEmail() != null) && (data.getEmail().length() > 0)) {
            // The format check uses the trimmed email, but the untrimmed value is what gets copied
            // onto eventual.
            if (!FieldsValidator.validateEmail(data.getEmail().trim())) {
                view.showDialogWithAcceptButton(getString(R.string.atention),
                                                context.getResources().getString(R.string.invalid_data_for_email));
                view.focusEmail();
                return;
            }
        }

        // Fields are copied onto the existing eventual instead of replacing it, so condicionId,
        // listaPrecioId and the fromDB flag keep their earlier values.
        eventual.setRegistrarCliente(data.getRegistrarCliente());
        eventual.setNombreComercial(data.getNombreComercial());
        eventual.setRazonSocial(data.getRazonSocial());
        eventual.setTipoDocumentoId(data.getTipoDocumentoId());
        eventual.setNumeroDocumento(data.getNumeroDocumento());
        eventual.setCalle(data.getCalle());
        eventual.setNumero(data.getNumero());
        eventual.setPiso(data.getPiso());
        eventual.setDepartamento(data.getDepartamento());
        eventual.setLocalidad(data.getLocalidad());
        eventual.setCodigoPostal(data.getCodigoPostal());
        eventual.setPaisId(data.getPaisId());
        eventual.setProvinciaId(data.getProvinciaId());
        eventual.setTelefono(data.getTelefono());
        eventual.setEmail(data.getEmail());

        Bundle bundle = new Bundle();
        // This is the same key loadExtras treats as the signal for edit mode.
        bundle.putSerializable(CLIENTE_EVENTUAL, eventual);

        view.continueFlow(bundle);
    }
}
