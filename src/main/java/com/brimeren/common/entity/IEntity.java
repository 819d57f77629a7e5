package com.brimeren.common.entity;

/**
 * Entidad basica
 */
public interface IEntity extends Comparable<IEntity> {

    /**
     * Obtiene el valor principal de la entidad
     *
     * @return
     */
    Object getId();

    /**
     * Obtiene el valor secundario de la entidad
     *
     * @return
     */
    String getText();
}
