/*
 * Shows a DatePicker in a title-less dialog and, when its accept button is pressed, turns the
 * picked day into a Date through the shared UI date format. The day first shown comes from
 * setDateToShow, else from the listener's getFecha, else the picker's own default. The result goes
 * to the listener's saveFecha when a listener is set, otherwise into the EditText given to
 * setViewToShowDate, so one of the two must be set before the user accepts. Fonts are loaded in
 * onCreateDialog, which the fragment runs before onCreateView applies them.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog fragment for picking a day, which it hands to the listener or writes into an EditText.
 * onCreateDialog loads the fonts from the assets of the context passed to setContext; a dialog
 * recreated without it closes itself in onCreate.
 */
public class DatePickerPopupDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Takes priority over the host context in getContext; onCreate closes the dialog when it is
     * still null.
     */
    private Context context;

    /**
     * Takes priority over viewToShowDate, both as the source of the first day shown and as the
     * receiver of the result.
     */
    private DatePickerPopupDialogListener listener;

    /**
     * Receives the formatted date only when no listener is set.
     */
    private EditText viewToShowDate;

    /**
     * Null means no preset day, and onCreateView then asks the listener for one.
     */
    private Date dateToShow;

    /**
     * Kept as a field because buildDateSelected reads the picked day from it long after
     * onCreateView has returned.
     */
    private DatePicker fechaEntrega;

    protected Typeface typeFaceMuseoSlab300;

    protected Typeface typeFaceMuseoSlab500;

    /**
     * Returns the context passed to setContext, or the host's context when that setter has not
     * run.
     */
    @Override
    public Context getContext() {
        return context != null ? context : super.getContext();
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

        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fecha_datepicker_layout, null);

        TextView fechaTitle = linearLayout.findViewById(R.id.fecha_entrega_text);
        fechaTitle.setTypeface(typeFaceMuseoSlab300);

        fechaEntrega = linearLayout.findViewById(R.id.fecha_entrega_value);

        // The preset day wins over the listener's; with neither, init is skipped and the picker
        // keeps its default day.
        Date thisDate = dateToShow;
        if (thisDate == null && listener != null) {
            thisDate = listener.getFecha();
        }

        if (thisDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(thisDate);

            // Calendar months are zero-based, as DatePicker expects, so MONTH passes through
            // unchanged; the null change listener means the picked day is read only on accept.
            fechaEntrega.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        }


        Button buttonOk = linearLayout.findViewById(R.id.button_aceptar);
        buttonOk.setTypeface(typeFaceMuseoSlab300);
        buttonOk.setOnClickListener(this);

        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click closes the dialog, and only the accept button delivers a date first.
        switch (id) {
            case R.id.button_aceptar:
                returnDateSelected();
                break;
            default:
                break;
        }
        dismiss();
    }

    private void returnDateSelected() {
        // On a parse failure neither the listener nor the EditText is touched; only a toast
        // appears before onClick dismisses.
        try {
            returnDate();
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.cannot_select_date), Toast.LENGTH_LONG).show();
        }
    }

    private void returnDate() throws ParseException {
        Date date = buildDateSelected();
        if (listener != null) {
            listener.saveFecha(date);
        } else {
            viewToShowDate.setText(ClasificadorDocumento.SIMPLE_DATE_FORMAT_FOR_UI.format(date));
        }
    }

    /**
     * Builds a day/month/year string from the picker fields and parses it with the same UI format
     * used for display, so that format's pattern must accept this string.
     */
    private Date buildDateSelected() throws ParseException {
        String day;
        String month;
        String year;


        if (fechaEntrega.getDayOfMonth() < 10) {
            day = String.valueOf(fechaEntrega.getDayOfMonth());
        } else {
            day = String.format("0%s", String.valueOf(fechaEntrega.getDayOfMonth()));
        }

        if (fechaEntrega.getMonth()+1 < 10) {
            month = String.valueOf(fechaEntrega.getMonth()+1);
        } else {
            month = String.format("0%s", String.valueOf(fechaEntrega.getMonth()+1));
        }

        year = String.valueOf(fechaEntrega.getYear());

        return ClasificadorDocumento.SIMPLE_DATE_FORMAT_FOR_UI.parse(String.format("%s/%s/%s", day, month, year));
    }

    public Date getDateToShow() {
        return dateToShow;
    }

    /**
     * An unparseable string sets the preset to null, so onCreateView falls back to the listener's
     * date instead of failing.
     */
    public void setDateToShow(String dateToShow) {
        try {
            this.dateToShow = ClasificadorDocumento.SIMPLE_DATE_FORMAT_FOR_UI.parse(dateToShow);
        } catch (ParseException parseException) {
            this.dateToShow = null;
        }
    }

    public void setDateToShow(Date dateToShow) {
        this.dateToShow = dateToShow;
    }

    public void setViewToShowDate(EditText viewToShowDate) {
        this.viewToShowDate = viewToShowDate;
    }
}
