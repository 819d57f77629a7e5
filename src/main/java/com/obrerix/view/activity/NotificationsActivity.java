/*
 * Shows the notification list given by NotificationsPresenter, or a placeholder text when there
 * are none. Item taps and menu selections are passed to the presenter, which can call
 * launchDetailFacturaScreen to open an invoice summary. That method picks the electronic or the
 * regular summary screen from the invoice's electronic flag.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.presenter.NotificationsPresenter;
import com.obrerix.view.NotificationsView;
import com.obrerix.view.activity.adapter.NotificationsAdapter;

import java.util.List;

public class NotificationsActivity extends MenuActivity<NotificationsPresenter> implements NotificationsView, AdapterView.OnItemClickListener {

    private ListView notificationsList;
    private TextView noNotificationsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.notifications_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        presenter.onOptionsItemSelected(itemId);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void configureViewsWithFont() {
        // noNotificationsText is dereferenced here, so bindViews must have run first.
        noNotificationsText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        presenter = new NotificationsPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // toolbar is an inherited field, not a local, so assigning it also makes the toolbar
        // available to the base class.
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.notifications));
        title.setTypeface(typeFaceMuseoSlab500);
        // Unlike the summary screens, no up/back button is configured on this toolbar.
        setSupportActionBar(toolbar);
    }

    @Override
    public void bindViews() {
        notificationsList = (ListView) findViewById(R.id.notifications_list);
        noNotificationsText = (TextView) findViewById(R.id.no_notifications_for_filter_text);
    }

    @Override
    public void bindListeners() {
        notificationsList.setOnItemClickListener(this);
    }

    @Override
    public void showNotifications(List<Notificacion> notifications) {
        if (notifications != null && !notifications.isEmpty()) {
            showNotificationsList(notifications);
        } else {
            hideListAndShowNoNotifications();
        }
    }

    @Override
    public void launchDetailFacturaScreen(Bundle bundle, Factura factura) {
        // Defaults to the regular summary screen, and electronic invoices switch to the electronic
        // variant; the bundle is forwarded unchanged.
        Class facturaClass = FacturaResumenActivity.class;
        if (factura.getEsElectronico()) {
            facturaClass = FacturaResumenElectronicaActivity.class;
        }
        Intent intent = new Intent(this, facturaClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A new adapter is built on each call, replacing whatever the list showed before, and the
     * placeholder is hidden.
     */
    private void showNotificationsList(List<Notificacion> notifications) {
        notificationsList.setVisibility(View.VISIBLE);
        noNotificationsText.setVisibility(View.GONE);
        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(this, notifications);
        notificationsList.setAdapter(notificationsAdapter);
    }

    private void hideListAndShowNoNotifications() {
        notificationsList.setVisibility(View.GONE);
        noNotificationsText.setVisibility(View.VISIBLE);
    }
}
