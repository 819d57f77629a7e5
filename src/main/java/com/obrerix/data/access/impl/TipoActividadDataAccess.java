package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoActividadBuilder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Data access for TipoActividad. Unlike the other tables here, ids are compared unquoted.
 */
public class TipoActividadDataAccess extends
		SingleDataAccess<TipoActividad> {

	public static final String TABLE_NAME = "TipoActividad";

	public TipoActividadDataAccess(Context context) {
		super(context, new TipoActividadBuilder());
	}

	public TipoActividadDataAccess(BaseDataAccess dao) {
		super(dao, new TipoActividadBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(TipoActividad entity) {
		// For id 3 this renders tipoActividadId = 3. A null id throws NullPointerException.
		return String.format("%s = %s",
				"tipoActividadId",
				entity.getTipoActividadId().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = %s",
				"tipoActividadId",
				((Integer) id).toString());
	}

	/**
	 * Busca todos los tipos de actividad que se pueden seleccionar
	 * 
	 * @return Lista de tipo de actividades
	 * @throws DataException
	 */
	public Collection<TipoActividad> findSelectables() throws DataException {

		// Se verifica si la base de datos está cerrada
		if (database == null) {
			openDB();
		}

		// Query para obtener todas las actividades que son selecionables
		String query = "SELECT * FROM TipoActividad WHERE "
				+ "tipoSistema = 0";
		Collection<TipoActividad> entities = null;

		Cursor cursor = null;
		try {
			// Se obtiene el cursor y su listado
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				entities = new ArrayList<TipoActividad>();
				while (cursor.moveToNext()) {
					TipoActividad entity = builder.build(cursor);
					entities.add(entity);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		// Null only if rawQuery returns no cursor; otherwise a list, possibly empty.
		return entities;
	}

	/**
	 * Find actividad by codigo sistema.
	 *
	 *
	 * @param codActividad the cod actividad
	 * @return the actividad
	 * @throws DataException the data exception
	 */
	public TipoActividad findActividadByCodigoSistema(String codActividad) throws DataException {

		// Se verifica si la base de datos está cerrada
		if (database == null) {
			openDB();
		}

		// Query para obtener el tipo de actividad segun su codigo de sistema
		String query = "SELECT TipoActividad.tipoActividadId as tipoActividadId, "
				+ "TipoActividad.nombre as nombre, "
				+ "TipoActividad.descripcion as descripcion, "
				+ "TipoActividad.habilitado as habilitado, "
				+ "TipoActividad.tipoSistema as tipoSistema, "
				+ "TipoActividad.codigoSistema as codigoSistema, "
				+ "TipoActividad.icono as icono"
				+ " FROM TipoActividad"
				+ " WHERE codigoSistema = ?;";

		TipoActividad entity = null;

		Cursor cursor = null;
		try {
			// A null code is bound as the text "null", not SQL NULL.
			cursor = database.rawQuery(query, new String[] { String.valueOf(codActividad) });
			if (cursor != null) {
				// Only the id is read from each row; the entity is then reloaded through
				// findForId. With several matches the last one wins, and no match returns null.
				while (cursor.moveToNext()) {
					int index = cursor
							.getColumnIndex("tipoActividadId");
					int idTipoActividad = cursor.getInt(index);

					entity = this.findForId(idTipoActividad);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return entity;
	}

}
