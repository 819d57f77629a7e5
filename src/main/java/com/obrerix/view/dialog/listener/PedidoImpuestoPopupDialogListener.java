/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.obrerix.view.dialog.listener;

public interface PedidoImpuestoPopupDialogListener {
}
