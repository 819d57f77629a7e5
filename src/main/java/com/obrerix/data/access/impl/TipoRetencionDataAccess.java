/*
 * Gives access to the TipoRetencion table through SingleDataAccess. It supplies the table name, a
 * TipoRetencionBuilder for turning rows into entities, and where clauses that select one row by
 * tipoRetencionId.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoRetencionBuilder;

public class TipoRetencionDataAccess extends SingleDataAccess<TipoRetencion> {
  public static final String TABLE_NAME = "TipoRetencion";

  public TipoRetencionDataAccess(Context context) {
    super(context, new TipoRetencionBuilder());
  }

  public TipoRetencionDataAccess(BaseDataAccess dataAccess) {
    super(dataAccess, new TipoRetencionBuilder());
  }

  @Override
  protected String getIdWhereClause(TipoRetencion object) {
    // Produces an unquoted clause, so id 3 gives tipoRetencionId = 3.
    return String.format("%s = %s", "tipoRetencionId", object.getTipoRetencionId().toString());
  }

  @Override
  protected String getIdWhereClauseForId(Object id) {
    // The key must be an Integer, or the cast throws ClassCastException.
    return String.format("%s = %s", "tipoRetencionId", ((Integer) id).toString());
  }

  @Override
  protected String getTableName() {
    return TABLE_NAME;
  }
}
