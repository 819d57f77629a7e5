/*
 * Tracks how much of each article the factura being edited uses and checks it against stored
 * stock. configure or configureWithArticles creates the static instance, and clean drops it, so
 * getInstance returns null before configure or after clean. handleAdditionToFactura and
 * removeArticleQuantity change the per-article totals. Stored stock is loaded once per article and
 * cached, and it is only read again after a new configure. stockIsValid rechecks every total.
 */
package com.obrerix.presenter.util.stock;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.impl.ArticuloStockManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockController implements StockHelper{
    private static StockController _selfInstance;
    /**
     * Quantity of each article id on the factura. An entry stays even after its quantity falls to
     * zero.
     */
    private Map<Integer, BigDecimal> stockMap;
    /**
     * Keyed by article id only, so the deposito of the first lookup fixes the cached value for
     * later calls that pass another deposito.
     */
    private Map<Integer, BigDecimal> stockInDatabase;
    private Map<Integer, BigDecimal> stockDepositoInDatabase;

    private StockController(){
        this.stockMap = new HashMap<>();
        this.stockInDatabase = new HashMap<>();
        this.stockDepositoInDatabase = new HashMap<>();
    }

    public static void clean(){
        _selfInstance = null;
    }

    public static void configure(){
        _selfInstance = new StockController();
    }

    public static void configureWithArticles(List<FacturaArticulo> factArtList) throws DataException {
        _selfInstance = new StockController();
        _selfInstance.initWithArticles(factArtList);
    }

    public static StockController getInstance(){
        return _selfInstance;
    }



    /**
     * A missing stock row counts as zero. Such an article can then only be added when stock is not
     * controlled.
     */
    private BigDecimal getStockActual(Integer articuloId, Integer depositoId, Context context) throws DataException{
        if(stockInDatabase.containsKey(articuloId)){
            return stockInDatabase.get(articuloId);
        }

        ArticuloStock articuloStock = new ArticuloStockManager(context).findArticuloStockByArticuloId(articuloId, depositoId);
        BigDecimal stockActual;
        if(articuloStock != null){
            stockActual = articuloStock.getStockActual();
        } else {
            stockActual = new BigDecimal(0);
        }
        stockInDatabase.put(articuloId, stockActual);
        return stockActual;
    }

    /**
     * Checks the new running total, not just amount. With stock 10 and 6 already on the factura,
     * adding 5 gives 11, so it returns false and the map stays at 6. The article must already be
     * in stockMap.
     */
    private boolean updateArticleStockInMap(int articuloId, BigDecimal amount, Integer depositoId, Context context) throws DataException{
        BigDecimal facturaAmount = stockMap.get(articuloId);
        BigDecimal totalAmount = facturaAmount.add(amount);
        //No tiene que controlar stock.
        if(!hasToControlStock(context)){
            stockMap.put(articuloId, totalAmount);
            return true;
        }

        BigDecimal stockActual = getStockActual(articuloId, depositoId, context);
        if(canAddQuantity(stockActual, totalAmount)){
            stockMap.put(articuloId, totalAmount);
            return true;
        }

        return false;
    }

    private boolean addNewArticleStockToMap(BigDecimal amount, Integer articuloId, Integer depositoId, Context context) throws DataException {
        if(!hasToControlStock(context)){
            stockMap.put(articuloId, amount);
            return true;
        }

        BigDecimal stockActual = getStockActual(articuloId, depositoId, context);
        if(canAddQuantity(stockActual, amount)){
            stockMap.put(articuloId, amount);
            return true;
        }

        return false;
    }

    /**
     * Returns false when the quantity is refused, and stockMap then stays as it was.
     */
    public boolean handleAdditionToFactura(int articuloId, BigDecimal amount, Integer depositoId, Context context) throws DataException {
        if(articleExistsInMap(articuloId)){
            return updateArticleStockInMap(articuloId, amount, depositoId, context);
        }
        return addNewArticleStockToMap(amount, articuloId, depositoId, context);
    }

    /**
     * The article must already be in stockMap, or subtract is called on null and throws. The
     * result may go below zero, and the key is kept.
     */
    public void removeArticleQuantity(int articleId, BigDecimal amount){
        BigDecimal currentQuantity = stockMap.get(articleId);
        currentQuantity = currentQuantity.subtract(amount);
        stockMap.put(articleId, currentQuantity);
    }

    /**
     * Uses the stock carried by the list item instead of the cache. Stock 10 with 4 on the factura
     * gives 6, and an article not on the factura gives 10.
     */
    @Override
    public BigDecimal getCurrentStockForArticle(ArticleForList articleForList) {
        BigDecimal quantity = stockMap.get(articleForList.getArticuloId());
        if(quantity == null){
            quantity = BigDecimal.ZERO;
        }
        return articleForList.getStockInDatabase().subtract(quantity);
    }

    public BigDecimal getCurrentStockForArticle(Context context, Integer depositoId, int articleId) throws DataException{
        if(articleExistsInMap(articleId)){
            return getCurrentStockWithDatabaseAndFactura(context, depositoId, articleId);
        }

        return getStockActual(articleId, depositoId, context);
    }

    private BigDecimal getCurrentStockWithDatabaseAndFactura(Context context, Integer depositoId, int articuloId) throws DataException{
        BigDecimal stockInFactura = stockMap.get(articuloId);
        BigDecimal stockDatabase = getStockActual(articuloId,depositoId, context);
        return stockDatabase.subtract(stockInFactura);
    }

    private boolean articleExistsInMap(Integer articuloId){
        return stockMap.containsKey(articuloId);
    }

    /**
     * Equality passes: stock 5 and amount 5 leave 0, which is allowed.
     */
    private boolean canAddQuantity(BigDecimal stockAddable, BigDecimal amount){
        BigDecimal remanent = stockAddable.subtract(amount);
        int result = remanent.compareTo(new BigDecimal(0));
        return result >= 0;
    }

    /**
     * Stock is controlled unless the current comprobante configuration permits selling without
     * stock.
     */
    private boolean hasToControlStock(Context context){
        CurrentComprobanteConfig currentConfig = CurrentComprobanteConfig.getInstance(context);
        return !currentConfig.isPermitirSinStock();
    }

    /**
     * Every key is on the factura, so each check is stored stock minus factura quantity. The first
     * negative result returns false.
     */
    public boolean stockIsValid(Integer depositoId, Context context) throws DataException{
        if(!hasToControlStock(context)){
            return true;
        }
        if(this.stockMap == null || this.stockMap.isEmpty()){
            return true;
        }

        for(Integer articuloId : this.stockMap.keySet()){
            BigDecimal currentStock = getCurrentStockForArticle(context, depositoId, articuloId);
            if(currentStock.compareTo(new BigDecimal(0)) < 0){
                return false;
            }
        }
        return true;
    }

    /**
     * Loads existing lines without stock checks and sums repeated articles, so lines of 2 and 3
     * for one article store 5.
     */
    private void initWithArticles(List<FacturaArticulo> facturaArticulos) throws DataException{
        // Valido parametros.
        if(facturaArticulos == null || facturaArticulos.isEmpty()){
            return;
        }

        for(FacturaArticulo fa : facturaArticulos){
            handleAdditionToFacturaWithoutValidations(fa.getArticuloId(), fa.getCantidad());
        }
    }

    private void handleAdditionToFacturaWithoutValidations(int articuloId, BigDecimal amount) throws DataException {
        if(articleExistsInMap(articuloId)){
            updateArticleStockInMapWithoutValidation(articuloId, amount);
        } else {
            addNewArticleStockToMapWithoutValidation(articuloId, amount);
        }
    }

    private void updateArticleStockInMapWithoutValidation(int articuloId, BigDecimal amount) throws DataException{
        BigDecimal facturaAmount = stockMap.get(articuloId);
        BigDecimal totalAmount = facturaAmount.add(amount);
        stockMap.put(articuloId, totalAmount);
    }

    private void addNewArticleStockToMapWithoutValidation(int articuloId, BigDecimal amount) throws DataException {
        stockMap.put(articuloId, amount);
    }
}
