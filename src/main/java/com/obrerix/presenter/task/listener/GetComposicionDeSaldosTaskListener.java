/*
 * Declares a single callback that receives an ordered list of MonedaSaldo views and has no failure
 * counterpart.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.MonedaSaldo;

import java.util.List;

public interface GetComposicionDeSaldosTaskListener {

    void onComposicionSaldosFoundForClient(List<MonedaSaldo> composicionSaldos);

}
