/*
 * Pulls the markup string stored under the "Html" key of a JSON response object.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.service.deserializer.GenericResponseDeserializer;

import org.json.JSONObject;

public class StockOnlineDeserializer extends GenericResponseDeserializer<String, JSONObject> {


    @Override
    public String parseResponse(JSONObject json) throws Exception {
        // getString throws JSONException when the "Html" key is missing.
        return json.getString("Html");
    }
}
