/*
 * Shows an order's discounts in a popup where each percentage can be edited, working on its own
 * copy of the discount list. The caller sets the context, listener, list and edit flag before
 * showing it, and onCreateView builds the rows through PedidoDiscountsLayout. An IME Next or Done
 * on a field, and a pass over every row on Aceptar, both go through handleChangeOfDiscount. That
 * method finds the list entry by description plus current percentage and replaces its percentage.
 * Only Aceptar hands the edited list to the listener, and both buttons close the dialog.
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
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.view.activity.custom.PedidoDiscountsLayout;
import com.obrerix.view.dialog.listener.PedidoDescuentoPopupDialogListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PedidoDescuentoPopupDialog extends DialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Set through setContext and returned by the getContext override, so every getContext call in
     * this class, the Toast ones included, sees this value instead of the host's; null means the
     * dialog was not set up, and onCreate then dismisses it.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private PedidoDiscountsLayout pedidoDiscountsLayout;

    private List<PedidoDescuento> pedidoDescuentoList;
    private PedidoDescuentoPopupDialogListener listener;

    /**
     * Stays false unless setCanModifyDiscounts is called before onCreateView hands it to the row
     * builder.
     */
    private boolean canModifyDiscounts;

    public PedidoDescuentoPopupDialog() {
        super();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PedidoDescuentoPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(PedidoDescuentoPopupDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Builds new PedidoDescuento objects field by field, so edits made here do not touch the
     * caller's entries until the list is passed back on Aceptar. A null argument keeps the current
     * list, and every entry must have both percentages set.
     */
    public void setPedidoDescuentoList(List<PedidoDescuento> pedidoDescuentoList) {
        if (pedidoDescuentoList != null) {
            List<PedidoDescuento> copiedList = new ArrayList<>();
            for (PedidoDescuento pedidoDescuento: pedidoDescuentoList) {
                PedidoDescuento copyPedidoDescuento = new PedidoDescuento();
                copyPedidoDescuento.setDescuentoId(pedidoDescuento.getDescuentoId());
                copyPedidoDescuento.setDescripcion(pedidoDescuento.getDescripcion());
                // Multiplying by the integer 1 keeps both value and scale, so the copy still
                // matches under BigDecimal.equals in changePercentageAndRecalculate; for example
                // 10.50 times 1 is 10.50, not 10.5.
                copyPedidoDescuento.setPorcentajeDescuento(pedidoDescuento.getPorcentajeDescuento().multiply(new BigDecimal(1)));
                copyPedidoDescuento.setPorcentajeDescuentoMaximo(pedidoDescuento.getPorcentajeDescuentoMaximo().multiply(new BigDecimal(1)));
                copyPedidoDescuento.setOrdenAplicacion(pedidoDescuento.getOrdenAplicacion());

                copiedList.add(copyPedidoDescuento);
            }
            this.pedidoDescuentoList = copiedList;
        }
    }

    /**
     * Runs the stored list through the copy again, replacing it with fresh copies of the same
     * values; with no list set, nothing changes.
     */
    public void configureValuesForDialog() {
        setPedidoDescuentoList(pedidoDescuentoList);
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
        // Requested here, before the fragment's view is installed as the dialog's content, because
        // a window rejects feature requests after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // DialogFragment calls onCreateDialog before onCreateView, so the typefaces are ready when
        // the views are styled; this uses the injected context field.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.cliente_descuentos_popup_layout, null);

        // Título.
        TextView descuentosTitleText = (TextView) mainLayout.findViewById(R.id.descuentos_title_text);
        descuentosTitleText.setTypeface(typeFaceMuseoSlab500);

        // Descuentos
        TextView textNoDiscounts = (TextView) mainLayout.findViewById(R.id.text_no_discounts);
        textNoDiscounts.setTypeface(typeFaceMuseoSlab300);

        LinearLayout descuentosContainer = (LinearLayout) mainLayout.findViewById(R.id.descuentos_container);
        // The row helper receives this dialog, which implements both OnEditorActionListener and
        // OnClickListener; bindDescuentosModifications later reads the rows back from the same
        // container.
        pedidoDiscountsLayout = new PedidoDiscountsLayout(descuentosContainer, null, this);

        // Botones
        Button buttonAceptar = (Button) mainLayout.findViewById(R.id.button_aceptar);
        buttonAceptar.setTypeface(typeFaceMuseoSlab300);
        Button buttonCancel = (Button) mainLayout.findViewById(R.id.button_cancel);
        buttonCancel.setTypeface(typeFaceMuseoSlab300);

        buttonAceptar.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        // Rellena con datos.
        if (pedidoDescuentoList != null && pedidoDescuentoList.size() > 0) {
            textNoDiscounts.setVisibility(View.GONE);
            pedidoDiscountsLayout.fillWithEditableInformation(pedidoDescuentoList, canModifyDiscounts);
        } else {
            // With a null or empty list Aceptar still calls the listener, passing that same null
            // or empty list.
            descuentosContainer.setVisibility(View.GONE);
            textNoDiscounts.setVisibility(View.VISIBLE);
        }

        return mainLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Next and Done apply the typed value at once, and any other action does nothing. A
        // ParseException is logged to Crashlytics and shown as a Toast, and the entry keeps its
        // previous percentage.
        switch(actionId) {
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE: {
                try {
                    handleChangeOfDiscount(v);
                } catch (ParseException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Toast.makeText(getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
                }
            }
        }

        // Returning false leaves the action unconsumed, so the default IME handling, such as
        // moving focus on Next, still runs.
        return false;
    }

    /**
     * Handler del onclick para los botones.
     *
     * @param v View.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Click en Aceptar.
        if (id == R.id.button_aceptar) {
            // Cancel skips this step, so edits stay in the private copy and are dropped; the
            // dismiss below runs either way, even when applying the values failed.
            acceptDiscountsModification();
        }

        // Cerrar la ventana de popup.
        dismiss();
    }

    /**
     * Re-reads every row before notifying, so values typed without pressing Next or Done are
     * applied too. If a row fails to parse, the listener is not called, yet earlier rows are
     * already updated in the copy.
     */
    private void acceptDiscountsModification() {
        try {
            bindDescuentosModifications();
            listener.calculateTotalPrices(this.pedidoDescuentoList);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getContext(), getString(R.string.error_editing_discount), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the container's direct children in order and handles only those carrying the discount
     * item id. A row already applied through onEditorAction carries its new percentage in the tag,
     * so applying it again sets the same value.
     */
    private void bindDescuentosModifications() throws ParseException {

        // Obtiene el container de descuentos.
        LinearLayout descuentosContainer = pedidoDiscountsLayout.getDescuentosContainer();

        // Revisa cada una de las vistas.
        if (descuentosContainer.getChildCount() > 0) {

            for (int index = 0; index < descuentosContainer.getChildCount(); index++) {
                View pedidoDescuentoItemTemp = descuentosContainer.getChildAt(index);

                if (pedidoDescuentoItemTemp.getId() == R.id.descuento_item) {
                    EditText descuentoEditableValueText = (EditText) pedidoDescuentoItemTemp.findViewById(R.id.descuento_editable_value);
                    handleChangeOfDiscount(descuentoEditableValueText);
                }
            }
        }
    }

    /**
     * The view must be an EditText carrying the description and percentage tags. Blank or
     * whitespace-only text leaves both the list and the tag unchanged. Example: tag 5.00 and text
     * converted to 7.5 turn the entry with that description and 5.00 into 7.5, and the tag becomes
     * 7.5.
     */
    private void handleChangeOfDiscount(View view) throws ParseException {
        String descriptionPedidoDiscount = (String) view.getTag(R.id.pedido_descuento_relacionado_descripcion);
        BigDecimal originalDiscount = (BigDecimal) view.getTag(R.id.pedido_descuento_relacionado_porcentaje);

        EditText editText = (EditText) view;
        String updateValueDiscount = null;
        if (editText.getText() != null && editText.getText().toString().trim().length() > 0) {
            updateValueDiscount = editText.getText().toString().trim();
        }
        if (updateValueDiscount != null) {
            BigDecimal valueUpdated = DataConversionHelper.convertStringToBigDecimal(updateValueDiscount);
            changePercentageAndRecalculate(descriptionPedidoDiscount, originalDiscount, valueUpdated);
            // Keeps the tag in step with the list, so the next edit of this field finds its entry
            // by the new percentage; a stale tag would match no entry.
            view.setTag(R.id.pedido_descuento_relacionado_porcentaje, valueUpdated);
        }
    }

    /**
     * Description and percentage are matched together with BigDecimal.equals, so scale counts too,
     * and 5.0 does not match 5.00. Every matching entry is changed, since the loop does not stop
     * at the first match.
     */
    private void changePercentageAndRecalculate(String description, BigDecimal originalDiscount, BigDecimal updateValueDiscount) {
        if (pedidoDescuentoList != null && pedidoDescuentoList.size() > 0) {
            for (PedidoDescuento pedidoDescuento: pedidoDescuentoList) {
                // Hay separación de campos, pero la combinación de campos identifica el registro de manera única.
                if (pedidoDescuento.getDescripcion().equals(description) &&
                        pedidoDescuento.getPorcentajeDescuento().equals(originalDiscount) ) {
                    pedidoDescuento.setPorcentajeDescuento(updateValueDiscount);
                }
            }
        }
    }
}
