package com.obrerix.service.deserializer.impl;

import com.obrerix.service.deserializer.GenericResponseDeserializer;

/**
 * Es quien deserializa la respuesta del servicio web
 * en un {@link Boolean} indicando si la clave proporcionada es valida o no
 */

public class ValidarClaveUsuarioDeserializer extends GenericResponseDeserializer<Boolean, Boolean> {
    /**
     * The web service reply is already a Boolean, so it is returned unchanged, and null stays
     * null.
     */
    @Override
    public Boolean parseResponse(Boolean requestResponse) throws Exception {

        return requestResponse;

    }
}
