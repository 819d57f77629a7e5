/*
 * List screen contract on BaseView: it shows a collection of ActivityForList rows or an
 * empty-result state, opens one RegistroActividad in its own screen and exposes its incoming
 * extras.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.view.ActivityForList;

import java.util.Collection;

public interface ActivitiesListView extends BaseView {

	public void showActividades(Collection<ActivityForList> actividades);
	public void showNoActividadesFound();
    public void launchActividadScreen(RegistroActividad actividad);
	public Bundle getExtras();
	public void goBack();
	
	
}
