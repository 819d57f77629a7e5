/*
 * Edits the per-line discount percentages of one order article, or of several at once, and sends
 * the edited rows to the listener. The single-article configureValuesForDialog copies that
 * article's rows and its before- and after-discount totals; the list overload builds one shared
 * row per discount position across all articles and switches on massive mode, which hides the
 * totals. PedidoArticuloDiscountsPercentageLayout draws the rows; typing a value and pressing next
 * or done updates the matching row, and the accept button re-reads every field before calling the
 * listener. setContext and one configure overload must run before the dialog is shown.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.PedidoArticuloDiscountsPercentageLayout;
import com.obrerix.view.dialog.listener.DescuentosPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DescuentosPopupDialog extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab500;

    private PedidoArticuloDiscountsPercentageLayout articleDiscountsLayout;

    private Context context;

    private DescuentosPopupDialogListener listener;

    /**
     * When true, every button click, accept or cancel, calls listener.continueAdding() before the
     * dialog closes, so the listener must then be set.
     */
    private boolean continueAdding;

    /**
     * After a configure overload has run, only one of pedidoArticuloGUID and pedidoArticuloGUIDs
     * is non-null, matching the overload used.
     */
    private String pedidoArticuloGUID;

    private List<String> pedidoArticuloGUIDs;

    /**
     * Working rows edited by the dialog; both configure overloads fill it with new row objects, so
     * the articles' own rows stay unchanged until the listener applies these.
     */
    private List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglonList;

    /**
     * Starting total that each discount is applied to in changePercentageAndRecalculate.
     */
    private BigDecimal precioTotalSdSI;

    /**
     * Total after discounts; recalculated on each edit in single-article mode and shown in
     * totalArticleWithDiscount.
     */
    private BigDecimal precioTotalCdSI;

    private boolean canModifyDiscounts;

    private LinearLayout totalesLayout;

    private TextView totalArticleWithDiscount;

    private TextView totalArticle;

    /**
     * True after the list overload of configureValuesForDialog, which hides the totals and sends
     * the result once per GUID.
     */
    private boolean massiveUpdate;

    /**
     * Returns only the context from setContext, with no fallback to the host, so it is null until
     * setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DescuentosPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(DescuentosPopupDialogListener listener) {
        this.listener = listener;
    }

    public void setContinueAdding(boolean continueAdding) {
        this.continueAdding = continueAdding;
    }

    public void configureValuesForDialog(PedidoArticulo pedidoArticulo) {
        pedidoArticuloGUID = pedidoArticulo.getPedidoArticuloGUID();
        pedidoArticuloGUIDs = null;
        massiveUpdate = false;
        // A null row list leaves the previous rows in place, since the setter assigns only a
        // non-null list.
        setPedidoArticuloDescuentoRenglonList(pedidoArticulo.getDescuentosRenglon());
        // Both totals are rounded to four decimals half-up, e.g. 12.34567 becomes 12.3457.
        precioTotalCdSI = (pedidoArticulo.getPrecioTotalCdRenglonSi().multiply(new BigDecimal(1))).setScale(4, BigDecimal.ROUND_HALF_UP);
        precioTotalSdSI = (pedidoArticulo.getPrecioTotalSdSI().multiply(new BigDecimal(1))).setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    public void configureValuesForDialog(List<PedidoArticulo> pedidoArticuloList) {
        pedidoArticuloGUID = null;
        pedidoArticuloGUIDs = new ArrayList<>();
        massiveUpdate = true;
        // Ends as the largest count of non-header rows on any one article, e.g. articles with 2
        // and 3 such rows give 3 shared rows.
        int descuentoId = 0;
        for (PedidoArticulo pedidoArticulo : pedidoArticuloList) {
            pedidoArticuloGUIDs.add(pedidoArticulo.getPedidoArticuloGUID());
            int totalDescuentos = 0;
            if (pedidoArticulo.getDescuentosRenglon() != null) {
                for (PedidoArticuloDescuentoRenglon descuento : pedidoArticulo.getDescuentosRenglon()) {
                    if (!descuento.isEsCabecera()) {
                        totalDescuentos++;
                    }
                }
            }

            if (descuentoId < totalDescuentos) {
                descuentoId = totalDescuentos;
            }
        }

        pedidoArticuloDescuentoRenglonList = new ArrayList<>();
        // Each shared row takes its position as descuentoId, which changePercentageAndRecalculate
        // later matches edits against.
        for (int index = 0; index < descuentoId; index++) {
            PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon = new PedidoArticuloDescuentoRenglon();
            pedidoArticuloDescuentoRenglon.setDescuentoId(index);
            BigDecimal porcentajeDescuento = obtenerValorDescuentos(pedidoArticuloList, index);
            BigDecimal porcentajeDescuentoMax = obtenerPorcentajeMaximoDescuentos(pedidoArticuloList, index);
            pedidoArticuloDescuentoRenglon.setDescripcion(obtenerDescripcionDescuentos(pedidoArticuloList, index));
            pedidoArticuloDescuentoRenglon.setPorcentajeDescuento(porcentajeDescuento);
            pedidoArticuloDescuentoRenglon.setPorcentajeDescuentoMax(porcentajeDescuentoMax);
            pedidoArticuloDescuentoRenglon.setOrdenAplicacion(1);
            pedidoArticuloDescuentoRenglon.setEsCabecera(false);
            pedidoArticuloDescuentoRenglonList.add(pedidoArticuloDescuentoRenglon);
        }
    }

    /**
     * Collects the numeroDescuento-th non-header row of each article that has one, counting
     * positions among non-header rows only. Returns that percentage when all collected values
     * compare equal, else zero: 10 and 10 give 10, 10 and 5 give 0. configureValuesForDialog asks
     * only for positions that at least one article has, so the list is not empty there.
     */
    public BigDecimal obtenerValorDescuentos(List<PedidoArticulo> pedidoArticuloList, int numeroDescuento){
        List<BigDecimal> PorcentajesDescuentos = new ArrayList<>();
        for(PedidoArticulo pedidoArticulo: pedidoArticuloList){
            int addDescuento = 0;
            if(pedidoArticulo.getDescuentosRenglon() != null){
                for(PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon: pedidoArticulo.getDescuentosRenglon()){
                    if(!pedidoArticuloDescuentoRenglon.isEsCabecera()){
                        if(addDescuento == numeroDescuento){
                            PorcentajesDescuentos.add(pedidoArticuloDescuentoRenglon.getPorcentajeDescuento());
                        }
                        addDescuento++;
                    }
                }
            }
        }

        BigDecimal Porcentaje = PorcentajesDescuentos.get(0);
        for(BigDecimal porcentajeDescuento1: PorcentajesDescuentos){
            for(BigDecimal porcentajeDescuento2: PorcentajesDescuentos){
                // compareTo ignores scale, so 10 and 10.00 count as equal here.
                if(porcentajeDescuento2.compareTo(porcentajeDescuento1) != 0){
                    Porcentaje = new BigDecimal(0);
                }
            }
        }

        return Porcentaje;
    }

    /**
     * Uses the same position matching as obtenerValorDescuentos; differing descriptions become
     * empty, and an empty result is replaced by a label built from the 1-based position, e.g.
     * position 0 with descriptions A and B gives RENGLON 1.
     */
    public String obtenerDescripcionDescuentos(List<PedidoArticulo> pedidoArticuloList, int numeroDescuento){
        List<String> DescripcionDescuentos = new ArrayList<>();
        for(PedidoArticulo pedidoArticulo: pedidoArticuloList){
            int addDescuento = 0;
            if(pedidoArticulo.getDescuentosRenglon() != null){
                for(PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon: pedidoArticulo.getDescuentosRenglon()){
                    if(!pedidoArticuloDescuentoRenglon.isEsCabecera()){
                        if(addDescuento == numeroDescuento){
                            DescripcionDescuentos.add(pedidoArticuloDescuentoRenglon.getDescripcion());
                        }
                        addDescuento++;
                    }
                }
            }
        }

        String Descripcion = DescripcionDescuentos.get(0);
        for(String descuentoDescripcion1: DescripcionDescuentos){
            for(String descuentoDescripcion2: DescripcionDescuentos){
                if(descuentoDescripcion2.compareTo(descuentoDescripcion1) != 0){
                    Descripcion = "";
                }
            }
        }

        if(Descripcion.length() == 0){
            Descripcion = "RENGLON " + (numeroDescuento+1);
        }
        return Descripcion;
    }

    /**
     * Returns the smallest maximum across the articles, so a bulk limit never exceeds any single
     * article's limit. Example: maxima of 20 and 15 give 15. An article without a maximum (null)
     * does not limit, so null and 15 give 15; null when no article has one.
     */
    public BigDecimal obtenerPorcentajeMaximoDescuentos(List<PedidoArticulo> pedidoArticuloList, int numeroDescuento){
        List<BigDecimal> PorcentajesDescuentosMax = new ArrayList<>();
        for(PedidoArticulo pedidoArticulo: pedidoArticuloList){
            int addDescuento = 0;
            if(pedidoArticulo.getDescuentosRenglon() != null){
                for(PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon: pedidoArticulo.getDescuentosRenglon()){
                    if(!pedidoArticuloDescuentoRenglon.isEsCabecera()){
                        if(addDescuento == numeroDescuento){
                            PorcentajesDescuentosMax.add(pedidoArticuloDescuentoRenglon.getPorcentajeDescuentoMax());
                        }
                        addDescuento++;
                    }
                }
            }
        }

        BigDecimal PorcentajeMax = PorcentajesDescuentosMax.get(0);
        for(BigDecimal porcentajeDescuentoMax1: PorcentajesDescuentosMax){
                // A null current minimum is replaced by the next value, so a leading null does not
                // stick.
                if(PorcentajeMax == null || porcentajeDescuentoMax1 != null && porcentajeDescuentoMax1.compareTo(PorcentajeMax) < 0){
                    PorcentajeMax = porcentajeDescuentoMax1;
                }
        }

        return PorcentajeMax;
    }

    /**
     * Builds new row objects field by field, so edits made in the dialog do not reach the
     * article's rows. Header rows are copied too, so they are in the list and take part in the
     * single-article total.
     */
    private void setPedidoArticuloDescuentoRenglonList(List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglonList) {
        if (pedidoArticuloDescuentoRenglonList != null) {
            List<PedidoArticuloDescuentoRenglon> clienteArticuloDescuentoRelacionados = new ArrayList<>();
            for (PedidoArticuloDescuentoRenglon clienteArticuloDescuentoRelacionado : pedidoArticuloDescuentoRenglonList) {
                PedidoArticuloDescuentoRenglon newClienteArticuloDescuentoRelacionado = new PedidoArticuloDescuentoRenglon();
                newClienteArticuloDescuentoRelacionado.setDescuentoId(clienteArticuloDescuentoRelacionado.getDescuentoId());
                newClienteArticuloDescuentoRelacionado.setDescripcion(clienteArticuloDescuentoRelacionado.getDescripcion());
                newClienteArticuloDescuentoRelacionado.setPorcentajeDescuento((clienteArticuloDescuentoRelacionado.getPorcentajeDescuento().multiply(new BigDecimal(1))));
                newClienteArticuloDescuentoRelacionado.setPorcentajeDescuentoMax(clienteArticuloDescuentoRelacionado.getPorcentajeDescuentoMax() != null ? (clienteArticuloDescuentoRelacionado.getPorcentajeDescuentoMax().multiply(new BigDecimal(1))) : null);
                newClienteArticuloDescuentoRelacionado.setOrdenAplicacion(clienteArticuloDescuentoRelacionado.getOrdenAplicacion());
                newClienteArticuloDescuentoRelacionado.setEsCabecera(clienteArticuloDescuentoRelacionado.isEsCabecera());
                clienteArticuloDescuentoRelacionados.add(newClienteArticuloDescuentoRelacionado);
            }
            this.pedidoArticuloDescuentoRenglonList = clienteArticuloDescuentoRelacionados;
        }
    }

    public void setCanModifyDiscounts(boolean canModifyDiscounts) {
        this.canModifyDiscounts = canModifyDiscounts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Reads the context field directly, so setContext must have run; onCreateView runs after
        // this and applies these fonts.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.descuentos_popup_screen_layout, null);

        final TextView descuentosTitle = linearLayout.findViewById(R.id.descuentos_title_text);
        descuentosTitle.setTypeface(typeFaceMuseoSlab500);

        final TextView textNoDiscounts = linearLayout.findViewById(R.id.text_no_discounts_for_articulo);
        textNoDiscounts.setTypeface(typeFaceMuseoSlab300);

        LinearLayout layoutAllDiscounts = linearLayout.findViewById(R.id.descuentos_container);
        articleDiscountsLayout = new PedidoArticuloDiscountsPercentageLayout(layoutAllDiscounts, null, this);

        totalArticle = linearLayout.findViewById(R.id.article_precio_value);
        totalArticle.setTypeface(typeFaceMuseoSlab300);

        totalArticleWithDiscount = linearLayout.findViewById(R.id.article_precio_con_descuento_value);
        totalArticleWithDiscount.setTypeface(typeFaceMuseoSlab300);

        Button buttonOk = linearLayout.findViewById(R.id.button_aceptar);
        buttonOk.setTypeface(typeFaceMuseoSlab300);

        Button buttonCancel = linearLayout.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(typeFaceMuseoSlab300);

        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        // With no rows the discount container is hidden and the empty message is shown instead.
        if (pedidoArticuloDescuentoRenglonList != null && pedidoArticuloDescuentoRenglonList.size() > 0) {
            textNoDiscounts.setVisibility(View.GONE);
            articleDiscountsLayout.fillWithInformation(pedidoArticuloDescuentoRenglonList, canModifyDiscounts);
        } else {
            layoutAllDiscounts.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        totalesLayout = linearLayout.findViewById(R.id.totales_layout);
        // No totals are set in massive mode, so the totals block is hidden; otherwise both totals
        // from the configure step are shown.
        if (massiveUpdate) {
            totalesLayout.setVisibility(View.GONE);
        } else {
            totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(precioTotalCdSI));
            totalArticle.setText(DataConversionHelper.convertBigDecimalToString(precioTotalSdSI));
            totalesLayout.setVisibility(View.VISIBLE);
        }

        return linearLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both next and done count as confirming the field; returning false leaves the keyboard's
        // default action to run.
        boolean isEnterPressed = actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE;

        if (isEnterPressed) {
            try {
                handleChangeOfDiscount(v);
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cancel skips acceptDiscountsChange, so edits made through the keyboard stay in the
        // dialog's copied rows and are never sent.
        if (v.getId() == R.id.button_aceptar) {
            acceptDiscountsChange();
        }

        if (continueAdding) {
            listener.continueAdding();
        }
        dismiss();
    }

    private void acceptDiscountsChange() {
        try {
            // Re-reading every field first captures values typed without pressing next or done. In
            // massive mode each GUID receives the same list object.
            bindDescuentosModifications();
            if (massiveUpdate) {
                for(String pedidoArticuloGUID: pedidoArticuloGUIDs) {
                    listener.calculateTotalPricesWithArticleDiscountsMassive(pedidoArticuloGUID, pedidoArticuloDescuentoRenglonList);
                }
            } else {
                listener.calculateTotalPricesWithArticleDiscounts(pedidoArticuloGUID, pedidoArticuloDescuentoRenglonList);
            }
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
        }
    }

    private void bindDescuentosModifications() throws ParseException {
        LinearLayout descuentosContainer = articleDiscountsLayout.getDescuentosContainer();
        if (descuentosContainer.getChildCount() > 0) {
            View descuentoView;
            for (int index = 0; index < descuentosContainer.getChildCount(); index++) {
                descuentoView = descuentosContainer.getChildAt(index);

                // Only children with the discount item id are read; other views in the container
                // are skipped.
                if (descuentoView.getId() == R.id.descuento_item) {
                    EditText valueEditable = descuentoView.findViewById(R.id.descuento_editable_value);
                    handleChangeOfDiscount(valueEditable);
                }
            }
        }
    }

    private void handleChangeOfDiscount(View view) throws ParseException {
        // The row id and its current percentage come from tags on the field;
        // changePercentageAndRecalculate uses that percentage to find the row.
        Integer descuentoId = (Integer) view.getTag(R.id.cliente_articulo_descuento_relacionado_descripcion);
        BigDecimal descuentoPercentage = (BigDecimal) view.getTag(R.id.cliente_articulo_descuento_relacionado_porcentaje);

        EditText editable = (EditText) view;
        String newDescuentoPercentageString = null;
        if (editable.getText() != null && editable.getText().toString().trim().length() > 0) {
            newDescuentoPercentageString = editable.getText().toString().trim();
        }

        // Blank text changes nothing, and the row keeps its value.
        if (newDescuentoPercentageString != null) {

            BigDecimal newDescuentoPercentage = DataConversionHelper.convertStringToBigDecimal(newDescuentoPercentageString);
            changePercentageAndRecalculate(descuentoId, descuentoPercentage, newDescuentoPercentage);

            // Updating the tag keeps later matches working: without it, a second edit of the same
            // field would look for the old percentage and change nothing.
            view.setTag(R.id.cliente_articulo_descuento_relacionado_porcentaje, newDescuentoPercentage);
        }
    }

    private void changePercentageAndRecalculate(Integer descuentoId, BigDecimal oldDescuentoPercentage, BigDecimal newDescuentoPercentage) {
        // In massive mode only the rows change; no totals are shown, so nothing is recalculated.
        if (massiveUpdate) {
            for (PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon : pedidoArticuloDescuentoRenglonList) {
                // A row matches only when both its id and its old percentage match; equals also
                // compares scale, so 10 and 10.00 differ here.
                if (pedidoArticuloDescuentoRenglon.getDescuentoId() == descuentoId && pedidoArticuloDescuentoRenglon.getPorcentajeDescuento().equals(oldDescuentoPercentage)) {
                    pedidoArticuloDescuentoRenglon.setPorcentajeDescuento(newDescuentoPercentage);
                }
            }

        } else if (pedidoArticuloDescuentoRenglonList != null && pedidoArticuloDescuentoRenglonList.size() > 0) {
            // Each discount is applied in turn to the total left by the previous ones
            BigDecimal total = precioTotalSdSI.multiply(new BigDecimal(1));
            for (PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon : pedidoArticuloDescuentoRenglonList) {
                if (pedidoArticuloDescuentoRenglon.getDescuentoId() == descuentoId && pedidoArticuloDescuentoRenglon.getPorcentajeDescuento().equals(oldDescuentoPercentage)) {
                    pedidoArticuloDescuentoRenglon.setPorcentajeDescuento(newDescuentoPercentage);
                }
                // Each percentage is divided by 100 without rounding. Example: 100 with discounts
                // of 10 and 5 gives 100 - 10 = 90, then 90 - 4.5 = 85.5.
                total = total.subtract(total.multiply(pedidoArticuloDescuentoRenglon.getPorcentajeDescuento().movePointLeft(2)));
            }

            // The after-discount total goes through every row, header rows included, and both
            // labels are refreshed from the current totals.
            precioTotalCdSI = total.multiply(new BigDecimal(1));
            totalArticle.setText(DataConversionHelper.convertBigDecimalToString(precioTotalSdSI));
            totalArticleWithDiscount.setText(DataConversionHelper.convertBigDecimalToString(precioTotalCdSI));
        }
    }
}
