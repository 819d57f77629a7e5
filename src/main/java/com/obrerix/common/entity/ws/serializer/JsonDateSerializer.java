/*
 * Writes a Date as a JSON string that wraps its epoch milliseconds in DATESTART and DATEEND
 * markers, logging and rethrowing generator IOExceptions.
 */
package com.obrerix.common.entity.ws.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brimeren.common.exception.logger.ExceptionLogger;

import java.io.IOException;
import java.util.Date;

public class JsonDateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		try {
			// For example, a Date 1500 milliseconds after the epoch is written as
			// *DATESTART*(1500)*DATEEND*.
			jgen.writeString(String.format("*DATESTART*(%s)*DATEEND*", String.valueOf(value.getTime())));
		} catch (IOException e) {
			ExceptionLogger.get().logException(e);
			throw e;
		}
	}

}
