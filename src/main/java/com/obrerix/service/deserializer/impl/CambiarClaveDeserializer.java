/*
 * Ignores the Data payload and returns true whenever it is called, leaving the outcome to the
 * envelope's Result.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.service.deserializer.GenericResponseDeserializer;

import org.json.JSONObject;

public class CambiarClaveDeserializer extends GenericResponseDeserializer<Boolean, JSONObject> {

    @Override
    public Boolean parseResponse(JSONObject row) throws Exception {
        return true;
    }

}
