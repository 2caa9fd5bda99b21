/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: a where clause of
 * conditions joined with AND, whose values are bound as "?" arguments.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /**
     * First condition, e.g. b("mac", "=", mac). A null value gives IS NULL for "=" and IS NOT
     * NULL for any other operator.
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        clause.append(" AND ");
        append(columnName, op, value);
        return this;
    }

    /** The clause without "WHERE", with one "?" for each value of getArgs(). */
    public String getClause() {
        return clause.toString();
    }

    /** The values in clause order; a Date is bound as its millis, as DbUtils stores it. */
    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    private void append(String columnName, String op, Object value) {
        clause.append(columnName);
        if (value == null) {
            clause.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        clause.append(' ').append("!=".equals(op) ? "<>" : op).append(" ?");
        // Any value, arrays and collections included, is bound as one String.valueOf argument;
        // xUtils expands an array or Iterable for IN and BETWEEN.
        args.add(value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value));
    }
}
