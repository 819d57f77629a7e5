package com.obrerix.report.report.cobros.util;

/**
 * Clase que contiene todas las mediciones utilizadas en el reporte de cobros
 */
public class CobrosReportMeasurementUtils
{
  /**
   * Medidas generales para el recibo
   */
  public static final float X_START_TABLE = 10;
  /**
   * The table spans 822 units, from 10 to 832; the column positions below all fall inside that
   * range.
   */
  public static final float X_END_TABLE = 832;
  
  /**
   * Medidas para la cabecera de tabla de valores
   */
  public static final Float X_ENCABEZADO_FECHA = 10f;
  public static final Float X_ENCABEZADO_NRO_COMPROBANTE = 70f;
  public static final Float X_ENCABEZADO_TIPO = 160f;
  public static final Float X_ENCABEZADO_CLIENTE = 210f;
  public static final Float X_EFECTIVO_TO_RIGHT = 548f;
  public static final Float X_CHEQUE_TO_RIGHT = 628f;
  public static final Float X_RETENCIONES_TO_RIGHT = 705f;
  public static final Float X_OTROS_TO_RIGHT = 780f;
  public static final float Y_HEADER_TABLA_VALORES_FOR_VALORES_PAGE = 525f;
  public static final float Y_HEIGHT_FOR_TABLE_HEADER = 30f;
 
  /**
   * Medidas de impuestos y renglones para tabla de totales
   */
  public static final Float X_IMPORTES_TOTALES_AMOUNT_TO_RIGHT = 585f;
  /**
   * This sits 50 units away from the header of the valores pages (575 against 525).
   */
  public static final float Y_HEADER_TABLA_VALORES_FOR_TOTALES_PAGE = 575f;
  public static final float Y_HEIGHT_FOR_TABLE_ROW = 15f;
  
  /**
   * Coordenadas para la fecha de creacion del informe
   */
  public static final float Y_FECHA = 585f;
  public static final float X_FECHA = 10f;
  
  /**
   * Coordenadas para el vendedorId
   */
  public static final float X_VENDEDOR_ID = 765;
  /**
   * This has the same height as Y_FECHA, so the creation date and the vendedor id share one line,
   * with the date at x 10 and the id at x 765.
   */
  public static final float Y_VENDEDOR_ID = 585;
  
  /**
   * Coordenadas para el titulo del reporte
   */
  public static final float X_TITULO_REPORTE = 375; 
  public static final float Y_TITULO_REPORTE = 545;
  
  /**
   * Coordenadas para la fila de totales generales del reporte
   */
  public static final float Y_ROW_TOTALES = 560f;
  public static final float X_IMPORTES_TOTALES = 270f;
}
