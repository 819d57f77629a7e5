/*
 * Shows the breakdown of an invoice total, with rows for gross amount, discounts, subtotal, net
 * with discount, occasional, itemized and non-itemized taxes, and total. bindViews stores the
 * label and value text views and four containers, and configureViewsWithFont styles those stored
 * fields, so it depends on bindViews having run first. fillTotalDetailInformation wraps each
 * container in its own layout helper, and each helper fills its section from the same
 * FacturaForCalculation. The discounts section is hidden when the current document configuration
 * does not apply discounts. Clicks and menu items are forwarded to the presenter, which the
 * helpers also receive.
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
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.DetailTotalFacturaPresenter;
import com.obrerix.view.DetailTotalFacturaView;
import com.obrerix.view.activity.custom.FacturaDiscountsLayout;
import com.obrerix.view.activity.custom.FacturaNoDiscriminatedTaxesLayout;
import com.obrerix.view.activity.custom.FacturaPricesLayout;
import com.obrerix.view.activity.custom.FacturaTaxesLayout;

public class DetailTotalFacturaActivity extends BaseActivity<DetailTotalFacturaPresenter> implements DetailTotalFacturaView, View.OnClickListener {

    /**
     * Label text views; each is paired with the value text view of the same name below.
     */
    private TextView brutoArticulosText;
    private TextView descuentosArticulosText;
    private TextView subtotalText;
    private TextView netoConDescuentoText;
    private TextView totalImpuestosEventualesText;
    private TextView totalImpuestosDiscriminadosText;
    private TextView totalImpuestosNoDiscriminadosText;
    private TextView totalText;

    /**
     * Value text views, styled in configureViewsWithFont to match their labels.
     */
    private TextView brutoArticulosValue;
    private TextView descuentosArticulosValue;
    private TextView subtotalValue;
    private TextView netoConDescuentoValue;
    private TextView totalImpuestosEventualesValue;
    private TextView totalImpuestosDiscriminadosValue;
    private TextView totalImpuestosNoDiscriminadosValue;
    private TextView totalValue;

    /**
     * Plain containers from the layout, each wrapped by the custom layout helper of its section.
     */
    private LinearLayout descuentosLayout;
    private LinearLayout impuestosLayout;
    private LinearLayout pricesLayout;
    private LinearLayout impuestosNoDiscriminadosLayout;

    /**
     * Helpers are created anew on each call to fillTotalDetailInformation, so each call replaces
     * the previous instances.
     */
    private FacturaPricesLayout facturaPricesLayout;
    private FacturaNoDiscriminatedTaxesLayout facturaNoDiscriminatedTaxesLayout;
    private FacturaDiscountsLayout facturaDiscountsLayout;
    private FacturaTaxesLayout facturaTaxesLayout;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.total_detail_factura_screen_layout);
    }

    @Override
    public void configureViewsWithFont() {
        // Only the discount row uses weight 300, in both label and value; every other row uses
        // weight 500.
        brutoArticulosText.setTypeface(typeFaceMuseoSlab500);
        descuentosArticulosText.setTypeface(typeFaceMuseoSlab300);
        subtotalText.setTypeface(typeFaceMuseoSlab500);
        netoConDescuentoText.setTypeface(typeFaceMuseoSlab500);
        totalText.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosEventualesText.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosDiscriminadosText.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosNoDiscriminadosText.setTypeface(typeFaceMuseoSlab500);

        brutoArticulosValue.setTypeface(typeFaceMuseoSlab500);
        descuentosArticulosValue.setTypeface(typeFaceMuseoSlab300);
        subtotalValue.setTypeface(typeFaceMuseoSlab500);
        netoConDescuentoValue.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosEventualesValue.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosDiscriminadosValue.setTypeface(typeFaceMuseoSlab500);
        totalImpuestosNoDiscriminadosValue.setTypeface(typeFaceMuseoSlab500);
        totalValue.setTypeface(typeFaceMuseoSlab500);
    }

    @Override
    public void configurePresenter() {
        presenter = new DetailTotalFacturaPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // The toolbar is kept in a field, unlike in DatosAdicionalesActivity, where it stays
        // local.
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        final TextView tittle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        tittle.setText(getResources().getString(R.string.detalle_total_title_factura));
        tittle.setTypeface(typeFaceMuseoSlab500);

        setSupportActionBar(toolbar);

        final ActionBar action = getSupportActionBar();
        action.setDisplayShowHomeEnabled(true);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The presenter receives the item id first; super then still runs the default handling.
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
        totalImpuestosEventualesText = (TextView) findViewById(R.id.total_impuestos_eventuales_text);
        totalImpuestosDiscriminadosText = (TextView) findViewById(R.id.total_impuestos_discriminados_text);
        totalImpuestosNoDiscriminadosText = (TextView) findViewById(R.id.total_impuestos_no_discriminados_text);

        brutoArticulosValue = (TextView) findViewById(R.id.bruto_de_articulos_value);
        descuentosArticulosValue = (TextView) findViewById(R.id.descuento_de_articulos_value);
        subtotalValue = (TextView) findViewById(R.id.subtotal_value);
        netoConDescuentoValue = (TextView) findViewById(R.id.neto_con_descuento_value);
        totalImpuestosEventualesValue = (TextView) findViewById(R.id.total_impuestos_eventuales_value);
        totalImpuestosDiscriminadosValue = (TextView) findViewById(R.id.total_impuestos_discriminados_value);
        totalImpuestosNoDiscriminadosValue = (TextView) findViewById(R.id.total_impuestos_no_discriminados_value);
        totalValue = (TextView) findViewById(R.id.total_value);

        pricesLayout = (LinearLayout) findViewById(R.id.factura_prices_layout);
        impuestosLayout = (LinearLayout) findViewById(R.id.impuestos_discriminados);
        impuestosNoDiscriminadosLayout = (LinearLayout) findViewById(R.id.impuestos_no_discriminados);
        descuentosLayout = (LinearLayout) findViewById(R.id.descuentos);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public Bundle getExtras() {
        // There is no null check on the intent; getExtras itself returns null when the intent
        // carries no extras.
        return getIntent().getExtras();
    }

    @Override
    public void bindListeners() {
        //no listeners
    }

    @Override
    public void openOptions() {
        //No options menu
    }

    @Override
    public void fillTotalDetailInformation(final FacturaForCalculation factura) {
        // The discounts section is filled before the configuration check, so its content is built
        // even when it ends up hidden.
        facturaDiscountsLayout = new FacturaDiscountsLayout(descuentosLayout, presenter, null);
        facturaDiscountsLayout.fillWithInformation(factura);
        // Discounts are hidden when the per-context CurrentComprobanteConfig reports that they do
        // not apply; the other sections are always shown.
        if (!CurrentComprobanteConfig.getInstance(this).isAplicaDescuentos()) {
            facturaDiscountsLayout.setVisibility(View.GONE);
        }

        // Itemized and non-itemized taxes go into separate containers, each filled from the same
        // invoice object.
        facturaTaxesLayout = new FacturaTaxesLayout(impuestosLayout, presenter);
        facturaTaxesLayout.fillWithInformation(factura);

        facturaNoDiscriminatedTaxesLayout = new FacturaNoDiscriminatedTaxesLayout(impuestosNoDiscriminadosLayout, presenter);
        facturaNoDiscriminatedTaxesLayout.fillWithInformation(factura);

        // The prices section is filled last, after discounts and taxes.
        facturaPricesLayout = new FacturaPricesLayout(pricesLayout, presenter);
        facturaPricesLayout.fillWithInformation(factura);
    }

    @Override
    public void onClick(final View view) {
        // Every click reaching this listener is passed to the presenter as the raw view, and the
        // presenter tells views apart.
        presenter.handleClick(view);
    }

}
