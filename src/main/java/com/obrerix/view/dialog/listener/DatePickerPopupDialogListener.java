/*
 * Pairs a callback that stores a chosen Date with a getter returning the current one.
 */
package com.obrerix.view.dialog.listener;

import java.util.Date;

public interface DatePickerPopupDialogListener {
    void saveFecha(Date fecha);

    Date getFecha();
}
