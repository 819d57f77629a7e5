/*
 * Gives access to the TipoCompRecibo table through SingleDataAccess, with a TipoCompReciboBuilder
 * turning rows into entities and quoted where clauses keyed on tipoCompId. It also filters rows on
 * the esSolicitudCobro flag. That query opens the database on demand, reads through the shared
 * database field, builds each row with the shared builder, and logs any failure before rethrowing
 * it as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoCompReciboBuilder;

import java.util.ArrayList;
import java.util.List;

public class TipoCompReciboDataAccess extends SingleDataAccess<TipoCompRecibo> {
  public static final String TABLE_NAME = "TipoCompRecibo";

  public TipoCompReciboDataAccess(Context context) {
    super(context, new TipoCompReciboBuilder());
  }

  public TipoCompReciboDataAccess(BaseDataAccess dataAccess) {
    super(dataAccess, new TipoCompReciboBuilder());
  }

  @Override
  protected String getIdWhereClause(TipoCompRecibo object) {
    return String.format("%s = '%s'", "tipoCompId", Integer.valueOf(object.getTipoCompId()).toString());
  }

  @Override
  protected String getIdWhereClauseForId(Object id) {
    return String.format("%s = '%s'", "tipoCompId", ((Integer) id).toString());
  }

  /**
   * Obtiene los tipos de comprobantes que son usados como Solicitud de Cobro
   */
  public List<TipoCompRecibo> findTipoCompSolicitudCobro(boolean isEsSolicitudCobro) throws DataException {
    // Starts empty, so a null cursor or no matching rows give an empty list rather than null.
    List<TipoCompRecibo> result = new ArrayList<>();
    if (database == null) openDB();

    // The flag is written as 1 or 0, so true gives WHERE esSolicitudCobro = 1.
    String query = "SELECT * FROM " + TABLE_NAME + " WHERE esSolicitudCobro = "
        + (isEsSolicitudCobro ? "1" : "0");

    Cursor cursor = null;
    try {
      cursor = database.rawQuery(query, null);

      if (cursor != null) {
        while (cursor.moveToNext()) {
          TipoCompRecibo object = builder.build(cursor);
          result.add(object);
        }
        cursor.close();
      }
    } catch (Exception e) {
      ExceptionLogger.get().logException(e);
      throw new DataException(e);
    } finally {
      // Runs on both the normal and the exception path. It receives the cursor even when it was
      // already closed above or is still null because rawQuery threw.
      this.releaseResourcesOnFinally(cursor);
    }
    return result;
  }


  @Override
  protected String getTableName() {
    return TABLE_NAME;
  }
}
