package com.obrerix.data.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrerix.data.connection.DatabaseInteractor;

/**
 * Conexion a la base de datos del tenant activo.
 *
 * Una instancia creada con un Context abre su propia conexion cuando la necesita y la cierra al
 * terminar cada operacion, salvo dentro de una transaccion. Una instancia creada sobre otra
 * comparte la conexion de aquella y nunca la cierra: la cierra quien la abrio (closeConnection).
 */
public class BaseDataAccess {

	protected Context context;
	protected SQLiteDatabase database;

	/**
	 * Duenio de la conexion compartida; null cuando esta instancia usa su propia conexion.
	 */
	private BaseDataAccess connection;

	public BaseDataAccess(Context context) {
		this.context = context;
	}

	protected BaseDataAccess(BaseDataAccess dataAccess) {
		this.context = dataAccess.context;
		this.connection = dataAccess.connection != null ? dataAccess.connection : dataAccess;
		this.database = this.connection.database;
	}

	public void startConnection() {
		if (database == null || !database.isOpen()) {
			openDB();
		}
	}

	public void closeConnection() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	protected void openDB() {
		if (connection != null) {
			if (connection.database == null) {
				connection.openDB();
			}
			database = connection.database;
		} else {
			database = new DatabaseInteractor(context).getWritableDatabase();
		}
	}

	/**
	 * Cierra los cursores dados y, si la conexion es propia y no hay una transaccion en curso, la
	 * base de datos.
	 */
	protected void releaseResourcesOnFinally(Cursor... cursors) {
		for (Cursor cursor : cursors) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (connection == null && database != null && !database.inTransaction()) {
			database.close();
			database = null;
		}
	}

	public void beginTransaction() {
		if (database == null || !database.isOpen()) {
			openDB();
		}
		database.beginTransaction();
	}

	public void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
		releaseResourcesOnFinally();
	}

	public void rollbackTransaction() {
		database.endTransaction();
		releaseResourcesOnFinally();
	}
}
