/*
 * Declares callbacks for editing a FacturaArticulo's quantity and price as BigDecimal values, and
 * for showing an information message.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticulo;

import java.math.BigDecimal;

public interface EditFacturaArticlePopupDialogListener {
    void editArticle(FacturaArticulo facturaArticulo, BigDecimal cantidad, BigDecimal precio);

    void showInformationDialog(String message);
}
