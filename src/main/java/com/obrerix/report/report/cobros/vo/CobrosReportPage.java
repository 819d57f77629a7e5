/*
 * Holds the collection items of one report page and works out per-page figures from them on each
 * call, with no caching. Items arrive through the package-private addCobro in page order. The four
 * amount totals sum only items whose getAnulated is false, while the category views walk every
 * item. getQuantityOfRenglones counts one line per item plus one per cheque, and the attached
 * totals page object is only stored here, never read.
 */
package com.obrerix.report.report.cobros.vo;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CobrosReportPage {

    public static final int MAX_COBROS_PER_PAGE = 32;

    /**
     * Mutable list that getCobros returns as is, so callers and the page share the same list.
     */
    private List<CobroItem> cobroItemList = new ArrayList<>();

    private CobrosReportTotalesPage cobrosReportTotalesPage;

    void addCobro(CobroItem cobroItem) {
        cobroItemList.add(cobroItem);
    }

    public List<CobroItem> getCobros() {
        return cobroItemList;
    }

    /**
     * Collects the distinct values of every item's retenciones map; the set drops repeats, so two
     * items that carry the same category string yield it once. Items with a null map are skipped,
     * an empty page returns an empty set, and exceptions from getRetenciones propagate.
     */
    public Collection<String> getCategories(Context context) throws Exception {
        Set<String> categorias = new HashSet<>();

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            Integer retencionId = null;

            for (CobroItem cobroItem : cobroItemList) {
                Map<Integer,String> retenciones = cobroItem.getRetenciones(context);
                if (retenciones != null) {
                    for (Iterator iterator = retenciones.keySet().iterator(); iterator.hasNext();) {
                        retencionId = (Integer) iterator.next();
                        categorias.add(retenciones.get(retencionId));
                    }
                }
            }
        }

        return categorias;
    }

    public BigDecimal getTotalRetenciones() {
        // Starts at zero, so an empty page, or one where every item is annulled, yields 0.
        BigDecimal totalRetenciones = new BigDecimal(0);

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            for (CobroItem cobroItem :  cobroItemList) {
                // Annulled items are left out; e.g. items of 10.00 and an annulled 5.00 give a
                // total of 10.00.
                if (!cobroItem.getAnulated()) {
                    totalRetenciones = totalRetenciones.add(cobroItem.getRetencionesImporte());
                }
            }
        }

        return totalRetenciones;
    }

    public BigDecimal getTotalOtros() {
        BigDecimal totalOtros = new BigDecimal(0);

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            for (CobroItem cobroItem :  cobroItemList) {
                if (!cobroItem.getAnulated()) {
                    totalOtros = totalOtros.add(cobroItem.getOtrosImporte());
                }
            }
        }

        return totalOtros;
    }

    public BigDecimal getTotalEfectivo() {
        BigDecimal efectivo = new BigDecimal(0);

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            for (CobroItem cobroItem :  cobroItemList) {
                if (!cobroItem.getAnulated()) {
                    efectivo = efectivo.add(cobroItem.getEfectivoImporte());
                }
            }
        }

        return efectivo;
    }

    public BigDecimal getTotalCheque() {
        BigDecimal cheque = new BigDecimal(0);

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            for (CobroItem cobroItem :  cobroItemList) {
                if (!cobroItem.getAnulated()) {
                    cheque = cheque.add(cobroItem.getChequeImporte());
                }
            }
        }

        return cheque;
    }

    /**
     * Merges every item's per-category amounts into one map keyed by category id; no annulled
     * check is applied here.
     */
    public Map<Integer, BigDecimal> getCategoriasRetenciones() {
        Map<Integer, BigDecimal> retencionesAgrupadas = new HashMap<>();

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            for (CobroItem cobroItem :  cobroItemList) {
                addRetencionesCobroItemToRetencionesPage(retencionesAgrupadas, cobroItem.getCategoriaRetencionesImports());
            }
        }

        return retencionesAgrupadas;
    }

    public int getQuantityOfRenglones() {
        int renglones = 0;

        if (cobroItemList != null && !cobroItemList.isEmpty()) {
            // Each item takes one line and each of its cheques takes one more: three items with 2,
            // 0 and 1 cheques give 3 + 3 = 6.
            renglones = cobroItemList.size();

            for (CobroItem cobroItem :  cobroItemList) {
                renglones = renglones + cobroItem.getChequesForItem().size();
            }
        }

        return renglones;
    }

    /**
     * Adds each item amount to the running sum for its key, or inserts it when the key is new;
     * e.g. a page map {1: 10} and an item map {1: 5, 2: 3} become {1: 15, 2: 3}. A null or empty
     * item map leaves the page map unchanged.
     */
    private void addRetencionesCobroItemToRetencionesPage(Map<Integer, BigDecimal> retencionesAgrupadas, Map<Integer, BigDecimal> retencionesCobroItem) {
        if (retencionesCobroItem != null && !retencionesCobroItem.isEmpty() && retencionesAgrupadas != null) {
            for (Integer key : retencionesCobroItem.keySet()) {
                if (retencionesAgrupadas.containsKey(key)) {
                    retencionesAgrupadas.put(key, retencionesAgrupadas.get(key).add(retencionesCobroItem.get(key)));
                } else {
                    retencionesAgrupadas.put(key, retencionesCobroItem.get(key));
                }
            }
        }
    }

    public CobrosReportTotalesPage getCobrosReportTotalesPage() {
        return cobrosReportTotalesPage;
    }

    public void setCobrosReportTotalesPage(CobrosReportTotalesPage cobrosReportTotalesPage) {
        this.cobrosReportTotalesPage = cobrosReportTotalesPage;
    }
}
