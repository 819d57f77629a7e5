package com.dravevia.query.builder;

import com.dravevia.query.common.Condition;

/**
 * The ConditionBuilder class. Values are written verbatim, so text literals must come already
 * quoted (e.g. "'name'") and unquoted text is taken as a column reference.
 *
 */
public class ConditionBuilder {

    private final StringBuilder expression = new StringBuilder();

    /**
     * Appends "column = value".
     */
    public ConditionBuilder equals(String column, Object value) {
        expression.append(column).append(" = ").append(value);
        return this;
    }

    /**
     * Appends "column BETWEEN from AND to".
     */
    public ConditionBuilder between(String column, String from, String to) {
        expression.append(column).append(" BETWEEN ").append(from).append(" AND ").append(to);
        return this;
    }

    /**
     * Appends "column NOT IN (value1, value2, ...)".
     */
    public ConditionBuilder notIn(String column, String[] values) {
        expression.append(column).append(" NOT IN (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                expression.append(", ");
            }
            expression.append(values[i]);
        }
        expression.append(")");
        return this;
    }

    public ConditionBuilder and() {
        expression.append(" AND ");
        return this;
    }

    public Condition build() {
        return new Condition(expression.toString());
    }
}
