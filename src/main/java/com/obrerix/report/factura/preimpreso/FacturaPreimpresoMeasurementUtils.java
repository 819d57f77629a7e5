/*
 * Holds the fixed page coordinates and text-length limits that FacturaPreimpresoPDFGenerator uses
 * to place each invoice value over an imported pre-printed template page. X values are horizontal
 * positions and Y values vertical ones. Repeated rows are laid out by starting at a first-row Y
 * and subtracting an interval constant per row, so larger Y values sit higher on the page.
 */
package com.obrerix.report.factura.preimpreso;

public class FacturaPreimpresoMeasurementUtils {

    /**
     * Article names longer than this are cut to their first 27 characters plus "…", so a
     * 40-character name prints as 28 characters.
     */
    public static final int MAX_LENGTH_FOR_DESCRIPTION = 30;
    /**
     * Observations text is split into chunks of exactly this many characters, and each chunk is
     * printed on its own line.
     */
    public static final int MAX_CHARACTERS_IN_OBSERVATIONS_LINE = 82;

    public static final float X_DOMICILIO = 93;
    public static final float Y_DOMICILIO = 685;

    public static final float X_CUIT = 425;
    public static final float Y_CUIT = 685;

    public static final float X_CONDICION_IVA = 425;
    public static final float Y_CONDICION_IVA = 698;

    public static final float X_SENIOR = 91;
    public static final float Y_SENIOR = 698;

    public static final float X_NUMERO_FACTURA = 445;
    public static final float Y_NUMERO_FACTURA = 776;

    public static final float X_FECHA = 445;
    public static final float Y_FECHA = 761;

    /**
     * The transport amount shares its row with the transport label, which is drawn at
     * X_ARTICULO_CANTIDAD.
     */
    public static final float X_TRANSPORTE_PRECIO = 430f;

    public static final float X_ARTICULO_CANTIDAD = 40f;
    public static final float X_ARTICULO_UM = 86f;
    /**
     * The price, subtotal, discount and net columns are written right-aligned, so each of these X
     * values is the right edge of its column.
     */
    public static final float X_ARTICULO_PRECIO_UNITARIO = 336f;
    public static final float X_ARTICULO_SUBTOTAL = 409f;
    public static final float X_ARTICULO_DESCUENTO = 477f;
    public static final float X_ARTICULO_PRECIO_NETO = 567f;

    public static final float X_ARTICULO_DESCRIPCION = 115f;
    /**
     * Row n, counted from 0, sits at 625 - 21*n; for example, the third row is at 583.
     */
    public static final float Y_INTERVAL_ARTICLE = 21f;
    public static final float Y_FIRST_ARTICLE = 625f;

    public static final float X_OBSERVACIONES = 40f;
    public static final float Y_OBSERVACIONES = 225f;
    public static final float HEIGHT_OBSERVATIONS_LINE = 12f;
    public static final float X_TOTAL_EN_LETRAS = 40f;
    public static final float Y_TOTAL_EN_LETRAS = 138f;
    public static final float X_DESCUENTO = 40f;
    public static final float Y_DESCUENTOS = 107f;
    /**
     * Discount lines and tax lines both start at this height and step down by 12, but in separate
     * columns at X_DESCUENTO and X_IMPUESTO.
     */
    public static final float Y_FIRST_DESCUENTO_IMPUESTO = 123f;
    public static final float Y_INTERVAL_DESCUENTO_IMPUESTO = 12f;

    public static final float X_IMPUESTO = 185f;
    public static final float Y_IMPUESTOS = 94f;
    public static final float Y_SUBTOTAL = 120f;
    public static final float Y_TOTAL = 80f;
    public static final float X_END_TOTAL_AMOUNTS = 444f;
    public static final float X_START_TOTAL_AMOUNTS = 357f;

    public static final float X_FOOTER_AMOUNTS = 567f;

}
