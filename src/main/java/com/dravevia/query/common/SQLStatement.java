package com.dravevia.query.common;

/**
 * The SQLStatement interface.
 *
 */
public interface SQLStatement {

    /**
     * Gets statement as string.
     *
     * @return the statement as string
     */
    String getStatementAsString();
}
