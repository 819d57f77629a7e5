/*
 * Client detail screen: it shows a client's name, address, contacts and group, with buttons that
 * start related screens or open selection dialogs. Every click, menu selection and activity result
 * goes straight to ClientPresenter, which calls back into the view methods here. The optional
 * action buttons, their separators and the balance section start hidden in bindViews and only
 * appear when the presenter calls the matching show method. configureActionBar must run before
 * fillClientInformation, because it sets the toolbar that method writes the client name into.
 */
package com.obrerix.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.entity.view.SaldoMonedaCliente;
import com.obrerix.presenter.ClientPresenter;
import com.obrerix.view.ClientView;
import com.obrerix.view.activity.adapter.ClientComposicionSaldosAdapter;
import com.obrerix.view.dialog.MonedaDialog;
import com.obrerix.view.dialog.MonedaDialogForFactura;
import com.obrerix.view.dialog.MonedaDialogForNotaCredito;
import com.obrerix.view.dialog.MonedaWithSaldoDialog;
import com.obrerix.view.dialog.TipoComprobanteDialog;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class ClientActivity extends BaseActivity<ClientPresenter> implements ClientView, View.OnClickListener{

    /**
     * Set in configureActionBar; its title view is first the screen title and is later overwritten
     * with the client's trade name.
     */
    private Toolbar toolbar;
    
    private TextView clientAddress;
    private TextView clientPhone;
    private TextView clientMail;
    private TextView name;
    private TextView grupoText;
    private LinearLayout clientDetailsLayout;

    private LinearLayout composicionSaldosButton;
    private LinearLayout composicionSaldosLayout;
    private LinearLayout composicionSaldosMainContainer;
    
    /**
     * Each separator is paired with one optional button and is always hidden or shown together
     * with it.
     */
    private View separatorClientTransactions;
    private View separatorClientPedido;
    private View separatorClientFactura;
    private View separatorClientNotaCredito;
    private View separatorClientCobro;

    private LinearLayout buttonClientArticles;
    private LinearLayout buttonClientTransactions;
    private LinearLayout buttonClientPedido;
    private LinearLayout buttonClientFactura;
    private LinearLayout buttonClientNotaCredito;
    private LinearLayout buttonClientCobro;
    private LinearLayout buttonClientActividad;

    /**
     * Clicks on this image are forwarded to the presenter like any other button.
     */
    private ImageView exportarLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cliente_screen_layout);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onClick(View v) {
        // A single handler serves every view registered in bindListeners; the presenter tells them
        // apart by the view.
        presenter.handleClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
    	// Every result, including the one from the client-detail screen started with a request
    	// code, is forwarded whole to the presenter, and super is not called.
    	presenter.handleOnActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    public void fillGrupoCliente(GrupoCliente grupo) {
        // A group named "0" is treated as no group: then the description is shown instead, if it
        // is non-empty. For example, name "A" shows "GRUPO: A", and name "0" with an empty
        // description leaves the text hidden as bindViews set it.
        if(!grupo.getNombre().equals("0")){
        	grupoText.setVisibility(View.VISIBLE);
        	grupoText.setText("GRUPO: " + grupo.getNombre());
        }else{
        	String descripcion = grupo.getDescripcion();
        	if(descripcion != null && descripcion.length() > 0){
        		grupoText.setVisibility(View.VISIBLE);
        		grupoText.setText(grupo.getDescripcion());
        	}
        }
    }
    
    @Override
    public void fillClientInformation(ClientForList client) {
    	// Reuses the toolbar title view, replacing the generic title set in configureActionBar
    	// with the client's trade name.
    	TextView clientName = (TextView)toolbar.findViewById(R.id.actionbar_title);
    	clientName.setText(client.getCliente().getNombreComercial());
        
    	clientAddress.setText(client.getMainAddress());
        // A null phone or e-mail hides its row; nothing here makes the row visible again if a
        // later call brings a value.
        if (client.getMainPhone() != null) {
        	clientPhone.setText(client.getMainPhone());
        }else{
        	clientPhone.setVisibility(View.GONE);
        }
        if (client.getMainEmail() != null) {
        	clientMail.setText(client.getMainEmail());
        }else{
        	clientMail.setVisibility(View.GONE);
        }
        
        name.setText(client.getCliente().getRazonSocial());
        // The inactive marker is only ever switched on here; an active client leaves it as the
        // layout defines it.
        if(!client.isActive()){
        	findViewById(R.id.cliente_not_active).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void showFile(File file) {

        try {
            Intent target = new Intent(Intent.ACTION_VIEW);
            // The authority string must match a FileProvider declared for this app, otherwise
            // getUriForFile fails; the resulting content URI lets another app read the file
            // without direct file access.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider", file);
            target.setDataAndType(uri,"application/pdf");
            // The read-permission flag grants the viewer access to the content URI; without it the
            // PDF app could not open the file.
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            showDialogWithAcceptButton(getResources().getString(R.string.error), getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public void launchAddActivityActivity(Bundle bundle) {
        // Each launcher copies the presenter's bundle into the intent and starts the target screen
        // without waiting for a result, so no data comes back through onActivityResult.
        Intent i = new Intent(this, AddActivityActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchArticleListActivity(Bundle bundle) {
        Intent i = new Intent(this, ArticleListActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchTransaccionesActivity(Bundle bundle) {
        Intent i = new Intent(this, TransactionActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }
    
    @Override
    public void launchAddPedidoActivity(Bundle bundle) {
        Intent i = new Intent(this, PedidoActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchAddCobroPaso1Activity(Bundle bundle){
        Intent i = new Intent(this, ReciboStep1Activity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchAddFacturaActivity(Bundle bundle) {
        Intent i = new Intent(this, FacturaActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchTipoMonedaNotaCreditoPopup(MonedaDialogListener monedaDialogListener, Collection<Moneda> monedas, TipoComp tipoComprobante) {
        // The currency dialogs below share the same setup and differ only in the dialog class;
        // each gets this activity as context, the listener, the currencies to choose from and the
        // voucher type.
        MonedaDialogForNotaCredito monedaDialogForNotaCredito = new MonedaDialogForNotaCredito();
        monedaDialogForNotaCredito.setContext(this);
        monedaDialogForNotaCredito.setListener(monedaDialogListener);
        monedaDialogForNotaCredito.setMonedas(monedas);
        monedaDialogForNotaCredito.setTipoComp(tipoComprobante);
        monedaDialogForNotaCredito.show(getSupportFragmentManager(), null);
    }

    @Override
    public void launchAddNotaCreditoActivity(Bundle bundle){
        Intent i = new Intent(this, NotaCreditoActivity.class);
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    public void launchTipoComprobantePopup(TipoComprobanteDialogListener tipoComprobanteDialogListener, Collection<TipoComp> tipoComprobantes) {
        // The same dialog class also backs launchTiposCobroPopup; only the list of voucher types
        // passed in differs.
        TipoComprobanteDialog dialog = new TipoComprobanteDialog();
        dialog.setContext(this);
        dialog.setListener(tipoComprobanteDialogListener);
        dialog.setTipoComps(tipoComprobantes);
        dialog.show(this.getSupportFragmentManager(), null);
    }

	@Override
	public void launchTipoMonedaPedidoPopup(MonedaDialogListener monedaDialogListener, Collection<Moneda> monedas, TipoComp tipoComprobante) {
		MonedaDialog monedaDialog = new MonedaDialog();
		monedaDialog.setContext(this);
		monedaDialog.setListener(monedaDialogListener);
		monedaDialog.setMonedas(monedas);
		monedaDialog.setTipoComp(tipoComprobante);
		monedaDialog.show(this.getSupportFragmentManager(), null);
	}
	
	@Override
	public void launchTipoMonedaFacturaPopup(MonedaDialogListener monedaDialogListener, Collection<Moneda> monedas, TipoComp tipoComprobante) {
		MonedaDialogForFactura monedaDialogForFactura = new MonedaDialogForFactura();
		monedaDialogForFactura.setContext(this);
		monedaDialogForFactura.setListener(monedaDialogListener);
		monedaDialogForFactura.setMonedas(monedas);
		monedaDialogForFactura.setTipoComp(tipoComprobante);
		monedaDialogForFactura.show(this.getSupportFragmentManager(), null);
	}

    @Override
    public void launchTipoMonedaWithSaldoPopup(MonedaDialogListener monedaDialogListener, Collection<SaldoMonedaCliente> saldosMonedaCliente, TipoComp tipoComprobante) {
        // Unlike the other currency pickers, this one receives per-currency client balances
        // instead of plain currencies.
        MonedaWithSaldoDialog monedaWithSaldoDialog = new MonedaWithSaldoDialog();
        monedaWithSaldoDialog.setContext(this);
        monedaWithSaldoDialog.setListener(monedaDialogListener);
        monedaWithSaldoDialog.setSaldoMonedasCliente(saldosMonedaCliente);
        monedaWithSaldoDialog.setTipoComp(tipoComprobante);
        monedaWithSaldoDialog.show(this.getSupportFragmentManager(), null);
    }

	@Override
	public void launchClientDetailsActivity(Bundle bundle, int requestCode) {
		Intent i = new Intent(this, ClientDetailActivity.class);
		i.putExtras(bundle);
		// The only launcher that expects a result; it returns through onActivityResult with this
		// request code for the presenter to match.
		startActivityForResult(i,requestCode);
	}

	@Override
	public void launchTiposCobroPopup(TipoComprobanteDialogListener tipoComprobanteDialogListener, Collection<TipoComp> tipoComps) {
        TipoComprobanteDialog dialog = new TipoComprobanteDialog();
        dialog.setContext(this);
        dialog.setListener(tipoComprobanteDialogListener);
        dialog.setTipoComps(tipoComps);
        dialog.show(this.getSupportFragmentManager(), null);
	}
	@Override
	public void configureViewsWithFont() {
		// Runs on every resume; the group label uses the heavier weight than the contact details.
		clientAddress.setTypeface(typeFaceMuseoSlab300);
		clientMail.setTypeface(typeFaceMuseoSlab300);
		name.setTypeface(typeFaceMuseoSlab300);
		clientPhone.setTypeface(typeFaceMuseoSlab300);
		grupoText.setTypeface(typeFaceMuseoSlab700);
		
		((TextView)findViewById(R.id.client_actividad)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_pedido)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_factura)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_cobro)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_notacredito)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_transactions)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.client_article)).setTypeface(typeFaceMuseoSlab300);
		((TextView)findViewById(R.id.cliente_not_active)).setTypeface(typeFaceMuseoSlab700);
	}
	
	@Override
	public void configurePresenter() {
		presenter = new ClientPresenter(this, this);
	}
	
	@Override
	public void configureActionBar(){
		// Stores the toolbar in a field because fillClientInformation later reads its title view.
		toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.client));
        // Reads a typeface field from BaseActivity, so it depends on that field having been loaded
        // before this method runs.
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // Turns on the home/up affordance with a custom back icon; its press arrives in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Every item, including home/up, is handed to the presenter and reported as consumed, so
		// no default menu handling runs.
		presenter.handleOptionsItemSelected(item);
		return true;
	}

	@Override
	public void bindViews() {
		clientAddress = findViewById(R.id.client_adrress);
        clientPhone = findViewById(R.id.client_phone);
        clientMail = findViewById(R.id.client_mail);
        name = findViewById(R.id.name);
        grupoText = findViewById(R.id.grupo_text);
        // Hidden until fillGrupoCliente decides there is a group name or description to show.
        grupoText.setVisibility(View.GONE);
        clientDetailsLayout = findViewById(R.id.client_details_layout);
        
        buttonClientActividad = findViewById(R.id.actividad_button);
        buttonClientArticles = findViewById(R.id.articulos_button);
        buttonClientCobro = findViewById(R.id.cobro_button);
        buttonClientFactura = findViewById(R.id.factura_button);
        buttonClientNotaCredito = findViewById(R.id.nota_de_credito_button);
        buttonClientPedido = findViewById(R.id.pedido_button);
        buttonClientTransactions = findViewById(R.id.transacciones_button);

        // The outer container hides the whole balance section, the inner layout is the part that
        // the button expands and collapses.
        composicionSaldosMainContainer = findViewById(R.id.composicion_saldos_layout_main_container);
        composicionSaldosButton = findViewById(R.id.composicion_saldos_button);
        composicionSaldosLayout = findViewById(R.id.composicion_saldos_layout);
        
        composicionSaldosButton = findViewById(R.id.composicion_saldos_button);
        
        exportarLink = findViewById(R.id.exportar_link);

        separatorClientCobro = findViewById(R.id.cobro_separator);
        separatorClientFactura = findViewById(R.id.factura_separator);
        separatorClientNotaCredito = findViewById(R.id.nota_de_credito_separator);
        separatorClientPedido = findViewById(R.id.pedido_separator);
        separatorClientTransactions = findViewById(R.id.transacciones_separator);

        //Escondo los botones opcionales y sus separadores; el presenter puede mostrarlos luego
        composicionSaldosMainContainer.setVisibility(View.GONE);
        // Hidden until the presenter calls showTransaccionesButton, showPedidoButton and the
        // others; the activity and articles buttons are not hidden and always show.
        buttonClientTransactions.setVisibility(View.GONE);
        buttonClientCobro.setVisibility(View.GONE);
        buttonClientFactura.setVisibility(View.GONE);
        buttonClientNotaCredito.setVisibility(View.GONE);
        buttonClientPedido.setVisibility(View.GONE);
        separatorClientTransactions.setVisibility(View.GONE);
        separatorClientCobro.setVisibility(View.GONE);
        separatorClientFactura.setVisibility(View.GONE);
        separatorClientNotaCredito.setVisibility(View.GONE);
        separatorClientPedido.setVisibility(View.GONE);
	}
	
	@Override
	public void showOrHideLayout(View clickedLayout) {
		// Only the balance-breakdown button is handled; any other view passed in is ignored.
		if (clickedLayout.getId() == R.id.composicion_saldos_button) {
            changeVisibilityOfContainer(clickedLayout, composicionSaldosLayout);
        }
	}
	
	private void changeVisibilityOfContainer(View clickedButton, View containerToChange) {
        // Flips between GONE and VISIBLE; INVISIBLE is treated like VISIBLE and becomes GONE.
        containerToChange.setVisibility(containerToChange.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        // The arrow is looked up inside the clicked view, so the button layout must contain an
        // arrow_icon view; it points down when collapsed and up when expanded.
        ImageView arrowImage = clickedButton.findViewById(R.id.arrow_icon);
        if (containerToChange.getVisibility() == View.GONE) {
            arrowImage.setImageResource(R.mipmap.ic_arrow_down);
        } else {
            arrowImage.setImageResource(R.mipmap.ic_arrow_up);
        }
    }

    @Override
    public void showComposicionSaldos(List<MonedaSaldo> monedasSaldos) {
        // Reveals the outer container only; the inner list keeps its own visibility until the
        // button toggles it.
        composicionSaldosMainContainer.setVisibility(View.VISIBLE);
        // The adapter instance is not kept, so any filling of composicionSaldosLayout happens in
        // its constructor.
        new ClientComposicionSaldosAdapter(this, composicionSaldosLayout, monedasSaldos);
    }
    //Muestro los botones opcionales junto con su separador
    @Override
    public void showTransaccionesButton() {
        // Button and separator are shown together so the divider never appears without its button.
        buttonClientTransactions.setVisibility(View.VISIBLE);
        separatorClientTransactions.setVisibility(View.VISIBLE);
        
    }

    @Override
    public void showPedidoButton() {
        buttonClientPedido.setVisibility(View.VISIBLE);
        separatorClientPedido.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFacturaButton() {
        buttonClientFactura.setVisibility(View.VISIBLE);
        separatorClientFactura.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNCreditoButton() {
        buttonClientNotaCredito.setVisibility(View.VISIBLE);
        separatorClientNotaCredito.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCobroButton() {
        buttonClientCobro.setVisibility(View.VISIBLE);
        separatorClientCobro.setVisibility(View.VISIBLE);
    }

    @Override
	public void bindListeners() {
    	// Every listener is this activity, so all clicks flow through onClick to the presenter,
    	// including those on buttons that are still hidden.
    	clientDetailsLayout.setOnClickListener(this);
    	
    	buttonClientActividad.setOnClickListener(this);
        buttonClientArticles.setOnClickListener(this);
        buttonClientCobro.setOnClickListener(this);
        buttonClientFactura.setOnClickListener(this);
        buttonClientNotaCredito.setOnClickListener(this);
        buttonClientPedido.setOnClickListener(this);
        buttonClientTransactions.setOnClickListener(this);

        // Registered so the click reaches the presenter, which can call showOrHideLayout to toggle
        // the balance list.
        composicionSaldosButton.setOnClickListener(this);
        
        exportarLink.setOnClickListener(this);
	}

}
