/*
 * Form contract for an activity record on BaseView. The caller fills a spinner with TipoActividad
 * values and reads back the selected type and the observations text. It can ask for location to be
 * turned on through a dialog that answers on EnableGPSDialogListener, and then through the
 * settings screen.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;

import java.util.Collection;

public interface AddActivityView extends BaseView {

	public Bundle getExtras();
    public void goBack();

	public void showDialogToEnableGPS(EnableGPSDialogListener listener);
	public void launchSettingsActivityForGPS();
	public void fillSpinnerWithActivities(Collection<TipoActividad> tiposActividades);
	
	public TipoActividad getTipoActividadSelected();
	public String getObservations();
	
	public void fillActividadInformation(RegistroActividad actividad,Collection<TipoActividad> tiposActividades,boolean isNew);
	
}
