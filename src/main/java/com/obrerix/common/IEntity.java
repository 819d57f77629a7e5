/*
 * Common entity contract: id, code, display text, and ordering among entities.
 */
package com.obrerix.common;

public interface IEntity extends Comparable<IEntity> {

    public Object getId();

    public String getCode();

    public String getText();
}
