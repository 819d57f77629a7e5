/*
 * Shows a client's or all pedidos in a ListView and passes menu taps and row taps to
 * PedidosListPresenter, which calls back into showPedidos, showNoPedidosFound, the two launch
 * methods or goBack. The list and the empty text are looked up in bindViews, so bindViews has to
 * run before configureViewsWithFont and bindListeners, which both use those fields. bindViews can
 * only find them once setContentView in onCreate has loaded pedidos_layout.
 */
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
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.presenter.PedidosListPresenter;
import com.obrerix.view.PedidosListView;
import com.obrerix.view.activity.adapter.PedidosAdapter;

import java.util.Collection;

/**
 * Lists pedidos for the presenter. Exactly one of the list or the "no pedidos found" text is
 * visible at a time, whichever of showPedidos or showNoPedidosFound ran last.
 */
public class PedidosListActivity extends BaseActivity<PedidosListPresenter> implements PedidosListView,
        AdapterView.OnItemClickListener {

    private ListView pedidosList;

    private TextView noPedidosFoundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.pedidos_layout);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        presenter.handleOptionsItemSelected(item);
        // Every menu item counts as handled, home/up included. The presenter alone decides what a
        // tap does.
        return true;
    }

    @Override
    public void configureViewsWithFont() {

        noPedidosFoundText.setTypeface(typeFaceMuseoSlab300);

    }

    @Override
    public void configurePresenter() {

        // The activity is passed for both constructor parameters.
        presenter = new PedidosListPresenter(this, this);

    }

    @Override
    public void configureActionBar() {

        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.gui_pedidos));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar on the line above, so
        // these calls must stay after it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void bindViews() {

        pedidosList = findViewById(R.id.list_pedidos);
        noPedidosFoundText = findViewById(R.id.no_pedidos_found_text);

    }

    @Override
    public void bindListeners() {

        pedidosList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Forwards the click unchanged. The presenter picks which screen to launch from the
        // position and id.
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void goBack() {

        // Closes this screen, so the one below it in the back stack shows again.
        finish();
    }

    @Override
    public Bundle getExtras() {

        // Stays null when there is no intent or the intent has no extras, so the presenter must
        // handle null.
        Bundle extras = null;

        if (getIntent() != null) {

            extras = getIntent().getExtras();
        }

        return extras;
    }

    @Override
    public void showPedidos(Collection<PedidoForList> pedidos, boolean appendToPrevious) {

        pedidosList.setVisibility(View.VISIBLE);
        noPedidosFoundText.setVisibility(View.GONE);

        // The presenter sets the flag when the list belongs to one client, so the adapter hides
        // the client name on every row.
        PedidosAdapter adapter = new PedidosAdapter(pedidos, this, appendToPrevious);

        // Each call builds a new adapter and replaces the list's previous one.
        pedidosList.setAdapter(adapter);
    }

    @Override
    public void showNoPedidosFound() {

        pedidosList.setVisibility(View.GONE);
        noPedidosFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchDetailPedidoScreen(Bundle extras) {

        Intent launchIntent = new Intent(this, PedidoResumenActivity.class);
        launchIntent.putExtras(extras);
        startActivity(launchIntent);
    }

    @Override
    public void launchPedidoScreen(Bundle extras) {

        Intent launchIntent = new Intent(this, PedidoActivity.class);
        launchIntent.putExtras(extras);
        startActivity(launchIntent);
    }
}
