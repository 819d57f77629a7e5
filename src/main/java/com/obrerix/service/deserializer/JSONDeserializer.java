/*
 * Contract for turning a web-service method's raw response text into a WSResponse.
 */
package com.obrerix.service.deserializer;

import com.obrerix.common.entity.ws.WSResponse;

public interface JSONDeserializer {
    WSResponse deserialize(final String methodName, String info);
}
