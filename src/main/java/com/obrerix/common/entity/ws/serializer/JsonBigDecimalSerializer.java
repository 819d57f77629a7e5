/*
 * Serializes a BigDecimal as a JSON string with exactly four decimals, rounded half up, with no
 * grouping separators and a dot as decimal point; an IOException from the generator is logged and
 * rethrown.
 */
package com.obrerix.common.entity.ws.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brimeren.common.exception.logger.ExceptionLogger;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class JsonBigDecimalSerializer extends JsonSerializer<BigDecimal> {
	@Override
	public void serialize(BigDecimal value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		try {
			// Rounding before formatting applies the half-up rule, so 1.23455 becomes 1.2346 and 7
			// becomes 7.0000.
			BigDecimal scaled = value.setScale(4, BigDecimal.ROUND_HALF_UP);
            DecimalFormat df = new DecimalFormat();
		    df.setMaximumFractionDigits(4);
		    df.setMinimumFractionDigits(4);
		    df.setGroupingUsed(false);
            // US symbols make the output the same on every device locale, so 1234.5 is written as
            // 1234.5000 and never with a comma.
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
            df.setDecimalFormatSymbols(symbols);
            jgen.writeString(df.format(scaled));
		} catch (IOException e) {
			ExceptionLogger.get().logException(e);
			throw e;
		}
	}

}
