/*
 * Works out tax amounts for a tax category, and a unit price grossed up with the taxes that are
 * folded into the price instead of being listed separately. The two static helpers stand alone:
 * one applies the category's minimum thresholds and rounds at four decimals, the other does
 * neither. The public entry point picks one of two selection paths. The choice depends on the
 * billing voucher type and the IVA condition. Each path fills two fresh lists with the chosen
 * article and invoice taxes and sets each tax's incluyePrecioNoDiscriminado flag on the caller's
 * entities. It then adds precio × tasa / 100 per chosen tax to the price.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.domain.manager.impl.CondicionIVACategoriaImpuestoManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class manage calculator of impuesto
 *
 */
public class ImpuestoCalculator {

    /**
     * Returns zero when there is no category or the amount is under the category's calculation
     * minimum. Otherwise it returns importe × factorMontoImponible × tasa / 100, and drops to zero
     * again if that tax is under the category's minimum tax.
     */
    public static BigDecimal applyTaxOrReturnZero(BigDecimal importe, CategoriaImpuesto ci)
    {

        BigDecimal impuesto = null;

        // Uses the absolute value, so a negative amount such as a credit is tested against the
        // same minimum as a positive one. importe must not be null, because it is dereferenced
        // even when ci is null.
        if(ci == null || importe.abs().compareTo(ci.getImporteMinCalculo()) < 0)
        {
            impuesto = new BigDecimal(0);
        }
        else
        {
            // Each step is rounded to 4 decimals HALF_UP. Example: 100 with factor 1 gives
            // 100.0000; × 21 gives 2100.0000; / 100 gives 21.0000.
            impuesto = importe
                    .multiply(ci.getFactorMontoImponible())
                    .setScale(4, RoundingMode.HALF_UP)
                    .multiply(ci.getTasa()).setScale(4, RoundingMode.HALF_UP)
                    .divide(new BigDecimal(100), 4, RoundingMode.HALF_UP)
                    .setScale(4,RoundingMode.HALF_UP);

            // The minimum tax is also compared by absolute value, so a small negative tax is
            // zeroed just like a small positive one.
            if(impuesto.abs().compareTo(ci.getImporteMinImpuesto()) < 0)
                impuesto = new BigDecimal(0);
        }

        return impuesto;
    }

    /**
     * Same formula without the minimum checks and without intermediate rounding; only the final
     * division is rounded, to 20 decimals. ci must not be null. Example: 100 × 0.5 × 10.5 / 100 =
     * 5.25.
     */
    public static BigDecimal applyTax(BigDecimal importe, CategoriaImpuesto ci)
    {
        BigDecimal impuesto = null;
        importe = importe.multiply(ci.getFactorMontoImponible());
        impuesto = importe.multiply(ci.getTasa());
        impuesto = impuesto.divide(new BigDecimal(100), 20, RoundingMode.HALF_UP);
        return impuesto;
    }

    /**
     * Returns the unit price plus every tax that ends up included in it. As a side effect, it sets
     * the incluyePrecioNoDiscriminado flag on the passed article and invoice taxes. DataException
     * can only come from the category lookup path.
     */
    public BigDecimal calcularPrecioUniConImpuestosNoDiscriminados(
            TipoCompFacturacion truiFacturacion,
            CondicionIVA condicionIVA,
            Collection<FacturaImpuesto> trFacturaImpuestos,
            BigDecimal precioUnitario,
            Collection<ImpuestoArticulo> impuestosArticulo,
            boolean isAplicarImpuestoArticulos,
            Context context
    ) throws DataException {
        boolean facturacionIncluyeImpuestoNoDiscriminado = truiFacturacion.getIncluyeImpuestosNoDiscriminablesEnPrecio();
        boolean ivaIncluyeImpuestoNoDiscriminado = condicionIVA.getIncluyeImpuestosNoDiscriminablesEnPrecio();

        // New accumulator lists are made on every call, so selections never carry over between
        // calls. The helpers rely on them being empty at the start.
        List<ImpuestoArticulo> impuestosArticulosNoDiscriminados = new ArrayList<>();
        List<FacturaImpuesto> facturaImpuestosNoDiscriminados = new ArrayList<>();

        // si el compfacturacion o la categoria de iva no incluyen impuestos no discriminados
        // tengo que determinar si se incluyen de acuerdo a la compatibilidad entre impuestocat y ivacat
        if(!facturacionIncluyeImpuestoNoDiscriminado && !ivaIncluyeImpuestoNoDiscriminado){
            // Only when both the voucher type and the IVA condition leave these taxes out is each
            // tax category checked against the IVA condition. If either one includes them, the
            // lookup-free path is used.
            return calcularImpuestosNoDiscriminadosCondicionIVACatImp(
                    context,
                    impuestosArticulo,
                    trFacturaImpuestos,
                    facturaImpuestosNoDiscriminados,
                    impuestosArticulosNoDiscriminados,
                    isAplicarImpuestoArticulos,
                    condicionIVA,
                    precioUnitario
            );
        }else{
            // cuando se incluye se toman todos los
            return calculateImpuestosNoDiscriminados(
                    impuestosArticulo,
                    trFacturaImpuestos,
                    facturaImpuestosNoDiscriminados,
                    impuestosArticulosNoDiscriminados,
                    isAplicarImpuestoArticulos,
                    precioUnitario
            );
        }
    }

    /**
     * Selects taxes with no per-category configuration lookup, then sums them. Article taxes are
     * selected even when isAplicarImpuestoArticulos is false. They still steer which invoice taxes
     * are chosen, but they are left out of the sum.
     */
    private BigDecimal calculateImpuestosNoDiscriminados(
            Collection<ImpuestoArticulo> impuestosArticulo,
            Collection<FacturaImpuesto> trFacturaImpuestos,
            Collection<FacturaImpuesto> facturaImpuestosNoDiscriminados,
            Collection<ImpuestoArticulo> impuestosArticulosNoDiscriminados,
            boolean isAplicarImpuestoArticulos,
            BigDecimal precioUnitario
    ) {
        // Must run before the invoice step, because invoice taxes are chosen by comparing them
        // with the article taxes this call adds to impuestosArticulosNoDiscriminados.
        configurarImpuestosArticulosNoDiscriminados(
                impuestosArticulo,
                trFacturaImpuestos,
                facturaImpuestosNoDiscriminados,
                impuestosArticulosNoDiscriminados
        );

        configurarImpuestosFacturasNoDiscriminados(
                trFacturaImpuestos,
                facturaImpuestosNoDiscriminados,
                impuestosArticulosNoDiscriminados
        );

        // sumar todos los impuestos no discriminados para
        // agregarlos al precio
        BigDecimal tasa = new BigDecimal(0);
        BigDecimal impuestosInlcuidos = new BigDecimal(0);
        BigDecimal importeCalculo = new BigDecimal(0);

        // procesar impuesto articulo
        if(isAplicarImpuestoArticulos) {
            // Only the category rate is used here; factorMontoImponible and the minimum thresholds
            // of applyTaxOrReturnZero are not applied. Each tax's share is rounded to 4 decimals
            // on its own before being added.
            for (ImpuestoArticulo sti : impuestosArticulosNoDiscriminados) {
                tasa = tasa.add(sti.getCategoriaImpuesto().getTasa());
                impuestosInlcuidos = impuestosInlcuidos.add(
                        precioUnitario.multiply(sti.getCategoriaImpuesto().getTasa())
                                .divide(new BigDecimal(100),4, RoundingMode.HALF_UP)
                );
            }
        }

        // procesar factura impuesto
        for (FacturaImpuesto sti : facturaImpuestosNoDiscriminados) {
            tasa = tasa.add(sti.getCategoriaImpuesto().getTasa());
            impuestosInlcuidos = impuestosInlcuidos.add(
                    precioUnitario.multiply(sti.getCategoriaImpuesto().getTasa())
                            .divide(new BigDecimal(100),4, RoundingMode.HALF_UP)
            );
        }

        // Example: price 100 with an article tax of rate 21 and a client invoice tax of rate 3 in
        // another category gives 100 + 21.0000 + 3.0000 = 124.0000.
        importeCalculo = importeCalculo.add(precioUnitario.add(impuestosInlcuidos));

        return importeCalculo;
    }

    /**
     * Like calculateImpuestosNoDiscriminados, but a tax counts only if the
     * CondicionIVACategoriaImpuesto for its category and this IVA condition has
     * incluirNoDiscriminado set. The result is never zero or negative unless the base price itself
     * is.
     */
    private BigDecimal calcularImpuestosNoDiscriminadosCondicionIVACatImp(
            Context context,
            Collection<ImpuestoArticulo> impuestosArticulo,
            Collection<FacturaImpuesto> trFacturaImpuestos,
            Collection<FacturaImpuesto> facturaImpuestosNoDiscriminados,
            Collection<ImpuestoArticulo> impuestosArticulosNoDiscriminados,
            boolean isAplicarImpuestoArticulos,
            CondicionIVA condicionIVA,
            BigDecimal precioUnitario
    ) throws DataException {
        BigDecimal importeBase = precioUnitario;
        // A new manager is built per call from the Android context. Its lookups run once per
        // article tax and once per invoice tax, and any DataException they throw ends the whole
        // calculation.
        CondicionIVACategoriaImpuestoManager ivaCatImpuestoManager = new CondicionIVACategoriaImpuestoManager(context);

        Boolean isIncluirImpuestoNoDiscriminado = true;
        Boolean isNotIncluirImpuestoNoDiscriminado = false;

        // cada impuesto se incluye en precio si su categoria tiene incluirNoDiscriminado
        // para la condicionIVA indicada
        // se evaluan todos los de articulo contra todos los de factura
        if(isAplicarImpuestoArticulos && impuestosArticulo != null && impuestosArticulo.size() > 0){
            for (ImpuestoArticulo sti : impuestosArticulo) {
                // The configuration depends only on the article tax's category, so the answer is
                // the same on every pass of the inner loop for this tax.
                CondicionIVACategoriaImpuesto ivaCategoriaImpuesto = ivaCatImpuestoManager.findForCategoriaImpuestoId(sti.getCategoriaImpuestoId(),condicionIVA.getCondicionId());
                // With invoice taxes present, an article tax is judged only if at least one
                // invoice tax has a different category. If every invoice tax shares its category,
                // its flag is left untouched and it is not added.
                if(trFacturaImpuestos != null && trFacturaImpuestos.size() > 0){
                    for (FacturaImpuesto facturaImpuesto : trFacturaImpuestos) {
                        // solo evaluar si no son de la misma categoria
                        if(!(facturaImpuesto.getCategoriaImpuestoId() == sti.getCategoriaImpuestoId())){
                            // si esta isIncluirImpuestoNoDiscriminado y esta habilitado
                            if(ivaCategoriaImpuesto != null){
                                if(ivaCategoriaImpuesto.getIncluirNoDiscriminado() && ivaCategoriaImpuesto.getHabilitado()){
                                    // The contains check keeps an article tax from being added
                                    // once per matching invoice tax.
                                    if(!impuestosArticulosNoDiscriminados.contains(sti)) {
                                        sti.setIncluyePrecioNoDiscriminado(isIncluirImpuestoNoDiscriminado);
                                        impuestosArticulosNoDiscriminados.add(sti);
                                    }
                                }else{
                                    sti.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                                }
                            }else{
                                sti.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                            }
                        }
                    }
                }else{
                    // Without invoice taxes, each article tax is judged straight from its
                    // configuration, and it needs both incluirNoDiscriminado and habilitado to be
                    // included.
                    if(ivaCategoriaImpuesto != null){
                        if(ivaCategoriaImpuesto.getIncluirNoDiscriminado() && ivaCategoriaImpuesto.getHabilitado()){
                            sti.setIncluyePrecioNoDiscriminado(isIncluirImpuestoNoDiscriminado);
                            impuestosArticulosNoDiscriminados.add(sti);
                        }else{
                            sti.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                        }
                    }else{
                        sti.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                    }
                }
            }
        }

        // Runs even when article taxes are not applied. In that case the article list is empty and
        // each invoice tax is judged by its own configuration.
        if(trFacturaImpuestos != null && trFacturaImpuestos.size() > 0){
            for (FacturaImpuesto fi : trFacturaImpuestos) {
                CondicionIVACategoriaImpuesto ivaCategoriaImpuesto = ivaCatImpuestoManager.findForCategoriaImpuestoId(fi.getCategoriaImpuestoId(),condicionIVA.getCondicionId());
                if(impuestosArticulosNoDiscriminados != null && impuestosArticulosNoDiscriminados.size() > 0){
                    for (ImpuestoArticulo ia : impuestosArticulosNoDiscriminados) {
                        // solo evaluar si no son de la misma categoria
                        if(!(ia.getCategoriaImpuestoId() == fi.getCategoriaImpuestoId())) {
                            // si esta isIncluirImpuestoNoDiscriminado
                            if (ivaCategoriaImpuesto != null) {
                                // Unlike article taxes, invoice taxes need only
                                // incluirNoDiscriminado here; habilitado is not checked.
                                if (ivaCategoriaImpuesto.getIncluirNoDiscriminado()) {
                                    fi.setIncluyePrecioNoDiscriminado(isIncluirImpuestoNoDiscriminado);
                                    // Only client taxes are summed. A non-client tax can still
                                    // have its flag set to true without being added.
                                    if(!facturaImpuestosNoDiscriminados.contains(fi) && fi.isEsImpuestoCliente())
                                        facturaImpuestosNoDiscriminados.add(fi);
                                } else {
                                    fi.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                                }
                            } else {
                                fi.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                            }
                        }
                    }
                }else{
                    if(ivaCategoriaImpuesto != null){
                        if(ivaCategoriaImpuesto.getIncluirNoDiscriminado()){
                            fi.setIncluyePrecioNoDiscriminado(isIncluirImpuestoNoDiscriminado);
                            if(!facturaImpuestosNoDiscriminados.contains(fi) && fi.isEsImpuestoCliente())
                                facturaImpuestosNoDiscriminados.add(fi);

                        }else{
                            fi.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                        }
                    }else{
                        fi.setIncluyePrecioNoDiscriminado(isNotIncluirImpuestoNoDiscriminado);
                    }
                }
            }
        }


        // sumar todos los impuestos no discriminados para
        // agregarlos al precio
        BigDecimal tasa = new BigDecimal(0);
        BigDecimal impuestosInlcuidos = new BigDecimal(0);
        BigDecimal importeCalculo = new BigDecimal(0);

        // procesar impuesto articulo
        if(isAplicarImpuestoArticulos && impuestosArticulosNoDiscriminados != null && impuestosArticulosNoDiscriminados.size() > 0) {
            for (ImpuestoArticulo sti : impuestosArticulosNoDiscriminados) {
                tasa = tasa.add(sti.getCategoriaImpuesto().getTasa());
                impuestosInlcuidos = impuestosInlcuidos.add(
                        precioUnitario.multiply(sti.getCategoriaImpuesto().getTasa())
                                .divide(new BigDecimal(100),4, RoundingMode.HALF_UP)
                );
            }
        }

        // procesar factura impuesto
        if(facturaImpuestosNoDiscriminados != null && facturaImpuestosNoDiscriminados.size() > 0){
            for (FacturaImpuesto sti : facturaImpuestosNoDiscriminados) {
                tasa = tasa.add(sti.getCategoriaImpuesto().getTasa());
                impuestosInlcuidos = impuestosInlcuidos.add(
                        precioUnitario.multiply(sti.getCategoriaImpuesto().getTasa())
                                .divide(new BigDecimal(100),4, RoundingMode.HALF_UP)
                );
            }
        }

        importeCalculo = importeCalculo.add(precioUnitario.add(impuestosInlcuidos));


        // si el importe calculado no es mayor a 0 (cero), se devuelve el importe base
        if(importeCalculo.compareTo(new BigDecimal(0)) <= 0){
            return importeBase;
        }else{
            return importeCalculo;
        }

    }

    /**
     * An article tax is selected if any invoice tax has a different category, or if an invoice tax
     * of the same category already has its flag set. In the same-category case the article tax is
     * added but its own flag is not set. Each tax is added at most once.
     */
    private void configurarImpuestosArticulosNoDiscriminados(
            Collection<ImpuestoArticulo> impuestosArticulo,
            Collection<FacturaImpuesto> trFacturaImpuestos,
            Collection<FacturaImpuesto> facturaImpuestosNoDiscriminados,
            Collection<ImpuestoArticulo> impuestosArticulosNoDiscriminados
    ) {
        // marcar los impuestos de articulo que se incluyen en el precio
        if(impuestosArticulo != null && impuestosArticulo.size() > 0){
            for (ImpuestoArticulo sti : impuestosArticulo) {
                if(trFacturaImpuestos != null && trFacturaImpuestos.size() > 0){
                    for (FacturaImpuesto facturaImpuesto : trFacturaImpuestos) {
                        if(!(facturaImpuesto.getCategoriaImpuestoId() == sti.getCategoriaImpuestoId())){
                            if(!impuestosArticulosNoDiscriminados.contains(sti)) {
                                sti.setIncluyePrecioNoDiscriminado(true);
                                impuestosArticulosNoDiscriminados.add(sti);
                            }
                        }else{
                            // misma categoria: se incluye si el impuesto de factura esta marcado
                            if(facturaImpuesto.getIncluyePrecioNoDiscriminado() && !impuestosArticulosNoDiscriminados.contains(sti))
                                impuestosArticulosNoDiscriminados.add(sti);
                        }
                    }
                }else{
                    // When called from calculateImpuestosNoDiscriminados,
                    // facturaImpuestosNoDiscriminados is still empty at this point. So with no
                    // invoice taxes, every article tax is marked and added.
                    if(!facturaImpuestosNoDiscriminados.contains(sti)) {
                        sti.setIncluyePrecioNoDiscriminado(true);
                        impuestosArticulosNoDiscriminados.add(sti);
                    }
                }
            }
        }
    }

    /**
     * A client invoice tax is selected when some selected article tax has a different category, or
     * when no article tax was selected at all. Non-client invoice taxes are never marked or added
     * here.
     */
    private void configurarImpuestosFacturasNoDiscriminados(
            Collection<FacturaImpuesto> trFacturaImpuestos,
            Collection<FacturaImpuesto> facturaImpuestosNoDiscriminados,
            Collection<ImpuestoArticulo> impuestosArticulosNoDiscriminados
    ) {
        if(trFacturaImpuestos != null && trFacturaImpuestos.size() > 0) {
            for (FacturaImpuesto fi : trFacturaImpuestos) {
                if(impuestosArticulosNoDiscriminados != null && impuestosArticulosNoDiscriminados.size() > 0){
                    for (ImpuestoArticulo ia : impuestosArticulosNoDiscriminados) {
                        // solo evaluar si no son de la misma categoria
                        if (!(ia.getCategoriaImpuestoId() == fi.getCategoriaImpuestoId())) {
                            // The contains check stops an invoice tax from being added again for
                            // each further selected article tax of another category.
                            if(!facturaImpuestosNoDiscriminados.contains(fi) && fi.isEsImpuestoCliente()) {
                                fi.setIncluyePrecioNoDiscriminado(true);
                                facturaImpuestosNoDiscriminados.add(fi);
                            }
                        }
                    }
                }else{
                    // With no selected article taxes there is nothing to compare categories
                    // against, so every client invoice tax is included.
                    if(!facturaImpuestosNoDiscriminados.contains(fi) && fi.isEsImpuestoCliente()) {
                        fi.setIncluyePrecioNoDiscriminado(true);
                        facturaImpuestosNoDiscriminados.add(fi);
                    }
                }
            }
        }
    }

}
