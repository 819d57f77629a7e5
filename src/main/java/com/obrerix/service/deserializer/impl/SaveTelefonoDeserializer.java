/*
 * Converts a plain-text response body into an Integer value.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.service.deserializer.GenericResponseDeserializer;

public class SaveTelefonoDeserializer extends GenericResponseDeserializer<Integer, String> {

    @Override
    public Integer parseResponse(String entityToDeserialize) throws Exception {

        // Text such as "-7" parses to -7; null, empty or non-digit text throws
        // NumberFormatException.
        return Integer.valueOf(entityToDeserialize);
    }
}
