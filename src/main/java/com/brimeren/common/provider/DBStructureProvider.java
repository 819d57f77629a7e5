/*
 * Exposes the database's table names and a settable map from Integer keys to update Readers.
 */
package com.brimeren.common.provider;

import java.io.Reader;
import java.util.Collection;
import java.util.Map;

public interface DBStructureProvider {

    Map<Integer, Reader> getUpdates();

    void setUpdates(Map<Integer, Reader> updates);

    Collection<String> getTables();
}
