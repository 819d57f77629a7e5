/*
 * Declares two callbacks: one receives a collection of ArticleForList views, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.ArticleForList;

import java.util.Collection;

public interface FindArticlesTaskListener {

    void articlesFound(Collection<ArticleForList> articlesForList);

    void noArticlesFound();
}
