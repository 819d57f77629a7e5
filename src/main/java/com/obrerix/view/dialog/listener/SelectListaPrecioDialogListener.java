/*
 * Declares one callback that receives the selected ListaPrecio price list.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.ListaPrecio;

public interface SelectListaPrecioDialogListener {
    void onPriceListSelected(ListaPrecio listaPrecio);
}
