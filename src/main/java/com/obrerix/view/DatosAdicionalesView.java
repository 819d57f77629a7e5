/*
 * Contract for the additional-data screen. Clasificador views are added into a LinearLayout, and a
 * delivery place is chosen from a Domicilio list or shown disabled. Leaving either returns the
 * clasificadores in a Bundle with a result code, or returns without changes after an optional
 * discard dialog.
 */
package com.obrerix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obrerix.common.entity.Domicilio;
import com.obrerix.view.dialog.listener.DiscardDatosAdicionalesDialogListener;

import java.util.ArrayList;

public interface DatosAdicionalesView extends BaseView {

    public Bundle getExtras();
    public void goBackWithClasificadores(Bundle b, int resultCode);
    public void goBackWithoutChanges();
    public void showDialogDiscardDatosAdicionales(DiscardDatosAdicionalesDialogListener listener);
    public void addClasificadorView(View view);
    public void showLugarEntregaDatoAdicional(ArrayList<Domicilio> domicilios,Domicilio selected);
    public Domicilio getLugarEntregaSelected();
    public boolean isDisplayingNoDatosAdicionales();
    public void showNoClasificadoresForDocument();
    public LinearLayout getClasificadoresView();
    public void showLugarEntregaDatoAdicionalDisabled(Domicilio lugarEntregaSelected);

}
