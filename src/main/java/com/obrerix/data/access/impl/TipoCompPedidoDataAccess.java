/*
 * Maps TipoCompPedido rows through the generic SingleDataAccess by supplying the table name, a
 * TipoCompPedidoBuilder that turns rows into entities, and where clauses that pick one row by
 * tipoCompId.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoCompPedidoBuilder;

public class TipoCompPedidoDataAccess extends SingleDataAccess<TipoCompPedido> {
  public static final String TABLE_NAME = "TipoCompPedido";

  public TipoCompPedidoDataAccess(Context context) {
    super(context, new TipoCompPedidoBuilder());
  }

  public TipoCompPedidoDataAccess(BaseDataAccess dataAccess) {
    super(dataAccess, new TipoCompPedidoBuilder());
  }

  @Override
  protected String getIdWhereClause(TipoCompPedido object) {
    // The id is written quoted, so an entity with tipoCompId 7 yields tipoCompId = '7'.
    return String.format("%s = '%s'", "tipoCompId", Integer.valueOf(object.getTipoCompId()).toString());
  }

  @Override
  protected String getIdWhereClauseForId(Object id) {
    // Casts the key to Integer, so any other key type throws ClassCastException.
    return String.format("%s = '%s'", "tipoCompId", ((Integer) id).toString());
  }

  @Override
  protected String getTableName() {
    return TABLE_NAME;
  }
}
