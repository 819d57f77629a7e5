/*
 * Declares two callbacks: one receives a single ArticleForDocument, and the find-error callback
 * takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.ArticleForDocument;

public interface GetArticleForDocumentTaskListener {

    void onCompleteArticleForDocumentFound(ArticleForDocument article);

    void onCompleteArticleForDocumentFindError();

}
