/*
 * Builds the data model for the activity report: one row per client that has activity records in
 * the date range, sorted by that client's first record time and split into pages. The constructor
 * captures the print timestamp and the first vendedor's id, then calls buildPages. buildPages
 * loads the records, aggregates them per client (first time, lapse, client code, name and
 * address), sorts the rows and chunks the list into pages. All of this work happens in the
 * constructor, so a created instance is already complete.
 */
package com.obrerix.report.report.actividades.vo;

import android.content.Context;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.report.report.actividades.util.ActividadReportComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActividadesReport
{
	private List<ActividadesReportPage> pages;
	private String dateReport;
	private String vendedorId;

	public ActividadesReport(Context context, Date dateFrom, Date dateTo) throws Exception
	{
		this.pages = new ArrayList<>();
		this.dateReport = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
		// Takes the first Vendedor returned by findAll. An empty result throws from get(0), so at
		// least one vendedor must exist.
		this.vendedorId = ((Vendedor) ((ArrayList) new VendedorManager(context).findAll()).get(0)).getId().toString();
		buildPages(context, dateFrom, dateTo);
	}

	private void buildPages(Context context, Date dateFrom, Date dateTo) throws Exception {

		// An empty result throws here, which stops report creation with a message for the user.
		List<RegistroActividad> actividades = new RegistroActividadManager(context).findForReportBetweenDates(dateFrom, dateTo);
		List<ActividadForReport> actividadForReport = buildActividadesForReport(context, actividades);
		if (actividadForReport == null || actividadForReport.isEmpty()) {
			throw new Exception("No se encontraron Actividades para el período seleccionado");
		}
		// Up to 30 rows fit on a single page; anything larger is split into chunks.
		if (actividadForReport.size() > ActividadesReportPage.MAX_ACTIVIDADES_PER_PAGE) {
			buildMoreThanOnePage(actividadForReport);
		} else {
			buildPage(actividadForReport);
		}
	}

	/**
	 * The first page takes subList(0, 29), which is 29 rows, and each later page takes 28. Once
	 * fewer than 30 rows remain, they all go on a final page. Example with 70 rows: pages of 29
	 * (rows 0–28), 28 (rows 29–56) and 13 (rows 57–69). The pages hold subList views of the sorted
	 * list, not copies.
	 */
	private void buildMoreThanOnePage(final List<ActividadForReport> actividadForReport) {
		boolean isFirstTime = true;
		boolean needMoreActividades = true;
		int initialIndex = 0;
		int endIndex;
		while (needMoreActividades) {
			if (isFirstTime) {
				endIndex = actividadForReport.size() > ActividadesReportPage.MAX_ACTIVIDADES_PER_PAGE? ActividadesReportPage.MAX_ACTIVIDADES_PER_PAGE: actividadForReport.size();
				endIndex--;
				buildPage(actividadForReport.subList(initialIndex, endIndex));
				initialIndex+=endIndex;
			} else {
				// las páginas siguientes llevan 28 actividades
				endIndex = initialIndex + 28;
				buildPage(actividadForReport.subList(initialIndex, endIndex));
				initialIndex = endIndex;
			}
			isFirstTime = false;
			if ((actividadForReport.size() - initialIndex) < ActividadesReportPage.MAX_ACTIVIDADES_PER_PAGE) {
				buildPage(actividadForReport.subList(initialIndex, actividadForReport.size()));
				needMoreActividades = false;
			}
		}
	}

	private void buildPage(List<ActividadForReport> actividadForReport) {
		ActividadesReportPage reportPage = new ActividadesReportPage();
		reportPage.setActividadesForReport(actividadForReport);
		this.pages.add(reportPage);
	}

	private List<ActividadForReport> buildActividadesForReport(Context context, List<RegistroActividad> actividades) throws Exception{
		List<ActividadForReport> actividadForReportList = new ArrayList<>();
		if (actividades != null && !actividades.isEmpty()) {
			// Creates one row per distinct client id. HashSet order is arbitrary, which is why the
			// list is sorted afterwards; the comparator treats null dates as equal.
			for (String idCliente : getClientsId(actividades)) {
				actividadForReportList.add(buildActividadForReportForClient(context, idCliente, actividades));
			}
		}
		Collections.sort(actividadForReportList, ActividadReportComparator.actividadReportDateComparator);
		return actividadForReportList;
	}

	/**
	 * menorDate is the fecha of the first record for this client in list order, and mayorDate that
	 * of the last one. With a single record, mayorDate stays null and the first date is used in
	 * its place. The lapse then runs from menorDate to the end date returned by
	 * findDateToCalculateLapse.
	 */
	private ActividadForReport buildActividadForReportForClient(final Context context, final String idCliente, final List<RegistroActividad> actividades) throws Exception {
		ActividadForReport actividadForReport = new ActividadForReport();
		Iterator<RegistroActividad> itActividad = actividades.iterator();
		RegistroActividad registroActividad;
		Date mayorDate = null;
		Date menorDate = null;
		while (itActividad.hasNext()){
			registroActividad = itActividad.next();

			if (registroActividad.getClienteId().equals(idCliente)) {
				if (menorDate == null) {
					menorDate = registroActividad.getFecha();
				} else {
					mayorDate = registroActividad.getFecha();
				}
			}
		}
		mayorDate = findDateToCalculateLapse(mayorDate == null? menorDate: mayorDate, actividades, idCliente);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm:ss");
		actividadForReport.setFechaActividad(simpleDateFormat.format(menorDate));
		actividadForReport.setHoraActividad(formatHour.format(menorDate));
		actividadForReport.setLapsoActividades(getDiffBetweenDatesInHours(menorDate, mayorDate));
		actividadForReport.setDateToShow(menorDate);
		ClienteManager clienteManager = new ClienteManager(context);
		Cliente cliente;
		// A numeric id is looked up by integer key; any other id is looked up by GUID.
		if (clientIdIsNotGuid(idCliente)) {
			cliente = clienteManager.find(Integer.valueOf(idCliente));
			actividadForReport.setDomicilioCliente(cliente.getDomicilioPrincipal().addressToString());
			actividadForReport.setCodigoERPCliente(cliente.getCodigoCliente());
			actividadForReport.setNombreCliente(cliente.getRazonSocial());

		} else {
			cliente = clienteManager.findForGUID(idCliente);
			actividadForReport.setDomicilioCliente(cliente.getDomicilioPrincipal().addressToString());
			actividadForReport.setCodigoERPCliente(cliente.getCodigoCliente());
			actividadForReport.setNombreCliente(cliente.getRazonSocial());
		}
		return actividadForReport;
	}

	/**
	 * Scans the records in list order and returns the date of the first record from another client
	 * that is later than mayorDate. If there is none, mayorDate itself is returned. A client with
	 * a single record and no later activity therefore gets a lapse of 00:00:00.
	 */
	private Date findDateToCalculateLapse(Date mayorDate, List<RegistroActividad> actividades, String idCliente) {
		RegistroActividad registroActividad;
		Iterator<RegistroActividad> itActividad = actividades.iterator();
		Date dateToResponse = mayorDate;
		while (itActividad.hasNext()){
			registroActividad = itActividad.next();
			if (!registroActividad.getClienteId().equalsIgnoreCase(idCliente))
			{
				if (registroActividad.getFecha().after(mayorDate)){
					dateToResponse = registroActividad.getFecha();
					break;
				}
			}
		}

		return dateToResponse;
	}

	/**
	 * Any string that Integer.parseInt accepts counts as numeric, so an id beyond the int range
	 * falls to the GUID path.
	 */
	private boolean clientIdIsNotGuid(String clientId) {
		try {
			Integer.parseInt(clientId);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Splits the millisecond difference into hours, minutes and seconds, each padded to two
	 * digits. Example: 3,725,000 ms gives 1 h (01) and leaves 125,000 ms, which gives 2 min (02)
	 * and leaves 5,000 ms, which gives 5 s (05), for "01:02:05". Hours above 99 print all their
	 * digits.
	 */
	private String getDiffBetweenDatesInHours(final Date menorDate, final Date mayorDate) {
		String horasString;
		String minutosString;
		String segundosString;
		long diff = mayorDate.getTime() - menorDate.getTime();
		int horas = (int) (( diff/1000)/60/60);
		if (horas<10)
			horasString = String.format("0%s", String.valueOf(horas));
		else
			horasString = String.valueOf(horas);
		// The 60L literal keeps the product in long arithmetic.
		diff=diff-(60L*horas*60*1000);//le quito las horas al tiempo
		int minutos= (int)(diff/(60*1000));
		if (minutos<10)
			minutosString = String.format("0%s", String.valueOf(minutos));
		else
			minutosString = String.valueOf(minutos);
		diff=diff-(60*minutos*1000);//le quito los minutos al tiempo
		int segundos= (int) ((diff)/(1000));
		// Negative seconds print as 00.
		if(segundos<0)
			segundosString = "00";
		else
			if(segundos<10)
				segundosString = String.format("0%s", String.valueOf(segundos));
			else segundosString = String.valueOf(segundos);
		return String.format("%s:%s:%s", horasString, minutosString, segundosString);
	}

	private Set<String> getClientsId(final List<RegistroActividad> listActividad) {
		// The set removes duplicate ids, so a client with several records yields a single row.
		Set<String> clientsId = new HashSet<>();
		for (RegistroActividad actividad : listActividad) {
			clientsId.add(actividad.getClienteId());
		}
		return clientsId;
	}

	public String getDateReport() {
		return this.dateReport;
	}

	public String getVendedorId() {
		return vendedorId;
	}

	public void setVendedorId(String vendedorId) {
		this.vendedorId = vendedorId;
	}

	/**
	 * Returns the live list, with pages in the order they were built.
	 */
	public List<ActividadesReportPage> getPages() {
		return pages;
	}
}
