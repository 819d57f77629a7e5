/*
 * Lets the user choose a new fechaEntrega for one PedidoArticulo with a DatePicker and passes it
 * to a FechaEntregaPopupDialogListener. The caller sets the context, listener and article before
 * showing it. onCreateView shows the article's stored date as text and presets the picker from the
 * listener's getFechaEntregaArticulo. On accept, the picker's values are rebuilt into a Date and
 * checked with DateHelper. The date is then either saved through the listener or answered with a
 * toast, and the dialog closes in every case.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.util.DateHelper;
import com.obrerix.view.dialog.listener.FechaEntregaPopupDialogListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FechaEntregaPopupDialog extends DialogFragment implements View.OnClickListener {
    
    /**
     * Article whose date is shown and edited. It is read in onCreateView and again when saving, so
     * it must be set before the dialog is shown.
     */
    private PedidoArticulo articleSelected;
    
    private FechaEntregaPopupDialogListener listener;
    
    protected Typeface typeFaceMuseoSlab300;
    
    protected Typeface typeFaceMuseoSlab500;
    
    private Context context;
    
    /**
     * Picker created in onCreateView and read by buildDateSelected when the user accepts.
     */
    private DatePicker fechaEntregaValue;
    
    @Override
    public Context getContext() {
        return context;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public FechaEntregaPopupDialogListener getListener() {
        return listener;
    }
    
    public void setListener(FechaEntregaPopupDialogListener listener) {
        this.listener = listener;
    }
    
    public PedidoArticulo getArticleSelected() {
        return articleSelected;
    }
    
    public void setArticleSelected(PedidoArticulo articleSelected) {
        this.articleSelected = articleSelected;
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
        // the content
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        // Loads both weights used by the views. The dialog is built before onCreateView, so these
        // fields are non-null when the labels are styled.
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the created layout for the popup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fecha_entrega_layout, null);
    
        TextView fechaEntregaActual = (TextView) layout.findViewById(R.id.fecha_entrega_actual);
        fechaEntregaValue = (DatePicker) layout.findViewById(R.id.fecha_entrega_value);
        
        // The read-only label is filled only when the article already has a date, formatted as
        // dd.MM.yyyy. Otherwise it keeps the layout's text.
        if (getArticleSelected().getFechaEntrega() != null) {
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            fechaEntregaActual.setText(dateFormat.format(getArticleSelected().getFechaEntrega()).toString());
        }
        
        // The picker's starting date comes from the listener rather than the article. When this is
        // null, the picker keeps its default date.
        Date fechaEntregaArticle = listener.getFechaEntregaArticulo(articleSelected);
        
        if (fechaEntregaArticle != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(fechaEntregaArticle);
            
            // Calendar.MONTH is zero-based, the same convention DatePicker.init expects, so it is
            // passed unchanged; for March it is 2. Passing null as the listener means no callback
            // fires on date changes.
            fechaEntregaValue.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        }
        fechaEntregaActual.setTypeface(typeFaceMuseoSlab500);
        
        TextView newFechaEntrega = (TextView) layout.findViewById(R.id.fecha_entrega_text);
        newFechaEntrega.setTypeface(typeFaceMuseoSlab500);
        
        Button inserirButton = (Button) layout.findViewById(R.id.button_aceptar);
        inserirButton.setTypeface(typeFaceMuseoSlab300);
        
        inserirButton.setOnClickListener(this);
        
        return layout;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismisses after returnDateSelected whatever the outcome, so an invalid date still
            // closes the dialog after its toast.
            case R.id.button_aceptar:
                returnDateSelected();
                dismiss();
                break;
            default:
                break;
        }
    }
    
    private void returnDateSelected() {
        try {
            // On the valid path the date is built twice, once here and once in returnDate. Both
            // builds read the same picker values.
            if (isValidDateSelected()) {
                returnDate();
            }
            else {

                Toast.makeText(getContext(), getContext().getResources().getString(R.string.cannot_select_date), Toast.LENGTH_LONG).show();
            }
        }
        catch (ParseException ex) {
            // A parse failure is logged and reported with the same message as an invalid date.
            ex.printStackTrace();

            Toast.makeText(getContext(), getContext().getResources().getString(R.string.cannot_select_date), Toast.LENGTH_LONG).show();
        }
    }
    
    private void returnDate() throws ParseException {
        Date newDate = buildDateSelected();
        
        // Saves through the listener. returnDate then dismisses, and onClick calls dismiss again
        // after it returns.
        listener.saveFechaEntregaArticulo(getArticleSelected(), newDate);
        
        dismiss();
    }
    
    private boolean isValidDateSelected() throws ParseException {
        // Validity is decided by DateHelper on the picked date after getDayMonthAndYear. A
        // ParseException from building the date propagates to returnDateSelected.
        return DateHelper.dateIsAfterNowCompareWithoutHours(DateHelper.getDayMonthAndYear(buildDateSelected()));
    }
    
    private Date buildDateSelected() throws ParseException {
        // Picker months are zero-based, hence the +1 for the month. The three parts are joined as
        // day/month/year and parsed with the dd/MM/yyyy pattern. For example, day 5 with month
        // index 2 gives a string beginning 5/3/.
        String day = fechaEntregaValue.getDayOfMonth() < 10 ? String.valueOf(fechaEntregaValue.getDayOfMonth())
                : String.format("0%s", String.valueOf(fechaEntregaValue.getDayOfMonth()));
        String month = (fechaEntregaValue.getMonth() + 1) < 10 ? String.valueOf(fechaEntregaValue.getMonth() + 1)
                : String.format("0%s", String.valueOf(fechaEntregaValue.getMonth() + 1));
        String year = String.valueOf(fechaEntregaValue.getYear());
        
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.parse(String.format("%s/%s/%s", day, month, year));
    }
}
