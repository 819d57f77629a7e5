/*
 * Declares a notifications screen that extends MenuView, so it inherits the full menu contract. It
 * adds a List-based showNotifications overload next to the inherited int one, plus a way to open a
 * Factura detail screen.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Notificacion;

import java.util.List;

public interface NotificationsView extends MenuView {

    /**
     * Overloads MenuView's showNotifications(int). The argument type decides which one is called.
     */
    void showNotifications(List<Notificacion> notificacionesWithType);

    void launchDetailFacturaScreen(Bundle preparedBundle, Factura factura);

}
