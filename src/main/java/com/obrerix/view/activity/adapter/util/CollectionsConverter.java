/*
 * Static helpers that wrap entities into CheckableEntity holders, each starting unchecked, and
 * unwrap them back again; Vencimiento lists are first widened to IEntity and then wrapped.
 */
package com.obrerix.view.activity.adapter.util;

import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.CheckableEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionsConverter {

	/**
	 * The result is a new ArrayList in the input's iteration order; an empty input gives an empty
	 * list, and a null input throws NullPointerException from the for-each loop.
	 */
	public static Collection<CheckableEntity> convertToCheckeable(Collection<IEntity> entities) {
		Collection<CheckableEntity> checkedEntities = new ArrayList<CheckableEntity>();
		for (IEntity entity : entities) {
			CheckableEntity checkableEntity = new CheckableEntity();
			checkableEntity.setEntity(entity);
			checkableEntity.setChecked(false);
			checkedEntities.add(checkableEntity);
		}
		return checkedEntities;
	}

	/**
	 * Drops the checked flags and returns the wrapped entities in order, so
	 * convertFromCheckeable(convertToCheckeable(x)) gives back the same entity objects.
	 */
	public static Collection<IEntity> convertFromCheckeable(
			Collection<CheckableEntity> checkedEntities) {
		Collection<IEntity> entities = new ArrayList<IEntity>();
		for (CheckableEntity checkedEntity : checkedEntities) {
			entities.add(checkedEntity.getEntity());
		}
		return entities;
	}

	/**
	 * Copies element by element because Java generics do not let a List<Vencimiento> be passed
	 * where a Collection<IEntity> is expected.
	 */
	public static Collection<IEntity> convertToCollectionIEntity(
			List<Vencimiento> list) {
		Collection<IEntity> toReturn = new ArrayList<IEntity>();
		for (Vencimiento item : list)
			toReturn.add(item);
		return toReturn;
	}

	/**
	 * Overload resolution sends a List<Vencimiento> here; it is widened first and then wrapped by
	 * the IEntity overload.
	 */
	public static Collection<CheckableEntity> convertToCheckeable(List<Vencimiento> list) {
		Collection<IEntity> vencimientosIEntity = convertToCollectionIEntity(list);
		return convertToCheckeable(vencimientosIEntity);
	}

}
