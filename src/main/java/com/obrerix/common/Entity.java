/*
 * Abstract base for the domain entities: subclasses must supply getId, while compareTo, getCode
 * and getText get fixed defaults here. Each of these methods except compareTo is marked
 * @JsonIgnore for Jackson.
 */
package com.obrerix.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public abstract class Entity implements IEntity, Serializable {

    private static final long serialVersionUID = 1L;

    
    @Override
    @JsonIgnore
    public abstract Object getId();

    @Override
    public int compareTo(IEntity other) {
        return 0;
    }

    @Override
    @JsonIgnore
    public String getCode() {
        return "Not implemented";
    }

    @Override
    @JsonIgnore
    public String getText() {
        return "Not implemented";
    }
}
