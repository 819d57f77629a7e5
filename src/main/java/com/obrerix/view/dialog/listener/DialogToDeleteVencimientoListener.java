/*
 * Declares one callback that receives the Vencimiento to delete.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Vencimiento;

public interface DialogToDeleteVencimientoListener {
    void onDeleteVencimiento(Vencimiento vencimiento);
}
