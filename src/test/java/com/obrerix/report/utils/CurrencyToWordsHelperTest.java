/*
 * Checks the upper-case Spanish wording that CurrencyToWordsHelper.enLetras gives a BigDecimal:
 * the whole part in words, then CON and the cents as two digits over 100.
 */
package com.obrerix.report.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class CurrencyToWordsHelperTest {

    private static String letras(String importe) {
        return CurrencyToWordsHelper.enLetras(new BigDecimal(importe));
    }

    @Test
    public void unitsTeensAndTens() {
        assertEquals("CERO CON 05/100", letras("0.05"));
        assertEquals("SIETE CON 00/100", letras("7"));
        assertEquals("QUINCE CON 00/100", letras("15"));
        assertEquals("VEINTIDOS CON 00/100", letras("22"));
        assertEquals("CUARENTA CON 00/100", letras("40"));
        assertEquals("NOVENTA Y NUEVE CON 99/100", letras("99.99"));
    }

    @Test
    public void hundredsThousandsAndMillions() {
        // A bare hundred is CIEN, and a hundred with a remainder is CIENTO, as 101 shows.
        assertEquals("CIEN CON 00/100", letras("100"));
        assertEquals("CIENTO UNO CON 00/100", letras("101"));
        assertEquals("QUINIENTOS TREINTA Y UNO CON 00/100", letras("531"));
        assertEquals("MIL DOSCIENTOS TREINTA Y CUATRO CON 50/100", letras("1234.5"));
        // UNO shortens to UN before MIL and MILLON(ES), as in VEINTIUN MIL and CIENTO UN MIL.
        assertEquals("VEINTIUN MIL CON 00/100", letras("21000"));
        assertEquals("CIENTO UN MIL DIEZ CON 00/100", letras("101010"));
        assertEquals("UN MILLON CON 00/100", letras("1000000"));
        assertEquals("DOS MILLONES QUINIENTOS MIL UNO CON 00/100", letras("2500001"));
        assertEquals("VEINTIUN MILLONES CON 00/100", letras("21000000"));
    }

    @Test
    public void centsAreRoundedToTwoDecimals() {
        // 10.005 gives 01 cents, so a half rounds up rather than to even; 10.999 carries into the
        // whole part and reads ONCE.
        assertEquals("DIEZ CON 01/100", letras("10.005"));
        assertEquals("ONCE CON 00/100", letras("10.999"));
    }
}
