/*
 * Declares callbacks for a selected IEntity item and for discarding hojas ruta filters.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.IEntity;

public interface HojaRutaDialogListener {
    void onHojaRutaItemSelected(IEntity iEntity);

    void discardFiltersForHojasRuta();
}
