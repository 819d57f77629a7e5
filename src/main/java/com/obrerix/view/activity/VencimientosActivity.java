/*
 * Lists vencimientos in a ListView, or shows a message instead when none match the active filter,
 * and lets the presenter open a filter dialog. The VencimientosPresenter built in
 * configurePresenter handles menu items and calls back into showVencimientos and
 * displayFilterVencimientosDialog. The dialog reports its choice to the listener the presenter
 * supplies, not to this activity.
 */
package com.obrerix.view.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.presenter.VencimientosPresenter;
import com.obrerix.view.VencimientosView;
import com.obrerix.view.activity.adapter.VencimientosAdapter;
import com.obrerix.view.dialog.VencimientosFilterDialog;
import com.obrerix.view.dialog.listener.VencimientosFilterDialogListener;

import java.util.List;

public class VencimientosActivity extends MenuActivity<VencimientosPresenter> implements VencimientosView {

    private ListView vencimientosList;
    private TextView noVencimientosText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vencimientos_layout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the vencimientos_menu items appear.
        getMenuInflater().inflate(R.menu.vencimientos_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item ids go to the presenter, which decides what each one does before the base
        // class handles the item.
        this.presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureViewsWithFont() {
        // noVencimientosText is only assigned in bindViews, so that must run before this or the
        // call throws NullPointerException.
        this.noVencimientosText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        this.presenter = new VencimientosPresenter(this,this);
    }

    @Override
    public void configureActionBar() {
        this.toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView textViewTtile = (TextView) this.toolbar.findViewById(R.id.actionbar_title);
        textViewTtile.setText(getResources().getString(R.string.vencimientos));
        textViewTtile.setTypeface(typeFaceMuseoSlab500);
        this.setSupportActionBar(this.toolbar);
    }

    @Override
    public void bindViews() {
        this.vencimientosList = (ListView) findViewById(R.id.vencimientos_list);
        this.noVencimientosText = (TextView) findViewById(R.id.no_vencimientos_for_filter_text);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void displayFilterVencimientosDialog(VencimientosFilterDialogListener listener) {
        // A fresh dialog is built on each request. It gets this activity as context and the
        // presenter's listener, then is shown with no fragment tag.
        VencimientosFilterDialog vencimientosFilterDialog = new VencimientosFilterDialog();
        vencimientosFilterDialog.setContext(this);
        vencimientosFilterDialog.setListener(listener);
        vencimientosFilterDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showVencimientos(List<VencimientoListItem> vencimientos) {
        // Null and empty lists both end in the empty-state message instead of an empty list.
        if (vencimientos != null && !vencimientos.isEmpty()) {
            showVencimientosList(vencimientos);
        } else {
            hideListAndShowNoVencimientos();
        }
    }

    private void showVencimientosList(List<VencimientoListItem> vencimientos) {
        this.vencimientosList.setVisibility(View.VISIBLE);
        this.noVencimientosText.setVisibility(View.GONE);
        // A new adapter replaces the previous one on every call instead of updating it in place.
        VencimientosAdapter adapter = new VencimientosAdapter(this, vencimientos);
        this.vencimientosList.setAdapter(adapter);
    }

    private void hideListAndShowNoVencimientos() {
        this.vencimientosList.setVisibility(View.GONE);
        this.noVencimientosText.setVisibility(View.VISIBLE);
    }

    @Override
    public void openOptions() {
    }
}
