/*
 * Holds the fixed layout numbers for a receipt report as public static final constants: x/y
 * coordinates for header fields, column positions for each table group, row and header heights,
 * spacings, and a character limit for observation lines. Many column constants are defined from
 * earlier ones, so TRANSFERENCIAS, TARJETAS, RETENCIONES, MERCADO PAGO and part of COMPROBANTES
 * APLICADOS inherit EFECTIVO positions through a chain of references. Every field is a primitive
 * with a constant initializer, so Java inlines its value into classes that read it. A changed
 * number takes effect there only after those classes are recompiled.
 */
package com.obrerix.report.recibo;

/**
 * com.obrerix.report.recibo
 * <p/>
 * List with all coords for all lines/columns, height of lines, etc
 */
public class ReciboMeasurementUtils {

    //X START/END TABLE
    public static final float X_START_OBSERVATIONS = 47;
    /**
     * X_START_TABLE and X_END_TABLE bound the table width: 550 - 47 = 503 units. Each
     * IMPORTE_LOCAL value column below sits at that same 550.
     */
    public static final float X_START_TABLE = 47;
    public static final float X_START_TABLE_TOTAL = 60;
    public static final float X_TOTAL_IMPORTE = 277;
    public static final float X_END_TABLE = 550;

    //Y START/END TABLE
    public static final float Y_START_COORDS_FOR_FIRST_PAGE = 650;
    /**
     * The later-page start (795) equals Y_NOMBRE_COMERCIAL_EMPRESA, while the first page starts at
     * 650, below the header rows ending at 676. Against Y_END_COORDS_FOR_PAGE (100), that gives
     * spans of 550 on the first page and 695 on later pages.
     */
    public static final float Y_START_COORDS_FOR_OTHER_PAGE = 795;
    public static final float Y_HEIGHT_FOR_TABLE_HEADER = 30;
    /**
     * As a worked span: (650 - 100 - 30) / 13 = 40 rows under one header on the first page, and
     * (795 - 100 - 30) / 13 ≈ 51.2, so 51 whole rows on later pages.
     */
    public static final float Y_HEIGHT_FOR_TABLE_ROW = 13;
    /**
     * Observation lines are 12 high, one less than a table row.
     */
    public static final float HEIGHT_OBSERVATIONS_LINE = 12f;
    public static final float Y_PAGO_A_CUENTA = 15;
    public static final float X_PAGO_A_CUENTA_LABEL = 53;

    //HEADER RECIBO
    public static final float Y_NOMBRE_COMERCIAL_EMPRESA = 795;
    /**
     * Header y values fall from 795 to 676 in declaration order. Fractional ones such as 761.5f
     * need the f suffix, because a bare decimal literal is a double and would not compile into a
     * float field.
     */
    public static final float X_NOMBRE_COMERCIAL_EMPRESA = 166;
    public static final float Y_DIRECCION_EMPRESA = 783;
    public static final float X_DIRECCION_EMPRESA = 166;
    public static final float Y_CUIT_EMPRESA = 761.5f;
    public static final float X_CUIT_EMPRESA = 200;
    public static final float Y_FECHA = 752;
    public static final float X_FECHA = 405;
    public static final float Y_CLIENTE_NOMBRE = 730;
    public static final float X_CLIENTE_NOMBRE = 90;
    public static final float Y_CLIENTE_CUIT = 719.5f;
    public static final float X_CLIENTE_CUIT = 80;
    public static final float Y_DESCRIPCION = 698;
    public static final float X_DESCRIPCION = 110;
    public static final float Y_MONEDA_ORIGEN = 676;
    public static final float X_MONEDA_ORIGEN = 125;
    public static final float X_IMPORTE_ORIGEN_LABEL = 170;
    public static final float X_IMPORTE_ORIGEN = 245;
    public static final float X_LABEL_NO_CONGELA_PRECIOS = 50;
    /**
     * Shares y 676 with Y_MONEDA_ORIGEN and Y_TOTAL_IMPORTE, so moneda, cotizacion and the totals
     * sit on one row and are separated only by their x values.
     */
    public static final float Y_COTIZACION = 676;
    public static final float X_COTIZACION = 400;
    /**
     * Equal to X_COTIZACION (400), so text placed with both must differ in y to avoid overlap.
     */
    public static final float X_IMPORTE_LOCAL_LABEL = 400;
    public static final float X_IMPORTE_LOCAL = 458;
    public static final float Y_RECIBO_O_SOLICITUD_COBRO = 775;
    public static final float X_RECIBO_O_SOLICITUD_COBRO = 371;

    //CHEQUES RECIBIDOS
    public static final float X_TABLE_FECHA_CHEQUE_RECIBIDO_HEADER = X_START_TABLE;
    /**
     * Each column has a _HEADER and a value constant. FECHA, NUMERO and BANCO reuse the header x,
     * while the amount columns shift right (410→475, 300→360, 490→550). By x the order is FECHA,
     * NUMERO, BANCO, COTIZACION, IMPORTE_ORIGEN, IMPORTE_LOCAL, which differs from the declaration
     * order.
     */
    public static final float X_TABLE_FECHA_CHEQUE_RECIBIDO = X_TABLE_FECHA_CHEQUE_RECIBIDO_HEADER;
    public static final float X_TABLE_BANCO_CHEQUE_RECIBIDO_HEADER = 165;
    public static final float X_TABLE_BANCO_CHEQUE_RECIBIDO = X_TABLE_BANCO_CHEQUE_RECIBIDO_HEADER;
    public static final float X_TABLE_NUMERO_CHEQUE_RECIBIDO_HEADER = 100;
    public static final float X_TABLE_NUMERO_CHEQUE_RECIBIDO = X_TABLE_NUMERO_CHEQUE_RECIBIDO_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_CHEQUE_RECIBIDO_HEADER = 410;
    public static final float X_TABLE_IMPORTE_ORIGEN_CHEQUE_RECIBIDO = 475;
    public static final float X_TABLE_COTIZACION_CHEQUE_RECIBIDO_HEADER = 300;
    public static final float X_TABLE_COTIZACION_CHEQUE_RECIBIDO = 360;
    public static final float X_TABLE_IMPORTE_LOCAL_CHEQUE_RECIBIDO_HEADER = 490;
    public static final float X_TABLE_IMPORTE_LOCAL_CHEQUE_RECIBIDO = 550;

    // EFECTIVO
    public static final float X_TABLE_MONEDA_EFECTIVO_HEADER = X_START_TABLE;
    /**
     * EFECTIVO repeats the cheque amount positions as separate literals, so editing one group does
     * not move the other.
     */
    public static final float X_TABLE_MONEDA_EFECTIVO = X_TABLE_MONEDA_EFECTIVO_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_EFECTIVO_HEADER = 410;
    public static final float X_TABLE_IMPORTE_ORIGEN_EFECTIVO = 475;
    public static final float X_TABLE_COTIZACION_EFECTIVO_HEADER = 300;
    public static final float X_TABLE_COTIZACION_EFECTIVO = 360;
    public static final float X_TABLE_IMPORTE_LOCAL_EFECTIVO_HEADER = 490;
    public static final float X_TABLE_IMPORTE_LOCAL_EFECTIVO = 550;

    // TRANSFERENCIAS
    public static final float X_TABLE_MONEDA_TRANSFERENCIAS_HEADER = X_TABLE_MONEDA_EFECTIVO_HEADER;
    /**
     * From here on each group references the one before it (EFECTIVO → TRANSFERENCIAS → TARJETAS →
     * RETENCIONES → MPS), so changing an EFECTIVO literal moves all five. Java rejects a
     * simple-name reference to a field declared later, so each source constant must stay above its
     * users.
     */
    public static final float X_TABLE_MONEDA_TRANSFERENCIAS = X_TABLE_MONEDA_TRANSFERENCIAS_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_TRANSFERENCIAS_HEADER = X_TABLE_IMPORTE_ORIGEN_EFECTIVO_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_TRANSFERENCIAS = X_TABLE_IMPORTE_ORIGEN_EFECTIVO;
    public static final float X_TABLE_COTIZACION_TRANSFERENCIAS_HEADER = X_TABLE_COTIZACION_EFECTIVO_HEADER;
    public static final float X_TABLE_COTIZACION_TRANSFERENCIAS = X_TABLE_COTIZACION_EFECTIVO;
    public static final float X_TABLE_IMPORTE_LOCAL_TRANSFERENCIAS_HEADER = X_TABLE_IMPORTE_LOCAL_EFECTIVO_HEADER;
    public static final float X_TABLE_IMPORTE_LOCAL_TRANSFERENCIAS = X_TABLE_IMPORTE_LOCAL_EFECTIVO;
    /**
     * Both the datos text and the retention-name header start at X_DESCRIPCION (110), so they move
     * with the header description field.
     */
    public static final float X_TABLE_DATOS_TRANSFERENCIAS = X_DESCRIPCION;
    public static final float X_TABLE_NOMBRE_RETENCION_TRANSFERENCIAS_HEADER = X_DESCRIPCION;

    // TARJETAS
    public static final float X_TABLE_MONEDA_TARJETAS_HEADER = X_TABLE_MONEDA_EFECTIVO_HEADER;
    public static final float X_TABLE_MONEDA_TARJETAS = X_TABLE_MONEDA_TARJETAS_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_TARJETAS_HEADER = X_TABLE_IMPORTE_ORIGEN_TRANSFERENCIAS_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_TARJETAS = X_TABLE_IMPORTE_ORIGEN_TRANSFERENCIAS;
    public static final float X_TABLE_COTIZACION_TARJETAS_HEADER = X_TABLE_COTIZACION_TRANSFERENCIAS_HEADER;
    public static final float X_TABLE_COTIZACION_TARJETAS = X_TABLE_COTIZACION_TRANSFERENCIAS;
    public static final float X_TABLE_IMPORTE_LOCAL_TARJETAS_HEADER = X_TABLE_IMPORTE_LOCAL_TRANSFERENCIAS_HEADER;
    public static final float X_TABLE_IMPORTE_LOCAL_TARJETAS = X_TABLE_IMPORTE_LOCAL_TRANSFERENCIAS;
    public static final float X_TABLE_NOMBRE_RETENCION_TARJETAS = X_DESCRIPCION;
    /**
     * Here the value constant is defined first and the header derives from it, the reverse of the
     * other column pairs; both resolve to 110.
     */
    public static final float X_TABLE_NOMBRE_RETENCION_TARJETAS_HEADER = X_TABLE_NOMBRE_RETENCION_TARJETAS;

    // RETENCIONES
    public static final float X_TABLE_MONEDA_RETENCIONES_HEADER = X_TABLE_MONEDA_EFECTIVO_HEADER;
    public static final float X_TABLE_MONEDA_RETENCIONES = X_TABLE_MONEDA_RETENCIONES_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_RETENCIONES_HEADER = X_TABLE_IMPORTE_ORIGEN_TARJETAS_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_RETENCIONES = X_TABLE_IMPORTE_ORIGEN_TARJETAS;
    public static final float X_TABLE_COTIZACION_RETENCIONES_HEADER = X_TABLE_COTIZACION_TARJETAS_HEADER;
    public static final float X_TABLE_COTIZACION_RETENCIONES = X_TABLE_COTIZACION_TARJETAS;
    public static final float X_TABLE_IMPORTE_LOCAL_RETENCIONES_HEADER = X_TABLE_IMPORTE_LOCAL_TARJETAS_HEADER;
    public static final float X_TABLE_IMPORTE_LOCAL_RETENCIONES = X_TABLE_IMPORTE_LOCAL_TARJETAS;
    public static final float X_TABLE_NOMBRE_RETENCION_RETENCIONES = X_DESCRIPCION;
    public static final float X_TABLE_NOMBRE_RETENCION_RETENCIONES_HEADER = X_TABLE_NOMBRE_RETENCION_RETENCIONES;

    // MERCADO PAGO
    public static final float X_TABLE_MONEDA_MPS_HEADER = X_TABLE_MONEDA_EFECTIVO_HEADER;
    public static final float X_TABLE_MONEDA_MPS = X_TABLE_MONEDA_MPS_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_MPS_HEADER = X_TABLE_IMPORTE_ORIGEN_RETENCIONES_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_MPS = X_TABLE_IMPORTE_ORIGEN_RETENCIONES;
    public static final float X_TABLE_COTIZACION_MPS_HEADER = X_TABLE_COTIZACION_RETENCIONES_HEADER;
    public static final float X_TABLE_COTIZACION_MPS = X_TABLE_COTIZACION_RETENCIONES;
    public static final float X_TABLE_IMPORTE_LOCAL_MPS_HEADER = X_TABLE_IMPORTE_LOCAL_RETENCIONES_HEADER;
    public static final float X_TABLE_IMPORTE_LOCAL_MPS = X_TABLE_IMPORTE_LOCAL_RETENCIONES;
    public static final float X_TABLE_NOMBRE_RETENCION_MPS = X_DESCRIPCION;
    public static final float X_TABLE_NOMBRE_RETENCION_MPS_HEADER = X_TABLE_NOMBRE_RETENCION_MPS;

    // COMPROBANTES APLICADOS
    public static final float X_TABLE_FECHA_COMPROBANTE_APLICADO_HEADER = X_START_TABLE;
    /**
     * FECHA (47) and COMPROBANTE (100) match the cheque table, and SALDO_ORIGEN adds its own pair
     * (260→355).
     */
    public static final float X_TABLE_FECHA_COMPROBANTE_APLICADO = X_TABLE_FECHA_COMPROBANTE_APLICADO_HEADER;
    public static final float X_TABLE_COMPROBANTE_COMPROBANTE_APLICADO_HEADER = 100;
    public static final float X_TABLE_COMPROBANTE_COMPROBANTE_APLICADO = X_TABLE_COMPROBANTE_COMPROBANTE_APLICADO_HEADER;
    public static final float X_TABLE_SALDO_ORIGEN_COMPROBANTE_APLICADO_HEADER = 260;
    public static final float X_TABLE_SALDO_ORIGEN_COMPROBANTE_APLICADO = 355;
    /**
     * IMPORTE_ORIGEN comes through the RETENCIONES chain and so resolves to EFECTIVO's 410→475,
     * while IMPORTE_LOCAL below is a separate literal 490→550.
     */
    public static final float X_TABLE_IMPORTE_ORIGEN_COMPROBANTE_APLICADO_HEADER = X_TABLE_IMPORTE_ORIGEN_RETENCIONES_HEADER;
    public static final float X_TABLE_IMPORTE_ORIGEN_COMPROBANTE_APLICADO = X_TABLE_IMPORTE_ORIGEN_RETENCIONES;
    public static final float X_TABLE_IMPORTE_LOCAL_COMPROBANTE_APLICADO_HEADER = 490;
    public static final float X_TABLE_IMPORTE_LOCAL_COMPROBANTE_APLICADO = 550;
    // DETALLE RECIBIFC
    public static final float X_LABEL_FIRMA = 351;
    public static final float Y_HEIGHT_SECTION_TABLE_RECIBI_CONFORME = 25;
    public static final float Y_HEIGHT_FOOTER_RECIBE_CONFORME = 75;
    public static final float Y_SPACE_BETWEEN_TABLES = 25f;
    public static final float Y_SPACE_BETWEEN_TABLES_AND_FOOTER = 10f;
    public static final float X_START_TABLE_RECIBI_CONFORME = 350;
    public static final float X_TABLE_VERTICAL_DIVIDER_RECIBI_CONFORME = 390;
    /**
     * Resolves to 390 + 20 = 410 at compile time, so moving the divider moves this label with it.
     */
    public static final float X_LABEL_TABLE_HEADER_RECIBI_CONFORME = X_TABLE_VERTICAL_DIVIDER_RECIBI_CONFORME + 20;
    /**
     * The section spans 350 to 525 (175 wide); the divider at 390 splits it into 40 and 135.
     */
    public static final float X_END_TABLE_RECIBI_CONFORME = 525;
    //Obs
    public static final float X_LABEL_ACLARACION = 351;
    public static final float Y_END_COORDS_FOR_PAGE = 100;
    /**
     * Unlike the other fields this is an int character count, not a coordinate. For example, 200
     * characters split at 82 per line would take 3 lines, or 36 units at HEIGHT_OBSERVATIONS_LINE.
     */
    public static final int MAX_CHARACTERS_IN_OBSERVATIONS_LINE = 82;

    /**
     * Same y as Y_MONEDA_ORIGEN and Y_COTIZACION.
     */
    public static final float Y_TOTAL_IMPORTE = 676;
    /**
     * 11, far smaller than the 30 of Y_HEIGHT_FOR_TABLE_HEADER.
     */
    public static final float Y_HEIGHT_FOR_TABLE_HEADER_RECIBI_CONFORME = 11;

}
