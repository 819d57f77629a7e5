package com.obrerix.data.access;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.Entity;
import com.obrerix.data.access.builder.IBuilder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Acceso a los datos de una tabla cuyas filas arma el builder. Cada subclase da el nombre de la
 * tabla y la condicion que ubica la fila de una entidad o de un id.
 */
public abstract class SingleDataAccess<T extends Entity> extends BaseDataAccess {

	protected IBuilder<T> builder;

	public SingleDataAccess(Context context, IBuilder<T> builder) {
		super(context);
		this.builder = builder;
	}

	public SingleDataAccess(BaseDataAccess dataAccess, IBuilder<T> builder) {
		super(dataAccess);
		this.builder = builder;
	}

	protected abstract String getTableName();

	/**
	 * Condicion que ubica la fila de la entidad; null cuando la entidad aun no tiene clave.
	 */
	protected abstract String getIdWhereClause(T entity);

	protected abstract String getIdWhereClauseForId(Object id);

	public void create(T entity) throws DataException {
		if (database == null) {
			openDB();
		}
		try {
			database.insertOrThrow(getTableName(), null, builder.createValues(entity));
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally();
		}
	}

	/**
	 * Actualiza la fila de la entidad. Una entidad sin clave no actualiza nada.
	 */
	public void update(T entity) throws DataException {
		if (database == null) {
			openDB();
		}
		try {
			String whereClause = getIdWhereClause(entity);
			if (whereClause != null) {
				database.update(getTableName(), builder.createValues(entity), whereClause, null);
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally();
		}
	}

	/**
	 * Borra la fila de la entidad. Una entidad sin clave no borra nada.
	 */
	public void delete(T entity) throws DataException {
		if (database == null) {
			openDB();
		}
		try {
			String whereClause = getIdWhereClause(entity);
			if (whereClause != null) {
				database.delete(getTableName(), whereClause, null);
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally();
		}
	}

	public void delete(String whereClause) throws DataException {
		if (database == null) {
			openDB();
		}
		try {
			database.delete(getTableName(), whereClause, null);
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally();
		}
	}

	public void deleteAll() throws DataException {
		delete((String) null);
	}

	/**
	 * Devuelve null cuando no hay fila para el id.
	 */
	public T findForId(Object id) throws DataException {
		if (database == null) {
			openDB();
		}
		T entity = null;
		Cursor cursor = null;
		try {
			cursor = database.query(getTableName(), builder.getFieldsNames(), getIdWhereClauseForId(id), null, null, null, null);
			if (cursor.moveToNext()) {
				entity = builder.build(cursor);
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return entity;
	}

	public Collection<T> findAll() throws DataException {
		return findAllOrdered(null);
	}

	/**
	 * orderBy se agrega tal cual despues de ORDER BY.
	 */
	public Collection<T> findAllOrdered(String orderBy) throws DataException {
		if (database == null) {
			openDB();
		}
		Collection<T> entities = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.query(getTableName(), builder.getFieldsNames(), null, null, null, null, orderBy);
			while (cursor.moveToNext()) {
				entities.add(builder.build(cursor));
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return entities;
	}

	public int countAll() throws DataException {
		return count(null);
	}

	/**
	 * Indica si ya hay una fila para la entidad. Una entidad sin clave no la tiene.
	 */
	public boolean exists(T entity) throws DataException {
		if (entity.getId() == null) {
			return false;
		}
		String whereClause = getIdWhereClause(entity);
		return whereClause != null && count(whereClause) > 0;
	}

	private int count(String whereClause) throws DataException {
		if (database == null) {
			openDB();
		}
		int quantity = 0;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM " + getTableName() + (whereClause != null ? " WHERE " + whereClause : ""), null);
			if (cursor.moveToNext()) {
				quantity = cursor.getInt(0);
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return quantity;
	}
}
