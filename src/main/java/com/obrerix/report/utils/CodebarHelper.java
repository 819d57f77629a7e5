/*
 * Builds the numeric string for an invoice barcode and draws it as an iText image. getCodebar
 * joins five fixed-width, zero-padded fields (11+2+4+14+8 = 39 digits) taken from the invoice, the
 * receipt-type table and the first stored point of sale. It then appends one check digit from
 * calculateDigitoVerificador, giving 40 digits, an even count as Interleaved 2 of 5 encodes digits
 * in pairs. generateBarcode renders that string.
 */
package com.obrerix.report.utils;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BarcodeInter25;
import com.itextpdf.text.pdf.PdfContentByte;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;
import com.obrerix.domain.manager.impl.TipoCompManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CodebarHelper {

    /**
     * Genera un codebarr indicando CUIT del cliente, Tipo de Comprabante, Nro de punto de venta,
     * CAI, Fecha de Vencimiento y Digito Verificador
     */
    public static String getCodebar(Context context, Factura factura) throws Exception {
        StringBuilder builder = new StringBuilder("");
        String cuit = factura.getClient().getClaveTributaria().replace("-", "");

        // Prepends eleven zeros and keeps the rightmost eleven characters, so "123" becomes
        // "00000000123" and a longer value loses its leading characters; the same idiom sets each
        // width below.
        builder.append((String.format("%11s", "").replace(' ', '0') + cuit).substring(cuit.length()));
        String codigoTipoComp = String.valueOf(new TipoCompManager(context).find(Integer.valueOf(factura.getTipoCompId())).getCodigoNumerico());
        builder.append((String.format("%2s", "").replace(' ', '0') + codigoTipoComp).substring(codigoTipoComp.length()));
        // Uses the first point of sale returned by findAll; an empty list makes get(0) throw.
        String nroPVenta = String.valueOf(((PuntosDeVenta) ((ArrayList) new PuntosDeVentaManager(context).findAll()).get(0)).getNumeroPuntoDeVenta());
        builder.append((String.format("%4s", "").replace(' ', '0') + nroPVenta).substring(nroPVenta.length()));
        String cai = factura.getCAI();
        builder.append((String.format("%14s", "").replace(' ', '0') + cai).substring(cai.length()));
        String vencimiento = null;
        if (factura.getCAIFechaVencimiento() != null) {
            vencimiento = new SimpleDateFormat("yyyyMMdd").format(factura.getCAIFechaVencimiento());
            // yyyyMMdd already yields eight digits for four-digit years, so this padding leaves
            // the value unchanged.
            vencimiento = (String.format("%8s", "").replace(' ', '0') + vencimiento).substring(vencimiento.length());
        } else {
            // Keeps the field eight digits wide when the invoice has no expiry date.
            vencimiento = "00000000";
        }
        builder.append(vencimiento);
        String digito = calculateDigitoVerificador(builder.toString());
        builder.append(digito);

        return builder.toString();
    }

    private static String calculateDigitoVerificador(String s) {
        int verificador = 0;
        int acum = 0;

        // Sums digits at odd 1-based positions; for "123" that is 1+3=4, tripled to 12, plus the
        // even-position digit 2 gives 14, so the check digit is 6, reaching 20. A non-digit
        // character makes parseInt throw.
        for (int i = 0; i < s.length(); i++) {
            int pos = i + 1;
            if (pos % 2 != 0) {
                acum += Integer.parseInt(s.substring(i, pos));
            }
        }

        acum = acum * 3;
        int res = acum;

        acum = 0;
        for (int i = 0; i < s.length(); i++) {
            int pos = i + 1;
            if (pos % 2 == 0) {
                acum += Integer.parseInt(s.substring(i, pos));
            }
        }

        res = res + acum;

        // Smallest value from 0 to 9 that brings the total to a multiple of ten, so the result is
        // always one digit.
        while ((res + verificador) % 10 != 0) {
            verificador++;
        }

        return String.valueOf(verificador);
    }

    public static Image generateBarcode(PdfContentByte cb, String codebar) {
        BarcodeInter25 codeInter25 = new BarcodeInter25();
        codeInter25.setCode(codebar);

        // Both the bars and the human-readable text are drawn in black.
        Image imageCode = codeInter25
                .createImageWithBarcode(cb, BaseColor.BLACK, BaseColor.BLACK);

        return imageCode;
    }
}
