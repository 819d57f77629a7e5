/*
 * Loads the article list on a background thread and reports it to a FindArticlesTaskListener while
 * a blocking progress dialog is shown. onPreExecute opens the dialog, doInBackground picks one
 * ArticuloManager query based on clientId and depositoId, and onPostExecute closes the dialog and
 * then calls articlesFound or noArticlesFound.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.listener.FindArticlesTaskListener;

import java.util.Collection;

public class FindArticlesTask extends AsyncTask<Void, Void, Collection<ArticleForList>> {

    private Context context;
    private FindArticlesTaskListener listener;
    /**
     * Created in onPreExecute and dismissed only in onPostExecute; it is not cancelable, so it
     * stays up until the query finishes.
     */
    private ProgressDialog progressDialog;
    private Integer clientId;
    private Integer depositoId;

    public FindArticlesTask(Context context, FindArticlesTaskListener listener, Integer depositoId, Integer clientId) {
        this.context = context;
        this.listener = listener;
        this.clientId = clientId;
        this.depositoId = depositoId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(this.context.getResources().getString(R.string.loading_articles));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<ArticleForList> doInBackground(Void... params) {

        ArticuloManager em = new ArticuloManager(context);
        Collection<ArticleForList> result = null;

        try {

            // A client id takes precedence, and depositoId is passed along even when null. Without
            // a client, only a positive depositoId filters by deposit; for example, depositoId 0
            // or null loads every article.
            if (clientId != null) {
                result = em.findArticlesForPedidoListByCliente(clientId, depositoId);
            } else {
                if ((depositoId != null) && (depositoId > 0)) {
                    result = em.getArticlesForList(depositoId);
                } else {
                    result = em.getArticlesForList();
                }
            }

        } catch (DataException e) {

        }

        return result;
    }

    @Override
    protected void onPostExecute(Collection<ArticleForList> result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            // A DataException leaves result null, so a failed query and an empty collection both
            // end in noArticlesFound.
            if ((result != null) && (result.size() > 0)) {

                listener.articlesFound(result);

            } else {
                listener.noArticlesFound();
            }
        }
    }
}
