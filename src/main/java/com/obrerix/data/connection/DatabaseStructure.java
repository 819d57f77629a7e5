/*
 * Keeps the table creation statements in one lazily created shared instance and loads schema
 * update scripts from the "scripts" assets folder. Each script is keyed by the version number
 * taken from its file name. DatabaseInteractor reads both when it creates or upgrades a database.
 */
package com.obrerix.data.connection;

import android.content.Context;
import android.content.res.AssetManager;

import com.brimeren.common.exception.logger.ExceptionLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
*
* Clase encargada de mantener la clases con la configuracion de las tablas y actualizaciones del modelo relacional.
*/
public class DatabaseStructure {

	private static final String SCRIPTS_FOLDER = "scripts";
	private static final String UPDATE_SCRIPTS_FILE_EXTENSION = ".sql";

	private static DatabaseStructure instance;

	private Collection<String> tables;
	private Map<Integer, Reader> updates;

	/**
	 * The first call creates a CustomDatabaseStructure, and every later call returns that same
	 * object.
	 */
	public static DatabaseStructure getInstance() {
		if (instance == null) {
			instance = new CustomDatabaseStructure();
		}

		return instance;
	}

	public static Map<Integer, Reader> getUpdates(Context context) {
		Map<Integer, Reader> scripts = null;
		AssetManager assetManager = context.getAssets();
		try {
			String[] availableFiles = assetManager.list(SCRIPTS_FOLDER);
			if (availableFiles != null && availableFiles.length > 0) {
				scripts = new HashMap<Integer, Reader>();

				for (String scriptFile : availableFiles) {
					// "3.sql" becomes version 3. A name that is not a number plus ".sql" throws
					// NumberFormatException, which this method does not catch.
					Integer databaseVersion = Integer.parseInt(scriptFile.replaceAll(UPDATE_SCRIPTS_FILE_EXTENSION, ""));
					InputStream inputStream = assetManager.open(String.format("%s/%s", SCRIPTS_FOLDER, scriptFile));
					scripts.put(databaseVersion, new InputStreamReader(inputStream));
				}

				List<Integer> keys = new ArrayList<Integer>(scripts.keySet());
				Collections.sort(keys);

				Map<Integer, Reader> result = new HashMap<Integer, Reader>();
				for (Integer key : keys) {
					result.put(key, scripts.get(key));
				}
			}
		} catch (IOException e) {
			ExceptionLogger.get().logException(e);
		}
		// Returns null when the folder is empty or listing it fails, and callers check for null.
		// Each value is an open reader over its asset.
		return scripts;
	}

	public Collection<String> getTables() {
		return tables;
	}

	public void setTables(Collection<String> tables) {
		this.tables = tables;
	}

	public void setUpdates(Map<Integer, Reader> updates) {
		this.updates = updates;
	}

}
