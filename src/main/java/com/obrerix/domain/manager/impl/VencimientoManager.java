/*
 * Works out outstanding balances of Vencimiento records. The data access returns each due item
 * mapped to the ReciboCobro entries applied to it; this manager sums each list's amounts,
 * subtracts the total from the item's balance, and either keeps or drops items by the resulting
 * sign, or, in findAllActive, keeps all and sorts them with a caller-supplied comparator. Other
 * queries are forwarded directly to the VencimientoDataAccess that both constructors install.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.VencimientoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class VencimientoManager extends AbstractManager<Vencimiento> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public VencimientoManager(Context ctx) {
        super(new VencimientoDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public VencimientoManager(BaseDataAccess conn, Context ctx) {
        super(new VencimientoDataAccess(conn), ctx);
    }

    public List<ComposicionSaldo> findAllWithoutRelationsForClient(Integer clienteId) throws DataException {
        return ((VencimientoDataAccess) dataAccess).findAllWithoutRelationsForClient(clienteId);
    }

    /**
     * The balances returned are already net of the receipts found, not the raw stored values.
     */
    public List<Vencimiento> findVencimientosParciales(Integer nullableClientId, Integer monedaId, boolean buscarEntrePeriodosActivos, Integer tipoCompId) throws DataException {

        Map<Vencimiento, List<ReciboCobro>> vencimientosCobroACuenta = ((VencimientoDataAccess) dataAccess).findVencimientosParciales(nullableClientId, monedaId, buscarEntrePeriodosActivos, tipoCompId);

        List<Vencimiento> vencimientos = this.calculateVencimientosParciales(vencimientosCobroACuenta);

        return vencimientos;
    }

    public List<Vencimiento> findVencimientosCobroACuenta(Integer nullableClientId, Integer monedaId, boolean buscarEntrePeriodosActivos, Integer tipoCompId) throws DataException {
        return ((VencimientoDataAccess) dataAccess).findVencimientosCobroACuenta(nullableClientId, monedaId, buscarEntrePeriodosActivos, tipoCompId);
    }

    public List<Vencimiento> findVencimientosOrdenPagoCliente(Integer nullableClientId, Integer monedaId, boolean buscarEntrePeriodosActivos, Integer tipoCompId) throws DataException {
        return ((VencimientoDataAccess) dataAccess).findVencimientosOrdenPagoCliente(nullableClientId, monedaId, buscarEntrePeriodosActivos, tipoCompId);
    }

    /**
     * Despite the name, it returns the data access's list of strings, not a boolean.
     */
    public List<String> hasVencidos(Integer clienteId, Integer monedaId) throws DataException {
        return ((VencimientoDataAccess) dataAccess).hasVencidos(clienteId, monedaId);
    }

    /* Indicamos si el vencimiento esta vinculado a algún Recibo de Cobro */
    public boolean vencimientoIsInSomeRecibo(Vencimiento vencimiento) throws Exception {
        // Only the vencimiento's id reaches the data access; a null vencimiento throws
        // NullPointerException here.
        return ((VencimientoDataAccess) dataAccess).vencimientoIsInSomeRecibo(vencimiento.getVencimientoId());
    }

    /**
     * Every active item is returned whatever its net balance, unlike findVencimientosParciales,
     * and the items from the data access are modified in place.
     */
    public List<VencimientoListItem> findAllActive(Integer nullableClientId, Comparator<VencimientoListItem> orderByDate) {
        Map<VencimientoListItem, List<ReciboCobro>> vencimientos = ((VencimientoDataAccess) dataAccess).findAllActive(nullableClientId);

        List<VencimientoListItem> result = new ArrayList<>();

        if (vencimientos != null && vencimientos.size() > 0) {
            for (VencimientoListItem vencimiento : vencimientos.keySet()) {
                // Each key must map to a non-null list; an empty list leaves the saldo unchanged.
                List<ReciboCobro> recibos = vencimientos.get(vencimiento);
                BigDecimal montoCobrado = new BigDecimal(0);
                for (ReciboCobro reciboCobro : recibos) {
                    montoCobrado = montoCobrado.add(reciboCobro.getMontoCanceladoMonOrigen());
                }
                // This adjusts getSaldo, not the origin-currency balance used in
                // calculateVencimientosParciales. Example: saldo 100 with receipts of 30 and 20
                // becomes 50.
                vencimiento.setSaldo(vencimiento.getSaldo().subtract(montoCobrado));
                result.add(vencimiento);
            }
        }
        // Sorting runs even when the map was null or empty, giving an empty list.
        Collections.sort(result, orderByDate);
        return result;
    }

    /**
     * Returns a new list in the map's key iteration order, with no sort; the Vencimiento objects
     * themselves get their saldoMonOrigen overwritten.
     */
    private List<Vencimiento> calculateVencimientosParciales(Map<Vencimiento, List<ReciboCobro>> vencimientos) {

        List<Vencimiento> result = new ArrayList<Vencimiento>();

        if (vencimientos != null && vencimientos.size() > 0) {
            for (Vencimiento vencimiento : vencimientos.keySet()) {
                List<ReciboCobro> recibos = vencimientos.get(vencimiento);
                if (recibos != null && recibos.size() > 0) {
                    BigDecimal montoCobrado = new BigDecimal(0);
                    for (ReciboCobro reciboCobro : recibos) {
                        montoCobrado = montoCobrado.add(reciboCobro.getMontoCanceladoMonOrigen());
                    }
                    // Example: saldoMonOrigen 100 with receipts of 60 and 40 gives 0 and the item
                    // is left out; with 30 and 20 it gives 50 and is kept; with 120 it gives -20
                    // and is also kept, carrying the negative balance.
                    BigDecimal saldo = vencimiento.getSaldoMonOrigen().subtract(montoCobrado);

                    if (saldo.compareTo(new BigDecimal(0)) > 0) {
                        vencimiento.setSaldoMonOrigen(saldo);
                        result.add(vencimiento);
                    } else if (saldo.compareTo(new BigDecimal(0)) == 0) {
                        // Each key is visited once, so nothing was added for it earlier and this
                        // simply leaves it out of the result.
                        result.remove(vencimiento);
                    } else {
                        vencimiento.setSaldoMonOrigen(saldo);
                        result.add(vencimiento);
                    }
                } else {
                    // Without receipts the stored balance is kept untouched, and only strictly
                    // positive balances pass, so zero or negative ones are dropped.
                    if (vencimiento.getSaldoMonOrigen().compareTo(new BigDecimal(0)) > 0) {
                        result.add(vencimiento);
                    } else {
                        result.remove(vencimiento);
                    }
                }
            }
        }
        return result;
    }
}
