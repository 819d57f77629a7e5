/*
 * Reads article data from the local database for article lists, order and invoice tax checks, and
 * document lines, on top of SingleDataAccess, which is given the table name and the id where
 * clauses defined here. Every query method opens the database when the shared `database` field is
 * still null. It then builds its SQL by joining the ids into the text and runs it with rawQuery.
 * Each row is mapped through a builder or read by column name, and a failure inside the query
 * block is logged and rethrown as DataException, with the cursor passed to
 * releaseResourcesOnFinally in a finally block. The price-list queries add the list price,
 * currency id and currency symbol on top of what ArticleForListBuilder reads. The two
 * configuration checks compare an article's tax categories with the client taxes of an order or an
 * invoice.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ArticleForListBuilder;
import com.obrerix.data.access.builder.ArticuloBuilder;
import com.obrerix.data.access.builder.CategoriaImpuestoBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Clase de acceso a datos para la entidad 'Articulo'.
 */
public class ArticuloDataAccess
    extends SingleDataAccess<Articulo>
{

    /**
     * Table the inherited single-entity operations work on, handed to the superclass through
     * getTableName.
     */
    public static final String TABLE_NAME = "Articulo";

    /**
     * Both constructors give the superclass a new ArticuloBuilder; this one starts from an Android
     * Context.
     */
    public ArticuloDataAccess(Context context) {
        super(context, new ArticuloBuilder());
    }

    /**
     * Same as the Context constructor, but it builds on an existing BaseDataAccess object instead.
     */
    public ArticuloDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ArticuloBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Builds the where clause for one entity with the id quoted as a text literal, so an article
     * with id 42 gives "articuloId = '42'". The entity's articuloId must be non-null, or toString
     * throws NullPointerException.
     */
    @Override
    protected String getIdWhereClause(Articulo entity) {
        return String.format("%s = '%s'", "articuloId", entity.getArticuloId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer, or the cast throws ClassCastException; 15 gives "articuloId =
        // '15'", the same shape as getIdWhereClause.
        return String.format("%s = '%s'", "articuloId", ((Integer) id).toString());
    }

    /**
     * Price-list lookup for order screens: passes the list and deposit through with the order flag
     * set to true.
     */
    public List<ArticleForList> findArticlesForPedidoListByLista( Integer listaPrecioId , Integer depositoId) throws DataException {
        return findArticlesForListByLista(listaPrecioId, true,  depositoId);
    }

    /**
     * Same lookup as the order variant, but with the order flag set to false.
     */
    public List<ArticleForList> findArticlesForFacturaListByLista(Integer listaPrecioId, Integer depositoId) throws DataException
    {
        return findArticlesForListByLista(listaPrecioId, false,  depositoId);
    }

    /**
     * Lookup by client instead of by price list: the client's default price list picks the rows,
     * with the order flag set to false.
     */
    public List<ArticleForList> findArticlesForFacturaListByCliente(Integer clienteId, Integer depositoId) throws DataException
    {
        return findArticlesForListByClient(clienteId, false, depositoId);
    }

    /**
     * Returns the enabled articles priced in one price list, sorted by article code. The query
     * starts from ListaPrecio with left joins, but the WHERE tests on
     * ListaPrecioDetalle.Utilizable, the list id and Articulo.habilitado drop any row where those
     * joins found nothing, so only usable detail lines of enabled articles remain. Each row
     * carries two stock figures: stockActual from ArticuloStockParaPedidos and stockActualDP from
     * ArticuloStock for the chosen deposit.
     */
    private List<ArticleForList> findArticlesForListByLista(Integer listaPrecioId, boolean esListaParaPedido, Integer depositoId) throws DataException
    {
        // Opens the connection lazily; every query method in the class shares the same `database`
        // field, so whichever runs first opens it.
        if (database == null)
        {
            openDB();
        }
        // Without a deposit, the stock comes from the first seller's deposit
        if (depositoId == null){
            VendedorDataAccess vendedorDataAccess = new VendedorDataAccess(context);
            Collection<Vendedor> vendedores = vendedorDataAccess.findAll();
            // If findAll returns no sellers, indexing element 0 throws
            // ArrayIndexOutOfBoundsException here, before the try block, so it reaches the caller
            // without being wrapped in DataException.
            depositoId = ((Vendedor)vendedores.toArray()[0]).getDepositoId();
        }
        // The deposit id goes into the ArticuloStock join condition and not into WHERE, so an
        // article with no stock row for that deposit is still listed, with stockActualDP null. A
        // null listaPrecioId becomes "= null", which matches nothing in SQL, so the result is an
        // empty list.
        String query = " SELECT ListaPrecio.listaPrecioId, ListaPrecio.monedaId as monedaId, ListaPrecioDetalle.articuloId as articuloId, ListaPrecioDetalle.precio as precioArticulo," +
                       "   Articulo.nombre as nombre, Articulo.articuloId as articuloId, Articulo.codigoDeBarra, Articulo.rubroId as rubroId, Articulo.codigo as codigoArticulo, Articulo.lastUpdateDate as lastUpdateDate," +
                       "   UnidadMedida.nombre as nombreUnidadMedida, UnidadMedida.codigo as codigo, " +
                       "   R.rubroId rRubroId, R.codigo rCodigo, R.nombre rNombre, R.descripcion rDescripcion, " +
                       "   AC1.clasificadorId clasificadorId1, AC1.numeroClasificador numeroClasificador1, AC1.codigo codigo1, AC1.nombre nombre1, " +
                       "   AC2.clasificadorId clasificadorId2, AC2.numeroClasificador numeroClasificador2, AC2.codigo codigo2, AC2.nombre nombre2, " +
                       "   AC3.clasificadorId clasificadorId3, AC3.numeroClasificador numeroClasificador3, AC3.codigo codigo3, AC3.nombre nombre3, " +
                       "   M.simbolo simboloMoneda, SP.stockActual stockActual, SP_DEPOSITO_PROPIO.stockActual stockActualDP, UnidadMedida.decimales stockDecimals " +
                       "FROM ListaPrecio " +
                       "LEFT JOIN ListaPrecioDetalle ON ListaPrecioDetalle.listaPrecioId = ListaPrecio.listaPrecioId " +
                       "LEFT JOIN Articulo ON Articulo.articuloId = ListaPrecioDetalle.articuloId" + " " +
                       "LEFT JOIN UnidadMedida ON Articulo.unidadMedidaId = UnidadMedida.unidadMedidaId" + " " +
                       "LEFT JOIN ArticuloClasificador AC1 ON Articulo.articuloClasificadorId1 = AC1.clasificadorId" + " " +
                       "LEFT JOIN ArticuloClasificador AC2 ON Articulo.articuloClasificadorId2 = AC2.clasificadorId" + " " +
                       "LEFT JOIN ArticuloClasificador AC3 ON Articulo.articuloClasificadorId3 = AC3.clasificadorId" + " " +
                       "LEFT JOIN Rubro R ON Articulo.rubroId = R.rubroId" + " " +
                       "LEFT JOIN Moneda M ON M.monedaId = ListaPrecio.monedaId " +
                       "LEFT JOIN ArticuloStockParaPedidos SP ON SP.articuloId = Articulo.articuloId " +
                       "LEFT JOIN ArticuloStock SP_DEPOSITO_PROPIO ON SP_DEPOSITO_PROPIO.articuloId = Articulo.articuloId AND SP_DEPOSITO_PROPIO.depositoId = " + depositoId + "\n" +
                       "WHERE ListaPrecioDetalle.Utilizable = 1 " +
                       "   AND ListaPrecio.listaPrecioId = " + listaPrecioId + "\n" +
                       "   AND Articulo.habilitado = 1\n" +
                       "ORDER BY Articulo.codigo ASC";
        Cursor cursor = null;
        // Stays null if rawQuery returns no cursor, so callers can get null as well as an empty
        // list.
        List<ArticleForList> result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                result = new ArrayList<ArticleForList>();
                while(cursor.moveToNext())
                {
                    // A fresh builder per row reads the columns shared with the other list
                    // queries; the three setters below add the price-list columns that only this
                    // query and the by-client query select.
                    ArticleForList articleForList =  new ArticleForListBuilder().build(cursor);
                    // The price is read as text and turned into a BigDecimal by
                    // DataConversionHelper, so the decimal value is not passed through a double.
                    articleForList.setPrecioLista(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex("precioArticulo"))));
                    articleForList.setMonedaId(cursor.getInt(cursor.getColumnIndex("monedaId")));
                    articleForList.setSimboloMoneda(cursor.getString(cursor.getColumnIndex("simboloMoneda")));
                    result.add(articleForList);
                }
                // Closed on the normal path; the finally block also hands the cursor to
                // releaseResourcesOnFinally, which runs when an exception leaves the loop as well.
                cursor.close();
            }
        }
        catch (Exception e)
        {
            // Any failure inside the try, including a missing column in getColumnIndex, is logged
            // first and then reaches callers only as DataException.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;

    }

    /**
     * Same row set and mapping as findArticlesForListByLista, but the price list is the client's
     * default list. Cliente is joined on a constant id, and WHERE keeps the ListaPrecio whose id
     * equals Cliente.listaPreciosDefectoId. For example, client 7 with default list 3 yields the
     * same rows as the by-list query for list 3. There is no seller fallback here, so a null
     * depositoId becomes "depositoId = null" and stockActualDP is null on every row.
     */
    private List<ArticleForList> findArticlesForListByClient(Integer clienteId, boolean esListaParaPedido, Integer depositoId ) throws DataException
    {
        if (database == null)
        {
            openDB();
        }
        // If no Cliente row has this id, the joined Cliente columns are null, the
        // listaPreciosDefectoId test cannot be true, and the list comes back empty.
        String query = " SELECT ListaPrecio.listaPrecioId, ListaPrecio.monedaId as monedaId, ListaPrecioDetalle.articuloId as articuloId, ListaPrecioDetalle.precio as precioArticulo," +
                "   Articulo.nombre as nombre, Articulo.articuloId as articuloId, Articulo.codigoDeBarra, Articulo.rubroId as rubroId, Articulo.codigo as codigoArticulo, Articulo.lastUpdateDate as lastUpdateDate," +
                "   UnidadMedida.nombre as nombreUnidadMedida, UnidadMedida.codigo as codigo, " +
                "   R.rubroId rRubroId, R.codigo rCodigo, R.nombre rNombre, R.descripcion rDescripcion, " +
                "   AC1.clasificadorId clasificadorId1, AC1.numeroClasificador numeroClasificador1, AC1.codigo codigo1, AC1.nombre nombre1, " +
                "   AC2.clasificadorId clasificadorId2, AC2.numeroClasificador numeroClasificador2, AC2.codigo codigo2, AC2.nombre nombre2, " +
                "   AC3.clasificadorId clasificadorId3, AC3.numeroClasificador numeroClasificador3, AC3.codigo codigo3, AC3.nombre nombre3, " +
                "   M.simbolo simboloMoneda, SP.stockActual stockActual, SP_DEPOSITO_PROPIO.stockActual stockActualDP, UnidadMedida.decimales stockDecimals " +
                "FROM ListaPrecio " +
                "LEFT JOIN Cliente ON Cliente.clienteId = " + clienteId + " \n" +
                "LEFT JOIN ListaPrecioDetalle ON ListaPrecioDetalle.listaPrecioId = ListaPrecio.listaPrecioId " +
                "LEFT JOIN Articulo ON Articulo.articuloId = ListaPrecioDetalle.articuloId" + " " +
                "LEFT JOIN UnidadMedida ON Articulo.unidadMedidaId = UnidadMedida.unidadMedidaId" + " " +
                "LEFT JOIN ArticuloClasificador AC1 ON Articulo.articuloClasificadorId1 = AC1.clasificadorId" + " " +
                "LEFT JOIN ArticuloClasificador AC2 ON Articulo.articuloClasificadorId2 = AC2.clasificadorId" + " " +
                "LEFT JOIN ArticuloClasificador AC3 ON Articulo.articuloClasificadorId3 = AC3.clasificadorId" + " " +
                "LEFT JOIN Rubro R ON Articulo.rubroId = R.rubroId" + " " +
                "LEFT JOIN Moneda M ON M.monedaId = ListaPrecio.monedaId " +
                "LEFT JOIN ArticuloStockParaPedidos SP ON SP.articuloId = Articulo.articuloId " +
                "LEFT JOIN ArticuloStock SP_DEPOSITO_PROPIO ON SP_DEPOSITO_PROPIO.articuloId = Articulo.articuloId AND SP_DEPOSITO_PROPIO.depositoId = " + depositoId + "\n" +
                "WHERE ListaPrecioDetalle.Utilizable = 1 " +
                "   AND ListaPrecio.listaPrecioId = Cliente.listaPreciosDefectoId \n" +
                "   AND Articulo.habilitado = 1\n" +
                "ORDER BY Articulo.codigo ASC";
        Cursor cursor = null;
        List<ArticleForList> result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                result = new ArrayList<ArticleForList>();
                while(cursor.moveToNext())
                {
                    // Row mapping matches findArticlesForListByLista: builder columns first, then
                    // list price, currency id and currency symbol.
                    ArticleForList articleForList =  new ArticleForListBuilder().build(cursor);
                    articleForList.setPrecioLista(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex("precioArticulo"))));
                    articleForList.setMonedaId(cursor.getInt(cursor.getColumnIndex("monedaId")));
                    articleForList.setSimboloMoneda(cursor.getString(cursor.getColumnIndex("simboloMoneda")));
                    result.add(articleForList);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            // Logged and wrapped, as in the other query methods.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;

    }


    /**
     * Lists every enabled article sorted by code, with unit, rubro and the three classifier joins,
     * but with no price, currency or stock columns. The left joins keep articles whose unit, rubro
     * or classifiers are missing, and their columns come back null.
     */
    public List<ArticleForList> getArticlesForList() throws DataException
    {
        if (database == null)
        {
            openDB();
        }
        String query = "SELECT Articulo.nombre as nombre, Articulo.articuloId as articuloId, " +
                       "   Articulo.rubroId as rubroId, Articulo.codigo as codigoArticulo, " +
                       "   Articulo.lastUpdateDate as lastUpdateDate, " +
                       "   UnidadMedida.nombre as nombreUnidadMedida, " +
                       "   Articulo.codigoDeBarra, " +
                       "   UnidadMedida.codigo as codigo, " +
                       "   R.rubroId rRubroId, " +
                       "   R.codigo rCodigo, " +
                       "   R.nombre rNombre, " +
                       "   R.descripcion rDescripcion, " +
                       "   AC1.clasificadorId clasificadorId1, " +
                       "   AC1.numeroClasificador numeroClasificador1, " +
                       "   AC1.codigo codigo1, " +
                       "   AC1.nombre nombre1, " +
                       "   AC2.clasificadorId clasificadorId2, " +
                       "   AC2.numeroClasificador numeroClasificador2, " +
                       "   AC2.codigo codigo2, " +
                       "   AC2.nombre nombre2, " +
                       "   AC3.clasificadorId clasificadorId3, " +
                       "   AC3.numeroClasificador numeroClasificador3, " +
                       "   AC3.codigo codigo3, " +
                       "   AC3.nombre nombre3 " +
                       "FROM Articulo " +
                       "LEFT JOIN UnidadMedida ON Articulo.unidadMedidaId = UnidadMedida.unidadMedidaId" + " " +
                       "LEFT JOIN ArticuloClasificador AC1 ON Articulo.articuloClasificadorId1 = AC1.clasificadorId" + " " +
                       "LEFT JOIN ArticuloClasificador AC2 ON Articulo.articuloClasificadorId2 = AC2.clasificadorId" + " " +
                       "LEFT JOIN ArticuloClasificador AC3 ON Articulo.articuloClasificadorId3 = AC3.clasificadorId" + " " +
                       "LEFT JOIN Rubro R ON Articulo.rubroId = R.rubroId " +
                       "WHERE Articulo.habilitado = 1 " +
                       "ORDER BY Articulo.codigo ASC";
        Cursor cursor = null;
        List<ArticleForList> result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                result = new ArrayList<ArticleForList>();
                while(cursor.moveToNext())
                {
                    // The rows here carry none of the price or stock columns, so the builder is
                    // the only mapping step.
                    ArticleForList articleForList = new ArticleForListBuilder().build(cursor);
                    result.add(articleForList);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Same as the no-argument overload, plus stockActual from ArticuloStockParaPedidos and
     * stockActualDP from ArticuloStock for the given deposit. The parameter is a primitive int, so
     * it cannot be null, and an article with no stock row for that deposit keeps stockActualDP
     * null.
     */
    public List<ArticleForList> getArticlesForList(int depositoId) throws DataException
    {
        if (database == null)
        {
            openDB();
        }
        // The deposit id sits inside the ArticuloStock join condition, so filtering on it never
        // removes an article from the list.
        String query = "SELECT Articulo.nombre as nombre, Articulo.articuloId as articuloId, " +
                "   Articulo.rubroId as rubroId, Articulo.codigo as codigoArticulo, " +
                "   Articulo.lastUpdateDate as lastUpdateDate, " +
                "   UnidadMedida.nombre as nombreUnidadMedida, " +
                "   Articulo.codigoDeBarra, " +
                "   UnidadMedida.codigo as codigo, " +
                "   R.rubroId rRubroId, " +
                "   R.codigo rCodigo, " +
                "   R.nombre rNombre, " +
                "   R.descripcion rDescripcion, " +
                "   AC1.clasificadorId clasificadorId1, " +
                "   AC1.numeroClasificador numeroClasificador1, " +
                "   AC1.codigo codigo1, " +
                "   AC1.nombre nombre1, " +
                "   AC2.clasificadorId clasificadorId2, " +
                "   AC2.numeroClasificador numeroClasificador2, " +
                "   AC2.codigo codigo2, " +
                "   AC2.nombre nombre2, " +
                "   AC3.clasificadorId clasificadorId3, " +
                "   AC3.numeroClasificador numeroClasificador3, " +
                "   AC3.codigo codigo3, " +
                "   AC3.nombre nombre3, " +
                "   SP.stockActual stockActual," +
                "   SP_DEPOSITO_PROPIO.stockActual stockActualDP, " +
                "   UnidadMedida.decimales stockDecimals " +
                "FROM Articulo " +
                "LEFT JOIN UnidadMedida ON Articulo.unidadMedidaId = UnidadMedida.unidadMedidaId" + " " +
                "LEFT JOIN ArticuloClasificador AC1 ON Articulo.articuloClasificadorId1 = AC1.clasificadorId" + " " +
                "LEFT JOIN ArticuloClasificador AC2 ON Articulo.articuloClasificadorId2 = AC2.clasificadorId" + " " +
                "LEFT JOIN ArticuloClasificador AC3 ON Articulo.articuloClasificadorId3 = AC3.clasificadorId" + " " +
                "LEFT JOIN Rubro R ON Articulo.rubroId = R.rubroId " +
                "LEFT JOIN ArticuloStockParaPedidos SP ON SP.articuloId = Articulo.articuloId\n" +
                "LEFT JOIN ArticuloStock SP_DEPOSITO_PROPIO ON SP_DEPOSITO_PROPIO.articuloId = Articulo.articuloId AND SP_DEPOSITO_PROPIO.depositoId = " + depositoId + "\n" +
                "WHERE Articulo.habilitado = 1 ORDER BY Articulo.codigo ASC";
        Cursor cursor = null;
        List<ArticleForList> result = null;
        try
        {
            cursor = database.rawQuery(query.toString(), null);
            if (cursor != null)
            {
                result = new ArrayList<ArticleForList>();
                while(cursor.moveToNext())
                {
                    ArticleForList articleForList = new ArticleForListBuilder().build(cursor);
                    result.add(articleForList);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Returns false when the article's tax categories clash with a client tax already on the
     * order, and true otherwise. A null collection returns true without touching the database; an
     * empty one still runs the query but can only end in true. A clash is either the same category
     * id, or both categories having class '1'. For example, an article in category 5 against an
     * order client tax in category 5 gives false; an article category of class '1' against an
     * order client tax whose category (id 8) also has class '1' gives false.
     */
    public boolean findPedidoConfiguration(ArticleForList articleForList, Collection<PedidoImpuesto> pedidoImpuestos) throws DataException
    {
        if (pedidoImpuestos == null)
        {
            return true;
        }

        if (database == null)
        {
            openDB();
        }
        // The WHERE test on I.articuloId turns the left join into a match, so only categories
        // linked to this article through ImpuestoArticulo are returned.
        // articleForList.getArticulo() must be non-null; it is called outside the try, so a
        // NullPointerException here is not wrapped.
        String query = "SELECT CI.categoriaImpuestoId, CI.impuestoId, CI.fechaVigenciaFin, CI.fechaVigenciaInicio," +
                       "   CI.factorMontoImponible, CI.importeMinCalculo, CI.importeMinImpuesto, CI.tasa, CI.clase, CI.nombre, CI.utilizable," +
                       "   CI.comportamientoTazaCero " +
                       "FROM CategoriaImpuesto CI LEFT JOIN ImpuestoArticulo I ON I.categoriaImpuestoId = CI.categoriaImpuestoId " +
                       "WHERE I.articuloId = " + articleForList.getArticulo().getArticuloId();
        Cursor cursor = null;
        // Returned when the loops finish without finding a clash.
        boolean result = true;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                while(cursor.moveToNext())
                {
                    CategoriaImpuestoBuilder categoriaImpuestoBuilder = new CategoriaImpuestoBuilder();
                    CategoriaImpuesto categoriaImpuesto = categoriaImpuestoBuilder.build(cursor);
                    // Rows whose built category is null or has no name are skipped and never
                    // compared.
                    if (categoriaImpuesto != null && categoriaImpuesto.getNombre() != null)
                    {
                        for (PedidoImpuesto pedidoImpuesto : pedidoImpuestos)
                        {
                            // Only the order's client taxes take part; any other tax on the order
                            // is ignored.
                            if (pedidoImpuesto.getEsImpuestoCliente())
                            {
                                int clientTaxCategoryFromArticle = categoriaImpuesto.getCategoriaImpuestoId();
                                int clientTaxCategoryFromOrder = pedidoImpuesto.getCategoriaImpuestoId();
                                // An early return leaves the loops from inside the try, so the
                                // cursor is not closed at the end of the loop, but the finally
                                // block still releases it. The class test reads
                                // pedidoImpuesto.getCategoriaImpuesto(); if that is null, the
                                // NullPointerException is caught below and rethrown as
                                // DataException.
                                if (clientTaxCategoryFromArticle == clientTaxCategoryFromOrder)
                                {
                                    return false;
                                }
                                else if (categoriaImpuesto.getClase() == '1' && categoriaImpuesto.getClase() == pedidoImpuesto.getCategoriaImpuesto().getClase())
                                {
                                    return false;
                                }
                            }
                        }
                    }
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Invoice twin of findPedidoConfiguration: same query, same skip rules and same two clash
     * tests (equal category id, or class '1' on both), against the invoice's client taxes. A null
     * collection returns true without querying.
     */
    public boolean findFacturaConfiguration(ArticleForList articleForList, Collection<FacturaImpuesto> facturaImpuestos) throws DataException
    {
        if (facturaImpuestos == null)
        {
            return true;
        }
        if (database == null)
        {
            openDB();
        }
        // Same query as the order check; articleForList.getArticulo() must be non-null, since it
        // is read before the try.
        String query = "SELECT CI.categoriaImpuestoId, CI.impuestoId, CI.fechaVigenciaFin, CI.fechaVigenciaInicio," +
                "   CI.factorMontoImponible, CI.importeMinCalculo, CI.importeMinImpuesto, CI.tasa, CI.clase, CI.nombre, CI.utilizable," +
                "   CI.comportamientoTazaCero " +
                "FROM CategoriaImpuesto CI LEFT JOIN ImpuestoArticulo I ON I.categoriaImpuestoId = CI.categoriaImpuestoId " +
                "WHERE I.articuloId = " + articleForList.getArticulo().getArticuloId();
        Cursor cursor = null;
        boolean result = true;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                while(cursor.moveToNext())
                {
                    CategoriaImpuestoBuilder categoriaImpuestoBuilder = new CategoriaImpuestoBuilder();
                    CategoriaImpuesto categoriaImpuesto = categoriaImpuestoBuilder.build(cursor);
                    if (categoriaImpuesto != null && categoriaImpuesto.getNombre() != null)
                    {
                        for (FacturaImpuesto facturaImpuesto : facturaImpuestos)
                        {
                            // Invoice taxes expose the client flag as isEsImpuestoCliente; only
                            // those flagged as client taxes are compared.
                            if (facturaImpuesto.isEsImpuestoCliente())
                            {
                                int clientTaxCategoryFromArticle = categoriaImpuesto.getCategoriaImpuestoId();
                                int clientTaxCategoryFromOrder = facturaImpuesto.getCategoriaImpuestoId();
                                // Either clash test ends the method with false right away; the
                                // finally block still releases the cursor.
                                if (clientTaxCategoryFromArticle == clientTaxCategoryFromOrder)
                                {
                                    return false;
                                }
                                else if (categoriaImpuesto.getClase() == '1' && categoriaImpuesto.getClase() == facturaImpuesto.getCategoriaImpuesto().getClase())
                                {
                                    return false;
                                }
                            }
                        }
                    }
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

    /**
     * Loads the fields a document line needs for one article, priced from one price list. Articulo
     * is cross joined with Cliente and then filtered by clienteId; no Cliente column is selected,
     * so that join only requires the client to exist. The main unit and the price-list detail are
     * inner joins, so an article with no unit or no price in that list gives no row, while the
     * alternative unit is a left join and may be null.
     */
    public ArticleForDocument findArticleForDocument(Integer articleId, Integer clienteId, Integer listaPrecioId) throws DataException
    {
        // All three ids are turned to text with toString while the string is built, before the
        // try, so a null argument throws NullPointerException to the caller unwrapped.
        String query = "SELECT Articulo.articuloId as id, Articulo.nombre as nombre, Articulo.codigo as codigo, Articulo.lastUpdateDate as lastUpdateDate, " +
                "UnidadMedida.descripcion as descripcion, UnidadMedida.simbolo as simbolo, UnidadMedida.decimales as decimales, UnidadMedida.unidadMedidaId as unidadMedidaId," +
                " UMA.descripcion as descripcionAlt, UMA.simbolo as simboloAlt, UMA.decimales as decimalesAlt, UMA.unidadMedidaId as unidadMedidaIdAlt," +
                " Articulo.factorConversionUMAlternativa, "+
                "ListaPrecioDetalle.precio as precio, Articulo.codigoDeBarra " +
                "FROM Articulo, Cliente JOIN UnidadMedida ON Articulo.unidadMedidaId = UnidadMedida.unidadMedidaId " +
                "LEFT JOIN UnidadMedida UMA ON Articulo.unidadMedidaAlternativaId = UMA.unidadMedidaId " +
                "JOIN ListaPrecio ON ListaPrecio.listaPrecioId = " + listaPrecioId.toString() + " " +
                "JOIN ListaPrecioDetalle ON Articulo.articuloId = ListaPrecioDetalle.articuloId " +
                "AND ListaPrecio.listaPrecioId = ListaPrecioDetalle.listaPrecioId " +
                "WHERE Cliente.clienteId = " + clienteId.toString() + " " +
                "AND Articulo.articuloId = " + articleId.toString() + " " +
                "AND Articulo.habilitado = 1";

        // Opening after building the query is fine because the query is only a string until
        // rawQuery runs.
        if (database == null)
        {
            openDB();
        }
        Cursor cursor = null;
        ArticleForDocument result = null;
        try
        {
            cursor = database.rawQuery(query, null);
            if (cursor != null)
            {
                // Created whenever a cursor exists, so a call that matches no rows still returns
                // an object with its fields unset, not null.
                result = new ArticleForDocument();
                // If more than one row matches, each row overwrites the fields, so the values of
                // the last row are the ones kept.
                while(cursor.moveToNext())
                {
                    result.setArticleId(cursor.getInt(cursor.getColumnIndex("id")));
                    result.setArticleName(cursor.getString(cursor.getColumnIndex("nombre")));
                    result.setArticleCode(cursor.getString(cursor.getColumnIndex("codigo")));
                    result.setLastUpdateDate(cursor.getString(cursor.getColumnIndex("lastUpdateDate")));
                    result.setArticleCodigoBarra(cursor.getString(cursor.getColumnIndex("codigoDeBarra")));
                    result.setMeasurementUnitId(cursor.getInt(cursor.getColumnIndex("unidadMedidaId")));
                    result.setMeasurementUnitDescription(cursor.getString(cursor.getColumnIndex("descripcion")));
                    result.setMeasurementUnitSymbol(cursor.getString(cursor.getColumnIndex("simbolo")));
                    result.setMeasurementUnitDecimals(cursor.getInt(cursor.getColumnIndex("decimales")));
                    // These alternative-unit columns come from the UMA left join and are null for
                    // articles with no alternative unit.
                    result.setMeasurementUnitIdAlt(cursor.getInt(cursor.getColumnIndex("unidadMedidaIdAlt")));
                    result.setMeasurementUnitDescriptionAlt(cursor.getString(cursor.getColumnIndex("descripcionAlt")));
                    result.setMeasurementUnitSymbolAlt(cursor.getString(cursor.getColumnIndex("simboloAlt")));
                    result.setMeasurementUnitDecimalsAlt(cursor.getInt(cursor.getColumnIndex("decimalesAlt")));
                    // The conversion factor and the price below are read as text and turned into
                    // BigDecimal by DataConversionHelper.
                    result.setFactorConversionUMAlternativa(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex("factorConversionUMAlternativa"))));
                    result.setPriceListPrice(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex("precio"))));
                }
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
        finally
        {
            // The only place this method's cursor is released; unlike the list queries, the loop
            // does not close it first.
            releaseResourcesOnFinally(cursor);
        }
        return result;
    }

}
