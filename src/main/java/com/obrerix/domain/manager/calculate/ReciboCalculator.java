/*
 * Computes and checks the money totals of a collection receipt (recibo) against the documents it
 * pays, which are facturas and vencimientos, and against the values received. Every method reads
 * from the single CobroForCalculation held by the instance, and many write back into it: recibo
 * totals, valorAIngresar and document saldos. The result of one call is therefore the input of
 * later ones. The checkable-entity methods spend an amount over a list of documents. The total
 * methods store recibo amounts in origin currency at scale 2 and, multiplied by the recibo
 * cotizacion, in local currency at scale 4. The save step pushes edited saldos into the documents
 * and their matching ReciboCobro rows, and validation recomputes these relations and prints any
 * mismatch.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.domain.manager.impl.ReciboCobroManager;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class ReciboCalculator {

    /**
     * Serves as both input and output: methods read documents, values and the recibo from it and
     * write amounts and saldos back into the same object.
     */
    private CobroForCalculation cobroForCalculation;
    /**
     * Used only in validateAndUploadErrorIfNecessary, to build the ReciboCobroManager that looks
     * up stored cobros.
     */
    private Context context;

    public ReciboCalculator(CobroForCalculation cobroForCalculation, Context context) {
        this.cobroForCalculation = cobroForCalculation;
        this.context = context;
    }

    /**
     * The result is valorAIngresar minus the saldo of each checked entity; unchecked vencimientos
     * and facturas are skipped. With 100 and checked F 30 and D 20, the result is 50. A null
     * valorAIngresar returns 0.
     */
    public BigDecimal calculateSaldoVencimientosAndFacturasOnCheck(Collection<CheckableEntity> entities) {
        BigDecimal valorAIngresar = cobroForCalculation.getValorAIngresar();
        BigDecimal saldo = new BigDecimal(0);

        if (valorAIngresar != null) {
            // Multiplying by one gives a BigDecimal equal in value and scale to valorAIngresar,
            // which becomes the starting running saldo.
            saldo = valorAIngresar.multiply(new BigDecimal(1));
            if (entities != null && entities.size() > 0) {
                for (CheckableEntity entity : entities) {
                    if (entity.getEntity() instanceof Vencimiento) {
                        saldo = calculateWithVencimiento(entity, saldo);
                    } else {
                        saldo = calculateWithFactura(entity, saldo);
                    }
                }
            }
        }

        return saldo;
    }

    private BigDecimal calculateWithFactura(CheckableEntity entity, BigDecimal saldo) {
        Factura factura = (Factura) entity.getEntity();
        if (entity.isChecked()) {
            saldo = saldo.subtract(factura.getSaldoMonOrigen());
        }

        return saldo;
    }

    private BigDecimal calculateWithVencimiento(CheckableEntity entity, BigDecimal saldo) {
        Vencimiento vencimiento = (Vencimiento) entity.getEntity();

        if (entity.isChecked()) {
            // Vencimientos of a class other than F, D or C change nothing, even when checked.
            if (vencimiento.getClaseVencimiento().equals("F") || vencimiento.getClaseVencimiento().equals("D")) {
                saldo = saldo.subtract(vencimiento.getSaldoMonOrigen());
            } else if(vencimiento.getClaseVencimiento().equals("C")) {
                // A checked C vencimiento zeroes both the running saldo and the shared
                // valorAIngresar, so later checked entries subtract from 0. C followed by F 30
                // yields -30, and the next call of this method starts from 0.
                saldo = new BigDecimal(0);
                cobroForCalculation.setValorAIngresar(new BigDecimal(0));

            }
        }



        return saldo;
    }

    /**
     * SALDO ANTERIOR - SALDO
     */
    public BigDecimal calculateSaldoVencimientosAndFacturas(Collection<CheckableEntity> entities, BigDecimal valor) {
        // Every check is cleared first, so only this pass decides what ends up checked. The
        // collection is iterated here directly, so it must not be null.
        uncheckAllVencimientosAndFacturas(entities);

        BigDecimal valorAIngresar = valor.multiply(new BigDecimal(1));

        if (entities != null) {
            // Greedy allocation in collection order: each document whose saldo still fits in the
            // remaining amount is checked and subtracted. With 100 and F 30, factura 50, D 40, the
            // first two are checked and 20 is returned.
            for (CheckableEntity entity : entities) {
                if (entity.getEntity() instanceof Vencimiento) {
                    Vencimiento vencimiento = ((Vencimiento) entity.getEntity());
                    // Vencimientos of any other class, such as C, are passed over: neither checked
                    // nor subtracted, and they do not stop the walk.
                    if (vencimiento.getClaseVencimiento().equals("F") || vencimiento.getClaseVencimiento().equals("D")) {
                        // The test is >= 0, so an exact fit is still taken. With 30 remaining and
                        // a saldo of 30, the entry is checked and 0 remains.
                        if (valorAIngresar.subtract(vencimiento.getSaldoMonOrigen()).compareTo(new BigDecimal(0)) >= 0) {
                            valorAIngresar = valorAIngresar.subtract(vencimiento.getSaldoMonOrigen());
                            entity.setChecked(true);
                        } else {
                            // The first document that does not fit ends the walk. With 20 left, a
                            // 40 and then a 10, the result is 20 and the 10 stays unchecked.
                            return valorAIngresar;
                        }
                    }
                } else {
                    Factura factura = ((Factura) entity.getEntity());
                    // Facturas are taken here whatever their clase, unlike the total methods,
                    // which subtract non-F facturas.
                    if (valorAIngresar.subtract(factura.getSaldoMonOrigen()).compareTo(new BigDecimal(0)) >= 0) {
                        valorAIngresar = valorAIngresar.subtract(factura.getSaldoMonOrigen());
                        entity.setChecked(true);
                    } else {
                        return valorAIngresar;
                    }
                }
            }
        } else {
            valorAIngresar = valorAIngresar.add(valor);
            return valorAIngresar;
        }

        return valorAIngresar;
    }

    private void uncheckAllVencimientosAndFacturas(Collection<CheckableEntity> entities) {
        for (CheckableEntity entity : entities) {
            entity.setChecked(false);
        }
    }

    /**
     * Sums the selected documents, preferring an edited saldo over saldoMonOrigen. A clase F
     * factura with 100 edited to 80 and a C vencimiento of 20 give 60. With no selected list the
     * result is 0.
     */
    public BigDecimal calculateTotalCobroWithDocuments() {
        BigDecimal saldoFactura = new BigDecimal(0);

        if (cobroForCalculation.getDocumentsForCobroSelected() != null) {
            for (IEntity documentToPay : cobroForCalculation.getDocumentsForCobroSelected()) {
                if (documentToPay instanceof Vencimiento) {
                    saldoFactura = calculateTotalCobroWithVencimiento(documentToPay, saldoFactura);
                } else {
                    saldoFactura = calculateTotalCobroWithFactura(documentToPay, saldoFactura);
                }
            }
        }

        return saldoFactura;
    }

    public void calculateTotalCobro() {
        BigDecimal saldoFactura = calculateTotalCobroWithDocuments();
        if (cobroForCalculation.getCobroACuenta() != null) {
            saldoFactura = saldoFactura.add(cobroForCalculation.getCobroACuenta());
        }

        // With documents of 60, a cobroACuenta of 10 and a cotizacion of 1.5, the stored totals
        // are 105.0000 local and 70.00 origin. The recibo and its cotizacion must be non-null.
        BigDecimal saldoFacturaMonLocal = saldoFactura.multiply(cobroForCalculation.getRecibo().getCotizacion());
        cobroForCalculation.getRecibo().setMontoTotMonLocal(saldoFacturaMonLocal.setScale(4, BigDecimal.ROUND_HALF_UP));
        cobroForCalculation.getRecibo().setMontoTotMonOrigen(saldoFactura.setScale(2, BigDecimal.ROUND_HALF_UP));

    }


    private BigDecimal calculateTotalCobroWithFactura(IEntity entity, BigDecimal saldoFactura) {
        Factura factura = (Factura) entity;
        // Clase 'F' adds to the total; any other clase subtracts.
        if (factura.getClase() == 'F') {
            if (factura.getSaldoFacturaEdited() != null) {
                saldoFactura = saldoFactura.add(factura.getSaldoFacturaEdited());
            } else {
                saldoFactura = saldoFactura.add(factura.getSaldoMonOrigen());
            }
        } else {
            if (factura.getSaldoFacturaEdited() != null) {
                saldoFactura = saldoFactura.subtract(factura.getSaldoFacturaEdited());
            } else {
                saldoFactura = saldoFactura.subtract(factura.getSaldoMonOrigen());
            }
        }

        return saldoFactura;
    }

    private BigDecimal calculateTotalCobroWithVencimiento(IEntity entity, BigDecimal saldoFactura) {
        Vencimiento vencimiento = (Vencimiento) entity;
        // F and D add and C subtracts. Any other class leaves the total unchanged.
        if (vencimiento.getClaseVencimiento().equals("F") || vencimiento.getClaseVencimiento().equals("D")) {
            if (vencimiento.getSaldoVencimientoEdited() != null) {
                saldoFactura = saldoFactura.add(vencimiento.getSaldoVencimientoEdited());
            } else {
                saldoFactura = saldoFactura.add(vencimiento.getSaldoMonOrigen());
            }
        } else if (vencimiento.getClaseVencimiento().equals("C")) {
            if (vencimiento.getSaldoVencimientoEdited() != null) {
                saldoFactura = saldoFactura.subtract(vencimiento.getSaldoVencimientoEdited());
            } else {
                saldoFactura = saldoFactura.subtract(vencimiento.getSaldoMonOrigen());
            }
        }
        return saldoFactura;
    }

    /**
     * Rounds to two places after each addition rather than once at the end. With 10.004 and 5.004
     * the steps are 10.00 and then 15.00. Both montoPagoCuenta fields on the recibo are
     * overwritten.
     */
    public BigDecimal calculateTotalAbonadoForCobro() {
        Collection<ReciboValor> valores = cobroForCalculation.getRecibosValor();
        BigDecimal saldoFactura = new BigDecimal(0);

        if (valores != null) {
            for (ReciboValor valor : valores) {
                saldoFactura = saldoFactura.add(valor.getMontoMonRecibo()).setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            cobroForCalculation.getRecibo().setMontoPagoCuentaMonOrigen(saldoFactura);
            cobroForCalculation.getRecibo().setMontoPagoCuentaMonLocal(saldoFactura.multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

        } else {
            // With no values, both amounts become zero, and the local one is zero at scale 4.
            cobroForCalculation.getRecibo().setMontoPagoCuentaMonOrigen(new BigDecimal(0));
            cobroForCalculation.getRecibo().setMontoPagoCuentaMonLocal(new BigDecimal(0).multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

        }
        return saldoFactura;
    }

    /**
     * The signs are opposite to calculateTotalCobroWithDocuments, and edited saldos are ignored. A
     * clase F factura of 100 plus a C vencimiento of 20 give -80. The list must be non-null.
     */
    public BigDecimal calculateSaldoTotalSelected(List<IEntity> facturasAndVencimientos) {
        BigDecimal saldoFactura = new BigDecimal(0);
        for (IEntity entity : facturasAndVencimientos) {
            if (entity instanceof Vencimiento) {
                saldoFactura = calculateSaldoTotalSelectedWithVencimiento(entity, saldoFactura);
            } else {
                saldoFactura = calculateSaldoTotalSelectedWithFactura(entity, saldoFactura);
            }
        }

        return saldoFactura;
    }

    private BigDecimal calculateSaldoTotalSelectedWithFactura(IEntity entity, BigDecimal saldoFactura) {
        Factura factura = (Factura) entity;
        if (factura.getClase() == 'F') {
            saldoFactura = saldoFactura.subtract(factura.getSaldoMonOrigen());
        } else {
            saldoFactura = saldoFactura.add(factura.getSaldoMonOrigen());
        }
        return saldoFactura;
    }

    private BigDecimal calculateSaldoTotalSelectedWithVencimiento(IEntity entity, BigDecimal saldoFactura) {
        Vencimiento vencimiento = (Vencimiento) entity;

        if (vencimiento.getClaseVencimiento().equals("F") || vencimiento.getClaseVencimiento().equals("D")) {
            saldoFactura = saldoFactura.subtract(vencimiento.getSaldoMonOrigen());
        } else if (vencimiento.getClaseVencimiento().equals("C")) {
            saldoFactura = saldoFactura.add(vencimiento.getSaldoMonOrigen());
        }
        return saldoFactura;
    }

    /**
     * Applies each selected document's edited saldo and refreshes its matching ReciboCobro rows.
     * It reads the recibo's montoPagoCuentaMonOrigen, so the value last stored by
     * calculateTotalAbonadoForCobro is the one used. getCobros() must be non-null.
     */
    public void calculateSaldoVencimientoOnSaveCobro() {
        if (cobroForCalculation.getDocumentsForCobroSelected() != null) {
            for (IEntity entity : cobroForCalculation.getDocumentsForCobroSelected()) {
                if (entity instanceof Vencimiento) {
                    calculateSaldoOnSaveCobroForVencimiento(entity);
                } else {
                    calculateSaldoOnSaveCobroForFactura(entity);
                }
            }
        }
    }

    private void calculateSaldoOnSaveCobroForFactura(IEntity entity) {
        Factura factura = (Factura) entity;

        // An edited saldo replaces saldoMonOrigen, and the local saldo is recomputed from it at
        // scale 4 with the recibo cotizacion.
        if (factura.getSaldoFacturaEdited() != null) {
            factura.setSaldoMonOrigen(factura.getSaldoFacturaEdited());
            factura.setSaldoMonLocal(factura.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

            for (ReciboCobro cobro : cobroForCalculation.getRecibo().getCobros()) {
                if (cobro instanceof ReciboFactura) {
                    if (((ReciboFactura) cobro).getFacturaGuid().equals(factura.getId())) {
                        cobro.setMontoCanceladoMonOrigen(factura.getSaldoMonOrigen());
                        cobro.setMontoCanceladoMonLocal(factura.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
                        cobro.setMontoCanceladoMoneda(factura.getSaldoMonOrigen());
                        // The cobro saldo is the cancelled amount less the amount paid on the
                        // recibo. With 80 cancelled and 100 paid, it is -20.
                        cobro.setSaldoMonOrigen(cobro.getMontoCanceladoMonOrigen().subtract(cobroForCalculation.getRecibo().getMontoPagoCuentaMonOrigen()));
                    }
                }
            }
        }

        // Runs whether or not a saldo was edited, so every cobro whose facturaGuid equals the
        // factura id takes the factura's current saldo.
        for (ReciboCobro cobro : cobroForCalculation.getRecibo().getCobros()) {
            if (cobro instanceof ReciboFactura) {
                if (((ReciboFactura) cobro).getFacturaGuid().equals(factura.getId())) {
                    cobro.setMontoCanceladoMonOrigen(factura.getSaldoMonOrigen());
                    cobro.setMontoCanceladoMonLocal(factura.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
                    cobro.setMontoCanceladoMoneda(factura.getSaldoMonOrigen());
                    cobro.setSaldoMonOrigen(cobro.getMontoCanceladoMonOrigen().subtract(cobroForCalculation.getRecibo().getMontoPagoCuentaMonOrigen()));
                }
            }
        }
    }

    private void calculateSaldoOnSaveCobroForVencimiento(IEntity entity) {
        Vencimiento vencimiento = (Vencimiento) entity;
        if (vencimiento.getSaldoVencimientoEdited() != null) {
            vencimiento.setSaldoMonOrigen(vencimiento.getSaldoVencimientoEdited());
            vencimiento.setSaldoMonLocal(vencimiento.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

            for (ReciboCobro cobro : cobroForCalculation.getRecibo().getCobros()) {
                if (cobro instanceof ReciboVencimiento) {
                    // Matching is by the id of the vencimiento inside the ReciboVencimiento.
                    if (((ReciboVencimiento) cobro).getVencimiento().getId().equals(vencimiento.getId())) {
                        cobro.setMontoCanceladoMonOrigen(vencimiento.getSaldoMonOrigen());
                        cobro.setMontoCanceladoMonLocal(vencimiento.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
                        cobro.setMontoCanceladoMoneda(vencimiento.getSaldoMonOrigen());
                        cobro.setSaldoMonOrigen(cobro.getMontoCanceladoMonOrigen().subtract(cobroForCalculation.getRecibo().getMontoPagoCuentaMonOrigen()));
                    }
                }
            }
        }
        // Runs whether or not a saldo was edited, so every matching cobro takes the vencimiento's
        // current saldo.
        for (ReciboCobro cobro : cobroForCalculation.getRecibo().getCobros()) {
            if (cobro instanceof ReciboVencimiento) {
                if (((ReciboVencimiento) cobro).getVencimiento().getId().equals(vencimiento.getId())) {
                    cobro.setMontoCanceladoMonOrigen(vencimiento.getSaldoMonOrigen());
                    cobro.setMontoCanceladoMonLocal(vencimiento.getSaldoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
                    cobro.setMontoCanceladoMoneda(vencimiento.getSaldoMonOrigen());
                    cobro.setSaldoMonOrigen(cobro.getMontoCanceladoMonOrigen().subtract(cobroForCalculation.getRecibo().getMontoPagoCuentaMonOrigen()));
                }
            }
        }
    }

    /**
     * Collects one message for each failed rule, and every rule is checked even after a failure.
     * The monto and cobroCuenta fields and the cotizacion of the recibo must be non-null.
     */
    public void validateAndUploadErrorIfNecessary() {
        StringBuilder builder = new StringBuilder("");

        BigDecimal montoTotMonOrigen = cobroForCalculation.getRecibo().getMontoTotMonOrigen();
        BigDecimal montoTotMonLocal = cobroForCalculation.getRecibo().getMontoTotMonLocal();
        BigDecimal montoPagoCuentaMonOrigen = cobroForCalculation.getRecibo().getMontoPagoCuentaMonOrigen();
        BigDecimal montoPagoCuentaMonLocal = cobroForCalculation.getRecibo().getMontoPagoCuentaMonLocal();

        BigDecimal cobroCuentaMonOrigen = cobroForCalculation.getRecibo().getCobroCuentaMonOrigen();
        BigDecimal cobroCuentaMonLocal = cobroForCalculation.getRecibo().getCobroCuentaMonLocal();

        if (cobroForCalculation.getRecibo().getCotizacion().compareTo(new BigDecimal(0)) <= 0) {
            builder.append("La cotizacion es menor o igual a 0\n");
        }
        // BigDecimal.equals compares scale too, so the stored local total must have scale 4:
        // 105.0000 matches, 105.00 does not.
        if (!montoTotMonLocal.equals(montoTotMonOrigen.multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP))) {
            builder.append("Monto total moneda local distinto a monto total moneda origen por cotizacion\n");
        }
        if (!montoPagoCuentaMonLocal.equals(montoPagoCuentaMonOrigen.multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP))) {
            builder.append("Monto Abonado moneda local distinto a monto abonado moneda origen por cotizacion\n");
        }

        // Rebuilds the paid amount from the documents: F and D vencimientos add; C, R and O
        // subtract; facturas add whatever their clase; cobroACuenta is added in either branch.
        // Each addend is rounded to two places.
        BigDecimal sumaDocumentos = new BigDecimal(0);
        if (cobroForCalculation.getDocumentsForCobroSelected() != null) {
            for (IEntity entity : cobroForCalculation.getDocumentsForCobroSelected()) {
                if (entity instanceof Vencimiento) {
                    Vencimiento vencimiento = (Vencimiento) entity;
                    if (vencimiento.getClaseVencimiento().equals("F") || vencimiento.getClaseVencimiento().equals("D")) {
                        sumaDocumentos = sumaDocumentos.add(vencimiento.getSaldoMonOrigen().setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else if (vencimiento.getClaseVencimiento().equals("C") || vencimiento.getClaseVencimiento().equals("R") || vencimiento.getClaseVencimiento().equals("O")) {
                        sumaDocumentos = sumaDocumentos.subtract(vencimiento.getSaldoMonOrigen().setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                } else {
                    Factura factura = (Factura) entity;

                    sumaDocumentos = sumaDocumentos.add(factura.getSaldoMonOrigen().setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }
            if (cobroForCalculation.getCobroACuenta() != null) {
                sumaDocumentos = sumaDocumentos.add(cobroForCalculation.getCobroACuenta().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else {
            if (cobroForCalculation.getCobroACuenta() != null) {
                sumaDocumentos = sumaDocumentos.add(cobroForCalculation.getCobroACuenta().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
        // Compared with equals, so montoPagoCuentaMonOrigen must also be held at scale 2.
        if (!montoPagoCuentaMonOrigen.equals(sumaDocumentos)) {
            builder.append("La suma de los saldos de los vencimientos cancelados es distinto al monto pagado del recibo\n");
        }

        BigDecimal sumaValores = new BigDecimal(0);
        // Iterated without a null check, so getRecibosValor() must be non-null here.
        for (ReciboValor valor : cobroForCalculation.getRecibosValor()) {
            sumaValores = sumaValores.add(valor.getMontoMonRecibo().setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (!montoTotMonOrigen.equals(sumaValores)) {
            builder.append("Monto total moneda origen distinto a total de valores recibidos\n");
        }

        // Reads the recibo's own getValores(), a separate collection from the getRecibosValor()
        // summed above.
        for (ReciboValor valor : cobroForCalculation.getRecibo().getValores()) {
            if (valor.getCotizacion().compareTo(new BigDecimal(0)) <= 0) {
                builder.append("Cotizacion de valor recibido es menor o igual a 0\n");
            }
            // This comparison uses compareTo, so only the value counts. A montoMonValor of
            // 5.00 at a cotizacion of 2.0 gives 10.000, which a stored 10.00 matches.
            if(valor.getMontoMonRecibo().compareTo(valor.getMontoMonValor().multiply(valor.getCotizacion())) != 0) {
                builder.append("El monto en moneda de recibo del valor recibido es distinto al monto en moneda del valor por la cotizacion del valor\n");
            }
            // Both sides are rescaled to 4, so only the rounded value counts, not the stored
            // scale.
            if(!valor.getMontoMonLocal().setScale(4, BigDecimal.ROUND_HALF_UP).equals(valor.getMontoMonRecibo().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP))) {
                builder.append("El monto en moneda local del valor recibido es distino al monto en moneda de recibo por la cotizacion del recibo\n");
            }
        }

        if(cobroForCalculation.getRecibo().getCobros() != null) {
            for(ReciboCobro cobro : cobroForCalculation.getRecibo().getCobros()) {
                // Compares at scale 2 even though local amounts are stored at scale 4. 10.1235 and
                // 6.749 × 1.5 both round to 10.12.
                if(!cobro.getMontoCanceladoMonLocal().setScale(2, BigDecimal.ROUND_HALF_UP).equals(cobro.getMontoCanceladoMonOrigen().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(2, BigDecimal.ROUND_HALF_UP))) {
                    builder.append("El monto cancelado moneda local es distinto al monto cancelado moneda origen por la cotizacion del recibo\n");
                }

                // A new ReciboCobroManager is built for each cobro, and the stored row is looked
                // up by the cobro's reciboGuid.
                ReciboCobro cobroAlmacenado = new ReciboCobroManager(context).find(cobro.getReciboGuid());

                if(cobroAlmacenado == null) {
                    builder.append("Recibo Cobro nulo\n");
                    // Without a stored row, the remaining checks for this cobro are skipped.
                    continue;
                }

                if(cobro instanceof ReciboVencimiento) {
                    // The stored row is cast on the strength of the in-memory cobro's type, so a
                    // stored row of another ReciboCobro type throws ClassCastException.
                    ReciboVencimiento reciboVencimiento = (ReciboVencimiento) cobroAlmacenado;

                    if(reciboVencimiento.getVencimiento().getFechaEmision().after(cobroForCalculation.getRecibo().getFechaCobro())) {
                        builder.append("La fecha de emision del vencimiento almacenado es mayor a la fecha de cobro\n");
                    } else {
                        // The saldo test runs only when the emission date is not after fechaCobro:
                        // a stored saldo below the cancelled amount in vencimiento currency is
                        // reported.
                        if (reciboVencimiento.getVencimiento().getSaldoMonOrigen().compareTo(cobro.getMontoCanceladoMoneda()) < 0) {
                            builder.append("EL saldo del vencimiento almacenado es menor al monto en moneda de vencimiento del vencimiento en el recibo\n");
                        }
                    }

                    // Checked independently of the date and saldo tests.
                    if(reciboVencimiento.getVencimiento().isEsHistorico()) {
                        builder.append("El vencimiento almacenado es historico\n");
                    }
                }


            }
        }

        // Either currency alone is enough to report overpayment.
        if(montoPagoCuentaMonOrigen.compareTo(montoTotMonOrigen) > 0 || montoPagoCuentaMonLocal.compareTo(montoTotMonLocal) > 0) {
            builder.append("El monto abonado es mayor al monto del recibo\n");
        }

        if(montoTotMonOrigen.compareTo(new BigDecimal(0)) <= 0) {
            builder.append("El monto total del recibo es menor o igual a 0\n");
        }

        // As above, equals makes scale matter: the stored local value must be at scale 4.
        if(!cobroCuentaMonLocal.equals(cobroCuentaMonOrigen.multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP))) {
            builder.append("El cobro a cuenta moneda local es distinto al cobro a cuenta moneda origen por la cotizacion del recibo\n");
        }

        if(builder.toString().length() > 0) {
            // The messages are only printed as the stack trace of a new Exception. Nothing is
            // thrown, so the caller continues either way.
            new Exception(builder.toString()).printStackTrace();
        }

    }

    public static BigDecimal calculateTotalToReceive() {
        return null;
    }

    public static BigDecimal calculateTotalReceived() {
        return null;
    }

}
