package com.obrerix.common.util;

import com.brimeren.common.exception.logger.ExceptionLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

	public static Date getDayMonthAndYear(Date date) {
		// Format-then-parse with a date-only pattern drops the time, giving local midnight of that
		// day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateText = sdf.format(date);
		try {
			return sdf.parse(dateText);
		} catch (ParseException e) {
			ExceptionLogger.get().logException(e);
			return null;
		}
	}

	public static boolean dateIsAfterNowCompareWithoutHours(Date date) {
		Date currentDate = DateHelper.getDayMonthAndYear(new Date());
		// Compares against today's midnight, so any moment today counts as after now.
		return date.getTime() >= currentDate.getTime();
	}

	public static boolean isActive(Date dateFrom, Date dateTo) {
		if (dateFrom != null) {
			// Start date is in future
			if (dateFrom.compareTo(new Date()) > 0) {
				return false;
			}
		}

		// Still active
		if (dateTo == null)
			return true;

		// End date is not before today; a tax or discount ending today is active all day
		return dateIsAfterNowCompareWithoutHours(dateTo);
	}
}
