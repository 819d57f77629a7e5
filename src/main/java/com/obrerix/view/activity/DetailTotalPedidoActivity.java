/*
 * Shows the breakdown of an order total, with rows for gross amount, discounts, subtotal, net with
 * discount and total. bindViews stores the label and value text views and three containers, and
 * configureViewsWithFont styles those fields, so it depends on bindViews having run first.
 * fillTotalDetailInformation wraps each container in a layout helper for pedidos, and each helper
 * fills its section from one PedidoForCalculation. The discounts section is hidden when the
 * current document configuration does not apply discounts. Clicks and menu items are forwarded to
 * the presenter.
 */
package com.obrerix.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.presenter.DetailTotalPedidoPresenter;
import com.obrerix.view.DetailTotalPedidoView;
import com.obrerix.view.activity.custom.PedidoDiscountsLayout;
import com.obrerix.view.activity.custom.PedidoPricesLayout;
import com.obrerix.view.activity.custom.PedidoTaxesLayout;

public class DetailTotalPedidoActivity extends BaseActivity<DetailTotalPedidoPresenter> implements DetailTotalPedidoView, View.OnClickListener {

    /**
     * Label text views, each paired with the value text view of the same name; unlike the invoice
     * screen, there are no tax total rows.
     */
    private TextView brutoArticulosText;
    private TextView descuentosArticulosText;
    private TextView subtotalText;
    private TextView netoConDescuentoText;
    private TextView totalText;

    private TextView brutoArticulosValue;
    private TextView descuentosArticulosValue;
    private TextView subtotalValue;
    private TextView netoConDescuentoValue;
    private TextView totalValue;

    private LinearLayout pricesLayout;
    private LinearLayout impuestosLayout;
    private LinearLayout descuentosLayout;

    /**
     * Helpers are rebuilt on each fillTotalDetailInformation call, so they always reflect the last
     * order passed in.
     */
    private PedidoPricesLayout pedidoPricesLayout;
    private PedidoTaxesLayout pedidoImpuestoLayout;
    private PedidoDiscountsLayout pedidoDiscountsLayout;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.total_detail_screen_layout);
    }

    @Override
    public void configureViewsWithFont() {
        brutoArticulosText.setTypeface(typeFaceMuseoSlab500);
        // The discount row uses weight 300, and every other row uses weight 500.
        descuentosArticulosText.setTypeface(typeFaceMuseoSlab300);
        subtotalText.setTypeface(typeFaceMuseoSlab500);
        netoConDescuentoText.setTypeface(typeFaceMuseoSlab500);
        totalText.setTypeface(typeFaceMuseoSlab500);


        brutoArticulosValue.setTypeface(typeFaceMuseoSlab500);
        descuentosArticulosValue.setTypeface(typeFaceMuseoSlab300);
        subtotalValue.setTypeface(typeFaceMuseoSlab500);
        netoConDescuentoValue.setTypeface(typeFaceMuseoSlab500);
        totalValue.setTypeface(typeFaceMuseoSlab500);
    }

    @Override
    public void configurePresenter() {
        presenter = new DetailTotalPedidoPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        final TextView tittle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        tittle.setText(getResources().getString(R.string.detalle_total_title));
        tittle.setTypeface(typeFaceMuseoSlab500);

        setSupportActionBar(toolbar);

        final ActionBar action = getSupportActionBar();
        action.setDisplayShowHomeEnabled(true);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The presenter receives the item id, and super still applies the default handling.
        presenter.handleOnOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindViews() {
        brutoArticulosText = (TextView) findViewById(R.id.bruto_de_articulos_text);
        descuentosArticulosText = (TextView) findViewById(R.id.descuento_de_articulos_text);
        subtotalText = (TextView) findViewById(R.id.subtotal_text);
        netoConDescuentoText = (TextView) findViewById(R.id.neto_con_descuento_text);
        totalText = (TextView) findViewById(R.id.total_text);

        brutoArticulosValue = (TextView) findViewById(R.id.bruto_de_articulos_value);
        descuentosArticulosValue = (TextView) findViewById(R.id.descuento_de_articulos_value);
        subtotalValue = (TextView) findViewById(R.id.subtotal_value);
        netoConDescuentoValue = (TextView) findViewById(R.id.neto_con_descuento_value);
        totalValue = (TextView) findViewById(R.id.total_value);

        pricesLayout = (LinearLayout) findViewById(R.id.pedido_prices_layout);
        impuestosLayout = (LinearLayout) findViewById(R.id.impuestos);
        descuentosLayout = (LinearLayout) findViewById(R.id.descuentos);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public Bundle getExtras() {
        // Returns null when the intent has no extras; the intent itself is assumed present.
        return getIntent().getExtras();
    }

    @Override
    public void fillTotalDetailInformation(final PedidoForCalculation pedido) {
        // The discounts section is filled before the configuration check, so it is built even when
        // it is then hidden.
        pedidoDiscountsLayout = new PedidoDiscountsLayout(descuentosLayout, presenter, null);
        pedidoDiscountsLayout.fillWithInformation(pedido);
        // Only the discounts section depends on CurrentComprobanteConfig; the taxes and prices
        // sections are always filled and shown.
        if (!CurrentComprobanteConfig.getInstance(this).isAplicaDescuentos()) {
            pedidoDiscountsLayout.setVisibility(View.GONE);
        }

        // All taxes share the one container here, with no itemized versus non-itemized split.
        pedidoImpuestoLayout = new PedidoTaxesLayout(impuestosLayout, presenter);
        pedidoImpuestoLayout.fillWithInformation(pedido);

        pedidoPricesLayout = new PedidoPricesLayout(pricesLayout, presenter);
        pedidoPricesLayout.fillWithInformation(pedido);
    }

    @Override
    public void onClick(final View view) {
        // The raw clicked view goes to the presenter, which decides what the click means.
        presenter.handleClick(view);
    }

    @Override
    public void bindListeners() {
        //no listeners
    }

    @Override
    public void openOptions() {
        //No options menu
    }

}
