/*
 * One-method contract for presenters that open an article's stock detail by id.
 */
package com.obrerix.presenter;

public interface IArticleListBasePresenter {
    void showStockDetail(int articleId);
}
