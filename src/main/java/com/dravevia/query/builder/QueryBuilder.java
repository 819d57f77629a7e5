/*
 * Collects the parts of one SELECT in fields through chained calls and joins them in build() in a
 * fixed clause order, whatever order the calls came in. Columns, joins and ORDER BY terms pile up
 * in call order, while from() and where() keep only the last value given. All text is inserted
 * verbatim, with no quoting.
 */
package com.dravevia.query.builder;

import com.brimeren.common.exception.QueryBuilderException;
import com.dravevia.query.common.Condition;
import com.dravevia.query.common.SQLStatement;

/**
 * The QueryBuilder class. Builds a SELECT statement:
 * SELECT columns FROM table [INNER|LEFT JOIN table ON condition]... [WHERE condition] [ORDER BY column ASC|DESC, ...].
 *
 */
public class QueryBuilder {

    private final StringBuilder columns = new StringBuilder();
    private String table;
    private final StringBuilder joins = new StringBuilder();
    private Condition where;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder selectAll() {
        return select("*");
    }

    public QueryBuilder select(String column) {
        // A comma goes only between items: select("a") then select("b") gives "a, b".
        if (columns.length() > 0) {
            columns.append(", ");
        }
        columns.append(column);
        return this;
    }

    /**
     * COUNT(*), read with cursor.getInt(0).
     */
    public QueryBuilder countAll() {
        return select("COUNT(*)");
    }

    /**
     * COUNT(*) under the given column name.
     */
    public QueryBuilder countAll(String alias) {
        return select("COUNT(*) AS " + alias);
    }

    public QueryBuilder from(String table) {
        this.table = table;
        return this;
    }

    public QueryBuilder innerJoin(String table, Condition on) {
        // The leading space separates this from the table name, e.g. " INNER JOIN b ON a.x = b.x".
        joins.append(" INNER JOIN ").append(table).append(" ON ").append(on);
        return this;
    }

    public QueryBuilder leftJoin(String table, Condition on) {
        joins.append(" LEFT JOIN ").append(table).append(" ON ").append(on);
        return this;
    }

    public QueryBuilder where(Condition condition) {
        // Replaces any earlier condition; several tests must be combined in one Condition, e.g.
        // with ConditionBuilder.and().
        this.where = condition;
        return this;
    }

    public QueryBuilder orderAscBy(String column) {
        return orderBy(column, "ASC");
    }

    public QueryBuilder orderDescBy(String column) {
        return orderBy(column, "DESC");
    }

    private QueryBuilder orderBy(String column, String direction) {
        // The first term opens " ORDER BY " and later ones add ", ": a ASC then b DESC gives "
        // ORDER BY a ASC, b DESC".
        orderBy.append(orderBy.length() > 0 ? ", " : " ORDER BY ").append(column).append(" ").append(direction);
        return this;
    }

    /**
     * @throws QueryBuilderException when no column or no table was given.
     */
    public SQLStatement build() {
        if (columns.length() == 0 || table == null) {
            throw new QueryBuilderException("A query needs columns and a table");
        }
        StringBuilder statement = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(table).append(joins);
        if (where != null) {
            statement.append(" WHERE ").append(where);
        }
        statement.append(orderBy);

        // The text is fixed here, so later calls on this builder do not change a statement already
        // built.
        final String text = statement.toString();
        return () -> text;
    }
}
