package com.obrerix.service;

import com.brimeren.service.web.JSONServiceInteractor;
import com.brimeren.service.web.WebServiceParameters;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.service.deserializer.JSONDeserializer;

import java.io.IOException;

/**
 * Each web service method is reached by appending its name to serviceURL.
 */
public abstract class BaseJSONServiceInteractor extends JSONServiceInteractor {

    /**
     * <b>serviceURL</b> contiene la direccion del servidor donde se encuentra la aplicacion web
     */
    private String serviceURL;

    protected BaseJSONServiceInteractor(String serviceURL) {
        super();
        this.serviceURL = serviceURL;
    }

    /**
     * Leaves serviceURL null, so executeWebService needs a subclass constructor that passes a URL.
     */
    public BaseJSONServiceInteractor() {
        super();
    }

    /**
     * Ejecuta el llamado al WebServices indicado como parametro
     *
     * @param methodName   Nombre del metodo del WebServices al que se le hara el llamado
     * @param ws           Inforcion a enviar al WebServices
     * @param deserializer Implementacion para deserializar la respuesta recibida del WebServices
     * @return Objeto con la respuesta o excepcion ocurrida, aplicando el deserializer indicado como
     * parametro
     * @throws IOException
     */
    protected WSResponse executeWebService(String methodName, WebServiceParameters ws, JSONDeserializer deserializer) throws IOException {
        // The two parts are joined with no separator, so method names carry their own leading
        // slash.
        String functionURL = serviceURL.concat(methodName);
        String responseString = write(functionURL, ws);
        // The deserializer gets methodName to use in its log and error messages.
        return deserializer.deserialize(methodName, responseString);
    }
}
