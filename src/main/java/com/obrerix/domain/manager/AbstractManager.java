package com.obrerix.domain.manager;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.Entity;
import com.obrerix.data.access.SingleDataAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Administrador de una entidad guardada por su SingleDataAccess. Las subclases cargan, guardan y
 * borran las relaciones de la entidad sobreescribiendo fillRelations, saveRelations y
 * deleteRelations.
 */
public abstract class AbstractManager<T extends Entity> implements IManager<T> {

	protected SingleDataAccess<T> dataAccess;
	protected Context context;

	public AbstractManager(SingleDataAccess<T> dataAccess, Context context) {
		this.dataAccess = dataAccess;
		this.context = context;
	}

	@Override
	public void deleteAll() throws DataException {
		dataAccess.deleteAll();
	}

	/**
	 * Borra primero las relaciones; la fila se borra solo si deleteRelations devuelve true.
	 */
	@Override
	public void delete(T entityToDelete) throws DataException {
		if (deleteRelations(entityToDelete)) {
			dataAccess.delete(entityToDelete);
		}
	}

	@Override
	public void deleteAll(Collection<T> entitiesToDelete) throws DataException {
		for (T entity : entitiesToDelete) {
			delete(entity);
		}
	}

	/**
	 * Devuelve un ArrayList.
	 */
	@Override
	public List<T> findAll() throws DataException {
		return (List<T>) fillRelations(dataAccess.findAll());
	}

	/**
	 * Devuelve null cuando no existe o no se puede leer.
	 */
	@Override
	public T find(Object id) {
		try {
			T entity = dataAccess.findForId(id);
			return entity != null ? fillRelations(entity) : null;
		} catch (DataException e) {
			return null;
		}
	}

	@Override
	public Collection<T> findAllOrdered(String orderBy) throws DataException {
		return fillRelations(dataAccess.findAllOrdered(orderBy));
	}

	@Override
	public void create(T entityToSave) throws DataException {
		dataAccess.create(entityToSave);
		saveRelations(entityToSave);
	}

	/**
	 * Actualiza la fila de la entidad si existe, si no la crea; luego guarda sus relaciones.
	 */
	@Override
	public void save(T entityToSave) throws DataException {
		if (dataAccess.exists(entityToSave)) {
			dataAccess.update(entityToSave);
		} else {
			dataAccess.create(entityToSave);
		}
		saveRelations(entityToSave);
	}

	@Override
	public int countAll() throws DataException {
		return dataAccess.countAll();
	}

	@Override
	public void saveNotExists(T entityToSave) throws DataException {
		if (!dataAccess.exists(entityToSave)) {
			create(entityToSave);
		}
	}

	@Override
	public void createAllNotExists(Collection<T> entitiesToSave) throws DataException {
		for (T entity : entitiesToSave) {
			saveNotExists(entity);
		}
	}

	public T fillRelations(T entity) throws DataException {
		return entity;
	}

	public Collection<T> fillRelations(Collection<T> entities) throws DataException {
		if (entities == null) {
			return null;
		}
		List<T> filled = new ArrayList<T>();
		for (T entity : entities) {
			filled.add(fillRelations(entity));
		}
		return filled;
	}

	public void saveRelations(T entity) throws DataException {
	}

	public boolean deleteRelations(T entity) throws DataException {
		return true;
	}
}
