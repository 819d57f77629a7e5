/*
 * Declares one callback that receives the selected CondicionIVA for a client.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.CondicionIVA;

public interface CondicionIVADialogListener {
    void onCondicionIVASelected(CondicionIVA condicionIVACliente);
}
