/*
 * Prints a Factura as an invoice through PreimpresoPrinter on a background thread. The number of
 * copies comes from the latest numerator for the invoice's comprobante type and point of sale. A
 * non-cancelable progress dialog covers the printing. The listener gets success, the exception's
 * message, or an unknown-error callback when that message is null.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.presenter.task.listener.PreimpresoTaskListener;
import com.obrerix.presenter.util.preimpreso.PreimpresoPrinter;

public class EpsonPrintTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private Factura factura;

    private PreimpresoTaskListener listener;

    /**
     * Written by the background thread on failure. It stays null when the exception carries no
     * message, which selects onPrintingUnknownError.
     */
    private String errorMessage;
    private ProgressDialog progressDialog;

    public EpsonPrintTask(Context context, Factura factura, PreimpresoTaskListener listener) {
        this.context = context;
        this.factura = factura;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);

        progressDialog.show();

        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.generating_report));

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            /**
             * Obtengo el numerador del comprobante para saber si tengo que imprimir una sola vez o mas.
             */
            Integer tipoCompId = factura.getTipoCompId();
            Integer puntoVentaId = factura.getPuntoVentaId();

            NumeradorComp ultimoNCI = new NumeradorCompManager(context).findUltimoNumeroComprobanteByTipoCompId(tipoCompId, puntoVentaId);
            // One copy is the default. A missing numerator, or a null, zero or negative count,
            // keeps 1. A count of 3 prints three times, and a count of 0 prints once.
            int cantidadImpresiones = 1;
            if (ultimoNCI != null && ultimoNCI.getCantidadImpresiones() != null && ultimoNCI.getCantidadImpresiones() > 0) {
                cantidadImpresiones = ultimoNCI.getCantidadImpresiones();
            }

            PreimpresoPrinter printer = new PreimpresoPrinter(context, factura);
            // Each copy is a separate printInvoice call. If copy 2 of 3 throws, the remaining copy
            // is skipped and failure is reported even though copy 1 was printed.
            for (int i = 0; i < cantidadImpresiones; i++) {
                printer.printInvoice();
            }

            return true;
        } catch (Exception exception) {
            errorMessage = exception.getMessage();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean printed) {
        super.onPostExecute(printed);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

            // Cleared only when it was showing.
            progressDialog = null;
        }

        if (listener != null) {
            // printed is never null, since doInBackground returns true or false on every path.
            if (printed) {
                listener.onPrintSuccess();
            } else {
                if (errorMessage != null) {
                    listener.onPrintingError(errorMessage);
                } else {
                    listener.onPrintingUnknownError();
                }
            }
        }
    }
}
