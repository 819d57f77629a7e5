/*
 * Tracks how much of each article the pedido being edited takes and checks it against stock
 * available for orders. One lazily created instance is shared. initForPedido loads existing lines,
 * handleAdditionToPedido and removeArticleQuantity change per-article totals, and stockIsValid
 * rechecks them. Stock is read once per article, first from the stock for orders and otherwise
 * from the first vendedor's deposito, then cached until clean.
 */
package com.obrerix.presenter.util.stock;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.impl.ArticuloStockManager;
import com.obrerix.domain.manager.impl.ArticuloStockParaPedidosManager;
import com.obrerix.domain.manager.impl.VendedorManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockPedidoController implements StockHelper{
    /**
     * Created lazily by getInstance and never set back to null. clean empties the maps but keeps
     * this object.
     */
    private static StockPedidoController _selfInstance;
    private Map<Integer, BigDecimal> stockMap;
    /**
     * Stock per article id, filled on first lookup and kept until clean.
     */
    private Map<Integer, BigDecimal> stockInDatabase;

    private StockPedidoController(){
        this.stockMap = new HashMap<>();
        this.stockInDatabase = new HashMap<>();
    }

    public static StockPedidoController getInstance(){
        if (_selfInstance == null){
            _selfInstance = new StockPedidoController();
        }
        return _selfInstance;
    }

    /**
     * Adds to whatever stockMap already holds, so without clean first the same lines are counted
     * again. Repeated articles sum, so lines of 2 and 3 store 5.
     */
    public void initForPedido(List<PedidoArticulo> pedidoArticulos) throws DataException{
        // Valido parametros.
        if(pedidoArticulos == null || pedidoArticulos.isEmpty()){
            return;
        }

        for(PedidoArticulo pedidoArticulo : pedidoArticulos){
            addPedidoArticuloWithoutValidations(pedidoArticulo);
        }
    }

    /**
     * Returns false when the quantity is refused, leaving the map unchanged.
     */
    public boolean handleAdditionToPedido(Context context, int articuloId, BigDecimal amount) throws DataException {
        if(articleExistsInMap(articuloId)){
            return updateArticleStockInMap(context, articuloId, amount);
        }
        return addNewArticleStockToMap(context, amount, articuloId);
    }

    /**
     * The article must already be in stockMap, or subtract is called on null and throws. The total
     * may go negative, and the key stays.
     */
    public void removeArticleQuantity(int articleId, BigDecimal amount){
        BigDecimal currentQuantity = stockMap.get(articleId);
        currentQuantity = currentQuantity.subtract(amount);
        stockMap.put(articleId, currentQuantity);
    }

    /**
     * List item stock minus the ordered quantity. An article not on the pedido counts as zero
     * ordered, so its full stock is returned.
     */
    @Override
    public BigDecimal getCurrentStockForArticle(ArticleForList articleForList) {
        BigDecimal quantity = stockMap.get(articleForList.getArticuloId());
        if(quantity == null){
            quantity = BigDecimal.ZERO;
        }
        return articleForList.getStockInDatabase().subtract(quantity);
    }

    public BigDecimal getCurrentStockForArticle(Context context, int articleId) throws DataException{
        if(articleExistsInMap(articleId)){
            return getCurrentStockWithDatabaseAndPedido(context, articleId);
        }

        return getDatabaseCurrentStock(context, articleId);
    }

    /**
     * New empty maps also clear the stock cache, so the next lookup reads stock again.
     */
    public void clean(){
        stockMap = new HashMap<>();
        stockInDatabase = new HashMap<>();
    }

    private boolean articleExistsInMap(Integer articuloId){
        return stockMap.containsKey(articuloId);
    }

    /**
     * Tests the running total. With 8 in stock and 5 ordered, adding 4 gives 9, which is refused,
     * and the map keeps 5.
     */
    private boolean updateArticleStockInMap(Context context, int articuloId, BigDecimal amount) throws DataException{
        BigDecimal articleStock = stockMap.get(articuloId);
        BigDecimal totalAmount = articleStock.add(amount);

        //No tiene que controlar stock.
        if(!hasToControlStockForPedido(context)){
            stockMap.put(articuloId, totalAmount);
            return true;
        }

        BigDecimal databaseStock = getDatabaseCurrentStock(context, articuloId);
        if(canAddQuantityInPedido(databaseStock, totalAmount)){
            stockMap.put(articuloId, totalAmount);
            return true;
        }

        return false;
    }

    private boolean addNewArticleStockToMap(Context context, BigDecimal amount, Integer articuloId) throws DataException {
        if(!hasToControlStockForPedido(context)){
            stockMap.put(articuloId, amount);
            return true;
        }

        BigDecimal databaseStock = getDatabaseCurrentStock(context, articuloId);
        if(canAddQuantityInPedido(databaseStock, amount)){
            stockMap.put(articuloId, amount);
            return true;
        }

        return false;
    }

    /**
     * Looks first for stock for orders, then for stock in the first vendedor's deposito, and uses
     * zero if neither exists. The fallback needs at least one vendedor, since get(0) on an empty
     * list throws. Whatever value is found, zero included, is cached.
     */
    private BigDecimal getDatabaseCurrentStock(Context context, Integer articuloId) throws DataException{
        if(stockInDatabase.containsKey(articuloId)){
            return stockInDatabase.get(articuloId);
        }

        BigDecimal stockActual;
        ArticuloStockParaPedidos articuloStock = new ArticuloStockParaPedidosManager(context).findArticuloStockByArticuloId(articuloId);
        if(articuloStock != null){
            stockActual = articuloStock.getStockActual();
        } else {
            stockActual = new BigDecimal(0);
            VendedorManager vManager = new VendedorManager(context);
            List<Vendedor> vendedores = vManager.findAll();
            Vendedor vendedor = vendedores.get(0);
            ArticuloStockManager asManager = new ArticuloStockManager(context);
            ArticuloStock asVendedor = asManager.findArticuloStockByArticuloId(articuloId, vendedor.getDepositoId());
            if(asVendedor != null){
                stockActual = asVendedor.getStockActual();
            }
        }
        stockInDatabase.put(articuloId, stockActual);
        return stockActual;
    }

    /**
     * Stock is controlled unless the current comprobante configuration permits selling without
     * stock.
     */
    private boolean hasToControlStockForPedido(Context context){
        CurrentComprobanteConfig currentConfig = CurrentComprobanteConfig.getInstance(context);
        return !currentConfig.isPermitirSinStock();
    }

    /**
     * Equality is allowed: stock 3 and amount 3 leave 0 and pass.
     */
    private boolean canAddQuantityInPedido(BigDecimal stockAddable, BigDecimal amount){
        BigDecimal remanent = stockAddable.subtract(amount);
        int result = remanent.compareTo(new BigDecimal(0));
        return result >= 0;
    }

    private BigDecimal getCurrentStockWithArticleAndPedido(ArticleForList articleForList) throws DataException {
        BigDecimal stockInPedido = stockMap.get(articleForList.getArticuloId());
        return articleForList.getStockInDatabase().subtract(stockInPedido);
    }

    private BigDecimal getCurrentStockWithDatabaseAndPedido(Context context, int articuloId) throws DataException{
        BigDecimal stockInFactura = stockMap.get(articuloId);
        BigDecimal stockDatabase = getDatabaseCurrentStock(context, articuloId);
        return stockDatabase.subtract(stockInFactura);
    }

    /**
     * Returns true when stock is not controlled or nothing is ordered. Otherwise it returns false
     * at the first article whose stock minus ordered quantity is negative.
     */
    public boolean stockIsValid(Context context) throws DataException{
        if(!hasToControlStockForPedido(context)){
            return true;
        }
        if(this.stockMap == null || this.stockMap.isEmpty()){
            return true;
        }

        for(Integer articuloId : this.stockMap.keySet()){
            BigDecimal currentStock = getCurrentStockForArticle(context, articuloId);
            if(currentStock.compareTo(new BigDecimal(0)) < 0){
                return false;
            }
        }
        return true;
    }

    private void addPedidoArticuloWithoutValidations(PedidoArticulo pedidoArticulo) throws DataException {
        if(articleExistsInMap(pedidoArticulo.getArticuloId())){
            updateArticleStockInMapWithoutValidation(pedidoArticulo.getArticuloId(), pedidoArticulo.getCantidad());
        } else {
            addNewArticleStockToMapWithoutValidation(pedidoArticulo.getCantidad(), pedidoArticulo.getArticuloId());
        }
    }

    private void updateArticleStockInMapWithoutValidation(int articuloId, BigDecimal amount) throws DataException{
        BigDecimal articleStock = stockMap.get(articuloId);
        BigDecimal totalAmount = articleStock.add(amount);
        stockMap.put(articuloId, totalAmount);
    }

    private void addNewArticleStockToMapWithoutValidation(BigDecimal amount, int articuloId) throws DataException {
        stockMap.put(articuloId, amount);
    }
}
