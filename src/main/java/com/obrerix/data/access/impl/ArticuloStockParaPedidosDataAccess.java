/*
 * Maps ArticuloStockParaPedidos rows for the SingleDataAccess base, using the pair of articuloId
 * and depositoId as the key, and adds a lookup by article alone. The finder opens the database
 * lazily and builds entities with the inherited builder. It logs any failure and wraps it in
 * DataException before the cursor is released.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ArticuloStockParaPedidosBuilder;

public class ArticuloStockParaPedidosDataAccess extends SingleDataAccess<ArticuloStockParaPedidos> {

    public static final String TABLE_NAME = "ArticuloStockParaPedidos";

    public ArticuloStockParaPedidosDataAccess(Context context) {
        super(context, new ArticuloStockParaPedidosBuilder());
    }

    public ArticuloStockParaPedidosDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ArticuloStockParaPedidosBuilder());
    }

    /**
     * Both key parts are quoted and joined, so articulo 5 in deposito 2 gives "articuloId = '5'
     * AND depositoId = '2'".
     */
    @Override
    protected String getIdWhereClause(ArticuloStockParaPedidos entity) {
        return String.format("%s = '%s' AND %s = '%s'",
                "articuloId",
                entity.getArticuloId().toString(),
                "depositoId",
                entity.getDepositoId().toString()
        );
    }

    /**
     * The id passed here must be an ArticuloStockParaPedidos instance, because the composite key
     * is read from its two getters; any other type fails the cast.
     */
    @Override
    protected String getIdWhereClauseForId(Object id) {
        ArticuloStockParaPedidos entity = (ArticuloStockParaPedidos) id;
        return String.format("%s = '%s' AND %s = '%s'",
                "articuloId",
                entity.getArticuloId().toString(),
                "depositoId",
                entity.getDepositoId().toString()
        );
    }

    /**
     * Filters on articuloId only, so when the article has rows in several deposits the last row
     * returned by the cursor wins; null means no row matched.
     */
    public ArticuloStockParaPedidos findArticuloStockByArticuloId(Integer articuloId) throws DataException {
      if (database == null) {
        openDB();
      }

      String query = "SELECT * FROM ArticuloStockParaPedidos WHERE articuloId = " + articuloId;

      Cursor cursor = null;
      ArticuloStockParaPedidos articuloStock = null;
      try {

        cursor = database.rawQuery(query, null);

        if (cursor != null) {
          while (cursor.moveToNext()) {
            articuloStock = this.builder.build(cursor);
          }
          cursor.close();
        }

      } catch (Exception e) {

        ExceptionLogger.get().logException(e);
        throw new DataException(e);

      } finally {

        releaseResourcesOnFinally(cursor);
      }

      return articuloStock;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
