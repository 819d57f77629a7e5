/*
 * Parses the service's /Date(milliseconds)/ text into a java.util.Date; null, empty or "null"
 * input gives null, and any other text throws.
 */
package com.obrerix.service.deserializer.util;

import java.util.Date;

public class Converter {
    private static final String DATE_JSON_FORMAT_REGEX = "\\/Date\\((([-0-9])+)\\)\\/";

    public static Date jsonDateStringToDate(String jsonDate) throws Exception {
        if (jsonDate != null && !jsonDate.equals("") && !jsonDate.equals("null")) {
            if (jsonDate.matches(DATE_JSON_FORMAT_REGEX)) {
                // The capture group keeps only the digits and signs, so "/Date(-86400000)/" gives
                // -86400000 ms, one day before the epoch.
                String newDateText = jsonDate.replaceAll(DATE_JSON_FORMAT_REGEX, "$1");
                return new Date(Long.valueOf(newDateText));
            } else {
                throw new Exception(String.format("Date JSON Format does not match: %s", jsonDate));
            }
        } else {
            return null;
        }
    }
}
