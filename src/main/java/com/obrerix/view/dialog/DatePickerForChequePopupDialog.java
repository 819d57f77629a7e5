/*
 * Lets the user pick a date on a DatePicker and hands it to a listener when the accept button is
 * tapped. The listener both supplies the starting date through getFecha and receives the result
 * through saveFecha. The caller must set the context and listener before showing the dialog.
 * onCreateView presets the picker. onClick builds a Date by formatting the picker's day, month and
 * year as text and parsing it, and shows a toast if parsing fails.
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
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerForChequePopupDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private DatePickerPopupDialogListener listener;
    private DatePicker fechaEntrega;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;

    /**
     * Returns the context from setContext instead of the host's, so the toast and fonts use that
     * context, and onCreate closes the dialog when it is still null.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DatePickerPopupDialogListener getListener() {
        return listener;
    }

    public void setListener(DatePickerPopupDialogListener listener) {
        this.listener = listener;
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
        typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_500.otf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.fecha_datepicker_layout, null);
        TextView fechaEntregaText = (TextView) mainLayout.findViewById(R.id.fecha_entrega_text);
        fechaEntregaText.setTypeface(typeFaceMuseoSlab300);
        fechaEntrega = (DatePicker) mainLayout.findViewById(R.id.fecha_entrega_value);

        Date dateToSet;
        // A null date from the listener leaves the picker on its default, the current date.
        dateToSet = listener.getFecha();
        if (dateToSet != null) {
            Calendar now = Calendar.getInstance();
            now.setTime(dateToSet);
            // Calendar.MONTH and DatePicker both count months from zero, so the value passes
            // straight through; a date in March gives 2. The null listener means the picker is set
            // without change callbacks.
            fechaEntrega.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), null);
        }

        Button aceptar = (Button) mainLayout.findViewById(R.id.button_aceptar);
        aceptar.setTypeface(typeFaceMuseoSlab300);
        aceptar.setOnClickListener(this);
        return mainLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_aceptar:
                // When parsing fails, saveFecha is never called and the user sees a toast; the
                // dialog is dismissed in both outcomes.
                try {
                    returnDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.cannot_select_date), Toast.LENGTH_LONG).show();
                }
                this.dismiss();
                break;
        }
    }

    private void returnDate() throws ParseException {
        Date dateSelected = buildDateSelected();
        listener.saveFecha(dateSelected);
        this.dismiss();
    }

    private boolean isValidDateSelected() throws ParseException {
        Date today = new Date();
        Date dateSelected = buildDateSelected();
        return dateSelected.after(today);
    }

    /**
     * Adds 1 to the zero-based picker month, so March (2) becomes 3. The text is parsed with
     * dd/MM/yyyy in the default time zone, giving midnight at the start of the chosen day.
     */
    private Date buildDateSelected() throws ParseException {
        String day = fechaEntrega.getDayOfMonth() < 10 ? String.valueOf(fechaEntrega.getDayOfMonth()) : String.format("0%s", String.valueOf(fechaEntrega.getDayOfMonth()));
        String month = fechaEntrega.getMonth() + 1 < 10 ? String.valueOf(fechaEntrega.getMonth() + 1) : String.format("0%s", String.valueOf(fechaEntrega.getMonth() + 1));
        String year = String.valueOf(fechaEntrega.getYear());
        String dateStr = String.format("%s/%s/%s", day, month, year);

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.parse(dateStr);
    }
}
