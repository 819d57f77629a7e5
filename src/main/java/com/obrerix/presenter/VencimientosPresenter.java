/*
 * Loads the active vencimientos through VencimientoManager, caches them in a field and pushes them
 * to the view. Because of the cache, onResume only queries the first time. The presenter is also
 * the filter dialog's listener. A chosen client and ordering replace the cached list. A clean
 * request reloads every client's items ordered by due date.
 */
package com.obrerix.presenter;

import android.content.Context;

import com.obrerix.R;
import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.common.entity.vo.VencimientoOrdenamiento;
import com.obrerix.domain.manager.impl.VencimientoManager;
import com.obrerix.view.VencimientosView;
import com.obrerix.view.dialog.listener.VencimientosFilterDialogListener;

import java.util.List;

public class VencimientosPresenter extends MenuPresenter<VencimientosView> implements
        VencimientosFilterDialogListener {

    /**
     * Null until the first load, and onResume reloads only in that case, so a filtered list
     * survives leaving and returning to the screen.
     */
    private List<VencimientoListItem> vencimientos;

    public VencimientosPresenter(Context context, VencimientosView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (vencimientos == null) {
            loadVencimientos();
        }

        // Requested on every resume, even when the list is already cached.
        super.getPendingTransactionQuantities(null);
    }

    public void onOptionsItemSelected(int menuOption) {
        if (menuOption == R.id.action_filter) {
            displayFilterDialog(); //Filtro por clientes.
        }
    }

    @Override
    public void onFilterVencimientosSelected(ClientForFilter filterCliente, VencimientoOrdenamiento ordenamiento) {
        // A null filterCliente queries all clients. ordenamiento must not be null, since its
        // comparator is read unconditionally.
        vencimientos = new VencimientoManager(context).findAllActive(
                filterCliente != null ? filterCliente.getClienteId() : null,
                ordenamiento.getComparator());

        view.showVencimientos(vencimientos);
    }

    @Override
    public void onCleanVencimientosFilterSelected() {
        /**
         * Si limpia los filtros, recarga todos los vencimientos
         * con el orden por fecha de vencimiento.
         */
        loadVencimientos();

        view.showVencimientos(vencimientos);
    }

    private void loadVencimientos() {
        // Assigning the field is what marks the screen as loaded for the null check in onResume.
        vencimientos = new VencimientoManager(context).findAllActive(
                null,
                VencimientoOrdenamiento.FECHA_VENCIMIENTO.getComparator());

        view.showVencimientos(vencimientos);
    }

    private void displayFilterDialog() {
        view.displayFilterVencimientosDialog(this);
    }
}
