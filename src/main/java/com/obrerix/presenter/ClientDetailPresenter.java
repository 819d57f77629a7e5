package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.presenter.task.ExportComposicionSaldosTask;
import com.obrerix.presenter.task.listener.ExportPDFTaskListener;
import com.obrerix.view.ClientDetailView;
import com.obrerix.view.dialog.listener.SureToDeleteClienteDialogListener;

import java.io.File;

public class ClientDetailPresenter extends BasePresenter<ClientDetailView> implements SureToDeleteClienteDialogListener, ExportPDFTaskListener {


    public static final String CLIENT_GUID = "CLIENT_GUID";
    public static final String CLIENT_ID = "CLIENT_ID";

    /**
     * The caller receives this code through goBackWithResult once a deletion has succeeded.
     */
    public static final int RESULT_CODE_CLIENT_DELETED = 1000;

    public Cliente cliente;

    /**
     * Ensures extras load only once across resumes. modifyClient resets it so the client is
     * re-read when the edit screen returns.
     */
    private boolean extrasLoaded = false;


    //region Constructors

    public ClientDetailPresenter(final Context context, final ClientDetailView view) {
        super(context, view);
    }

    //endregion

    //region Public methods

    @Override
    public void onResume() {
        super.onResume();

        if (!extrasLoaded)
            loadExtras();
    }

    @Override
    public void handleClick(final View view) {
        switch (view.getId()) {
            case R.id.general_info_button:
            case R.id.client_emails_button:
            case R.id.client_domicilio_button:
            case R.id.client_telefonos_button:
            case R.id.impuestos_button:
            case R.id.descuentos_button:
                // All section buttons share one handler, which receives the clicked view to decide
                // which layout to toggle.
                this.view.showOrHideLayout(view);
                break;
            case R.id.exportar_link:
                exportComposicionSaldos();
                break;
        }
    }

    //endregion

    //region SureToDeleteClienteDialogListener

    @Override
    public void onDeleteClientSelected() {
        try {
            ClienteManager clienteManager = new ClienteManager(context);
            clienteManager.delete(cliente);

            // The screen closes only after the delete succeeds. On DataException it stays open and
            // shows the error.
            view.goBackWithResult(RESULT_CODE_CLIENT_DELETED);
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_trying_to_delete_client));
        }
    }

    //endregion

    //region ExportPDFTaskListener

    @Override
    public void onStop() {
    }

    @Override
    public void onReportGenerated(File file) {
        view.showFile(file);
    }

    @Override
    public void onErrorGeneratingReport() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_generating_report));
    }

    //endregion

    //region Public methods

    /**
     * Method we use to handle when a item from the application menu is selected and depending
     * of which option is selected we go back, we modify, or we delete the client
     * @param item selected menu item
     */
    public void handleOnOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.modify_client:
                modifyClient();
                break;
            case R.id.delete_client:
                handleClientDeletion();
                break;
            // Respond to the action bar's Up button
            case android.R.id.home:
                view.goBack();
                break;
        }
    }

    //endregion

    //region Private methods

    /**
     * Method in charge of getting the information passed to this activity
     */
    private void loadExtras() {
        // The flag is set before loading, so a path that calls goBack is not retried on the next
        // onResume.
        extrasLoaded = true;
        Bundle extras = view.getExtras();
        if (extras != null) {
            // The GUID takes precedence over the id. Bundle.getInt returns 0 for a missing key, so
            // the id must be positive to count. With neither key present the screen closes.
            if (extras.containsKey(CLIENT_GUID) && extras.getString(CLIENT_GUID) != null)
                getInformationForClientByClientGuid(extras.getString(CLIENT_GUID));
            else if (extras.containsKey(CLIENT_ID) && extras.getInt(CLIENT_ID) > 0)
                getInformationForClientByClientId(extras.getInt(CLIENT_ID));
            else
                view.goBack();
        } else
            view.goBack();
    }

    /**
     * Method in charge of loading the information for the client based on his id,
     * in case of an error we show a message and go back
     *
     * @param clienteId id of the client
     */
    private void getInformationForClientByClientId(final int clienteId) {
        try {
            ClienteManager clienteManager = new ClienteManager(context);
            cliente = clienteManager.find(clienteId);
            // The second lookup supplies the list-row data that fillGeneralInformation shows
            // alongside the entity.
            ClientForList clientForList = (ClientForList)clienteManager.findClientForList(clienteId);

            fillInformationWithClient(clientForList);
        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_getting_information_for_client), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Method we use to get the information for the client based on the clients guid,
     * in case of an error we show a message and go back
     *
     * @param clientGuid guid of the client
     */
    private void getInformationForClientByClientGuid(final String clientGuid) {
        try {
            ClienteManager clienteManager = new ClienteManager(context);
            cliente = clienteManager.findForGUID(clientGuid);
            // The list-row lookup uses the id of the client just found by GUID, so both lookups
            // refer to the same record.
            ClientForList clientForList = (ClientForList)clienteManager.findClientForList(cliente.getClienteId());

            fillInformationWithClient(clientForList);
        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_getting_information_for_client), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * Method we use to fill the information on each section (General information, emails,
     * phones, etc) when the information is obtained correctly
     *
     * @param clientForList list view data of the client
     */
    private void fillInformationWithClient(ClientForList clientForList) {
        view.fillGeneralInformation(cliente, clientForList);

        // Each section is filled only when its collection is non-null and non-empty. Otherwise the
        // view is left as it was.
        if (cliente.getEmails() != null && cliente.getEmails().size() > 0)
            view.fillEmailsInformation(cliente.getEmails());
        if (cliente.getDomicilios() != null && cliente.getDomicilios().size() > 0)
            view.fillAddressesInformation(cliente.getDomicilios());
        if (cliente.getTelefonos() != null && cliente.getTelefonos().size() > 0)
            view.fillPhonesInformation(cliente.getTelefonos());
        if (cliente.getImpuestos() != null && cliente.getImpuestos().size() > 0)
            view.fillTaxesInformation(cliente.getImpuestos());
        if (cliente.getDescuentos() != null && cliente.getDescuentos().size() > 0)
            view.fillDiscountsInformation(cliente.getDescuentos());
    }

    /**
     * Method in charge of checking if the current client can be deleted and, if so,
     * asking the user to confirm the deletion
     */
    private void handleClientDeletion() {
        ClienteManager clienteManager = new ClienteManager(context);

        // An approved client is rejected before any database query. Otherwise canDeleteClient
        // decides, and a DataException from that check shows its own message.
        if (cliente.approved()) {
            view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.cannot_delete_client));
            return;
        } else {
            try {
                if (!clienteManager.canDeleteClient(cliente.getClienteGUID())) {
                    view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.cannot_delete_client));
                    return;
                }
            } catch (DataException e) {
                view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.error_while_checking_if_can_delete_client));
                return;
            }
        }

        // Nothing is deleted here. Deletion happens only in onDeleteClientSelected, after the user
        // confirms.
        view.showDialogSureToDeleteClient(this);
    }

    /**
     * Method where we handle when the user selected modify client, this method
     * sends the client to the client detail view to open the client edit activity
     */
    private void modifyClient() {
        extrasLoaded = false;
        Bundle extras = new Bundle();
        // The client entity is passed as a Serializable under the "CLIENTE" key.
        extras.putSerializable("CLIENTE", cliente);
        view.launchModifyClientActivity(extras);
    }

    /**
     * Method in charge of generating the composicion de saldos report
     */
    private void exportComposicionSaldos() {
        // The report is generated by the task, and its outcome arrives through onReportGenerated
        // or onErrorGeneratingReport.
        new ExportComposicionSaldosTask(context, cliente, this).execute();
    }

    //endregion
}
