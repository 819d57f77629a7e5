/*
 * Holds the fixed page coordinates and length limits that the order report generator uses to place
 * each header field, article row, footer total and observation line on the imported template
 * pages. The coordinates are PDF points measured from the bottom-left corner of the page, so a
 * larger Y sits higher on the page. Every field is a static final constant, so changing one moves
 * that element on every generated page.
 */
package com.obrerix.report.pedido;

/**
 * Almacena todos los valores que van a ser utilizados en la conformación del reporte de Pedido
 */
public class PedidoMeasurementUtils {
    public static final float X_IMAGEN_EMPRESA = 45;
    public static final float Y_IMAGEN_EMPRESA = 730;
    
    public static final float X_NOMBRE_COMERCIAL_EMPRESA = 150;
    public static final float Y_NOMBRE_COMERCIAL_EMPRESA = 772;
    
    public static final float X_CUIT_EMPRESA = 180;
    public static final float Y_CUIT_EMPRESA = 738.5f;
    
    public static final float X_DOMICILIO_LEGAL_EMPRESA = 150;
    public static final float Y_DOMICILIO_LEGAL_EMPRESA = 761f;
    
    public static final float X_PAIS = 150;
    public static final float Y_PAIS = 750;

    public static final float X_NUMERO_PEDIDO = 420;
    public static final float Y_NUMERO_PEDIDO = 760;

    public static final float X_FECHA = 375;
    public static final float Y_FECHA = 738.5f;

    public static final float X_ES_PRESUPUESTO = 339;
    public static final float Y_ES_PRESUPUESTO = 750;

    public static final float X_SENIOR = 93;
    public static final float Y_SENIOR = 702;

    public static final float X_DOMICILIO = 94;
    public static final float Y_DOMICILIO = 689;

    public static final float X_CONDICION_IVA = 346;
    public static final float Y_CONDICION_IVA = 702;

    public static final float X_CUIT = 350;
    public static final float Y_CUIT = 689;

    public static final float X_VENDEDOR = 95;
    public static final float Y_VENDEDOR = 661;

    public static final float X_DOMICILIO_ENTREGA = 127;
    public static final float Y_DOMICILIO_ENTREGA = 648.2f;
    public static final float X_FECHA_ENTREGA = 400;
    public static final float Y_FECHA_ENTREGA = 648.2f;

    public static final float X_OBSERVACIONES = 40;
    public static final float Y_OBSERVACIONES = 220;

    /**
     * Article columns share the row's Y. Code and description are drawn from their X. Quantity,
     * unit price, discount percentage, discount and net price are drawn right aligned, so their X
     * is where the value ends.
     */
    public static final float X_ARTICULO_CODIGO = 45;
    public static final float X_ARTICULO_DESCRIPCION = 93.5f;
    public static final float X_ARTICULO_CANTIDAD = 295;
    public static final float X_ARTICULO_PRECIO_UNITARIO = 385;
    public static final float X_ARTICULO_PRECIO_NETO = 559;
    public static final float X_ARTICULO_DESCUENTO_PORCENTAJE = 435;
    public static final float X_ARTICULO_DESCUENTO = 490;

    public static final float X_TRANSPORTE_PRECIO = 430;

    /**
     * Article rows start at 575 and step down 21 points each, so the third row sits at 575 - 2 ×
     * 21 = 533.
     */
    public static final float Y_FIRST_ARTICLE = 575;
    public static final float Y_INTERVAL_ARTICLE = 21f;

    public static final float X_DESCUENTO = 40;
    public static final float X_IMPUESTO = 185;

    /**
     * Footer discount and tax lines both start at Y 128 and step down 12 each, in two columns at X
     * 40 and 185.
     */
    public static final float Y_FIRST_DESCUENTO_IMPUESTO = 128f;
    public static final float Y_INTERVAL_DESCUENTO_IMPUESTO = 12f;

    public static final float X_TOTAL_EN_LETRAS = 40;
    public static final float Y_TOTAL_EN_LETRAS = 148;

    /**
     * Footer amount rows are 13 points apart and are right aligned at X_FOOTER_AMOUNTS.
     */
    public static final float Y_SUBTOTAL = 126;
    public static final float Y_DESCUENTOS = 113;
    public static final float Y_IMPUESTOS = 100;
    public static final float Y_TOTAL = 87;

    public static final float X_FOOTER_AMOUNTS = 555;

    public static final float X_OBERVACIONES_FOOTER = 40;
    public static final float Y_OBERVACIONES_FOOTER = 48;

    /**
     * These are doubles because they feed the blanking rectangle, whose width is their difference,
     * 470 - 300 = 170.
     */
    public static final double X_START_TOTAL_AMOUNTS = 300;
    public static final double X_END_TOTAL_AMOUNTS = 470;

    /**
     * Observation text is cut into chunks of this many characters, each drawn
     * HEIGHT_OBSERVATIONS_LINE lower than the one before.
     */
    public static final int MAX_CHARACTERS_IN_OBSERVATIONS_LINE = 82;

    /**
     * Longer article codes keep 7 characters plus an ellipsis, and longer descriptions keep 29 - 3
     * = 26 characters plus an ellipsis.
     */
    public static final int MAX_LENGTH_FOR_ARTICLE_CODE = 7;
    public static final int MAX_LENGTH_FOR_DESCRIPTION = 29;

    public static final float HEIGHT_OBSERVATIONS_LINE = 12.0f;
}
