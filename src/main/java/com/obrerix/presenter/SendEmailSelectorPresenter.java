/*
 * Lets the user choose a client's email address from a list passed in through the screen's extras,
 * or type a new one. On every resume, the client id, the list and the current selection are
 * reloaded from the extras and shown. Tapping a row or entering an address sets the selection. The
 * selection is then sent back with the whole list under FacturaPresenter.EMAIL_SELECTED. A typed
 * address not yet in the list is first saved through EmailManager and appended to it.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Email;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.view.SendEmailSelectorView;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class SendEmailSelectorPresenter extends MenuPresenter<SendEmailSelectorView> implements TextDialogListener {

	/**
	 * List taken from the extras; new addresses are appended to it, and it is returned whole in
	 * the result bundle.
	 */
	private List<Email> items;
	private int clientId;
	private String seleccionado;
	
	public SendEmailSelectorPresenter(Context ctx, SendEmailSelectorView view) {
		super(ctx, view);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, replacing clientId, items and seleccionado with the values in the
		// extras.
		loadExtras();
		loadItems();
		super.getPendingTransactionQuantities(clientId);
	}

	@Override
	public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.seleccionado = ((Email)parent.getItemAtPosition(position)).getEmail();
		selectItem();
	}

	public void onOptionsItemSelected(int itemId) {
		switch (itemId) {
		case android.R.id.home:			
			view.goBack();
			break;
		case R.id.action_add:
			view.launchEmailTextDialog(this);
			break;
		}
	}

	public void selectItem(){
		final Bundle params = new Bundle();
		
		params.putString("EMAIL_SELECCIONADO", this.seleccionado);
		// The cast requires the list from the extras to be a Serializable implementation.
		params.putSerializable("EMAILS", (Serializable) items);
		
		view.sendOnItemSelected(params, FacturaPresenter.EMAIL_SELECTED);
	}
	
	private void loadExtras() {
		Bundle extras = view.getExtras();
		
		if(extras != null) {
			this.clientId = extras.getInt("CLIENTE_ID");
			this.items = (List<Email>) extras.getSerializable("EMAILS");
			this.seleccionado = extras.getString("EMAIL_SELECCIONADO");
		}		
	}

	private void loadItems() {
		view.showItems(items);
	}

	@Override
	public void saveText(String email) {	
		try {
			
			//Obtener el email si ya existe sino crearlo y agregarlo a la lista 
			for(Email currentEmail:this.items){
				// Matching is exact and case-sensitive; a matching address is selected without
				// saving a duplicate.
				if(email != null && email.equals(currentEmail.getEmail())){
					seleccionado = email;
					selectItem();
					return;
				}
			}
			
			EmailManager emailManager = new EmailManager(context);
			
			Email newEmail = new Email();
			
			// The new record gets its id from the manager, a random GUID and type "L", and is
			// enabled and not the default address.
			newEmail.setEmailId(emailManager.getNewIdForCreation());
			newEmail.setClienteId(this.clientId);
			newEmail.setEmail(email);
			newEmail.setHabilitado(true);
			newEmail.setTipoEmail("L");
			newEmail.setEmailGuid(UUID.randomUUID().toString());
			newEmail.setPredeterminado(false);
			newEmail.setDescripcion("");

			emailManager.save(newEmail);

			// The address is appended and selected only after save succeeds; a DataException skips
			// both and shows the dialog below.
			this.items.add(newEmail);
			
			this.seleccionado = email;
			selectItem();

		} catch (DataException e) {
			view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_anulating_factura));
		}
	}
}
