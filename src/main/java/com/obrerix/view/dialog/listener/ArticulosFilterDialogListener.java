/*
 * Declares one callback that receives the chosen ArticuloOrdenamiento sort option.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.vo.ArticuloOrdenamiento;

public interface ArticulosFilterDialogListener {
    void onSortSelected(ArticuloOrdenamiento ordenamiento);
}
