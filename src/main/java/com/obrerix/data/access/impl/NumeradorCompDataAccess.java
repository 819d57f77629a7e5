/*
 * Reads and writes rows of the NumeradorComp table through the inherited SingleDataAccess
 * machinery, which is given the table name, the numeradorId key clauses and a NumeradorCompBuilder
 * for turning rows into entities. Each finder opens the database on first use when the database
 * field is null, runs a raw SQL query and builds entities or integers from the cursor. Every
 * finder except findAllModified logs a failure and rethrows it as a DataException. Before saving,
 * update raises an incoming ultimoNumero that is below the stored one.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.NumeradorCompBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class NumeradorCompDataAccess extends SingleDataAccess<NumeradorComp> {
    
    /**
     * Table named in every raw query here and returned by getTableName.
     */
    public static final String TABLE_NAME = "NumeradorComp";

	public NumeradorCompDataAccess(final Context context) {
		super(context, new NumeradorCompBuilder());
	}

	public NumeradorCompDataAccess(final BaseDataAccess baseDataAccess) {
		super(baseDataAccess, new NumeradorCompBuilder());
	}
	
	@Override
	public void update(final NumeradorComp entity) throws DataException {
		NumeradorComp uc = null;
		// The stored row is loaded first by the entity's id. When it exists and the incoming
		// ultimoNumero compares lower, the stored value is copied in: incoming 5 against stored 8
		// saves 8, while incoming 9 saves 9. With no stored row the entity is saved unchanged.
		uc = findForId(entity.getId());
		// compareTo is called on the incoming ultimoNumero, so it must be non-null whenever a
		// stored row is found.
		if (uc != null) {
			// never let the stored last number go backwards
			if (Integer
					.valueOf(entity.getUltimoNumero().compareTo(
							uc.getUltimoNumero())) < 0) {
				entity.setUltimoNumero(uc.getUltimoNumero());
			}
		}
		// The base update runs only after the adjustment, so the guarded value is what reaches the
		// table.
		super.update(entity);

	}

	@Override
	protected String getIdWhereClause(final NumeradorComp entity) {
		// Keys the row on numeradorId with the value quoted, e.g. numeradorId 7 gives numeradorId
		// = '7'.
		return String.format("%s = '%s'", "numeradorId",
				Integer.valueOf(entity.getNumeradorId()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(final Object idValue) {
		// idValue must be an Integer; any other type fails the cast with ClassCastException.
		return String.format("%s = '%s'", "numeradorId",
				((Integer) idValue).toString());
	}
	
	/**
	 * Returns the enabled row for the given tipoCompId and puntoVentaId with the highest
	 * ultimoNumero, or null if none matches.
	 */
	public NumeradorComp findUltimoNumeroComprobanteByTipoCompId(int tipoCompId, int puntoVentaId) throws DataException {
		if (database == null) {
			openDB();
		}
		// ORDER BY ultimoNumero DESC LIMIT 1 leaves at most one row, so the loop below keeps
		// exactly that row. For example, tipoCompId 3 and puntoVentaId 2 filter on tipoCompId = 3
		// AND puntoVentaId = 2 AND habilitado = 1.
		String query = "SELECT * FROM " + NumeradorCompDataAccess.TABLE_NAME + " WHERE " +
		"NumeradorComp.tipoCompId" + " = " + tipoCompId + " AND " + "NumeradorComp.puntoVentaId" + " = " + puntoVentaId + " AND " +
		"NumeradorComp.habilitado" + " = 1" +
		" ORDER BY " + "ultimoNumero" + " DESC LIMIT 1";
		Cursor cursor = null;
		NumeradorComp result = null;
		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = builder.build(cursor);
				}
				cursor.close();
			}
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return result;
	}
	
	/**
	 * Returns every row whose modificado column is 1, as an empty list when none match; the result
	 * is null only if rawQuery gives back no cursor. There is no catch here, so errors reach the
	 * caller unlogged and unwrapped.
	 */
	public Collection<NumeradorComp> findAllModified() throws Exception
    {
        if (database == null)
        {
            openDB();
        }
        String query = "SELECT * FROM " + NumeradorCompDataAccess.TABLE_NAME + 
                " WHERE " + "modificado" + " = 1";
        Cursor cursor = null;
        Collection<NumeradorComp> result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                result = new ArrayList<NumeradorComp>();
                while (cursor.moveToNext())
                {
                    result.add(builder.build(cursor));
                }
                cursor.close();
            }
        } 
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }
	
	/**
	 * Matches both modificado = 1 and the given tipoCompId, and returns null when nothing matches.
	 * With several matches the loop keeps the last row the cursor yields, and the query has no
	 * ORDER BY to fix which row that is.
	 */
	public NumeradorComp findByTipoCompId(Integer tipoCompId) throws DataException
    {
        if (database == null)
        {
            openDB();
        }
         String query = "SELECT * FROM " + NumeradorCompDataAccess.TABLE_NAME + 
        " WHERE " + "modificado" + " = 1" + 
        " AND " + "tipoCompId" + " = " + tipoCompId.toString();
            Cursor cursor = null;
        NumeradorComp result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    result = builder.build(cursor);
                }
                cursor.close();
            }
        } 
        catch (Exception exception)
        {
            ExceptionLogger.get().logException(exception);
            throw new DataException(exception);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }
	
	/**
	 * Lists each distinct tipoCompId of NumeradorComp for which some Pedido row has tipoPedidoId
	 * equal to it. The correlated EXISTS is checked per NumeradorComp row, and DISTINCT collapses
	 * repeated tipoCompId values. The result is an empty list when no row qualifies.
	 */
	public Collection<Integer> findTipoCompsPedidoIdByNumeradorCompModified() throws DataException
    {
        if (database == null)
        {
            openDB();
        }
            Cursor cursor = null;
        Collection<Integer> result = null;
        String query = "SELECT DISTINCT(" + "tipoCompId" + ")" + 
        " FROM " + NumeradorCompDataAccess.TABLE_NAME + 
        " WHERE EXISTS(SELECT * FROM " + "Pedido" + 
        " WHERE " + "Pedido.tipoPedidoId" + " = " + 
        "NumeradorComp.tipoCompId" + ")";
        try
        {
            cursor = database.rawQuery(query,null);
            if (cursor != null)
            {
                result = new ArrayList<Integer>();
                while (cursor.moveToNext())
                {
                    result.add(cursor.getInt(cursor.getColumnIndex("tipoCompId")));
                }
                cursor.close();
            }
        } 
        catch (Exception exception)
        {
            ExceptionLogger.get().logException(exception);
            throw new DataException(exception);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }
    
	/**
	 * Same shape as the Pedido variant, but the match is on Factura.tipoCompId.
	 */
	public Collection<Integer> findTipoCompsFacturaIdByNumeradorCompModified() throws DataException
    {
        if (database == null)
        {
            openDB();
        }
            Cursor cursor = null;
        Collection<Integer> result = null;
        String query = "SELECT DISTINCT(" + "tipoCompId" + ")" + 
        " FROM " + NumeradorCompDataAccess.TABLE_NAME + 
        " WHERE EXISTS(SELECT * FROM " + "Factura" + 
        " WHERE " + "Factura.tipoCompId" + " = " + 
        "NumeradorComp.tipoCompId" + ")";
        try
        {
            cursor = database.rawQuery(query,null);
            if (cursor != null)
            {
                result = new ArrayList<Integer>();
                while (cursor.moveToNext())
                {
                    result.add(cursor.getInt(cursor.getColumnIndex("tipoCompId")));
                }
                cursor.close();
            }
        } 
        catch (Exception exception)
        {
            ExceptionLogger.get().logException(exception);
            throw new DataException(exception);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }
	
	/**
	 * Same shape again, matching Recibo.tipoReciboId against NumeradorComp.tipoCompId.
	 */
	public Collection<Integer> findTipoCompsReciboIdByNumeradorCompModified() throws DataException
    {
        if (database == null)
        {
            openDB();
        }
            Cursor cursor = null;
        Collection<Integer> result = null;        
        String query = "SELECT DISTINCT(" + "tipoCompId" + ")" + 
        " FROM " + NumeradorCompDataAccess.TABLE_NAME + 
        " WHERE EXISTS(SELECT * FROM " + "Recibo" + 
        " WHERE " + "Recibo.tipoReciboId" + " = " + 
        "NumeradorComp.tipoCompId" + ") ";
        try
        {
            cursor = database.rawQuery(query,null);
            if (cursor != null)
            {
                result = new ArrayList<Integer>();
                while (cursor.moveToNext())
                {
                    result.add(cursor.getInt(cursor.getColumnIndex("tipoCompId")));
                }
                cursor.close();
            }
        } 
        catch (Exception exception)
        {
            ExceptionLogger.get().logException(exception);
            throw new DataException(exception);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

	/**
	 * Gives the inherited SingleDataAccess operations the same table the raw queries use.
	 */
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
