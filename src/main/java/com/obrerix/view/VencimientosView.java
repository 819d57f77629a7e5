/*
 * Declares a due-date list screen that shows VencimientoListItem rows and opens a filter dialog
 * whose choice comes back through the listener.
 */
package com.obrerix.view;

import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.view.dialog.listener.VencimientosFilterDialogListener;

import java.util.List;

public interface VencimientosView extends MenuView {
    public void showVencimientos(List<VencimientoListItem> data);
    public void displayFilterVencimientosDialog(VencimientosFilterDialogListener listener);
}
