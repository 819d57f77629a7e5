package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.VendedorCliente;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one VendedorCliente per array element. idVendedorCliente is left null: it is the local
 * key given when the row is stored.
 */
public class VendedorClienteDeserializer extends GenericResponseDeserializer<List<VendedorCliente>, JSONArray> {

    @Override
    public List<VendedorCliente> parseResponse(JSONArray rows) throws Exception {
        List<VendedorCliente> vendedorClienteList = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.getJSONObject(i);
            if (json != null) {
                VendedorCliente vendedorCliente = new VendedorCliente();
                vendedorCliente.setClienteId(json.getInt("ClienteId"));
                vendedorCliente.setUsuarioId(json.getInt("UsuarioId"));
                vendedorClienteList.add(vendedorCliente);
            }
        }
        return vendedorClienteList;
    }
}
