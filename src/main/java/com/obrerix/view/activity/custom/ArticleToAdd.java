package com.obrerix.view.activity.custom;

import com.obrerix.common.entity.ArticleForDocument;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An article chosen in an add-articles screen, with its quantity and unit price, handed back to
 * the document screen in the "ARTICULOS" extra.
 */
public class ArticleToAdd implements Serializable {

    private ArticleForDocument articleForDocument;
    private BigDecimal quantity;
    private BigDecimal price;

    public ArticleToAdd(ArticleForDocument articleForDocument, BigDecimal quantity, BigDecimal price) {
        this.articleForDocument = articleForDocument;
        this.quantity = quantity;
        this.price = price;
    }

    public ArticleForDocument getArticleForDocument() {
        return articleForDocument;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
