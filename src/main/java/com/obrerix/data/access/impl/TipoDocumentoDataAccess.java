/*
 * Gives access to the TipoDocumento table through SingleDataAccess, with a TipoDocumentoBuilder
 * turning rows into entities and unquoted where clauses keyed on tipoDocumentoId. It also selects
 * only rows whose habilitado column is 1. That query opens the database on demand, builds each row
 * with the shared builder, and logs any failure before rethrowing it as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoDocumentoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class TipoDocumentoDataAccess extends SingleDataAccess<TipoDocumento> {
  public static final String TABLE_NAME = "TipoDocumento";

  public TipoDocumentoDataAccess(Context context) {
    super(context, new TipoDocumentoBuilder());
  }

  public TipoDocumentoDataAccess(BaseDataAccess dataAccess) {
    super(dataAccess, new TipoDocumentoBuilder());
  }

  /**
   * Find only habilitadas.
   */
  public Collection<TipoDocumento> findHabilitadas() throws DataException {
    // Stays null unless rawQuery returns a cursor, so callers can receive null. A cursor with no
    // rows gives an empty list.
    Collection<TipoDocumento> results = null;
    if (database == null) openDB();


    String query = "SELECT * FROM " + TABLE_NAME + " WHERE habilitado = 1";

    Cursor cursor = null;
    try {
      cursor = database.rawQuery(query, null);

      if (cursor != null) {
        results = new ArrayList<>();

        while (cursor.moveToNext()) {
          TipoDocumento object = builder.build(cursor);
          results.add(object);
        }
        cursor.close();
      }
    } catch (Exception e) {
      ExceptionLogger.get().logException(e);
      throw new DataException(e);
    } finally {
      this.releaseResourcesOnFinally(cursor);
    }
    return results;
  }

  @Override
  protected String getIdWhereClause(TipoDocumento object) {
    // The id is not quoted, so 12 gives tipoDocumentoId = 12. A null getTipoDocumentoId() throws
    // NullPointerException here.
    return String.format("%s = %s", "tipoDocumentoId", object.getTipoDocumentoId().toString());

  }

  @Override
  protected String getIdWhereClauseForId(Object id) {
    return String.format("%s = %s", "tipoDocumentoId", ((Integer) id).toString());
  }

  @Override
  protected String getTableName() {
    return TABLE_NAME;
  }
}
