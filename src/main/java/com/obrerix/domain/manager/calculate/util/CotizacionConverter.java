/*
 * Converts between two currencies by returning a multiplication factor for an amount in the origin
 * currency, built from stored exchange-rate records. The public method tries, in order, an
 * identity factor, a direct origin-to-destination record, the inverse of a destination-to-origin
 * record, and finally a cross rate through the local currency given at construction. Each lookup
 * creates a fresh CotizacionManager from the stored context.
 */
package com.obrerix.domain.manager.calculate.util;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Cotizacion;
import com.obrerix.domain.manager.impl.CotizacionManager;

import java.math.BigDecimal;

/**
 * Utility class to get currency value of a currency based on other currency.
 */
public class CotizacionConverter {

    private Context context;
    private Integer monedaLocalId;

    public CotizacionConverter(Context context, Integer monedaLocalId) {
        this.context = context;
        this.monedaLocalId = monedaLocalId;
    }

    /**
     * Equal ids short-circuit to 1 without touching storage. An inverse record is inverted to 20
     * decimal places with half-up rounding, so a stored destination-to-origin factor of 4 yields
     * 0.25. Records whose factor is null are treated as absent, and the next strategy is tried.
     */
    public BigDecimal obtenerCotizacion(Integer monedaOrigenId, Integer monedaDestinoId) throws DataException {
        if (monedaOrigenId.equals(monedaDestinoId)) {
            return new BigDecimal(1);
        }

        CotizacionManager cotizacionManager = new CotizacionManager(context);

        Cotizacion c = cotizacionManager.findRelation(monedaOrigenId, monedaDestinoId);
        if (c != null && c.getFactorConversion() != null) {
            return c.getFactorConversion();
        }

        c = cotizacionManager.findRelation(monedaDestinoId, monedaOrigenId);
        if (c != null && c.getFactorConversion() != null) {
            return new BigDecimal(1).divide(c.getFactorConversion(), 20, BigDecimal.ROUND_HALF_UP);
        }

        return obtenerCotizacionMedianteCotizacionesIntermedias(monedaOrigenId, monedaDestinoId);
    }

    /**
     * Cross rate through the local currency: the origin-to-local factor is divided by the
     * destination-to-local factor at 20 decimals. For example, origin-to-local 10 and
     * destination-to-local 2 give 5.
     */
    private BigDecimal obtenerCotizacionMedianteCotizacionesIntermedias(Integer monedaOrigenId, Integer monedaDestinoId) throws DataException {

        CotizacionManager cotizacionManager = new CotizacionManager(context);

        Cotizacion cotizacionMonedaOrigen = cotizacionManager.findRelation(monedaOrigenId, monedaLocalId);
        Cotizacion cotizacionMonedaDestino = cotizacionManager.findRelation(monedaDestinoId, monedaLocalId);

        if (cotizacionMonedaOrigen != null && cotizacionMonedaDestino != null) {
            return cotizacionMonedaOrigen.getFactorConversion().divide(cotizacionMonedaDestino.getFactorConversion(), 20, BigDecimal.ROUND_HALF_UP);
        } else {
            // TODO implementar caso inverso.

            return new BigDecimal(0);
        }
    }

}
