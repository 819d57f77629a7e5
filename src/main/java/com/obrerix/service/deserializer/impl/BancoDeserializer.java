/*
 * Converts a JSON array of bank rows into Banco objects in array order. BancoId, CodigoBCRA,
 * Descripcion and Habilitado are all required, and any missing key aborts the list.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Banco;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BancoDeserializer extends GenericResponseDeserializer<List<Banco>, JSONArray> {

    @Override
    public List<Banco> parseResponse(JSONArray rows) throws Exception {
        List<Banco> BancoList = new ArrayList<Banco>();
        Banco unBanco;
        JSONObject row;
        for (int i = 0; i < rows.length(); i++) {
            // getJSONObject throws for an entry that is not an object.
            row = rows.getJSONObject(i);

            if (row != null) {
                unBanco = new Banco();

                unBanco.setBancoId(row.getInt("BancoId"));
                unBanco.setCodigoBCRA(row.getString("CodigoBCRA"));
                unBanco.setDescripcion(row.getString("Descripcion"));
                unBanco.setHabilitado(row.getBoolean("Habilitado"));

                BancoList.add(unBanco);
            }
        }

        return BancoList;
    }

}
