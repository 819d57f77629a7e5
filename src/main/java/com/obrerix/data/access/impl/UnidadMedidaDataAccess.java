/*
 * Gives access to the UnidadMedida table through SingleDataAccess. It supplies the table name, an
 * UnidadMedidaBuilder for building entities from rows, and where clauses that select one row by
 * unidadMedidaId.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.UnidadMedidaBuilder;

public class UnidadMedidaDataAccess extends SingleDataAccess<UnidadMedida> {
  public static final String TABLE_NAME = "UnidadMedida";

  public UnidadMedidaDataAccess(Context context) {
    super(context, new UnidadMedidaBuilder());
  }

  public UnidadMedidaDataAccess(BaseDataAccess dataAccess) {
    super(dataAccess, new UnidadMedidaBuilder());
  }

  @Override
  protected String getIdWhereClause(UnidadMedida object) {
    // Unquoted numeric clause, so id 5 gives unidadMedidaId = 5, the same form used for a bare key
    // below.
    return String.format("%s = %s", "unidadMedidaId", object.getUnidadMedidaId().toString());
  }

  @Override
  protected String getIdWhereClauseForId(Object id) {
    return String.format("%s = %s", "unidadMedidaId", ((Integer) id).toString());
  }

  @Override
  protected String getTableName() {
    return TABLE_NAME;
  }
}
