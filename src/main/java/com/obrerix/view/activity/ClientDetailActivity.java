/*
 * Shows one client's record as a screen of collapsible sections (general data, emails, addresses,
 * phones, taxes, discounts) and serves as the passive ClientDetailView for ClientDetailPresenter.
 * Header clicks and menu selections go straight to the presenter, which calls back into the fill
 * methods, showFile, the launch methods and the delete dialog. The activity itself only binds
 * views, toggles visibility and starts intents. bindViews must run before bindListeners,
 * configureViewsWithFont and the fill methods, because they all use the bound fields, and
 * configureActionBar must set toolbar before fillGeneralInformation rewrites the title. The
 * options menu reads presenter.cliente, so the presenter must already hold a client when the menu
 * is created.
 */
package com.obrerix.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.presenter.ClientDetailPresenter;
import com.obrerix.view.ClientDetailView;
import com.obrerix.view.activity.adapter.ClientDetailsAddressAdapter;
import com.obrerix.view.activity.adapter.ClientDetailsDiscountsAdapter;
import com.obrerix.view.activity.adapter.ClientDetailsEmailsAdapter;
import com.obrerix.view.activity.adapter.ClientDetailsPhonesAdapter;
import com.obrerix.view.activity.adapter.ClientDetailsTaxesAdapter;
import com.obrerix.view.dialog.SureToDeleteClientDialog;
import com.obrerix.view.dialog.listener.SureToDeleteClienteDialogListener;

import java.io.File;
import java.util.List;

/**
 * Activity para mostrar la ficha detallada de un cliente.
 */
public class ClientDetailActivity  extends BaseActivity<ClientDetailPresenter> implements ClientDetailView, View.OnClickListener{

    /**
     * Each section has a header button that receives clicks and an inner layout that
     * showOrHideLayout collapses or expands; the five list sections also have a main container
     * that, in this class, is only ever made visible, by the matching fill method.
     */
    private LinearLayout generalInfoButton;
    private LinearLayout generalInfoLayout;
    private TextView nombreComercialText;
    private TextView razonSocialText;
    private TextView condicionIVAText;
    private TextView claveTributariaText;
    private LinearLayout emailsMainContainer;
    private LinearLayout emailsButton;
    private LinearLayout emailsLayout;
    private LinearLayout domiciliosMainContainer;
    private LinearLayout domiciliosButton;
    private LinearLayout domiciliosLayout;
    private LinearLayout telefonosMainContainer;
    private LinearLayout telefonosButton;
    private LinearLayout telefonosLayout;
    private LinearLayout impuestosMainContainer;
    private LinearLayout impuestosButton;
    private LinearLayout impuestosLayout;
    private LinearLayout descuentosMainContainer;
    private LinearLayout descuentosButton;
    private LinearLayout descuentosLayout;
    /**
     * Assigned in configureActionBar and read again by fillGeneralInformation to replace the fixed
     * title with the client's name.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_detail_screen_layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // A client that is not modifiable gets an empty menu, so none of the client menu entries
        // can reach the presenter for it; if presenter.cliente is still null this call throws.
        if(presenter.cliente.isModificable()) {
            inflater.inflate(R.menu.client_details_menu, menu);
        }
        else {
            inflater.inflate(R.menu.empty_menu, menu);
        }
        // Returning true displays the inflated menu, including the empty one.
        return true;
    }

    /**
     * The presenter sees every selection first, including the up arrow set in configureActionBar,
     * but the value returned is always the superclass's, whatever the presenter did.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.handleOnOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * The four value fields must already be bound by bindViews; the section labels are looked up
     * on each call because no field keeps them.
     */
    @Override
    public void configureViewsWithFont() {
        //General info
        nombreComercialText.setTypeface(typeFaceMuseoSlab300);
        razonSocialText.setTypeface(typeFaceMuseoSlab300);
        claveTributariaText.setTypeface(typeFaceMuseoSlab300);
        condicionIVAText.setTypeface(typeFaceMuseoSlab300);

        ((TextView) findViewById(R.id.client_general_info_label)).setTypeface(typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.nombre_comercial_label)).setTypeface(typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.razon_social_label)).setTypeface(typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.clave_tributaria_label)).setTypeface(typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.condicion_iva_label)).setTypeface(typeFaceMuseoSlab300);

        //Emails
        ((TextView) findViewById(R.id.client_email_label)).setTypeface(typeFaceMuseoSlab300);

        //Domicilios
        ((TextView) findViewById(R.id.client_domicilio_label)).setTypeface(typeFaceMuseoSlab300);

        //Telefonos
        ((TextView) findViewById(R.id.client_telefono_label)).setTypeface(typeFaceMuseoSlab300);

        //Impuestos
        ((TextView) findViewById(R.id.client_impuestos_label)).setTypeface(typeFaceMuseoSlab300);

        //Descuentos
        ((TextView) findViewById(R.id.client_descuentos_label)).setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // Every other use of presenter in this class depends on this having run; the presenter is
        // built with this activity for both arguments.
        this.presenter = new ClientDetailPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // toolbar is kept in a field because fillGeneralInformation later finds the same title
        // view through it.
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        // Get the toolbar view inside the activity layout
        TextView myTitle = (TextView)toolbar.findViewById(R.id.actionbar_title);
        // Set the new title
        myTitle.setText(getResources().getString(R.string.clients_detail));
        // Set the font
        myTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        //enables the back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        // Each id must exist in client_detail_screen_layout; a missing id leaves the field null
        // and its first use throws.
        generalInfoButton = (LinearLayout) findViewById(R.id.general_info_button);
        generalInfoLayout =(LinearLayout) findViewById(R.id.general_info_layout);
        nombreComercialText = (TextView) findViewById(R.id.nombre_comercial_text);
        razonSocialText = (TextView) findViewById(R.id.razon_social_text);
        claveTributariaText = (TextView) findViewById(R.id.clave_tributaria_text);
        condicionIVAText = (TextView) findViewById(R.id.condicion_iva_text);
        emailsMainContainer =(LinearLayout) findViewById(R.id.emails_layout_main_container);
        emailsButton = (LinearLayout) findViewById(R.id.client_emails_button);
        emailsLayout =(LinearLayout) findViewById(R.id.email_info_layout);
        domiciliosMainContainer =(LinearLayout) findViewById(R.id.domicilios_layout_main_container);
        domiciliosButton = (LinearLayout) findViewById(R.id.client_domicilio_button);
        domiciliosLayout =(LinearLayout) findViewById(R.id.domicilios_info_layout);
        telefonosMainContainer =(LinearLayout) findViewById(R.id.telefonos_layout_main_container);
        telefonosButton = (LinearLayout) findViewById(R.id.client_telefonos_button);
        telefonosLayout =(LinearLayout) findViewById(R.id.telefonos_info_layout);
        impuestosMainContainer =(LinearLayout) findViewById(R.id.impuestos_layout_main_container);
        impuestosButton = (LinearLayout) findViewById(R.id.impuestos_button);
        impuestosLayout =(LinearLayout) findViewById(R.id.impuestos_layout);
        descuentosMainContainer =(LinearLayout) findViewById(R.id.descuentos_layout_main_container);
        descuentosButton = (LinearLayout) findViewById(R.id.descuentos_button);
        descuentosLayout =(LinearLayout) findViewById(R.id.descuentos_layout);
    }

    @Override
    public void bindListeners() {
        // All six headers share one listener, onClick, which forwards the view to the presenter;
        // the presenter decides whether to call showOrHideLayout.
        generalInfoButton.setOnClickListener(this);
        emailsButton.setOnClickListener(this);
        domiciliosButton.setOnClickListener(this);
        telefonosButton.setOnClickListener(this);
        impuestosButton.setOnClickListener(this);
        descuentosButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick(v);
    }

    @Override
    public void showOrHideLayout(View containerButton) {
        // Maps a header button to its inner layout by view id, and any other id is ignored.
        // Example: a click on client_emails_button, relayed by the presenter, flips emailsLayout.
        switch (containerButton.getId()) {
            case R.id.general_info_button:
                changeVisibilityOfContainer(containerButton,this.generalInfoLayout);
                break;
            case R.id.client_emails_button:
                changeVisibilityOfContainer(containerButton,this.emailsLayout);
                break;
            case R.id.client_domicilio_button:
                changeVisibilityOfContainer(containerButton,this.domiciliosLayout);
                break;
            case R.id.client_telefonos_button:
                changeVisibilityOfContainer(containerButton,this.telefonosLayout);
                break;
            case R.id.impuestos_button:
                changeVisibilityOfContainer(containerButton,this.impuestosLayout);
                break;
            case R.id.descuentos_button:
                changeVisibilityOfContainer(containerButton,this.descuentosLayout);
                break;
        }
    }

    @Override
    public Bundle getExtras() {
        // Returns null rather than an empty Bundle when the activity was started without extras,
        // so callers must check for null.
        if(getIntent() != null && getIntent().getExtras() != null){
            return getIntent().getExtras();
        }
        return null;
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void goBackWithResult(int codForResult) {
        // The code is set before finish so the activity that started this one receives it.
        setResult(codForResult);
        finish();
    }

    @Override
    public void fillGeneralInformation(Cliente cliente, ClientForList clientForList) {
        // The title comes from the ClientForList wrapper's client, while the fields below come
        // from the cliente argument, so both arguments must be non-null.
        TextView myTitle = (TextView)toolbar.findViewById(R.id.actionbar_title);
        myTitle.setText(clientForList.getCliente().getNombreComercial());

        this.nombreComercialText.setText(cliente.getNombreComercial());
        this.razonSocialText.setText(cliente.getRazonSocial());
        this.claveTributariaText.setText(cliente.getClaveTributaria());
        // Without an IVA condition both the label and the value are removed from the layout
        // instead of being shown empty.
        if(cliente.getCondicionIVA() != null){
            this.condicionIVAText.setText(cliente.getCondicionIVA().getDescripcion());
        }else{
            findViewById(R.id.condicion_iva_label).setVisibility(View.GONE);
            this.condicionIVAText.setVisibility(View.GONE);
        }
        // The not-active banner is only switched on here; nothing in this class hides it again.
        if(!clientForList.isActive()){
            findViewById(R.id.cliente_not_active).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fillEmailsInformation(List<Email> emails) {
        // Each list section becomes visible only when the presenter supplies its list, and the
        // adapter is built with the section's inner layout and not stored in a field; the other
        // four fill methods follow the same pattern.
        emailsMainContainer.setVisibility(View.VISIBLE);
        new ClientDetailsEmailsAdapter(this, this.emailsLayout, emails);
    }

    @Override
    public void fillAddressesInformation(List<Domicilio> domicilios) {
        domiciliosMainContainer.setVisibility(View.VISIBLE);
        new ClientDetailsAddressAdapter(this, this.domiciliosLayout, domicilios);
    }

    @Override
    public void fillPhonesInformation(List<Telefono> telefonos) {
        telefonosMainContainer.setVisibility(View.VISIBLE);
        new ClientDetailsPhonesAdapter(this, this.telefonosLayout, telefonos);
    }

    @Override
    public void fillTaxesInformation(List<ClienteImpuesto> impuestos) {
        impuestosMainContainer.setVisibility(View.VISIBLE);
        new ClientDetailsTaxesAdapter(this, this.impuestosLayout, impuestos);
    }

    @Override
    public void fillDiscountsInformation(List<ClienteDescuento> descuentos) {
        descuentosMainContainer.setVisibility(View.VISIBLE);
        new ClientDetailsDiscountsAdapter(this, this.descuentosLayout, descuentos);
    }

    @Override
    public void showFile(File pdf) {
        try{
            // The PDF is passed to the external viewer as a FileProvider content URI with a read
            // grant rather than a file path. getUriForFile throws IllegalArgumentException when
            // the file lies outside the provider's configured paths, and that exception is not
            // caught here.
            Intent target = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider", pdf);
            target.setDataAndType(uri,"application/pdf");
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(target);
        }
        catch(ActivityNotFoundException e){
            // Reached when no installed app handles application/pdf; the user sees an error dialog
            // instead of a crash.
            showDialogWithAcceptButton(
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application)
            );
        }
    }

    @Override
    public void launchModifyClientActivity(Bundle bundle) {
        // The presenter's bundle is forwarded unchanged, and this activity stays on the back stack
        // under the edit screen.
        Intent intent = new Intent(this, CreateOrEditClientActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showDialogSureToDeleteClient(SureToDeleteClienteDialogListener listener) {
        // The listener and context are set before show so that the dialog can report the user's
        // choice back to the caller's listener.
        SureToDeleteClientDialog dialog = new SureToDeleteClientDialog();
        dialog.setListener(listener);
        dialog.setContext(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void openOptions() {

    }

    /**
     * Flips the container between GONE and VISIBLE and swaps the header arrow to match. Any state
     * other than GONE, including INVISIBLE, becomes GONE. Example: a collapsed emailsLayout (GONE)
     * becomes VISIBLE and the arrow changes to ic_arrow_up. The button must contain a child with
     * id arrow_icon, or imageView is null and setImageResource throws.
     */
    private void changeVisibilityOfContainer(View button, View container){

        int viewState = container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        container.setVisibility(viewState);

        ImageView imageView = (ImageView) button.findViewById(R.id.arrow_icon);
        if(viewState == View.GONE){
            imageView.setImageResource(R.mipmap.ic_arrow_down);
        }else{
            imageView.setImageResource(R.mipmap.ic_arrow_up);
        }

    }

}
