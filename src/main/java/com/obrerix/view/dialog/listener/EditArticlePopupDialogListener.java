/*
 * Declares callbacks for editing a PedidoArticulo's quantity and price as BigDecimal values, and
 * for showing a message.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.PedidoArticulo;

import java.math.BigDecimal;

public interface EditArticlePopupDialogListener {
    void editArticle(PedidoArticulo pedidoArticulo, BigDecimal cantidad, BigDecimal precio);

    void showInformationDialog(String message);
}
