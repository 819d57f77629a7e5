/*
 * Runs the screen that creates a new client or edits an existing one, moving data between the
 * view's rows of addresses, phones and emails and the managers that persist them. On the first
 * onResume it fills the spinners and reads the extras. A serialized Cliente there puts the screen
 * into edit mode and prefills one row per stored child; otherwise one blank address row and one
 * email row are added. Clicks and menu items lead to adding a row, deleting a row or saving.
 * Saving validates every row, builds a new Cliente with its children from the layouts, and
 * persists it. Rows built from stored data carry the original entity as a view tag, which is how
 * saving, deletion and change detection tell existing children from new ones.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.common.exception.ValidationException;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.ProvinciaManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TelefonoManager;
import com.obrerix.domain.manager.impl.TipoActividadManager;
import com.obrerix.presenter.util.FieldsValidator;
import com.obrerix.presenter.util.validator.CountryFieldValidator;
import com.obrerix.presenter.util.validator.CountryFieldValidatorFactory;
import com.obrerix.view.CreateOrEditClientView;
import com.obrerix.view.dialog.listener.DiscardClientModificationDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Passes itself as the discard dialog's listener, so confirming that dialog ends in
 * onDiscardClientModificationsSelected.
 */
public class CreateOrEditClientPresenter extends BasePresenter<CreateOrEditClientView> implements
		DiscardClientModificationDialogListener{

	/**
	 * Extras key under which the caller puts the Cliente to edit; loadExtras reads it.
	 */
	public static final String CLIENTE = "CLIENTE";
	/**
	 * Null in create mode and set from the extras in edit mode. It decides whether saving keeps
	 * existing identifiers, whether a modification activity is logged, whether new child rows get
	 * a numeric client id, and which title handleScreenTitle shows.
	 */
	private Cliente clientBeingEdited;
	/**
	 * Set by the first loadExtras. Later resumes then skip both spinner loading and extras
	 * loading, so rows are not added twice and the user's input is not overwritten.
	 */
	private boolean extrasLoaded;

	public CreateOrEditClientPresenter(Context context, CreateOrEditClientView view){
		super(context,view);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Spinner values are set before the extras are read, so in edit mode the price-list
		// spinner already has its options when selectListaPrecioForClient runs.
		if(!extrasLoaded){
			loadInfoToFillLayout();
			loadExtras();
		}
	}

	/**
	 * Leaves the screen without saving anything that is still pending in the form.
	 */
	public void onDiscardClientModificationsSelected(){
		this.view.goBack();
	}

	/**
	 * Dispatches on the clicked view's id. The five section buttons only toggle their collapsible
	 * container, the add buttons append an empty row, the delete button removes the row it sits
	 * in, and the save button follows the same path as the toolbar OK item. Ids not listed are
	 * ignored.
	 */
	public void handleClick(View v){
		switch(v.getId()){
			//COLLAPSE/EXPAND LAYOUTS
			case R.id.client_emails_button:
			case R.id.client_telefonos_button:
			case R.id.client_lista_precios_button:
			case R.id.client_domicilio_button:
			case R.id.general_info_button:
				view.setContainerOnOff(v);
				break;
			case R.id.add_telefono_button:
				// Rows added by the user get the phone-type placeholder at position 0, so
				// validateCompletePhone rejects them until a real type is chosen.
				addPhoneField(true);
				break;
			case R.id.add_domicilio_button:
				addAddressField();
				break;
			case R.id.add_email_button:
				// Email rows added here get the type placeholder; the first row added by
				// loadExtras in create mode does not.
				addEmailField(true);
				break;
			case R.id.delete_field:
				handleFieldDeletion(v);
				break;
			case R.id.fab_save:
				handleClientCreation();
				break;
		}
	}

	/**
	 * The toolbar OK item saves. The Up arrow (android.R.id.home) asks for confirmation instead of
	 * leaving at once.
	 */
	public void handleOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		switch(id){
			case R.id.action_ok:
				handleClientCreation();
				break;
			case android.R.id.home:
				askIfWantToLooseAllChanges();
				break;
		}
	}

	/**
	 * Returns true only if the postal code and street are non-blank, a real province is chosen,
	 * piso and depto are both filled or both blank, and a non-blank number parses as an int. Each
	 * check is joined with && so the first failure decides. For example, piso "3" with a blank
	 * depto fails, both blank passes, number "12B" fails, and a blank number passes and is later
	 * stored as 0.
	 */
	public boolean validateCompleteAddress(LinearLayout layout){
		EditText streetTextView = (EditText)layout.findViewById(R.id.street_name_text);
		EditText numberTextView = (EditText)layout.findViewById(R.id.number_text);
		EditText cpTextView = (EditText)layout.findViewById(R.id.cp_text);
		EditText pisoTextView = (EditText)layout.findViewById(R.id.piso_text);
		EditText deptoTextView = (EditText)layout.findViewById(R.id.depto_text);
		Spinner provinceSpinner =(Spinner)layout.findViewById(R.id.province_spinner);

		boolean result = true;

		//Check CP
		result = result && (cpTextView.getText() != null && cpTextView.getText().toString().trim().length() > 0);

		//Check street
		result = result && (streetTextView.getText() != null && streetTextView.getText().toString().trim().length() > 0);

		//Check province
		result = result && (provinceSpinner.getSelectedItemPosition() > 0 && provinceSpinner.getSelectedItem() != null);

		//Check piso and departamento
		result = result && ((pisoTextView.getText() != null && pisoTextView.getText().toString().trim().length() > 0 &&
							 deptoTextView.getText() != null && deptoTextView.getText().toString().trim().length() > 0) ||
			                (pisoTextView.getText() == null || (pisoTextView.getText() != null && pisoTextView.getText().toString().trim().length() == 0)) &&
							 (deptoTextView.getText() == null || (deptoTextView.getText() != null && deptoTextView.getText().toString().trim().length() == 0)));

		//Check number
		if(result && numberTextView.getText() != null && numberTextView.getText().toString().trim().length() > 0){
			try{
				// The parsed value is thrown away; this is only a parse test. A value outside int
				// range such as "99999999999" also throws and fails, which keeps the
				// Integer.valueOf in getClientAddresses from throwing later.
				Integer.valueOf(numberTextView.getText().toString().trim());
			}catch(NumberFormatException e){
				result = false;
			}
		}

		return result;
	}

	/*Separate validations of Address*/

	public boolean validateCompleteAddressProv(LinearLayout layout){
		// The single-field checks below repeat parts of validateCompleteAddress so that
		// validateAddresses can name the failing field. Position 0 holds the placeholder province
		// that addAddressField inserts, so only a position above 0 counts as chosen.
		Spinner provinceSpinner =(Spinner)layout.findViewById(R.id.province_spinner);

		boolean result = true;

		//Check province
		result = result && (provinceSpinner.getSelectedItemPosition() > 0 && provinceSpinner.getSelectedItem() != null);

		return result;
	}

	/**
	 * && binds tighter than ||, so the second branch reads (piso blank) && (depto blank). Null
	 * text and whitespace-only text both count as blank, and a piso without a depto, or the
	 * reverse, fails.
	 */
	public boolean validateCompleteAddressPisoDepto(LinearLayout layout){
		EditText pisoTextView = (EditText)layout.findViewById(R.id.piso_text);
		EditText deptoTextView = (EditText)layout.findViewById(R.id.depto_text);

		boolean result = true;

		//Check piso and departamento
		result = result && ((pisoTextView.getText() != null && pisoTextView.getText().toString().trim().length() > 0 &&
				deptoTextView.getText() != null && deptoTextView.getText().toString().trim().length() > 0) ||
				(pisoTextView.getText() == null || (pisoTextView.getText() != null && pisoTextView.getText().toString().trim().length() == 0)) &&
				(deptoTextView.getText() == null || (deptoTextView.getText() != null && deptoTextView.getText().toString().trim().length() == 0)));

		return result;
	}

	public boolean validateCompleteAddressCP(LinearLayout layout){
		// A postal code made only of spaces counts as missing.
		EditText cpTextView = (EditText)layout.findViewById(R.id.cp_text);

		boolean result = true;

		//Check CP
		result = result && (cpTextView.getText() != null && cpTextView.getText().toString().trim().length() > 0);

		return result;
	}

	public boolean validateCompleteAddressNumber(LinearLayout layout){
		// An empty number passes. Only non-numeric text or text outside int range fails.
		EditText numberTextView = (EditText)layout.findViewById(R.id.number_text);

		boolean result = true;

		//Check number
		if(numberTextView.getText() != null && numberTextView.getText().toString().trim().length() > 0){
			try{
				Integer.valueOf(numberTextView.getText().toString().trim());
			}catch(NumberFormatException e){
				result = false;
			}
		}

		return result;
	}

	public boolean validateCompleteAddressStreet(LinearLayout layout){
		// The street must have at least one non-space character.
		EditText streetTextView = (EditText)layout.findViewById(R.id.street_name_text);

		boolean result = true;

		//Check street
		result = result && (streetTextView.getText() != null && streetTextView.getText().toString().trim().length() > 0);

		return result;
	}
	//Fin.

	public boolean validateCompleteEmail(LinearLayout layout){
		// Needs non-blank text and a type other than the placeholder. The type is compared by text
		// rather than by position because the initial create-mode row has no placeholder at index
		// 0. FieldsValidator.validateEmail runs only after these checks pass, on the trimmed text.
		EditText emailTextView = (EditText)layout.findViewById(R.id.email_text);
		Spinner emailTypeSpinner = (Spinner)layout.findViewById(R.id.email_type_spinner);

		boolean result = true;

		//Check email
		result = result && (emailTextView.getText() != null && emailTextView.getText().toString().trim().length() > 0);

		//Check email type spinner
		result = result && emailTypeSpinner.getSelectedItem() != null &&
				!getString(R.string.select_email_type).equals(emailTypeSpinner.getSelectedItem());
		if(result){
			result = result && FieldsValidator.validateEmail(emailTextView.getText().toString().trim());
		}

		return result;
	}

	public boolean validateCompletePhone(LinearLayout layout){
		// Needs a non-blank number and a type at a position above 0, since position 0 is the
		// placeholder that both addPhoneField(true) and addPhoneFieldForEdition insert.
		EditText phoneTextView = (EditText)layout.findViewById(R.id.phone_text);
		Spinner phoneTypeSpinner = (Spinner)layout.findViewById(R.id.phone_type_spinner);

		boolean result = true;

		//Check phone
		result = result && (phoneTextView.getText() != null && phoneTextView.getText().toString().trim().length() > 0);

		//Check phone type spinner
		result = result && (phoneTypeSpinner.getSelectedItemPosition() > 0 && phoneTypeSpinner.getSelectedItem() != null);

		return result;
	}

	public void askIfWantToLooseAllChanges(){
		// The dialog calls back onDiscardClientModificationsSelected on this presenter when the
		// user confirms.
		this.view.showDiscardClientModificationsDialog(this);
	}

	//************************** PRIVATE METHODS *****************************

	private void loadExtras(){
		// The flag is set before the bundle is read, so a missing or empty bundle still counts as
		// loaded.
		extrasLoaded = true;
		Bundle extras = view.getExtras();
		// Edit mode needs the key to be present with a non-null value. Otherwise the screen starts
		// in create mode with one address row and one email row whose types have no placeholder.
		if (extras != null && extras.containsKey(CLIENTE) &&  extras.getSerializable(CLIENTE) != null){
			clientBeingEdited = (Cliente)extras.getSerializable(CLIENTE);
			fillInformationForClientEdition();
		}
		else{
			addAddressField();
			addEmailField(false);
			//Collapse containers that could remain opened.
			view.hideCollapsables();
		}
	}

	private void fillInformationForClientEdition(){
		// Fills the general data, then adds one prefilled row for each stored address, phone and
		// email, then selects the client's default price list. A null child collection adds no
		// rows. A DataException while loading provinces for an address row shows a toast and
		// leaves the screen.
		try{
			view.showGeneralInformation(clientBeingEdited);
			if(clientBeingEdited.getDomicilios() != null){
        		for(Domicilio address:clientBeingEdited.getDomicilios()){
					addAddressFieldForEdition(address);
        		}
        	}
        	if(clientBeingEdited.getTelefonos() != null){
        		for(Telefono phone:clientBeingEdited.getTelefonos()){
					addPhoneFieldForEdition(phone);
        		}
        	}
        	if(clientBeingEdited.getEmails() != null){
        		for(Email email:clientBeingEdited.getEmails()){
					addEmailFieldForEdition(email);
        		}
        	}
        	view.selectListaPrecioForClient(clientBeingEdited.getListaPreciosDefectoId());
        }
		catch(DataException e){
    		Toast.makeText(context,getString(R.string.error_while_editing_cliente),Toast.LENGTH_LONG).show();
    		this.view.goBack();
    	}
	}

	private void addAddressField(){
		// The province list gets a placeholder Provincia at index 0 with only its name set to the
		// "select province" text; validation treats index 0 as no choice. On a DataException no
		// row is added and a dialog is shown instead.
		try{
			Collection<Provincia> provincias = new ProvinciaManager(context).findAllEnabled();
			Provincia fakeProvincia = new Provincia();
			fakeProvincia.setNombre(getString(R.string.select_province));
			((ArrayList<Provincia>)provincias).add(0,fakeProvincia);
			view.addAddressField(provincias);
		}
		catch(DataException e){
			view.showDialogWithAcceptButton(getString(R.string.atention),getString(R.string.error_while_getting_provinces));
		}
	}

	private void addAddressFieldForEdition(Domicilio address)throws DataException{
		// Uses the same placeholder list as addAddressField, but a DataException propagates to
		// fillInformationForClientEdition, which then leaves the screen.
		Collection<Provincia> provincias = new ProvinciaManager(context).findAllEnabled();
		Provincia fakeProvincia = new Provincia();
		fakeProvincia.setNombre(getString(R.string.select_province));
		((ArrayList<Provincia>)provincias).add(0,fakeProvincia);
		view.addAddressFieldForEdition(address,provincias);
	}

	private void addPhoneField(boolean withFakePhoneType){
		// The flag decides whether the placeholder type heads the list handed to the view.
		Collection<String> phoneTypes = Telefono.getPhoneTypes();
		if(withFakePhoneType){
			((ArrayList<String>)phoneTypes).add(0,getString(R.string.select_phone_type));
		}
		view.addPhoneField(phoneTypes);
	}

	private void addPhoneFieldForEdition(Telefono phone){
		// Rows for stored phones always get the placeholder at position 0, matching what
		// validateCompletePhone expects.
		Collection<String> phoneTypes = Telefono.getPhoneTypes();
		((ArrayList<String>)phoneTypes).add(0,getString(R.string.select_phone_type));
		view.addPhoneFieldForEdition(phone,phoneTypes);
	}

	private void addEmailField(boolean withFakeEmailType){
		// The flag decides whether the placeholder type heads the list handed to the view.
		Collection<String> emailTypes = Email.getEmailTypes();
		if(withFakeEmailType){
			((ArrayList<String>)emailTypes).add(0,getString(R.string.select_email_type));
		}
		view.addEmailField(emailTypes);
	}

	private void addEmailFieldForEdition(Email email){
		// Rows for stored emails always get the placeholder at position 0.
		Collection<String> emailTypes = Email.getEmailTypes();
		((ArrayList<String>)emailTypes).add(0,getString(R.string.select_email_type));
		view.addEmailFieldForEdition(email,emailTypes);
	}

	//{ ************ General Data -> Fill Edit View **************
	private void loadInfoToFillLayout(){
		// Loads every price list and the enabled VAT conditions into the general-info spinners. If
		// either lookup throws a DataException, a toast is shown and the screen is closed before
		// anything is filled.
		try{
			Collection<ListaPrecio> listasPrecio = new ListaPrecioManager(context).findAll();
			Collection<CondicionIVA> condicionesIVA = new CondicionIVAManager(context).findCondicionIVAsHabilitadas();
			view.setListaPrecioSpinnerValues(listasPrecio);
			view.setCondicionIVAsSpinnerValues(condicionesIVA);
		}
		catch(DataException e){
    		Toast.makeText(context,getString(R.string.error_while_getting_data_for_edit_client),Toast.LENGTH_LONG).show();
    		this.view.goBack();
    	}
	}
	//}

	//******************** Save Client ********************//
	private void handleClientCreation(){
    	// validateClient either returns false after moving focus to a missing general field,
    	// returns true, or throws with all row errors joined by newlines. Thrown messages,
    	// including the generic error from saveClient, are shown in a single dialog.
    	try{
    		if(validateClient()){
    			saveClient();
    		}
    	}
    	catch(Exception ex){
    		view.showDialogWithAcceptButton(getString(R.string.error), ex.getMessage());
    	}
	}

	private void saveClient() throws Exception{
		// Builds the entity from the form, saves it, logs a modification activity only in edit
		// mode, and closes the screen. Any failure, including one from the activity log after the
		// save has finished, is replaced by one generic message. In that case the screen stays
		// open and the cause is not shown.
		try{
			Cliente cliente = createClientAndAssociatedInfo();
			ClienteManager clienteManager = new ClienteManager(context);
			clienteManager.save(cliente);
			if (this.clientBeingEdited != null)
				// se cargo una actividad "Modifico el cliente"
				registerActividadModificoCliente(cliente);
			view.goBack();
		}
		catch(Exception ex){
			throw new Exception(getString(R.string.error_while_saving_client));
		}
	}

	//{ ************ AUXILIAR METHODS TO SAVE CLIENT **************

	private void registerActividadModificoCliente(Cliente cliente) throws Exception{
		// Looks up the activity type by a fixed system code and records an entry of entity class
		// 'C' for this client. The entry is unsynchronized and has the current date and the
		// configured user. A single space fills the GPS position and reference, and also the
		// observations when there is no razon social. The client reference prefers the GUID and
		// falls back to the numeric id as text. If the lookup returns null, getTipoActividadId
		// throws and saveClient reports the generic error.
		TipoActividadManager tipoActividadManager = new TipoActividadManager(this.context);
		TipoActividad tipoActividad = tipoActividadManager.findActividadByCodigoSistema("ACTUALCLIE");
		RegistroActividad registroActividad = new RegistroActividad();
		registroActividad.setActividadGUID(UUID.randomUUID().toString());
		registroActividad.setEntidadId(String.valueOf(cliente.getClienteId()));
		registroActividad.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());
		registroActividad.setClaseActividadId(tipoActividad.getTipoActividadId());
		registroActividad.setClaseEntidad('C');

		registroActividad.setPosicionGPS(" ");
		registroActividad.setReferencia(" ");

		if (cliente.getRazonSocial() != null)
			registroActividad.setObservaciones(cliente.getRazonSocial());
		else
			registroActividad.setObservaciones(" ");

		registroActividad.setAlreadySinchronized(false);
		registroActividad.setFecha(new Date());
		if (cliente.getClienteGUID() != null)
			registroActividad.setClienteId(cliente.getClienteGUID());
		else
			registroActividad.setClienteId(String.valueOf(cliente.getClienteId()));
		RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
		registroActividadManager.save(registroActividad);
	}

	private Cliente createClientAndAssociatedInfo() throws DataException{
		// A fresh Cliente is always built rather than changing clientBeingEdited.
		Cliente client = new Cliente();
		client.setAlreadySynchronized(false);
		client.setNombreComercial(view.getNombreComercial());
		client.setRazonSocial(view.getRazonSocial());
		client.setCondicionIVAId(view.getCondicionIVASelected());
		client.setClaveTributaria(view.getCUIT());
		// In create mode the client gets a new id from ClienteManager, a random GUID and estado
		// "M". In edit mode the identifiers, code, discount and tax flags, estado and group are
		// copied from the original.
		if(clientBeingEdited == null){
			client.setClienteId(new ClienteManager(context).getNewIdForCreation());
			client.setClienteGUID(UUID.randomUUID().toString());
			client.setEstado("M");
		}
		else{
			client.setClienteGUID(clientBeingEdited.getClienteGUID());
			client.setClienteId(clientBeingEdited.getClienteId());
			client.setCodigoCliente(clientBeingEdited.getCodigoCliente());
			client.setAplicaDescuentosCabecera(clientBeingEdited.getAplicaDescuentosCabecera());
			client.setCalculaImpuestosPorArticulo(clientBeingEdited.getCalculaImpuestosPorArticulo());
			client.setEstado(clientBeingEdited.getEstado());
			//Last update group selected
			client.setGrupoId(clientBeingEdited.getGrupoId());
		}
		// Children are built after the GUID is settled, so new rows in either mode point at this
		// client's GUID.
		client.setEmails(getClientEmails(client.getClienteGUID()));
		client.setDomicilios(getClientAddresses(client.getClienteGUID()));
		client.setTelefonos(getClientPhones(client.getClienteGUID()));
		// The default price list is taken from the spinner, not from the original client.
		client.setListaPreciosDefectoId(view.getSelectedListaPrecio().getListaPrecioId());
		// Saving always marks the client enabled, modifiable and unsynchronized, even when nothing changed.
		client.setHabilitado(true);
		client.setModificable(true);
		return client;
	}

	/**
	 * Builds one Telefono per child of the phones container, in on-screen order. A row tagged with
	 * a stored phone keeps its ids, client links and enabled flag, and is marked synchronized only
	 * when phoneWasEdited reports no change. Untagged rows are new.
	 */
	private ArrayList<Telefono> getClientPhones(String clientGuid) throws DataException{
		TelefonoManager phoneManager = new TelefonoManager(context);
		int phoneId = phoneManager.getNewIdForCreation();
		ArrayList<Telefono> phones = new ArrayList<Telefono>();
		LinearLayout phonesLayout = view.getPhonesContainer();
		Telefono phoneSaved;
		LinearLayout phoneCompleteLayout;
		EditText phoneNumberTextView,phoneDescriptionTextView;
		Spinner phoneTypeSpinner;
		for(int i=0; i<phonesLayout.getChildCount(); i++){
			phoneCompleteLayout = (LinearLayout)phonesLayout.getChildAt(i);
			phoneNumberTextView = (EditText)phoneCompleteLayout.findViewById(R.id.phone_text);
			phoneDescriptionTextView = (EditText)phoneCompleteLayout.findViewById(R.id.phone_description_text);
			phoneTypeSpinner = (Spinner)phoneCompleteLayout.findViewById(R.id.phone_type_spinner);
			phoneSaved = new Telefono();
			if(phoneCompleteLayout.getTag(R.id.client_phone_for_edition) != null){
				Telefono oldPhone = (Telefono)phoneCompleteLayout.getTag(R.id.client_phone_for_edition);
				phoneSaved.setTelefonoId(oldPhone.getTelefonoId());
				phoneSaved.setTelefonoGuid(oldPhone.getTelefonoGuid());
				phoneSaved.setClientGuid(oldPhone.getClientGuid());
				phoneSaved.setClienteId(oldPhone.getClienteId());
				phoneSaved.setHabilitado(oldPhone.isHabilitado());
				phoneSaved.setAlreadySynchronized(!phoneWasEdited(oldPhone,phoneCompleteLayout));
			}
			else{
				// New rows take ids counting down from getNewIdForCreation: a start of 10 gives
				// 10, 9 and 8 for three new phones.
				phoneSaved.setTelefonoId(phoneId--);
				phoneSaved.setTelefonoGuid(UUID.randomUUID().toString());
				phoneSaved.setClientGuid(clientGuid);
				// In create mode a new phone carries only the client GUID, with no numeric client
				// id.
				if(this.clientBeingEdited != null){
					phoneSaved.setClienteId(this.clientBeingEdited.getClienteId());
				}
				phoneSaved.setAlreadySynchronized(false);
				phoneSaved.setHabilitado(true);
			}
			phoneSaved.setDescripcion(phoneDescriptionTextView.getText().toString().trim());
			phoneSaved.setNumero(phoneNumberTextView.getText().toString().trim());
			// Telefono.getPhoneType maps the spinner text back to the stored type value.
			phoneSaved.setTipoTelefono(Telefono.getPhoneType((String)phoneTypeSpinner.getSelectedItem()));
			phones.add(phoneSaved);
		}
		return phones;
	}

	/**
	 * Same pattern as getClientPhones, applied to addresses. A stored address keeps its
	 * esUtilizable flag, while a new one gets true and an id counting down from the manager's
	 * start value.
	 */
	private ArrayList<Domicilio> getClientAddresses(String clientGuid) throws DataException{
		DomicilioManager addressManager = new DomicilioManager(context);
		int addressId = addressManager.getNewIdForCreation();
		ArrayList<Domicilio> addresses = new ArrayList<Domicilio>();
		LinearLayout addressLayout = view.getAddressesContainer();
		Domicilio addressSaved;
		LinearLayout addressCompleteLayout;
		EditText streetTextView,numberTextView,pisoTextView,deptoTextView,localityTextView,cpTextView;
		Spinner provinceSpinner;
		CheckBox isMainCheckBox;
		for(int i=0; i<addressLayout.getChildCount(); i++){
			addressCompleteLayout = (LinearLayout)addressLayout.getChildAt(i);
			streetTextView = (EditText)addressCompleteLayout.findViewById(R.id.street_name_text);
			numberTextView = (EditText)addressCompleteLayout.findViewById(R.id.number_text);
			pisoTextView = (EditText)addressCompleteLayout.findViewById(R.id.piso_text);
			deptoTextView = (EditText)addressCompleteLayout.findViewById(R.id.depto_text);
			localityTextView = (EditText)addressCompleteLayout.findViewById(R.id.localidad_text);
			cpTextView = (EditText)addressCompleteLayout.findViewById(R.id.cp_text);
			provinceSpinner = (Spinner)addressCompleteLayout.findViewById(R.id.province_spinner);
			isMainCheckBox = (CheckBox)addressCompleteLayout.findViewById(R.id.is_main_address_checkbox);

			addressSaved = new Domicilio();
			if(addressCompleteLayout.getTag(R.id.client_address_for_edition) != null){
				Domicilio oldAddress = (Domicilio)addressCompleteLayout.getTag(R.id.client_address_for_edition);
				addressSaved.setDomicilioId(oldAddress.getDomicilioId());
				addressSaved.setDomicilioGuid(oldAddress.getDomicilioGuid());
				addressSaved.setClienteId(oldAddress.getClienteId());
				addressSaved.setClientGuid(oldAddress.getClientGuid());
				addressSaved.setEsUtilizable(oldAddress.getEsUtilizable());
				addressSaved.setAlreadySynchronized(!addressWasEdited(oldAddress,addressCompleteLayout));
			}
			else{
				addressSaved.setDomicilioId(addressId--);
				addressSaved.setClientGuid(clientGuid);
				addressSaved.setDomicilioGuid(UUID.randomUUID().toString());
				if(this.clientBeingEdited != null){
					addressSaved.setClienteId(this.clientBeingEdited.getClienteId());
				}
				addressSaved.setAlreadySynchronized(false);
				addressSaved.setEsUtilizable(true);
			}
			addressSaved.setLocalidad(localityTextView.getText().toString().trim());
			// A blank postal code, piso or depto is stored as null, and a blank number is stored
			// as 0. Locality and street are stored trimmed even when empty.
			addressSaved.setCodigoPostal(cpTextView.getText() != null && cpTextView.getText().toString().trim().length() > 0 ? cpTextView.getText().toString().trim() : null);
			addressSaved.setCalle(streetTextView.getText().toString().trim());
			addressSaved.setNumero(numberTextView.getText() != null && numberTextView.getText().toString().trim().length() > 0  ? Integer.valueOf(numberTextView.getText().toString().trim()) : 0);
			addressSaved.setPiso(pisoTextView.getText() != null && pisoTextView.getText().toString().trim().length() > 0  ? pisoTextView.getText().toString().trim() : null);
			addressSaved.setDepartamento(deptoTextView.getText() != null && deptoTextView.getText().toString().trim().length() > 0  ? deptoTextView.getText().toString().trim() : null);
			addressSaved.setPrincipal(isMainCheckBox.isChecked());
			// Validation has already required a position above 0, so the selected item is a real
			// Provincia whose id is read here.
			addressSaved.setProvinciaId(((Provincia)provinceSpinner.getSelectedItem()).getProvinciaId());
			addresses.add(addressSaved);
		}
		return addresses;
	}

	/**
	 * Same pattern as getClientPhones, applied to emails. The default flag comes from the
	 * predeterminado checkbox, and new ids count down from the manager's start value.
	 */
	private ArrayList<Email> getClientEmails(String clientGuid) throws DataException{
		EmailManager emailManager = new EmailManager(context);
		int emailId = emailManager.getNewIdForCreation();
		ArrayList<Email> emails = new ArrayList<Email>();
		LinearLayout emailsLayout = view.getEmailsContainer();
		Email emailSaved;
		LinearLayout emailsCompleteLayout;
		EditText emailTextView,emailDescriptionTextView;
		Spinner emailTypeSpinner;
		CheckBox isMainEmailCheckBox;
		for(int i=0; i<emailsLayout.getChildCount(); i++){
			emailsCompleteLayout = (LinearLayout)emailsLayout.getChildAt(i);
			emailTextView = (EditText)emailsCompleteLayout.findViewById(R.id.email_text);
			emailDescriptionTextView = (EditText)emailsCompleteLayout.findViewById(R.id.email_description_text);
			emailTypeSpinner = (Spinner)emailsCompleteLayout.findViewById(R.id.email_type_spinner);
			isMainEmailCheckBox = (CheckBox)emailsCompleteLayout.findViewById(R.id.predeterminado_checkbox);
			emailSaved = new Email();
			if(emailsCompleteLayout.getTag(R.id.client_email_for_edition) != null){
				Email oldEmail = (Email)emailsCompleteLayout.getTag(R.id.client_email_for_edition);
				emailSaved.setClienteId(oldEmail.getClienteId());
				emailSaved.setClientGuid(oldEmail.getClientGuid());
				emailSaved.setEmailId(oldEmail.getEmailId());
				emailSaved.setEmailGuid(oldEmail.getEmailGuid());
				emailSaved.setHabilitado(oldEmail.isHabilitado());
				emailSaved.setAlreadySynchronized(!emailWasEdited(oldEmail,emailsCompleteLayout));
			}
			else{
				emailSaved.setEmailId(emailId--);
				emailSaved.setEmailGuid(UUID.randomUUID().toString());
				emailSaved.setClientGuid(clientGuid);
				if(this.clientBeingEdited != null){
					emailSaved.setClienteId(this.clientBeingEdited.getClienteId());
				}
				emailSaved.setAlreadySynchronized(false);
				emailSaved.setHabilitado(true);
			}
			emailSaved.setDescripcion(emailDescriptionTextView.getText().toString().trim());
			emailSaved.setEmail(emailTextView.getText().toString().trim());
			emailSaved.setPredeterminado(isMainEmailCheckBox.isChecked());
			emailSaved.setTipoEmail(Email.getEmailType((String)emailTypeSpinner.getSelectedItem()));
			emails.add(emailSaved);
		}
		return emails;
	}

	//}

	//**************** Validate Client ***********************//
	private boolean validateClient()throws Exception{
		// A missing nombre comercial or an invalid tax key moves focus to that field and returns
		// false at once. The row groups are checked afterwards, and the first error of each group
		// is added, so a single exception can report up to three problems.
		StringBuilder result = new StringBuilder("");
		// The tax-key rules depend on the country name in ParameterConfiguration, which the
		// factory uses to choose a validator.
		CountryFieldValidator validator = CountryFieldValidatorFactory.getValidatorForCountry(ParameterConfiguration.getInstance(context).getNombrePais());
		String nombreComercial = view.getNombreComercial();
		if(nombreComercial == null || nombreComercial.trim().length() <= 0){
			result.append("\n").append(getString(R.string.invalid_nombre_comercial));
			view.setFocusNombreComercial();
			return false;
		}
		//Validated itself. If it's invalid will raise the corresponding exception.
		String claveTributaria = view.getCUIT();
		try{
			validator.validateClaveTributaria(claveTributaria);
		}
		catch(ValidationException e){
			result.append("\n").append(e.getMessage());
			view.setFocusClaveTributaria();
			return false;
		}
		LinearLayout emailsContainer = view.getEmailsContainer();
		try{
			validateEmails(emailsContainer);
		}
		catch(Exception e){
			result.append("\n");
			result.append(e.getMessage());
		}
		LinearLayout addressesContainer = view.getAddressesContainer();
		try{
			validateAddresses(addressesContainer);
		}
		catch(Exception e){
			result.append("\n");
			result.append(e.getMessage());
		}
		LinearLayout phonesContainer = view.getPhonesContainer();
		try{
			validatePhones(phonesContainer);
		}
		catch(Exception e){
			result.append("\n");
			result.append(e.getMessage());
		}

		// Any added message means at least one group failed. The whole text, which starts with a
		// newline, becomes the exception message that handleClientCreation shows.
		if(result.toString().length() > 0)
			throw new Exception(result.toString());

		return true;
	}

	//{ ************ AUXILIAR METHODS TO VALIDATE CLIENT **************

	private void validateEmails(LinearLayout layout)throws Exception{
		// No email rows is accepted. Otherwise every row must be complete and exactly one must be
		// checked as default. For example, rows checked, unchecked and checked fail on the third
		// row with the only-one message, and rows that are all unchecked fail after the loop.
		if(layout.getChildCount() > 0){
			boolean mainChecked = false;
			LinearLayout emailCompleteLayout;
			CheckBox isMainEmailCheckBox;
			for(int i=0; i<layout.getChildCount(); i++){
				emailCompleteLayout = (LinearLayout)layout.getChildAt(i);
				if(!this.validateCompleteEmail(emailCompleteLayout))
					throw new Exception(getString(R.string.invalid_data_for_email));
				isMainEmailCheckBox = (CheckBox)emailCompleteLayout.findViewById(R.id.predeterminado_checkbox);
				//Validate that only one email was selected as main
				if(mainChecked && isMainEmailCheckBox.isChecked()){
					throw new Exception(getString(R.string.only_one_email_can_be_the_main_email));
				}
				mainChecked = mainChecked || isMainEmailCheckBox.isChecked();
			}
			if(!mainChecked){
				throw new Exception(getString(R.string.must_select_some_main_email));
			}
		}
	}

	private void validateAddresses(LinearLayout layout)throws Exception{
		//Validate that at least one address was added
		if(layout.getChildCount() > 0){
			// Every row must be complete and exactly one must be checked as main. An empty
			// container fails with the add-some-address message.
			boolean mainChecked = false;
			LinearLayout addressCompleteLayout;
			CheckBox isMainAddressCheckBox;
			for(int i=0; i<layout.getChildCount(); i++){
				addressCompleteLayout = (LinearLayout)layout.getChildAt(i);
				// When the combined check fails, the single-field checks run in the order street,
				// number, piso/depto, province and postal code, so the first failing field
				// supplies the message.
				if(!this.validateCompleteAddress(addressCompleteLayout)){
					if (!this.validateCompleteAddressStreet(addressCompleteLayout))
						throw new Exception(getString(R.string.invalid_data_for_address_street));
					if (!this.validateCompleteAddressNumber(addressCompleteLayout))
						throw new Exception(getString(R.string.invalid_data_for_address_number));
					if (!this.validateCompleteAddressPisoDepto(addressCompleteLayout))
						throw new Exception(getString(R.string.invalid_data_for_address_pisoDepto));
					if (!this.validateCompleteAddressProv(addressCompleteLayout))
						throw new Exception(getString(R.string.invalid_data_for_address_prov));
					if (!this.validateCompleteAddressCP(addressCompleteLayout))
						throw new Exception(getString(R.string.invalid_data_for_address_cp));
					//Si todos los errores anteriores son falsos y el genérico es true.
					throw new Exception(getString(R.string.invalid_data_for_address));
				}

				isMainAddressCheckBox = (CheckBox)addressCompleteLayout.findViewById(R.id.is_main_address_checkbox);
				//Validate that only one address was selected as main address
				if(mainChecked && isMainAddressCheckBox.isChecked()){
					throw new Exception(getString(R.string.only_one_address_can_be_the_main_address));
				}
				mainChecked = mainChecked || isMainAddressCheckBox.isChecked();
			}
			if(!mainChecked){
				throw new Exception(getString(R.string.must_select_some_main_address));
			}
		}
		else{
			throw new Exception(getString(R.string.add_some_address));
		}
	}

	/**
	 * Phones are optional and have no main flag; each row present must be complete.
	 */
	private void validatePhones(LinearLayout layout)throws Exception{
		if(layout.getChildCount() > 0){
			LinearLayout phoneCompleteLayout;
			for(int i=0; i<layout.getChildCount(); i++){
				phoneCompleteLayout = (LinearLayout)layout.getChildAt(i);
				if(!this.validateCompletePhone(phoneCompleteLayout))
					throw new Exception(getString(R.string.invalid_data_for_phone));
			}
		}
	}
	//}

	//************************** DELETION ***********************//
	private void handleFieldDeletion(View view){
		// The delete button's direct parent is the row layout, and its tag tells whether the row
		// came from the stored client. A stored row is disabled and saved right away, before and
		// apart from the client save, so this stays in effect even if the edit is later discarded.
		// A row added in this session is only removed from the view. If the logical removal
		// throws, deleteField is skipped, the row stays on screen, and the error is shown.
		try{
			LinearLayout parent = (LinearLayout)view.getParent();
			if(parent.getTag(R.id.client_address_for_edition) != null){
				removeAddressLogically((Domicilio)parent.getTag(R.id.client_address_for_edition));
			}
			else if(parent.getTag(R.id.client_phone_for_edition) != null){
				removePhoneLogically((Telefono)parent.getTag(R.id.client_phone_for_edition));
			}
			else if (parent.getTag(R.id.client_email_for_edition) != null){
				removeEmailLogically((Email)parent.getTag(R.id.client_email_for_edition));
			}
			this.view.deleteField(view);
		}
		catch(Exception e){
			this.view.showDialogWithAcceptButton(getString(R.string.error), e.getMessage());
		}
	}

	private void removeEmailLogically(Email email)throws Exception{
		// The default email cannot be removed. Any other stored email is disabled, marked
		// unsynchronized and saved at once.
		if(email.getPredeterminado()){
			throw new Exception(getString(R.string.cannot_remove_main_email));
		}
		EmailManager emailManager = new EmailManager(context);
		email.setAlreadySynchronized(false);
		email.setHabilitado(false);
		emailManager.save(email);
	}

	private void removePhoneLogically(Telefono phone)throws Exception{
		// Phones have no main flag, so any stored phone can be disabled. A DataException is
		// replaced by a phone-specific message.
		try{
			TelefonoManager phoneManager = new TelefonoManager(context);
			phone.setAlreadySynchronized(false);
			phone.setHabilitado(false);
			phoneManager.save(phone);
		}
		catch(DataException e){
			throw new Exception(getString(R.string.error_while_removing_phone));
		}
	}

	private void removeAddressLogically(Domicilio address)throws Exception{
		// The main address cannot be removed. Any other stored address gets esUtilizable false and
		// is saved at once.
		if(address.getPrincipal()){
			throw new Exception(getString(R.string.cannot_remove_main_address));
		}
		DomicilioManager addressManager = new DomicilioManager(context);
		address.setAlreadySynchronized(false);
		address.setEsUtilizable(false);
		addressManager.save(address);
	}

	//{ ************ AUXILIAR METHODS TO VALIDATE IF SOMETHING WAS EDITED **************
	private boolean addressWasEdited(Domicilio old,LinearLayout editedLayout){
		// Returns true when the row differs from the stored address or when the stored address was
		// never synchronized; getClientAddresses stores the negation as the synchronized flag.
		EditText streetTextView = (EditText)editedLayout.findViewById(R.id.street_name_text);
		EditText numberTextView = (EditText)editedLayout.findViewById(R.id.number_text);
		EditText pisoTextView = (EditText)editedLayout.findViewById(R.id.piso_text);
		EditText deptoTextView = (EditText)editedLayout.findViewById(R.id.depto_text);
		EditText localityTextView = (EditText)editedLayout.findViewById(R.id.localidad_text);
		EditText cpTextView = (EditText)editedLayout.findViewById(R.id.cp_text);
		Spinner provinceSpinner = (Spinner)editedLayout.findViewById(R.id.province_spinner);
		CheckBox isMainCheckBox = (CheckBox)editedLayout.findViewById(R.id.is_main_address_checkbox);
		boolean wasEdited;
		// Piso and depto are compared only when the stored address has both as real values, and
		// the literal text "null" counts as absent. For example, with a stored piso "2" and depto
		// "B", a blank piso in the row counts as an edit. With no stored piso or depto, the row
		// counts as edited only when both are filled.
		if(old.getPiso() != null && !old.getPiso().equals("null") && old.getDepartamento() != null && !old.getDepartamento().equals("null")){
			wasEdited = pisoTextView.getText() == null || pisoTextView.getText().toString().length() <= 0 ||
					deptoTextView.getText() == null || deptoTextView.getText().toString().length() <= 0 ||
					!pisoTextView.getText().toString().trim().equals(String.valueOf(old.getPiso())) ||
					!deptoTextView.getText().toString().trim().equals(old.getDepartamento());
		}
		else{
			wasEdited = pisoTextView.getText() != null && pisoTextView.getText().toString().length() > 0 &&
					deptoTextView.getText() != null && deptoTextView.getText().toString().length() > 0;
		}
		// The number is compared as saved, with blank meaning 0.
		// Description is not compared here.
		wasEdited = wasEdited | (!old.getLocalidad().equals(localityTextView.getText().toString().trim()) ||
							 !old.getCalle().equals(streetTextView.getText().toString().trim()) ||
							 old.getNumero() != (numberTextView.getText() != null && numberTextView.getText().toString().trim().length() > 0 ? Integer.valueOf(numberTextView.getText().toString().trim()) : 0) ||
							 !cpTextView.getText().toString().trim().equals(old.getCodigoPostal()) ||
							 old.getPrincipal() != isMainCheckBox.isChecked() ||
							 old.getProvinciaId() != ((Provincia)provinceSpinner.getSelectedItem()).getProvinciaId().intValue());
		// The non-short-circuit | evaluates both sides, and an address that was never synchronized
		// stays unsynchronized even when nothing changed.
		return !old.isAlreadySynchronized() | wasEdited;
	}

	/**
	 * Compares the address, description, mapped type and default flag with the row, trimming the
	 * row text but not the stored values. It also returns true when the stored email was never
	 * synchronized, so such an email stays pending.
	 */
	private boolean emailWasEdited(Email old,LinearLayout editedLayout){
		EditText emailTextView = (EditText)editedLayout.findViewById(R.id.email_text);
		EditText emailDescriptionTextView = (EditText)editedLayout.findViewById(R.id.email_description_text);
		Spinner emailTypeSpinner = (Spinner)editedLayout.findViewById(R.id.email_type_spinner);
		CheckBox checkBox = (CheckBox)editedLayout.findViewById(R.id.predeterminado_checkbox);
		return !old.getEmail().equals(emailTextView.getText().toString().trim()) ||
			   !old.getDescripcion().equals(emailDescriptionTextView.getText().toString().trim()) ||
			   !old.getTipoEmail().equals(Email.getEmailType((String)emailTypeSpinner.getSelectedItem())) ||
			   old.getPredeterminado() != checkBox.isChecked()||
			   !old.isAlreadySynchronized();

	}

	/**
	 * Compares description, number and mapped type with the trimmed row text. A phone that was
	 * never synchronized is always reported as edited.
	 */
	private boolean phoneWasEdited(Telefono old, LinearLayout editedLayout){
		EditText phoneNumberTextView = (EditText)editedLayout.findViewById(R.id.phone_text);
		EditText phoneDescriptionTextView = (EditText)editedLayout.findViewById(R.id.phone_description_text);
		Spinner phoneTypeSpinner = (Spinner)editedLayout.findViewById(R.id.phone_type_spinner);
		return !old.getDescripcion().equals(phoneDescriptionTextView.getText().toString().trim()) ||
				!old.getNumero().equals(phoneNumberTextView.getText().toString().trim()) ||
				!old.getTipoTelefono().equals(Telefono.getPhoneType((String)phoneTypeSpinner.getSelectedItem())) ||
				!old.isAlreadySynchronized();
	}
	//}

	public void handleScreenTitle(TextView view) {
		// clientBeingEdited is set only by loadExtras, so a call before the first onResume shows
		// the create title even when a client was passed in.
		if (this.clientBeingEdited != null){
			view.setText(context.getResources().getString(R.string.edit_client));
		} else {
			view.setText(context.getResources().getString(R.string.create_client));
		}
	}
}
