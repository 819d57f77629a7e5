/*
 * Reads a single JSON object holding Token and ServerUTCDate into an ObtenerTokenWS, and returns
 * null when the response itself is null.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import org.json.JSONObject;

public class ObtenerTokenUTCDeserializer extends GenericResponseDeserializer<ObtenerTokenWS, JSONObject>  {

    @Override
    public ObtenerTokenWS parseResponse(JSONObject response)
            throws Exception {
        ObtenerTokenWS obtenerTokenWS = null;

        if(response != null) {
            obtenerTokenWS =  new ObtenerTokenWS();
            obtenerTokenWS.setToken(response.getString("Token"));
            // The server date stays a raw string; it is not converted to a date here.
            obtenerTokenWS.setServerUTCDate(response.getString("ServerUTCDate"));
        }
        return obtenerTokenWS;
    }
}
