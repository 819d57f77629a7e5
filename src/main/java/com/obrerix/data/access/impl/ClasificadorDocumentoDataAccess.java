/*
 * Loads document classifier links from ClasificadorDocumento, keyed by an integer
 * clasificadorDocumentoId, and lists every link stored for one document GUID. The lookup binds the
 * GUID as a query argument, builds each row through ClasificadorDocumentoBuilder, and wraps query
 * failures in a logged DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClasificadorDocumentoBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClasificadorDocumentoDataAccess extends SingleDataAccess<ClasificadorDocumento> {

	public static final String TABLE_NAME = "ClasificadorDocumento";
	
	public ClasificadorDocumentoDataAccess(Context context)
	{
		super(context, new ClasificadorDocumentoBuilder());
	}
	
	public ClasificadorDocumentoDataAccess(BaseDataAccess dataAccess)
	{
		super(dataAccess, new ClasificadorDocumentoBuilder());
	}
	
	@Override
	protected String getTableName()
	{
		return TABLE_NAME;
	}	

	@Override
	protected String getIdWhereClauseForId(Object id)
	{
		// The id must be an Integer; it is written unquoted, so 7 becomes clasificadorDocumentoId
		// = 7.
		return String.format("%s = %s", "clasificadorDocumentoId", ((Integer)id).toString());
	}
	
	@Override
	protected String getIdWhereClause(ClasificadorDocumento entity)
	{
		return String.format("%s = %s", "clasificadorDocumentoId", entity.getClasificadorDocumentoId());
	}	

	public List<ClasificadorDocumento> findByDocument(String documentoGuid) throws DataException
	{	
		if(this.database == null) 
			this.openDB();
		
		String query = "SELECT * FROM " + TABLE_NAME + 
				" WHERE " + "documentoGuid" + " = ?";
		
		List<ClasificadorDocumento> returnList = null;
		Cursor rows = null;
		try
		{
			// The GUID is passed as a bound argument; String.valueOf turns a null GUID into the
			// text "null", which is then matched literally.
			rows = this.database.rawQuery(query, new String[] { String.valueOf(documentoGuid) });

			// A null cursor leaves the result null; otherwise the list is empty when the document
			// has no rows.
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
