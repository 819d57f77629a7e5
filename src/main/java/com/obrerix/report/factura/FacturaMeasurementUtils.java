/*
 * Fixed x and y positions, row spacings and text limits used to draw invoice data over a PDF
 * template page. FacturaPDFGenerator imports all of them statically and passes them to its write
 * calls. Rows further down the page get smaller y values, because the generator subtracts the
 * spacing constants as it moves down. The footer y values are computed from Y_CUIT_EMPRESA, so
 * changing that one value moves the whole totals block.
 */
package com.obrerix.report.factura;

public class FacturaMeasurementUtils {

    public final static float X_LETRA = 360f;
    public final static float X_CODIGO_NUMERICO = 338f;
    public final static float Y_CODIGO_NUMERICO = 770f;
    public final static float Y_LETRA = 780f;
    /**
     * The first article row is drawn at y 635, and each later row is placed Y_INTERVAL_ARTICLE
     * (21) lower: 635, 614, 593, and so on.
     */
    public final static float Y_FIRST_ARTICLE = 635F;
    public final static float Y_INTERVAL_ARTICLE = 21f;
    public final static float X_TRANSPORTE_PRECIO = 430f;
    public final static float X_CUIT_EMPRESA = 243f;
    public final static float Y_CUIT_EMPRESA = 755.5f;
    public final static float X_DOMICILIO_LEGAL_EMPRESA = 218f;
    public final static float Y_DOMICILIO_LEGAL_EMPRESA = 777f;
    public final static float X_PAIS = 218f;
    public final static float Y_PAIS = 766f;
    public final static float X_NUMERO_FACTURA = 453f;
    public final static float Y_NUMERO_FACTURA = 768.5f;
    public final static float X_DOCUMENT_TYPE = 411f;
    public final static float Y_DOCUMENT_TYPE = 788f;
    public final static float X_NOMBRE_COMERCIAL_EMPRESA = 218f;
    public final static float Y_NOMBRE_COMERCIAL_EMPRESA = 788f;
    public final static float X_DOMICILIO = 93f;
    public final static float Y_DOMICILIO = 700f;
    public final static float X_SENIOR = 91f;
    public final static float X_CONDICION_IVA = 389f;
    public final static float Y_CONDICION_IVA = 713f;
    /**
     * The customer name shares the row of the IVA condition (y 713) and sits further left on it.
     */
    public final static float Y_SENIOR = Y_CONDICION_IVA;
    public final static float Y_FECHA = 755f;
    public final static float X_FECHA = 445F;
    public final static float X_CUIT = 390f;
    /**
     * The customer CUIT shares the address row (y 700) and sits to its right.
     */
    public final static float Y_CUIT = Y_DOMICILIO;
    public final static float X_CAI = 55f;
    public final static float Y_CAI = 77.5f;
    public final static float X_ARTICULO_CANTIDAD = 40f;
    public final static float X_ARTICULO_DESCRIPCION = 115f;
    public final static float X_ARTICULO_UM = 86f;
    public final static float X_ARTICULO_PRECIO_UNITARIO = 336f;
    public final static float X_ARTICULO_SUBTOTAL = 409f;
    public final static float X_ARTICULO_PRECIO_NETO = 567f;
    public final static float X_ARTICULO_DESCUENTO = 477f;

    public final static float Y_IMAGEN_EMPRESA = 746f;
    public final static float X_START_TOTAL_AMOUNTS = 353f;
    public final static float X_END_TOTAL_AMOUNTS = 440f;
    public final static float X_FOOTER_AMOUNTS = 567f;
    public final static float Y_OBSERVACIONES = 225f;
    /**
     * Worked out as 755.5 - 624.5 = 131. The total goes at 91 and the amount in words at 145.
     */
    public final static float Y_SUBTOTAL = Y_CUIT_EMPRESA - 624.5f;
    public final static float Y_TOTAL = Y_CUIT_EMPRESA - 664.5f;
    public final static float Y_TOTAL_EN_LETRAS = Y_CUIT_EMPRESA - 610.5f;
    public final static float X_OBSERVACIONES = 40f;
    public final static float X_IMPUESTO = 185f;
    public final static float X_TOTAL_EN_LETRAS = 40f;
    /**
     * Both the discount list and the tax list start at y 131, the same row as the subtotal.
     */
    public final static float Y_FIRST_DESCUENTO_IMPUESTO = Y_CUIT_EMPRESA - 624.5f;
    /**
     * Works out to 105 for the tax total and 118 for the header discount, 26 and 13 points below
     * 131.
     */
    public static final float Y_IMPUESTOS = Y_FIRST_DESCUENTO_IMPUESTO - 26f;
    public static final float Y_DESCUENTOS = Y_FIRST_DESCUENTO_IMPUESTO - 13f;
    public final static float X_DESCUENTO = 40f;
    public final static float Y_INTERVAL_DESCUENTO_IMPUESTO = 12f;
    /**
     * Descriptions longer than 30 characters are cut to 27 characters plus an ellipsis.
     */
    public static final int MAX_LENGTH_FOR_DESCRIPTION = 30;
    /**
     * Observation text is split into chunks of 82 characters, one per line, and each line is drawn
     * 12 points below the previous one.
     */
    public static final int MAX_CHARACTERS_IN_OBSERVATIONS_LINE = 82;
    public static final float HEIGHT_OBSERVATIONS_LINE = 12f;

}
