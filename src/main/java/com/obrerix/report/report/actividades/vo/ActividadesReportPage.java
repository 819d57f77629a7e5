/*
 * Holds the rows drawn on one PDF page; ActividadesReport fills it with a slice of the sorted
 * rows.
 */
package com.obrerix.report.report.actividades.vo;

import java.util.ArrayList;
import java.util.List;

public class ActividadesReportPage 
{

	private List<ActividadForReport> actividadesForReport;

	/**
	 * Threshold ActividadesReport uses to decide whether to split; its chunks put 29 rows on the
	 * first page and 28 on middle pages.
	 */
	public static final int MAX_ACTIVIDADES_PER_PAGE = 30;

	public ActividadesReportPage()
	{
		this.actividadesForReport = new ArrayList<>();
	}

	public void addActividadForReport(ActividadForReport actividadForReport)
	{
		this.actividadesForReport.add(actividadForReport);
	}

	public List<ActividadForReport> getActividadesForReport() 
	{
		return this.actividadesForReport;
	}

	/**
	 * Replaces the list by reference, so a subList view passed in stays tied to its backing list.
	 */
	public void setActividadesForReport(List<ActividadForReport> actividadesForReport) {
		this.actividadesForReport = actividadesForReport;
	}
	
}
