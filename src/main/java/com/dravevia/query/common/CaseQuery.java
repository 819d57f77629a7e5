package com.dravevia.query.common;

/**
 * The CaseQuery class.
 *
 */
public class CaseQuery implements SQLStatement {

    /**
     * The case query.
     */
    private String queryCase;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStatementAsString() {
        // Returns the stored text unchanged; it is null until setQueryCase has been called.
        return this.queryCase;
    }

    /**
     * Gets query case.
     *
     * @return the query case
     */
    public String getQueryCase() {
        return queryCase;
    }

    /**
     * Sets query case.
     *
     * @param queryCase the query case
     */
    public void setQueryCase(String queryCase) {
        this.queryCase = queryCase;
    }
}
