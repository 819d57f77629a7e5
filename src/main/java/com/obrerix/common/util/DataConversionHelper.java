package com.obrerix.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversiones entre los valores de las entidades y el texto que se guarda en la base de datos o
 * se muestra en pantalla. Los formatos compartidos son los de
 * {@link com.brimeren.common.util.DataConversionHelper}.
 */
public class DataConversionHelper {

	private static final int DEFAULT_DECIMALS = 2;

	/**
	 * Texto guardado de un importe: todos sus decimales, punto decimal y sin separador de miles.
	 */
	public static String convertBigDecimalToString(BigDecimal value) {
		return com.brimeren.common.util.DataConversionHelper.convertBigDecimalToString(value);
	}

	public static String convertBigDecimalToString(int decimals, BigDecimal value) {
		return com.brimeren.common.util.DataConversionHelper.convertBigDecimalToString(decimals, value);
	}

	public static String convertBigDecimalToString(BigDecimal value, int decimals) {
		return convertBigDecimalToString(decimals, value);
	}

	/**
	 * Importe para mostrar, con separador de miles y coma decimal, e.g. 1.234,50.
	 */
	public static String convertBigDecimalToStringCustomFormat(BigDecimal value) {
		return convertBigDecimalToStringCustomFormat(DEFAULT_DECIMALS, value);
	}

	public static String convertBigDecimalToStringCustomFormat(int decimals, BigDecimal value) {
		return com.brimeren.common.util.DataConversionHelper.convertBigDecimalToStringCustomFormat(decimals, value);
	}

	public static String convertBigDecimalToStringWithSeparators(int decimals, BigDecimal value) {
		return convertBigDecimalToStringCustomFormat(decimals, value);
	}

	public static String convertBigDecimalToStringPercentage(int decimals, BigDecimal value) {
		return value == null ? null : convertBigDecimalToStringCustomFormat(decimals, value) + "%";
	}

	/**
	 * Lee un importe guardado. Un texto nulo o vacio da null.
	 */
	public static BigDecimal convertStringToBigDecimal(String value) throws ParseException {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			throw new ParseException(value, 0);
		}
	}

	/**
	 * Lee un importe ingresado por el usuario, que puede usar coma decimal.
	 */
	public static BigDecimal convertStringToBigDecimalFixedFG(String value) throws ParseException {
		return convertStringToBigDecimal(value == null ? null : value.replace(',', '.'));
	}

	public static BigDecimal getBigDecimalWithFourDecimalsQuantity(BigDecimal value) {
		return value.setScale(4, RoundingMode.HALF_UP);
	}

	public static BigDecimal getBigDecimalWithCustomDecimalsQuantity(Integer decimals, BigDecimal value) {
		return value.setScale(decimals, RoundingMode.HALF_UP);
	}

	public static int convertBooleanToInteger(boolean value) {
		return com.brimeren.common.util.DataConversionHelper.convertBooleanToInteger(value);
	}

	public static boolean convertIntegerToBoolean(int value) {
		return com.brimeren.common.util.DataConversionHelper.convertIntegerToBoolean(value);
	}

	public static String convertCharDbToString(char value) {
		return com.brimeren.common.util.DataConversionHelper.convertCharDbToString(value);
	}

	/**
	 * Un texto nulo o vacio da el caracter 0.
	 */
	public static char convertStringToCharDatabase(String value) {
		Character result = com.brimeren.common.util.DataConversionHelper.convertStringToCharDatabase(value);
		return result == null ? '\0' : result;
	}

	public static String convertDateTimeDbToString(Date date) {
		return com.brimeren.common.util.DataConversionHelper.convertDateTimeDbToString(date);
	}

	/**
	 * Un texto nulo, vacio o que no es una fecha guardada da null.
	 */
	public static Date convertStringToDateTimeDatabase(String value) {
		try {
			return convertStringToDateDatabase(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String convertDateDbToString(Date date) {
		return convertDateTimeDbToString(date);
	}

	public static Date convertStringToDateDatabase(String value) throws ParseException {
		if (value == null || value.length() == 0) {
			return null;
		}
		return new SimpleDateFormat(com.brimeren.common.util.DataConversionHelper.DATE_TIME_DATABASE_FORMAT, Locale.US).parse(value);
	}

	public static String convertDateToStringUTC(Date date, SimpleDateFormat format) {
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	public static Integer convertStringToInteger(String value) {
		return (value == null || value.trim().length() == 0) ? null : Integer.valueOf(value.trim());
	}
}
