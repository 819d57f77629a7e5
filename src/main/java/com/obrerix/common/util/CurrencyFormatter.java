/*
 * Turns BigDecimal amounts into text by passing a fixed decimal count, or none, to
 * DataConversionHelper, which does all the formatting.
 */
package com.obrerix.common.util;

import java.math.BigDecimal;

public class CurrencyFormatter {

	public static String toStringWithTwoDecimals(BigDecimal value) {
		return DataConversionHelper.convertBigDecimalToString(2, value);
	}

	public static String toStringWithFourDecimals(BigDecimal value) {
		return DataConversionHelper.convertBigDecimalToString(4, value);
	}

	/**
	 * Unlike the others, this passes no decimal count, so precision is left to the helper's custom
	 * format.
	 */
	public static String toStringWithCustomFormat(BigDecimal value) {
		return DataConversionHelper.convertBigDecimalToStringCustomFormat(value);
	}

	public static String toStringWithCustomFormatFourDecimals(BigDecimal value) {
		return DataConversionHelper.convertBigDecimalToStringCustomFormat(4, value);
	}

}
