/*
 * Returns the raw string response unchanged, with no parsing, trimming or validation of any kind.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.service.deserializer.GenericResponseDeserializer;

public class InstanceURLDeserializer extends GenericResponseDeserializer<String, String>  {

    @Override
    public String parseResponse(String response)
            throws Exception {
        return response;
    }
}
