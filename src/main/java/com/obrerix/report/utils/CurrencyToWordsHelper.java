/*
 * Spells a BigDecimal amount. enLetras rounds it and splits off the sign, whole part and cents;
 * numeroEnLetras splits off the millions, milesEnLetras the thousands, and centenasEnLetras writes
 * 0 to 999 from the three word tables. Millions are spelled by calling numeroEnLetras again.
 */
package com.obrerix.report.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in Spanish words, as printed after "Son PESOS: " on documents, e.g. 1234.5
 * gives "MIL DOSCIENTOS TREINTA Y CUATRO CON 50/100".
 */
public class CurrencyToWordsHelper {

    /**
     * Words for 0 to 29 are single words, which is why centenasEnLetras looks them up whole below
     * 30.
     */
    private static final String[] UNIDADES = {"CERO", "UNO", "DOS", "TRES", "CUATRO", "CINCO", "SEIS",
            "SIETE", "OCHO", "NUEVE", "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE", "DIECISEIS",
            "DIECISIETE", "DIECIOCHO", "DIECINUEVE", "VEINTE", "VEINTIUNO", "VEINTIDOS", "VEINTITRES",
            "VEINTICUATRO", "VEINTICINCO", "VEINTISEIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE"};

    private static final String[] DECENAS = {"", "", "", "TREINTA", "CUARENTA", "CINCUENTA", "SESENTA",
            "SETENTA", "OCHENTA", "NOVENTA"};

    private static final String[] CENTENAS = {"", "CIENTO", "DOSCIENTOS", "TRESCIENTOS", "CUATROCIENTOS",
            "QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS"};

    /**
     * The amount is rounded to cents; the cents are written as a fraction of 100.
     */
    public static String enLetras(BigDecimal importe) {
        BigDecimal redondeado = importe.setScale(2, RoundingMode.HALF_UP);
        String signo = redondeado.signum() < 0 ? "MENOS " : "";
        redondeado = redondeado.abs();
        long entero = redondeado.longValue();
        // Whole part and cents of the rounded absolute value, e.g. -1234.567 becomes 1234.57 with
        // sign MENOS, entero 1234 and centavos 57.
        int centavos = redondeado.subtract(BigDecimal.valueOf(entero)).movePointRight(2).intValue();
        return String.format("%s%s CON %02d/100", signo, numeroEnLetras(entero), centavos);
    }

    private static String numeroEnLetras(long numero) {
        if (numero < 1000000) {
            return milesEnLetras((int) numero);
        }
        long millones = numero / 1000000;
        long resto = numero % 1000000;
        // E.g. 2,021,000 gives DOS MILLONES, and then VEINTIUN MIL for the remaining 21,000.
        String texto = millones == 1 ? "UN MILLON" : apocope(numeroEnLetras(millones)) + " MILLONES";
        return resto == 0 ? texto : texto + " " + milesEnLetras((int) resto);
    }

    private static String milesEnLetras(int numero) {
        if (numero < 1000) {
            return centenasEnLetras(numero);
        }
        int miles = numero / 1000;
        int resto = numero % 1000;
        String texto = miles == 1 ? "MIL" : apocope(centenasEnLetras(miles)) + " MIL";
        return resto == 0 ? texto : texto + " " + centenasEnLetras(resto);
    }

    private static String centenasEnLetras(int numero) {
        // Below 30 it takes the table word. Tens are joined with Y, e.g. 45 is CUARENTA Y CINCO.
        // Exactly 100 is CIEN, and other hundreds take the CENTENAS word and the rest, e.g. 101 is
        // CIENTO UNO.
        if (numero < 30) {
            return UNIDADES[numero];
        }
        if (numero < 100) {
            int unidad = numero % 10;
            return unidad == 0 ? DECENAS[numero / 10] : DECENAS[numero / 10] + " Y " + UNIDADES[unidad];
        }
        if (numero == 100) {
            return "CIEN";
        }
        int resto = numero % 100;
        return resto == 0 ? CENTENAS[numero / 100] : CENTENAS[numero / 100] + " " + centenasEnLetras(resto);
    }

    /**
     * "UNO" becomes "UN" before MIL and MILLONES, e.g. VEINTIUN MIL.
     */
    private static String apocope(String texto) {
        return texto.endsWith("UNO") ? texto.substring(0, texto.length() - 1) : texto;
    }
}
