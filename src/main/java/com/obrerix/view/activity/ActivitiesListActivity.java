/*
 * Lists recorded activities, or shows an empty-state text when there are none, as the presenter
 * decides. The presenter calls showActividades or showNoActividadesFound, and each hides the view
 * the other shows. Item clicks and menu selections go straight to the presenter, which can then
 * open one record through launchActividadScreen or close the screen through goBack. The view
 * fields are set in bindViews, and both the font setup and the listener setup need them to be set
 * first.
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
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.presenter.ActivitiesListPresenter;
import com.obrerix.view.ActivitiesListView;
import com.obrerix.view.activity.adapter.ActividadesAdapter;

import java.util.Collection;

public class ActivitiesListActivity extends BaseActivity<ActivitiesListPresenter> implements ActivitiesListView, AdapterView.OnItemClickListener {

    private ListView actividadesList;
    private TextView noActividadesFoundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The findViewById lookups in bindViews and configureActionBar resolve against this
        // layout, so they only find their views after it is set.
        setContentView(R.layout.activities_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the home/up arrow, is handed to the presenter and reported as
        // handled; closing the screen on up happens only if the presenter calls goBack.
        this.presenter.handleOptionsItemSelected(item);

        return true;
    }

    @Override
    public void configureViewsWithFont() {
        // Fails if bindViews has not run yet, because the text view field is still null.
        this.noActividadesFoundText.setTypeface(this.typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        this.presenter = new ActivitiesListPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);

        TextView title = (TextView) toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.actividades));
        title.setTypeface(this.typeFaceMuseoSlab500);

        // getSupportActionBar returns the toolbar only after this call, so the three lines below
        // depend on this order.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        this.actividadesList = (ListView) findViewById(R.id.list_activities);
        this.noActividadesFoundText = (TextView) findViewById(R.id.no_activities_found_text);
    }

    @Override
    public void bindListeners() {
        this.actividadesList.setOnItemClickListener(this);
    }

    @Override
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }

    @Override
    public void showActividades(Collection<ActivityForList> actividades) {
        // The list and the empty text are shown one at a time; each show method sets both views so
        // that neither state lingers after the other.
        this.actividadesList.setVisibility(View.VISIBLE);
        this.noActividadesFoundText.setVisibility(View.GONE);

        // A new adapter is built on every call, so calling again replaces the whole list instead
        // of appending to it.
        ActividadesAdapter actividadesAdapter = new ActividadesAdapter(actividades, this);
        this.actividadesList.setAdapter(actividadesAdapter);
    }

    @Override
    public void showNoActividadesFound() {
        this.actividadesList.setVisibility(View.GONE);
        this.noActividadesFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void launchActividadScreen(RegistroActividad activity) {
        Intent addActivityIntent = new Intent(this, AddActivityActivity.class);

        Bundle extras = new Bundle();
        // AddActivityActivity reads the record back from its extras under the key "ACTIVIDAD", so
        // both sides must use the same key.
        extras.putSerializable("ACTIVIDAD", activity);
        addActivityIntent.putExtras(extras);

        // Started without a request code, so nothing comes back to this screen when the detail
        // screen closes.
        this.startActivity(addActivityIntent);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.presenter.handleOnItemClick(parent, view, position, id);
    }
}
