/*
 * Declares one callback that receives the Domicilio to set as the delivery place.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Domicilio;

public interface LugarDeEntregaPopupDialogListener {
    void changeLugarDeEntrega(Domicilio domicilio);
}
