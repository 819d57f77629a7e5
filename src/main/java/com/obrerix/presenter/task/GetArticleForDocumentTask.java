/*
 * Fetches one article prepared for a document, priced for a client and a price list, while a
 * non-cancellable progress dialog is shown. The three ids are captured at construction and passed
 * to the article manager in doInBackground. onPostExecute dismisses the dialog and, if a listener
 * was given, reports either the found article or a failure.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.listener.GetArticleForDocumentTaskListener;

public class GetArticleForDocumentTask extends AsyncTask<Void,Void,ArticleForDocument> {

    private Context context;
    private GetArticleForDocumentTaskListener listener;
    private ProgressDialog progressDialog;
    private Integer articleId;
    private Integer clientId;
    private Integer listaPrecioId;

    /**
     * The constructor takes clientId before articleId, but findArticleForDocument receives
     * articleId first, then clientId, then listaPrecioId, so callers must keep the constructor's
     * order.
     */
    public GetArticleForDocumentTask(Context context, GetArticleForDocumentTaskListener listener, Integer clientId, Integer articleId, Integer listaPrecioId) {
        this.context = context;
        this.listener = listener;
        this.clientId = clientId;
        this.articleId = articleId;
        this.listaPrecioId = listaPrecioId;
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
    protected ArticleForDocument doInBackground(Void... voids) {

        ArticuloManager articuloManager = new ArticuloManager(context);
        try {

            // The three ids are passed through unchanged, so any null id reaches the manager as
            // null.
            return articuloManager.findArticleForDocument(articleId,clientId,listaPrecioId);

        } catch (DataException e) {
            // The stack trace is printed and execution falls through to the final return null,
            // which the listener sees as an error.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(ArticleForDocument articleForDocument) {
        super.onPostExecute(articleForDocument);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            // A null result covers both a lookup that found nothing and a DataException, and both
            // lead to onCompleteArticleForDocumentFindError.
            if (articleForDocument != null) {
                listener.onCompleteArticleForDocumentFound(articleForDocument);
            } else
                listener.onCompleteArticleForDocumentFindError();
        }

    }

}
