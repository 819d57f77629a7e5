/*
 * Contract for turning an Entity subtype to and from database rows: build reads a Cursor row,
 * createValues produces ContentValues, getFieldsNames lists the columns.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.Entity;

public interface IBuilder<T extends Entity> {

    T build(Cursor cursor) throws Exception;
    T build(Cursor cursor, T object) throws Exception;
    ContentValues createValues(T object) throws Exception;
    String[] getFieldsNames();

}
