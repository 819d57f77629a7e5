/*
 * Loads the complete article data for a given client in the background, behind a non-cancellable
 * progress dialog. The ids are stored at construction and handed to the article manager.
 * onPostExecute dismisses the dialog and tells the listener, if one is set, whether an article
 * came back.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.listener.GetCompleteArticleTaskListener;

public class GetCompleteArticleTask extends AsyncTask<Void,Void,ArticleForClient> {

    private Context context;
    private GetCompleteArticleTaskListener listener;
    private ProgressDialog progressDialog;
    private Integer articleId;
    private Integer clientId;

    /**
     * The argument order here is clientId then articleId. findCompleteArticleForClient takes
     * articleId first, so the fields are swapped deliberately when the manager is called.
     */
    public GetCompleteArticleTask(Context context, GetCompleteArticleTaskListener listener, Integer clientId, Integer articleId) {

        this.context = context;
        this.listener = listener;
        this.clientId = clientId;
        this.articleId = articleId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensaje = context.getResources().getString(R.string.loading_article);
        progressDialog.setMessage(mensaje);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected ArticleForClient doInBackground(Void... voids) {

        ArticuloManager articuloManager = new ArticuloManager(context);
        try {
            return articuloManager.findCompleteArticleForClient(articleId,clientId);
        } catch (DataException e) {
            // A DataException becomes null, and onPostExecute turns that into
            // onCompleteArticleFindError.
            return null;
        }

    }

    @Override
    protected void onPostExecute(ArticleForClient articleForClient) {
        super.onPostExecute(articleForClient);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            // A null article from the manager is reported as an error, just like a failed query.
            if (articleForClient != null) {
                listener.onCompleteArticleFound(articleForClient);
            } else
                listener.onCompleteArticleFindError();
        }

    }
}
