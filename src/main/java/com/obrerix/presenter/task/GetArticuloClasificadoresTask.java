/*
 * Collects the article classifiers that the UI can filter by, grouped by classifier number, in a
 * background task with a blocking progress dialog. Three constructor flags decide which of
 * classifier numbers 1, 2 and 3 are queried. doInBackground fills a single map through the three
 * fill helpers in order: each helper adds an entry keyed by its number only when its flag is set
 * and the query returns at least one classifier. onPostExecute dismisses the dialog and hands the
 * map to the listener.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.domain.manager.impl.ArticuloClasificadorManager;
import com.obrerix.presenter.task.listener.GetArticuloClasificadoresTaskListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GetArticuloClasificadoresTask extends AsyncTask<Void,Void,Map<Integer,Collection<ArticuloClasificador>>> {

    private Context context;
    private GetArticuloClasificadoresTaskListener listener;
    private ProgressDialog progressDialog;

    /**
     * Each flag enables the query for the classifier number that matches its suffix. When a flag
     * is false, that key never appears in the map.
     */
    private boolean canBeFilteredByClasificador1;
    private boolean canBeFilteredByClasificador2;
    private boolean canBeFilteredByClasificador3;

    public GetArticuloClasificadoresTask(Context context, GetArticuloClasificadoresTaskListener listener, boolean canBeFilteredByClasificador1,
                                         boolean canBeFilteredByClasificador2, boolean canBeFilteredByClasificador3) {

        this.context = context;
        this.listener = listener;

        this.canBeFilteredByClasificador1 = canBeFilteredByClasificador1;
        this.canBeFilteredByClasificador2 = canBeFilteredByClasificador2;
        this.canBeFilteredByClasificador3 = canBeFilteredByClasificador3;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensaje = context.getResources().getString(R.string.loading_articulo_clasificadores_for_filter);
        progressDialog.setMessage(mensaje);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Map<Integer, Collection<ArticuloClasificador>> doInBackground(Void... voids) {

        // The map is created before the try block so that entries added before a failure are still
        // returned. For example, if the query for number 2 throws, the map keeps key 1, and number
        // 3 is never queried.
        Map<Integer,Collection<ArticuloClasificador>> map = new HashMap<>();

        try {

            // The helpers run in the fixed order 1, 2, 3, and the first DataException stops the
            // rest.
            fillWithArticuloClasificador1(map);
            fillWithArticuloClasificador2(map);
            fillWithArticuloClasificador3(map);


        } catch (DataException e) {

            e.printStackTrace();

        }

        // The returned map is never null. The listener therefore gets
        // onArticuloClasificadoresFiltersRetreived, with an empty map when no flag is set or no
        // query found anything.
        return map;
    }

    @Override
    protected void onPostExecute(Map<Integer, Collection<ArticuloClasificador>> articuloClasificadorNumeroCollectionMap) {
        super.onPostExecute(articuloClasificadorNumeroCollectionMap);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            if (articuloClasificadorNumeroCollectionMap != null) {
                listener.onArticuloClasificadoresFiltersRetreived(articuloClasificadorNumeroCollectionMap);
            } else
                listener.onErrorObtainingArticuloClasificadores();
        }

    }

    /**
     * Adds key 1 when its flag is set and the manager returns a non-null, non-empty collection. A
     * DataException propagates to doInBackground.
     */
    private void fillWithArticuloClasificador1(Map<Integer, Collection<ArticuloClasificador>> map) throws DataException {

        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(context);

        if (canBeFilteredByClasificador1) {

            Collection<ArticuloClasificador> clasificadores1 = articuloClasificadorManager.findByNumeroClasificador(1);

            if (clasificadores1 != null && !clasificadores1.isEmpty()) {
                map.put(1, clasificadores1);
            }

        }

    }

    /**
     * Same rule as the first helper, for classifier number 2 under key 2.
     */
    private void fillWithArticuloClasificador2(Map<Integer, Collection<ArticuloClasificador>> map) throws DataException {

        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(context);

        if (canBeFilteredByClasificador2) {

            Collection<ArticuloClasificador> clasificadores2 = articuloClasificadorManager.findByNumeroClasificador(2);

            if (clasificadores2 != null && !clasificadores2.isEmpty()) {
                map.put(2, clasificadores2);
            }

        }

    }

    /**
     * Same rule for classifier number 3 under key 3. This is the last helper called, so it is
     * skipped if either earlier one throws.
     */
    private void fillWithArticuloClasificador3(Map<Integer,Collection<ArticuloClasificador>> map) throws DataException {

        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(context);

        if (canBeFilteredByClasificador3) {

            Collection<ArticuloClasificador> clasificadores3 = articuloClasificadorManager.findByNumeroClasificador(3);

            if (clasificadores3 != null && !clasificadores3.isEmpty()) {
                map.put(3, clasificadores3);
            }

        }

    }

}
