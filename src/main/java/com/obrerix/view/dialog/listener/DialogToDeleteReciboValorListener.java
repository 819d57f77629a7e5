/*
 * Declares one callback that receives the ReciboValor to delete.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.ReciboValor;

public interface DialogToDeleteReciboValorListener {
    void onDeleteReciboValor(ReciboValor reciboValor);
}
