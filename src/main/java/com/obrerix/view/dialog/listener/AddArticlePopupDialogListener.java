/*
 * Declares callbacks for saving an ArticleForDocument with its quantity and price, and for showing
 * an information message.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.ArticleForDocument;

import java.math.BigDecimal;

public interface AddArticlePopupDialogListener {
    void saveArticle(ArticleForDocument article, BigDecimal cantidad, BigDecimal precio);

    void showInformationDialog(String message);
}
