/*
 * Declares the first step of a receipt: listing CheckableEntity items with the system currency,
 * reading the checked ones back as IEntity, showing or hiding the on-account amount, and moving on
 * to step two.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;

import java.util.Collection;
import java.util.List;

public interface ReciboStep1View extends DocumentView{
    public Bundle getExtras();
    public List<IEntity> getCheckedItemsOfList();
    public void fillVencimientosAndFacturasAdapter(Collection<CheckableEntity> data, Moneda monedaSistema);
    /**
     * The current value is passed as a String together with the system Moneda, and any entered
     * result returns only through the listener.
     */
    public void launchAIngresarPopup(AIngresarPopupDialogListener listener, String valor, Moneda monedaSistema);
    void setAIngresarValueText(String aIngresarValue);
    void fillCobroACuentaValue(String cobroACuenta);
    void goToCobroPaso2(Bundle extras);
    public void launchObservationsActivity(int cobroObservaciones, Bundle extras);
    void hideCobroACuentaContainer();
    void showCobroACuentaContainer();
    void goToCobroPaso2AndFinishActivity(Bundle extras);
    void goBack();
}
