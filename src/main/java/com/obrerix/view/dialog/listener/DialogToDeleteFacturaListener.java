/*
 * Declares one callback that receives the Factura to delete.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Factura;

public interface DialogToDeleteFacturaListener {
    void onDeleteFactura(Factura factura);
}
