/*
 * Turns the JSON text returned by a web-service call into a WSResponse envelope, leaving payload
 * conversion to subclasses through parseResponse. deserialize reads the optional Result,
 * TotalPages, Messages and Data keys. Null input and any exception, including one thrown while
 * parsing the payload, become a failed WSResponse whose message ends with the method name, so
 * callers get an object instead of an exception.
 */
package com.obrerix.service.deserializer;

import android.util.Log;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ws.WSResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GenericResponseDeserializer<ReturnObj, JsonObjToDeserialize> implements JSONDeserializer {

    public GenericResponseDeserializer() {
    }

    @Override
    public WSResponse deserialize(final String methodName, String info) {
        JSONObject object;
        WSResponse responseObject = new WSResponse();
        if (info != null) {
            try {
                object = new JSONObject(info);
                responseObject = new WSResponse();
                // The method name is recorded only on this path; the null-input response carries
                // it only inside its message text.
                responseObject.setMethodName(methodName);

                if (object.has("Result")) {
                    responseObject.setResult(object.getBoolean("Result"));
                }

                if (object.has("TotalPages")) {
                    // The mere presence of TotalPages marks the response as paginated.
                    responseObject.setPaginatedResponse(true);
                    responseObject.setTotalPages(object.getInt("TotalPages"));
                }

                if (object.has("Messages") && !object.isNull("Messages")) {
                    JSONArray rows = object.getJSONArray("Messages");
                    // An empty Messages array leaves the response's messages untouched.
                    if (rows != null && rows.length() > 0) {
                        List<String> messages = new ArrayList<String>();
                        for (int i = 0; i < rows.length(); i++) {
                            messages.add(rows.optString(i));
                        }
                        responseObject.setMessages(messages);
                    }
                }

                if (responseObject.success()) {
                    if (object.has("Data") && !object.isNull("Data")) {
                        // Arrays, objects and strings are fetched with their typed getters, and
                        // numbers or booleans pass as the raw value. The cast is unchecked, so a
                        // mismatched type fails only inside the subclass's parseResponse, where
                        // the catch below handles it.
                        responseObject.setObjectResponse(parseResponse((JsonObjToDeserialize) (object.get("Data") instanceof JSONArray ? object.getJSONArray("Data") :
                                (object.get("Data") instanceof JSONObject ? object.getJSONObject("Data") :
                                        (object.get("Data") instanceof String ? object.getString("Data") : object.get("Data"))))));
                    }
                } else if (object.has("Data") && !object.isNull("Data")) {
                    // On failure only a string Data reaches parseResponse as that string; any
                    // other type is passed as null.
                    responseObject.setObjectResponse(parseResponse((JsonObjToDeserialize) (object.get("Data") instanceof String ? object.getString("Data") : null)));
                }

            } catch (Exception e) {
                ExceptionLogger.get().logException(e);
                e.printStackTrace();
                Log.e("Deserialize", "Error: WS ->" + methodName);
                // Appended after any messages already read from the reply, and Result is forced to
                // false.
                responseObject.addMessage("Ocurrió un error al intentar conectarse. Verifique su conexión e intente nuevamente. " + methodName);
                responseObject.setResult(false);
            }
        } else {
            Log.e("Deserialize", "Error: WS ->" + methodName);
            responseObject.addMessage("No pudo establecerse una conexión con el Servidor. Intente nuevamente." + methodName);
            responseObject.setResult(false);
        }
        return responseObject;
    }

    public abstract ReturnObj parseResponse(JsonObjToDeserialize json) throws Exception;
}
