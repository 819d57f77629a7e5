package com.obrerix.common.entity.view;

import com.obrerix.common.IEntity;

/**
 * List row wrapper: an entity with the row's checked flag.
 */
public class CheckableEntity {

    private IEntity entity;
    private boolean checked;

    public IEntity getEntity() {
        return entity;
    }

    public void setEntity(IEntity entity) {
        this.entity = entity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
