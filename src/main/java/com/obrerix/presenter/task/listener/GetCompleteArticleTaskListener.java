/*
 * Declares two callbacks: one receives a single ArticleForClient, the other signals a find error
 * without detail.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.calculate.ArticleForClient;

public interface GetCompleteArticleTaskListener {

    void onCompleteArticleFound(ArticleForClient article);

    void onCompleteArticleFindError();
}
