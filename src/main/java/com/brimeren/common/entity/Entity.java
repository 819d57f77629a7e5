package com.brimeren.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Base para las entidades que se manejan la base de datos sqlite
 */
public abstract class Entity implements IEntity, Serializable {

    /**
     * Compara con otro bean
     *
     * @param value Valor del otro bean
     * @return
     */
    @Override
    public int compareTo(final IEntity value) {
        // Every entity compares equal to every other, so a stable sort leaves the order unchanged
        // unless a subclass overrides this.
        return 0;
    }


    /**
     * Obtiene el codigo de la entidad
     *
     * @return
     */
    @JsonIgnore
    public String getCode() {
        // Placeholder returned unless a subclass overrides it.
        return "Not implemented";
    }


    /**
     * Obtiene el id
     *
     * @return
     */
    @JsonIgnore
    @Override
    public abstract Object getId();


    /**
     * Obtiene el nombre
     *
     * @return
     */
    @JsonIgnore
    @Override
    public String getText() {
        return "Not implemented";
    }


    private static final long serialVersionUID = 1L;
}
