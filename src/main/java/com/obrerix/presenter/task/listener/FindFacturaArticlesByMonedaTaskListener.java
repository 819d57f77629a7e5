/*
 * Declares two callbacks: one receives ArticleForList views for a factura lookup by moneda, the
 * other takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.ArticleForList;

import java.util.Collection;

public interface FindFacturaArticlesByMonedaTaskListener {

    void articlesByMonedaFound(Collection<ArticleForList> articlesForList);

    void noArticlesFound();
}
