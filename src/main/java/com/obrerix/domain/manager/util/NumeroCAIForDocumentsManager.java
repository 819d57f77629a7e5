package com.obrerix.domain.manager.util;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.NumeroCAIManager;

import java.util.Collection;
import java.util.Date;

/**
 * Clase que se encarga de buscar el CAI asociado a un documento
 */
public class NumeroCAIForDocumentsManager {


    /**
     * Se encarga de establecer el numero de CAI a la factura.
     *
     * @param context               Contexto general
     * @param factura               El registro factura a modificar
     * @throws DataException        Si hay algun problema con la base de datos
     */
    public static void setNumeroCAIToFactura (Context context, Factura factura) throws DataException {
        // The numerator is looked up by the invoice's tipoCompId and puntoVentaId, and its last
        // number is the value checked against each CAI range.
        NumeradorComp numeradorComprobante = findNumerador(context,factura);
        Collection<NumeroCAI> numerosCAI = findNumeroCAIByNumeradorFacturaId(context,numeradorComprobante);
        // Every matching CAI overwrites the invoice fields, so when several match, the last one in
        // collection order wins. With no match, the invoice is left unchanged.
        for (NumeroCAI numeroCAI:numerosCAI) {
            // Both range bounds are inclusive. For a range of 1 to 500, the number 500 matches and
            // 501 does not. The expiry date must also be strictly after the current moment.
            if (numeradorComprobante.getUltimoNumero() >= numeroCAI.getNumeroDesde() && numeradorComprobante.getUltimoNumero() <= numeroCAI.getNumeroHasta() && numeroCAI.getFechaVencimiento().after(new Date())){
                factura.setCAI(numeroCAI.getNumeroCAI().toString());
                factura.setCAIFechaVencimiento(numeroCAI.getFechaVencimiento());
                factura.setCAIRangoDesde(numeroCAI.getNumeroDesde().toString());
                factura.setCAIRangoHasta(numeroCAI.getNumeroHasta().toString());
            }
        }
    }

    /**
     * Se encarga de verificar si existe un CAI para el documento en el rango y fecha de vencimiento.
     *
     * @param context               Contexto general
     * @param factura               El registro factura a verificar
     * @return                      true si existe un CAI vigente para el ultimo numero del comprobante
     * @throws DataException        Si hay algun problema con la base de datos
     */
    public static boolean verifyIfCAIExist (Context context, Factura factura) throws DataException {
        NumeradorComp numeradorComprobante = findNumerador(context,factura);
        Collection<NumeroCAI> numerosCAI = findNumeroCAIByNumeradorFacturaId(context,numeradorComprobante);
        boolean caiExist = false;
        // A null or empty collection gives false.
        if (numerosCAI != null && !numerosCAI.isEmpty()) {
            for (NumeroCAI numeroCAI : numerosCAI) {
                if (numeradorComprobante.getUltimoNumero() >= numeroCAI.getNumeroDesde() && numeradorComprobante.getUltimoNumero() <= numeroCAI.getNumeroHasta() && numeroCAI.getFechaVencimiento().after(new Date())) {
                    // Once set, the flag stays true; later CAIs can never reset it.
                    caiExist = caiExist | true;
                }
            }
        }
        return caiExist;
    }

    private static NumeradorComp findNumerador (Context context,Factura factura) throws DataException {
        NumeradorCompManager numeradorCompManager = new NumeradorCompManager(context);
        return numeradorCompManager.findUltimoNumeroComprobanteByTipoCompId(factura.getTipoCompId(),factura.getPuntoVentaId());
    }


    /**
     * CAIs are found through the numerator id, not through the invoice itself.
     */
    private static Collection<NumeroCAI> findNumeroCAIByNumeradorFacturaId (Context context, NumeradorComp numeradorComprobante) throws DataException {
        NumeroCAIManager numeroCAIManager = new NumeroCAIManager(context);
        return numeroCAIManager.findNumeroCAIByNumeradorFacturaId(numeradorComprobante.getNumeradorId());
    }
}
