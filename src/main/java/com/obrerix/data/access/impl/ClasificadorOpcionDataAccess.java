/*
 * Reads the options of a classifier from ClasificadorOpcion, listing every option whose
 * clasificadorCodigo equals a given code. Rows become entities through ClasificadorOpcionBuilder,
 * and query failures are logged and rethrown as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClasificadorOpcionBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClasificadorOpcionDataAccess extends SingleDataAccess<ClasificadorOpcion> {

	public static final String TABLE_NAME = "ClasificadorOpcion";
	
	public ClasificadorOpcionDataAccess(Context context)
	{
		super(context, new ClasificadorOpcionBuilder());
	}
	
	public ClasificadorOpcionDataAccess(BaseDataAccess dataAccess)
	{
		super(dataAccess, new ClasificadorOpcionBuilder());
	}
	
	@Override
	protected String getTableName()
	{
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClauseForId(Object id)
	{
		// Matches on codigo alone, so an option code shared by several classifiers matches each of
		// them; the id must be a String.
		return String.format("%s = '%s'", "codigo", (String)id);
	}
	
	@Override
	protected String getIdWhereClause(ClasificadorOpcion entity)
	{
		// Narrows to one classifier as well: codigo "X" with clasificadorCodigo "C" gives codigo =
		// 'X' and clasificadorCodigo = 'C'.
		return String.format("%s = '%s' and %s = '%s'",
				"codigo", entity.getCodigo(), "clasificadorCodigo", entity.getClasificadorCodigo());	
	}

	public List<ClasificadorOpcion> findOptionsForClasificador(String clasificadorCodigo) throws DataException
	{
		if(this.database == null) 
			this.openDB();
		
		String query = "SELECT * FROM " + TABLE_NAME + 
				" WHERE " + "clasificadorCodigo" + " = ?";
		
		List<ClasificadorOpcion> returnList = null;
		Cursor rows = null;
		try
		{
			// The code is bound as an argument; a null code becomes the text "null" through
			// String.valueOf.
			rows = this.database.rawQuery(query, new String[] { String.valueOf(clasificadorCodigo) });

			// The result is null only when the cursor is null; no matching options give an empty
			// list.
			if (rows != null)
			{

                returnList = new ArrayList<>();
				while (rows.moveToNext())
					returnList.add(this.builder.build(rows));
				
				rows.close();
			}
		}
		catch (Exception ex)
		{			
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			this.releaseResourcesOnFinally(rows);
		}
		
		return returnList;
	}
}
