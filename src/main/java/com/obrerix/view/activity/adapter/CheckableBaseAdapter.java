/*
 * Base for list adapters whose rows can be ticked. The constructor wraps each incoming IEntity in
 * a CheckableEntity through CollectionsConverter, and each wrapper carries its own checked flag.
 * Subclasses supply changeCheckStatus. checkUncheckEntity calls it with the wrapped entity, then
 * checks whether every row is now ticked and tells the listener allChecked or notAllChecked.
 * checkAll, uncheckAll and checkUncheckEntity each end with notifyDataSetInvalidated so the list
 * redraws the new flags. getSelectedItems and getChecked unwrap the ticked rows in iteration
 * order.
 */
package com.obrerix.view.activity.adapter;

import android.widget.BaseAdapter;

import com.obrerix.common.IEntity;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.view.activity.adapter.listener.CheckableAdapterListener;
import com.obrerix.view.activity.adapter.util.CollectionsConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CheckableBaseAdapter extends BaseAdapter {

    protected Collection<CheckableEntity> checkableEntities;
    protected CheckableAdapterListener listener;

    public CheckableBaseAdapter(Collection<IEntity> entities, CheckableAdapterListener listener) {
        // When entities is null, checkableEntities stays null, and getCount and every loop below
        // dereference it, so callers must pass a collection.
        if (entities != null) {
            this.checkableEntities = CollectionsConverter.convertToCheckeable(entities);
        }
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList<CheckableEntity>) checkableEntities).get(position);
    }

    @Override
    public int getCount() {
        return checkableEntities.size();
    }

    public void uncheckAll() {
        for(CheckableEntity item : checkableEntities) {
            item.setChecked(false);
        }
        notifyDataSetInvalidated();
    }

    public void checkAll() {
        for(CheckableEntity item : checkableEntities) {
            item.setChecked(true);
        }
        notifyDataSetInvalidated();
    }

    public Collection<IEntity> getSelectedItems() {
        Collection<IEntity> result = new ArrayList<IEntity>();
        IEntity entity;

        for (CheckableEntity checkableEntity : checkableEntities) {
            if (checkableEntity.isChecked()) {
                entity = checkableEntity.getEntity();
                result.add(entity);
            }
        }

        return result;
    }


    public void checkUncheckEntity(CheckableEntity entity) {
        changeCheckStatus(entity.getEntity());

        // listener is used with no null check, so an adapter built with a null listener must not
        // reach this call.
        if (areAllItemsSelected()) {
            listener.allChecked();
        } else {
            listener.notAllChecked();
        }

        notifyDataSetInvalidated();
    }

    protected abstract void changeCheckStatus(IEntity entity);

    /**
     * Starts at true and ANDs in each flag, so an empty collection counts as all selected.
     * Example: flags true, false, true give true & false & true = false.
     */
    private boolean areAllItemsSelected() {
        boolean result = true;

        for (CheckableEntity entity : checkableEntities) {
            result &= entity.isChecked();
        }

        return result;
    }

    public List<IEntity> getChecked() {
        List<IEntity> entities = new ArrayList<IEntity>();

        for (CheckableEntity checkableEntity : checkableEntities) {
            if (checkableEntity.isChecked()) {
                entities.add(checkableEntity.getEntity());
            }
        }

        return entities;
    }
}
