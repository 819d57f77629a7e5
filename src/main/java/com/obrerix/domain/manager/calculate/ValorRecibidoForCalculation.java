/*
 * Builds and updates the payment-value entities of a receipt (cheque, retention, cash, card,
 * transfer and MercadoPago values) from an amount typed as text. Every method follows the same
 * scheme. It parses the amount and sets the receipt-currency amount to amount × cotizacion at 2
 * decimals. The local amount is either the raw amount at 4 decimals, when the value's currency is
 * the local one, or the receipt-currency amount × the receipt's own rate. The value-currency
 * amount is the raw amount at 2 decimals. The new* methods construct an entity for the given
 * receipt guid, while the edit* methods overwrite the same fields on an entity the caller already
 * holds. All of them read the current receipt through the shared CobroForCalculation, so its
 * getRecibo() must return a receipt before any call.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class ValorRecibidoForCalculation {

    public static final String TARJETA = "TARJETA";
    public static final String TRANSFERENCIA = "TRANSFERENCIA";
    public static final String EFECTIVO = "EFECTIVO";
    public static final String CHEQUE = "CHEQUE";
    public static final String RETENCION = "RETENCION";
    public static final String MERCADOPAGO = "MERCADOPAGO";
    public static final String MERCADOPAGO_PRESENCIAL = "MERCADOPAGO (PAGO PRESENCIAL)";
    public static final String MERCADOPAGO_LINK_PAGO = "MERCADOPAGO (LINK DE PAGO)";

    /**
     * Shared calculation state; every method reads the current receipt from it on each call, for
     * its rate in the non-local branch and for the guid stored on each value, so a receipt swapped
     * in later affects later calls.
     */
    private CobroForCalculation cobroForCalculation;
    private Context context;

    public ValorRecibidoForCalculation(CobroForCalculation cobroForCalculation, Context context) {
        this.cobroForCalculation = cobroForCalculation;
        this.context = context;
    }

    /**
     * Creates a cheque value with payment code "C", copying the cheque details from the arguments;
     * a ParseException from parsing sMonto propagates to the caller and no entity is returned.
     */
    public ReciboValorCheque newCheque(String reciboGuid, String sMonto, String numero, Date fecha, String banco, String cuit,
            Integer numeroSucursal, Integer bancoId, boolean esChequeTerceros, Integer monedaId, int monedaLocalId, BigDecimal cotizacion
            , BigDecimal importeAdicional) throws ParseException {

        // The parsed amount is in the value's own currency; every other amount below is derived
        // from it.
        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        ReciboValorCheque cheque = new ReciboValorCheque(reciboGuid);
        // Must run before the local-amount branch, which reads this rounded value back. Example:
        // sMonto "100" with cotizacion 1.5 gives 150.00, and HALF_UP turns 33.333 × 3 = 99.999
        // into 100.00.
        cheque.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        cheque.setCuit(cuit);
        cheque.setNumeroSucursal(numeroSucursal);
        cheque.setNumero(numero);
        cheque.setFecha(fecha);
        cheque.setBanco(banco);
        cheque.setBancoId(bancoId);
        cheque.setMedioPago("C");
        cheque.setMonedaId(monedaId);
        // monedaId is unboxed for this comparison, so a null monedaId throws NullPointerException.
        // With the local currency the entered amount is used as is, for example 100 becomes
        // 100.0000.
        if (monedaId == monedaLocalId) {
            cheque.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            // Other currencies go through the rounded receipt amount, not the raw one: 100 at
            // cotizacion 1.5 gives 150.00, and with a receipt rate of 2 that gives 300.0000.
            cheque.setMontoMonLocal(cheque.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        // Keeps the entered amount at 2 decimals, while the local amount keeps 4.
        cheque
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        cheque.setCotizacion(cotizacion);
        cheque.setEsChequeTerceros(esChequeTerceros);
        // This guid comes from the shared receipt, independently of the reciboGuid argument that
        // was passed to the constructor.
        cheque.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());

        return cheque;
    }

    /**
     * Creates a retention value with payment code "R", using the same amount scheme as newCheque;
     * categoria is dereferenced, so it must not be null.
     */
    public ReciboValorRetencion newRetencion(String reciboGuid, String sMonto, String numero, Date fecha, Integer monedaId, int monedaLocalId,
            CategoriaRetencion categoria, BigDecimal cotizacion, BigDecimal importeAdicional) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        ReciboValorRetencion retencion = new ReciboValorRetencion(reciboGuid);
        retencion.setMontoMonRecibo((monto.multiply(cotizacion)).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (monedaId == monedaLocalId) {
            retencion.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            retencion.setMontoMonLocal((retencion.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion())).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        retencion.setMedioPago("R");
        retencion.setCotizacion(cotizacion);
        retencion.setMonedaId(monedaId);
        retencion.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        retencion
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        retencion.setNumero(numero);
        retencion.setFecha(fecha);
        // Only the category id is stored, not the category object.
        retencion.setCategoriaRetencionId(categoria.getCategoriaRetencionId());

        return retencion;
    }

    /**
     * Creates a cash value with payment code "E"; besides the amounts it carries only the
     * currency, rate and receipt guid.
     */
    public ReciboValor newEfectivo(String reciboGuid, String sMonto, Integer monedaId, int monedaLocalId, BigDecimal cotizacion, BigDecimal importeAdicional) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        ReciboValor valor = new ReciboValor(reciboGuid);
        valor.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (monedaId == monedaLocalId) {
            valor.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            valor.setMontoMonLocal(valor.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        valor.setMedioPago("E");
        valor.setMonedaId(monedaId);
        valor.setCotizacion(cotizacion);
        valor.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        valor.setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        return valor;
    }

    /**
     * Recomputes a cash value in place, with the same rules as newEfectivo. The currency comes as
     * a Moneda whose id both selects the local-amount branch and is stored, and nothing is
     * returned because the caller keeps the reference.
     */
    public void editEfectivo(ReciboValor valor, String sMonto, Moneda moneda, int monedaLocalId, BigDecimal cotizacion, BigDecimal importeAdicional) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        // Set first because the non-local branch below multiplies this stored value by the receipt
        // rate.
        valor.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (moneda.getMonedaId() == monedaLocalId) {
            valor.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            valor.setMontoMonLocal(valor.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        valor.setMedioPago("E");
        valor.setMonedaId(moneda.getMonedaId());
        valor.setCotizacion(cotizacion);
        valor.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        valor.setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Overwrites every field that newCheque sets, with the same amount rules. The argument order
     * differs from newCheque: cuit and numeroSucursal come before fecha, and esChequeTerceros
     * comes last.
     */
    public void editCheque(ReciboValorCheque cheque, String sMonto, String numero, String cuit, Integer numeroSucursal, Date fecha, String banco,
            Integer bancoId, Moneda moneda, int monedaLocalId, BigDecimal cotizacion, BigDecimal importeAdicional, boolean esChequeTerceros) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        cheque.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        cheque.setNumero(numero);
        cheque.setFecha(fecha);
        cheque.setCuit(cuit);
        cheque.setNumeroSucursal(numeroSucursal);
        cheque.setBanco(banco);
        cheque.setBancoId(bancoId);
        cheque.setMedioPago("C");
        cheque.setMonedaId(moneda.getMonedaId());
        // Same branch as in newCheque, but keyed on moneda's id; the amount set just above must
        // already be in place for the non-local case.
        if (moneda.getMonedaId() == monedaLocalId) {
            cheque.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            cheque.setMontoMonLocal(cheque.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        cheque
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        cheque.setCotizacion(cotizacion);
        cheque.setEsChequeTerceros(esChequeTerceros);
        cheque.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());

    }

    /**
     * Recomputes a retention value in place with the same rules as newRetencion; categoria must
     * not be null.
     */
    public void editRetencion(ReciboValorRetencion retencion, String sMonto, String numero, Date fecha, Moneda moneda, int monedaLocalId,
            CategoriaRetencion categoria, BigDecimal cotizacion, BigDecimal importeAdicional) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        retencion.setMontoMonRecibo((monto.multiply(cotizacion)).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (moneda.getMonedaId() == monedaLocalId) {
            retencion.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            // Non-local case: the 2-decimal receipt amount times the receipt rate, rounded to 4
            // decimals.
            retencion.setMontoMonLocal((retencion.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion())).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        retencion.setMedioPago("R");
        retencion.setCotizacion(cotizacion);
        retencion.setMonedaId(moneda.getMonedaId());
        retencion.setCategoriaRetencionId(categoria.getCategoriaRetencionId());
        retencion.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        retencion
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        retencion.setNumero(numero);
        retencion.setFecha(fecha);
    }

    /**
     * Recomputes a card value in place with payment code "X", overwriting the card type, coupon,
     * installments, reference and batch number; tarjeta must not be null because only its id is
     * stored.
     */
    public void editTarjeta(ReciboValorTarjeta reciboTarjeta, String sMonto, Moneda moneda, int monedaLocalId, BigDecimal cotizacion, BigDecimal importeAdicional,
            String tipoTarjeta, Integer cuotas, String cupon, Tarjeta tarjeta, String numeroLote, String referencia) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        // Example: 250.10 at cotizacion 1 stays 250.10; at cotizacion 0.333 it becomes 83.28333 →
        // 83.28.
        reciboTarjeta.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (moneda.getMonedaId() == monedaLocalId) {
            reciboTarjeta.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            reciboTarjeta.setMontoMonLocal(reciboTarjeta.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        reciboTarjeta.setMedioPago("X");
        reciboTarjeta.setMonedaId(moneda.getMonedaId());
        reciboTarjeta.setCotizacion(cotizacion);
        reciboTarjeta.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        reciboTarjeta.setTipoTarjeta(tipoTarjeta);
        reciboTarjeta.setCupon(cupon);
        reciboTarjeta.setCuotas(cuotas);
        reciboTarjeta.setReferencia(referencia);
        reciboTarjeta.setNumeroLote(numeroLote);
        reciboTarjeta.setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        reciboTarjeta.setTarjetaId(tarjeta.getTarjetaId());
    }

    /**
     * Creates a card value with payment code "X", using the same fields and amount rules as
     * editTarjeta but starting from a fresh entity built for reciboGuid.
     */
    public ReciboValorTarjeta newTarjeta(String reciboGuid, String sMonto, Integer monedaId, int monedaLocalId, BigDecimal cotizacion, BigDecimal importeAdicional,
            String tipoTarjeta, Integer cuotas, String cupon, Tarjeta tarjeta, String numeroLote, String referencia
    ) throws ParseException {


        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        ReciboValorTarjeta reciboTarjeta = new ReciboValorTarjeta(reciboGuid);
        reciboTarjeta.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        // monedaId is unboxed here, so a null value throws NullPointerException before any card
        // field is set.
        if (monedaId == monedaLocalId) {
            reciboTarjeta.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            reciboTarjeta.setMontoMonLocal(reciboTarjeta.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        reciboTarjeta.setMedioPago("X");
        reciboTarjeta.setMonedaId(monedaId);
        reciboTarjeta.setCotizacion(cotizacion);
        reciboTarjeta.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        reciboTarjeta
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        reciboTarjeta.setTipoTarjeta(tipoTarjeta);
        reciboTarjeta.setCupon(cupon);
        reciboTarjeta.setCuotas(cuotas);
        reciboTarjeta.setReferencia(referencia);
        reciboTarjeta.setNumeroLote(numeroLote);

        // Only the id of the chosen card is stored; tarjeta must not be null.
        reciboTarjeta.setTarjetaId(tarjeta.getTarjetaId());

        return reciboTarjeta;
    }

    /**
     * Recomputes a transfer value in place with payment code "T", overwriting the crediting date,
     * the bank account name and id, and the note.
     */
    public void editTransferencia(ReciboValorTransferencia transferencia, String sMonto, Moneda moneda, int monedaLocalId, BigDecimal cotizacion,
            BigDecimal importeAdicional, Date fechaAcreditacion, String cuentaBancaria, Integer cuentaBancariaId, String observacion) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        transferencia.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Same-currency values keep the entered amount; any other currency is routed through the
        // receipt amount and the receipt rate.
        if (moneda.getMonedaId() == monedaLocalId) {
            transferencia.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            transferencia.setMontoMonLocal(transferencia.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        transferencia.setMedioPago("T");
        transferencia.setMonedaId(moneda.getMonedaId());
        transferencia.setCotizacion(cotizacion);
        transferencia.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        transferencia.setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        transferencia.setFechaAcreditacion(fechaAcreditacion);
        transferencia.setCuentaBancaria(cuentaBancaria);
        transferencia.setCuentaBancariaId(cuentaBancariaId);
        transferencia.setObservacion(observacion);
    }

    /**
     * Creates a transfer value with payment code "T", using the same fields and amount rules as
     * editTransferencia.
     */
    public ReciboValorTransferencia newTransferencia(String reciboGuid, String sMonto, Integer monedaId, int monedaLocalId, BigDecimal cotizacion,
            BigDecimal importeAdicional, Date fechaAcreditacion, String cuentaBancaria, Integer cuentaBancariaId, String observacion) throws ParseException {

        BigDecimal monto = DataConversionHelper.convertStringToBigDecimal(sMonto);

        ReciboValorTransferencia transferencia = new ReciboValorTransferencia(reciboGuid);
        transferencia.setMontoMonRecibo(monto.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Choosing the branch: for example, with local id 1 and monedaId 1 the raw amount is used;
        // with monedaId 2 the receipt amount × the receipt rate is used.
        if (monedaId == monedaLocalId) {
            transferencia.setMontoMonLocal(monto.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            transferencia.setMontoMonLocal(transferencia.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        transferencia.setMedioPago("T");
        transferencia.setMonedaId(monedaId);
        transferencia.setCotizacion(cotizacion);
        transferencia.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        transferencia
                .setMontoMonValor(monto.setScale(2, BigDecimal.ROUND_HALF_UP));
        transferencia.setFechaAcreditacion(fechaAcreditacion);
        transferencia.setCuentaBancaria(cuentaBancaria);
        transferencia.setCuentaBancariaId(cuentaBancariaId);
        transferencia.setObservacion(observacion);
        return transferencia;
    }

    /**
     * Recomputes a MercadoPago value in place. pagoPresencial picks the payment code and which of
     * usuarioMercado or linkPago is kept; it is unboxed, so null throws NullPointerException.
     */
    public void editMercadoPago(ReciboValorMercadoPago pago, String monto, Moneda moneda,
                                       int monedaLocalId, BigDecimal cotizacion,
                                       BigDecimal importeAdicional, String usuarioMercado,
                                       String linkPago, Boolean pagoPresencial) throws ParseException {
        BigDecimal monto1 = DataConversionHelper.convertStringToBigDecimal(monto);
        // Same amount rules as the other values; this must be set before the local branch reads it
        // back.
        pago.setMontoMonRecibo(monto1.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (moneda.getMonedaId() == monedaLocalId) {
            pago.setMontoMonLocal(monto1.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            pago.setMontoMonLocal(pago.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        pago.setMonedaId(moneda.getMonedaId());
        pago.setCotizacion(cotizacion);
        // In-person payment: code "MP", the link is stored and the user field is blanked.
        if (pagoPresencial) {
            pago.setMedioPago("MP");
            pago.setPagoPresencial(true);
            pago.setUsuarioMercado("");
            pago.setLinkPago(linkPago);
        } else {
            // Any other case: code "ML", the user is stored and the link is blanked, so only one
            // of the two fields is ever non-empty after this method.
            pago.setMedioPago("ML");
            pago.setPagoPresencial(false);
            pago.setUsuarioMercado(usuarioMercado);
            pago.setLinkPago("");
        }
        pago.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());

        pago.setMontoMonValor(monto1.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Creates a MercadoPago value with the same rules as editMercadoPago; the code, flag and
     * user/link fields are set before the currency and rate, unlike in the edit method, which does
     * not change the result.
     */
    public ReciboValorMercadoPago newMercadoPago(String reciboGuid, String monto, Integer monedaId,
            int monedaLocalId, BigDecimal cotizacion,
            BigDecimal importeAdicional, String usuarioMercado,
            String linkPago, Boolean pagoPresencial) throws ParseException {


        BigDecimal monto1 = DataConversionHelper.convertStringToBigDecimal(monto);

        ReciboValorMercadoPago pago = new ReciboValorMercadoPago(reciboGuid);
        pago.setMontoMonRecibo(monto1.multiply(cotizacion).setScale(2, BigDecimal.ROUND_HALF_UP));
        if (monedaId == monedaLocalId) {
            pago.setMontoMonLocal(monto1.setScale(4, BigDecimal.ROUND_HALF_UP));
        } else {
            pago.setMontoMonLocal(pago.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
        }
        // Unboxing a null pagoPresencial throws NullPointerException here, after the amounts have
        // already been set on the new object.
        if (pagoPresencial) {
            pago.setPagoPresencial(true);
            pago.setMedioPago("MP");
            pago.setUsuarioMercado("");
            pago.setLinkPago(linkPago);
        } else {
            pago.setPagoPresencial(false);
            pago.setMedioPago("ML");
            pago.setUsuarioMercado(usuarioMercado);
            pago.setLinkPago("");
        }
        pago.setMonedaId(monedaId);
        pago.setCotizacion(cotizacion);
        pago.setReciboValorRetencionGuid(cobroForCalculation.getRecibo().getReciboGuid());
        // The value-currency amount is the entered amount at 2 decimals, as for every other
        // payment kind.
        pago.setMontoMonValor(monto1.setScale(2, BigDecimal.ROUND_HALF_UP));
        return pago;
    }
}
