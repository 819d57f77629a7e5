/*
 * Declares three callbacks for a ReciboValor: removing it, opening its edit popup, and showing a
 * delete confirmation dialog.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.ReciboValor;

public interface ReciboValorOptionsDialogListener {
    void removeReciboValor(ReciboValor reciboValor);

    void launchEditValorRecibidoPopup(ReciboValor reciboValor);

    void showConfirmationDeleteValorRecibidoDialog(ReciboValor reciboValor);
}
