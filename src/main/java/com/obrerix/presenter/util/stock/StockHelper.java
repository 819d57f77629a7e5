/*
 * Lets list code ask for an article's remaining stock without knowing which controller computes
 * it.
 */
package com.obrerix.presenter.util.stock;

import com.obrerix.common.entity.view.ArticleForList;

import java.math.BigDecimal;

public interface StockHelper {
    BigDecimal getCurrentStockForArticle(ArticleForList articleForList);
}
