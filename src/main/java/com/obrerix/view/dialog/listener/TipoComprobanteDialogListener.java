/*
 * Declares one callback that opens the moneda popup for a chosen TipoComp.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.TipoComp;

public interface TipoComprobanteDialogListener {
    void launchTipoMonedaPopup(TipoComp tipoComp);
}
