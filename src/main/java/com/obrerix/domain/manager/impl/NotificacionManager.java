/*
 * Manages Notificacion records; getActive returns the list from
 * NotificacionDataAccess.findAllActive unchanged.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.NotificacionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class NotificacionManager extends AbstractManager<Notificacion> {
	
	public NotificacionManager(Context context) {
		super(new NotificacionDataAccess(context),context);
	}

	/**
	 * Takes a ready NotificacionDataAccess as is, while the other constructors build one.
	 * getActive casts dataAccess to that type, so any instance passed here serves it directly.
	 */
	public NotificacionManager(NotificacionDataAccess dataAccess, Context context) {
		super(dataAccess, context);
	}

	public NotificacionManager(BaseDataAccess baseDataAccess, Context context) {
		super(new NotificacionDataAccess(baseDataAccess), context);
	}

	public List<Notificacion> getActive() throws DataException {
		return ((NotificacionDataAccess)dataAccess).findAllActive();
	}
}
