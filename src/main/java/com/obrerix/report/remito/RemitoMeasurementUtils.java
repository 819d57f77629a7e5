/*
 * Fixed layout values for the remito PDF: iText coordinates in points from the page's lower-left
 * corner, so a larger Y sits higher on the page, plus two text length limits. RemitoPDFGenerator
 * imports them statically and uses them to place every field, row and footer item over a template
 * page.
 */
package com.obrerix.report.remito;

public class RemitoMeasurementUtils {

    /**
     * Observations are cut into chunks of this many characters, one chunk per printed line.
     */
    public static final int MAX_CHARACTERS_IN_OBSERVATIONS_LINE = 82;
    /**
     * Descriptions longer than this are cut to 67 characters plus an ellipsis.
     */
    public static final int MAX_LENGTH_FOR_DESCRIPTION = 70;


    public static final float X_CODIGO_NUMERICO = 338;
    public static final float Y_CODIGO_NUMERICO = 770;

    public static final float X_LETRA = 360;
    public static final float Y_LETRA = 780;

    public static final float X_COMP_NO_VALIDO_COMO_FACTURA = 411;
    public static final float Y_COMP_NO_VALIDO_COMO_FACTURA = 800;

    public static final float X_DOCUMENT_TYPE = 411;
    public static final float Y_DOCUMENT_TYPE = 788;

    public static final float X_NUMERO_FACTURA = 453;
    public static final float Y_NUMERO_FACTURA = 768.5F;

    //bold text
    public static final float X_SENIOR = 91;
    public static final float Y_SENIOR = 713;

    public static final float X_CONDICION_IVA = 389;
    public static final float Y_CONDICION_IVA = 713;

    public static final float X_DOMICILIO = 93;
    public static final float Y_DOMICILIO = 700;

    public static final float X_CUIT = 390;
    public static final float Y_CUIT = 700;

    //normal text
    public static final float X_CUIT_EMPRESA = 243;
    public static final float Y_CUIT_EMPRESA = 755.5F;

    public static final float X_FECHA = 445;
    public static final float Y_FECHA = 755;

    public static final float X_PAIS = 218;
    public static final float Y_PAIS = 766;

    public static final float X_DOMICILIO_LEGAL_EMPRESA = 218;
    public static final float Y_DOMICILIO_LEGAL_EMPRESA = 777;

    public static final float X_NOMBRE_COMERCIAL_EMPRESA = 218;
    public static final float Y_NOMBRE_COMERCIAL_EMPRESA = 788;

    /**
     * Bottom edge of the logo; scaled to 61 points high, it reaches up to Y 807.
     */
    public static final float Y_IMAGEN_EMPRESA = 746;

    //articulos
    public static final float Y_FIRST_ARTICLE = 635;
    public static final float Y_TRANSPORTE_BEFORE = 615;
    public static final float Y_INTERVAL_ARTICLE = 21;

    public static final float X_ARTICULO_DESCRIPCION = 115;
    public static final float X_ARTICULO_UM = 86;
    public static final float X_ARTICULO_CANTIDAD = 40;
    public static final float X_TRANSPORTE_PRECIO = 430;

    //leyenda footer
    public static final float X_LEYENDA_FOOTER = 36;
    public static final float Y_LEYENDA_FOOTER = 120;

    //datos almacen
    public static final float Y_FECHA_VTO = 104;
    public static final float X_FECHA_VTO = 200;

    //footer single page
    public static final float Y_VALOR_DECLARADO = 143;
    public static final float X_VALOR_DECLARADO = 95;

    public static final float Y_VALOR_FINAL = 143;
    public static final float X_VALOR_FINAL = 557;

    //common footer
    public static final float Y_CAI_AFTER_TRANSPORT = 104;
    public static final float Y_CAI_BEFORE_TRANSPORT = 78;
    public static final float X_CAI = 57;

    /**
     * Heading of the observations block; the text lines start one line height lower, at 213.
     */
    public static final float Y_OBSERVACIONES = 225;
    public static final float X_OBSERVACIONES = 40;
    public static final float HEIGHT_OBSERVATIONS_LINE = 12;

}
