/*
 * One-method contract that turns a T document into a new one.
 */
package com.obrerix.presenter.util.clone;

public interface DocumentCloner<T> {

    T clone(T entity);
}
