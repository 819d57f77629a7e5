package com.obrerix.report.report.actividades.util;

import com.obrerix.report.report.actividades.vo.ActividadForReport;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts report rows by their start date and time.
 */
public class ActividadReportComparator {

	/**
	 * Ordena de forma ascendente por fecha y hora. Si alguna de las fechas
	 * es nula devuelve 0.
	 */
	public static Comparator<ActividadForReport> actividadReportDateComparator = new Comparator<ActividadForReport>() {

		@Override
		public int compare(ActividadForReport o1, ActividadForReport o2) {

			Date date1 = o1.getDateToShow();
			Date date2 = o2.getDateToShow();
			// When either date is null the pair counts as equal, so rows without a date keep no
			// defined position.
			if (date1 != null && date2 != null) {
				return date1.compareTo(date2);
			} else {
				return 0;
			}
		}
	};
}
