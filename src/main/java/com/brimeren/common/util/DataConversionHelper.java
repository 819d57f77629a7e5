/*
 * Stateless static conversions between entity values and the text or integer stored in database
 * columns. Methods taking an object map null to null; the number parsers also turn blank text into
 * null and wrap parse failures in DataConversionException, and the Double and Float parsers reuse
 * them. The date methods share one pattern, in local time or UTC.
 */
package com.brimeren.common.util;

import com.brimeren.common.exception.DataConversionException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversiones entre los atributos de las entidades y el texto de las columnas de la base de datos.
 */
public class DataConversionHelper {

    /**
     * The text carries no zone and no milliseconds, so the writing and reading methods decide the
     * zone and fractions of a second are lost.
     */
    public static final String DATE_TIME_DATABASE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String convertBigDecimalToString(BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /**
     * Rounds half up to the given scale before writing: with 2 decimals 1.005 becomes "1.01", and
     * with 3 decimals 1.5 becomes "1.500".
     */
    public static String convertBigDecimalToString(int decimals, BigDecimal value) {
        return value == null ? null : value.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Importe para mostrar, con separador de miles y coma decimal, e.g. 1.234,50.
     */
    public static String convertBigDecimalToStringCustomFormat(int decimals, BigDecimal value) {
        if (value == null) {
            return null;
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Min and max decimals are both fixed and rounding is HALF_UP, so with 0 decimals 1234.5
        // becomes "1.235"; Locale.US is only a base, since both separators are overwritten above.
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String convertBigDecimalToString(BigDecimal value, DecimalFormat format) {
        return value == null ? null : format.format(value);
    }

    public static String convertBigDecimalToString(BigDecimal value, DecimalFormatSymbols symbols) {
        if (value == null) {
            return null;
        }
        // No grouping, no minimum decimals and a maximum equal to the value's scale: 12.50 prints
        // as 12.5 ("12,5" with a ',' separator), and a negative scale such as 1.2E+3 prints 1200.
        DecimalFormat format = new DecimalFormat("0.#", symbols);
        format.setMaximumFractionDigits(Math.max(value.scale(), 0));
        return format.format(value);
    }

    public static BigDecimal convertStringToBigDecimal(String value) throws DataConversionException {
        // Trimmed first; null or whitespace-only text gives null, not zero.
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            // Exponent forms such as "1E3" are accepted; other invalid text is rethrown wrapped.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new DataConversionException(e);
        }
    }

    public static BigDecimal convertStringToBigDecimal(String value, DecimalFormat format) throws DataConversionException {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        // This sets the caller's format to return BigDecimal from parse(), and the setting stays
        // on that object after the call.
        format.setParseBigDecimal(true);
        try {
            // parse(String) only needs a number at the start of the text and ignores what follows
            // it.
            return (BigDecimal) format.parse(value.trim());
        } catch (ParseException e) {
            throw new DataConversionException(e);
        }
    }

    public static BigDecimal convertStringToBigDecimal(String value, DecimalFormatSymbols symbols) throws DataConversionException {
        return convertStringToBigDecimal(value, new DecimalFormat("0.#", symbols));
    }

    public static Integer convertBooleanToInteger(Boolean value) {
        return value == null ? null : (value ? 1 : 0);
    }

    public static Boolean convertIntegerToBoolean(int value) {
        // Only 1 is true; 0, 2 or -1 all give false.
        return value == 1;
    }

    public static String convertCharDbToString(char value) {
        return String.valueOf(value);
    }

    public static Character convertStringToCharDatabase(String value) {
        // Null or empty text gives null; longer text keeps only its first character, so "AB"
        // becomes 'A'.
        return (value == null || value.length() == 0) ? null : value.charAt(0);
    }

    /**
     * Fecha guardada, en hora local. Las funciones date() de SQLite lo entienden y se ordena
     * igual como texto que como fecha.
     */
    public static String convertDateTimeDbToString(Date date) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return date == null ? null : new SimpleDateFormat(DATE_TIME_DATABASE_FORMAT, Locale.US).format(date);
    }

    /**
     * Fecha guardada en UTC.
     */
    public static String convertStringToDateTimeDatabaseUTC(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_DATABASE_FORMAT, Locale.US);
        // UTC here and in the reader below lets the pair round-trip an instant to the second;
        // local-time text from the method above would come back shifted by the zone offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static Date convertStringToDateTimeDatabaseFromUTC(String value) throws DataConversionException {
        if (value == null || value.length() == 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_DATABASE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new DataConversionException(e);
        }
    }

    public static Double convertStringToDouble(String value) throws DataConversionException {
        // Shares the BigDecimal parser's null and error rules; doubleValue() may lose precision on
        // long values.
        BigDecimal result = convertStringToBigDecimal(value);
        return result == null ? null : result.doubleValue();
    }

    public static Double convertStringToDouble(String value, DecimalFormat format) throws DataConversionException {
        BigDecimal result = convertStringToBigDecimal(value, format);
        return result == null ? null : result.doubleValue();
    }

    public static Float convertStringToFloat(String value) throws DataConversionException {
        BigDecimal result = convertStringToBigDecimal(value);
        return result == null ? null : result.floatValue();
    }

    public static Float convertStringToFloat(String value, DecimalFormat format) throws DataConversionException {
        BigDecimal result = convertStringToBigDecimal(value, format);
        return result == null ? null : result.floatValue();
    }

    public static String convertDoubleToString(Double value) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 gives "0.1" rather
        // than its binary expansion, and 1.0E10 gives 10000000000.
        return value == null ? null : BigDecimal.valueOf(value).toPlainString();
    }

    public static String convertDoubleToString(Double value, DecimalFormat format) {
        return value == null ? null : format.format(value);
    }

    public static String convertFloatToString(Float value) {
        // Going through Float.toString keeps 0.1f as "0.1"; a NaN or infinite value makes the
        // BigDecimal constructor throw NumberFormatException.
        return value == null ? null : new BigDecimal(value.toString()).toPlainString();
    }

    public static String convertFloatToString(Float value, DecimalFormat format) {
        return value == null ? null : format.format(value);
    }
}
