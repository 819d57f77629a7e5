package com.dravevia.query.common;

/**
 * The Condition class: an SQL boolean expression used in WHERE and JOIN ... ON clauses.
 *
 */
public class Condition {

    /**
     * The expression text.
     */
    private final String expression;

    public Condition(String expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return this.expression;
    }
}
