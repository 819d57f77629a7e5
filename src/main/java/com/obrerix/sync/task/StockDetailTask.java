/*
 * Fetches an HTML description of an article's stock from the tenant web service, on a background
 * thread behind a wait dialog. doInBackground first reads the article's stock from the local
 * database. It sends that stock, with the token and article id, to getStockOnline and keeps the
 * returned HTML in stockHtml. onPostExecute closes the dialog and passes the article id and HTML
 * to the listener, or signals an error.
 */
package com.obrerix.sync.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.sync.task.listener.StockDetailTaskListener;

import java.math.BigDecimal;

public class StockDetailTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private StockDetailTaskListener listener;
    private int articleId;
    private String stockHtml;
    private ProgressDialog progressDialog;

    public StockDetailTask(Context context, StockDetailTaskListener listener, int articleId){
        this.context = context;
        this.articleId = articleId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //Mostrando en la pantalla un dialogo de espera
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            //Obtenemos el stock almacenado en la base de datos para este articulo
            //Esto nos servira como referencia para calcular el stock en app
            ArticuloStockManager articuloStockManager = new ArticuloStockManager(context);
            ArticuloStock articuloStock = articuloStockManager.findArticuloStockByArticuloId(articleId);

            // Defaults to zero, so an article with no local stock record still gets a server query
            // with a stock of 0.
            BigDecimal stockActual = new BigDecimal(0);
            if(articuloStock != null){
                stockActual = articuloStock.getStockActual();
            }

            //Consultamos al servidor para obtener el stock de la app, pasamos como parametro el stock actual
            //en base de datos
            String token = AppConfiguration.getInstance(context).getToken();
            TenantWebServiceManager webServiceManager = new TenantWebServiceManager(context);
            stockHtml = webServiceManager.getStockOnline(token, articleId, stockActual);
            // Success only means no exception was thrown; stockHtml is passed on exactly as the
            // service returned it.
            return true;
        }catch (Exception ex){
            // Any exception, local or remote, is recorded and reported as stockQueryError without
            // HTML.
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(listener != null){
            if(success){
                // articleId is passed back so the listener can tell which article the HTML belongs
                // to.
                listener.stockQueryOK(articleId, stockHtml);
            }
            else{
                listener.stockQueryError();
            }
        }
    }
}
