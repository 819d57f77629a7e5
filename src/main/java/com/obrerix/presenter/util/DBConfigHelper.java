package com.obrerix.presenter.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.data.connection.DatabaseInteractor;

/**
 * Prepara la base de datos del tenant activo.
 */
public class DBConfigHelper {

	/**
	 * Guarda como version de la base de datos el versionCode de la aplicacion y abre la base, de
	 * modo que DatabaseInteractor la cree o ejecute los scripts de actualizacion hasta esa version.
	 */
	public static void configureDatabase(Context context) {
		DatabaseConfigurator.getInstance(context).setVersion(getApplicationVersionCode(context));
		new DatabaseInteractor(context).getWritableDatabase().close();
	}

	private static int getApplicationVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return DatabaseConfigurator.getInstance(context).getVersion();
		}
	}
}
