/*
 * Declares one callback taking six boolean flags, one for each valor kind from efectivo to otro
 * valor, marking which are enabled.
 */
package com.obrerix.view.dialog.listener;

public interface ValoresRecibidosOptionsDialogListener {
    void launchValorRecibidoScreen(boolean isEfectivoEnabled, boolean isChequeEnabled, boolean isRetencionEnabled, boolean isAplicacionEnabled, boolean isTranferenciaEnabled, boolean isOtroValorEnabled);
}
