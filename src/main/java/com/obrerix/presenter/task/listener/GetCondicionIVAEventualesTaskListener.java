/*
 * Declares a single callback that receives a collection of CondicionIVA entities and has no
 * failure counterpart.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.CondicionIVA;

import java.util.Collection;

public interface GetCondicionIVAEventualesTaskListener {

    void onCondicionesFounded(Collection<CondicionIVA> condiciones);
}
