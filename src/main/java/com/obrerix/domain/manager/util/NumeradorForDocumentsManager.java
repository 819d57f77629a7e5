/*
 * Assigns document numbers to orders, receipts and invoices from a stored counter kept for each
 * pair of comprobante type and point of sale, and can later step that counter back. The public
 * entry points dispatch on the runtime type of the document. Each numbering path reads the
 * counter, formats the point-of-sale number and the counter as PPPP-NNNNNNNN, writes the result
 * onto the document, then increments and saves the counter. The stored value is itself the number
 * handed out, so after each assignment it holds the next number to use. For Pedido and Recibo,
 * rollbackLastUpdateNumerador decrements the counter as many times as the set path incremented it.
 */
package com.obrerix.domain.manager.util;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.exception.BusinessException;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PuntosDeVentaManager;

import java.util.Formatter;

/**
 * Holds no state between calls; each helper builds its own manager from the context, so every step
 * reads whatever the previous step saved.
 */
public class NumeradorForDocumentsManager {

    /**
     * Returns true when a number was assigned and the counter advanced. This happens every time
     * for Pedido and Recibo and only for non-electronic Factura; any other object, including null,
     * matches no instanceof check and gives false.
     */
    public static boolean setAndUpdateNumerador(Context context, Object document) throws DataException {
        boolean action = false;

        if (document instanceof Pedido) {
            action = setAndUpdateNumeradorForPedido(context, (Pedido) document);
        } else if (document instanceof Recibo) {
            action = setAndUpdateNumeradorForRecibo(context, (Recibo) document);
        } else if (document instanceof Factura) {
            action = setAndUpdateNumeradorForFactura(context, (Factura) document);
        }

        return action;
    }

    /**
     * Does nothing for null or for types other than Pedido, Recibo and Factura.
     */
    public static void rollbackLastUpdateNumerador(Context context, Object document) throws DataException {
        if (document instanceof Pedido) {
            rollbackLastUpdateNumeradorForPedido(context, (Pedido) document);
        } else if (document instanceof Recibo) {
            rollbackLastUpdateNumeradorForRecibo(context, (Recibo) document);
        } else if (document instanceof Factura) {
            rollbackLastUpdateNumeradorForFactura(context, (Factura) document);
        }
    }

    private static void rollbackLastUpdateNumeradorForPedido(Context context, Pedido document) throws DataException {
        rollbackLastUpdateNumerador(context, document.getTipoPedidoId(), document.getPuntoVentaId());
    }

    /**
     * Mirrors setAndUpdateNumeradorForRecibo with one decrement for the receipt itself, plus one
     * per ML valor when ML is mixed with another payment method. The valores list must be
     * unchanged since the number was assigned, or the counter ends at a different value.
     */
    private static void rollbackLastUpdateNumeradorForRecibo(Context context, Recibo document) throws DataException {
        rollbackLastUpdateNumerador(context, document.getTipoReciboId(), document.getPuntoVentaId());

        //Si debo emitir multiples recibos
        if (emitirMultiplesRecibos(document)) {
            Integer recibosAdicionales = cantidadRecibosAdicionalesAEmitir(document);
            //Revierto el numero de cada recibo adicional
            for (int i = 0; i < recibosAdicionales; i++) {
                rollbackLastUpdateNumerador(context, document.getTipoReciboId(), document.getPuntoVentaId());
            }
        }
    }

    private static void rollbackLastUpdateNumeradorForFactura(Context context, Factura document) throws DataException {
        rollbackLastUpdateNumerador(context, document.getTipoCompId(), document.getPuntoVentaId());
    }

    /**
     * Example: point of sale 3 with counter 41 gives "0003-00000041" and leaves the counter at 42,
     * while an electronic invoice at the same point gets "0003-00000000" and the counter stays at
     * 41.
     */
    private static boolean setAndUpdateNumeradorForFactura(Context context, Factura factura) throws DataException {
        // Two Formatters are needed because a Formatter appends every format call to its own
        // buffer, so reusing one would join both parts.
        Formatter fmt = new Formatter();
        Formatter format = new Formatter();
        boolean action = false;
        // Looked up before the branch because both paths print the point-of-sale number; a null
        // result from find throws NullPointerException at getNumeroPuntoDeVenta.
        PuntosDeVenta puntoVenta = findPuntoVenta(context, factura.getPuntoVentaId());

        if (!factura.getEsElectronico()) {
            //OBTENGO EL ULTIMO NUMERADOR
            Integer ultimoNumero = findLastNumerador(context, factura.getTipoCompId(), factura.getPuntoVentaId());
            //ARMO EL NUMERO
            fmt.format("%04d", puntoVenta.getNumeroPuntoDeVenta());
            // %08d pads to at least eight digits, and a larger value prints in full rather than
            // being cut; %04d treats the point-of-sale number the same way.
            format.format("%08d", ultimoNumero);
            String numero = fmt.toString() + "-" + format.toString();
            factura.setNumero(numero);
            //ACTUALIZO EL NUMERADOR
            updateLastNumerador(context, factura.getTipoCompId(), factura.getPuntoVentaId());

            action = true;
        } else {
            //Los comprobantes electronicos llevan numero cero y no actualizan el numerador
            Integer ultimoNumero = 0;
            fmt.format("%04d", puntoVenta.getNumeroPuntoDeVenta());
            format.format("%08d", ultimoNumero);
            String numero = fmt.toString() + "-" + format.toString();
            factura.setNumero(numero);
        }
        return action;
    }

    /**
     * Unlike Factura, the receipt also gets the plain integer in numeroComprobante. Only the first
     * receipt's number is written here; the extra numbers reserved below are not stored on this
     * object.
     */
    private static boolean setAndUpdateNumeradorForRecibo(Context context, Recibo recibo) throws DataException {
        Integer ultimoNumero = findLastNumerador(context, recibo.getTipoReciboId(), recibo.getPuntoVentaId());
        PuntosDeVenta puntoVenta = findPuntoVenta(context, recibo.getPuntoVentaId());
        Formatter fmt = new Formatter();
        Formatter format = new Formatter();

        fmt.format("%04d", puntoVenta.getNumeroPuntoDeVenta());
        format.format("%08d", ultimoNumero);
        String numero = fmt.toString() + "-" + format.toString();
        recibo.setNumero(numero);
        recibo.setNumeroComprobante(ultimoNumero);
        updateLastNumerador(context, recibo.getTipoReciboId(), recibo.getPuntoVentaId());
        //Si debo emitir multiples recibos
        if (emitirMultiplesRecibos(recibo)) {
            // Example: valores ML, ML and a cheque make emitirMultiplesRecibos true and give two
            // additional numbers, so with counter 10 the receipt takes 10 and the counter ends at
            // 13.
            Integer recibosAdicionales = cantidadRecibosAdicionalesAEmitir(recibo);
            //Reservo el numero de cada recibo adicional
            for (int i = 0; i < recibosAdicionales; i++) {
                updateLastNumerador(context, recibo.getTipoReciboId(), recibo.getPuntoVentaId());
            }
        }

        boolean action = true;

        return action;
    }

    /**
     * True only when valores hold at least one ML entry and at least one other kind; all-ML, no-ML
     * or an empty list give false. getMedioPago().equals throws NullPointerException for a valor
     * without a payment method.
     */
    private static Boolean emitirMultiplesRecibos(Recibo recibo) {
        Boolean action = false;
        Boolean facturaParaMercadoLibre = false;
        Boolean otraForma = false;

        for (ReciboValor recibovalor : recibo.getValores()) {
            //Si tengo valores con medio de pago ML
            if (recibovalor.getMedioPago().equals("ML")) {
                facturaParaMercadoLibre = true;
            } else {
                otraForma = true;
            }
        }

        //Si hay valores ML y al menos otro medio de pago, se emiten recibos adicionales.
        if ((facturaParaMercadoLibre) && (otraForma)) {
            action = true;
        }
        return action;
    }

    /**
     * Counts ML valores only. It is called only after emitirMultiplesRecibos has returned true, so
     * at those points the result is at least one.
     */
    private static Integer cantidadRecibosAdicionalesAEmitir(Recibo recibo) {
        Integer cantidadRecibos = 0;
        for (ReciboValor recibovalor : recibo.getValores()) {
            if (recibovalor.getMedioPago().equals("ML")) {
                cantidadRecibos++;
            }
        }
        return cantidadRecibos;
    }

    /**
     * Stores the formatted string in numeroPedido and the raw counter value in numero.
     */
    private static boolean setAndUpdateNumeradorForPedido(Context context, Pedido pedido) throws DataException {
        Integer ultimoNumero = findLastNumerador(context, pedido.getTipoPedidoId(), pedido.getPuntoVentaId());
        PuntosDeVenta puntoVenta = findPuntoVenta(context, pedido.getPuntoVentaId());
        Formatter fmt = new Formatter();
        Formatter format = new Formatter();

        fmt.format("%04d", puntoVenta.getNumeroPuntoDeVenta());
        format.format("%08d", ultimoNumero);
        String numero = fmt.toString() + "-" + format.toString();
        pedido.setNumeroPedido(numero);
        pedido.setNumero(ultimoNumero);
        updateLastNumerador(context, pedido.getTipoPedidoId(), pedido.getPuntoVentaId());

        return true;
    }

    /**
     * Throws BusinessException when no counter exists for the pair; every set path calls this
     * before writing anything, so neither the document nor the counter has been changed yet.
     */
    private static Integer findLastNumerador(Context context, Integer tipoComp, Integer puntoVenta) throws DataException {
        NumeradorCompManager manager = new NumeradorCompManager(context);
        NumeradorComp comp = manager.findUltimoNumeroComprobanteByTipoCompId(tipoComp, puntoVenta);
        if (comp == null) {
            throw new BusinessException("No existe numerador.");
        }
        return comp.getUltimoNumero();
    }

    /**
     * Re-reads the counter and adds one. A missing counter is skipped without error, but every
     * caller reaches this only after findLastNumerador has confirmed the counter exists.
     */
    private static void updateLastNumerador(Context context, Integer tipoComp, Integer puntoVenta) throws DataException {
        NumeradorCompManager manager = new NumeradorCompManager(context);
        NumeradorComp comp = manager.findUltimoNumeroComprobanteByTipoCompId(tipoComp, puntoVenta);
        if (comp != null) {
            comp.setUltimoNumero(comp.getUltimoNumero() + 1);
            comp.setModificado(true);
            manager.save(comp);
        }
    }

    /**
     * Subtracts one with no lower bound; if no counter exists for the pair, getUltimoNumero on
     * null throws NullPointerException.
     */
    private static void rollbackLastUpdateNumerador(Context context, Integer tipoComp, Integer puntoVenta) throws DataException {
        NumeradorCompManager manager = new NumeradorCompManager(context);
        NumeradorComp comp = manager.findUltimoNumeroComprobanteByTipoCompId(tipoComp, puntoVenta);
        comp.setUltimoNumero(comp.getUltimoNumero() - 1);
        manager.save(comp);
    }

    /**
     * Returns whatever the manager's find gives, including null for an unknown id, and callers
     * dereference the result directly.
     */
    private static PuntosDeVenta findPuntoVenta(Context context, Integer puntoVentaId) {
        PuntosDeVentaManager manager = new PuntosDeVentaManager(context);
        return manager.find(puntoVentaId);
    }
}
