package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.presenter.RecibosListPresenter;
import com.obrerix.view.RecibosListView;
import com.obrerix.view.activity.adapter.RecibosAdapter;

import java.util.Collection;

/**
 * Activity para el listado de recibos generados
 */
public class RecibosListActivity extends BaseActivity<RecibosListPresenter> implements RecibosListView, AdapterView.OnItemClickListener {


    // Variables de la clase
    private ListView recibosList;
    private TextView noRecibosFoundText;

    /**
     * Método OnCreate de la clase
     *
     * @param savedInstanceState Instancia de estado salvado
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Llamadas al padre y establecer el layout
        super.onCreate(savedInstanceState);
        // bindViews looks up views by id in this layout, so those lookups only succeed after the
        // layout is set.
        setContentView(R.layout.recibos_layout);
    }

    /**
     * Método que se encarga de establecer la fuente del texto en los views
     */
    @Override
    public void configureViewsWithFont() {

        // noRecibosFoundText is assigned in bindViews. This must run after that, or it throws
        // NullPointerException.
        this.noRecibosFoundText.setTypeface(this.typeFaceMuseoSlab300);
    }

    /**
     * Método que se encarga de configurar el presenter para que tenga referencia a la vista
     */
    @Override
    public void configurePresenter() {

        // Se configura el presenter con la vista actual
        this.presenter = new RecibosListPresenter(this, this);
    }

    /**
     * Método que se encarga de configurar la action bar de la clase
     */
    @Override
    public void configureActionBar() {

        // Obtención de la actionbar
        Toolbar actionBar = findViewById(R.id.actionbar_toolbar);

        // Seteo del titulo
        TextView titleText = actionBar.findViewById(R.id.actionbar_title);
        titleText.setText(getResources().getString(R.string.recibos));
        titleText.setTypeface(this.typeFaceMuseoSlab500);
        setSupportActionBar(actionBar);
        // getSupportActionBar returns the toolbar registered on the previous line, so these calls
        // must come after setSupportActionBar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    /**
     * Método que se encarga de capturar el evento de presionar las opciones del menu
     *
     * @param item Menu item seleccionado
     * @return Resultado de haber presionado el item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The presenter sees the item first. super still runs so the activity's default handling
        // applies, and its result is what gets returned.
        this.presenter.handleOnOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Método que se encarga de obtener referencia a todos los views necesarios de la clase
     */
    @Override
    public void bindViews() {

        this.recibosList = findViewById(R.id.list_recibos);
        this.noRecibosFoundText = findViewById(R.id.no_recibos_found_text);
    }

    /**
     * Método que se encarga de vincular todos los listeners necesarios
     */
    @Override
    public void bindListeners() {

        this.recibosList.setOnItemClickListener(this);
    }

    /**
     * Método que se encarga de capturar el evento de haber presionado sobre un item de la lista
     *
     * @param parent   ListView que invoca el evento
     * @param view     View seleccionado por el usuario
     * @param position Position del view seleccionado
     * @param id       Id del view seleccionado
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // All four arguments go to the presenter unchanged, and it resolves which recibo was
        // tapped.
        this.presenter.handleOnItemClick(parent, view, position, id);
    }

    /**
     * Método que se encarga de obtener los extras del recibo
     *
     * @return Extras del recibo
     */
    @Override
    public Bundle getExtras() {

        // Null when the launching Intent carried no extras.
        return getIntent().getExtras();
    }

    /**
     * Método que se encarga de mostrar la información de todos los recibos
     *
     * @param recibos Recibos a mostrar
     */
    @Override
    public void showRecibos(Collection<ReciboForList> recibos, boolean showDetails) {

        // Visibility is reset because an earlier showNoRecibosFound call may have hidden the list.
        // Exactly one of the list and the empty text stays visible.
        this.recibosList.setVisibility(View.VISIBLE);
        this.noRecibosFoundText.setVisibility(View.GONE);

        // Adapter
        RecibosAdapter recibosAdapter = new RecibosAdapter(recibos, this, showDetails);
        // A new adapter is built on every call and replaces the previous one instead of updating
        // it. showDetails only reaches the adapter.
        this.recibosList.setAdapter(recibosAdapter);
    }

    /**
     * Método que se encarga de efectuar la carga de la siguiente pantalla
     */
    @Override
    public void launchResumenReciboScreen(Bundle resumenExtras) {

        Intent resumenReciboActivity = new Intent(this, ReciboResumenActivity.class);
        resumenReciboActivity.putExtras(resumenExtras);
        // This activity is not finished, so Back from the summary returns to the list.
        startActivity(resumenReciboActivity);
    }

    /**
     * Método que muestra el mensaje de No se encontraron recibos generados para el detalle
     */
    @Override
    public void showNoRecibosFound() {

        // Counterpart of showRecibos. The two methods keep the list and the empty text mutually
        // exclusive.
        this.recibosList.setVisibility(View.GONE);
        this.noRecibosFoundText.setVisibility(View.VISIBLE);
    }

    /**
     * Método que se efectuar la acción de volver atras en la pila de pantallas
     */
    @Override
    public void goBack() {

        // Removes this screen, and the previous activity in the stack is shown.
        finish();
    }

    @Override
    public void openOptions() {

    }
}
