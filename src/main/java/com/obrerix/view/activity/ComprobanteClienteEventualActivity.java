/*
 * Collects the details of a one-off customer on a form and returns them to the screen that opened
 * it. List clicks, touches, clicks and menu choices are forwarded to
 * ComprobanteClienteEventualPresenter. The email and document fields start customer lookups when
 * they lose focus, and the next button starts a lookup on all three keys at once. When several
 * matches come back, launchClientsFound opens ComprobanteClienteEventualSelectorActivity, and its
 * answer returns through onActivityResult. setDatos writes a record into the form and getDatos
 * reads one back, and the settingData flag keeps the form's own filling from triggering lookups.
 * The screen closes through goBack or continueFlow, each setting a ClientsPresenter result code.
 */
package com.obrerix.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Provincia;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.presenter.ClientsPresenter;
import com.obrerix.presenter.ComprobanteClienteEventualPresenter;
import com.obrerix.view.ComprobanteClienteEventualView;
import com.obrerix.view.activity.adapter.ListaPrecioAdapter;
import com.obrerix.view.activity.adapter.ProvinceAdapter;
import com.obrerix.view.activity.adapter.TipoDocumentoAdapter;

import java.util.Collection;

/**
 * The lint suppression covers onTouch, which hands touches to the presenter without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class ComprobanteClienteEventualActivity extends BaseActivity<ComprobanteClienteEventualPresenter>
		implements ComprobanteClienteEventualView, OnItemClickListener, OnTouchListener, OnClickListener, OnCheckedChangeListener {

	// Views
	private Spinner listaPrecios;
	private EditText numeroDocumentoText;
	private EditText nombreComercialText;
	private EditText razonSocialText;
	private Spinner listaTipoDocumentos;
	private CheckBox clienteFrecuenteCheck;
	private Spinner listaProvincias;
	private EditText calleText;
	private EditText numeroText;
	private EditText deptoText;
	private EditText localidadText;
	private EditText pisoText;
	private EditText emailText;
	private EditText codigoPostalText;
	private View fabNext;
	private EditText telefonoText;
	private View domicilioAvanzadoContainer;
	
	/**
	 * True only while setDatos is writing into the fields; both focus listeners check it, so focus
	 * changes caused by filling the form start no search.
	 */
	private boolean settingData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must supply every view id looked up in bindViews and configureActionBar.
		this.setContentView(R.layout.comprobante_cliente_eventual_layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.empty_menu, menu);
		return true;
	}

	@Override
	public Bundle getExtras() {
		return this.getIntent().getExtras();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// No logic lives here: item clicks, clicks and menu selections are passed unchanged to the
		// presenter.
		this.presenter.handleOnItemClick(parent, arg1, position, arg3);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// The presenter's boolean is returned as is, so the presenter decides whether the touch is
		// consumed.
		return this.presenter.handleOnTouch(arg0, arg1);
	}

	@Override
	public void onClick(View view) {
		this.presenter.handleClick(view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.presenter.onOptionItemSelected(item.getItemId());
		// Returning true marks every menu item, the home arrow included, as handled here, so the
		// superclass handler never runs.
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
	}

	@Override
	public void openOptions() {
		
	}

	@Override
	public void configurePresenter() {
		this.presenter = new ComprobanteClienteEventualPresenter(this, this);
	}

	@Override
	public void configureActionBar() {
		// The title goes into a TextView inside the toolbar layout, styled with the typeface field
		// from BaseActivity, instead of into the action bar's own title.
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.actionbar_toolbar);
		TextView toolbarText = (TextView) toolbar.findViewById(R.id.actionbar_title);
		toolbarText.setText(this.getResources().getString(R.string.datos_cliente));
		toolbarText.setTypeface(this.typeFaceMuseoSlab500);
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true); // show or
		// hide
		// the
		// default
		// home
		// button
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only the arrow's drawable changes; tapping it still arrives in onOptionsItemSelected as
		// a menu item id.
		this.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button); // set
		// your
		// own
		// icon
	}

	@Override
	public void configureViewsWithFont() {
	}

	@Override
	public void bindViews() {
		// Every view field stays null until this runs, so bindListeners and all view methods below
		// depend on it having run first.
		this.fabNext = this.findViewById(R.id.fab_next);
		this.listaPrecios = (Spinner)this.findViewById(R.id.lista_precios);
		this.numeroDocumentoText = (EditText) this.findViewById(R.id.numero_documento_text);
		this.nombreComercialText = (EditText) this.findViewById(R.id.nombre_comercial_text);
		this.razonSocialText = (EditText) this.findViewById(R.id.razon_social_text);
		this.listaTipoDocumentos = (Spinner) this.findViewById(R.id.tipodocuemntos_spinner);
		this.clienteFrecuenteCheck = (CheckBox) this.findViewById(R.id.cliente_frecuente_check);
		this.listaProvincias = (Spinner) this.findViewById(R.id.provincias_spinner);
		this.calleText = (EditText) this.findViewById(R.id.calle_text);
		this.numeroText = (EditText) this.findViewById(R.id.numero_text);
		this.pisoText = (EditText) this.findViewById(R.id.piso_text);
		this.deptoText = (EditText) this.findViewById(R.id.depto_text);
		this.codigoPostalText = (EditText) this.findViewById(R.id.codigo_postal_text);
		this.localidadText = (EditText) this.findViewById(R.id.localidad_text);
		this.domicilioAvanzadoContainer = this.findViewById(R.id.domicilio_avanzado_container);
		this.telefonoText = (EditText)this.findViewById(R.id.telefono_text);
		this.emailText = (EditText) this.findViewById(R.id.email_text);
	}

	@Override
	public void bindListeners() {
		this.clienteFrecuenteCheck.setOnCheckedChangeListener(this);
		// Lookup by email fires when the field loses focus, not on each keystroke.
		this.emailText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (settingData)
					return;
				if (!hasFocus)
					presenter.buscarPorEmail(emailText.getText().toString());
			}
		});
		// The document lookup pairs the typed number with whatever document type is selected at
		// that moment.
		this.numeroDocumentoText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (settingData)
					return;
				if (!hasFocus)
					presenter.buscarPorNumeroDocumento((TipoDocumento)listaTipoDocumentos.getSelectedItem(), numeroDocumentoText.getText().toString());
			}
		});
		this.fabNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next button sends all three keys regardless of focus, so a value typed
				// without leaving its field is still searched.
				presenter.buscarPor(emailText.getText().toString(), (TipoDocumento)listaTipoDocumentos.getSelectedItem(), numeroDocumentoText.getText().toString());
			}
		});
	}
	
	@Override
	public void setEventualesCheckStatus(int value) {
        // With 1 the checkbox is left as the user set it. With 2 it is forced unchecked and
        // locked, and with 3 it is forced checked and locked. Any other value changes nothing, and
        // no case enables the box again.
        switch(value) {
        	case 1:
				break;
        	case 2:
        		this.clienteFrecuenteCheck.setChecked(false);
        		this.clienteFrecuenteCheck.setEnabled(false);
    			break;
        	case 3:
        		this.clienteFrecuenteCheck.setChecked(true);
        		this.clienteFrecuenteCheck.setEnabled(false);
    			break;
        }
	}
	
	/**
	 * Only the visibility changes; the adapter and selection stay, so getDatos still reads the
	 * selected list's id.
	 */
	public void ocultarListaPrecio() {
		this.listaPrecios.setVisibility(View.GONE);
	}

	@Override
	public void focusListaPrecio() {
		this.listaPrecios.requestFocus();
	}

	@Override
	public void focusProvincia() {
		this.listaProvincias.requestFocus();
	}

	@Override
	public void focusNroDocumento() {
		// Selecting all text after focusing means the next keystrokes replace the old value
		// instead of appending to it.
		this.numeroDocumentoText.requestFocus();
		this.numeroDocumentoText.selectAll();
	}

	@Override
	public void focusEmail() {
		this.emailText.requestFocus();
		this.emailText.selectAll();
	}

	@Override
	public void focusRazonSocial() {
		this.razonSocialText.requestFocus();
		this.razonSocialText.selectAll();
	}

	@Override
	public void focusCalle() {
		this.calleText.requestFocus();
		this.calleText.selectAll();
	}
	
	@Override
	public void launchClientsFound(int requestCode, Bundle extras) {
		// The extras are forwarded unchanged, and the selector's answer comes back through
		// onActivityResult under the same requestCode.
		Intent i = new Intent(this, ComprobanteClienteEventualSelectorActivity.class);
		i.putExtras(extras);
		this.startActivityForResult(i, requestCode);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter receives the selector's result code and data, and decides what happens
		// next.
		this.presenter.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void goBack() {
		// Cancels without result data, so the caller receives only CLIENTE_EVENTUAL_CODE_CANCEL.
		this.setResult(ClientsPresenter.CLIENTE_EVENTUAL_CODE_CANCEL);
		this.finish();
	}

	@Override
	public void continueFlow(Bundle bundle) {
		// The presenter's bundle becomes the result extras, so the caller reads the customer from
		// the intent delivered with CLIENTE_EVENTUAL_CODE_OK.
		Intent intent = new Intent();
		intent.putExtras(bundle);
		this.setResult(ClientsPresenter.CLIENTE_EVENTUAL_CODE_OK, intent);
		this.finish();
	}

	@Override
	public TipoDocumento getTipoDocumento() {
		return (TipoDocumento)this.listaTipoDocumentos.getSelectedItem();
	}
	
	@Override
	public ClienteEventualNoRegistrado getDatos() {
		// A new object is built on each call from what the widgets show now; nothing from an
		// earlier setDatos is kept.
		ClienteEventualNoRegistrado cAux = new ClienteEventualNoRegistrado();
		
		// Each spinner read is wrapped so that a missing adapter, null selection or failed cast
		// leaves that id unset instead of aborting the whole read.
		try {
			cAux.setListaPrecioId(((ListaPrecio)this.listaPrecios.getSelectedItem()).getListaPrecioId());
		} catch (Exception e) {}
		
		// An empty EditText yields "" rather than null here, so empty text fields reach the object
		// as empty strings.
		cAux.setNombreComercial(this.nombreComercialText.getText() != null ? this.nombreComercialText.getText().toString() : null);
		cAux.setRazonSocial(this.razonSocialText.getText() != null ? this.razonSocialText.getText().toString() : null);
		cAux.setEmail(this.emailText.getText() != null ? this.emailText.getText().toString(): null);
		
		try {
			cAux.setTipoDocumentoId(((TipoDocumento)this.listaTipoDocumentos.getSelectedItem()).getTipoDocumentoId());
		} catch (Exception e) {}
		
		cAux.setNumeroDocumento(this.numeroDocumentoText.getText() != null ? this.numeroDocumentoText.getText().toString() : null);
		
		try {
			Provincia provincia = (Provincia)listaProvincias.getSelectedItem();
			cAux.setPaisId(provincia.getPaisId());
			cAux.setProvinciaId(provincia.getProvinciaId());
		} catch (Exception e) {}
		
		try {
			// Non-numeric text leaves numero unset, because parseInt throws and the catch swallows
			// it. For example, "125" gives 125, while "" or "12B" give nothing.
			cAux.setNumero(Integer.parseInt(this.numeroText.getText() != null ? this.numeroText.getText().toString() : null));
		} catch (Exception e) {}
		
		cAux.setCalle(this.calleText.getText() != null ? this.calleText.getText().toString() : null);
		cAux.setCodigoPostal(this.codigoPostalText.getText() != null ? this.codigoPostalText.getText().toString() : null);
		cAux.setDepartamento(this.deptoText.getText() != null ? this.deptoText.getText().toString() : null);
		cAux.setPiso(this.pisoText.getText() != null ? this.pisoText.getText().toString() : null);
		cAux.setLocalidad(this.localidadText.getText() != null ? this.localidadText.getText().toString() : null);
		cAux.setTelefono(this.telefonoText.getText() != null ? this.telefonoText.getText().toString() : null);
		
		// The checkbox state is read even when setEventualesCheckStatus has locked it, so a forced
		// value is passed on too.
		cAux.setRegistrarCliente(this.clienteFrecuenteCheck.isChecked());
		
		if((cAux.getNombreComercial() == null || cAux.getNombreComercial().length() <= 0) && (cAux.getEmail() != null && cAux.getEmail().length() > 0))
			cAux.setNombreComercial(cAux.getEmail());
				
		return cAux;
	}
	
	@Override
	public void setDatos(ClienteEventualNoRegistrado datos) {
		// Raised before any setText or setSelection call and lowered at the end, so the focus
		// listeners ignore everything done in between.
		this.settingData = true;
		if(datos.getListaPrecioId() != null) {
			// The spinner adapters must already be installed by the set...SpinnerValues methods,
			// because the casts below call into them.
			int index = ((ListaPrecioAdapter)this.listaPrecios.getAdapter()).getIndexForId(datos.getListaPrecioId());
			this.listaPrecios.setSelection(index);
		}
		if(datos.getTipoDocumentoId() != null) {
			int index = ((TipoDocumentoAdapter)this.listaTipoDocumentos.getAdapter()).getIndexForId(datos.getTipoDocumentoId());
			this.listaTipoDocumentos.setSelection(index);
		} else {
			// With no document type given, the code first looks for an entry named "CUIT", then
			// for one whose code is "80", and finally takes the first entry. A negative index
			// means "not found".
			int index = ((TipoDocumentoAdapter)this.listaTipoDocumentos.getAdapter()).getIndexForNombre("CUIT");
			if(index < 0)
				index = ((TipoDocumentoAdapter)this.listaTipoDocumentos.getAdapter()).getIndexForCodigo("80");
			if(index < 0)
				index = 0;
			this.listaTipoDocumentos.setSelection(index);
		}
		this.clienteFrecuenteCheck.setChecked(datos.getRegistrarCliente());
		// Null fields leave the current text in place rather than clearing it, so setDatos merges
		// into what the form already shows.
		if(datos.getNombreComercial() != null) {
			this.nombreComercialText.setText(datos.getNombreComercial());
		}
		if(datos.getRazonSocial() != null) {
			this.razonSocialText.setText(datos.getRazonSocial());
		}
		if(datos.getNumeroDocumento() != null) {
			this.numeroDocumentoText.setText(datos.getNumeroDocumento().toString());
		}
		if(datos.getProvinciaId() != null) {
			int i2 = ((ProvinceAdapter)this.listaProvincias.getAdapter()).getIndexForId(datos.getProvinciaId());
			this.listaProvincias.setSelection(i2);
		}
		if(datos.getNumero() != null) {
			this.numeroText.setText(datos.getNumero().toString());
		}
		if(datos.getCalle() != null) {
			this.calleText.setText(datos.getCalle());
		}
		if(datos.getCodigoPostal() != null) {
			this.codigoPostalText.setText(datos.getCodigoPostal());
		}
		if(datos.getDepartamento() != null) {
			this.deptoText.setText(datos.getDepartamento());
		}
		if(datos.getPiso() != null) {
			this.pisoText.setText(datos.getPiso());
		}
		if(datos.getLocalidad() != null) {
			this.localidadText.setText(datos.getLocalidad());
		}
		if(datos.getEmail() != null) {
			this.emailText.setText(datos.getEmail());
		}
		if(datos.getTelefono() != null) {
			this.telefonoText.setText(datos.getTelefono());
		}
		// For a record loaded from the database, each non-empty identifying field is locked and
		// greyed so the stored values can't be edited. Empty ones stay editable so the user can
		// complete them.
		if(datos != null && datos.getFromDB()) {
			if(datos.getEmail() != null && datos.getEmail().length() > 0) {
				this.emailText.setTextColor(this.getResources().getColor(R.color.text_color_hint));
				this.emailText.setEnabled(false);
			}
			if(datos.getNumeroDocumento() != null && datos.getNumeroDocumento().length() > 0) {
				// The document type spinner is locked together with the number, so the pair can't
				// drift apart.
				this.listaTipoDocumentos.setEnabled(false);
				this.numeroDocumentoText.setEnabled(false);
				this.numeroDocumentoText.setTextColor(this.getResources().getColor(R.color.text_color_hint));
			}
			if(datos.getRazonSocial() != null && datos.getRazonSocial().length() > 0) {
				this.razonSocialText.setEnabled(false);
				this.razonSocialText.setTextColor(this.getResources().getColor(R.color.text_color_hint));
			}
			if(datos.getNombreComercial() != null && datos.getNombreComercial().length() > 0) {
				this.nombreComercialText.setEnabled(false);
				this.nombreComercialText.setTextColor(this.getResources().getColor(R.color.text_color_hint));
			}
		}
		this.settingData = false;
	}
	
	@Override
	public void setTipoDocumentoSpinnerValues(Collection<TipoDocumento> tiposDocumento) {
		// A new adapter replaces the old one, so any previous selection is lost; call this before
		// setDatos.
		TipoDocumentoAdapter adapter = new TipoDocumentoAdapter(this, tiposDocumento);
		listaTipoDocumentos.setAdapter(adapter);
	}
	
	@Override
	public void setListaPrecioSpinnerValues(Collection<ListaPrecio> listaPrecio) {
		ListaPrecioAdapter adapter = new ListaPrecioAdapter(this, listaPrecio);
		listaPrecios.setAdapter(adapter);
		// With zero or one price list there is nothing to choose, so the spinner is hidden. With
		// exactly one list, getDatos still sends that list's id.
		if(listaPrecio.size() <= 1)
			this.listaPrecios.setVisibility(View.GONE);
	}
	
	@Override
	public void setProvinciasSpinnerValues(Collection<Provincia> provincias) {
		ProvinceAdapter adapter = new ProvinceAdapter(this, provincias);
		listaProvincias.setAdapter(adapter);
	}
}
