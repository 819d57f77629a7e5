package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ws.UsuarioProgramaWS;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Data is the array of the names of the programs enabled for the user.
 */
public class UsuarioProgramaDeserializer extends GenericResponseDeserializer<UsuarioProgramaWS, JSONArray> {

    @Override
    public UsuarioProgramaWS parseResponse(JSONArray rows) throws Exception {
        List<String> programas = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            programas.add(rows.getString(i));
        }
        UsuarioProgramaWS usuarioProgramaWS = new UsuarioProgramaWS();
        usuarioProgramaWS.setProgramas(programas);
        return usuarioProgramaWS;
    }
}
