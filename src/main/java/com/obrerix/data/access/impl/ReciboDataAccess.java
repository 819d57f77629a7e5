/*
 * Reads and updates the Recibo table in a local SQLite database through Android cursors, on top of
 * the single-entity access inherited from SingleDataAccess. Each query method opens the database
 * first when the inherited database field is null, builds a SQL string, runs it with rawQuery, and
 * maps each row with ReciboBuilder, ReciboForListBuilder or ComposicionSaldoBuilder. Every cursor
 * is passed to releaseResourcesOnFinally in a finally block. Any exception thrown inside the try
 * is logged through ExceptionLogger and rethrown wrapped in DataException. The synchronized column
 * holds 0 or 1, and several queries filter on it.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.dravevia.query.common.Condition;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ComposicionSaldoBuilder;
import com.obrerix.data.access.builder.ReciboBuilder;
import com.obrerix.data.access.builder.ReciboForListBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ReciboDataAccess extends SingleDataAccess<Recibo> {

	/**
	 * Table name used by getTableName and by the concatenated queries below; the list queries also
	 * spell Recibo directly, so a rename must touch both places.
	 */
	public static final String TABLE_NAME = "Recibo";
	
	public ReciboDataAccess(Context context) {
		// The ReciboBuilder given here becomes the inherited builder field that
		// findByFacturaAcociada, findRecibosToUploadForTipoComp, getOldestRecibosSynchronized and
		// getRecibosInTimeInterval use to turn cursor rows into Recibo objects.
		super(context, new ReciboBuilder());
	}
	
	public ReciboDataAccess(BaseDataAccess baseDataAccess) {
		// Same builder wiring as the Context constructor, but the superclass receives an existing
		// BaseDataAccess instead of a Context.
		super(baseDataAccess, new ReciboBuilder());
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(Recibo entity) {
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a GUID
		// abc yields reciboGUID = 'abc'; a null GUID passes through String.valueOf and becomes the
		// text 'null'.
		return String.format("%s = %s", "reciboGUID", DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboGuid())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Unlike the entity form, this calls id.toString() directly, so a null id raises
		// NullPointerException.
		return String.format("%s = %s", "reciboGUID", DatabaseUtils.sqlEscapeString(id.toString()));
	}

    /**
     * Lists one client's receipts by numeric clienteId, newest fechaCobro first. The LEFT JOINs
     * keep a receipt even when it has no matching Cliente, ClienteEventualNoRegistrado or Moneda
     * row; the joined columns then come back null. Returns an empty list when nothing matches, and
     * null only if rawQuery returns a null cursor.
     */
    public Collection<ReciboForList> findForListForClient(Integer clienteId) throws DataException {
        if ( database == null ) {
            openDB();
        }

        // clienteId is concatenated while the string is built, before the try, so a null clienteId
        // throws NullPointerException unwrapped rather than DataException. The aliases such as
        // numeroRecibo, eventualNC and monedaSimbolo are the column names the cursor exposes to
        // ReciboForListBuilder.
        String statement = "SELECT " +
                "Recibo.reciboGUID as reciboGUID, " +
                "Recibo.fechaCobro as fechaCobro, " +
                "Recibo.montoTotMonOrigen as montoTotMonOrigen, " +
                "Recibo.synchronized as synchronized, " +
                "Recibo.fechaAnulacion as fechaAnulacion, " +
                "Recibo.motivoAnulacion as motivoAnulacion, " +
                "Recibo.numero as numeroRecibo, " +
                "ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
                "ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
                "ClienteEventualNoRegistrado.email as eventualEM, " +
                "Cliente.nombreComercial as nombreComercialCliente, " +
                "Moneda.simbolo" + " as monedaSimbolo " +
                "FROM Recibo " +
                "LEFT JOIN Cliente ON Cliente.clienteId = Recibo.clienteId " +
                "LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Recibo.clienteEventualNoRegistradoId " +
                "LEFT JOIN Moneda ON Moneda.monedaId = Recibo.monedaId "  +
                "WHERE Recibo.clienteId = " + clienteId.toString() + " " +
                "ORDER BY Recibo.fechaCobro DESC";

        Cursor cursor = null;
        Collection<ReciboForList> result = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<ReciboForList>();
                while ( cursor.moveToNext() ) {
                    // A new ReciboForListBuilder is created for each row; each call builds one
                    // ReciboForList from the cursor's current row.
                    ReciboForList elem = new ReciboForListBuilder().build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            // Runs on success and on failure, so the cursor is handed over for release even when
            // building a row throws.
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Same projection and joins as the clienteId overload, but filters on Cliente.clienteGUID
     * bound as a parameter. Because the filter is on a joined Cliente column, receipts without a
     * matching Cliente row never match, even though the join is LEFT.
     */
    public Collection<ReciboForList> findForListForClient(String clienteGuid) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT " +
                "Recibo.reciboGUID as reciboGUID, " +
                "Recibo.fechaCobro as fechaCobro, " +
                "Recibo.montoTotMonOrigen as montoTotMonOrigen, " +
                "Recibo.synchronized as synchronized, " +
                "Recibo.fechaAnulacion as fechaAnulacion, " +
                "Recibo.motivoAnulacion as motivoAnulacion, " +
                "Recibo.numero as numeroRecibo, " +
                "ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
                "ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
                "ClienteEventualNoRegistrado.email as eventualEM, " +
                "Cliente.nombreComercial as nombreComercialCliente, " +
                "Moneda.simbolo" + " as monedaSimbolo " +
                "FROM Recibo " +
                "LEFT JOIN Cliente ON Cliente.clienteId = Recibo.clienteId " +
                "LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Recibo.clienteEventualNoRegistradoId " +
                "LEFT JOIN Moneda ON Moneda.monedaId = Recibo.monedaId "  +
                "WHERE Cliente.clienteGUID = ? " +
                "ORDER BY Recibo.fechaCobro DESC";

        Cursor cursor = null;
        Collection<ReciboForList> result = null;
        try {
            // String.valueOf turns a null clienteGuid into the text null, so the query still runs
            // and matches only a client whose GUID is literally that text, rather than throwing.
            cursor = database.rawQuery(statement, new String[] { String.valueOf(clienteGuid) });
            if ( cursor != null ) {
                result = new ArrayList<ReciboForList>();
                while ( cursor.moveToNext() ) {
                    ReciboForList elem = new ReciboForListBuilder().build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Same projection and joins as findForListForClient with no WHERE clause, so every receipt is
     * returned; without ORDER BY, the row order is whatever SQLite yields.
     */
    public Collection<ReciboForList> findForList() throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT " +
                "Recibo.reciboGUID as reciboGUID, " +
                "Recibo.fechaCobro as fechaCobro, " +
                "Recibo.montoTotMonOrigen as montoTotMonOrigen, " +
                "Recibo.synchronized as synchronized, " +
                "Recibo.fechaAnulacion as fechaAnulacion, " +
                "Recibo.motivoAnulacion as motivoAnulacion, " +
                "Recibo.numero as numeroRecibo, " +
                "ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
                "ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
                "ClienteEventualNoRegistrado.email as eventualEM, " +
                "Cliente.nombreComercial as nombreComercialCliente, " +
                "Moneda.simbolo" + " as monedaSimbolo " +
                "FROM Recibo " +
                "LEFT JOIN Cliente ON Cliente.clienteId = Recibo.clienteId " +
                "LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Recibo.clienteEventualNoRegistradoId " +
                "LEFT JOIN Moneda ON Moneda.monedaId = Recibo.monedaId ";
        Cursor cursor = null;
        Collection<ReciboForList> result = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<ReciboForList>();
                while ( cursor.moveToNext() ) {
                    ReciboForList elem = new ReciboForListBuilder().build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Looks up a receipt whose facturaOrigenAsociado equals the given value, bound as a parameter,
     * and returns null when no row matches. facturaID.toString() runs before the try, so a null
     * argument throws NullPointerException.
     */
    public Recibo findByFacturaAcociada(String facturaID) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT * FROM " + TABLE_NAME + " WHERE ";
        statement += "facturaOrigenAsociado = ? ";
        String[] args = new String[] { facturaID.toString() };


        Recibo result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, args);
            if ( cursor != null ) {
                // Only the first matching row is returned
                while ( cursor.moveToNext() ) {
                    result = builder.build(cursor);
                    // Returning from inside the loop still runs the finally block, so the cursor
                    // reaches releaseResourcesOnFinally before the method exits.
                    return result;
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return null;
    }

    /**
     * Returns rows not yet synchronized (synchronized = 0) for one tipoReciboId, in ascending
     * numeroComprobante order, as full Recibo objects from the inherited builder. An empty list
     * means nothing is pending for that type.
     */
    public Collection<Recibo> findRecibosToUploadForTipoComp(Integer tipoReciboId) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT * FROM " + TABLE_NAME + " WHERE ";
        statement += "synchronized = 0 AND ";
        statement += "tipoReciboId = " +tipoReciboId.toString();
        statement += " ORDER BY numeroComprobante ASC";

        Collection<Recibo> result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<Recibo>();
                while ( cursor.moveToNext() ) {
                    Recibo elem = builder.build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Builds balance entries from one client's receipts that are unsynchronized, not electronic
     * and not annulled (fechaAnulacion IS NULL).
     */
    public List<ComposicionSaldo> findAllWithoutRelationsForClientNotSynchronized(Integer clienteId) throws DataException {
        if ( database == null ) {
            openDB();
        }

        // The comma join with Moneda.monedaId = Recibo.monedaId acts as an inner join, so a
        // receipt whose monedaId has no Moneda row is left out. The aliases rename numero to
        // numeroComprobante and fechaCobro to fechaEmision, which gives the cursor the column
        // names passed to ComposicionSaldoBuilder.
        String statement = "SELECT " +
                "Recibo.montoTotMonOrigen as montoTotMonOrigen, " +
                "Recibo.numero as numeroComprobante, " +
                "Recibo.cotizacion cotizacion, " +
                "Recibo.fechaCobro as fechaEmision, " +
                "Moneda.simbolo" + " as simboloMoneda " +
                "FROM Recibo, Moneda " +
                "WHERE Recibo.synchronized = 0 " +
                "AND Recibo.esElectronico = 0 " +
                "AND Recibo.fechaAnulacion IS NULL " +
                "AND Moneda.monedaId = Recibo.monedaId "  +
                "AND Recibo.clienteId = " + clienteId.toString();

        Cursor cursor = null;
        List<ComposicionSaldo> result = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<ComposicionSaldo>();
                while ( cursor.moveToNext() ) {
                    ComposicionSaldo elem = new ComposicionSaldoBuilder().build(cursor);
                    // Both the description and the type get the same fixed string on every entry,
                    // marking each entry as coming from a receipt.
                    elem.setDescripcionComposicionSaldo("TIPO_COMPOSICION_RECIBO");
                    elem.setTipoComposicionSaldo("TIPO_COMPOSICION_RECIBO");
                    result.add(elem);
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Counts all rows in the table, or only those with synchronized = 0 when onlyNotSynchronized
     * is true; this overload applies no client filter.
     */
    public int getQuantityForClient(boolean onlyNotSynchronized) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " ";
        if (onlyNotSynchronized) {
            statement += "WHERE synchronized = 0";
        }

        int result = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                // COUNT(*) yields exactly one row, so the loop runs once; result stays 0 only if
                // rawQuery returns a null cursor.
                while ( cursor.moveToNext() ) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                    result = quantity;
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Counts one client's receipts by numeric clienteId, optionally only unsynchronized ones.
     * Example: clienteId 7 with the flag set gives WHERE clienteId = 7 AND synchronized = 0.
     */
    public int getQuantityForClient(Integer clienteId, boolean onlyNotSynchronized) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " ";
        statement += "WHERE clienteId = " + clienteId.toString();
        if ( onlyNotSynchronized ) {
            statement += " AND synchronized = 0";
        }

        int result = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                    result = quantity;
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Counts by the clienteGUID column of Recibo itself, bound as a parameter, unlike
     * findForListForClient(String), which filters on Cliente.clienteGUID through a join.
     */
    public int getQuantityForClient(String clienteGuid, boolean onlyNotSynchronized) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " ";
        statement += "WHERE clienteGUID = ? ";
        if ( onlyNotSynchronized ) {
            statement += " AND synchronized = 0";
        }

        int result = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, new String[] { String.valueOf(clienteGuid) });
            if ( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                    result = quantity;
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Collects each distinct ClienteId that has at least one synchronized receipt. The list is
     * created before the query, so this returns an empty list rather than null when the cursor is
     * null or no row matches.
     */
    public List<Integer> getClientesFromSincronizados() throws DataException {
        List<Integer> clienteIdList = new ArrayList<Integer>();

        if ( database == null ) {
            openDB();
        }

        // SQLite matches column names without regard to case, so ClienteId refers to the same
        // column as clienteId elsewhere in this class.
        String statement = "SELECT DISTINCT ClienteId FROM " + TABLE_NAME + " ";
        statement += "WHERE synchronized = 1";

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    // Column 0 is the only selected column, ClienteId.
                    int clienteId =  cursor.getInt(0);
                    clienteIdList.add(clienteId);
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return clienteIdList;
    }

    /**
     * Counts one client's synchronized receipts (synchronized = 1), concatenating clienteId as the
     * other numeric queries do.
     */
    public int getQuantityOfRecibosSynchronized(Integer clienteId) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT COUNT(*) as quantity FROM " + TABLE_NAME + " ";
        statement += "WHERE synchronized = 1 ";
        statement += "AND ClienteId = " + clienteId.toString();

        int result = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                    result = quantity;
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }


    /**
     * Returns up to count synchronized receipts of one client, oldest fechaCobro first, because
     * ORDER BY defaults to ascending and LIMIT applies after sorting. Example: count 3 with five
     * matching rows returns the three earliest.
     */
    public List<Recibo> getOldestRecibosSynchronized(Integer clienteId, int count) throws DataException {
        if ( database == null ) {
            openDB();
        }

        String statement = "SELECT * FROM " + TABLE_NAME + " ";
        statement += "WHERE synchronized = 1 ";
        statement += "AND ClienteId = " + clienteId.toString() + " ";
        statement += "ORDER BY fechaCobro ";
        statement += "LIMIT " +String.valueOf(count);

        List<Recibo> result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<Recibo>();
                while ( cursor.moveToNext() ) {
                    Recibo elem = builder.build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Returns receipts whose fechaCobro lies between the two dates, inclusive at both ends as SQL
     * BETWEEN is, in ascending fechaCobro order. A null esSolicitudCobro skips that filter; true
     * or false adds esSolicitudCobro = 1 or 0.
     */
    public List<Recibo> getRecibosInTimeInterval(Date fechaDesde, Date fechaHasta, Boolean esSolicitudCobro) throws DataException {
        if ( database == null ) {
            openDB();
        }

        // Dates are formatted in the database date-time format and wrapped in single quotes so
        // they reach the query as SQL string literals; the range check then compares them against
        // the stored fechaCobro values as text.
        String fechaDesdeStr = "'" +DataConversionHelper.convertDateTimeDbToString(fechaDesde) +"'";
        String fechaHastaStr = "'" +DataConversionHelper.convertDateTimeDbToString(fechaHasta) +"'";

        Condition condition = null;
        if (esSolicitudCobro != null) {
            int esSolicitudCobroInt = esSolicitudCobro ? 1 : 0;
            condition = new ConditionBuilder().between("fechaCobro", fechaDesdeStr, fechaHastaStr) //Fecha entre
                    .and().equals("esSolicitudCobro", esSolicitudCobroInt) //Es solicitud de cobro
                    .build();
        } else {
            condition = new ConditionBuilder()
                    .between("fechaCobro", fechaDesdeStr, fechaHastaStr) //Fecha entre
                    .build();
        }
        // The finished statement is a plain string with the values already embedded, which is why
        // rawQuery below gets no bind arguments.
        String statement = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .where(condition)
                .orderAscBy("fechaCobro")
                .build()
                .getStatementAsString();

        List<Recibo> result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(statement, null);
            if ( cursor != null ) {
                result = new ArrayList<Recibo>();
                while ( cursor.moveToNext() ) {
                    Recibo elem = builder.build(cursor);
                    result.add(elem);
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Marks one receipt as annulled by setting the annulling user, date and reason on the row
     * whose reciboGUID matches. No error is raised when no row matches; the UPDATE simply changes
     * nothing.
     */
    public void anulate(Integer usuarioID, Date fechaAnulacion, String motivoAnulacion, String reciboGuid) throws DataException {

        if ( database == null ) {
            openDB();
        }

        String statement = "UPDATE " +TABLE_NAME +" ";
        statement += "SET anulacionUsuarioID = ?, ";
        statement += "fechaAnulacion = ?, ";
        statement += "motivoAnulacion = ?";
        statement +=" WHERE reciboGUID = ?";

        // The argument array is built inside the try, so a null usuarioID throws there and is
        // logged and wrapped in DataException like a database error.
        try {
            // Values are bound as text, as the quoted literals were before
            database.execSQL(statement, new Object[] {
                    usuarioID.toString(),
                    DataConversionHelper.convertDateTimeDbToString(fechaAnulacion),
                    String.valueOf(motivoAnulacion),
                    String.valueOf(reciboGuid) });

        } catch ( Exception e ) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);

        } finally {
            // No cursor is involved here, so the no-argument form of releaseResourcesOnFinally is
            // used.
            releaseResourcesOnFinally();
        }
    }
}
