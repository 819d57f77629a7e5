/*
 * Declares callbacks to edit a FacturaArticulo's quantity and price, here named
 * notaCreditoArticulo, and to show an information message.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticulo;

import java.math.BigDecimal;

public interface EditNotaCreditoArticlePopupDialogListener {
    void editArticle(FacturaArticulo notaCreditoArticulo, BigDecimal cantidad, BigDecimal precio);

    void showInformationDialog(String message);
}
