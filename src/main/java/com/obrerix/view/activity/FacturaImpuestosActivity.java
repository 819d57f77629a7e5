/*
 * Lets the user enter up to five optional tax rows for an invoice, each with a rate, a taxable
 * base, a computed tax amount and a description, and hands them back to the caller as
 * FacturaImpuestoEventual objects. bindViews looks up every widget and bindListeners then attaches
 * handlers to those fields, so bindListeners must run after bindViews. Leaving a rate or base
 * field recomputes that row through establecerImpuesto, and validar checks all rows and focuses
 * the first bad field. getImpuestos and setImpuestos map rows to and from entities by the class
 * codes "2" to "6". Clicks, touches and menu items go to FacturaImpuestosPresenter, which finishes
 * the screen through goBack or sendOnItemSelected.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.presenter.FacturaImpuestosPresenter;
import com.obrerix.presenter.FacturaPresenter;
import com.obrerix.view.FacturaImpuestosView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as its own click and touch listener, passing each of those
 * events straight to the presenter.
 */
public class FacturaImpuestosActivity extends BaseActivity<FacturaImpuestosPresenter> implements FacturaImpuestosView, View.OnTouchListener, View.OnClickListener {

    private View fabNext;
    /**
     * Each of the five rows uses the same group of fields: a container found by its
     * _desc_container id, editable rate (tasa), base and description fields, and a read-only
     * TextView for the computed tax. The container is shown only while the row's rate or base has
     * text.
     */
    private LinearLayout impuestosPercepcionIVAContainer;
    private EditText impuestosPercepcionIVATasa;
    private EditText impuestosPercepcionIVABase;
    private TextView impuestosPercepcionIVAImpuesto;
    private EditText impuestosPercepcionIVADesc;
    private LinearLayout impuestosPercepcionIngBruContainer;
    private EditText impuestosPercepcionIngBruTasa;
    private EditText impuestosPercepcionIngBruBase;
    private TextView impuestosPercepcionIngBruImpuesto;
    private EditText impuestosPercepcionIngBruDesc;
    private LinearLayout impuestosPercepcionImpMunContainer;
    private EditText impuestosPercepcionImpMunTasa;
    private EditText impuestosPercepcionImpMunBase;
    private TextView impuestosPercepcionImpMunImpuesto;
    private EditText impuestosPercepcionImpMunDesc;
    private LinearLayout impuestosInternosContainer;
    private EditText impuestosInternosTasa;
    private EditText impuestosInternosBase;
    private TextView impuestosInternosImpuesto;
    private EditText impuestosInternosDesc;

    private LinearLayout impuestosPercepImpNacContainer;
    private EditText impuestosPercepImpNacTasa;
    private EditText impuestosPercepImpNacBase;
    private TextView impuestosPercepImpNacImpuesto;
    private EditText impuestosPercepImpNacDesc;

    /**
     * Earliest field marked invalid since validar last reset it. setFirstError only fills it while
     * it is null, so it keeps the first field in check order.
     */
    private EditText firstError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.factura_impuestos_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onOptionItemSelected(item.getItemId());
        return true;
    }

    @Override
    public void bindViews() {
        fabNext = findViewById(R.id.fab_next);

        impuestosPercepcionIVATasa = (EditText)findViewById(R.id.ImpuestosPercepcionIVA_tasa);
        impuestosPercepcionIVABase = (EditText)findViewById(R.id.ImpuestosPercepcionIVA_base);
        this.impuestosPercepcionIVAImpuesto = (TextView)findViewById(R.id.ImpuestosPercepcionIVA_impuesto);
        this.impuestosPercepcionIVAContainer = (LinearLayout)findViewById(R.id.ImpuestosPercepcionIVA_desc_container);
        impuestosPercepcionIVADesc = (EditText)findViewById(R.id.ImpuestosPercepcionIVA_desc);
        impuestosPercepcionIngBruTasa = (EditText)findViewById(R.id.ImpuestosPercepcionIngBru_tasa);
        impuestosPercepcionIngBruBase = (EditText)findViewById(R.id.ImpuestosPercepcionIngBru_base);
        this.impuestosPercepcionIngBruImpuesto = (TextView)findViewById(R.id.ImpuestosPercepcionIngBru_impuesto);
        this.impuestosPercepcionIngBruContainer = (LinearLayout)findViewById(R.id.ImpuestosPercepcionIngBru_desc_container);
        impuestosPercepcionIngBruDesc = (EditText)findViewById(R.id.ImpuestosPercepcionIngBru_desc);
        impuestosPercepcionImpMunTasa = (EditText)findViewById(R.id.ImpuestosPercepcionImpMun_tasa);
        impuestosPercepcionImpMunBase = (EditText)findViewById(R.id.ImpuestosPercepcionImpMun_base);
        this.impuestosPercepcionImpMunImpuesto = (TextView)findViewById(R.id.ImpuestosPercepcionImpMun_impuesto);
        this.impuestosPercepcionImpMunContainer = (LinearLayout)findViewById(R.id.ImpuestosPercepcionImpMun_desc_container);
        impuestosPercepcionImpMunDesc = (EditText)findViewById(R.id.ImpuestosPercepcionImpMun_desc);
        impuestosInternosTasa = (EditText)findViewById(R.id.ImpuestosInternos_tasa);
        impuestosInternosBase = (EditText)findViewById(R.id.ImpuestosInternos_base);
        this.impuestosInternosImpuesto = (TextView)findViewById(R.id.ImpuestosInternos_impuesto);
        this.impuestosInternosContainer = (LinearLayout)findViewById(R.id.ImpuestosInternos_desc_container);
        impuestosInternosDesc = (EditText)findViewById(R.id.ImpuestosInternos_desc);
        impuestosPercepImpNacTasa = (EditText)findViewById(R.id.ImpuestosPercepImpNac_tasa);
        impuestosPercepImpNacBase = (EditText)findViewById(R.id.ImpuestosPercepImpNac_base);
        this.impuestosPercepImpNacImpuesto = (TextView)findViewById(R.id.ImpuestosPercepImpNac_impuesto);
        this.impuestosPercepImpNacContainer = (LinearLayout)findViewById(R.id.ImpuestosPercepImpNac_desc_container);
        impuestosPercepImpNacDesc = (EditText)findViewById(R.id.ImpuestosPercepImpNac_desc);
    }

    @Override
    public void bindListeners() {
        // For each row, both the rate and the base recompute the row when they lose focus, so the
        // tax updates after either value is edited.
        fabNext.setOnClickListener(this);
        impuestosPercepcionIVATasa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionIVATasa, impuestosPercepcionIVABase, impuestosPercepcionIVAContainer, impuestosPercepcionIVAImpuesto);
            }
        });
        impuestosPercepcionIVABase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionIVATasa, impuestosPercepcionIVABase, impuestosPercepcionIVAContainer, impuestosPercepcionIVAImpuesto);
            }
        });
        impuestosPercepcionIngBruTasa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase, impuestosPercepcionIngBruContainer, impuestosPercepcionIngBruImpuesto);
            }
        });
        impuestosPercepcionIngBruBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase, impuestosPercepcionIngBruContainer, impuestosPercepcionIngBruImpuesto);
            }
        });
        impuestosPercepcionImpMunTasa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase, impuestosPercepcionImpMunContainer, impuestosPercepcionImpMunImpuesto);
            }
        });
        impuestosPercepcionImpMunBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase, impuestosPercepcionImpMunContainer, impuestosPercepcionImpMunImpuesto);
            }
        });
        impuestosInternosTasa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosInternosTasa, impuestosInternosBase, impuestosInternosContainer, impuestosInternosImpuesto);
            }
        });
        impuestosInternosBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosInternosTasa, impuestosInternosBase, impuestosInternosContainer, impuestosInternosImpuesto);
            }
        });
        impuestosPercepImpNacTasa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepImpNacTasa, impuestosPercepImpNacBase, impuestosPercepImpNacContainer, impuestosPercepImpNacImpuesto);
            }
        });
        impuestosPercepImpNacBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View vista, boolean hasFocus) {
                if (!hasFocus)
                    establecerImpuesto(impuestosPercepImpNacTasa, impuestosPercepImpNacBase, impuestosPercepImpNacContainer, impuestosPercepImpNacImpuesto);
            }
        });
    }

    /**
     * Resets the row's error colour and then recomputes it. If either field has text, the
     * container is shown and the tax is calcular(rate, base) with 2 decimals, or "0,00" when the
     * row fails validarBaseTasa. For example, rate "21" with an empty base shows the container,
     * turns the base red and shows "0,00". That validation may also set firstError, but validar
     * clears firstError before using it.
     */
    private void establecerImpuesto(EditText tasa, EditText base, LinearLayout impuestoContainer, TextView impuesto) {
        limpiarError(tasa, base);
        if (tieneValor(tasa) || tieneValor(base)){
            impuestoContainer.setVisibility(View.VISIBLE);
            if (validarBaseTasa(tasa, base))
                impuesto.setText(DataConversionHelper.convertBigDecimalToString(2, FacturaImpuestoEventual.calcular(getDecimal(tasa), getDecimal(base))));
            else
                impuesto.setText("0,00");
        } else {
            impuestoContainer.setVisibility(View.GONE);
            impuesto.setText("0,00");
        }
    }

    @Override
    public boolean validar() {
        firstError = null;
        limpiarError(impuestosPercepcionIVATasa, impuestosPercepcionIVABase);
        limpiarError(impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase);
        limpiarError(impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase);
        limpiarError(impuestosInternosTasa, impuestosInternosBase);
        limpiarError(impuestosPercepImpNacTasa, impuestosPercepImpNacBase);
        boolean valid = true;
        // &= does not short-circuit, so every row is checked and every bad field is marked, even
        // after an earlier row has failed. Rows are checked in field order, ending with the ImpNac
        // row.
        valid &= validarBaseTasa(impuestosPercepcionIVATasa, impuestosPercepcionIVABase);
        valid &= validarBaseTasa(impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase);
        valid &= validarBaseTasa(impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase);
        valid &= validarBaseTasa(impuestosInternosTasa, impuestosInternosBase);
        valid &= validarBaseTasa(impuestosPercepImpNacTasa, impuestosPercepImpNacBase);

        // Focus goes to the first bad field in check order, and within a row the rate comes before
        // the base.
        if (!valid && firstError != null)
            firstError.requestFocus();

        return valid;
    }

    /***
     * Verifica que se hayan ingresado Base y/o Tasa.
     *  - Si se ingreso solo una de las dos el campo faltante se muestra como inválido
     *  - Si se ingresó alguno de los campos se realizan las validaciones de obligatoriedad,
     *    y formatos del campo faltante
     *  - Si NO se ingresal ninguno de los campos de la línea, esta se considera válida
     * @return true en caso de no haber errores.
     */
    private boolean validarBaseTasa(EditText tasa, EditText base){
        // Runs the format checks first and then the completeness checks. An empty field cannot
        // fail the format check, so a field is marked at most once for each reason.
        boolean valid = true;
        if (tieneValor(tasa)){
            // The rate must parse and be at most 100. "100" passes, while "150" parses but fails
            // the limit and is marked red.
            if (!validarDecimal(tasa, 100)){
                valid = false;
                establecerError(tasa);
                setFirstError(tasa);
            }
        }

        if (tieneValor(base)){
            // The base only has to parse; it has no upper limit.
            if (!validarDecimal(base)){
                valid = false;
                establecerError(base);
                setFirstError(base);
            }
        }

        // When exactly one of the two fields is filled, the empty one is marked. A row with both
        // fields empty returns true.
        if (tieneValor(tasa) || tieneValor(base)){
            if (!tieneValor(tasa)){
                valid = false;
                establecerError(tasa);
                setFirstError(tasa);
            }
            if (!tieneValor(base)){
                valid = false;
                establecerError(base);
                setFirstError(base);
            }
        }

        return valid;
    }

    private boolean tieneValor(EditText campo) {
        // Any text counts as a value, even a single space. Such a value then goes through the
        // parse check in validarBaseTasa rather than being treated as empty.
        return campo.getText().toString() != null && campo.getText().toString().length() > 0;
    }

    private boolean validarDecimal(EditText campo, int max) {
        // The parse check runs first and && short-circuits, so getDecimal's zero fallback can't
        // let bad text pass the limit. compareTo ignores scale, so 100.00 equals 100 and is
        // accepted.
        return validarDecimal(campo) && getDecimal(campo).compareTo(new BigDecimal(max)) <= 0;
    }

    private BigDecimal getDecimal(EditText campo) {
        // Text that fails to parse becomes zero. Callers that skip validation, such as recalcular,
        // therefore compute a tax of zero instead of throwing.
        try {
            return DataConversionHelper.convertStringToBigDecimalFixedFG(campo.getText().toString());
        } catch (ParseException e) {
            return new BigDecimal(0);
        }
    }

    private boolean validarDecimal(EditText campo) {
        // Parses the text only to test it and discards the result.
        try {
            DataConversionHelper.convertStringToBigDecimalFixedFG(campo.getText().toString());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private void limpiarError(EditText tasa, EditText base) {
        // Invalid fields are shown only by text colour; no error message is set, so restoring the
        // colour is the whole reset.
        tasa.setTextColor(getResources().getColor(R.color.text_color));
        base.setTextColor(getResources().getColor(R.color.text_color));
    }

    private void establecerError(EditText campo) {
        campo.setTextColor(getResources().getColor(R.color.red_information_border));
    }

    private void setFirstError(EditText firstError){
        // Keeps the first field passed in since the last reset and ignores all later ones.
        if (this.firstError == null)
            this.firstError = firstError;
    }

    @Override
    public List<FacturaImpuestoEventual> getImpuestos() {
        List<FacturaImpuestoEventual> impuestosPercepcionIVA = new ArrayList<>();
        if (tieneValor(impuestosPercepcionIVATasa) && validarBaseTasa(impuestosPercepcionIVATasa, impuestosPercepcionIVABase))
            impuestosPercepcionIVA.add(agregarImpuestoEventual("2", impuestosPercepcionIVATasa, impuestosPercepcionIVABase, impuestosPercepcionIVADesc));
        if (tieneValor(impuestosPercepImpNacTasa) && validarBaseTasa(impuestosPercepImpNacTasa, impuestosPercepImpNacBase))
            impuestosPercepcionIVA.add(agregarImpuestoEventual("3", impuestosPercepImpNacTasa, impuestosPercepImpNacBase, impuestosPercepImpNacDesc));
        if (tieneValor(impuestosPercepcionIngBruTasa) && validarBaseTasa(impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase))
            impuestosPercepcionIVA.add(agregarImpuestoEventual("4", impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase, impuestosPercepcionIngBruDesc));
        if (tieneValor(impuestosPercepcionImpMunTasa) && validarBaseTasa(impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase))
            impuestosPercepcionIVA.add(agregarImpuestoEventual("5", impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase, impuestosPercepcionImpMunDesc));
        if (tieneValor(impuestosInternosTasa) && validarBaseTasa(impuestosInternosTasa, impuestosInternosBase))
            impuestosPercepcionIVA.add(agregarImpuestoEventual("6", impuestosInternosTasa, impuestosInternosBase, impuestosInternosDesc));
        return impuestosPercepcionIVA;
    }

    private FacturaImpuestoEventual agregarImpuestoEventual(String clase, EditText tasa, EditText base, EditText desc){
        // The tax is recomputed from the parsed rate and base instead of being read from the
        // TextView, so the result does not depend on whether a focus change has happened since the
        // last edit.
        FacturaImpuestoEventual facturaImpuesto = new FacturaImpuestoEventual();
        facturaImpuesto.setClase(clase);
        BigDecimal decimalTasa = getDecimal(tasa);
        BigDecimal decimalImporte = getDecimal(base);
        BigDecimal decimalImpuesto = FacturaImpuestoEventual.calcular(decimalTasa, decimalImporte);
        facturaImpuesto.setTasa(decimalTasa);
        facturaImpuesto.setImporteGravadoMonedaOrigen(decimalImporte);
        facturaImpuesto.setImpuestoMonedaOrigen(decimalImpuesto);
        facturaImpuesto.setDescripcion(desc.getText().toString());
        return facturaImpuesto;
    }

    @Override
    public void setImpuestos(List<FacturaImpuestoEventual> impuestos) {
        // A null list changes nothing. Each entry is sent to its row by class code, and codes
        // outside "2" to "6" are ignored. If a code appears twice, the later entry overwrites the
        // earlier one. Rows with no matching entry keep whatever they already show.
        if (impuestos != null) {
            for (FacturaImpuestoEventual impuesto : impuestos) {
                if (impuesto.getClase().equals("2"))
                    setImpuesto(impuesto, impuestosPercepcionIVATasa, impuestosPercepcionIVABase, impuestosPercepcionIVADesc, impuestosPercepcionIVAContainer, impuestosPercepcionIVAImpuesto);
                if (impuesto.getClase().equals("3"))
                    setImpuesto(impuesto, impuestosPercepImpNacTasa, impuestosPercepImpNacBase, impuestosPercepImpNacDesc, impuestosPercepImpNacContainer, impuestosPercepImpNacImpuesto);
                if (impuesto.getClase().equals("4"))
                    setImpuesto(impuesto, impuestosPercepcionIngBruTasa, impuestosPercepcionIngBruBase, impuestosPercepcionIngBruDesc, impuestosPercepcionIngBruContainer, impuestosPercepcionIngBruImpuesto);
                if (impuesto.getClase().equals("5"))
                    setImpuesto(impuesto, impuestosPercepcionImpMunTasa, impuestosPercepcionImpMunBase, impuestosPercepcionImpMunDesc, impuestosPercepcionImpMunContainer, impuestosPercepcionImpMunImpuesto);
                if (impuesto.getClase().equals("6"))
                    setImpuesto(impuesto, impuestosInternosTasa, impuestosInternosBase, impuestosInternosDesc, impuestosInternosContainer, impuestosInternosImpuesto);
            }
        }
    }

    private void setImpuesto(FacturaImpuestoEventual impuesto, EditText tasa, EditText base, EditText desc, LinearLayout container, TextView impuestoTv){
        // Writes the rate and base with 2 decimals and always shows the container. Setting text
        // does not fire the focus listeners, so the tax is recomputed explicitly.
        tasa.setText(DataConversionHelper.convertBigDecimalToString(2, impuesto.getTasa()));
        base.setText(DataConversionHelper.convertBigDecimalToString(2, impuesto.getImporteGravadoMonedaOrigen()));
        desc.setText(impuesto.getDescripcion());
        container.setVisibility(View.VISIBLE);
        recalcular(tasa, base, impuestoTv);
    }

    private void recalcular(EditText tasa, EditText base, TextView impuesto) {
        // Does not validate first. A value that fails to parse counts as zero through getDecimal,
        // giving a tax of "0,00".
        impuesto.setText(DataConversionHelper.convertBigDecimalToString(2, FacturaImpuestoEventual.calcular(getDecimal(tasa), getDecimal(base))));
    }

    @Override
    public void configurePresenter() {
        // Passes this activity for both constructor arguments.
        presenter = new FacturaImpuestosPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // The title and its typeface are set on the toolbar's own TextView. setSupportActionBar
        // must run before getSupportActionBar so that the up-button calls act on this toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView actionBarTitle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        actionBarTitle.setText(getResources().getString(R.string.impuestos_eventuales));
        actionBarTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void goBack() {
        // Sets the presenter's cancel code with no data Intent, so the caller gets no taxes back.
        setResult(FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE_CANCEL);
        finish();
    }

    @Override
    public void sendOnItemSelected(Bundle b, Integer resultCode) {
        // The extras in b are copied into a new Intent, which is returned with the code the
        // presenter chooses.
        Intent data = new Intent();
        data.putExtras(b);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void openOptions() {

    }

    @Override
    public Bundle getExtras() {
        // Returns the launching Intent's extras, which may be null if it was started without any.
        return getIntent().getExtras();
    }

    @Override
    public void configureViewsWithFont() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return presenter.handleOnTouch(view, motionEvent);
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick(v);
    }

}
