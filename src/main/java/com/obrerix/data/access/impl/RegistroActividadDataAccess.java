/*
 * Reads and counts activity records in the local RegistroActividad table. Each cursor row becomes
 * either a RegistroActividad, through the builder handed to the superclass, or an ActivityForList
 * joined with client and activity-type names. Every query method first opens the database when the
 * inherited handle is still null, runs one raw SQL statement, walks the cursor to its end, and
 * then closes the cursor inside the try and again in releaseResourcesOnFinally. Failures inside
 * the try are logged through ExceptionLogger and rethrown wrapped in DataException. Several
 * lookups filter on synchronized = 0 to pick rows not yet uploaded.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ActivityForListBuilder;
import com.obrerix.data.access.builder.RegistroActividadBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class RegistroActividadDataAccess extends SingleDataAccess<RegistroActividad> {

	public static final String TABLE_NAME = "RegistroActividad";

	public RegistroActividadDataAccess(Context context) {
		super(context, new RegistroActividadBuilder());
	}
	
	public RegistroActividadDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new RegistroActividadBuilder());
	}

	@Override
	protected String getIdWhereClause(RegistroActividad entity) {
		// Matches on actividadGUID with an escaped, single-quoted literal, and String.valueOf
		// turns a null GUID into the text 'null'. SQLite LIKE with no wildcard compares ASCII
		// letters without regard to case.
		return String.format("%s like %s", "actividadGUID",
				DatabaseUtils.sqlEscapeString(String.valueOf(entity.getActividadGUID())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Builds the same clause from a bare id; the cast requires a String, so any other type
		// throws ClassCastException.
		return String.format("%s like %s", "actividadGUID",
				DatabaseUtils.sqlEscapeString(String.valueOf((String) id)));
	}

	public Collection<RegistroActividad> findActividadForClient(String clienteId) throws DataException {
		if (this.database == null)
			this.openDB();
		
		// The client id is bound as a parameter, so quotes inside it need no escaping, and
		// String.valueOf turns a null id into the text "null".
		final String SQL = "SELECT * FROM RegistroActividad WHERE " + 
				"clienteId like ?";
		
		// Stays null only if rawQuery hands back no cursor; when no rows match, the method returns
		// an empty list instead.
		Collection<RegistroActividad> list = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(SQL, new String[] { String.valueOf(clienteId) });

			if (cursor != null) {
				list = new ArrayList<RegistroActividad>();

				while (cursor.moveToNext()) {
					list.add(this.builder.build(cursor));
				}

				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
	
	/**
	 * Counts all activity rows, or only those whose synchronized flag is 0 when
	 * onlyNotSinchronized is set.
	 */
	public int getQuantity(boolean onlyNotSinchronized) throws DataException {
		
		int quantity = 0;
		Cursor cursor = null;
		if (this.database == null) {
			this.openDB();
		}

		String sql = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME;
		if (onlyNotSinchronized) {
			sql += " WHERE synchronized = 0";
		}
		
		try {
			cursor = this.database.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// COUNT(*) returns exactly one row, so the loop runs once and quantity ends as
					// that count; it stays 0 only if no cursor comes back.
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return quantity;
	}
	
	/**
	 * Writes the id straight into the SQL: for idCliente 15 with the flag set, the statement ends
	 * "WHERE clienteId = 15 AND synchronized = 0". A null id gives "clienteId = null", which no
	 * row satisfies, so the result is 0.
	 */
	public int getPendingRegistrosActividadQuantityForClient(Integer idCliente, boolean onlyNotSinchronized) throws DataException {
		int quantity = 0;
		Cursor cursor = null;
		if (this.database == null) {
			this.openDB();
		}

		String sql = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " WHERE clienteId = " + idCliente;
		if (onlyNotSinchronized) {
			sql += " AND synchronized = 0";
		}
		
		try {
			cursor = this.database.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return quantity;
	}
	
	/**
	 * Gives the same count as the Integer overload, but the id is bound as a parameter, so a text
	 * id such as "A-15" needs no quoting.
	 */
	public int getPendingRegistrosActividadQuantityForClient(String idCliente, boolean onlyNotSynchronized) throws DataException {
		int quantity = 0;
		Cursor cursor = null;
		if (this.database == null) {
			this.openDB();
		}

		String sql = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " WHERE clienteId = ?";
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		try {
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(idCliente) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return quantity;
	}
	
	/**
	 * Lists one client's activities for display. The LEFT JOINs keep activities whose client or
	 * activity type has no matching row, and in that case the joined name columns are null.
	 */
	public Collection<ActivityForList> findForListForClient(String clientId) throws DataException {
		if (this.database == null)
			this.openDB();
		
		StringBuffer sb = new StringBuffer();
		// Unlike the Integer overload and findForList, this select has no referencia column.
		sb.append("SELECT ").append(TABLE_NAME).append(".actividadGUID as actividadGUID").
			append(", ").append(TABLE_NAME).append(".fecha as fechaActividad").
			append(", ").append(TABLE_NAME).append(".synchronized as synchronized").
			append(", TipoActividad.nombre as tipoActividadNombre").
			append(", Cliente.nombreComercial as nombreComercialCliente");
		sb.append(" FROM ").append(TABLE_NAME);
		sb.append(" LEFT JOIN Cliente ON Cliente.clienteId = ").append(TABLE_NAME).append(".clienteId");
		sb.append(" LEFT JOIN TipoActividad ON TipoActividad.tipoActividadId = ").append(TABLE_NAME).append(".claseActividadId");
		sb.append(" WHERE ").append(TABLE_NAME).append(".clienteId = ?");
		
		String query = sb.toString();
		
		Collection<ActivityForList> list = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, new String[] { String.valueOf(clientId) });

			if (cursor != null) {
				list = new ArrayList<ActivityForList>();

				while (cursor.moveToNext()) {
					// The inherited builder is the RegistroActividadBuilder given to the
					// superclass, so list items are built by a fresh ActivityForListBuilder for
					// each row.
					list.add(new ActivityForListBuilder().build(cursor));
				}

				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
	
	public Collection<ActivityForList> findForListForClient(Integer clientId) throws DataException {
		if (this.database == null)
			this.openDB();
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append(TABLE_NAME).append(".actividadGUID as actividadGUID").
			append(", ").append(TABLE_NAME).append(".referencia as referencia").
			append(", ").append(TABLE_NAME).append(".fecha as fechaActividad").
			append(", ").append(TABLE_NAME).append(".synchronized as synchronized").
			append(", TipoActividad.nombre as tipoActividadNombre").
			append(", Cliente.nombreComercial as nombreComercialCliente");
		sb.append(" FROM ").append(TABLE_NAME);
		sb.append(" LEFT JOIN Cliente ON Cliente.clienteId = ").append(TABLE_NAME).append(".clienteId");
		sb.append(" LEFT JOIN TipoActividad ON TipoActividad.tipoActividadId = ").append(TABLE_NAME).append(".claseActividadId");
		// Appends the Integer id as a bare number, giving "clienteId = 42"; a null id appends
		// "null", and the query then returns no rows.
		sb.append(" WHERE ").append(TABLE_NAME).append(".clienteId = ").append(clientId);
		
		String query = sb.toString();
		
		Collection<ActivityForList> list = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				list = new ArrayList<ActivityForList>();

				while (cursor.moveToNext()) {
					list.add(new ActivityForListBuilder().build(cursor));
				}

				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
	
	/**
	 * Lists every activity with no client filter, using the same joins and the same referencia
	 * column as the Integer overload.
	 */
	public Collection<ActivityForList> findForList() throws DataException {
		if (this.database == null)
			this.openDB();
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append(TABLE_NAME).append(".actividadGUID as actividadGUID").
			append(", ").append(TABLE_NAME).append(".fecha as fechaActividad").
			append(", ").append(TABLE_NAME).append(".synchronized as synchronized").
			append(", ").append(TABLE_NAME).append(".referencia as referencia").
			append(", TipoActividad.nombre as tipoActividadNombre").
			append(", Cliente.nombreComercial as nombreComercialCliente");
		sb.append(" FROM ").append(TABLE_NAME);
		sb.append(" LEFT JOIN Cliente ON Cliente.clienteId = ").append(TABLE_NAME).append(".clienteId");
		sb.append(" LEFT JOIN TipoActividad ON TipoActividad.tipoActividadId = ").append(TABLE_NAME).append(".claseActividadId");
		
		String query = sb.toString();
		
		Collection<ActivityForList> list = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				list = new ArrayList<ActivityForList>();

				while (cursor.moveToNext()) {
					list.add(new ActivityForListBuilder().build(cursor));
				}

				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
	
	public Collection<RegistroActividad> findByTipoActividadAndClientNotSynchronized
				(Integer clientId, char tipoActividad) throws DataException {
		if (this.database == null)
			this.openDB();
		
		// Wraps both values in single quotes: clientId 42 and tipoActividad 'V' give "clienteId =
		// '42' AND claseEntidad = 'V' AND synchronized = 0". A null clientId throws
		// NullPointerException here, before the try, so it is neither logged nor wrapped in
		// DataException.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteId = '" + clientId.toString() + "'" + 
				" AND claseEntidad = '" + tipoActividad + "' AND synchronized = 0";
		
		Collection<RegistroActividad> list = null;
		Cursor cursor = null;

		try {
			cursor = this.database.rawQuery(sql, null);
			if (cursor != null) {
				list = new ArrayList<RegistroActividad>();
				
				while (cursor.moveToNext()) {
					list.add(this.builder.build(cursor));
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
	
	/**
	 * Returns the activities that share one referencia, bound as a parameter, and that are not yet
	 * synchronized.
	 */
	public Collection<RegistroActividad> findActividadesToUploadForReference (String reference) throws DataException {
		if (this.database == null)
			this.openDB();
		
		final String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE referencia = ?" + 
				" AND synchronized = 0";
		
		Collection<RegistroActividad> list = null;
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(SQL, new String[] { String.valueOf(reference) });

			if (cursor != null) {
				list = new ArrayList<RegistroActividad>();

				while (cursor.moveToNext()) {
					list.add(this.builder.build(cursor));
				}

				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}

	public List<RegistroActividad> findForReportBetweenDates(Date fromDate, Date toDate)
			throws DataException {
		if (this.database == null)
			this.openDB();
		
		// DataConversionHelper turns the dates into database text, and the quotes are added by
		// hand, in the same way the codes passed to notIn carry their own quotes.
		final String fromTemp = "'" + DataConversionHelper.convertDateTimeDbToString(fromDate) + "'";
		final String toTemp = "'" + DataConversionHelper.convertDateTimeDbToString(toDate) + "'";
		
		// Selects all columns of both tables for activities dated within the two bounds, oldest
		// first. SQL BETWEEN includes both bounds. Activity types whose codigoSistema is NUEVOCLIE
		// or ACTUALCLIE are left out. Because of the LEFT JOIN, an activity with no matching type
		// has a null codigoSistema, and NOT IN on null is never true, so such rows are dropped as
		// well.
		String query =
			new QueryBuilder().
				selectAll().
				from(RegistroActividadDataAccess.TABLE_NAME).
				leftJoin("TipoActividad", new ConditionBuilder().
					equals(
							"TipoActividad.tipoActividadId", 
							"RegistroActividad.claseActividadId"
					).build()).
				where(new ConditionBuilder().
					notIn("TipoActividad.codigoSistema", new String[] { "'NUEVOCLIE'", "'ACTUALCLIE'" }).and().
					between("RegistroActividad.fecha", fromTemp, toTemp).
					build()).
				orderAscBy("RegistroActividad.fecha").
				build().getStatementAsString();
		
		Cursor cursor = null;
		List<RegistroActividad> list = null;
		try {
			cursor = this.database.rawQuery(query, null);
			if (cursor != null) {
				list = new ArrayList<RegistroActividad>();

				while (cursor.moveToNext()) {
					list.add(this.builder.build(cursor));
				}
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return list;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
