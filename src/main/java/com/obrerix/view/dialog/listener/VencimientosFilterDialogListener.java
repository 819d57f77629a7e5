/*
 * Declares callbacks to apply a ClientForFilter together with a VencimientoOrdenamiento sort, or
 * to clear the vencimientos filter entirely.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.common.entity.vo.VencimientoOrdenamiento;

public interface VencimientosFilterDialogListener {
    void onFilterVencimientosSelected(ClientForFilter recyclerItemValue, VencimientoOrdenamiento vencimientoOrdenamiento);

    void onCleanVencimientosFilterSelected();
}
