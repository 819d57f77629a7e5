/*
 * Drives the screen for creating or editing a client: it shows the form, binds its widgets, and
 * passes every click, menu selection and back press to a CreateOrEditClientPresenter, while
 * exposing view operations that fill, read and change the form. Email, address and phone entries
 * are rows inflated into their own container layouts. A blank row is appended only when every
 * existing row in that container passes the presenter's validation. Edit rows are filled from an
 * entity that stays on the row as a tag. Four header rows toggle their section's body between GONE
 * and VISIBLE and swap an arrow icon. configureViewsWithFont and bindListeners read fields that
 * bindViews sets, and configureActionBar reads the presenter, so bindViews and configurePresenter
 * must run before them.
 */
package com.obrerix.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.Telefono;
import com.obrerix.presenter.CreateOrEditClientPresenter;
import com.obrerix.view.CreateOrEditClientView;
import com.obrerix.view.activity.adapter.CondicionIVAAdapter;
import com.obrerix.view.activity.adapter.ListaPrecioAdapter;
import com.obrerix.view.activity.adapter.ProvinceAdapter;
import com.obrerix.view.activity.adapter.StringSpinnerAdapter;
import com.obrerix.view.activity.util.ResourceHelper;
import com.obrerix.view.dialog.DiscardClientModificationDialog;
import com.obrerix.view.dialog.listener.DiscardClientModificationDialogListener;

import java.util.Collection;

/**
 * The activity is the one OnClickListener for the save button, the section headers, the add
 * buttons and each row's delete icon, so every such click reaches onClick and goes to
 * presenter.handleClick with the clicked view.
 */
public class CreateOrEditClientActivity extends BaseActivity<CreateOrEditClientPresenter> implements CreateOrEditClientView, View.OnClickListener {

    /**
     * Per-section arrow icons; hideCollapsables is the only code in this class that changes their
     * visibility.
     */
    private ImageView arrowIconPhone;
    private ImageView arrowIconEmail;
    private ImageView arrowIconAddress;

    /**
     * Clickable section headers; setContainerOnOff switches on their ids to decide which body to
     * toggle.
     */
    private LinearLayout priceListInfoButton;
    private LinearLayout addressesInfoButton;
    private LinearLayout emailsInfoButton;
    private LinearLayout phonesInfoButton;
    /**
     * Collapsible section bodies, flipped between GONE and VISIBLE by changeVisibilityOfContainer.
     */
    private LinearLayout priceListInfoContainerLayout;
    private LinearLayout addressesContainerLayout;
    private LinearLayout emailsContainerLayout;
    private LinearLayout phonesContainerLayout;

    private Spinner priceListSpinner;

    private Button addAddressButton;

    private Button addEmailButton;

    private Button addPhoneButton;

    /**
     * Holds one inflated row per address. Its child count decides whether a new row starts checked
     * as the main address, and getAddressesContainer exposes it.
     */
    private LinearLayout addressesLayout;

    /**
     * Holds one inflated row per email; its child count decides whether a new row starts with the
     * predeterminado box checked.
     */
    private LinearLayout emailsLayout;

    /**
     * Holds one inflated row per phone and is exposed through getPhonesContainer.
     */
    private LinearLayout phonesLayout;

    private EditText nombreComercialText;

    private EditText razonSocialText;

    private EditText claveTributariaText;

    private Spinner condicionAnteIvaSpinner;

    /**
     * Save control, kept as a plain View; its click goes to the presenter like every other click.
     */
    private View fabSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the layout is set here. The bind and configure methods below all look up views with
        // findViewById, so they need this layout in place before they run.
        this.setContentView(R.layout.create_or_edit_client_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees the item first; the base class result is returned whether or not the
        // presenter acted on it.
        presenter.handleOptionsItemSelected(item);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, back never closes the screen by itself. It only asks the
        // presenter, and the activity ends only when goBack calls finish.
        presenter.askIfWantToLooseAllChanges();
    }

    @Override
    public void configureViewsWithFont() {
        // The five labels are looked up here. The six fields styled at the end are null until
        // bindViews has run.
        TextView tvClientGeneralInfoLabel = (TextView) this.findViewById(R.id.client_general_info_label);
        tvClientGeneralInfoLabel.setTypeface(this.typeFaceMuseoSlab300);

        TextView tvClientEmailLabel = (TextView) this.findViewById(R.id.client_email_label);
        tvClientEmailLabel.setTypeface(this.typeFaceMuseoSlab300);

        TextView tvClientDomicilioLabel = (TextView) this.findViewById(R.id.client_domicilio_label);
        tvClientDomicilioLabel.setTypeface(this.typeFaceMuseoSlab300);

        TextView tvClientTelefonoLabel = (TextView) this.findViewById(R.id.client_telefono_label);
        tvClientTelefonoLabel.setTypeface(this.typeFaceMuseoSlab300);

        TextView tvClientListaPreciosLabel = (TextView) this.findViewById(R.id.client_lista_precios_label);
        tvClientListaPreciosLabel.setTypeface(this.typeFaceMuseoSlab300);

        this.claveTributariaText.setTypeface(this.typeFaceMuseoSlab300);
        this.nombreComercialText.setTypeface(this.typeFaceMuseoSlab300);
        this.razonSocialText.setTypeface(this.typeFaceMuseoSlab300);
        this.addEmailButton.setTypeface(this.typeFaceMuseoSlab300);
        this.addAddressButton.setTypeface(this.typeFaceMuseoSlab300);
        this.addPhoneButton.setTypeface(this.typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // The activity is passed as both constructor arguments. This must run before
        // configureActionBar and before any click, since both dereference presenter.
        this.presenter = new CreateOrEditClientPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);

        TextView titleView = (TextView) toolbar.findViewById(R.id.actionbar_title);

        // The presenter chooses the title text. showGeneralInformation later overwrites it with
        // the edit title when an existing client is shown.
        this.presenter.handleScreenTitle(titleView);

        titleView.setTypeface(this.typeFaceMuseoSlab500);

        setSupportActionBar(toolbar);
    }

    @Override
    public void hideCollapsables() {
        // GONE also frees the arrows' space in the layout.
        this.arrowIconPhone.setVisibility(View.GONE);
        this.arrowIconEmail.setVisibility(View.GONE);
        this.arrowIconAddress.setVisibility(View.GONE);
    }

    @Override
    public void setFocusNombreComercial() {
        this.nombreComercialText.requestFocus();
    }

    @Override
    public void setFocusClaveTributaria() {
        // Selecting all the text before focusing lets the user overtype the current value at once.
        this.claveTributariaText.selectAll();
        this.claveTributariaText.requestFocus();
    }

    @Override
    public void bindViews() {
        // Each lookup reads the layout set in onCreate; the fields filled here are the ones later
        // methods depend on.
        this.fabSave = findViewById(R.id.fab_save);

        this.arrowIconPhone = (ImageView) this.findViewById(R.id.arrow_icon_phone);
        this.arrowIconEmail = (ImageView) this.findViewById(R.id.arrow_icon_email);
        this.arrowIconAddress = (ImageView) this.findViewById(R.id.arrow_icon_address);

        this.nombreComercialText = (EditText) this.findViewById(R.id.nombre_comercial_text);

        this.razonSocialText = (EditText) this.findViewById(R.id.razon_social_text);

        this.claveTributariaText = (EditText) this.findViewById(R.id.clave_tributaria_text);

        this.condicionAnteIvaSpinner = (Spinner) this.findViewById(R.id.condicion_iva_spinner);

        // Set Info elements
        this.emailsInfoButton = (LinearLayout) this.findViewById(R.id.client_emails_button);
        this.emailsContainerLayout = (LinearLayout) this.findViewById(R.id.email_info_layout);
        this.addEmailButton = (Button) this.findViewById(R.id.add_email_button);
        this.emailsLayout = (LinearLayout) this.findViewById(R.id.emails_layout);

        this.addressesInfoButton = (LinearLayout) this.findViewById(R.id.client_domicilio_button);
        this.addressesContainerLayout = (LinearLayout) this.findViewById(R.id.domicilios_info_layout);
        this.addAddressButton = (Button) this.findViewById(R.id.add_domicilio_button);
        this.addressesLayout = (LinearLayout) this.findViewById(R.id.domicilios_layout);

        this.phonesInfoButton = (LinearLayout) this.findViewById(R.id.client_telefonos_button);

        this.phonesContainerLayout = (LinearLayout) this.findViewById(R.id.telefonos_info_layout);

        this.addPhoneButton = (Button) this.findViewById(R.id.add_telefono_button);

        this.phonesLayout = (LinearLayout) this.findViewById(R.id.telefonos_layout);

        this.priceListInfoButton = (LinearLayout) this.findViewById(R.id.client_lista_precios_button);
        this.priceListInfoContainerLayout = (LinearLayout) this.findViewById(R.id.lista_precios_info_layout);
        this.priceListSpinner = (Spinner) this.findViewById(R.id.price_list_spinner);
    }

    @Override
    public void bindListeners() {
        // Wires eight views: save, four headers and three add buttons. Each row's delete icon gets
        // the same listener when the row is inflated.
        this.fabSave.setOnClickListener(this);
        // Colapsables

        this.emailsInfoButton.setOnClickListener(this);
        this.addressesInfoButton.setOnClickListener(this);

        this.phonesInfoButton.setOnClickListener(this);

        this.priceListInfoButton.setOnClickListener(this);

        this.addEmailButton.setOnClickListener(this);
        this.addAddressButton.setOnClickListener(this);

        this.addPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.presenter.handleClick(view);
    }

    @Override
    public void setContainerOnOff(View container) {
        // Dispatches on the clicked header's id. Any other view, such as an add button or a delete
        // icon, falls to default and changes nothing.
        switch (container.getId()) {
            case R.id.client_domicilio_button:
                changeVisibilityOfContainer(container, this.addressesContainerLayout);
                break;

            case R.id.client_emails_button:
                changeVisibilityOfContainer(container, this.emailsContainerLayout);
                break;

            case R.id.client_lista_precios_button:
                changeVisibilityOfContainer(container, this.priceListInfoContainerLayout);
                break;

            case R.id.client_telefonos_button:
                changeVisibilityOfContainer(container, this.phonesContainerLayout);
                break;

            default:
                break;
        }
    }

    @Override
    public void addPhoneField(Collection<String> phoneDescriptions) {
        // A new phone row is added only when every existing row is complete. Otherwise the check
        // has already shown an error dialog and nothing is added.
        if (this.allFieldsCompletedForPhone()) {
            this.addPhoneFieldInContainer(phoneDescriptions);
        }
    }

    @Override
    public void addAddressField(Collection<Provincia> provinces) {
        if (this.allFieldsCompletedForAddress()) {
            // isFirstAddress is evaluated before the row is added. With 0 rows the new row starts
            // checked as the main address; with 1 row it starts unchecked.
            this.addAddressFieldInContainer(provinces, isFirstAddress());
        }
    }

    @Override
    public void addEmailField(Collection<String> emailDescriptions) {
        if (this.allFieldsCompletedForEmail()) {
            // Same rule as addresses: the first email row starts with the predeterminado box
            // checked, and later ones start unchecked.
            this.addEmailFieldInContainer(emailDescriptions, isFirstEmail());
        }
    }

    @Override
    public void deleteField(View fieldToDeleteTrashIcon) {
        // The delete icon must be a direct child of the row root. Its parent is the row, and the
        // row's parent is the section container (icon → address row → addressesLayout), so the
        // whole row is removed.
        LinearLayout layoutToDelete = (LinearLayout) fieldToDeleteTrashIcon.getParent();

        LinearLayout linearLayout = (LinearLayout) layoutToDelete.getParent();

        linearLayout.removeView(layoutToDelete);
    }

    @Override
    public void setListaPrecioSpinnerValues(Collection<ListaPrecio> listaPrecios) {
        // A new adapter replaces any earlier one and its selection, so selectListaPrecioForClient
        // only works after this call.
        ListaPrecioAdapter arrayAdapter = new ListaPrecioAdapter(this, listaPrecios);
        this.priceListSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void setCondicionIVAsSpinnerValues(Collection<CondicionIVA> condicionesIVA) {
        // showGeneralInformation and getCondicionIVASelected cast this spinner's adapter and
        // items, so this must run before them.
        CondicionIVAAdapter arrayAdapter = new CondicionIVAAdapter(this, condicionesIVA);
        this.condicionAnteIvaSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public String getNombreComercial() {
        // Returns null only when the Editable is null; an empty field gives an empty string. The
        // two getters below follow the same rule.
        return this.nombreComercialText.getText() != null ? this.nombreComercialText.getText().toString() : null;
    }

    @Override
    public String getRazonSocial() {
        return this.razonSocialText.getText() != null ? this.razonSocialText.getText().toString() : null;
    }

    @Override
    public String getCUIT() {
        return this.claveTributariaText.getText() != null ? this.claveTributariaText.getText().toString() : null;
    }

    @Override
    public ListaPrecio getSelectedListaPrecio() {
        // Null when the spinner has no items; the cast needs the adapter to hold ListaPrecio
        // objects.
        return (ListaPrecio) this.priceListSpinner.getSelectedItem();
    }

    @Override
    public LinearLayout getEmailsContainer() {
        return this.emailsLayout;
    }

    @Override
    public LinearLayout getAddressesContainer() {
        return this.addressesLayout;
    }

    @Override
    public LinearLayout getPhonesContainer() {
        return this.phonesLayout;
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void openOptions() {

    }

    @Override
    public Bundle getExtras() {
        // Null when the activity has no intent or the intent carries no extras.
        return this.getIntent() != null
                && this.getIntent().getExtras() != null ? this.getIntent().getExtras() : null;
    }

    @Override
    public void showGeneralInformation(Cliente client) {
        // Switches the toolbar title to the edit text, overriding whatever handleScreenTitle set.
        TextView titleView = (TextView) findViewById(R.id.actionbar_toolbar).findViewById(R.id.actionbar_title);

        titleView.setText(this.getResources().getString(R.string.edit_client));

        // Needs setCondicionIVAsSpinnerValues to have run first; otherwise getAdapter returns null
        // and the index lookup throws.
        CondicionIVAAdapter adapter = (CondicionIVAAdapter) this.condicionAnteIvaSpinner.getAdapter();

        int position = adapter.getIndexForId(client.getCondicionIVAId());

        this.condicionAnteIvaSpinner.setSelection(position);

        this.nombreComercialText.setText(client.getNombreComercial());

        this.razonSocialText.setText(client.getRazonSocial());

        this.claveTributariaText.setText(client.getClaveTributaria());
    }

    @Override
    public void addAddressFieldForEdition(Domicilio domicilio, Collection<Provincia> provinces) {
        // Builds the same row as addAddressFieldInContainer but fills it from an existing address
        // and skips the completeness check, so several prefilled rows can be added one after
        // another.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the row has no layout params until addView assigns
        // LinearLayout ones; the margin code below relies on that order.
        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_address_layout, null);

        EditText streetName = (EditText) rowLayout.findViewById(R.id.street_name_text);

        EditText number = (EditText) rowLayout.findViewById(R.id.number_text);

        EditText floor = (EditText) rowLayout.findViewById(R.id.piso_text);

        EditText dept = (EditText) rowLayout.findViewById(R.id.depto_text);

        EditText locality = (EditText) rowLayout.findViewById(R.id.localidad_text);

        EditText cp = (EditText) rowLayout.findViewById(R.id.cp_text);

        CheckBox isMainAddress = (CheckBox) rowLayout.findViewById(R.id.is_main_address_checkbox);

        Spinner provinceSpinner = (Spinner) rowLayout.findViewById(R.id.province_spinner);

        // The delete icon goes through onClick to the presenter like any other click; deleteField
        // then removes this row.
        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        streetName.setTypeface(this.typeFaceMuseoSlab300);

        number.setTypeface(this.typeFaceMuseoSlab300);

        floor.setTypeface(this.typeFaceMuseoSlab300);

        dept.setTypeface(this.typeFaceMuseoSlab300);

        locality.setTypeface(this.typeFaceMuseoSlab300);

        cp.setTypeface(this.typeFaceMuseoSlab300);

        isMainAddress.setTypeface(this.typeFaceMuseoSlab300);

        isMainAddress.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox));

        ProvinceAdapter adapter = new ProvinceAdapter(this, provinces);

        provinceSpinner.setAdapter(adapter);

        streetName.setText(domicilio.getCalle());

        // A number of 0 or less shows as empty: 0 gives "", 125 gives "125".
        number.setText(domicilio.getNumero() > 0 ? String.valueOf(domicilio.getNumero()) : "");

        // Both null and the literal text "null" show as empty here, for the department and the
        // postal code too. Locality only checks for null.
        floor.setText(domicilio.getPiso() != null && !domicilio.getPiso().equals("null") ? domicilio.getPiso() : "");

        dept.setText(domicilio.getDepartamento() != null && !domicilio.getDepartamento().equals("null") ? domicilio.getDepartamento() : "");

        locality.setText(domicilio.getLocalidad() != null ? domicilio.getLocalidad() : "");

        cp.setText(domicilio.getCodigoPostal() != null && !domicilio.getCodigoPostal().equals("null") ? domicilio.getCodigoPostal() : "");

        isMainAddress.setChecked(domicilio.getPrincipal());

        // The province spinner is positioned at the index the adapter reports for the address's
        // province id.
        int position = adapter.getIndexForId(domicilio.getProvinciaId());

        provinceSpinner.setSelection(position);

        this.addressesLayout.addView(rowLayout);

        // Read after addView, because before it a parent-less inflated row has no layout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        // A top margin of 10, converted by ResourceHelper.pixelsToDPI, spaces stacked rows. The
        // same margin is used for every row type.
        params.setMargins(0,ResourceHelper.pixelsToDPI(this, 10),0,0);

        // The original Domicilio travels with the row under this key. Rows added with the add
        // button carry no such tag, which tells existing entries apart from new ones.
        rowLayout.setTag(R.id.client_address_for_edition, domicilio);
    }

    @Override
    public void addPhoneFieldForEdition(Telefono telefono, Collection<String> phoneDescriptions) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_phone_layout, null);

        EditText phone = (EditText) rowLayout.findViewById(R.id.phone_text);

        EditText phoneNumberDescription = (EditText) rowLayout.findViewById(R.id.phone_description_text);

        Spinner phoneTypeSpinner = (Spinner) rowLayout.findViewById(R.id.phone_type_spinner);

        phone.setTypeface(this.typeFaceMuseoSlab300);

        phoneNumberDescription.setTypeface(this.typeFaceMuseoSlab300);

        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        StringSpinnerAdapter phoneTypeAdapter = new StringSpinnerAdapter(this, phoneDescriptions);

        phoneTypeSpinner.setAdapter(phoneTypeAdapter);

        // The number is set as stored, with no null or "null" filtering, unlike the description
        // below.
        phone.setText(telefono.getNumero());

        phoneNumberDescription.setText(telefono.getDescripcion() != null ? telefono.getDescripcion() : "");

        // Maps the stored phone type to its display text, then finds that text's position in the
        // spinner's list.
        int position = phoneTypeAdapter.getIndexForValue(Telefono.getPhoneDescription(telefono.getTipoTelefono()));

        phoneTypeSpinner.setSelection(position);

        this.phonesLayout.addView(rowLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        params.setMargins(0,ResourceHelper.pixelsToDPI(this, 10),0,0);

        // Keeps the original Telefono on the row so an edited entry can be linked back to it.
        rowLayout.setTag(R.id.client_phone_for_edition, telefono);
    }

    @Override
    public void addEmailFieldForEdition(Email email, Collection<String> emailDescriptions) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_email_layout, null);

        EditText emailET = (EditText) rowLayout.findViewById(R.id.email_text);

        EditText emailAddress = (EditText) rowLayout.findViewById(R.id.email_description_text);

        CheckBox isMainCB = (CheckBox) rowLayout.findViewById(R.id.predeterminado_checkbox);

        Spinner emailTypeSpinner = (Spinner) rowLayout.findViewById(R.id.email_type_spinner);

        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        emailET.setTypeface(this.typeFaceMuseoSlab300);

        emailAddress.setTypeface(this.typeFaceMuseoSlab300);

        isMainCB.setTypeface(this.typeFaceMuseoSlab300);

        isMainCB.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox));

        StringSpinnerAdapter emailTypeAdapter = new StringSpinnerAdapter(this, emailDescriptions);

        emailTypeSpinner.setAdapter(emailTypeAdapter);

        emailET.setText(email.getEmail());

        // The description treats null and the literal text "null" alike, showing an empty field.
        emailAddress.setText(email.getDescripcion() != null && !email.getDescripcion().equals("null") ? email.getDescripcion() : "");

        isMainCB.setChecked(email.getPredeterminado());

        // Type to display text to spinner position, as for phones.
        int position = emailTypeAdapter.getIndexForValue(Email.getEmailDescription(email.getTipoEmail()));

        emailTypeSpinner.setSelection(position);

        this.emailsLayout.addView(rowLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        params.setMargins(0,ResourceHelper.pixelsToDPI(this, 10),0,0);

        // Keeps the original Email on the row under its own key.
        rowLayout.setTag(R.id.client_email_for_edition, email);
    }

    @Override
    public int getCondicionIVASelected() {
        // Needs a selected item. An empty spinner returns null here, and the id read below would
        // throw.
        CondicionIVA t = (CondicionIVA) this.condicionAnteIvaSpinner.getSelectedItem();

        return t.getCondicionId();
    }

    @Override
    public void selectListaPrecioForClient(int listaPrecioId) {
        // Same precondition as the IVA spinner: setListaPrecioSpinnerValues must have installed
        // the adapter first.
        ListaPrecioAdapter adapter = (ListaPrecioAdapter) this.priceListSpinner.getAdapter();

        int position = adapter.getIndexForId(listaPrecioId);

        this.priceListSpinner.setSelection(position);
    }

    @Override
    public void  showDiscardClientModificationsDialog(DiscardClientModificationDialogListener listener) {
        // The listener decides what happens on confirm or cancel; this method only shows the
        // dialog.
        DiscardClientModificationDialog dialog = new DiscardClientModificationDialog();

        dialog.setListener(listener);
        dialog.setContext(this);
        // Shown with no fragment tag.
        dialog.show(getSupportFragmentManager(), null);
    }

    private boolean isFirstEmail() {
        // True only for an empty container; checked before the new row is added.
        return this.emailsLayout.getChildCount() == 0;
    }

    private boolean isFirstAddress() {
        return this.addressesLayout.getChildCount() == 0;
    }

    private void changeVisibilityOfContainer(View container, LinearLayout containerLayout) {
        // Any state other than GONE, including INVISIBLE, becomes GONE; GONE becomes VISIBLE.
        containerLayout.setVisibility(containerLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        // The arrow is searched inside the clicked header, so each header needs its own arrow_icon
        // child. Without one, only the body toggles.
        ImageView arrowIcon = (ImageView) container.findViewById(R.id.arrow_icon);

        if (arrowIcon != null) {
            // The arrow follows the new state: a collapsed body shows the down arrow, an expanded
            // one the up arrow.
            if (containerLayout.getVisibility() == View.GONE) {
                arrowIcon.setImageResource(R.mipmap.ic_arrow_down);
            }
            else {
                arrowIcon.setImageResource(R.mipmap.ic_arrow_up);
            }
        }
    }

    /**
     * Appends a blank address row styled like the edit rows. Only the main-address checkbox is
     * preset, from isFirstField.
     */
    private void addAddressFieldInContainer(Collection<Provincia> provinces, boolean isFirstField) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_address_layout, null);

        EditText streetName = (EditText) rowLayout.findViewById(R.id.street_name_text);

        streetName.setTypeface(this.typeFaceMuseoSlab300);

        EditText number = (EditText) rowLayout.findViewById(R.id.number_text);

        number.setTypeface(this.typeFaceMuseoSlab300);

        EditText floor = (EditText) rowLayout.findViewById(R.id.piso_text);

        floor.setTypeface(this.typeFaceMuseoSlab300);

        EditText dept = (EditText) rowLayout.findViewById(R.id.depto_text);

        dept.setTypeface(this.typeFaceMuseoSlab300);

        EditText cp = (EditText) rowLayout.findViewById(R.id.cp_text);

        cp.setTypeface(this.typeFaceMuseoSlab300);

        EditText locality = (EditText) rowLayout.findViewById(R.id.localidad_text);

        locality.setTypeface(this.typeFaceMuseoSlab300);

        CheckBox isMainAddress = (CheckBox) rowLayout.findViewById(R.id.is_main_address_checkbox);

        isMainAddress.setTypeface(this.typeFaceMuseoSlab300);

        isMainAddress.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox));

        isMainAddress.setChecked(isFirstField);

        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        Spinner provinceSpinner = (Spinner) rowLayout.findViewById(R.id.province_spinner);

        // Each row gets its own ProvinceAdapter over the same province collection, so the
        // selection is kept per row.
        provinceSpinner.setAdapter(new ProvinceAdapter(this, provinces));

        this.addressesLayout.addView(rowLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        params.setMargins(0, ResourceHelper.pixelsToDPI(this, 10),0,0);
    }

    /**
     * Returns true when there are no rows or every row passes validateCompleteAddress. At the
     * first failing row it shows one error dialog and returns false without checking later rows.
     */
    private boolean allFieldsCompletedForAddress() {
        if (this.addressesLayout.getChildCount() > 0) {
            for (int i = 0; i < this.addressesLayout.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) this.addressesLayout.getChildAt(i);

                // A false result marks the row as incomplete; whatever its name says, true here
                // lets the loop continue.
                boolean hasAMissingField = this.presenter.validateCompleteAddress(linearLayout);

                if (!hasAMissingField) {
                    // Starts from the generic address message and is narrowed to the first
                    // specific check that fails, in the order street, number, CP, province,
                    // PisoDepto. For example, a filled street with an empty number gives the
                    // address_number message; if all five pass, the generic text stays.
                    String message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address));

                    if (!this.presenter.validateCompleteAddressStreet(linearLayout)) {
                        message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address_street));
                    }
                    else if (!this.presenter.validateCompleteAddressNumber(linearLayout)) {
                        message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address_number));
                    }
                    else if (!this.presenter.validateCompleteAddressCP(linearLayout)) {
                        message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address_cp));
                    }
                    else if (!this.presenter.validateCompleteAddressProv(linearLayout)) {
                        message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address_prov));
                    }
                    else if (!this.presenter.validateCompleteAddressPisoDepto(linearLayout)) {
                        message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.address_pisodepto));
                    }

                    this.showDialogWithAcceptButton(getResources().getString(R.string.error), message);

                    // Always false at this point, which stops addAddressField from appending a
                    // row.
                    return hasAMissingField;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Appends a blank email row. isFirstField presets the predeterminado checkbox, so the first
     * email starts as the default one.
     */
    private void addEmailFieldInContainer(Collection<String> emailDescriptions, boolean isFirstField) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_email_layout, null);

        EditText emailET = (EditText) rowLayout.findViewById(R.id.email_text);

        emailET.setTypeface(this.typeFaceMuseoSlab300);

        EditText emailAddress = (EditText) rowLayout.findViewById(R.id.email_description_text);

        emailAddress.setTypeface(this.typeFaceMuseoSlab300);

        CheckBox isMainCB = (CheckBox) rowLayout.findViewById(R.id.predeterminado_checkbox);

        isMainCB.setTypeface(this.typeFaceMuseoSlab300);

        isMainCB.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox));

        isMainCB.setChecked(isFirstField);

        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        Spinner emailTypeSpinner = (Spinner) rowLayout.findViewById(R.id.email_type_spinner);

        emailTypeSpinner.setAdapter(new StringSpinnerAdapter(this, emailDescriptions));

        this.emailsLayout.addView(rowLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        params.setMargins(0,ResourceHelper.pixelsToDPI(this, 10),0,0);
    }

    /**
     * Same scan as for addresses, but with one generic email message and no per-field checks.
     */
    private boolean allFieldsCompletedForEmail() {
        if (this.emailsLayout.getChildCount() > 0) {
            for (int i = 0; i < this.emailsLayout.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) this.emailsLayout.getChildAt(i);

                boolean hasAMissingField = this.presenter.validateCompleteEmail(linearLayout);

                if (!hasAMissingField) {
                    String message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.email));

                    this.showDialogWithAcceptButton(getResources().getString(R.string.error), message);

                    // Always false here; later rows are not checked.
                    return hasAMissingField;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Appends a blank phone row. Phone rows have no default checkbox, so no first-row flag is
     * passed.
     */
    private void addPhoneFieldInContainer(Collection<String> phoneDescriptions) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.create_or_edit_phone_layout, null);

        EditText phone = (EditText) rowLayout.findViewById(R.id.phone_text);
        phone.setTypeface(this.typeFaceMuseoSlab300);

        EditText phoneNumberDescription = (EditText) rowLayout.findViewById(R.id.phone_description_text);
        phoneNumberDescription.setTypeface(this.typeFaceMuseoSlab300);

        rowLayout.findViewById(R.id.delete_field).setOnClickListener(this);

        Spinner phoneTypeSpinner = (Spinner) rowLayout.findViewById(R.id.phone_type_spinner);

        phoneTypeSpinner.setAdapter(new StringSpinnerAdapter(this, phoneDescriptions));

        this.phonesLayout.addView(rowLayout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();

        params.setMargins(0, ResourceHelper.pixelsToDPI(this, 10),0,0);
    }

    /**
     * Returns true for an empty container or when every phone row passes validateCompletePhone;
     * otherwise it shows the phone error and returns false.
     */
    private boolean allFieldsCompletedForPhone() {
        if (this.phonesLayout.getChildCount() > 0) {
            for (int i = 0; i < this.phonesLayout.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) this.phonesLayout.getChildAt(i);

                boolean hasAMissingField = this.presenter.validateCompletePhone(linearLayout);

                if (!hasAMissingField) {
                    String message = String.format(getResources().getString(R.string.cannot_add_field), getString(R.string.phone));

                    this.showDialogWithAcceptButton(getResources().getString(R.string.error), message);

                    return hasAMissingField;
                }
            }

            return true;
        }

        return true;
    }
}
