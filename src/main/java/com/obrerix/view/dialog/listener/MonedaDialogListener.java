/*
 * Declares four launch callbacks that each take a TipoComp. Three pair it with a Moneda to start
 * the factura, nota credito or pedido screens, while the cobro callback takes the selected
 * SaldoMonedaCliente instead of a Moneda.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.SaldoMonedaCliente;

public interface MonedaDialogListener {
    void launchAddFacturaActivity(Moneda moneda, TipoComp tipoComp);

    void launchAddNotaCreditoActivity(Moneda moneda, TipoComp tipoComp);

    void launchAddPedidoActivity(Moneda moneda, TipoComp tipoComp);

    void launchAddCobroPaso1Activity(SaldoMonedaCliente saldoMonedaClienteSelected, TipoComp tipoComp);
}
