package com.obrerix.data.updater;

import android.content.Context;

import java.util.Collection;

/**
 *
 * Clase encargada de realizar actualizaciones complejas a la aplicacion que no involucren la estructura
 * de las tablas.
 */
public class ApplicationUpdater {

	/**
	 * Ejecuta la actualizacion de las version solicitadas.
	 * @param versions			Version de la aplicacion a actualizar.
	 * @param context			Contexto de aplicacion.
	 * @return					<b>true</b> si se ejecuto la actualizacion correctamente.
	 */
	public static boolean executeUpdates(Collection<Integer> versions, Context context) {
		boolean succesfulUpdates = true;
		if (versions != null && !versions.isEmpty()) {
			for (Integer version : versions) {
				switch (version) {
				case 2:
					succesfulUpdates &= updateVersion2(context);
					break;
				}
			}
		}

		return succesfulUpdates;
	}

	/**
	 * Actualiza desde la version 1 a la version 2.
	 * @return						<b>true</b> si se actualizo correctamente a la version 2.
	 */
	protected static boolean updateVersion2(Context context) {
		return true;
	}

}
