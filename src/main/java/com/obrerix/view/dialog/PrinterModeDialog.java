/*
 * Lets the user pick how to print: PDF always, a ticket printer only when a printer address is
 * stored in GeneralPreferences, and an Epson option only when the caller asks for it. The choice
 * goes to the IPrinterModeSelectionHandler given to the constructor, and the dialog then dismisses
 * itself. Both visibility flags are fixed at construction, so preference changes made later are
 * not picked up. The no-argument constructor leaves the handler null, and onCreate closes that
 * dialog.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.preferences.GeneralPreferences;

public class PrinterModeDialog extends DialogFragment implements View.OnClickListener {

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    private Context context;
    private LinearLayout mainLayout;

    private LinearLayout printPDFLayout;

    private LinearLayout printTicketLayout;
    /**
     * True only when the stored printer address was non-null and non-empty at construction.
     */
    private final boolean showTicket;

    private final boolean showEpson;
    private LinearLayout printEpsonLayout;

    /**
     * Null only through the no-argument constructor, which onCreate answers by dismissing.
     */
    private final IPrinterModeSelectionHandler handler;

    public PrinterModeDialog(IPrinterModeSelectionHandler handler, boolean showEpson) {
        this.handler = handler;
        this.showEpson = showEpson;
        String printerAddress = GeneralPreferences.getInstance(context).getPrinterAddress();
        // An empty address counts the same as none, so the ticket option stays hidden.
        if (printerAddress == null || printerAddress.length() == 0) {
            this.showTicket = false;
        } else {
            this.showTicket = true;
        }
    }

    /**
     * Used by the fragment manager when it recreates the dialog. The handler cannot be restored,
     * so the recreated dialog closes itself in onCreate.
     */
    public PrinterModeDialog() {
        this.handler = null;
        this.showEpson = false;
        this.showTicket = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler == null) {
            dismiss();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Sin título.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // These use the host's context from Fragment.getContext, not the field set by setContext;
        // loading them here means they exist before onCreateView runs.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(), "fonts/museo_slab_700.ttf");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configura el layout.
        mainLayout = (LinearLayout) inflater.inflate(R.layout.printer_mode_dialog_layout, null);

        printPDFLayout = (LinearLayout) mainLayout.findViewById(R.id.print_pdf_layout);
        printPDFLayout.setOnClickListener(this);

        printTicketLayout = (LinearLayout) mainLayout.findViewById(R.id.print_ticket_layout);

        // A hidden option gets no click listener, so it cannot reach its handler method.
        if (!showTicket) {
            printTicketLayout.setVisibility(View.GONE);
        } else {
            printTicketLayout.setOnClickListener(this);
        }

        printEpsonLayout = (LinearLayout) mainLayout.findViewById(R.id.print_epson_layout);

        if (!showEpson) {
            printEpsonLayout.setVisibility(View.GONE);
        } else {
            printEpsonLayout.setOnClickListener(this);
        }

        return mainLayout;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Each option calls the handler before dismissing, so the handler runs while the dialog is
        // still attached; any other id leaves the dialog open.
        switch (id) {
            case R.id.print_epson_layout:
                handler.onPrintEpsonSelected();
                dismiss();
                break;
            case R.id.print_pdf_layout:
                handler.ontPrintPDFSelected();
                dismiss();
                break;
            case R.id.print_ticket_layout:
                handler.onPrintTicketSelected();
                dismiss();
                break;
        }

    }

}
