/*
 * Rewrites a string that holds a date in the UI format as a yyyyMMddHHmmss string; a value that
 * does not parse is written unchanged, and generator IOExceptions are logged and rethrown.
 */
package com.obrerix.common.entity.ws.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClasificadorDocumento;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonClasificadorValorSerializer extends JsonSerializer<String> {
    @Override
    public void serialize(String value, JsonGenerator jgen, SerializerProvider sp) throws IOException {
        try {
            Date date = ClasificadorDocumento.SIMPLE_DATE_FORMAT_FOR_UI.parse(value);
            jgen.writeString(new SimpleDateFormat("yyyyMMddHHmmss").format(date));
        } catch (ParseException pe) {
            jgen.writeString(value);
        } catch (IOException e) {
            ExceptionLogger.get().logException(e);
            throw e;
        }
    }
}
