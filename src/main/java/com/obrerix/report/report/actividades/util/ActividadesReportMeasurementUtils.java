/*
 * Fixed PDF coordinates for the activity report layout. They are in PDF user-space units, where y
 * grows upward, so the header at y 832 sits above the title at 792 and the table, which starts at
 * 772.
 */
package com.obrerix.report.report.actividades.util;

public class ActividadesReportMeasurementUtils {

	/* Datos de cabecera */
	public static final float X_FECHA   = 10;
	public static final float Y_FECHA   = 832;
	public static final float X_VENDEDOR_ID = 518;
	public static final float Y_VENDEDOR_ID   = 832;
	public static final float Y_TITULO_REPORTE = 792;
	public static final float X_TITULO_REPORTE = 227;
	public static final float Y_START_TABLE = 772;
	/**
	 * Column x positions shared by the header titles and the row cells, so that the columns align.
	 */
	public static final Float X_ENCABEZADO_CODIGO = 10f;
	public static final Float X_ENCABEZADO_NOMBRE_CLIENTE = 45f;
	public static final Float X_ENCABEZADO_DOMICILIO_CLIENTE = 195f;
	public static final Float X_ENCABEZADO_FECHA = 455f;
	public static final Float X_ENCABEZADO_HORA = 505f;
	public static final Float X_ENCABEZADO_LAPSO = 545f;

	public static final float Y_HEIGHT_FOR_TABLE_HEADER = 30;
	/**
	 * Vertical step between table rows; it is also the height of the shaded header band.
	 */
	public static final float Y_HEIGHT_FOR_TABLE_ROW = 15;
	public static final float X_START_TABLE = 10;
	public static final float X_END_TABLE = 585;

}
