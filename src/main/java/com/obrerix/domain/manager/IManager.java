/*
 * Declares the generic persistence operations for one entity type T: create, save, find, count and
 * delete, singly or in bulk. All except find(Object) declare DataException. findAllOrdered takes
 * the ordering as a plain string.
 */
package com.obrerix.domain.manager;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.Entity;

import java.util.Collection;

/**
 * 
 * Administrador de entidades genericas.
 */
public interface IManager<T extends Entity> {

	void deleteAll() throws DataException;

	void delete(T entityToDelete) throws DataException;

	void deleteAll(Collection<T> entitiesToDelete) throws DataException;

	Collection<T> findAll() throws DataException;

	T find(Object id);

	Collection<T> findAllOrdered(String orderBy) throws DataException;

	void create(T entityToSave) throws DataException;

	void save(T entityToSave) throws DataException;

	int countAll() throws DataException;

	void saveNotExists(T entityToSave) throws DataException;

	void createAllNotExists(Collection<T> entitiesToSave) throws DataException;

}
