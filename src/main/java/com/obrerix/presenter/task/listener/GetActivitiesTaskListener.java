/*
 * Declares two callbacks: one receives a collection of ActivityForList views, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.ActivityForList;

import java.util.Collection;

public interface GetActivitiesTaskListener {

    void onActividadesFound(Collection<ActivityForList> activities);

    void onNoActividadesFound();
}
