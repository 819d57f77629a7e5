/*
 * Asks the SaaS web service for the instance URL of a tenant code, sending the code as the single
 * "tenantCode" parameter and parsing the reply with InstanceURLDeserializer into a WSResponse.
 */
package com.obrerix.service;

import com.brimeren.service.web.WebServiceParameters;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.service.deserializer.impl.InstanceURLDeserializer;

import java.io.IOException;

public class SaaSWebServiceInteractor extends BaseJSONServiceInteractor {

    /**
     * Begins with a slash because executeWebService concatenates it directly onto the base URL, so
     * that URL should not end with one.
     */
    private static final String GET_INSTANCE_URL_BY_TENANT_CODE = "/GetInstanceURLByTenantCode";

    public SaaSWebServiceInteractor(String SaaSServiceURL) {
        super(SaaSServiceURL);
    }

    //=========================================
    // Metodos Generales del WS SaaS
    //=========================================
    public WSResponse getInstanceURLByTenantCode(String tenantCode) throws IOException {
        WebServiceParameters ws = new WebServiceParameters();
        ws.addParam("tenantCode", tenantCode);
        return executeWebService(GET_INSTANCE_URL_BY_TENANT_CODE, ws, new InstanceURLDeserializer());
    }

}
