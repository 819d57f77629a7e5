/*
 * Opens one SQLite file per tenant, named from a tenant code, and builds its schema from the
 * shared table statements plus versioned update scripts read from assets. The schema version
 * always comes from DatabaseConfigurator. The file-copy methods first call getWritableDatabase, so
 * the file exists and is created or upgraded, then read its path and close it before copying
 * bytes. backupDatabase, restoreDatabase and removeDatabaseBackup share the sibling file named
 * path plus ".bkp". generateDBBackup and restoreDatabaseFromFile share an "obrerix_db" folder on
 * external storage.
 */
package com.obrerix.data.connection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.GeneralPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 * Clase encargada de interactuar con la base de datos.
 */
public class DatabaseInteractor extends SQLiteOpenHelper {

	/**
	 * Added after the full file name, so "T1-obrerix.db" is backed up as "T1-obrerix.db.bkp" in
	 * the same folder.
	 */
	private static final String DATABASE_BACKUP_EXTENSION = ".bkp";
	private static final String DATABASE_NAME_WITHOUT_EXT = "obrerix";
	public static final String DATABASE_NAME = "obrerix.db";

	private Context context;

	/**
	 * Uses the tenant code that GeneralPreferences reports as active when the helper is built.
	 * Changing the active tenant later does not change which file this instance opens.
	 */
	public DatabaseInteractor(Context context) {
		super(context, getDatabaseNameWithCurrentTenant(context), null, DatabaseConfigurator.getInstance(context).getVersion());
		this.context = context;
	}

	/**
	 * With tenant code "T1" the file is "T1-obrerix.db".
	 */
	public DatabaseInteractor(Context context, String tenantCode) {
		super(context, getDatabaseNameForTenant(tenantCode), null, DatabaseConfigurator.getInstance(context).getVersion());
		this.context = context;
	}

	private DatabaseInteractor(String databaseName, Context context) {
		super(context, databaseName, null, DatabaseConfigurator.getInstance(context).getVersion());
		this.context = context;
	}

	/**
	 * Opens the file named exactly "obrerix.db", with no tenant prefix.
	 * renameDatabaseForCurrentTenant on this instance moves that file to the active tenant's name.
	 */
	public static DatabaseInteractor getInteractorToMigrate(Context context) {
		return new DatabaseInteractor(DATABASE_NAME, context);
	}

	/**
	 * Creo las tablas de la base de datos.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creo las tablas.
		if (DatabaseStructure.getInstance().getTables() != null && DatabaseStructure.getInstance().getTables().size() > 0) {
			// Each entry is one complete SQL statement, run in the collection's iteration order.
			for (String table : DatabaseStructure.getInstance().getTables()) {
				db.execSQL(table);
			}
		}

		// Ejecuto los scripts de actualizacion del esquema.
		Map<Integer, Reader> updates = DatabaseStructure.getUpdates(context);
		if (updates != null && !updates.isEmpty()) {
			// In onCreate the new database still reports version 0, so this starts at version 1.
			// With configured version 3 it runs scripts 1, 2 and 3, and skips any version that has
			// no script.
			for (int version = db.getVersion() + 1; version <= DatabaseConfigurator.getInstance(context).getVersion(); version++) {
				BufferedReader reader = null;
				try {
					if (updates.get(version) != null) {
						reader = new BufferedReader(updates.get(version));
						// A reader that is not ready is skipped and runs no statements.
						if (reader.ready()) {
							// Ejecuto cada linea del script.
							String nextLine = reader.readLine();
							while (nextLine != null) {
								// Each line is passed to execSQL as one statement, so a script
								// must keep every statement on a single line.
								db.execSQL(nextLine);
								nextLine = reader.readLine();
							}
						}
					}
				} catch (Exception ex) {
					// Wrapping the error makes it propagate out of getWritableDatabase or
					// getReadableDatabase, so a bad script stops the database from opening.
					throw new RuntimeException(ex);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception ex) {
						}
					}
				}
			}
		}
	}

	/**
	 * Actualiza el esquema de la base de datos si es necesario.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Map<Integer, Reader> updates = DatabaseStructure.getUpdates(context);
		if (updates != null && !updates.isEmpty()) {
			// Upgrades run from the version after oldVersion through the configured version. Going
			// from 2 to 4 runs scripts 3 and 4 in that order.
			for (int version = oldVersion + 1; version <= DatabaseConfigurator.getInstance(context).getVersion(); version++) {
				BufferedReader reader = null;
				try {
					if (updates.get(version) != null) {
						reader = new BufferedReader(updates.get(version));
						if (reader.ready()) {
							// Ejecuto cada linea del script.
							String nextLine = reader.readLine();
							while (nextLine != null) {
								db.execSQL(nextLine);
								nextLine = reader.readLine();
							}
						}
					}
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception ex) {
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces SQLiteOpenHelper's default, which throws on a downgrade. A file whose version is
	 * higher than the configured one is opened with no change.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No implemented.
	}

	public void backupDatabase() {
		try {
			// Opening first creates or upgrades the file if needed and gives its real path.
			// Closing it before the copy leaves no open connection on the file being read.
			SQLiteDatabase db = this.getWritableDatabase();
			String path = db.getPath();
			db.close();

			// Leo la base de datos desde el archivo.
			InputStream in = new FileInputStream(new File(path));
			try {
				// Cambio la extension del archivo.
				File file = new File(String.format("%s%s", path, DATABASE_BACKUP_EXTENSION));
				OutputStream out = new FileOutputStream(file);
				try {
					// Escribo la copia junto a la base de datos.
					byte[] buffer = new byte[256];
					int length;
					// Copies in 256-byte chunks until read returns -1 at end of file.
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}

					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}

		} catch (IOException ex) {
			ExceptionLogger.get().logException(ex);
		}
	}

	public File generateDBBackup(String fileName) {
		try {

			// On API levels above 29 the folder is inside the app-specific external files
			// directory. Otherwise it is under the root of external storage.
			File obrerix_db = new File((Build.VERSION.SDK_INT > 29) ? context.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath(), "obrerix_db");
			obrerix_db.mkdirs();

			SQLiteDatabase db = this.getWritableDatabase();
			String path = db.getPath();
			db.close();

			// Leo la base de datos desde el archivo.
			InputStream in = new FileInputStream(new File(path));
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMdd-HHmmss");
				// fileName is used as given inside the "obrerix_db" folder, and an existing file
				// of that name is overwritten.
				File file = new File(obrerix_db, fileName);
				OutputStream out = new FileOutputStream(file);
				try {
					// Escribo la base de datos en el sdcard
					byte[] buffer = new byte[256];
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}

					out.flush();
				} finally {
					out.close();
				}

				return file;
			} finally {
				in.close();
			}

		} catch (IOException ex) {
			ExceptionLogger.get().logException(ex);
			// On any I/O failure the error is logged and the caller gets null instead of a file.
			return null;
		}

	}

	public void restoreDatabase() {
		try {
			// Obtengo la ruta de la base de datos actual.
			SQLiteDatabase db = this.getWritableDatabase();
			String path = db.getPath();
			db.close();

			File file = new File(path);

			// Obtengo el backup.
			InputStream in = new FileInputStream(new File(String.format("%s%s", path, DATABASE_BACKUP_EXTENSION)));
			try {
				// Borro la base de datos actual.
				if (file.delete()) {
					// Restauro el backup.
					OutputStream out = new FileOutputStream(new File(path));
					try {
						byte[] buffer = new byte[256];
						int length;
						while ((length = in.read(buffer)) > 0) {
							out.write(buffer, 0, length);
						}

						out.flush();
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			ExceptionLogger.get().logException(ex);
		}
	}

	public void restoreDatabaseFromFile() {
		try {
			// Obtengo la ruta de la base de datos actual.
			SQLiteDatabase db = this.getWritableDatabase();
			String path = db.getPath();
			db.close();

			File file = new File(path);

			File obrerix_db = new File((Build.VERSION.SDK_INT > 29) ? context.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath(), "obrerix_db");
			obrerix_db.mkdirs();

			// Obtengo el backup.
			String backup = "database.backup.db";

			InputStream in = new FileInputStream(new File(obrerix_db, backup));
			try {
				// Borro la base de datos actual.
				if (file.delete()) {
					// Restauro el backup.
					OutputStream out = new FileOutputStream(new File(path));
					try {
						byte[] buffer = new byte[256];
						int length;
						while ((length = in.read(buffer)) > 0) {
							out.write(buffer, 0, length);
						}

						out.flush();
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			ExceptionLogger.get().logException(ex);
		}
	}

	public void removeDatabaseBackup() {
		// Obtengo la ruta de la base de datos actual.
		SQLiteDatabase db = this.getWritableDatabase();
		String path = db.getPath();
		db.close();

		String databaseBackupLocation = String.format("%s%s", path, DATABASE_BACKUP_EXTENSION);
		File file = new File(databaseBackupLocation);
		// The boolean result is ignored, so a missing backup is not reported.
		file.delete();
	}

	public void renameDatabaseForCurrentTenant() {
		SQLiteDatabase db = this.getWritableDatabase();
		String path = db.getPath();
		db.close();

		// Armo la carpeta de la base de datos sin el nombre del archivo.
		StringTokenizer st = new StringTokenizer(path, "/");
		String databaseLocation = "";
		// Rebuilds the parent folder from the path segments and drops the last one, the file name.
		// "/data/app/databases/obrerix.db" gives "/data/app/databases/", and the file is then
		// renamed to, for example, "/data/app/databases/T1-obrerix.db".
		while (st.hasMoreTokens()) {
			if (st.countTokens() > 1) {
				String token = st.nextToken();
				databaseLocation = databaseLocation.concat("/").concat(token);
			} else {
				st.nextToken();
				databaseLocation = databaseLocation.concat("/");
			}
		}
		File databaseFile = new File(path);
		// renameTo returns false on failure, and that result is not checked.
		databaseFile.renameTo(new File(String.format("%s%s", databaseLocation, getDatabaseNameWithCurrentTenant(context))));
	}

	public static String getDatabaseNameWithCurrentTenant(Context context) {
		return getDatabaseNameForTenant(GeneralPreferences.getInstance(context).getActiveTenantCode());
	}

	private static String getDatabaseNameForTenant(String tenantCode) {
		return String.format("%s-%s.db", tenantCode, DATABASE_NAME_WITHOUT_EXT);
	}

}
