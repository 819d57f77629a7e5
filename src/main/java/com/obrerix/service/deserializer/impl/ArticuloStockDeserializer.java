/*
 * Converts a JSON array of stock rows into ArticuloStock objects in array order. ArticuloId,
 * DepositoId and StockActual are all required, and a missing key aborts the whole list.
 * StockActual is read as text and turned into a BigDecimal by DataConversionHelper.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticuloStockDeserializer extends GenericResponseDeserializer<List<ArticuloStock>, JSONArray> {

    @Override
    public List<ArticuloStock> parseResponse(JSONArray rows) throws Exception {
        List<ArticuloStock> articuloStockList = new ArrayList<ArticuloStock>();
        ArticuloStock unArticuloStock;
        JSONObject row;

        for (int i = 0; i < rows.length(); i++) {
            row = (JSONObject) rows.get(i);
            if (row != null) {
                unArticuloStock = new ArticuloStock();
                unArticuloStock.setArticuloId(row.getInt("ArticuloId"));
                unArticuloStock.setDepositoId(row.getInt("DepositoId"));
                // getString also accepts a numeric JSON value and returns its text, so either form
                // reaches the converter.
                unArticuloStock.setStockActual(DataConversionHelper.convertStringToBigDecimal(row.getString("StockActual")));

                articuloStockList.add(unArticuloStock);
            }
        }

        return articuloStockList;
    }

}
