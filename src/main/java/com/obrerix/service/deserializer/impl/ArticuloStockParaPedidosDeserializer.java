/*
 * Reads the same three required keys as the plain stock deserializer, ArticuloId, DepositoId and
 * StockActual, but fills ArticuloStockParaPedidos objects instead.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticuloStockParaPedidosDeserializer extends GenericResponseDeserializer<List<ArticuloStockParaPedidos>, JSONArray> {

    @Override
    public List<ArticuloStockParaPedidos> parseResponse(JSONArray rows) throws Exception {
        List<ArticuloStockParaPedidos> articuloStockList = new ArrayList<ArticuloStockParaPedidos>();
        ArticuloStockParaPedidos unArticuloStock;
        JSONObject row;

        // Rows keep the array's order, and a missing key in any row throws and aborts the entire
        // list.
        for (int i = 0; i < rows.length(); i++) {
            row = (JSONObject) rows.get(i);
            if (row != null) {
                unArticuloStock = new ArticuloStockParaPedidos();
                unArticuloStock.setArticuloId(row.getInt("ArticuloId"));
                unArticuloStock.setDepositoId(row.getInt("DepositoId"));
                unArticuloStock.setStockActual(DataConversionHelper.convertStringToBigDecimal(row.getString("StockActual")));

                articuloStockList.add(unArticuloStock);
            }
        }

        return articuloStockList;
    }

}
