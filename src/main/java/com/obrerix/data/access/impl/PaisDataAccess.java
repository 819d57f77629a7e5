/*
 * Maps the Pais table onto SingleDataAccess, keyed on paisId and built by PaisBuilder, with no
 * queries of its own.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Pais;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PaisBuilder;

public class PaisDataAccess extends SingleDataAccess<Pais> {

    public static final String TABLE_NAME = "Pais";
    
    public PaisDataAccess(final Context context) {
        super(context, new PaisBuilder());
    }

    public PaisDataAccess(final BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new PaisBuilder());
    }

    @Override
    protected String getIdWhereClause(final Pais entity) {
        // For example, paisId 34 yields the clause paisId = '34', with the number quoted.
        return String.format("%s = '%s'",
                "paisId",
                Integer.valueOf(entity.getPaisId()).toString());
    }

    @Override
    protected String getIdWhereClauseForId(final Object idValue) {
        // idValue must be an Integer, or the cast throws ClassCastException.
        return String.format("%s = '%s'", "paisId",
                ((Integer) idValue).toString());
    }

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
